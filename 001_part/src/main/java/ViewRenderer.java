/*
 * Recolours rows of pixels: getColourPixels takes each pixel's three channels from the sub-filter
 * and converts them to hue, saturation and lightness with computeSlope. It adds the per-component
 * offsets that readState loaded, clamps and wraps the results, and converts back with
 * computeTriangle. Both converters pass their results through instance fields instead of return
 * values, so each computeTriangle call must be followed by reading triX/triY/triZ before the next
 * pixel. The class also holds static helpers: per-tick actor turning, a tile-area placement check,
 * a GMT date string, player menu entries, a ping write and cache clearing.
 */
import java.util.Date;

final class ViewRenderer extends SpriteFilter {
	static int sliceCount;
	/**
	 * Outputs of computeTriangle; getColourPixels reads them right after each call.
	 */
	private int triX;
	private int triY;
	private int triZ;
	/**
	 * Saturation (angleX), hue (angleZ) and lightness (angleY) in 12-bit fixed point, where 4096
	 * means 1.0, written by computeSlope.
	 */
	private int angleX;
	private int angleZ;
	private int angleY;
	static int stepCount;
	static int moveCount;
	static int dateCalls;
	/**
	 * Offsets added per pixel in getColourPixels; they stay 0, adding nothing, until readState
	 * sets them.
	 */
	private int velocityX = 0;
	private int velocityY = 0;
	private int velocityZ = 0;
	static int sampleCount;
	static EntityCache rasterBuffer = new EntityCache(4);
	static ArchiveCache mapCache;
	static int logoutCount;
	static long lastPing = 0L;
	static int flagCode = 0;
	static int menuCount;
	static ObjectCache2 spriteCache;
	static int readCount4;

	// converts an RGB triple into hue (angleZ), saturation (angleX) and lightness (angleY)
	private final void computeSlope(int v1, int v2, int v3, boolean enabled) {
		do {
			// maxA is the larger of v1 and v3.
			int maxA = (v1 > v3) ? v1 : v3;
			// With enabled false the method returns before touching any field or counter.
			if (!enabled) {
				break;
			}
			// ~a > ~b holds exactly when a < b, so maxB is the smaller of v1 and v3, minC the
			// smallest of all three, and maxC the largest.
			int maxB = (~v1 > ~v3) ? v1 : v3;
			int minC = (~v2 > ~maxB) ? v2 : maxB;
			int maxC = (maxA >= v2) ? maxA : v2;
			sliceCount++;
			this.angleY = (minC + maxC) / 2;
			int range = -minC + (maxC);
			// -1 > ~range holds only when range > 0; a grey pixel with all channels equal gets hue
			// 0.
			if (-1 > (~range)) {
				// Java takes int shift counts modulo 32, so these shift by 12: each ratio is (max
				// - channel) * 4096 / range.
				int ratioA = ((-v3 + (maxC)) << 1366972524) / (range);
				int ratioB = (((-v1 + (maxC))) << 1609261580) / (range);
				int ratioC = (((-v2) + (maxC)) << 431974028) / (range);
				// The maximal channel picks the hue sector, 4096 units per sector; dividing by 6
				// maps the 24576-unit circle onto 0..4096. Example v1=4096, v2=v3=0: lightness
				// 2048, range 4096, v3 is min, so ratioC + 20480 = 24576, and /6 gives 4096, which
				// getColourPixels wraps to 0.
				do {
					if (v1 != maxC) {
						if (maxC != v3) {
							this.angleZ = ~v1 != ~minC ? (20480 + -ratioB) : 12288 + ratioA;
							break;
						}
						this.angleZ = v2 == minC ? ratioB + 4096 : -ratioC + 12288;
						break;
					}
					this.angleZ = v3 == minC ? ratioC + 20480 : -ratioA + 4096;
				} while (false);
				this.angleZ /= 6;
			} else {
				this.angleZ = 0;
			}
			// Saturation is computed only for lightness strictly inside 0..4096, where the divisor
			// is nonzero; in the example above L=2048 gives divisor 4096 and saturation 4096.
			if (-1 > (~this.angleY) && this.angleY < 4096) {
				this.angleX = (range << -1474082324)
						/ (this.angleY > 2048 ? 8192 + -(this.angleY * 2) : 2 * this.angleY);
			} else {
				this.angleX = 0;
			}
			break;
		} while (false);
	}

	// converts saturation (x), lightness (y) and hue (z) back into an RGB triple
	private final void computeTriangle(int x, int y, byte tag, int z) {
		do {
			// Shifts by 12 again: for y <= 2048 high = y * (4096 + x) / 4096, otherwise y + x - y
			// * x / 4096. Example x=4096, y=2048 gives 4096.
			int high = (~y >= -2049) ? y * (x + 4096) >> 127196748 : y + x
					- ((y * x) >> 474789516);
			// high <= 0 yields a grey with all three outputs equal to y.
			if (~high >= -1) {
				this.triX = y;
				this.triY = y;
				this.triZ = y;
				break;
			}
			// Scaling hue by 6 makes z >> 12 the sector, 0..5 when the caller keeps hue in [0,
			// 4096) as getColourPixels does.
			z *= 6;
			int low = -high + (y + y);
			int sector = z >> 1975717100;
			// offset is (high - low) times the fraction of the way through the sector, so rising
			// climbs from low toward high and falling drops from high toward low.
			int offset = ((high * (((high - low) << 1869111500) / high)) >> 303788140)
					* (z - (sector << 1357421548)) >> -1144511860;
			int rising = low - -offset;
			int falling = high - offset;
			// Example x=4096, y=2048, z=0: high 4096, low 0, sector 0, offset 0, giving triZ 4096
			// and triX = triY = 0, the inverse of the computeSlope example.
			switch (sector) {
			case 0:
				this.triY = rising;
				this.triX = low;
				this.triZ = high;
				break;
			case 1:
				this.triZ = falling;
				this.triX = low;
				this.triY = high;
				break;
			case 2:
				this.triZ = low;
				this.triX = rising;
				this.triY = high;
				break;
			case 3:
				this.triX = high;
				this.triY = falling;
				this.triZ = low;
				break;
			case 4:
				this.triZ = rising;
				this.triY = low;
				this.triX = high;
				break;
			case 5:
				this.triX = falling;
				this.triY = low;
				this.triZ = high;
				break;
			}
			break;
		} while (false);
		stepCount++;
		// getColourPixels passes -103, which leaves flagCode unchanged.
		if (tag >= -74) {
			flagCode = 19;
		}
	}

	/**
	 * Advances one actor's facing by one tick: it picks a target direction from what the actor
	 * interacts with or a pending facing request, then turns pendingAnim toward it and chooses
	 * ownerIndex as the turn animation from the entity's definition.
	 */
	static final void updateActorMovement(MovingEntity entity, int tick) {
		do {
			ViewRenderer.moveCount++;
			// Returns without changes when tick equals ~turnSpeed, that is -turnSpeed - 1.
			if (tick == ~entity.turnSpeed) {
				break;
			}
			ObjectDefinition3 info = entity.lookupInfo(0);
			// An index below 32768 selects from ActorTable.npcs; 32768 and above selects from
			// NpcTable.players after subtracting 32768, with the local player's index mapped to
			// slot 2047.
			if ((entity.interacting != -1) && entity.interacting < 32768) {
				MovingEntity other = ActorTable.npcs[entity.interacting];
				if (other != null) {
					int dy = -other.worldY + entity.worldY;
					int dx = -other.worldX + entity.worldX;
					if (dy != 0 || ~dx != -1) {
						// 325.949 is 2048 / (2π), converting atan2 radians into the 2048-step
						// circle, and & 2047 wraps negatives. Example dy=64, dx=0 gives π/2, so
						// 512. A zero offset has no direction and is skipped.
						entity.turnDirection = 2047 & (int) (325.949D * Math.atan2(dy, dx));
					}
				}
			}
			if (entity.interacting >= 32768) {
				int idx = entity.interacting - 32768;
				if (idx == Camera.localPlayerIndex) {
					idx = 2047;
				}

				MovingEntity npc = NpcTable.players[idx];
				if (npc != null) {
					int dy = -npc.worldY + entity.worldY;
					int dx = entity.worldX + -npc.worldX;
					if (dy != 0 || ~dx != -1) {
						entity.turnDirection = 2047 & (int) (325.949D * Math.atan2(dy, dx));
					}
				}
			}

			// The facing request in animationDelay/stepDelay is applied only with an empty queue
			// or pathSlot > 0, and zeroing both fields consumes it once.
			if ((entity.animationDelay != 0 || entity.stepDelay != 0)
					&& (entity.queueLength == 0 || entity.pathSlot > 0)) {
				int dy = -((entity.animationDelay + -TileRenderer.lastMode - TileRenderer.lastMode) * 64) + entity.worldY;
				int dx = -((entity.stepDelay + -ClipChecker.originX - ClipChecker.originX) * 64) + entity.worldX;
				if (dy != 0 || dx != 0) {
					entity.turnDirection = 2047 & ((int) (Math.atan2(dy, dx) * 325.949D));
				}
				entity.stepDelay = 0;
				entity.animationDelay = 0;
			}

			// angleDelta is target minus current wrapped into 0..2047; 1..1024 turns by increasing
			// pendingAnim, larger values turn by decreasing it.
			int angleDelta = 2047 & (-entity.pendingAnim + entity.turnDirection);
			if (0 != angleDelta) {
				// A nonzero sizeZ selects an accelerated turn on a 65536-step circle: followOffset
				// is signed speed, sizeZ acceleration, actionIndex top speed, lastTick fine
				// heading, sizeMultiplier distance turned since the target changed, and moveFlag
				// the distance at which braking starts.
				if (0 != info.sizeZ) {
					entity.ownerIndex = -1;
					do {
						// Shift count 5 modulo 32 multiplies by 32, scaling 2048 steps to 65536.
						int heading = entity.turnDirection << 209949957;
						if (heading != entity.targetDirection) {
							entity.sizeMultiplier = 0;
							entity.targetDirection = heading;
							int diff = heading - entity.lastTick & 65535;
							// maxStep = speed² / (2 * sizeZ), the distance needed to stop from the
							// current speed; speed 64 with sizeZ 16 gives 128.
							int maxStep = (entity.followOffset * entity.followOffset) / (2 * info.sizeZ);
							// Turning continues forward only when speed is positive, braking room
							// fits and the remainder past braking stays under half a circle.
							// Otherwise the same test is tried for negative speed, and if that
							// also fails hasFollowOffset is cleared so the actor brakes.
							if (entity.followOffset <= 0 || ~diff > ~maxStep || -maxStep + diff >= 32768) {
								if (-1 < ~(entity.followOffset) && ~maxStep >= ~(65536 + -diff)
										&& (~(65536 + -diff + -(maxStep)) > -32769)) {
									entity.hasFollowOffset = true;
									entity.moveFlag = (65536 + -diff) / 2;
									int cap = (info.actionIndex * info.actionIndex) / (info.sizeZ * 2);
									if (cap > 32767) {
										cap = 32767;
									}
									if (~cap <= ~(entity.moveFlag)) {
										break;
									}
									entity.moveFlag = (65536 + -diff) + -cap;
									break;
								}
								entity.hasFollowOffset = false;
								break;
							}

							// Braking starts halfway, or later when the top-speed distance cap is
							// shorter: diff 10000 and cap 2000 give 5000 > 2000, so moveFlag
							// becomes 8000.
							entity.moveFlag = diff / 2;
							entity.hasFollowOffset = true;
							int cap = (info.actionIndex * info.actionIndex) / (2 * info.sizeZ);
							if (~cap < -32768) {
								cap = 32767;
							}
							if (cap < entity.moveFlag) {
								entity.moveFlag = -cap + diff;
							}
						}
					} while (false);

					do {
						// From rest, a turn starts only when the target is at least sizeZ away,
						// with direction chosen by which half-circle it lies in; a closer target
						// is snapped to directly.
						if (~(entity.followOffset) == -1) {
							int diff = (65535 & ((entity.targetDirection) - (entity.lastTick)));
							if (~diff <= ~info.sizeZ) {
								int maxStep = (info.actionIndex * info.actionIndex) / (2 * info.sizeZ);
								if (maxStep > 32767) {
									maxStep = 32767;
								}
								entity.hasFollowOffset = true;
								if (~diff > -32769) {
									entity.moveFlag = diff / 2;
									if (entity.moveFlag > maxStep) {
										entity.moveFlag = (diff - maxStep);
									}
									entity.followOffset = (info.sizeZ);
									entity.sizeMultiplier = 0;
									break;
								}
								entity.moveFlag = (65536 + -diff) / 2;
								if (~(entity.moveFlag) < ~maxStep) {
									entity.moveFlag = (65536 + -diff) - maxStep;
								}
								entity.followOffset = -info.sizeZ;
								entity.sizeMultiplier = 0;
								break;
							}
							entity.lastTick = entity.targetDirection;
							break;
						}
						// After sizeMultiplier reaches moveFlag, speed drops by sizeZ per tick and
						// is clamped at 0 so it never reverses; before that it grows by sizeZ
						// until it reaches actionIndex. The negative branch below mirrors this.
						if (entity.followOffset > 0) {
							if (entity.sizeMultiplier >= entity.moveFlag) {
								entity.hasFollowOffset = false;
							}
							if (!entity.hasFollowOffset) {
								entity.followOffset -= info.sizeZ;
								if (~entity.followOffset <= -1) {
									break;
								}
								entity.followOffset = 0;
								break;
							}
							if (~(info.actionIndex) >= ~(entity.followOffset)) {
								break;
							}
							entity.followOffset += info.sizeZ;
							break;
						}
						if (~(entity.sizeMultiplier) <= ~((entity.moveFlag))) {
							entity.hasFollowOffset = false;
						}
						if (!entity.hasFollowOffset) {
							entity.followOffset += info.sizeZ;
							if (~entity.followOffset > -1) {
								break;
							}
							entity.followOffset = 0;
							break;
						}
						if (entity.followOffset <= -info.actionIndex) {
							break;
						}
						entity.followOffset -= info.sizeZ;
					} while (false);

					// Applies the speed, wraps to 65536, then shift 5 returns to 2048 units, so
					// pendingAnim stays within 0..2047 although this path skips the later mask.
					entity.lastTick += entity.followOffset;
					entity.lastTick &= 65535;
					entity.pendingAnim = (entity.lastTick >> 1980330053);
					if (entity.followOffset <= 0) {
						entity.sizeMultiplier -= entity.followOffset;
					} else {
						entity.sizeMultiplier += entity.followOffset;
					}
					// The animation depends on the turn direction and on the last queued path flag
					// (2 or 0), falling back through the listed fields where -1 means unset, and
					// finally to defaultAnimation.
					if (entity.followOffset >= 0) {
						if (0 < entity.queueLength) {
							if (entity.pathFlags[-1 + entity.queueLength] == 2) {
								if (~info.mapAreaId == 0) {
									if (~info.animationId != 0) {
										entity.ownerIndex = info.animationId;
									}
								} else {
									entity.ownerIndex = info.mapAreaId;
								}
							} else if (~entity.pathFlags[entity.queueLength + -1] == -1) {
								if (-1 != ((info.mapFunction))) {
									entity.ownerIndex = info.mapFunction;
								} else if (info.flagsWord != -1) {
									entity.ownerIndex = info.flagsWord;
								}
							}
						}
						if (entity.ownerIndex == -1) {
							if (info.textureId != -1) {
								entity.ownerIndex = info.textureId;
							} else if ((info.wallWidth != -1)) {
								entity.ownerIndex = info.wallWidth;
							}
						}
					} else {
						if (0 < entity.queueLength) {
							if (entity.pathFlags[-1 + entity.queueLength] == 2) {
								if (info.clipMask != -1) {
									entity.ownerIndex = info.clipMask;
								} else if (info.animationId != -1) {
									entity.ownerIndex = info.animationId;
								}
							} else if (entity.pathFlags[-1 + entity.queueLength] == 0) {
								if (~info.thickness != 0) {
									entity.ownerIndex = info.thickness;
								} else if ((info.flagsWord != -1)) {
									entity.ownerIndex = info.flagsWord;
								}
							}
						}
						if (-1 == entity.ownerIndex) {
							if (-1 == ((info.minimapIcon))) {
								if (info.lightLevel != -1) {
									entity.ownerIndex = info.lightLevel;
								}
							} else {
								entity.ownerIndex = info.minimapIcon;
							}
						}
					}
					if (~entity.ownerIndex == 0) {
						entity.ownerIndex = info.defaultAnimation;
					}
					break;
				}
				// Constant-speed turn: targetIdleTicks counts ticks spent turning and is reset
				// once facing is reached.
				entity.targetIdleTicks++;
				do {
					if (angleDelta <= 1024) {
						entity.pendingAnim += entity.turnSpeed;
						boolean stillTurning = true;
						// Snaps when less than turnSpeed remains. Example: turnDirection 100,
						// pendingAnim 2000 gives angleDelta 148; turnSpeed 32 moves to 2032 and
						// keeps turning, and once the remainder is below 32 pendingAnim is set to
						// 100.
						if (~entity.turnSpeed < ~angleDelta || angleDelta > 2048 - entity.turnSpeed) {
							stillTurning = false;
							entity.pendingAnim = entity.turnDirection;
						}
						// The turn animation is chosen only while still turning or after more than
						// 25 turning ticks.
						if (entity.targetIdleTicks > 25 || stillTurning) {
							entity.ownerIndex = info.defaultAnimation;
							if (0 < entity.queueLength) {
								if (entity.pathFlags[-1 + entity.queueLength] == 2) {
									if (-1 != info.mapAreaId) {
										entity.ownerIndex = info.mapAreaId;
									} else if ((info.animationId != -1)) {
										entity.ownerIndex = info.animationId;
									}
								} else if (0 == entity.pathFlags[-1 + entity.queueLength]) {
									if (-1 != ((info.mapFunction))) {
										entity.ownerIndex = info.mapFunction;
									} else if ((info.flagsWord != -1)) {
										entity.ownerIndex = info.flagsWord;
									}
								} else if (-1 != info.textureId) {
									entity.ownerIndex = info.textureId;
								}
								break;
							}
							if (info.wallWidth == -1) {
								break;
							}
							entity.ownerIndex = info.wallWidth;
						}
						break;
					}
					entity.pendingAnim -= entity.turnSpeed;
					boolean stillTurning = true;
					if (angleDelta < entity.turnSpeed || angleDelta > 2048 - entity.turnSpeed) {
						stillTurning = false;
						entity.pendingAnim = entity.turnDirection;
					}
					if (entity.targetIdleTicks > 25 || stillTurning) {
						entity.ownerIndex = info.defaultAnimation;
						if (~(entity.queueLength) >= -1) {
							if (-1 != info.lightLevel) {
								entity.ownerIndex = info.lightLevel;
							}
						} else if (entity.pathFlags[entity.queueLength - 1] == 2) {
							if (~info.clipMask != 0) {
								entity.ownerIndex = info.clipMask;
							} else if (~info.animationId != 0) {
								entity.ownerIndex = info.animationId;
							}
						} else if (~entity.pathFlags[entity.queueLength - 1] == -1) {
							if (~info.thickness != 0) {
								entity.ownerIndex = info.thickness;
							} else if (info.flagsWord != -1) {
								entity.ownerIndex = info.flagsWord;
							}
						} else if (~info.minimapIcon != 0) {
							entity.ownerIndex = info.minimapIcon;
						}
					}
				} while (false);
				entity.pendingAnim &= 2047;
			} else {
				entity.followOffset = 0;
				entity.targetIdleTicks = 0;
			}
			break;
		} while (false);
	}

	static final boolean isLocationClear(int x, int y, int z, int flags, int radius, AppHost app, int angle,
			long time, boolean wide) {
		// With no app the check is skipped and true is returned.
		if (app == null) {
			return true;
		}
		int minX = (y - radius);
		int minY = z - radius;
		int maxX = y + radius;
		int maxY = z + radius;
		// wide widens the box by 128 on the sides the angle faces; each range spans 768 of 2048
		// steps and neighbours overlap, so 1024 extends only maxY while 1300 extends maxY and
		// maxX.
		if (wide) {
			if (angle > 640 && angle < 1408) {
				maxY += 128;
			}
			if (angle > 1152 && angle < 1920) {
				maxX += 128;
			}
			if (angle > 1664 || angle < 384) {
				minY -= 128;
			}
			if (angle > 128 && angle < 896) {
				minX -= 128;
			}
		}
		// Converts to 128-unit tiles, and width and height count both ends: y=640, radius 64 gives
		// tiles 4..5, width 2.
		minX /= 128;
		minY /= 128;
		maxX /= 128;
		maxY /= 128;
		return MapRegion.placeLocation(x, minX, minY, -minX + maxX + 1, maxY - minY + 1, y, z, flags, app, angle, true,
				time);
	}

	static final String formatHttpDate(long l, byte check) {
		ViewRenderer.dateCalls++;
		// Fields 7, 5, 2, 1, 11, 12, 13 are Calendar DAY_OF_WEEK, DAY_OF_MONTH, MONTH (0-based),
		// YEAR, HOUR_OF_DAY, MINUTE and SECOND, read from one shared static calendar.
		TileWriter.gmtCalendar.setTime(new Date(l));
		int tmp = TileWriter.gmtCalendar.get(7);
		int day = (TileWriter.gmtCalendar.get(5));
		int month = (TileWriter.gmtCalendar.get(2));
		int year = (TileWriter.gmtCalendar.get(1));
		int hour = (TileWriter.gmtCalendar.get(11));
		int minute = (TileWriter.gmtCalendar.get(12));
		int second = (TileWriter.gmtCalendar.get(13));
		if (check != 53) {
			ViewRenderer.formatHttpDate(-120L, (byte) -53);
		}
		// DAY_OF_WEEK runs 1..7, hence the -1 index; /10 and %10 zero-pad to two digits, so day 7
		// prints as 07, giving "<day>, DD-<month>-YYYY HH:MM:SS GMT".
		return new StringBuffer().append(BufferTables.dayNames[tmp - 1]).append(", ").append(day / 10).append(day % 10).append("-")
				.append(MonthNames.shortNames[month]).append("-").append(year).append(" ").append(hour / 10).append(hour % 10).append(":")
				.append(minute / 10).append(minute % 10).append(":").append(second / 10).append(second % 10).append(" GMT").toString();
	}

	public ViewRenderer() {
		super(1, false);
	}

	static final void addPlayerOption(int delay, Player player, int flags, int index, byte tag) {
		do {
			menuCount++;
			// No entries for the local player or once ItemStack.lastIndex reaches 400.
			if (player == AppHost.localPlayer) {
				break;
			}
			if (-401 >= ~(ItemStack.lastIndex)) {
				break;
			}
			String text;
			// A nonzero actionType is shown in place of the level.
			if (-1 != ~player.actionType) {
				text = new StringBuffer().append(player.getDecoratedName((byte) -110)).append(" (").append(HslTable.actionLabel)
						.append(player.actionType).append(")").toString();
			} else {
				boolean inRange = true;
				// Range test only when neither targetSlot is -1: the allowed gap is 10% of the
				// higher level plus 5 plus the lower slot. Levels 100 and 80 with slots 3 and 5
				// allow 18; a gap of 20 fails and the label is plain white.
				if (0 != ~AppHost.localPlayer.targetSlot && 0 != ~player.targetSlot) {
					int maxLevel = ~player.level > ~AppHost.localPlayer.level ? AppHost.localPlayer.level : player.level;
					int minSlot = ~AppHost.localPlayer.targetSlot > ~player.targetSlot ? AppHost.localPlayer.targetSlot
							: player.targetSlot;
					int allowedDiff = (10 * maxLevel / 100) + 5 + (minSlot);
					int levelDiff = AppHost.localPlayer.level + -player.level;
					if (levelDiff < 0) {
						levelDiff = -levelDiff;
					}
					if (levelDiff > allowedDiff) {
						inRange = false;
					}
				}
				String levelLabel = (Modes.currentMode == 1 ? Canvas3.levelLabel : LevelState.prefix);
				// A tileCol above the level is shown as level plus the excess, e.g. "80+5".
				if (player.tileCol > player.level) {
					text = new StringBuffer().append(player.getDecoratedName((byte) -126)).append(inRange ? UiState.getDeltaColorTag(-3, AppHost.localPlayer.level, player.level) : "<col=ffffff>").append(" (")
							.append(levelLabel).append(player.level).append("+")
							.append(-player.level + player.tileCol).append(")").toString();
				} else {
					text = new StringBuffer().append(player.getDecoratedName((byte) -102)).append(inRange ? UiState.getDeltaColorTag(-3, AppHost.localPlayer.level, player.level) : "<col=ffffff>").append(" (")
							.append(levelLabel).append(player.level).append(")").toString();
				}
			}
			do {
				// tickCount 1 adds one item-use entry, a clear dirtyFlag adds one entry per option
				// slot, and a set dirtyFlag adds one selection entry only when bit 8 of
				// Chat.targetFlags is set.
				if (LoginSession.tickCount != 1) {
					if (!(SceneStateManager.dirtyFlag)) {
						for (int slot = (7); slot >= 0; slot--) {
							if (null != (Entry.playerOptions[slot])) {
								RecordReader.tickCount++;
								// A 2000 boost is added to the action id: in mode 0 the attack
								// option gets it against a higher-level player, but when both
								// animFrame values are nonzero equality alone decides; other
								// options get it when their lowPriority flag is set.
								int priorityBoost = 0;
								if (0 == Modes.currentMode && Entry.playerOptions[slot].equalsIgnoreCase(AttackText.attackLabel)) {
									if (player.level > AppHost.localPlayer.level) {
										priorityBoost = 2000;
									}
									if (AppHost.localPlayer.animFrame != 0 && -1 != ~player.animFrame) {
										if (~player.animFrame == ~AppHost.localPlayer.animFrame) {
											priorityBoost = 2000;
										} else {
											priorityBoost = 0;
										}
									}
								} else if ((Flags.lowPriority[slot])) {
									priorityBoost = 2000;
								}
								short actionId = (short) (priorityBoost + OptionTable.actionIds[slot]);
								WorldListLoader.addWorldEntry(index, Entry.playerOptions[slot],
										(new StringBuffer()).append("<col=ffffff>").append(text).toString(), actionId,
										ObjectLoader.pixelBuffer[slot], 43, delay, flags);
							}
						}
						break;
					}
					if ((Chat.targetFlags & 8) == 0) {
						break;
					}
					WorldListLoader.addWorldEntry(index, ChatSource.optionName,
							new StringBuffer().append(Animation.selectedName).append(" -> <col=ffffff>").append(text).toString(), (short) 58,
							InputHandler.pendingRetries, 52, delay, flags);
					SceneLoader.scratchA++;
					break;
				}
				WorldListLoader.addWorldEntry(index, ItemSelection.optionText,
						new StringBuffer().append(Names.itemName).append(" -> <col=ffffff>").append(text).toString(), (short) 40,
						WorldListLoader.selectedWorld, 118, delay, flags);
				TileProcessor.cycleIndex++;
			} while (false);
			// Rewrites the target text of the first entry whose shortBuffer value is 7.
			for (int menuIndex = 0; menuIndex < ItemStack.lastIndex; menuIndex++) {
				if (-8 == (~ItemStack.shortBuffer[menuIndex])) {
					Text.menuTargets[menuIndex] = new StringBuffer().append("<col=ffffff>").append(text).toString();
					break;
				}
			}
			if (tag >= -70) {
				ViewRenderer.addPlayerOption(-114, null, -2, -84, (byte) -99);
			}
			break;
		} while (false);
	}

	public static void clearCaches(int i) {
		// Drops all three static cache references; the argument has no further effect since
		// mapCache is already null.
		ViewRenderer.rasterBuffer = null;
		ViewRenderer.mapCache = null;
		ViewRenderer.spriteCache = null;
		if (i != 32767) {
			ViewRenderer.mapCache = null;
		}
	}

	static final void sendPingAction(long time, int value) {
		ViewRenderer.logoutCount++;
		// A time of 0 writes nothing; otherwise byte 6 then the 8-byte time go into
		// ViewportManager.sceneCache.
		if (time == 0L) {
			return;
		}

		Animation.sendCount++;
		ViewportManager.sceneCache.writeByte(6, -136478397);
		((PacketBuffer) ViewportManager.sceneCache).writeLong(time, (byte) -82);
		int unused = 67 % ((value + 24) / 36);
	}

	final int[][] getColourPixels(int check, int row) {
		ViewRenderer.sampleCount++;
		// computeSlope with enabled false has no effect.
		if (check != 1) {
			this.computeSlope(-14, -72, 6, false);
		}
		// Without the dirty flag the cached slot arrays are returned as they are.
		int[][] is = super.colourBuffer.getSlot(row, 65534 + check);
		if (super.colourBuffer.dirty) {
			int[][] source = ((SpriteFilter) this).getSubFilterColours(0, row, (byte) 106);
			int[] sourceFirst = source[0];
			int[] outSecond = is[1];
			int[] sourceSecond = source[1];
			int[] outFirst = is[0];
			int[] sourceThird = source[2];
			int[] outThird = is[2];
			// Source channels go in as first, third, second, and triZ/triY/triX come back to
			// first, second, third, so an unshifted pixel returns to its own channel. limit is the
			// row width.
			for (int pixel = 0; pixel < BufferedSocketStream.limit; pixel++) {
				this.computeSlope(sourceFirst[pixel], sourceThird[pixel], sourceSecond[pixel], true);
				this.angleX += this.velocityX;
				this.angleY += this.velocityY;
				this.angleZ += this.velocityZ;
				// Saturation and lightness are clamped to 0..4096 while hue wraps, e.g. 4396
				// becomes 300 and -100 becomes 3996, keeping computeTriangle's sector within 0..5.
				if (~(this.angleX) > -1) {
					this.angleX = 0;
				}
				if (~(this.angleY) > -1) {
					this.angleY = 0;
				}
				if (this.angleX > 4096) {
					this.angleX = 4096;
				}
				if (~(this.angleY) < -4097) {
					this.angleY = 4096;
				}
				while (this.angleZ >= 4096) {
					this.angleZ -= 4096;
				}
				while (this.angleZ < 0) {
					this.angleZ += 4096;
				}
				this.computeTriangle(this.angleX, this.angleY, (byte) -103, this.angleZ);
				outFirst[pixel] = this.triZ;
				outSecond[pixel] = this.triY;
				outThird[pixel] = this.triX;
			}
		}
		return is;
	}

	final void readState(PacketBuffer buf, byte tag, int value) {
		ViewRenderer.readCount4++;
		int opcode = value;
		do {
			// Opcode 0 sets the hue shift from a raw signed short (4096 per circle); 1 and 2 read
			// a byte percentage for saturation and lightness, shifted by 12 and divided by 100, so
			// 50 gives 2048; other opcodes change nothing.
			if (~opcode != -1) {
				if (opcode == 1) {
					this.velocityX = ((buf.readByte(16711699 + tag) << 1152260524) / 100);
					break;
				}
				if (~opcode != -3) {
					break;
				}
				this.velocityY = (buf.readByte(16711680) << 1069948300) / 100;
				break;
			}
			this.velocityZ = (buf.readSignedShort(-96));
		} while (false);
		if (tag != -19) {
			ViewRenderer.clearCaches(34);
		}
	}
}
