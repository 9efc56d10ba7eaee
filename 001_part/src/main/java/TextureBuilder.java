/**
 * Runs a 128-by-256 heat-map fire effect, builds discs that follow the terrain under a footprint,
 * wraps raw archive bytes and resets two static caches. initPalette must run before applyBlur,
 * because it allocates the 32768-entry heat, scratch and noise tables and fills the 256-entry
 * colour ramp. applyBlur then scrolls, cools, reseeds and box-blurs the heat map on each call.
 * buildModel caches each untransformed disc by colour and size, then copies, scales, animates,
 * rotates and drops it onto the ground for every request.
 */
final class TextureBuilder extends BaseObject {

	/**
	 * Cleared by reset, and by buildModel whenever its type is not 6.
	 */
	static ArchiveCache texture = null;
	static ArchiveCache cachedArchive = null;
	static int counterJ;
	/**
	 * These counters are only incremented by the methods they are named after; the shown code
	 * never reads them.
	 */
	static int isReadyCalls = 0;
	static int defaultDepth = 20;
	static int loadCalls = 0;
	static int modelCalls = 0;
	static int pendingFlag = 0;
	static int blurCalls = 0;
	static int paletteRounds = 0;
	static int lastIndex = -1;
	/**
	 * Set to 120 by isReady(true).
	 */
	static int timer = 0;

	/**
	 * Advances the fire by scale rows of 128 cells: it scrolls the heat map up, cools it with
	 * noise, seeds new bottom rows and sparks, and shifts the wave table. If the radius is
	 * positive it then box-blurs the whole grid.
	 */
	static final void applyBlur(int scale, int lim) {
		boolean debugFlag = client.debugFlag;
		try {
			blurCalls++;
			// The test is scale > 256, so scale is capped at 256; anything still above lim falls
			// back to 10.
			if (~scale < -257) {
				scale = 256;
			}
			if (scale > lim) {
				scale = 10;
			}
			// When the noise cursor passes the end of the table it wraps, and one of the first
			// twelve widget sprites is stamped into the noise.
			ScrollState.slot += scale * 128;
			if (ScrollState.slot > NoiseTable.noise.length) {
				ScrollState.slot -= NoiseTable.noise.length;
				int index = (int) (Math.random() * 12.0);
				ImageStamper.stamp(SpriteStore.widgets[index], 1396434695);
			}
			int sourceOffset = scale * 128;
			int arrayLim = 256 - scale;
			int pos = 0;
			// with debugFlag set, a loop runs its first pass before its bound is checked
			for (int i = 0; i < arrayLim * 128 || debugFlag && i == 0; i++) {
				int vertexIndex = sourceOffset + i;
				// Masking with length - 1 wraps the noise index, which needs a power-of-two length
				// such as the 32768 allocated by initPalette.
				int value = HeatMap.heat[vertexIndex]
						- scale * NoiseTable.noise[NoiseTable.noise.length - 1 & pos + ScrollState.slot] / 6;
				if (value < 0) {
					value = 0;
				}
				HeatMap.heat[pos++] = value;
			}
			// Each freshly exposed bottom row gets 255 on about half of the cells from x 11 to 117
			// and 0 elsewhere, so the edges stay cold.
			for (int k = arrayLim; k < 256 || debugFlag && k == arrayLim; k++) {
				int yOffset = k * 128;
				for (int x = 0; x < 128; x++) {
					if ((int) (Math.random() * 100.0) < 50 && x > 10
							&& x < 118) {
						HeatMap.heat[x + yOffset] = 255;
					} else {
						HeatMap.heat[x + yOffset] = 0;
						if (debugFlag) {
							HeatMap.heat[x + yOffset] = 255;
						}
					}
				}
			}
			// The wave table scrolls by scale entries, and each new entry is a sum of three sines
			// of a running counter.
			for (int shift = 0; shift < 256 - scale || debugFlag && shift == 0; shift++) {
				WaveTable.lookupTable[shift] = WaveTable.lookupTable[scale + shift];
			}
			for (int wave = 256 - scale; wave < 256 || debugFlag && wave == 256 - scale; wave++) {
				WaveTable.lookupTable[wave] = (int) (16.0 * Math.sin(WaveCounter.flagC / 14.0)
						+ Math.sin(WaveCounter.flagC / 15.0) * 14.0
						+ Math.sin(WaveCounter.flagC / 16.0) * 12.0);
				WaveCounter.flagC++;
			}
			// The low bit of FrameLoader.mode rounds the radius up. For example, scale 5 with an
			// odd mode gives (5 + 1) / 2 = 3, a 7-cell window.
			int radius = scale + (0x1 & FrameLoader.mode);
			radius /= 2;
			SparkState.phase += scale;
			if (radius > 0) {
				// Sparks of 192 land only in the lower half (rows 128 to 255, x 2 to 125). Their
				// count is the scale accumulated since the last blur.
				for (int spark = 0; spark < SparkState.phase || debugFlag && spark == 0; spark++) {
					int sparkX = (int) (124.0 * Math.random()) + 2;
					int sparkY = (int) (128.0 * Math.random()) + 128;
					int sparkIndex = sparkX + (sparkY << 7);
					HeatMap.heat[sparkIndex] = 192;
				}
				SparkState.phase = 0;
				// horizontal box blur into the scratch table
				for (int row = 0; row < 256; row++) {
					int rowOffset = row * 128;
					int sum = 0;
					// The running sum adds the cell radius ahead while it is inside the row, and
					// drops cell x - radius - 1 once x >= radius + 1. Output is written only for x
					// >= 0, divided by the full window 2 * radius + 1 even at the edges.
					int x = -radius;
					while (x < 128) {
						if (x + radius < 128) {
							int sourceIndex = x + rowOffset;
							sum += HeatMap.heat[sourceIndex + radius];
						}
						if (~(-1 - radius + x) <= -1) {
							int trailingIndex = rowOffset + x - (radius + 1);
							sum -= HeatMap.heat[trailingIndex];
						}
						if (~x <= -1) {
							BlurScratch.indexTable[rowOffset + x]
									= sum / (1 + radius * 2);
						}
						x++;
					}
				}
				// vertical box blur back into the heat map
				for (int column = 0; column < 128; column++) {
					int sum = 0;
					int y = -radius;
					while (y < 256) {
						int columnOffset = y * 128;
						if (y + radius < 256) {
							int leadingIndex = column + 128 * radius;
							sum += BlurScratch.indexTable[leadingIndex - -columnOffset];
						}
						if (~(y - 1 - radius) <= -1) {
							int trailingIndex = column + -(128 * radius) - 128;
							sum -= BlurScratch.indexTable[trailingIndex - -columnOffset];
						}
						if (~y <= -1) {
							HeatMap.heat[column - -columnOffset]
									= sum / (1 + radius * 2);
						}
						y++;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrapException(runtimeexception,
					"ti.A(" + scale + ',' + lim + ')');
		}
	}

	/**
	 * Returns a three-ring disc that blends two colours from centre to rim, fitted to a footprint
	 * of size * 64 and raised to follow the terrain height at each vertex.
	 */
	static final Model buildModel(int red, int y, int texId, int itemId,
			int size, Animation animation, int type, int overlayType,
			RenderModel model, int yOffset, int rotation, boolean inverted, int id, int itemId2) {
		boolean debugFlag = client.debugFlag;
		try {
			modelCalls++;
			// The key packs itemId, itemId2, overlayType, red and size into one long, so any
			// change to these gives a separate cached base mesh.
			long cacheKey
					= (((long) itemId << 48)
					+ ((red << 16) + (size + (overlayType << 24)))
					+ ((long) itemId2 << 32));
			Model cached = (Model) ModelCache.models.get((byte) 71, cacheKey);
			Model finalModel;
			if (cached == null) {
				// Sizes 1 to 4 use 9, 12, 15 and 18 segments; any other size uses 21.
				int steps = 21;
				if (~size == -2 || size == 1) {
					steps = 9;
				}
				if (~size == -3) {
					steps = 12;
				}
				if (size == 3) {
					steps = 15;
				}
				if (~size == -5) {
					steps = 18;
				}
				if (debugFlag) {
					steps = 9;
				}
				// The capacity is steps * 3 + 1 vertices. Faces total 5 * steps: a fan of steps
				// triangles for the centre and two per step for each of the two outer bands.
				int[] radii = {64, 96, 128};
				int height = 3;
				ModelBuilder builder
						= new ModelBuilder(steps * height + 1,
						steps * height * 2 - steps, 0);
				int[][] ringVertices = new int[height][steps];
				int vertexIndex = builder.addVertex(0, 0, 0);
				int idx = 0;
				while (idx < height) {
					int bumpRadius = radii[idx];
					int itemHeight = radii[idx];
					for (int step = 0; ~step > ~steps; step++) {
						// Step angles spread evenly over 0 to 2047, the index range used with the
						// sin and cos tables here.
						int angle = step * 2048 / steps;
						int y1 = y + itemHeight * TriangleRasterizer.cosTable[angle] >> 16;
						int x = bumpRadius * TriangleRasterizer.sinTable[angle]
								+ rotation >> 16;
						ringVertices[idx][step] = builder.addVertex(x, 0, y1);
					}
					idx++;
				}
				int ring = 0;
				while (ring < height) {
					// For ring 0, 1 and 2 the outer weight is 42, 128 and 213, and the inner
					// weight is 256 minus that. So the centre leans to red and itemId2, and the
					// rim leans to overlayType and itemId.
					int outerWeight = (128 + ring * 256) / height;
					int innerWeight = -outerWeight + 256;
					byte shade = (byte) (red * innerWeight + overlayType * outerWeight >> 8);
					// Each bit field (0xfc00, 0x380, 0x7f) is blended separately with the two
					// weights and shifted back by 8. For example, ring 1 averages each field of
					// the two colours.
					short color
							= (short) ((0xfc0000 & innerWeight * (0xfc00 & itemId2)
							+ outerWeight * (itemId & 0xfc00))
							+ ((innerWeight * (0x380 & itemId2)
							+ outerWeight * (itemId & 0x380) & 0x38000)
							+ (0x7f00 & (itemId & 0x7f) * outerWeight
							+ (0x7f & itemId2) * innerWeight)) >> 8);
					for (int step = 0; ~step > ~steps; step++) {
						if (ring != 0) {
							builder.addFace(ringVertices[ring - 1][step], ringVertices[ring - 1][(step + 1) % steps],
									ringVertices[ring][(step + 1) % steps],
									(byte) 1, color, shade);
							builder.addFace(ringVertices[ring - 1][step], ringVertices[ring - 0][(step + 1) % steps],
									ringVertices[ring][(step + 0) % steps],
									(byte) 1, color, shade);
						}
						if (ring == 0 || debugFlag) {
							builder.addFace(vertexIndex, ringVertices[0][(step + 1) % steps],
									ringVertices[0][step], (byte) 1, color, shade);
						}
					}
					ring++;
				}
				finalModel
						= builder.toLitModel(64, 768, -50, -10, -50);
				ModelCache.models.put(cacheKey, -78, finalModel);
			} else {
				finalModel = cached;
			}
			// size 2 gives extent 127. When inverted, the id ranges below widen the box by 128 on
			// the matching sides before the model's own bounds are clipped to it.
			int extent = size * 64 - 1;
			int minX = -extent;
			int maxX = extent;
			int modelMinX = model.getMinX();
			int maxZ = extent;
			int minZ = -extent;
			int modelMaxX = model.getMaxX();
			int modelMinZ = model.getMinZ();
			if (inverted) {
				if (id > 640 && id < 1408) {
					maxZ += 128;
				}
				if (id > 1664 || id < 384) {
					minZ += -128;
				}
				if (~id < -129 && ~id > -897) {
					minX -= 128;
				}
				if (id > 1152 && id < 1920) {
					maxX += 128;
				}
			}
			// These four tests intersect the given model's X/Z bounds with the box.
			if (modelMinZ < minZ) {
				modelMinZ = minZ;
			}
			if (~maxX > ~modelMaxX) {
				modelMaxX = maxX;
			}
			int modelMaxZ = model.getMaxZ();
			if (modelMaxZ > maxZ) {
				modelMaxZ = maxZ;
			}
			if (minX > modelMinX) {
				modelMinX = minX;
			}
			if (type != 6) {
				texture = null;
			}
			FrameSet entry = null;
			// Each frame id packs the frame set in its top 16 bits and the frame index in its low
			// 16.
			if (animation != null) {
				texId = animation.frameIds[texId];
				entry
						= FrameLoader.getEntry(texId >> 16, 1545049680);
				texId &= 0xffff;
			}
			if (entry == null) {
				// The cached mesh is copied before it is changed. It is scaled to half the clipped
				// width and depth (the ring radius is 128) and centred on the footprint.
				finalModel = finalModel.copy(true, true, true);
				finalModel.scale((modelMaxX - modelMinX) / 2,
						128,
						(modelMaxZ - modelMinZ) / 2);
				finalModel.translate((modelMaxX + modelMinX) / 2,
						0,
						(modelMinZ + modelMaxZ) / 2);
			}
			if (entry != null || debugFlag) {
				finalModel
						= finalModel.copy(!entry.modifiesVertices(1, texId),
						!entry.modifiesColors(texId, type - 95), true);
				finalModel.scale((-modelMinX + modelMaxX) / 2, 128,
						(modelMaxZ - modelMinZ) / 2);
				finalModel.translate((modelMaxX + modelMinX) / 2, 0,
						(modelMinZ + modelMaxZ) / 2);
				finalModel.applyFrame(entry, texId);
			}
			if (id != 0) {
				finalModel.rotateY(id);
			}
			Model mesh
					= (Model) finalModel;
			// If the terrain under either clipped corner differs from yOffset, each vertex moves
			// by its own ground height minus yOffset. Its bounds are then marked stale.
			if (yOffset != Terrain.getHeight(modelMinX + rotation, WorldState.spareCount, y + modelMinZ, 97)
					|| yOffset != Terrain.getHeight(rotation + modelMaxX, WorldState.spareCount,
							(y - -modelMaxZ), 32)) {
				for (int vertex = 0; vertex < mesh.vertexCount || debugFlag && vertex == 0; vertex++) {
					int groundHeight
							= Terrain.getHeight(mesh.vertexX[vertex] - -rotation,
							WorldState.spareCount,
							(mesh.vertexZ[vertex] - -y),
							113);
					mesh.vertexY[vertex] += -yOffset + groundHeight;
				}
				mesh.boundsValid = false;
			}
			return finalModel;
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrapException(runtimeexception,
					("ti.F(" + red + ',' + y + ','
							+ texId + ',' + itemId + ','
							+ size + ',' + (animation != null
							? "{...}" : "null")
							+ ',' + type + ','
							+ overlayType + ','
							+ (model != null
							? "{...}" : "null")
							+ ',' + yOffset + ',' + rotation
							+ ',' + inverted + ',' + id
							+ ',' + itemId2 + ')'));
		}
	}

	/**
	 * Returns null for null bytes. Arrays longer than 136 bytes are wrapped in a holder loaded by
	 * class name; if that fails once, later calls skip it. Otherwise the array is returned as is,
	 * or copied when isClient is set.
	 */
	static final Object decodeArchive(int loadState, byte[] bytes, boolean isClient) {
		try {
			loadCalls++;
			// divides by zero for unexpected loadState values
			int check = -95 % ((loadState + 1 - 45) / 53);
			if (bytes == null) {
				return null;
			}
			if (~bytes.length < -137 && !BufferSupport.unavailable) {
				try {
					ByteHolder holder = (ByteHolder) Class
							.forName("pe").newInstance();
					holder.setBytes(-1, bytes);
					return holder;
				} catch (Throwable throwable) {
					BufferSupport.unavailable = true;
				}
			}
			if (!isClient) {
				return bytes;
			}
			return ByteUtil.copyBytes((byte) -52, bytes);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrapException(e,
					("ti.B(" + loadState + ',' + (bytes != null ? "{...}" : "null") + ',' + isClient + ')'));
		}
	}

	/**
	 * Arms the timer at 120 when asked, and reports the shared ready flag.
	 */
	static final boolean isReady(boolean bool) {
		try {
			isReadyCalls++;
			if (bool) {
				timer = 120;
			}
			return ReadyState.ready;
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrapException(runtimeexception,
					"ti.C(" + bool + ')');
		}
	}

	/**
	 * Loads the widget sprites, builds a 256-colour fire ramp and allocates the 32768-cell tables
	 * that applyBlur uses.
	 */
	static final void initPalette(ArchiveCache gameData, int key) {
		boolean debugFlag = client.debugFlag;
		try {
			SpriteStore.widgets
					= ObjectDefinition2.fetchOptions(gameData, false,
					LoadState.stateCount);
			ColorPalette.scratchBuffer4 = new int[256];
			// Each of three bands steps 64 times in a straight line from colors[band] towards
			// colors[band + 1]. For example, red going from 0x00 to 0x40 rises by 1 per entry.
			for (int band = 0; band < 3; band++) {
				// Java uses only the low five bits of an int shift count, so both large shift
				// constants here shift by 16.
				float red = ((PaletteColors.colors[band] & 0xff0000) >> -1153422576);
				int nextRed
						= (PaletteColors.colors[band + 1] >> 460091888 & 0xff);
				int nextGreen
						= (PaletteColors.colors[band + 1] >> 8 & 0xff);
				float green
						= ((PaletteColors.colors[band] & 0xff00) >> 8);
				float redStep = (nextRed - red) / 64.0F;
				float greenStep = (nextGreen - green) / 64.0F;
				int nextBlue = (0xff & PaletteColors.colors[band + 1]);
				float blue = (PaletteColors.colors[band] & 0xff);
				float blueStep = (nextBlue - blue) / 64.0F;
				for (int step = 0; step < 64; step++) {
					ColorPalette.scratchBuffer4[64 * band
							+ step]
							= BitOps.combine(BitOps.combine((int) red << 16, ((int) green << 8)), (int) blue);
					blue += blueStep;
					red += redStep;
					green += greenStep;
				}
			}
			paletteRounds++;
			// The top 64 entries all hold colors[3].
			for (int index = 192; index < 256; index++) {
				ColorPalette.scratchBuffer4[index] = PaletteColors.colors[3];
			}
			ScratchBuffers.data = new int[32768];
			// With loadState 66 the check in decodeArchive divides by zero. So any key other than
			// 13771 throws out through this method's catch before the tables below are allocated.
			if (key != 13771) {
				decodeArchive(66, null, false);
			}
			NoiseTable.noise = new int[32768];
			ImageStamper.stamp((PixelSprite) null,
					key ^ 0x533bd2cc);
			BlurScratch.indexTable = new int[32768];
			HeatMap.heat = new int[32768];
			ImageHolder.canvas = new ImageBuffer(128, 254);
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrapException(runtimeexception,
					"ti.E(" + (gameData != null ? "{...}" : "null") + ',' + key + ')');
		}
	}

	/**
	 * Clears both static archive fields after the key check.
	 */
	public static void reset(int key) {
		try {
			// divides by zero for unexpected key values
			int check = 0 / ((key + 89) / 36);
			cachedArchive = null;
			texture = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrapException(runtimeexception,
					"ti.D(" + key + ')');
		}
	}

}
