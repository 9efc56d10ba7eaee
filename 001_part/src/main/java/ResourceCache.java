/**
 * Static helpers for loading cached content and updating interface widgets each frame; every
 * method wraps a RuntimeException through PacketBuffer.wrapException with a string naming the
 * method and its arguments. loadCachedSprite and loadSpriteSheet read archive entries into
 * SceneLoader3 or Chat2 objects. isAreaClear tests tile corner points against ClipChecker, and
 * queueEntry appends to parallel static arrays capped at 50 entries. updateEntities walks an
 * interface tree, advancing animations and rotations, and may call resetState. Several static
 * counters count calls to their methods.
 */
abstract class ResourceCache {
	static int loadCount;
	static int scanCount;
	static DefinitionTable currentCache;

	/**
	 * Returns the cached SceneLoader3 for id, or else reads it from ArchiveStore.archiveCache and
	 * caches it; on a cache miss any tag other than -13124 returns null instead of loading.
	 */
	static final SceneLoader3 loadCachedSprite(int id, int tag)
	{
		try {
			loadCount++;
			SceneLoader3 loader = (SceneLoader3) ModelLoader.modelData.get((byte) 84, id);
			if (loader != null) {
				return loader;
			}
			if (tag != -13124) {
				return null;
			}

			byte[] data = ArchiveStore.archiveCache.getEntryBytes((byte) 42, id, 33);
			loader = new SceneLoader3();
			// A missing entry still yields an empty loader, which is cached so later calls for the
			// same id return it without reading the archive again.
			if (data != null) {
				loader.readEntries(17371, new PacketBuffer(data), id);
			}

			ModelLoader.modelData.put(id, -45, loader);
			return loader;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ce.A(" + id + ',' + tag + ')');
		}
	}

	static int frameTick;

	/**
	 * Returns an empty Chat2 when name is not in the archive; otherwise it holds one record per
	 * index from createIndexArray, each read as a string, a byte and two ints into parallel arrays
	 * at the same position.
	 */
	static final Chat2 loadSpriteSheet(ArchiveCache archive, byte mode, String name)
	{
		boolean debugFlag = client.debugFlag;

		try {
			archiveLookups++;
			int fileIndex = archive.findFileIndex(-24925, name);
			if (fileIndex == -1) {
				return new Chat2(0);
			}

			int[] indices = archive.createIndexArray(mode ^ 0x47, fileIndex);
			Chat2 sprites = new Chat2(indices.length);
			if (mode != -54) {
				pendingReset = 106;
			}

			// with the flag set, the first entry is read before the bounds check
			for (int i = 0; i == 0 && debugFlag || i < sprites.count; i++) {
				PacketBuffer buf = new PacketBuffer(archive.getEntryBytes((byte) 35, indices[i], fileIndex));
				sprites.labels[i] = buf.readString((byte) -98);
				sprites.colours[i] = buf.readByte(16711680);
				sprites.offsetX[i] = buf.readInt((byte) 98);
				sprites.offsetY[i] = buf.readInt((byte) 96);
			}

			return sprites;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					"ce.B(" + (archive != null ? "{...}" : "null") + ',' + mode + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	static int pendingReset = 0;
	static int resetCount;

	static final void resetState(byte guard)
	{
		try {
			// Stops all sounds, sets EmptyInputStream.state to 1 and clears
			// ClassCache.cachedClass.
			ClipChecker.soundMixer.stopAll(2430);
			resetCount++;
			// Guard values from 26 to 120 make the divisor zero, so the call throws a wrapped
			// ArithmeticException; the -68 passed by updateEntities gives -2.
			int unused = -26 % ((guard - 73) / 48);
			EmptyInputStream.state = 1;
			ClassCache.cachedClass = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ce.G(" + guard + ')');
		}
	}

	static int tickPhase = 0;
	static int entityPassCount;

	static final boolean isAreaClear(int plane, int x1, int x2, int z1, int z2, int heightOffset)
	{
		// Tile coordinates are shifted by 7, so each tile spans 128 units. A single tile must pass
		// checkTileFlat, then each corner, inset one unit, is checked at its own height from
		// cachedTiles plus heightOffset, stopping at the first failure.
		if (x1 == x2 && z1 == z2) {
			if (!SceneEntity.checkTileFlat(plane, x1, z1)) {
				return false;
			}
			int tileX = x1 << 7;
			int tileZ = z1 << 7;
			return ClipChecker.checkPoint(tileX + 1, RecordTable.cachedTiles[plane][x1][z1] + heightOffset, tileZ + 1)
					&& ClipChecker.checkPoint(tileX + 128 - 1, RecordTable.cachedTiles[plane][x1 + 1][z1] + heightOffset,
					tileZ + 1)
					&& ClipChecker.checkPoint(tileX + 128 - 1, RecordTable.cachedTiles[plane][x1 + 1][z1 + 1] + heightOffset,
					tileZ + 128 - 1)
					&& ClipChecker.checkPoint(tileX + 1, RecordTable.cachedTiles[plane][x1][z1 + 1] + heightOffset,
					tileZ + 128 - 1);
		}

		for (int tx = x1; tx <= x2; tx++) {
			for (int tz = z1; tz <= z2; tz++) {
				// Any tile whose flags equal -FlagMask.bits fails the whole area before any point
				// is checked.
				if (Buffers.tileFlags[plane][tx][tz] == -FlagMask.bits) {
					return false;
				}
			}
		}

		// Larger areas check four points, all at the (x1, z1) height; for x1 = 3 and x2 = 5 the x
		// values are 385 and 639, the last unit before tile 5 begins.
		int tileX = (x1 << 7) + 1;
		int tileZ = (z1 << 7) + 2;
		int height = RecordTable.cachedTiles[plane][x1][z1] + heightOffset;
		if (!ClipChecker.checkPoint(tileX, height, tileZ)) {
			return false;
		}

		int rightX = (x2 << 7) - 1;
		if (!ClipChecker.checkPoint(rightX, height, tileZ)) {
			return false;
		}

		int farZ = (z2 << 7) - 1;
		return ClipChecker.checkPoint(tileX, height, farZ) && ClipChecker.checkPoint(rightX, height, farZ);
	}

	static int queueCount;

	/**
	 * Appends one entry at index ObjectCache2.zeroCount across six parallel arrays; the entry is
	 * dropped when UiLoader.defaultAlpha or temp is 0, index is -1, or 50 entries are already
	 * held.
	 */
	static final void queueEntry(int flag, int owner, int temp, int level, int index)
	{
		try {
			if (flag != 0) {
				clearCurrentCache(113);
			}

			if (UiLoader.defaultAlpha != 0 && temp != 0 && ObjectCache2.zeroCount < 50 && index != -1) {
				SceneRenderer4.tempIndices[ObjectCache2.zeroCount] = index;
				SceneEntity.tempBuffer[ObjectCache2.zeroCount] = temp;
				SlotOwners.owners[ObjectCache2.zeroCount] = owner;
				NpcController.cachedSlots[ObjectCache2.zeroCount] = null;
				PitchBuffers.buffers[ObjectCache2.zeroCount] = 0;
				AppHost.levels[ObjectCache2.zeroCount] = level;
				ObjectCache2.zeroCount++;
			}

			queueCount++;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ce.F(" + flag + ',' + owner + ',' + temp + ',' + level + ',' + index + ')');
		}
	}

	static int archiveLookups;

	/**
	 * Visits each widget whose parentId equals slot, skipping loaded widgets that
	 * client.isComponentHidden reports as hidden.
	 */
	static final void updateEntities(int slot, boolean visible, InterfaceDefinition[] widgets)
	{
		boolean debugFlag = client.debugFlag;

		try {
			entityPassCount++;

			for (int index = 0; index == 0 && debugFlag || index < widgets.length; index++) {
				InterfaceDefinition widget = widgets[index];
				if (widget == null || ~slot != ~widget.parentId || widget.loaded && client.isComponentHidden(widget)) {
					continue;
				}

				// ~type == -1 means type 0: the widget's children, found by parentId and in
				// childWidgets, are updated recursively, and its Config entry, if any, is passed
				// to ObjectDefData.processEntry.
				if (~widget.type == -1) {
					if (!widget.loaded && client.isComponentHidden(widget) && widget != EntityChecks.focus) {
						continue;
					}

					updateEntities(widget.id, visible, widgets);
					if (widget.childWidgets != null) {
						updateEntities(widget.id, false, widget.childWidgets);
					}

					Config config = (Config) TileLoader.tileCache.findByKey((long) widget.id, (byte) -115);
					if (config != null) {
						ObjectDefData.processEntry((byte) -127, config.value);
					}
				}

				// Type 6 widgets advance their animation and rotation by PlaneCacheLoader.delay.
				if (~widget.type == -7) {
					if (~widget.animationId != 0 || widget.activeAnimationId != -1) {
						int animationId;
						if (EntityChecks.matches(widget, -3)) {
							animationId = widget.activeAnimationId;
							if (debugFlag) {
								animationId = widget.animationId;
							}
						} else {
							animationId = widget.animationId;
						}

						if (~animationId != 0) {
							Animation anim = TerrainRenderer2.loadModel((byte) 89, animationId);
							if (anim != null) {
								// with the flag set, the first step runs before the delay check
								boolean firstPass = debugFlag;
								// Each step spends the current frame's delay while the cycle
								// exceeds it, and frames past the end wrap back by loopLength, or
								// to 0 if still out of range; for delays {4,4,4}, loopLength 3,
								// cycle 0 and delay 10, two steps run, ending on frame 2 with
								// cycle 2 and modelFrame 0.
								for (widget.animationCycle += PlaneCacheLoader.delay; firstPass || ~widget.animationCycle < ~anim.frameDelays[widget.animationFrame]; BitOps.update((byte) 46, widget)) {
									firstPass = false;
									widget.animationCycle -= anim.frameDelays[widget.animationFrame];
									widget.animationFrame++;

									if (~widget.animationFrame <= ~anim.frames.length) {
										widget.animationFrame -= anim.loopLength;
										if (widget.animationFrame < 0 || anim.frames.length <= widget.animationFrame) {
											widget.animationFrame = 0;
										}
									}

									// modelFrame is the frame after animationFrame, wrapped the
									// same way, or -1 when it is still out of range.
									widget.modelFrame = widget.animationFrame - -1;
									if (~widget.modelFrame <= ~anim.frames.length) {
										widget.modelFrame -= anim.loopLength;
										if (widget.modelFrame < 0 || ~widget.modelFrame <= ~anim.frames.length) {
											widget.modelFrame = -1;
										}
									}
								}
							}
						}
					}

					if (~widget.cycleOffset != -1 && !widget.loaded) {
						// Only the low five bits of a shift distance count, giving 16 for all
						// three shifts here: the high half of cycleOffset gives the rotationX rate
						// and the sign-extended low half the rotationY rate, each multiplied by
						// delay, with both angles kept in 0 to 2047.
						int linkedStep = (widget.cycleOffset >> -1311463984) * PlaneCacheLoader.delay;
						int offsetRate = widget.cycleOffset << -1159622832 >> 495683440;
						widget.rotationX = widget.rotationX - -linkedStep & 0x7ff;
						int offsetStep = offsetRate * PlaneCacheLoader.delay;
						widget.rotationY = widget.rotationY + offsetStep & 0x7ff;
						BitOps.update((byte) 108, widget);
					}
				}
			}

			// Every call with visible true, including the recursive ones, ends with resetState.
			if (visible) {
				resetState((byte) -68);
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					"ce.D(" + slot + ',' + visible + ',' + (widgets != null ? "{...}" : "null") + ')');
		}
	}

	static boolean zeroCount = false;

	/**
	 * Sets currentCache to null; unusedArg values from 6 to 90 make the divisor zero and throw,
	 * while the 113 passed by queueEntry gives -1.
	 */
	public static void clearCurrentCache(int unusedArg)
	{
		try {
			currentCache = null;
			int unused = 20 % ((48 - unusedArg) / 43);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ce.C(" + unusedArg + ')');
		}
	}
}
