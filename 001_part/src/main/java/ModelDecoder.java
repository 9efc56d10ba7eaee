/**
 * Decodes one model definition from an opcode stream and builds a transformed Model from it.
 * readAttributes passes opcodes to readAttribute until a 0 opcode, filling the model id, texture
 * id, scales, rotation, offsets and the colour and texture replacement tables. buildModel takes
 * the base model from a shared cache by cacheKey, and on a miss loads, recolours, retextures and
 * caches it. It then runs the model through a GameAssets texture entry or copies it, and applies
 * scaling and rotation. The static addLocation places a location record on the scene tile grid.
 */
final class ModelDecoder {

	static int loadCount;

	private int rotation = 0;

	static int decodeCount;

	boolean hasOverlay = false;

	private short[] colorTo;

	boolean lowDetail;

	static int readCount;

	/**
	 * -1 means no texture id, and buildModel then skips the GameAssets step.
	 */
	int textureId = -1;

	int cacheKey;

	static int[] coordBuffer;

	private int originX;

	private int scaleX;

	private short[] colorFrom;

	private int scaleY = 128;

	private int heightOffset = 0;

	private int modelId;

	private short[] textureTo;

	private short[] textureFrom;

	static boolean[] flagArray = new boolean[5];

	final void readAttributes(byte seed, PacketBuffer buffer) {
		boolean debug = client.debugFlag;

		try {
			++decodeCount;

			// Throws an ArithmeticException when the divisor is zero
			int guard = -9 % ((71 - seed) / 35);

			while (true) {
				int opcode = buffer.readUByte(-126);
				if (opcode == 0) {
					break;
				}

				readAttribute(4935, buffer, opcode);

				// In debug mode only one attribute is decoded per call.
				if (debug) {
					return;
				}
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"pb.D(" + seed + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	static final void addLocation(int maxLevel, int tileX, int tileY,
			int height, AppHost model, AppHost secondaryModel, int orientation,
			int secondaryOrientation, int offsetX, int offsetY, long uid) {
		if (model == null) {
			return;
		}

		CacheEntry2 locTable = new CacheEntry2();
		locTable.uid = uid;
		// Tile coordinates become the tile centre in 128-unit steps: tileX 10 gives 10 * 128 + 64
		// = 1344.
		locTable.tableF = tileX * 128 + 64;
		locTable.tableB = tileY * 128 + 64;
		locTable.tableH = height;
		locTable.node = model;
		locTable.nodeM = secondaryModel;
		locTable.tableG = orientation;
		locTable.tableJ = secondaryOrientation;
		locTable.tableA = offsetX;
		locTable.tableE = offsetY;

		// Every level from maxLevel down to 0 gets a GroundTile if it lacks one, but the record is
		// attached only at maxLevel.
		for (int level = maxLevel; level >= 0; --level) {
			if (Scene.tiles[level][tileX][tileY] == null) {
				Scene.tiles[level][tileX][tileY] = new GroundTile(level, tileX, tileY);
			}
		}

		Scene.tiles[maxLevel][tileX][tileY].locObject = locTable;
	}

	final Model buildModel(int yaw, int pitch, boolean resetModel, int lightLevel) {
		boolean debug = client.debugFlag;

		try {
			Model loadedModel = (Model) CacheHolder.cache.get((byte) 64, cacheKey);
			++loadCount;

			// On a cache miss the base model is decoded and stored under cacheKey, so later calls
			// with the same key skip the archive and the replacements.
			if (loadedModel == null) {
				ModelData2 rawModel = ModelData2.loadFromArchive(
						Archives.sharedSource, modelId, 0);

				if (rawModel == null) {
					return null;
				}

				if (colorFrom != null) {
					int colorIndex = 0;
					// Alternates between the bounds check and one replacement
					boolean checkBounds = !debug;

					while (true) {
						if (checkBounds) {
							if (colorFrom.length <= colorIndex) {
								break;
							}
							checkBounds = false;
						} else {
							rawModel.replaceColor(colorFrom[colorIndex], colorTo[colorIndex]);
							colorIndex++;
							checkBounds = true;
						}
					}
				}

				if (textureFrom != null) {
					int textureIndex = 0;
					boolean checkBounds = !debug;

					while (true) {
						if (checkBounds) {
							// ~a >= ~b is a <= b, so the loop stops once the index reaches the
							// table length, as the colour loop does.
							if (~textureFrom.length >= ~textureIndex) {
								break;
							}
							checkBounds = false;
						} else {
							rawModel.replaceTexture(textureFrom[textureIndex], textureTo[textureIndex]);
							textureIndex++;
							checkBounds = true;
						}
					}
				}

				// With originX 0 and heightOffset 10, the first two arguments are 64 and 860.
				loadedModel = rawModel.newModelInstance(originX + 64, 850 - -heightOffset,
						-30, -50, -30);
				CacheHolder.cache.put(cacheKey, -54, loadedModel);
			}

			if (resetModel) {
				modelId = -27;
			}

			Model finalModel;

			// Both textureId and yaw must differ from -1 for the model to be run through the
			// GameAssets entry for textureId.
			if (~textureId != 0 && ~yaw != 0) {
				finalModel = GameAssets.loadModel((byte) 89, textureId)
						.applyTo(lightLevel, loadedModel, yaw, 54, pitch);

				if (debug) {
					finalModel = loadedModel.copy(true, true, true);
				}
			} else {
				finalModel = loadedModel.copy(true, true, true);
			}

			if (scaleX != 128 || scaleY != 128) {
				finalModel.scale(scaleX, scaleY, scaleX);
			}

			// Rotation 0 skips this block; only 90, 180 and 270 change the model, and any other
			// value leaves it as is.
			if (~rotation != -1) {
				if (rotation == 90) {
					finalModel.reverseVertices();
				}

				if (rotation == 180) {
					finalModel.negate();
				}

				if (rotation == 270) {
					finalModel.rotateQuarterTurn();
				}
			}

			return finalModel;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"pb.B(" + yaw + ',' + pitch + ',' + resetModel + ','
							+ lightLevel + ')');
		}
	}

	public static void release(byte check) {
		try {
			flagArray = null;
			// flagArray is cleared on every call, but cacheStore and coordBuffer are cleared only
			// when check is 19 or more.
			if (check < 19) {
				return;
			}

			cacheStore = null;
			coordBuffer = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "pb.E(" + check + ')');
		}
	}

	private final void readAttribute(int check, PacketBuffer buffer, int opcode) {
		boolean debug = client.debugFlag;

		try {
			outer: {
				// The ~ tests decode as plain values: opcode 1 is model id, 2 texture id, 4 and 5
				// scales, 6 rotation, 7 origin, 8 height offset, 9 low detail, 10 overlay flag, 40
				// colour pairs and 41 texture pairs.
				if (~opcode != -2) {
					if (opcode == 2) {
						textureId = buffer.readUShortAlt(-52);
						if (!debug)
							break outer;
					}

					if (~opcode == -5) {
						scaleX = buffer.readUShortAlt(-91);
						if (!debug)
							break outer;
					}

					if (opcode == 5) {
						scaleY = buffer.readUShortAlt(-52);
						if (!debug)
							break outer;
					}

					if (~opcode == -7) {
						rotation = buffer.readUShortAlt(-49);
						if (!debug)
							break outer;
					}

					if (~opcode == -8) {
						originX = buffer.readUByte(-108);
						if (!debug)
							break outer;
					}

					if (opcode == 8) {
						heightOffset = buffer.readUByte(-73);
						if (!debug)
							break outer;
					}

					if (~opcode == -10) {
						lowDetail = true;
						if (!debug)
							break outer;
					}

					// Any other opcode falls through to break outer without reading from the
					// buffer.
					tail: {
						if (opcode != 10) {
							if (~opcode == -41) {
								// A count byte is followed by count pairs, each read as from and
								// then to, so both arrays have the same length.
								int count = buffer.readUByte(-84);
								colorFrom = new short[count];
								colorTo = new short[count];
								int index = 0;
								boolean checkBounds = !debug;

								while (true) {
									if (checkBounds) {
										if (count <= index) {
											if (debug) {
												break;
											}
											break outer;
										}
										checkBounds = false;
									} else {
										colorFrom[index] = (short) buffer.readUShortAlt(-113);
										colorTo[index] = (short) buffer.readUShortAlt(-123);
										index++;
										checkBounds = true;
									}
								}
							}

							if (~opcode == -42) {
								int count = buffer.readUByte(-102);
								textureTo = new short[count];
								textureFrom = new short[count];
								int index = 0;
								boolean checkBounds = !debug;

								while (true) {
									if (checkBounds) {
										if (index >= count) {
											if (debug) {
												break tail;
											}
											break;
										}
										checkBounds = false;
									} else {
										textureFrom[index] = (short) buffer.readUShortAlt(-113);
										textureTo[index] = (short) buffer.readUShortAlt(check - 5032);
										index++;
										checkBounds = true;
									}
								}
							}
							break outer;
						}
					}

					hasOverlay = true;
					if (debug) {
						modelId = buffer.readUShortAlt(-79);
					}
				} else {
					modelId = buffer.readUShortAlt(-79);
				}
			}

			readCount++;

			// readAttributes passes 4935, so calls from there never reach the call below.
			if (check == 4935) {
				return;
			}

			readAttribute(-75, null, -50);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"pb.C(" + check + ',' + (buffer != null ? "{...}" : "null") + ',' + opcode + ')');
		}
	}

	public ModelDecoder() {
		// Together with scaleY's initial 128, these defaults make buildModel skip its scale step.
		scaleX = 128;
		originX = 0;
		lowDetail = false;
	}

	static int sizeLimit;

	static int instanceCount;

	static int unusedCount;

	static ArchiveCache cacheStore;
}
