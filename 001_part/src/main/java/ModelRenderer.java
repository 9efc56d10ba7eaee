/*
 * Static helpers for scene drawing and lookup: a bounded random draw, a projector that rotates a
 * TileOverlay's vertices into camera space and rasterises its visible triangles through
 * TriangleRasterizer, cache pruning, a colour-frame expander and a search over
 * DrawCounter.entries. The methods share nothing beyond the static counters and flags declared
 * here. Methods with a try block rethrow any RuntimeException through PacketBuffer.wrapException,
 * tagged with the method and its arguments.
 */
import java.util.Random;

final class ModelRenderer extends LightSprite {

	static int lookupCount;
	static int flushCount;
	static int mode = -1;
	static int sceneCounter;
	static boolean cacheMissed;
	static int[] tableData;
	static int randomUseCount;
	static String storagePrefix = "flash3:";
	static int loadCount;

	/**
	 * A bound of zero or less throws IllegalArgumentException. A bound that
	 * ModelLoaderCache.isPowerOfTwo accepts takes a multiply-shift path; any other bound takes a
	 * rejection loop.
	 */
	final static int randomInRange(Random random, byte b, int i) {
		try {
			randomUseCount++;
			if (i <= 0) {
				throw new IllegalArgumentException();
			}
			if (ModelLoaderCache.isPowerOfTwo((byte) 72, i)) {
				// A long shift count is taken mod 64, so 2091680928 shifts by 32. The result is i
				// times the unsigned 32-bit draw divided by 2^32, which lies in [0, i); for i = 8
				// and a draw of 0x80000000 it is 4.
				return (int) ((long) i * (random.nextInt() & 0xffffffffL) >> 2091680928);
			}
			int unused = -61 / ((61 - b) / 35);
			// limit wraps to 2^31 - (2^32 % i), so only the top (2^32 % i) int values are redrawn
			// and the number of accepted values is a multiple of i. For i = 3 the remainder is 1,
			// so only Integer.MAX_VALUE is redrawn.
			int limit = Integer.MIN_VALUE + -(int) (4294967296L % i);
			int value;
			do {
				value = random.nextInt();
			} while (value >= limit);
			return PathTask.computeIndex(i, true, value);
		} catch (RuntimeException re) {
			throw PacketBuffer.wrapException(re, "n.E(" + (random != null ? "{...}" : "null") + ',' + b + ',' + i + ')');
		}
	}

	/**
	 * Rotates every vertex about the camera origin in 16.16 fixed point and projects it with a
	 * focal length of 512 (the << 9) around the rasteriser centre, then draws each front-facing
	 * face. With skipFaces set, projection and the hover test still run but nothing is drawn.
	 */
	final static void renderModel(TileOverlay overlay, int rotX, int rotZ, int rotY, int rotYDegrees, int tileX, int tileY, boolean skipFaces) {
		int vertexCount = overlay.vertexX.length;
		for (int v = 0; v < vertexCount; v++) {
			int dx = overlay.vertexX[v] - CameraState.originX;
			int dz = overlay.vertexZ[v] - Scene2.originZ;
			int dy = overlay.vertexY[v] - ViewState.originY;
			int rotA = dy * rotY + dx * rotYDegrees >> 16;
			int rotB = dy * rotYDegrees - dx * rotY >> 16;
			dx = rotA;
			rotA = rotB;
			rotB = dz * rotZ - rotA * rotX >> 16;
			dz = dz * rotX + rotA * rotZ >> 16;
			// A vertex closer than 50 depth units abandons the whole overlay, leaving the
			// projection arrays partly written and no face drawn.
			if (dz < 50)
				return;
			// Camera-space coordinates are stored only for textured overlays, because only the
			// textured path reads camX, camY and camZ.
			if (overlay.textureIds != null) {
				TileOverlay.camX[v] = dx;
				TileOverlay.camY[v] = rotB;
				TileOverlay.camZ[v] = dz;
			}
			TileOverlay.projX[v] = TriangleRasterizer.centerX + (dx << 9) / dz;
			TileOverlay.projY[v] = TriangleRasterizer.centerY + (rotB << 9) / dz;
		}

		TriangleRasterizer.fadeAlpha = 0;
		int faceCount = overlay.faceA.length;
		for (int face = 0; face < faceCount; face++) {
			int vertexA = overlay.faceA[face];
			int vertexB = overlay.faceB[face];
			int vertexC = overlay.faceC[face];
			int xA = TileOverlay.projX[vertexA];
			int xB = TileOverlay.projX[vertexB];
			int xC = TileOverlay.projX[vertexC];
			int yA = TileOverlay.projY[vertexA];
			int yB = TileOverlay.projY[vertexB];
			int yC = TileOverlay.projY[vertexC];
			// The sign of this 2D cross product gives the winding of the projected triangle. Only
			// positive winding counts as front-facing, so back faces are neither hit-tested nor
			// drawn.
			if ((xA - xB) * (yC - yB) - (yA - yB) * (xC - xB) > 0) {
				// When the rasteriser centre offset by LayoutUtil.flagB and
				// TileMarker.sequenceCounter falls inside the triangle, the tile coordinates are
				// recorded in Names.hoveredX and ToneFilter.mode.
				if (TerrainRenderer2.initialised && PlayerName.containsPoint(LayoutUtil.flagB + TriangleRasterizer.centerX, TileMarker.sequenceCounter + TriangleRasterizer.centerY, yA, yB, yC, xA, xB, xC)) {
					Names.hoveredX = tileX;
					ToneFilter.mode = tileY;
				}
				if (!skipFaces) {
					TriangleRasterizer.clipping = false;
					// Clipping is switched on only when some projected x lies below 0 or above
					// clipWidth.
					if (xA < 0 || xB < 0 || xC < 0 || xA > TriangleRasterizer.clipWidth || xB > TriangleRasterizer.clipWidth || xC > TriangleRasterizer.clipWidth)
						TriangleRasterizer.clipping = true;
					// Faces with no texture array or texture id -1 get a plain shaded triangle,
					// and a first colour of 12345678 marks a face that is not drawn at all.
					if (overlay.textureIds != null && overlay.textureIds[face] != -1)
						if (FileStore.ready) {
							// With shared vertices, every face takes its texture basis from
							// camera-space vertices 0, 1 and 3 rather than from its own corners.
							if (overlay.sharedVertices) {
								TriangleRasterizer.drawTexturedTriangleAffine(yA, yB, yC, xA, xB, xC, overlay.faceColorA[face], overlay.faceColorB[face], overlay.faceColorC[face], TileOverlay.camX[0], TileOverlay.camX[1], TileOverlay.camX[3], TileOverlay.camY[0], TileOverlay.camY[1], TileOverlay.camY[3], TileOverlay.camZ[0], TileOverlay.camZ[1], TileOverlay.camZ[3], overlay.textureIds[face]);
							} else {
								TriangleRasterizer.drawTexturedTriangleAffine(yA, yB, yC, xA, xB, xC, overlay.faceColorA[face], overlay.faceColorB[face], overlay.faceColorC[face], TileOverlay.camX[vertexA], TileOverlay.camX[vertexB], TileOverlay.camX[vertexC], TileOverlay.camY[vertexA], TileOverlay.camY[vertexB], TileOverlay.camY[vertexC], TileOverlay.camZ[vertexA], TileOverlay.camZ[vertexB], TileOverlay.camZ[vertexC], overlay.textureIds[face]);
							}
						} else {
							// Without FileStore.ready the texture is replaced by its average
							// colour, combined with each corner's shade through
							// TileRenderer2.scaleAlpha.
							int averageColour = TriangleRasterizer.textureSource.getAverageColour(64, overlay.textureIds[face]);
							TriangleRasterizer.drawShadedTriangle(yA, yB, yC, xA, xB, xC, TileRenderer2.scaleAlpha(averageColour, overlay.faceColorA[face]), TileRenderer2.scaleAlpha(averageColour, overlay.faceColorB[face]), TileRenderer2.scaleAlpha(averageColour, overlay.faceColorC[face]));
						}
					else if (overlay.faceColorA[face] != 12345678)
						TriangleRasterizer.drawShadedTriangle(yA, yB, yC, xA, xB, xC, overlay.faceColorA[face], overlay.faceColorB[face], overlay.faceColorC[face]);
				}
			}
		}
	}

	/**
	 * Both caches are pruned with the same argument i, and mode is set to -92 only when bool is
	 * false.
	 */
	final static void resetCaches(int i, boolean bool) {
		try {
			ObjectCaches.cache.prune(i, (byte) 70);
			DataTable.cache.prune(i, (byte) 115);
			flushCount++;
			if (bool) {
				return;
			}
			mode = -92;
		} catch (RuntimeException re) {
			throw PacketBuffer.wrapException(re, "n.D(" + i + ',' + bool + ')');
		}
	}

	public static void clearTables(byte b) {
		try {
			tableData = null;
			int unused = -48 % ((b - 50) / 43);
			storagePrefix = null;
		} catch (RuntimeException re) {
			throw PacketBuffer.wrapException(re, "n.F(" + b + ')');
		}
	}

	/**
	 * A null sprite counts as free. Otherwise the call goes to ModelNode.placeLocation with the
	 * centre coordinates z * 128 + 64 * normalX and msTimeout * 128 + 64 * normalY, so z = 3 and
	 * normalX = 1 give 448.
	 */
	final static boolean isSpaceFree(int nodeId, int z, int msTimeout, int width, int normalX, int normalY, AppHost sprite, int normalZ, long millis) {
		if (sprite == null) return true;

		return ModelNode.placeLocation(nodeId, z, msTimeout, normalX, normalY, z * 128 + 64 * normalX, msTimeout * 128 + 64 * normalY, width, sprite, normalZ, false, millis);
	}

	/**
	 * Fetches the three-row slot for width from colourBuffer and refills it from frameData only
	 * while the buffer is dirty and ensureFrames(-1) succeeds; otherwise the slot is returned as
	 * it stands. Any index other than 1 sets mode to 66.
	 */
	final int[][] getColourPixels(int index, int width) {
		boolean newDebug = client.debugFlag;
		int frameIndex;
		try {
			if (index != 1) {
				mode = 66;
			}
			int[][] dst =  colourBuffer.getSlot(width, 65535);
			if (colourBuffer.dirty && ensureFrames(-1)) {
				// start is an offset of (width % frameScale) * frameScale into frameData, and
				// frameIndex % frameCount wraps reads within frameCount entries from there,
				// repeating them when TextureGrid.limit is larger.
				int start = (width % frameScale) * frameScale;
					int[] tempColourBlue = dst[2];
					int[] tempColourGreen = dst[1];
					int[] tempColourRed = dst[0];
					frameIndex = 0;
				boolean next = false;
				if(newDebug)
				{
					next = true;
				} else
					next = false;
				while (next || frameIndex < TextureGrid.limit)
				{
					next = false;
					int oldColour = frameData[frameIndex % frameCount + start];
					// An int shift count is taken mod 32, so << 36 is << 4 before the 0xff0 mask.
					// The 0xff00 and 0xff0000 masks are shifted right by 4 and 12, which places
					// each of the three colour bytes under the same 0xff0 window.
					tempColourBlue[frameIndex] = BitMask.and(0xff0, oldColour << 36);
					tempColourGreen[frameIndex] = BitMask.and(0xff00, oldColour) >> 4;
					tempColourRed[frameIndex] = BitMask.and(0xff0000, oldColour) >> 12;
					frameIndex++;
				}
			}
			loadCount++;
			return dst;
		} catch (RuntimeException re) {
			throw PacketBuffer.wrapException(re, "n.C(" + index + ',' + width + ')');
		}
	}

	/**
	 * Walks DrawCounter.entries from its first node and returns the first active node for which
	 * matches(priority, (byte) -118, key) holds. An empty list or no match returns null, and with
	 * forward set a miss also sets cacheMissed.
	 */
	final static Chat findReadyNode(int key, int priority, boolean forward) {
		boolean newDebug = client.debugFlag;
		Chat node;
		try {
			sceneCounter++;
			node = (Chat) DrawCounter.entries.firstNode((byte) -117);
			boolean next = false;
			if(newDebug)
			{
				next = true;
			} else
				next = false;
			while(next || node != null)
			{
				next = false;
				if (node.active && node.matches(priority, (byte) -118, key))
					return node;
				node = (Chat) DrawCounter.entries.nextNode((byte) -13);
			}
		} catch (RuntimeException re) {
			throw PacketBuffer.wrapException(re, "n.G(" + key + ',' + priority + ',' + forward + ')');
		}
		if (forward)
			cacheMissed = true;
		return null;
	}

	public ModelRenderer() {}
}
