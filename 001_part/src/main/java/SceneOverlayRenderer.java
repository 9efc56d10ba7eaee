/**
 * Draws the minimap and its markers into an interface component, evaluates the small value scripts
 * attached to components, and samples mouse coordinates on a background thread. drawOverlays turns
 * tile and entity positions into minimap pixels relative to the local player (4 pixels per tile,
 * world units divided by 32), then draws in a fixed order: the rotated map, text labels, objects,
 * ground items, NPCs, players, hint arrows, the walk flag and the centre dot. computeScriptValue
 * is a stack-free interpreter that folds operands into one running result. run fills the two
 * 500-slot sample arrays under lock until running is cleared.
 */
final class SceneOverlayRenderer implements Runnable {

	static boolean debugFlag = false;
	/**
	 * Polled on each pass of run; setting it false ends the sampling loop.
	 */
	boolean running = true;
	static int renderCount;
	static int tickCount = 0;
	/**
	 * Guards sampleIndex, sampleValues and sampleTicks while run writes to them.
	 */
	Object lock = new Object();
	static int renderPasses;
	static int drawCount;
	/**
	 * Set to null by clearLoadingMessage.
	 */
	static String loadingMessage = "RuneScape is loading - please wait...";
	static int exitCount;

	/**
	 * Next free slot in the sample arrays; it stops at 500, after which run keeps looping but
	 * records nothing.
	 */
	int sampleIndex = 0;
	int[] sampleValues = new int[500];
	int[] sampleTicks = new int[500];

	static int lastMode;

	final static void drawOverlays(InterfaceDefinition component, int y, byte seed, int index, int x) {
		boolean debug = client.debugMode;
		try {
			drawCount++;
			DrawHooks.beforeDraw((byte) -54);
			// throws for some seed values, which is then wrapped below
			int check = -118 / ((61 - seed) / 52);
			Raster.setClip(x, y, x + component.lastWidth, y + component.lastHeight);
			// With the map hidden (state 2 or 5) or no sprite loaded, the component's masked shape
			// is filled with colour 0 instead and drawing ends early.
			if (ClientState.minimapState == 2 || ClientState.minimapState == 5 || MapCache.minimapSprite == null) {
				Raster.fillMasked(x, y, 0, component.rowStarts, component.rowWidths);
				if (!debug) {
					InterfaceState.redrawFlags[index] = true;
					return;
				}
			}
			// The sprite is centred on the player: with worldX 6400, 6400/32 = 200 and centre_x =
			// 464 - 200 = 264.
			int centre_y = 48 + ((MovingEntity) AppHost.localPlayer).worldY / 32;
			// Masking with 0x7ff keeps the angle in 0..2047, the index range used for the sin and
			// cos tables below.
			int angle = 0x7ff & WorldView.cameraYaw + (int) CameraMotion.yawOffset;
			int centre_x = 464 - ((MovingEntity) AppHost.localPlayer).worldX / 32;
			int scale = 256 + ViewSettings.hitCount;
			((PixelSprite) MapCache.minimapSprite).drawRotatedSpans(x, y, component.lastWidth, component.lastHeight, centre_y, centre_x, angle, scale, component.rowStarts, component.rowWidths);
			if (MapLabels.currentBuffer != null) {
				for (int i = 0; i < MapLabels.currentBuffer.size; i++) {
					if (MapLabels.currentBuffer.isActive(i, 4)) {
						// Each packed position holds the tile x in its low 14 bits and the tile y
						// in the next 14, both converted to coordinates relative to the loaded
						// region.
						int p_x = (MapLabels.currentBuffer.positions[i] & 0x3fff) - WorldView.baseX;
						int p_y = ((MapLabels.currentBuffer.positions[i] >> 14) & 0x3fff) - WorldView.baseY;
						// Four pixels per tile plus 2 puts the label at the tile centre, and
						// subtracting the player's pixel position makes it relative to the map
						// centre.
						int pixel_x = 4 * p_x + 2 - ((MovingEntity) AppHost.localPlayer).worldX / 32;
						int pixel_y = 4 * p_y + 2 - ((MovingEntity) AppHost.localPlayer).worldY / 32;
						int cos = TriangleRasterizer.cosTable[angle];
						int sin = TriangleRasterizer.sinTable[angle];
						// Dividing by scale makes labels follow the zoom: a scale of 512 halves
						// the rotated offsets.
						cos = (cos * 256) / scale;
						sin = (sin * 256) / scale;
						int x_rotated = (cos * pixel_y) + (sin * pixel_x);
						int y_rotated = (cos * pixel_x) - (sin * pixel_y);
						// Shifting by 16 brings the fixed-point rotated products back down to
						// whole pixels.
						x_rotated >>= 16;
						y_rotated >>= 16;
						Loadable loadable = Fonts.loader;
						// Type 1 uses alternateFont and type 2 uses SceneData.owner; every other
						// type keeps Fonts.loader.
						if (~MapLabels.currentBuffer.getType(260, i) == -2) {
							loadable = FontSet.alternateFont;
						}
						if (~MapLabels.currentBuffer.getType(260, i) == -3) {
							loadable = SceneData.owner;
						}
						int markerWidth = (loadable.getTextWidth(MapLabels.currentBuffer.labels[i], 100));
						// Centres the text horizontally on the label point.
						int markerX = x_rotated - markerWidth / 2;
						// The label is drawn only while its left edge lies within one component
						// width and its point within one component height of the centre.
						if (-component.lastWidth <= markerX && component.lastWidth >= markerX && y_rotated >= -component.lastHeight && (y_rotated <= component.lastHeight || debug)) {
							int colour = 16777215;
							// A stored colour of -1 means none was set, so the label stays white
							// (0xFFFFFF).
							if (~MapLabels.currentBuffer.colours[i] != 0) {
								colour = MapLabels.currentBuffer.colours[i];
							}
							Raster.setMask(component.rowStarts, component.rowWidths);
							// Screen y grows downward, so the rotated y is subtracted from the
							// component's vertical centre.
							loadable.drawText(MapLabels.currentBuffer.labels[i], x + (markerX + component.lastWidth / 2), -y_rotated + component.lastHeight / 2 + y, markerWidth, 50, colour, 0, 256, 1, 0, 0);
							Raster.resetMask();
						}
					}

				}
			}

			for (int i = 0; i < SceneCounts.frameCounter; i++) {
				int py = SceneData.scratchInts[i] * 4 + 2 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
				int px = ObjectPositions.tileXs[i] * 4 + 2 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
				CacheEntry handler = ObjectDefinitions.get(120, SceneObjects.slotTable[i]);
				// Objects with overrides are drawn through their resolved target, and only when
				// one resolves with a groupId other than -1.
				if (handler.overrideIds != null) {
					handler = handler.resolveTarget(3834);
					if (handler != null && (handler.groupId != -1 || debug)) {
						MinimapDots.drawDot(px, y, SpriteCacheHolder.spriteCache[handler.groupId], py, component, x, (byte) 41);
					}
				} else {
					MinimapDots.drawDot(px, y, SpriteCacheHolder.spriteCache[handler.groupId], py, component, x, (byte) 41);
				}
			}

			// Scans the 104 by 104 tile grid of the current plane and marks each occupied tile
			// with template 0; k runs along y and j along x.
			for (int k = 0; k < 104; k++) {
				for (int j = 0; j < 104; j++) {
					if (TileData.tileFlags[PlaneState.plane][k][j] != null) {
						int py = 4 * k + 2 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
						int px = 4 * j + 2 - ((MovingEntity) AppHost.localPlayer).worldX / 32;
						MinimapDots.drawDot(px, y, CacheEntry.templates[0], py, component, x, (byte) 41);
					}
				}
			}

			for (int i = 0; i < SceneCounts.lastIndex; i++) {
				NpcController sceneNpc = ActorTable.npcs[ArchiveCache.entryCounts[i]];
				// NPCs that are missing or for which clearTarget returns false get no dot.
				if (sceneNpc == null || !sceneNpc.clearTarget(-11127)) {
					continue;
				}
				NpcDefinition npcDef = sceneNpc.targetNpc;
				if (npcDef != null && npcDef.transformIds != null) {
					npcDef = npcDef.getTransform(-8159);
				}
				// After resolving any transform, only definitions flagged both shadowed and
				// renderable appear on the map.
				if (npcDef == null || npcDef.shadowed != true || !npcDef.renderable) {
					continue;
				}
				int dy = ((MovingEntity) sceneNpc).worldY / 32 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
				int dx = ((MovingEntity) sceneNpc).worldX / 32 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
				// An idleSeq other than -1 picks a specific icon from the sprite cache; otherwise
				// the generic template 1 dot is used.
				if (~npcDef.idleSeq != 0) {
					MinimapDots.drawDot(dx, y, SpriteCacheHolder.spriteCache[npcDef.idleSeq], dy, component, x, (byte) 41);
					if (debug) {
						MinimapDots.drawDot(dx, y, CacheEntry.templates[1], dy, component, x, (byte) 41);
					}
				} else {
					MinimapDots.drawDot(dx, y, CacheEntry.templates[1], dy, component, x, (byte) 41);
				}
			}
			
			
			for (int i = 0; i < PlayerList.idleCount; i++) {
				Player sceneCharacter = PlayerStore.players[PlayerIndices.slots[i]];

				if (sceneCharacter == null || !sceneCharacter.clearTarget(-11127)) {
					continue;
				}
				int dy = ((MovingEntity) sceneCharacter).worldY / 32 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
				int dx = ((MovingEntity) sceneCharacter).worldX / 32 - (((MovingEntity) AppHost.localPlayer).worldX / 32);

				// Players are matched by name hash against the friend and clan lists.
				long l = NameUtil.hashName(sceneCharacter.displayName, (byte) 101);
				boolean friend = false;
				for (int l1 = 0; l1 < ClientUtil.lastPadding; l1++) {
					// A friend counts only when the matching world entry is nonzero.
					if (l == FriendNames.hashes[l1] && FriendWorlds.worlds[l1] != 0) {
						friend = true;
						break;
					}
				}

				boolean clanMate = false;
				for (int i1 = 0; i1 < ClanState.spareCount; i1++) {
					if (l != ((ChainNode) ChainNode.entryPool[i1]).key) {
						continue;
					}
					clanMate = true;
					break;
				}

				boolean inWilderness = false;
				// True when the local player and this player share the same nonzero animFrame.
				if (~AppHost.localPlayer.animFrame != -1 && sceneCharacter.animFrame != 0 && ~AppHost.localPlayer.animFrame == ~sceneCharacter.animFrame) {
					inWilderness = true;
				}
				

				// Dot priority is friend (template 3), then clan member (template 5), then the
				// template 4 dot for a matching animFrame, else template 2.
				if (friend) {
					MinimapDots.drawDot(dx, y, CacheEntry.templates[3], dy, component, x, (byte) 41);
				} else if (clanMate) {
					MinimapDots.drawDot(dx, y, CacheEntry.templates[5], dy, component, x, (byte) 41);
				} else if (!inWilderness)
					MinimapDots.drawDot(dx, y, CacheEntry.templates[2], dy, component, x, (byte) 41);
				else
					MinimapDots.drawDot(dx, y, CacheEntry.templates[4], dy, component, x, (byte) 41);
			}

			ArchiveLoader[] projectiles = WorldState.hints;
			for (int j1 = 0; j1 < projectiles.length; j1++) {
				ArchiveLoader projectile = projectiles[j1];
				// Hints show only while mode % 20 is below 10, so they blink on and off every ten
				// ticks.
				if (projectile == null || projectile.sizeX == 0 || GameLoop.mode % 20 >= 10) {
					continue;
				}
				// The reversed comparison means originX < npcs.length, keeping the NPC lookup in
				// bounds; sizeX 1 targets an NPC.
				if (projectile.sizeX == 1 && projectile.originX >= 0 && ~ActorTable.npcs.length < ~projectile.originX) {
					MovingEntity projectileNPCTarget = ActorTable.npcs[projectile.originX];
					if (projectileNPCTarget != null) {
						int l1 = projectileNPCTarget.worldY / 32 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
						int i3 = projectileNPCTarget.worldX / 32 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
						HintArrow.draw(false, 360000, x, l1, projectile.levelIndex, i3, component, y);
					}
				}
				if (projectile.sizeX == 2) {
					int i2 = ((projectile.originY - WorldView.baseY) * 4) + 2 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
					// For tile hints (sizeX 2) the second argument is the square of offsetX * 4,
					// e.g. offsetX 3 gives 144.
					int k2 = projectile.offsetX * 4;
					int i3 = ((projectile.chunkX - WorldView.baseX) * 4) + 2 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
					HintArrow.draw(false, k2 * k2, x, i2, projectile.levelIndex, i3, component, y);
				}
				// sizeX 10 points the hint at a player slot instead.
				if (~projectile.sizeX == -11 && projectile.originX >= 0 && projectile.originX < PlayerStore.players.length) {
					MovingEntity projectilePlayerTarget = PlayerStore.players[projectile.originX];
					if (projectilePlayerTarget != null) {
						int j2 = projectilePlayerTarget.worldY / 32 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
						int l2 = projectilePlayerTarget.worldX / 32 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
						HintArrow.draw(false, 360000, x, j2, projectile.levelIndex, l2, component, y);
					}
				}
			}

			if (WalkFlag.destY != 0) {
				// The +2 and -2 cancel, so the flag sits at 4 * destX minus the player's pixel
				// position before the offset adjustment.
				int pixel_x = 2 + WalkTarget.destX * 4 - 2 - (((MovingEntity) AppHost.localPlayer).worldX / 32);
				int pixel_y = 2 + WalkFlag.destY * 4 - 2 - (((MovingEntity) AppHost.localPlayer).worldY / 32);
				pixel_y += (AppHost.localPlayer.getOffset((byte) -61)) * 2;
				pixel_x += (AppHost.localPlayer.getOffset((byte) -85)) * 2;
				MinimapDots.drawDot(pixel_x, y, MarkerSprites.currentCache, pixel_y, component, x, (byte) 41);
			}
			// Draws the 3 by 3 white dot for the local player at the exact component centre.
			Raster.fillRect(x + component.lastWidth / 2 - 1, y + component.lastHeight / 2 - 1, 3, 3, 16777215);
			// Marks this component slot for redraw on every path that finishes drawing.
			InterfaceState.redrawFlags[index] = true;
		} catch (RuntimeException runtimeexception) {
			throw ClientUtil.wrapException(runtimeexception, "la.A(" + (component != null ? "{...}" : "null") + ',' + y + ',' + seed + ',' + index + ',' + x + ')');
		}
	}

	static final int computeScriptValue(byte b, InterfaceDefinition component, int fieldIndex) {
		boolean debug = client.debugMode;
		try {
			renderCount++;
			// The reversed test returns -2 when fieldIndex is at or beyond the number of scripts;
			// a negative index throws below and yields -1.
			if (component.valueIndexes == null || ~fieldIndex <= ~component.valueIndexes.length) {
				return -2;
			}
			try {
				int[] opcodes = component.valueIndexes[fieldIndex];
				int result = 0;
				if (b <= 113) {
					debugFlag = true;
				}
				int operator = 0;
				int pc_index = 0;
				// opcode 0 ends the script; 15, 16 and 17 pick the operator for the next operand
				do {
					int opcode = opcodes[pc_index++];
					int operand = 0;
					int next_operator = 0;
					if (opcode == 0) {
						return result;
					}
					if (opcode == 1) {
						// Every operand-reading opcode consumes its arguments from the same array
						// and advances pc_index, so a script that runs off the end throws and
						// returns -1.
						operand = SkillData.table[opcodes[pc_index++]];
					}
					if (~opcode == -3) {
						operand = ClientState.skillLevels[opcodes[pc_index++]];
					}
					if (~opcode == -4) {
						operand = Stats.scratch[opcodes[pc_index++]];
					}
					if (~opcode == -5) {
						// Opcodes 4 and 10 read an interface id as two values, high 16 bits then
						// low 16 bits, followed by an item id.
						InterfaceDefinition target_component = Interfaces.getObject(8931, ((opcodes[pc_index++]) << 16)
								+ opcodes[pc_index++]);
						int item = opcodes[pc_index++];
						if (~item != 0 && (!ItemDefinitions.loadDefinition(item, 0).isSolid || WorldInfo.isLoaded)) {
							for (int idx = 0; idx < target_component.inventory.length; idx++) {
								// Inventory slots store item id plus one, so item 0 matches a slot
								// value of 1; opcode 4 sums the stack sizes of every match.
								if (~(item + 1) == ~target_component.inventory[idx]) {
									operand += target_component.stackSizes[idx];
								}
							}
						}
					}
					if (~opcode == -16) {
						next_operator = 1;
					}
					if (~opcode == -6) {
						operand = Varps.values[opcodes[pc_index++]];
					}
					if (opcode == 6) {
						operand = XpTable.rateTable[ClientState.skillLevels[opcodes[pc_index++]] - 1];
					}
					if (~opcode == -8) {
						// Example: a varp value of 46875 gives 100.
						operand = (Varps.values[opcodes[pc_index++]] * 100) / 46875;
					}
					if (opcode == 8) {
						operand = AppHost.localPlayer.level;
					}
					if (opcode == 9) {
						for (int idx = 0; idx < 25; idx++) {
							if (SkillFlags.markerFlags[idx]) {
								operand += ClientState.skillLevels[idx];
							}
						}
					}
					if (~opcode == -17) {
						next_operator = 2;
					}
					if (~opcode == -18) {
						next_operator = 3;
					}
					if (opcode == 10) {
						InterfaceDefinition c_tmp = Interfaces.getObject(8931, ((opcodes[pc_index++]) << 16)
								+ opcodes[pc_index++]);
						int item = opcodes[pc_index++];
						if (~item != 0 && (!ItemDefinitions.loadDefinition(item, 0).isSolid || WorldInfo.isLoaded)) {
							for (int idx = 0; idx < c_tmp.inventory.length; idx++) {
								if (item + 1 != c_tmp.inventory[idx]) {
									continue;
								}
								// Opcode 10 yields 999999999 as soon as any slot holds the item
								// and 0 otherwise.
								operand = 999999999;
								if (!debug) {
									break;
								}
							}
						}
					}
					if (opcode == 11) {
						operand = PlayerStats.runEnergy;
					}
					if (~opcode == -13) {
						operand = WeightState.pendingFlag;
					}
					if (opcode == 13) {
						int y = Varps.values[opcodes[pc_index++]];
						int bit = opcodes[pc_index++];
						// Tests one bit: a value of 5 with bit 2 gives 1, with bit 1 gives 0.
						operand = ((1 << bit) & y) == 0 ? 0 : 1;
					}
					if (opcode == 14) {
						int var_id = opcodes[pc_index++];
						operand = WorldState.getVarValue((byte) -61, var_id);
					}
					if (~opcode == -19) {
						// World units shifted right by 7 give the tile (128 units per tile), which
						// is then made absolute by adding the region base.
						operand = (((MovingEntity) AppHost.localPlayer).worldY >> 7) + WorldView.baseY;
					}
					if (opcode == 19) {
						operand = WorldView.baseX + (((MovingEntity) AppHost.localPlayer).worldX >> 7);
					}
					if (opcode == 20) {
						operand = opcodes[pc_index++];
					}
					// An operator opcode only records the operator; the loop moves on without
					// touching the result.
					if (~next_operator != -1) {
						operator = next_operator;
						if (!debug) {
							continue;
						}
					}
					if (operator == 0) {
						result += operand;
					}
					if (~operator == -2) {
						result -= operand;
					}
					// Division by zero is skipped, leaving the result unchanged.
					if (operator == 2 && operand != 0) {
						result /= operand;
					}
					if (~operator == -4) {
						result *= operand;
					}
					// The operator lasts for one operand only and then falls back to addition.
					operator = 0;
				} while (true);
			} catch (Exception _ex) {
				return -1;
			}
		} catch (RuntimeException runtimeexception) {
			throw ClientUtil.wrapException(runtimeexception, "la.B(" + b + ',' + (component != null ? "{...}" : "null") + ',' + fieldIndex + ')');
		}
	}

	public static void clearLoadingMessage(byte seed) {
		try {
			loadingMessage = null;
			// throws for some seed values, which is then wrapped below
			int check = 44 / ((-10 - seed) / 52);
		} catch (RuntimeException runtimeexception) {
			throw ClientUtil.wrapException(runtimeexception, "la.C(" + seed + ')');
		}
	}

	public final void run() {
		try {
			while (true) {
				if (!running) {
					exitCount++;
					return;
				}
				synchronized (lock) {
					if (sampleIndex < 500) {
						// Each pass records one pair of mouse readings until 500 pairs have been
						// taken.
						sampleTicks[sampleIndex] = MouseTracker.lastX;
						sampleValues[sampleIndex] = MouseInput.lastY;
						sampleIndex++;
					}
				}
				TimeUtil.scheduleTick(90, 50L);
			}
		} catch (RuntimeException runtimeexception) {
			throw ClientUtil.wrapException(runtimeexception, "la.run(" + ')');
		}
	}
}
