/**
 * Per-entity scene state for one object driven by a definition, an NPC or a player, plus static
 * helpers for tile visibility and ring drawing. updateTarget recomputes currentId and the offsets
 * from whichever source is set, in that order of priority. When the id changes, it drops the
 * cached renderable from StreamRegistry.active. checkTileFlat caches a per-tile result in
 * SceneTiles.visibility for the current RenderState.cycle. drawFan fills an elliptical ring row by
 * row into Raster.rows.
 */
final class SceneEntity extends ChainNode {
	boolean visible;
	/**
	 * Renderable for the current id; updateTarget removes it from StreamRegistry.active and clears
	 * it whenever currentId changes.
	 */
	AppHost renderable;
	int rotation;
	int generation;
	NpcController npc;
	Player player;
	int zOffset;
	int heightOffset;
	int xOffset;
	int yOffset;
	int lastX;
	int lastY;
	CacheEntry entityDef;
	int entityKind;
	int currentId;
	int[] variantIds;
	AppHost tempRenderable;
	int pathFlag = 0;
	int heading;
	static int drawCount;
	static String whiteLabel = "white:";
	static int lastIndex = -1;
	static String connectingMessage = "Connecting to update server";
	static Cache cache = new Cache(64);
	static int tickCounter;
	static int frameCount;
	static int[] tempBuffer = new int[50];

	final void updateTarget(byte salt) {
		boolean debugFlag = client.debugFlag;

		try {

			frameCount++;

			// The old id is saved so that the change test at the end can compare against it.
			int id = currentId;
			// Offsets are refreshed only for salt below -50; otherwise only the change test below
			// runs.
			if (salt < -50) {

				if (entityDef != null) {
					CacheEntry info = entityDef.resolveTarget(3834);
					if (info != null) {
						// Heights are stored in tile units and scaled by 128, so a body length of
						// 2 gives a heightOffset of 256.
						heightOffset = 128 * info.bodyLength;
						xOffset = info.opacity;
						yOffset = info.rotationX;
						variantIds = info.variantIds;
						currentId = info.ownerIndex;
						heading = info.heading;
					} else {
						currentId = -1;
						heading = 0;
						variantIds = null;
						heightOffset = 0;
						xOffset = 0;
						yOffset = 0;
					}
				} else if (npc != null) {
					int npcEntity = FileStore.resolveSlot(npc, false);
					// NPC offsets are recomputed only when the resolved slot differs from the
					// previous id.
					if (id != npcEntity) {
						currentId = npcEntity;
						NpcDefinition def = npc.targetNpc;

						// For an NPC with transforms, the offsets come from the transformed
						// definition, and they fall back to 0 when no transform applies.
						if (def.transforms != null) {
							def = def.getTransform(-8159);
							if (null == def) {
								xOffset = 0;
								heightOffset = 0;
							} else {
								xOffset = def.xOffset;
								heightOffset = 128 * def.height;
							}
						} else {
							xOffset = def.xOffset;
							heightOffset = 128 * def.height;
						}
					}
				} else if (player != null) {
					// Player height and x offset are refreshed on every call here, not only when
					// the id changes.
					currentId = SceneUtil.pickEntityFrame((byte) -104, player);
					heightOffset = 128 * player.height;
					xOffset = player.xOffset;
				}

			}
			// A changed id with a cached renderable removes it from StreamRegistry.active and
			// clears it, so the next draw must build a new one.
			if (id != currentId && null != renderable) {
				StreamRegistry.active.remove(renderable);
				renderable = null;
				if (!debugFlag) {
					return;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("de.B(" + salt + ')'));

		}
	}

	final static boolean checkTileFlat(int plane, int tileX, int tileY) {
		// The visibility cell caches the answer per cycle: +cycle means true was computed this
		// cycle and -cycle means false, so a tile is tested at most once per cycle.
		int flags = SceneTiles.visibility[plane][tileX][tileY];
		if (-RenderState.cycle == flags) {
			return false;
		}
		if (RenderState.cycle == flags) {
			return true;
		}

		// Tile coordinates times 128 give the tile's corner in fine units; each corner below is
		// moved 1 unit inward.
		int rootX = tileX << 7;
		int rootY = tileY << 7;

		final int maxX = 128;
		final int maxY = 128;
		boolean isFlat = true;

		// Needs the tileX + 1 and tileY + 1 columns in Terrain.heights, because the far corners
		// are read from them.
		int heightMin = Terrain.heights[plane][tileX][tileY];
		int heightMax = rootX + 1;
		int heightMin2 = Terrain.heights[plane][tileX + 1][tileY];
		int heightMax2 = maxX + rootX - 1;

		// The test passes only if all four inset corners, each with its own terrain height, pass
		// SceneView.isPointVisible.
		if (!SceneView.isPointVisible(heightMax, heightMin, rootY + 1)
				|| !SceneView.isPointVisible(heightMax2, heightMin2, rootY + 1)
				|| (!SceneView.isPointVisible(heightMax2, Terrain.heights[plane][tileX + 1][tileY + 1], maxY + rootY - 1))
				|| (!SceneView.isPointVisible(heightMax, Terrain.heights[plane][tileX][tileY + 1], rootY + maxY - 1)))
			isFlat = false;

		if (isFlat) {
			SceneTiles.visibility[plane][tileX][tileY] = RenderState.cycle;
			return true;
		} else {
			SceneTiles.visibility[plane][tileX][tileY] = -RenderState.cycle;
			return false;
		}
	}

	final static void drawFan(int x, int y, byte mode, int radius, int layer, int colourA, int size, int centre) {
		boolean debugFlag = client.debugFlag;
		try {
			drawCount++;
			// evaluated for its side effect: a wrong mode divides by zero
			if (-99 % ((17 - mode) / 45) != 0) {
			}
			int stepA = 0;
			int stepB = 0;

			// x is the ring thickness: the outer ellipse has half-width radius and half-height
			// size, and the inner one has half-width dx = radius - x and half-height dy = size -
			// x. For example, radius 10, size 6 and x 2 give an inner ellipse of 8 by 4.
			int dy = size + -x;
			int r2 = radius * radius;
			int dx = radius - x;
			int s2 = size * size;
			int dx2 = dx * dx;
			int sx = size;
			// Shift counts use only their low 5 bits, so these shifts by huge constants are shifts
			// by 1 (times 2), and the later ones are shifts by 2 (times 4).
			int twoR2 = r2 << -1811855359;
			int dy2 = dy * dy;
			int twoS2 = s2 << -843148287;
			int twoDy2 = dy2 << -842236511;

			int twoDx2 = dx2 << -447176639;
			int twoDy = dy << -1251139999;
			int twoSize = size << -1395828127;
			// Midpoint-ellipse decision terms and their running increments for the outer (outerD*)
			// and inner (innerD*) ellipses. The step terms change by fourS2, fourR2, fourDy2 or
			// fourDx2 per move, so only additions are needed inside the loop.
			int innerD1 = twoDy2 + dx2 * (1 + -twoDy);
			int outerD2 = -((-1 + twoSize) * twoR2) + s2;
			int innerD2 = dy2 - twoDx2 * (-1 + twoDy);
			int outerD1 = twoS2 + (1 + -twoSize) * r2;
			int fourR2 = r2 << -1535856670;
			int fourS2 = s2 << -1917968318;
			int fourDx2 = dx2 << 1534670082;
			int fourDy2 = dy2 << -585280254;
			int outerD1StepX = 3 * twoS2;
			int outerD2StepY = twoR2 * (-3 + twoSize);
			int innerD1StepX = twoDy2 * 3;
			int innerD2StepY = twoDx2 * (twoDy - 3);
			int outerD1StepY = fourR2 * (-1 + size);

			int outerD2StepX = fourS2;
			int innerD2StepX = fourDy2;
			int innerD1StepY = (-1 + dy) * fourDx2;

			// Centre row: outer colour y on both sides from the outer edge to the inner edge, and
			// colourA across the inner span from centre - dx to centre + dx.
			Rasterizer.fillRow(128, -dx + centre, centre - radius, y, Raster.rows[layer]);
			Rasterizer.fillRow(128, dx + centre, centre - dx, colourA, Raster.rows[layer]);
			Rasterizer.fillRow(128, radius + centre, centre - -dx, y, Raster.rows[layer]);

			// with debugFlag set, each loop runs its body once before the first bounds check
			boolean firstPass = debugFlag;
			while (firstPass || sx > 0) {
				firstPass = false;
				// ~v > -1 means v < 0. The outer half-width stepA widens until the decision term
				// turns non-negative for this row.
				if (~outerD1 > -1) {
					boolean firstStep = debugFlag;
					while (firstStep || ~outerD1 > -1) {
						firstStep = false;
						outerD1 += outerD1StepX;
						stepA++;
						outerD2 += outerD2StepX;
						outerD2StepX += fourS2;
						outerD1StepX += fourS2;
					}
				}
				// Rows whose sx is greater than dy lie beyond the inner ellipse and are filled
				// solid. With size 6 and dy 4, sx 6 and 5 fill solid, and sx 4 down to 1 draw
				// split rows.
				int edge = dy < sx ? 0 : 1;

				if (1 == edge) {
					if (innerD1 < 0) {
						boolean firstStep = debugFlag;
						while (firstStep || innerD1 < 0) {
							firstStep = false;
							innerD2 += innerD2StepX;
							innerD2StepX += fourDy2;
							innerD1 += innerD1StepX;
							innerD1StepX += fourDy2;
							stepB++;
						}
					}
					if (innerD2 < 0) {
						innerD2 += innerD2StepX;
						innerD2StepX += fourDy2;
						innerD1 += innerD1StepX;
						innerD1StepX += fourDy2;
						stepB++;
					}
					// The inner decision terms move up one row only while the row still crosses
					// the inner ellipse.
					innerD1 += -innerD1StepY;
					innerD2 += -innerD2StepY;
					innerD1StepY -= fourDx2;
					innerD2StepY -= fourDx2;
				}
				sx--;
				if (~outerD2 > -1) {
					outerD2 += outerD2StepX;
					stepA++;
					outerD2StepX += fourS2;
					outerD1 += outerD1StepX;
					outerD1StepX += fourS2;
				}
				// Rows use sx after the decrement, so the first pass draws layer - (size - 1) and
				// layer + (size - 1), mirrored about layer.
				int layerBack = layer + -sx;
				outerD1 += -outerD1StepY;
				int rowLeft = -stepA + centre;
				outerD1StepY -= fourR2;
				int rowRight = stepA + centre;
				int layerFront = sx + layer;
				outerD2 += -outerD2StepY;
				// A solid row covers centre - stepA to centre + stepA in colour y; the split form
				// puts colourA between centre - stepB and centre + stepB.
				if (0 == edge) {
					Rasterizer.fillRow(128, rowRight, rowLeft, y, Raster.rows[layerBack]);
					Rasterizer.fillRow(128, rowRight, rowLeft, y, Raster.rows[layerFront]);
				}
				if (0 != edge || debugFlag) {
					int innerRight = centre + stepB;
					int innerLeft = -stepB + centre;
					Rasterizer.fillRow(128, innerLeft, rowLeft, y, Raster.rows[layerBack]);
					Rasterizer.fillRow(128, innerRight, innerLeft, colourA, Raster.rows[layerBack]);
					Rasterizer.fillRow(128, rowRight, innerRight, y, Raster.rows[layerBack]);
					Rasterizer.fillRow(128, innerLeft, rowLeft, y, Raster.rows[layerFront]);
					Rasterizer.fillRow(128, innerRight, innerLeft, colourA, Raster.rows[layerFront]);
					Rasterizer.fillRow(128, rowRight, innerRight, y, Raster.rows[layerFront]);
				}

				outerD2StepY -= fourR2;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, ("de.C(" + x + ',' + y + ',' + mode + ',' + radius + ',' + layer + ',' + colourA + ',' + size + ',' + centre + ')'));
		}
	}

	public static void clearStatics(int mode) {
		try {
			tempBuffer = null;
			cache = null;
			whiteLabel = null;
			connectingMessage = null;
			// Both paths set the same four fields to null; a mode above 23 only returns earlier.
			if (mode > 23) {
				return;
			}
			cache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("de.D(" + mode + ')'));
		}
	}
}
