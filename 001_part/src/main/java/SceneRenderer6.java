/**
 * Keeps three fixed-point colour scales for a sprite filter, plus static routines for interface
 * element sizing, npc tile occupancy and 3D viewport drawing. readState fills the scales from a
 * packet buffer, and getColourPixels applies them when the inherited colour buffer is dirty.
 * drawViewport calls updateCollisionFlags many times before drawing; each call first marks npc
 * tiles in the shared Cache.collision counts and then releases them, and getColourPixels can
 * trigger one such call too. flushLayers, resetCounters and clearCaches act on static caches
 * shared with the rest of the client. Each method rethrows any RuntimeException through
 * PacketBuffer.wrapException, tagged with its arguments.
 */
final class SceneRenderer6 extends SpriteFilter {

	static int buildTableCount;
	/**
	 * Trimmed alongside smallCache in flushLayers and set to null by clearCaches.
	 */
	static EntityCache largeCache = new EntityCache(500);
	/**
	 * The three scales are fixed-point with 12 fractional bits: getColourPixels multiplies by them
	 * and shifts right by 12, so the default 4096 leaves a component unchanged.
	 */
	private int scaleU = 4096;
	static int readSettingsCount;
	private int scaleV = 4096;
	static int flushCount;
	static int resetCount12;
	static int spareCounter;
	static int collisionPassCount;
	static int layoutCount;
	static int unusedPassCount;
	static int pendingMode;
	static int drawCount;
	/**
	 * Volatile, so the false written by readState for any code other than -19 is seen by other
	 * threads that read it.
	 */
	static volatile boolean running = true;
	private int scaleW = 4096;
	static EntityCache smallCache = new EntityCache(64);
	/**
	 * Cleared by clearCaches, by flushLayers when mode2 is not 9036, and by updateCollisionFlags
	 * when its pass byte is above -63.
	 */
	static PendingState pendingState;

	/**
	 * Reads one unsigned short from buf into a scale chosen by filterValue: 0 sets scaleV, 1 sets
	 * scaleW, and 2 sets scaleU, or scaleV when client.debugFlag is set; any other value reads
	 * nothing.
	 */
	final void readState(PacketBuffer buf, byte code, int filterValue) {
		try {
			++readSettingsCount;
			// Any code other than -19 clears the shared running flag, and the read below still
			// happens.
			if (code != -19) {
				running = false;
			}
			int filterCode = filterValue;
			if (~filterCode == -1) {
				this.scaleV = buf.readUShortAlt(-40);
			} else if (~filterCode == -2) {
				this.scaleW = buf.readUShortAlt(-110);
			} else if (filterCode == 2 && !client.debugFlag) {
				this.scaleU = buf.readUShortAlt(-64);
			} else if (filterCode == 2) {
				this.scaleV = buf.readUShortAlt(-40);
			}
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, "ud.A(" + (buf != null ? "{...}" : "null") + ',' + code + ',' + filterValue + ')');
		}
	}

	/**
	 * Sets the pending state and both entity caches to null; flushLayers calls methods on the
	 * caches, so they must be assigned again before it runs.
	 */
	public static void clearCaches(int i) {
		try {
			if (i != 128) {
				clearCaches(57);
			}
			pendingState = null;
			largeCache = null;
			smallCache = null;
		} catch (RuntimeException runtimeException) {
			throw PacketBuffer.wrapException(runtimeException, "ud.E(" + i + ')');
		}
	}

	/**
	 * Takes the slot for maxDist from the inherited colour buffer and refills it only when the
	 * buffer reports dirty; otherwise the cached slot is returned as it is.
	 */
	final int[][] getColourPixels(int mode, int maxDist) {
		boolean flag = client.debugFlag;
		try {
			++buildTableCount;
			int[][] out = super.colourBuffer.getSlot(maxDist, 65535);
			if (super.colourBuffer.dirty) {
				// Source rows 0, 1 and 2 are read as lum, hue and sat, and output rows 0, 1 and 2
				// are filled from lum, sat and hue with scaleV, scaleW and scaleU.
				int[][] src = this.getSubFilterColours(0, maxDist, (byte) 22);
				int[] hue = src[1];
				int[] lum = src[0];
				int[] sat = src[2];
				int[] outLum = out[0];
				int[] outSat = out[2];
				int[] outHue = out[1];
				int index = 0;
				boolean canProcess = !flag;
				// The canProcess toggle alternates a bound check with one pixel step, so with
				// debugFlag clear this is a plain loop from 0 up to TextureBounds.limit.
				while (true) {
					if (canProcess) {
						if (TextureBounds.limit <= index) {
							break;
						}
						canProcess = false;
					} else {
						int currentHue = hue[index];
						int currentSat = sat[index];
						int currentLum = lum[index];
						// Pixels whose three source components differ get the raw scale values;
						// only pixels with all three components equal are scaled, as component *
						// scale >> 12.
						if (~currentLum != ~currentSat || currentSat != currentHue) {
							outLum[index] = this.scaleV;
							outHue[index] = this.scaleW;
							outSat[index] = this.scaleU;
							if (flag) {
								outLum[index] = currentLum * this.scaleV >> -937174420;
								outHue[index] = currentSat * this.scaleW >> 519601804;
								outSat[index] = this.scaleU * currentHue >> 1279103948;
							}
						} else {
							// The shift counts keep only their low five bits, which gives >> 12: a
							// grey value of 200 with scaleV 2048 becomes 200 * 2048 >> 12 = 100.
							outLum[index] = currentLum * this.scaleV >> -937174420;
							outHue[index] = currentSat * this.scaleW >> 519601804;
							outSat[index] = this.scaleU * currentHue >> 1279103948;
						}
						index++;
						canProcess = true;
					}
				}
			}
			// Any mode other than 1 also runs a collision pass with pass byte 33, which clears
			// pendingState as a side effect.
			if (mode != 1) {
				updateCollisionFlags(false, (byte) 33, false, 50);
			}
			return out;
		} catch (RuntimeException runtimeException) {
			throw PacketBuffer.wrapException(runtimeException, "ud.C(" + mode + ',' + maxDist + ')');
		}
	}

	/**
	 * Sets elem.lastWidth and lastHeight from the element's width and height modes, then raises
	 * tiny sizes and may queue a resize event; areaHeight feeds the width and areaWidth feeds the
	 * height.
	 */
	static final void layoutElement(int areaWidth, boolean force, InterfaceDefinition elem, int areaHeight, int offsetB) {
		boolean flag = client.debugFlag;
		try {
			++layoutCount;
			int prevWidth = elem.lastWidth;
			widthCalc: {
				// Width mode 0 uses the raw width, 1 subtracts it from areaHeight, 2 takes a
				// proportion of areaHeight, and 3 sizes a grid by element type.
				if (~elem.widthMode == -1) {
					elem.lastWidth = elem.width;
				} else {
					if (~elem.widthMode == -2) {
						elem.lastWidth = -elem.width + areaHeight;
						if (flag) {
							// fall through
						} else {
							break widthCalc;
						}
					}
					if (elem.widthMode == 2) {
						// The shift keeps its low five bits, giving >> 14, so width is a fraction
						// out of 16384: width 8192 with areaHeight 500 gives 250.
						elem.lastWidth = elem.width * areaHeight >> 2059450670;
						if (flag) {
							// fall through
						} else {
							break widthCalc;
						}
					}
					if (~elem.widthMode == -4) {
						// Mode 3 leaves lastWidth unchanged for types other than 2 and 7.
						if (elem.type != 2) {
							if (elem.type != 7) {
								break widthCalc;
							}
							// Type 7 grids use 115 per cell plus spacing between cells: width 3
							// with itemSpacingX 4 gives 345 + 8 = 353.
							elem.lastWidth = elem.width * 115 + elem.itemSpacingX * (-1 + elem.width);
							if (!flag) {
								break widthCalc;
							}
						}
						// Type 2 grids use 32 per cell plus itemSpacingX between cells: width 4
						// with itemSpacingX 5 gives 4 * 32 + 3 * 5 = 143.
						elem.lastWidth = elem.width * 32 + elem.itemSpacingX * (elem.width - 1);
						if (flag) {
							elem.lastWidth = elem.width;
						}
					}
				}
			}
			// The previous sizes are kept so the resize check at the end can tell whether anything
			// changed.
			int prevHeight = elem.lastHeight;
			heightCalc: {
				// Height modes mirror the width modes with areaWidth as the reference; mode 2
				// again shifts by 14, so height 4096 with areaWidth 400 gives 100.
				if (~elem.heightMode == -1) {
					elem.lastHeight = elem.height;
				} else {
					if (~elem.heightMode != -2) {
						if (~elem.heightMode != -3) {
							if (~elem.heightMode != -4) {
								break heightCalc;
							}
							if (~elem.type == -3) {
								elem.lastHeight = 32 * elem.height + elem.itemSpacingY * (elem.height + -1);
								if (!flag) {
									break heightCalc;
								}
							}
							if (elem.type != 7) {
								break heightCalc;
							}
							// Type 7 rows use 12 per cell: height 3 with itemSpacingY 2 gives 36 +
							// 4 = 40.
							elem.lastHeight = elem.itemSpacingY * (-1 + elem.height) + 12 * elem.height;
							if (!flag) {
								break heightCalc;
							}
						}
						elem.lastHeight = areaWidth * elem.height >> 829679374;
						if (!flag) {
							break heightCalc;
						}
					}
					elem.lastHeight = -elem.height + areaWidth;
					if (flag) {
						elem.lastHeight = elem.height;
					}
				}
			}
			// Width mode 4 derives the width from this call's lastHeight, for example zoomFactor
			// 3, lastHeight 100 and scale 2 give 150.
			if (elem.widthMode == 4) {
				elem.lastWidth = elem.zoomFactor * elem.lastHeight / elem.scale;
			}
			// Any offsetB other than -3 sets the shared pendingMode to -39.
			if (offsetB != -3) {
				pendingMode = -39;
			}
			// Height mode 4 runs after width mode 4, so when both are set the height is derived
			// from the width just computed.
			if (~elem.heightMode == -5) {
				elem.lastHeight = elem.scale * elem.lastWidth / elem.zoomFactor;
			}
			// Once DisplayState.done is set, elements whose component state has a nonzero
			// slotIndex, or elements of type 0, get a minimum size: both sides become 5 when both
			// are under 5, otherwise only a non-positive side is raised to 5.
			if (DisplayState.done && (~client.getComponentState(elem).slotIndex != -1 || (~elem.type == -1))) {
				if (elem.lastHeight < 5 && ~elem.lastWidth > -6) {
					elem.lastHeight = 5;
					elem.lastWidth = 5;
				} else {
					if (elem.lastHeight <= 0) {
						elem.lastHeight = 5;
					}
					if (elem.lastWidth <= 0) {
						elem.lastWidth = 5;
						if (flag) {
							elem.lastHeight = 5;
							elem.lastWidth = 5;
						}
					}
				}
			}
			// An element with content type 1337 becomes the shared SplineCurve definition each
			// time it is laid out.
			if (elem.contentType == 1337) {
				SplineCurve.definition = elem;
			}
			if (force && elem.resizeArgs != null) {
				// only queue an event when the computed size actually changed
				if (~elem.lastWidth == ~prevWidth && ~elem.lastHeight == ~prevHeight) {
					return;
				}
				// The event carries the element and its resizeArgs and is pushed with code 102
				// onto the shared event queue.
				LevelState resizeEvent = new LevelState();
				resizeEvent.slotA = elem;
				resizeEvent.slotValues = elem.resizeArgs;
				FlagMask.eventQueue.push(102, resizeEvent);
			}
		} catch (RuntimeException runtimeException) {
			throw PacketBuffer.wrapException(runtimeException,
				"ud.D(" + areaWidth + ',' + force + ',' + (elem != null ? "{...}" : "null") + ',' + areaHeight + ',' + offsetB + ')');
		}
	}

	/**
	 * Passes 1 and false to the SpriteFilter constructor; the three scales start at 4096 from
	 * their initializers.
	 */
	public SceneRenderer6() {
		super(1, false);
	}

	// The first pass marks the tiles of matching npcs as occupied; the second pass releases
	// them again and adds the npcs that were not skipped to the scene.
	private static final void updateCollisionFlags(boolean isPlayer, byte pass, boolean single, int playerFlag) {
		boolean flag = client.debugFlag;
		try {
			// Only callers that pass a pass byte above -63, such as getColourPixels with 33, clear
			// pendingState; every pass byte from drawViewport is below that.
			if (pass > -63) {
				pendingState = null;
			}
			// difficulty indexes ArchiveCache.entryCounts, which gives the npc slot to look up;
			// the marking loop runs up to NpcTracker.lastIndex, and the release loop then walks
			// the same range with actorIdx.
			int difficulty = 0;
			boolean outerFlag = !flag;
			while (true) {
				if (outerFlag) {
					if (~difficulty <= ~NpcTracker.lastIndex) {
						++collisionPassCount;
						int actorIdx = 0;
						boolean actorFlag = !flag;
						while (true) {
							if (actorFlag) {
								if (~actorIdx <= ~NpcTracker.lastIndex) {
									return;
								}
								actorFlag = false;
							} else {
								NpcController act = ActorTable.npcs[ArchiveCache.entryCounts[actorIdx]];
								// The long shift count keeps its low six bits, giving << 32, so
								// the npc slot sits in the high word above the 0x20000000 bits;
								// the sign bit is added later for npcs whose text flag is clear.
								long entityMask = 0x20000000L | (long) ArchiveCache.entryCounts[actorIdx] << -643570720;
								releaseActor: {
									if (act != null && act.clearTarget(-11127) && act.targetNpc.loadBounds(0)) {
										int size = act.getOffset((byte) 75);
										sideFilter: {
											// Without single, an npc is released only when its
											// sideFlag equals isPlayer and its size matches
											// playerFlag, or playerFlag is 0; such npcs skip the
											// ready check. With single, the npc must be ready.
											if (!single) {
												if (act.targetNpc.sideFlag != isPlayer) {
													break releaseActor;
												}
												if (playerFlag == 0 || playerFlag == size) {
													break sideFilter;
												}
												if (!flag) {
													break releaseActor;
												}
											}
											if (!act.targetNpc.ready && !flag) {
												break releaseActor;
											}
										}
										act.canMove = true;
										placeActor: {
											multiTile: {
												if (size != 1) {
													// Multi-tile npcs occupy tiles only when aligned:
													// even sizes on a tile corner (low seven bits 0) and
													// odd sizes on a tile centre (low seven bits 64).
													if (~(1 & size) == -1 && (act.worldY & 127) == 0 && (127 & act.worldX) == 0
															|| ~(1 & size) == -2 && ~(127 & act.worldY) == -65 && (127 & act.worldX) == 64) {
														// Both shifts keep their low five bits, giving >> 7,
														// which turns world units into tiles: size 2 at
														// worldY 1280 gives yStart (1280 - 128) >> 7 = 9 and
														// yEnd 11, and the bounds are then clamped to
														// 0..104.
														int yStart = -(64 * size) + act.worldY >> 1886895783;
														int yEnd = yStart + size;
														int xStart = act.worldX - 64 * size >> 697882183;
														if (~yStart > -1) {
															yStart = 0;
														}
														int xEnd = xStart + size;
														if (yEnd > 104) {
															yEnd = 104;
														}
														if (~xStart > -1) {
															xStart = 0;
														}
														if (~xEnd < -105) {
															xEnd = 104;
														}
														// xOuter stays true only if every footprint cell has
														// a count above 1; a cell at 1 or less clears it and
														// ends the scan of that row.
														boolean xOuter = true;
														int yCur = yStart;
														boolean yFlag = !flag;
														while (true) {
															if (yFlag) {
																if (yCur >= yEnd) {
																	break;
																}
																yFlag = false;
															} else {
																int xCur = xStart;
																boolean xFlag = !flag;
																while (true) {
																	if (xFlag) {
																		if (~xCur <= ~xEnd) {
																			break;
																		}
																		xFlag = false;
																	} else {
																		if (Cache.collision[yCur][xCur] <= 1) {
																			xOuter = false;
																			if (!flag) {
																				break;
																			}
																		}
																		++xCur;
																		xFlag = true;
																	}
																}
																++yCur;
																yFlag = true;
															}
														}
														// When every cell has a count above 1, each count is
														// lowered by one and the npc is not added to the
														// scene; otherwise the counts are left alone and the
														// npc is placed.
														if (xOuter) {
															int yCur2 = yStart;
															boolean rowCheck = !flag;
															while (true) {
																if (rowCheck) {
																	if (~yCur2 <= ~yEnd) {
																		if (flag) {
																			break multiTile;
																		}
																		break releaseActor;
																	}
																	rowCheck = false;
																} else {
																	int xCur2 = xStart;
																	boolean colCheck = !flag;
																	while (true) {
																		if (colCheck) {
																			if (xEnd <= xCur2) {
																				break;
																			}
																			colCheck = false;
																		} else {
																			Cache.collision[yCur2][xCur2]--;
																			++xCur2;
																			colCheck = true;
																		}
																	}
																	++yCur2;
																	rowCheck = true;
																}
															}
														}
													}
													break placeActor;
												}
											}
											// A single-tile npc centred on its tile is dropped if
											// its tile lies outside 0..103, and is dropped after
											// one decrement when the tile count is above 1; a
											// count of 1 or less lets it be placed.
											if (~(127 & act.worldY) == -65 && (act.worldX & 127) == 64) {
												int yCur = act.worldY >> 156118087;
												int xCur = act.worldX >> 865078887;
												if (~yCur > -1 || yCur >= 104 || xCur < 0 || ~xCur <= -105 && !flag) {
													break releaseActor;
												}
												if (~Cache.collision[yCur][xCur] < -2) {
													Cache.collision[yCur][xCur]--;
													if (!flag) {
														break releaseActor;
													}
												}
											}
										}
										// canMove is set only while the occupancy check runs and
										// is cleared here for npcs that get placed.
										act.canMove = false;
										if (!act.targetNpc.text) {
											entityMask |= Long.MIN_VALUE;
										}
										act.pendingAnim = Terrain.computeHeight(act.worldY, SceneState.spareCount, act.worldX, 76);
										// The size term gives 60 for a one-tile npc and 124 for a
										// two-tile npc; it is passed with the terrain height and
										// the packed entityMask.
										SceneGraph.isLocationClear(SceneState.spareCount, act.worldY, act.worldX, act.pendingAnim, 60 + 64 * (size - 1), act, act.pendingAnim, entityMask, act.isRunning);
									}
								}
								++actorIdx;
								actorFlag = true;
							}
						}
					}
					outerFlag = false;
				} else {
					// Marking pass: each matching npc adds one to the collision count of every
					// tile it covers.
					NpcController act = ActorTable.npcs[ArchiveCache.entryCounts[difficulty]];
					markActor: {
						if (act != null && act.clearTarget(-11127) && act.targetNpc.loadBounds(0)) {
							int size = act.getOffset((byte) 76);
							matchFilter: {
								// With single set, only ready npcs are marked, whatever their
								// side; otherwise sideFlag must equal isPlayer and, unless
								// playerFlag is 0, the size must equal playerFlag.
								if (single) {
									if (act.targetNpc.ready) {
										break matchFilter;
									}
									if (!flag) {
										break markActor;
									}
								}
								if (act.targetNpc.sideFlag != isPlayer || ~playerFlag != -1 && ~size != ~playerFlag && !flag) {
									break markActor;
								}
							}
							if (size != 1) {
								// Misaligned multi-tile npcs are not marked, which matches the
								// alignment test used when releasing.
								if ((1 & size) == 0 && (~(act.worldY & 127) != -1 || ~(act.worldX & 127) != -1)
										|| ~(size & 1) == -2 && (~(act.worldY & 127) != -65 || ~(act.worldX & 127) != -65 && !flag)) {
									break markActor;
								}
								// The footprint end comes from fresh getOffset calls rather than
								// from size; the start is clamped to 0 and the end to 104.
								int zStart = act.worldY - 64 * size >> 776416199;
								int yStart = act.worldX + -(64 * size) >> -1126810873;
								int yEnd = zStart - -act.getOffset((byte) 121);
								if (zStart < 0) {
									zStart = 0;
								}
								if (yEnd > 104) {
									yEnd = 104;
								}
								int xWidth = yStart + act.getOffset((byte) 108);
								if (~yStart > -1) {
									yStart = 0;
								}
								if (~xWidth < -105) {
									xWidth = 104;
								}
								int yCur = zStart;
								boolean yFlag = !flag;
								while (true) {
									if (yFlag) {
										// When all rows are done, a multi-tile npc leaves
										// markActor, so the centred-tile step below is reached
										// only by size 1.
										if (yCur >= yEnd) {
											if (flag) {
												break;
											}
											break markActor;
										}
										yFlag = false;
									} else {
										int xCur = yStart;
										boolean xFlag = !flag;
										while (true) {
											if (xFlag) {
												if (xCur >= xWidth) {
													break;
												}
												xFlag = false;
											} else {
												Cache.collision[yCur][xCur]++;
												++xCur;
												xFlag = true;
											}
										}
										++yCur;
										yFlag = true;
									}
								}
							}
							if ((127 & act.worldY) == 64 && ((127 & act.worldX) == 64 || flag)) {
								int zCur = act.worldX >> 1290512999;
								int yCur = act.worldY >> -663529689;
								if (~yCur <= -1 && ~yCur > -105 && ~zCur <= -1 && ~zCur > -105) {
									Cache.collision[yCur][zCur]++;
								}
							}
						}
					}
					++difficulty;
					outerFlag = true;
				}
			}
		} catch (RuntimeException runtimeException) {
			throw PacketBuffer.wrapException(runtimeException,
				"ud.G(" + isPlayer + ',' + pass + ',' + single + ',' + playerFlag + ')');
		}
	}

	/**
	 * Does nothing when cameraZoom is below 91. viewScaledH serves as the left x and viewX as the
	 * top y, with viewScaledW and viewH as the extent, both in clipping and in the mouse tests.
	 */
	static final void drawViewport(int viewX, int cameraZoom, int viewH, boolean skipUI, int viewScaledW, int viewScaledH) {
		boolean flag = client.debugFlag;
		try {
			++drawCount;
			if (cameraZoom >= 91) {
				++RenderCycle.phase;
				EntityFlags.resetEntityFlags((byte) -67);
				if (!skipUI) {
					// First only ready npcs are marked (single, playerFlag 0); then each size from
					// 1 to 5 gets passes for both sides plus a tile marker call, and
					// SceneOptions.lastValue decides whether the marker comes before or after the
					// passes.
					TileMarker.markTiles(true, 0);
					updateCollisionFlags(false, (byte) -116, true, 0);
					if (~SceneOptions.lastValue == -1) {
						for (int i = 1; i <= 5; ++i) {
							updateCollisionFlags(false, (byte) -73, false, i);
							updateCollisionFlags(true, (byte) -99, false, i);
							TileMarker.markTiles(true, i);
						}
					}
					if (~SceneOptions.lastValue != -1 || flag) {
						for (int i = 1; i <= 5; ++i) {
							TileMarker.markTiles(true, i);
							updateCollisionFlags(false, (byte) -99, false, i);
							updateCollisionFlags(true, (byte) -75, false, i);
						}
					}
				}
				// With skipUI set, a single non-single pass with playerFlag 0 runs instead,
				// covering npcs of every size whose sideFlag is false.
				if (skipUI || flag) {
					updateCollisionFlags(false, (byte) -111, false, 0);
				}
				if (!skipUI) {
					VisibilityFlags.reset(27726);
				}
				EntityUpdater.updateEntities(0);
				if (CameraMode.stateCode == 1) {
					// Rotation wraps to 0..2047 through the 11-bit mask.
					int cameraRotation = (int) Renderer.serverTime + CameraOffsets.yawAdjust & 2047;
					int cameraInclination = (int) client.CAMERA_SCALE;
					// Inclination is raised to at least minPitch / 256 and, while shake slot 4 is
					// active, to at least its amplitude plus 128; altitude is then 600 + 3 *
					// inclination, for example 1200 for an inclination of 200.
					if (~cameraInclination > ~(CameraLimits.minPitch / 256)) {
						cameraInclination = CameraLimits.minPitch / 256;
					}
					if (CameraShakeFlags.active[4] && ~cameraInclination > ~(CameraShakeAmplitude.values[4] + 128)) {
						cameraInclination = 128 + CameraShakeAmplitude.values[4];
					}
					int cameraAltitude = 600 + 3 * cameraInclination;
					int cameraPitch = 50;
					// The camera height is 50 below the terrain height under the active player.
					int cameraHeight = Terrain.computeHeight(((MovingEntity) PlayerState.activeHost).worldY, SceneState.spareCount, ((MovingEntity) PlayerState.activeHost).worldX, 24) - cameraPitch;
					Camera.setupCamera(cameraHeight, cameraAltitude, viewH, cameraRotation, SceneFocus.target, SceneLighting.lighting, cameraInclination, (byte) 3);
				} else if (CameraMode.stateCode == 5) {
					CameraSmoother.smoothCamera((byte) -119, viewH);
				}
				// Camera values are saved before the shake jitter is added and restored after the
				// overlays are drawn, so the jitter affects only this frame.
				int savedYaw = CameraPosX.value;
				int savedPitch = CameraPosZ.savedPitch;
				int savedRoll = CameraYaw.value;
				int savedScale = CameraPosY.value;
				int savedFov = CameraPitch.value;
				for (int s = 0; s < 5; ++s) {
					if (CameraShakeFlags.active[s]) {
						// Jitter is a uniform random value plus a sine of the slot's cycle scaled
						// by its amplitude; with a range of 2 the random part runs from -2 up to
						// just under 3 before truncation.
						int jitter = (int) (Math.random() * (2 * CameraNoise.ranges[s] + 1) - CameraNoise.ranges[s] + Math.sin(CameraCycles.cycles[s] * (RenderTables.pitch[s] / 100.0)) * CameraShakeAmplitude.values[s]);
						// Slots 0 to 4 jitter, in order, CameraPosX, CameraPosY,
						// CameraPosZ.savedPitch, the yaw wrapped to 0..2047, and the pitch clamped
						// to 128..383.
						if (s == 0) {
							CameraPosX.value += jitter;
						}
						if (s == 3) {
							CameraYaw.value = 2047 & CameraYaw.value + jitter;
						}
						if (~s == -2) {
							CameraPosY.value += jitter;
						}
						if (s == 2) {
							CameraPosZ.savedPitch += jitter;
						}
						if (~s == -5) {
							CameraPitch.value += jitter;
							if (~CameraPitch.value > -129) {
								CameraPitch.value = 128;
							}
							if (CameraPitch.value > 383) {
								CameraPitch.value = 383;
							}
						}
					}
				}
				RouteFinder.computeRoute((byte) 83);
				Raster.setClipRect(viewScaledH, viewX, viewScaledW + viewScaledH, viewH + viewX);
				Scene3D.drawScene();
				// A negative backgroundId fills the viewport with 0 instead of rendering a
				// background.
				if (BackgroundState.backgroundId >= 0) {
					Background.createSource((byte) -105, BackgroundState.backgroundId, BackgroundCache.cache, CameraNoise.resourceStore, TextureStore.textures)
						.render(RenderContext.graphics, viewScaledH, viewX, viewScaledW, viewH, CameraPitch.value, CameraYaw.value, 0);
					if (flag) {
						Raster.fillRect(viewScaledH, viewX, viewScaledW, viewH, 0);
					}
				} else {
					Raster.fillRect(viewScaledH, viewX, viewScaledW, viewH, 0);
				}
				// When the mouse lies inside the viewport, picking is enabled and the mouse
				// position is mapped linearly into the depth and scene ranges.
				if (!InputState.ignored && ~MouseInput.x <= ~viewScaledH && ~MouseInput.x > ~(viewScaledW + viewScaledH) && MouseState.y >= viewX && ~MouseState.y > ~(viewX + viewH)) {
					PickState.dirty = true;
					int yawOffset = YawBounds.start;
					PickedEntities.count = 0;
					int topDepth = CameraSmoother.nearDepth;
					int bottomDepth = DepthRange.farDepth;
					int px = MouseInput.x;
					int py = MouseState.y;
					int yawRange = ScreenBounds.height - yawOffset;
					// Depth is interpolated by mouse row: viewH 334, a mouse 167 rows down, near
					// 100 and far 300 give 167 * 200 / 334 + 100 = 200.
					TileMarker.sequenceCounter = ((py - viewX) * (bottomDepth - topDepth)) / viewH + topDepth;
					MouseProjection.sceneX = ((yawRange * (px - viewScaledH)) / viewScaledW) + yawOffset;
					if (flag) {
						PickState.dirty = false;
						PickedEntities.count = 0;
					}
				} else {
					PickState.dirty = false;
					PickedEntities.count = 0;
				}
				RenderTable.resetTable((byte) -54);
				// Entry type 2 passes the render phase counter truncated to a byte; any other type
				// passes 1.
				byte playerType = Terrain.getEntryType(0) != 2 ? (byte) 1 : (byte) RenderCycle.phase;
				// The player's tile position is its world coordinates shifted right by 7.
				Renderer.applyServerInfo(CameraPosX.value, CameraPosY.value, CameraPosZ.savedPitch, CameraPitch.value, CameraYaw.value, DepthBuffer.sceneDepth, TileHeights.heights, RenderTables.buffers, CameraPitch.renderFlags, ScratchBuffer.scratch, TempBuffers.tempBuffer, SceneState.spareCount + 1, playerType, ((MovingEntity) PlayerState.activeHost).worldY >> -1021937721, ((MovingEntity) PlayerState.activeHost).worldX >> 444053479);
				RenderTable.resetTable((byte) -54);
				FrameUpdater.update();
				EntityRenderer.drawEntities(viewScaledH, viewX, 256, viewH, -51, 256, viewScaledW);
				SpriteRenderer.drawSprites(256, 256, (byte) 27, viewX, viewScaledH, viewScaledW, viewH);
				((ModelLoader) TriangleRasterizer.textureSource).flushModels(FrameTiming.delay, 109);
				OverlayRenderer.drawObjects(viewH, (byte) 93, viewScaledW, viewX, viewScaledH);
				CameraPosZ.savedPitch = savedPitch;
				CameraYaw.value = savedRoll;
				CameraPosX.value = savedYaw;
				CameraPitch.value = savedFov;
				CameraPosY.value = savedScale;
				// The flash ends once its timer reports zero remaining; while it lasts, the
				// viewport is filled with 0 and a sound is played each frame.
				if (FlashEffect.enabled && FlashTimer.timer.remaining(256) == 0) {
					FlashEffect.enabled = false;
				}
				if (FlashEffect.enabled) {
					Raster.fillRect(viewScaledH, viewX, viewScaledW, viewH, 0);
					SoundPlayer.playSound(0, FrameState.frame, false);
				}
				// Menu actions run only without skipUI, flash or ignored input, and only with the
				// mouse inside the same rectangle used for picking.
				if (!(skipUI || FlashEffect.enabled || InputState.ignored || viewScaledH > MouseInput.x || viewScaledH + viewScaledW <= MouseInput.x || MouseState.y < viewX || viewX + viewH <= MouseState.y)) {
					MenuHandler.processMenuActions(viewScaledW, MouseInput.x, viewScaledH, 1, viewH, MouseState.y, viewX);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw PacketBuffer.wrapException(runtimeException,
				"ud.I(" + viewX + ',' + cameraZoom + ',' + viewH + ',' + skipUI + ',' + viewScaledW + ',' + viewScaledH + ')');
		}
	}

	/**
	 * Trims both static caches with mode1; a mode2 other than 9036 also clears pendingState.
	 */
	static final void flushLayers(int mode1, int mode2) {
		try {
			largeCache.trim(mode1, (byte) -110);
			smallCache.trim(mode1, (byte) 107);
			if (mode2 != 9036) {
				pendingState = null;
			}
			++flushCount;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ud.F(" + mode1 + ',' + mode2 + ')');
		}
	}

	/**
	 * Resets the shared object and model caches; a b at or above -113 also sets pendingMode to
	 * -28.
	 */
	static final void resetCounters(byte b) {
		try {
			ObjectStore.objectCache.reset(0);
			ModelStore.modelCache.reset(0);
			++resetCount12;
			if (b >= -113) {
				pendingMode = -28;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ud.B(" + b + ')');
		}
	}

}
