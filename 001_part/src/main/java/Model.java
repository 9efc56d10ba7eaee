/**
 * Holds a triangle mesh with per-face lit colors and draws it through TriangleRasterizer. Vertices
 * are rotated and translated into view space, then projected with a 512 scale. Faces are culled,
 * bucketed by average depth and drawn back to front. Projection and sorting share static scratch
 * arrays sized for 4096 entries, so only one draw can use them at a time. The constructors either
 * light a ModelData2 into packed colors or concatenate several models. Geometry edits mark the
 * cached bounds stale so the getters recompute them lazily, while HSL edits only take effect after
 * flushPending.
 */
final class Model extends RenderModel {

	/**
	 * Target model reused by copyIntoPoolA. Each call overwrites it, so an earlier result from the
	 * same pool stops being valid.
	 */
	private static Model poolModelA = new Model();
	private static Model poolModelB = new Model();
	/**
	 * Pool A color, alpha and HSL buffers start at length 1 and are replaced by arrays of
	 * faceCount + 100 when a larger model is copied. They never shrink.
	 */
	private static int[] poolAColorB = new int[1];
	private static int[] poolAColorC = new int[1];
	private static int[] poolAColorA = new int[1];
	private static byte[] poolAAlpha = new byte[1];
	private static short[] poolAHsl = new short[1];
	/**
	 * Pool B and pool C buffers are created in the static block with the same length-1 start as
	 * pool A.
	 */
	private static int[] poolBColorA;
	private static byte[] poolBAlpha;
	private static short[] poolBHsl;
	private static int[] poolBColorC;
	private static int[] poolBColorB;
	private static Model poolModelC;
	/**
	 * Per-vertex view-space coordinates. They are written only when textures or near-plane
	 * clipping need them, and are read by drawClippedFace and the textured draw calls.
	 */
	private static int[] viewX;
	private static byte[] poolCAlpha;
	private static short[] poolCHsl;
	private static int[] poolCColorA;
	private static int[] poolCColorB;
	private static int[] poolCColorC;
	/**
	 * Per face: true when the face has a vertex closer than depth 50 and faces the camera, so
	 * drawFace sends it through drawClippedFace instead of using projected points.
	 */
	private static boolean[] faceCulled;
	/**
	 * Per face: true when any projected x lies outside 0..clipWidth. The value is copied into
	 * TriangleRasterizer.clipping before the face is drawn.
	 */
	private static boolean[] faceClipped;
	/**
	 * Projected screen coordinates per vertex. screenX holds -5000 for a vertex that was not
	 * projected because it is nearer than depth 50.
	 */
	private static int[] screenX;
	private static int[] screenY;
	/**
	 * Vertex depth minus the depth of the model origin. sortAndDrawFaces adds a bias to this value
	 * to turn it into a bucket index.
	 */
	private static int[] vertexDepth;
	private static int[] deferredFaces;
	private static int[] viewZ;
	private static int[] viewY;
	/**
	 * Chooses between sorting faces by key and depth buckets. The static block allocates only the
	 * arrays for the scheme chosen at class load, so the value must not change afterwards.
	 */
	private static boolean legacyBucketing;
	/**
	 * Face count per depth bucket (1600 buckets). A value above 64 no longer counts faces: it
	 * means the bucket's first 64 slots are full and its overflow list index is value - 65.
	 */
	private static int[] tileFaceCount;
	/**
	 * Up to 64 face indices per depth bucket. The valid length is limited by tileFaceCount, so the
	 * contents are never cleared.
	 */
	private static int[][] tileFaces;
	/**
	 * Number of overflow lists handed out during the current sort. It is reset per model and
	 * capped at 32.
	 */
	private static int extraBucketCount = 0;
	/**
	 * 32 overflow lists of 512 faces each, with their fill counts, shared by all buckets within
	 * one sort.
	 */
	private static int[] overflowCounts;
	private static int[][] overflowFaces;
	/**
	 * Legacy-scheme arrays: the average depth of each kept face, and that face's index at the same
	 * position.
	 */
	private static int[] faceDepthKeys;
	private static int[] faceOrder;
	/**
	 * Per face type (0..11): how many faces were collected, and their indices in back-to-front
	 * order.
	 */
	private static int[] bucketCount;
	private static int[][] buckets;
	/**
	 * Depth of each type 10 face (A) and type 11 face (B), stored at the same slot as the face in
	 * buckets[10] or buckets[11].
	 */
	private static int[] bucketDepthA;
	private static int[] bucketDepthB;
	/**
	 * Sum of bucket depths per face type below 10. Dividing by the count gives the mean depth used
	 * to interleave types 10 and 11.
	 */
	private static int[] bucketWeight;
	/**
	 * Set by animateGroups mode 0 when the pivot came from averaging vertices. The next
	 * matrix-based mode 2 or 3 call maps the pivot through the matrix once and clears the flag.
	 */
	private static boolean centerPending = false;
	/**
	 * Scratch polygon from near-plane clipping. A clipped triangle yields at most 4 points, so
	 * capacity 10 is ample.
	 */
	private static int[] polyColor;
	private static int[] polyScreenX;
	private static int[] polyScreenY;


	/**
	 * Drops every pooled model and scratch array. Nothing in this class allocates them again, so
	 * draws and pooled copies after this call cannot work.
	 */
	public static void releaseBuffers() {
		poolModelA = null;
		poolAAlpha = null;
		poolAHsl = null;
		poolAColorA = null;
		poolAColorB = null;
		poolAColorC = null;
		poolModelB = null;
		poolBAlpha = null;
		poolBHsl = null;
		poolBColorA = null;
		poolBColorB = null;
		poolBColorC = null;
		poolModelC = null;
		poolCAlpha = null;
		poolCHsl = null;
		poolCColorA = null;
		poolCColorB = null;
		poolCColorC = null;
		faceCulled = null;
		faceClipped = null;
		screenX = null;
		screenY = null;
		vertexDepth = null;
		deferredFaces = null;
		viewX = null;
		viewZ = null;
		viewY = null;
		tileFaceCount = null;
		tileFaces = null;
		overflowCounts = null;
		overflowFaces = null;
		faceDepthKeys = null;
		faceOrder = null;
		bucketCount = null;
		buckets = null;
		bucketDepthA = null;
		bucketDepthB = null;
		bucketWeight = null;
		polyColor = null;
		polyScreenX = null;
		polyScreenY = null;
	}

	/**
	 * Number of live vertices. Pooled copies can have longer coordinate arrays, so loops must stop
	 * at vertexCount, not at the array length.
	 */
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	/**
	 * Number of live faces. Per-face arrays can be longer than this in pooled copies.
	 */
	private int faceCount;
	/**
	 * Indices of each face's three corners in the vertex arrays.
	 */
	private int[] faceVertexA;
	private int[] faceVertexB;
	private int[] faceVertexC;
	/**
	 * Per-face draw group 0..11 that sortAndDrawFaces uses to order faces. When null, faces are
	 * drawn purely by depth.
	 */
	private byte[] faceType;
	/**
	 * Per face: an index into textureVertexA/B/C, read as an unsigned byte, or -1 to map the
	 * texture on the face's own corners.
	 */
	private byte[] faceTextureSlot;
	/**
	 * Per-face texture id, or -1 for an untextured face. Null means the model has no textures at
	 * all.
	 */
	private short[] faceTexture;
	/**
	 * Base color packed as 6 hue bits (10..15), 3 saturation bits (7..9) and 7 lightness bits
	 * (0..6), as animate mode 7 unpacks it.
	 */
	private short[] faceHsl;
	/**
	 * Per-face value 0..255 passed to TriangleRasterizer.fadeAlpha. Null means 0 for every face.
	 */
	private byte[] faceAlpha;
	/**
	 * Draw group for every face when faceType is null. The merge constructor turns it into
	 * per-face types when the models' groups differ.
	 */
	private byte priority;
	/**
	 * Per-corner colors. For untextured faces, bits 17 and up hold the lighting level and the low
	 * bits hold the HSL with lightness applied. For textured faces they hold lightness only.
	 * faceColorC of -1 marks a flat face drawn from A alone, and -2 marks a face that is never
	 * drawn.
	 */
	private int[] faceColorA;
	private int[] faceColorB;
	private int[] faceColorC;
	/**
	 * Set when faceHsl changed through animate mode 7. flushPending rebuilds the packed colors and
	 * clears it.
	 */
	private boolean recolorPending = false;
	private int textureCount;
	private int[] textureVertexA;
	private int[] textureVertexB;
	private int[] textureVertexC;
	/**
	 * Vertices at index baseVertexCount and above are extra vertices. Bounds ignore them, and
	 * terrain snapping range-checks each of them on its own.
	 */
	private int baseVertexCount;
	/**
	 * False after any change to vertices. Every bounds getter and every draw path recomputes the
	 * bounds first when it is false.
	 */
	boolean boundsValid = false;
	/**
	 * Axis bounds and radii over the base vertices, stored as shorts by computeBounds.
	 */
	private short maxX;
	private short radiusXZ;
	private short minZ;
	private short minX;
	private short minY;
	private short maxY;
	private short maxZ;
	private short radius;
	/**
	 * Per-vertex and per-face label bits, plus the group tables that list vertex or face indices.
	 * Animation uses them to pick which elements a transform touches.
	 */
	private short[] vertexLabels;
	private int[][] vertexGroups;
	private int[][] faceGroups;
	private short[] faceLabels;
	/**
	 * Animation pivot shared across all models. Mode 0 of animateGroups or animateAll sets it, and
	 * later mode 2 and 3 calls rotate or scale around it, even on another model.
	 */
	private static int pivotX;
	private static int pivotY;
	private static int pivotZ;

	/**
	 * Empty model with all arrays null. The pool models start like this, and copyInto fills them.
	 */
	public Model() {
		vertexCount = 0;
		recolorPending = false;
		boundsValid = false;
		priority = 0;
		faceCount = 0;
	}

	/**
	 * Like each bounds getter, computes the bounds first if they are stale.
	 */
	final int getRadiusXZ() {
		if (!boundsValid) {
			computeBounds();
		}
		return radiusXZ;
	}

	final int getMaxX() {
		if (!boundsValid) {
			computeBounds();
		}
		return maxX;
	}

	/**
	 * Resets the shared pivot to the origin, but only for models that have vertex groups.
	 * Otherwise it returns false and leaves the pivot as it was.
	 */
	final boolean prepareGroupCenter() {
		if (vertexGroups == null) {
			return false;
		}
		pivotX = 0;
		pivotY = 0;
		pivotZ = 0;
		return true;
	}

	/**
	 * Factors are in units of 128, so 128 keeps a size and 256 doubles it. The integer division
	 * truncates toward zero, e.g. -3 * 64 / 128 gives -1.
	 */
	final void scale(int scaleX, int scaleY, int scaleZ) {
		for (int index = 0; index < vertexCount; index++) {
			vertexX[index] = vertexX[index] * scaleX / 128;
			vertexY[index] = vertexY[index] * scaleY / 128;
			vertexZ[index] = vertexZ[index] * scaleZ / 128;
		}
		boundsValid = false;
	}

	/**
	 * Culls the model by its bounding radius against depth and screen limits, optionally records a
	 * pick hit, projects every vertex into the static arrays, then sorts and draws the faces. Trig
	 * values are 16-bit fixed point, removed with >> 16. yaw indexes the tables for a spin of the
	 * model about its vertical axis. The sine and cosine pairs rotate the origin and vertices into
	 * camera space.
	 */
	final void pickAndProject(int yaw, int sinYaw, int cosYaw, int sinPitch, int cosPitch,
			int originX, int originY, int originZ, long timestamp, int extra, DrawContext ctx) {
		if (!boundsValid) {
			computeBounds();
		}
		// Rotates the origin by the pitch pair, then by the yaw pair, to get the depth of the
		// model origin.
		int rotatedX = originZ * cosPitch - originX * sinPitch >> 16;
		int depth = originY * sinYaw + rotatedX * cosYaw >> 16;
		// nearDepth is the largest depth the bounding cylinder can reach and farDepth the
		// smallest, each extended by radiusXZ and the Y bounds.
		int nearDepth = depth + (radiusXZ * cosYaw + maxY * sinYaw >> 16);
		int farDepth = depth + (-radiusXZ * cosYaw + minY * sinYaw >> 16);
		// Skipped when even the deepest point is at depth 50 or less.
		if (nearDepth <= 50) {
			return;
		}
		// Skipped when the closest point is at depth 3500 or more.
		if (farDepth >= 3500) {
			return;
		}
		int rightX = originZ * sinPitch + originX * cosPitch >> 16;
		// Right edge of the radius, scaled by 512 before dividing by depth. For example, rightX
		// 100 and radiusXZ 50 give 150 << 9 = 76800, and dividing by depth 600 gives 128. If that
		// is at or left of ClipLeft.tickCount, the model is skipped. The next test mirrors this
		// against ClipRect.h.
		int rightMax = rightX + radiusXZ << 9;
		if (rightMax / nearDepth <= ClipLeft.tickCount) {
			return;
		}
		int rightMin = rightX - radiusXZ << 9;
		if (rightMin / nearDepth >= ClipRect.h) {
			return;
		}
		// The vertical tests repeat the same idea: the top and bottom projected extents are
		// compared with HuffmanCodec.spareCount and PercentBuffer.stateTag.
		int rotatedY = originY * cosYaw - rotatedX * sinYaw >> 16;
		int topMax = rotatedY + (radiusXZ * sinYaw + maxY * cosYaw >> 16) << 9;
		if (topMax / nearDepth <= HuffmanCodec.spareCount) {
			return;
		}
		int topMin = rotatedY + (-radiusXZ * sinYaw + minY * cosYaw >> 16) << 9;
		if (topMin / nearDepth >= PercentBuffer.stateTag) {
			return;
		}
		boolean clipped = false;
		// storeDepth is 0 only when the closest point is beyond depth 50 and there are no texture
		// vertices. Otherwise view coordinates are kept for clipping or texturing.
		int storeDepth = (farDepth > 50 ? 0 : 1) == 0 && textureCount <= 0 ? 0 : 1;
		int centerX = TriangleRasterizer.centerX;
		int centerY = TriangleRasterizer.centerY;
		int sinA = 0;
		int cosA = 0;
		// A zero yaw skips the spin, and sinA and cosA are never read.
		if (yaw != 0) {
			sinA = TriangleRasterizer.sinTable[yaw];
			cosA = TriangleRasterizer.cosTable[yaw];

		}
		boolean pending = false;
		// The pick test needs a positive timestamp, Bzip2State.pickingEnabled, and a positive
		// closest depth so the divisions below keep their sign.
		if (timestamp > 0L && Bzip2State.pickingEnabled && farDepth > 0) {
			int leftSx;
			int rightSx;
			// Divides each edge by whichever depth pushes it further out, depending on which side
			// of the view center the model sits. This widens the rough screen range.
			if (rightX > 0) {
				leftSx = rightMin / nearDepth;
				rightSx = rightMax / farDepth;
			} else {
				leftSx = rightMin / farDepth;
				rightSx = rightMax / nearDepth;
			}

			int topSy;
			int bottomSy;
			if (rotatedY > 0) {
				topSy = topMin / nearDepth;
				bottomSy = topMax / farDepth;
			} else {
				topSy = topMin / farDepth;
				bottomSy = topMax / nearDepth;
			}

			// Rough test: the point (AssetLoader.ready, TileMarker.sequenceCounter) must lie in
			// the widened range before the eight box corners are projected.
			if (AssetLoader.ready >= leftSx && AssetLoader.ready <= rightSx && TileMarker.sequenceCounter >= topSy && TileMarker.sequenceCounter <= bottomSy) {
				int minSx = 999999;
				int maxSx = -999999;
				int minSy = 999999;
				int maxSy = -999999;
				// The eight box corners: bit 0 of the index picks the X bound, bit 1 the Z bound
				// and bit 2 the Y bound.
				int[] cornerX = {minX, maxX, minX, maxX, minX, maxX, minX, maxX};
				int[] cornerZ = {minZ, minZ, maxZ, maxZ, minZ, minZ, maxZ, maxZ};
				int[] cornerY = {minY, minY, minY, minY, maxY, maxY, maxY, maxY};
				for (int corner = 0; corner < 8; corner++) {
					int cx = cornerX[corner];
					int cy = cornerY[corner];
					int cz = cornerZ[corner];
					if (yaw != 0) {
						int rx = cz * sinA + cx * cosA >> 16;
						cz = cz * cosA - cx * sinA >> 16;
						cx = rx;
					}
					int wx = cx + originX;
					int wy = cy + originY;
					int wz = cz + originZ;
					int rx2 = wz * sinPitch + wx * cosPitch >> 16;
					int rz2 = wz * cosPitch - wx * sinPitch >> 16;
					int sx = rx2;
					int ry2 = wy * cosYaw - rz2 * sinYaw >> 16;
					int rz3 = wy * sinYaw + rz2 * cosYaw >> 16;
					int sy = ry2;
					// Corners at depth 0 or behind are left out of the rectangle, which avoids
					// dividing by zero or flipping signs.
					if (rz3 > 0) {
						int projX = (sx << 9) / rz3;
						int projY = (sy << 9) / rz3;
						if (projX < minSx) {
							minSx = projX;
						}
						if (projX > maxSx) {
							maxSx = projX;
						}
						if (projY < minSy) {
							minSy = projY;
						}
						if (projY > maxSy) {
							maxSy = projY;
						}
					}
				}

				if (AssetLoader.ready >= minSx && AssetLoader.ready <= maxSx && TileMarker.sequenceCounter >= minSy && TileMarker.sequenceCounter <= maxSy) {
					// With pickByBounds, timestamp is appended to DefinitionLoader.longTable at
					// ObjectDefinition3.lastPriority, which is then incremented.
					if (pickByBounds) {
						DefinitionLoader.longTable[ObjectDefinition3.lastPriority++] = timestamp;
					} else {
						// the exact per-face test runs while drawing
						pending = true;
					}
				}
			}

		}

		// Each vertex goes through the optional spin, the translation by the origin, and the two
		// camera rotations, in that order.
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int vx = vertexX[vertex];
			int vy = vertexY[vertex];
			int vz = vertexZ[vertex];
			if (yaw != 0) {
				int rx = vz * sinA + vx * cosA >> 16;
				vz = vz * cosA - vx * sinA >> 16;
				vx = rx;
			}
			int wx = vx + originX;
			int wy = vy + originY;
			int wz = vz + originZ;
			int cx = wz * sinPitch + wx * cosPitch >> 16;
			int cy = wz * cosPitch - wx * sinPitch >> 16;
			int sx = cx;
			int ry = wy * cosYaw - cy * sinYaw >> 16;
			int rz = wy * sinYaw + cy * cosYaw >> 16;
			int sy = ry;
			// Stored relative to the origin depth. sortAndDrawFaces adds depth - farDepth so the
			// smallest values land near bucket 0.
			vertexDepth[vertex] = rz - depth;
			// For example, sx 100 at rz 256 maps to centerX + 51200 / 256 = centerX + 200.
			// Vertices nearer than 50 get the -5000 marker instead and set clipped.
			if (rz >= 50) {
				screenX[vertex] = centerX + (sx << 9) / rz;
				screenY[vertex] = centerY + (sy << 9) / rz;
			} else {
				screenX[vertex] = -5000;
				clipped = true;
			}
			// View-space copies are what drawClippedFace and textured faces read.
			if (storeDepth != 0) {
				viewX[vertex] = sx;
				viewY[vertex] = sy;
				viewZ[vertex] = rz;
			}
		}

		// depthBias is depth - farDepth, and the bucket limit is the depth span plus 2. For
		// example, depth 1000, farDepth 900 and nearDepth 1100 give bias 100 and limit 202. Any
		// exception ends this model's draw with nothing reported.
		try {
			sortAndDrawFaces(clipped, pending, timestamp, depth - farDepth, nearDepth - farDepth + 2, ctx);
		} catch (Exception ex) {
		}

	}

	// Replaces the lightness bits of an HSL color, scaled and clamped to 2..126.
	private static final int applyLightness(int color, int lightness) {
		// The 0xff80 mask keeps hue and saturation. For example, color lightness 100 at level 64
		// gives 64 * 100 >> 7 = 50. The sum stays below 0x10000, so it can be ORed with a level
		// stored above bit 17.
		int scaled = lightness * (color & 0x7f) >> 7;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}
		return (color & 0xff80) + scaled;
	}

	/**
	 * Rotates in the X/Z plane using the 16-bit tables, then marks bounds stale.
	 */
	final void rotateY(int angle) {
		int sin = TriangleRasterizer.sinTable[angle];
		int cos = TriangleRasterizer.cosTable[angle];
		for (int index = 0; index < vertexCount; index++) {
			int rx = vertexZ[index] * sin + vertexX[index] * cos >> 16;
			vertexZ[index] = vertexZ[index] * cos - vertexX[index] * sin >> 16;
			vertexX[index] = rx;
		}
		boundsValid = false;
	}

	// Draws a face crossing the near plane, clipping its edges at depth 50.
	private final void drawClippedFace(int face) {
		int centerX = TriangleRasterizer.centerX;
		int centerY = TriangleRasterizer.centerY;
		int count = 0;
		int vA = faceVertexA[face];
		int vB = faceVertexB[face];
		int vC = faceVertexC[face];
		int depthA = viewZ[vA];
		int depthB = viewZ[vB];
		int depthC = viewZ[vC];
		// fadeAlpha and clipping are static rasterizer state, so they are set for every face
		// rather than inherited from the previous one.
		if (faceAlpha == null) {
			TriangleRasterizer.fadeAlpha = 0;
		} else {
			TriangleRasterizer.fadeAlpha = faceAlpha[face] & 0xff;
		}
		int t;
		int col;
		// Corners are visited A, B, C. A corner at depth 50 or more is emitted as it is. A nearer
		// corner instead emits the depth-50 points on its edges to its visible neighbours. One
		// hidden corner gives 4 points, two give 3, and three give 0, which draws nothing.
		if (depthA >= 50) {
			polyScreenX[count] = screenX[vA];
			polyScreenY[count] = screenY[vA];
			polyColor[count++] = faceColorA[face] & 0xffff;
		} else {
			int sx = viewX[vA];
			int sy = viewY[vA];
			col = faceColorA[face] & 0xffff;
			if (depthC >= 50) {
				// t is (50 - depthA) times the table entry for the edge's depth difference, used
				// as a 16-bit fraction along the edge toward C. The same t blends the two corner
				// colors.
				t = (50 - depthA) * TriangleRasterizer.reciprocalTable[depthC - depthA];
				// The new point lies exactly at depth 50, so it is projected by dividing by 50
				// rather than by its own depth.
				polyScreenX[count] = centerX + (sx + ((viewX[vC] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vC] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorC[face] & 0xffff) - col) * t >> 16);
			}
			if (depthB >= 50) {
				t = (50 - depthA) * TriangleRasterizer.reciprocalTable[depthB - depthA];
				polyScreenX[count] = centerX + (sx + ((viewX[vB] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vB] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorB[face] & 0xffff) - col) * t >> 16);
			}
		}
		if (depthB >= 50) {
			polyScreenX[count] = screenX[vB];
			polyScreenY[count] = screenY[vB];
			polyColor[count++] = faceColorB[face] & 0xffff;
		} else {
			int sx = viewX[vB];
			int sy = viewY[vB];
			col = faceColorB[face] & 0xffff;
			if (depthA >= 50) {
				t = (50 - depthB) * TriangleRasterizer.reciprocalTable[depthA - depthB];
				polyScreenX[count] = centerX + (sx + ((viewX[vA] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vA] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorA[face] & 0xffff) - col) * t >> 16);
			}
			if (depthC >= 50) {
				t = (50 - depthB) * TriangleRasterizer.reciprocalTable[depthC - depthB];
				polyScreenX[count] = centerX + (sx + ((viewX[vC] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vC] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorC[face] & 0xffff) - col) * t >> 16);
			}
		}
		if (depthC >= 50) {
			polyScreenX[count] = screenX[vC];
			polyScreenY[count] = screenY[vC];
			polyColor[count++] = faceColorC[face] & 0xffff;
		} else {
			int sx = viewX[vC];
			int sy = viewY[vC];
			col = faceColorC[face] & 0xffff;
			if (depthB >= 50) {
				t = (50 - depthC) * TriangleRasterizer.reciprocalTable[depthB - depthC];
				polyScreenX[count] = centerX + (sx + ((viewX[vB] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vB] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorB[face] & 0xffff) - col) * t >> 16);
			}
			if (depthA >= 50) {
				t = (50 - depthC) * TriangleRasterizer.reciprocalTable[depthA - depthC];
				polyScreenX[count] = centerX + (sx + ((viewX[vA] - sx) * t >> 16) << 9) / 50;
				polyScreenY[count] = centerY + (sy + ((viewY[vA] - sy) * t >> 16) << 9) / 50;
				polyColor[count++] = col + (((faceColorA[face] & 0xffff) - col) * t >> 16);
			}
		}

		int x0 = polyScreenX[0];
		int x1 = polyScreenX[1];
		int x2 = polyScreenX[2];
		int y0 = polyScreenY[0];
		int y1 = polyScreenY[1];
		int y2 = polyScreenY[2];
		// The flag is recomputed from the clipped points, since the new points may leave the
		// screen even when the corners did not.
		TriangleRasterizer.clipping = false;
		if (count == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > TriangleRasterizer.clipWidth || x1 > TriangleRasterizer.clipWidth || x2 > TriangleRasterizer.clipWidth) {
				TriangleRasterizer.clipping = true;
			}
			int tA;
			int tB;
			int tC;
			// For untextured faces, a colorC of -1 draws one palette color through
			// drawGouraudTriangle. Otherwise the interpolated colors are shaded.
			if (faceTexture == null || faceTexture[face] == -1) {
				if (faceColorC[face] == -1) {
					TriangleRasterizer.drawGouraudTriangle(y0, y1, y2, x0, x1, x2, TriangleRasterizer.palette[faceColorA[face] & 0xffff]);
				} else {
					TriangleRasterizer.drawShadedTriangle(y0, y1, y2, x0, x1, x2, polyColor[0], polyColor[1], polyColor[2]);
				}
			} else {
				// The texture plane comes from the view coordinates of either the face corners or
				// the slot's triangle, and it is unaffected by clipping.
				if (faceTextureSlot == null || faceTextureSlot[face] == -1) {
					tA = vA;
					tB = vB;
					tC = vC;
				} else {
					int slot = faceTextureSlot[face] & 0xff;
					tA = textureVertexA[slot];
					tB = textureVertexB[slot];
					tC = textureVertexC[slot];
				}
				if (faceColorC[face] == -1) {
					TriangleRasterizer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, faceColorA[face], faceColorA[face], faceColorA[face],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], faceTexture[face]);
				} else {
					TriangleRasterizer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, polyColor[0], polyColor[1], polyColor[2],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], faceTexture[face]);
				}
			}
		}

		// A four-point polygon is drawn as the fan (0,1,2) and (0,2,3), and both halves share the
		// same texture plane.
		if (count == 4) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > TriangleRasterizer.clipWidth || x1 > TriangleRasterizer.clipWidth || x2 > TriangleRasterizer.clipWidth || polyScreenX[3] < 0 || polyScreenX[3] > TriangleRasterizer.clipWidth) {
				TriangleRasterizer.clipping = true;
			}
			int tA;
			int tB;
			int tC;
			if (faceTexture == null || faceTexture[face] == -1) {
				if (faceColorC[face] == -1) {
					int color = TriangleRasterizer.palette[faceColorA[face] & 0xffff];
					TriangleRasterizer.drawGouraudTriangle(y0, y1, y2, x0, x1, x2, color);
					TriangleRasterizer.drawGouraudTriangle(y0, y2, polyScreenY[3], x0, x2, polyScreenX[3], color);
				} else {
					TriangleRasterizer.drawShadedTriangle(y0, y1, y2, x0, x1, x2, polyColor[0], polyColor[1], polyColor[2]);
					TriangleRasterizer.drawShadedTriangle(y0, y2, polyScreenY[3], x0, x2, polyScreenX[3], polyColor[0], polyColor[2], polyColor[3]);
				}
			} else {
				if (faceTextureSlot == null || faceTextureSlot[face] == -1) {
					tA = vA;
					tB = vB;
					tC = vC;
				} else {
					int slot = faceTextureSlot[face] & 0xff;
					tA = textureVertexA[slot];
					tB = textureVertexB[slot];
					tC = textureVertexC[slot];
				}

				short texture = faceTexture[face];
				if (faceColorC[face] == -1) {
					TriangleRasterizer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, faceColorA[face], faceColorA[face], faceColorA[face],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], texture);
					TriangleRasterizer.drawTexturedTriangle(y0, y2, polyScreenY[3], x0, x2, polyScreenX[3], faceColorA[face], faceColorA[face], faceColorA[face],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], texture);
				} else {
					TriangleRasterizer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, polyColor[0], polyColor[1], polyColor[2],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], texture);
					TriangleRasterizer.drawTexturedTriangle(y0, y2, polyScreenY[3], x0, x2, polyScreenX[3], polyColor[0], polyColor[2], polyColor[3],
							viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC],
							viewZ[tA], viewZ[tB], viewZ[tC], texture);
				}
			}
		}

	}

	final int getMinX() {
		if (!boundsValid) {
			computeBounds();
		}
		return minX;
	}

	/**
	 * Covers base vertices only. The starting values 32767 and -32768 leave min above max for a
	 * model with no base vertices.
	 */
	private final void computeBounds() {
		int minV = 32767;
		int minVY = 32767;
		int minVZ = 32767;
		int maxVX = -32768;
		int maxVY = -32768;
		int maxVZ = -32768;
		int maxSq = 0;
		int maxSqY = 0;
		for (int index = 0; index < baseVertexCount; index++) {
			int x = vertexX[index];
			int y = vertexY[index];
			int z = vertexZ[index];
			if (x < minV) {
				minV = x;
			}
			if (x > maxVX) {
				maxVX = x;
			}
			if (y < minVY) {
				minVY = y;
			}
			if (y > maxVY) {
				maxVY = y;
			}
			if (z < minVZ) {
				minVZ = z;
			}
			if (z > maxVZ) {
				maxVZ = z;
			}
			int sqXZ = x * x + z * z;
			if (sqXZ > maxSq) {
				maxSq = sqXZ;
			}
			int sqAll = sqXZ + y * y;
			if (sqAll > maxSqY) {
				maxSqY = sqAll;
			}
		}
		minX = (short) minV;
		maxX = (short) maxVX;
		minY = (short) minVY;
		maxY = (short) maxVY;
		minZ = (short) minVZ;
		maxZ = (short) maxVZ;
		// Adding 0.99 before truncating rounds the radius up: a squared maximum of 50 gives 7.07 +
		// 0.99, stored as 8, while 49 stays 7. Values outside the short range wrap on the cast.
		radiusXZ = (short) (int) (Math.sqrt(maxSq) + 0.99);
		radius = (short) (int) (Math.sqrt(maxSqY) + 0.99);
		boundsValid = true;
	}

	/**
	 * A true flag makes the copy share this model's alpha or color arrays, so edits through the
	 * copy change this model too. The returned model is the same static object on every call.
	 */
	final RenderModel copyIntoPoolA(boolean sharedAlpha, boolean sharedColor, boolean unused) {
		if (!sharedAlpha && poolAAlpha.length < faceCount) {
			poolAAlpha = new byte[faceCount + 100];
		}
		if (!sharedColor && poolAHsl.length < faceCount) {
			poolAColorA = new int[faceCount + 100];
			poolAColorB = new int[faceCount + 100];
			poolAColorC = new int[faceCount + 100];
			poolAHsl = new short[faceCount + 100];
		}
		return copyInto(sharedAlpha, sharedColor, poolModelA, poolAAlpha, poolAHsl, poolAColorA, poolAColorB, poolAColorC);
	}

	final int getMinZ() {
		if (!boundsValid) {
			computeBounds();
		}
		return minZ;
	}

	/**
	 * Bends the model's Y coordinates to the height grid (cells of 128 units) according to mode.
	 * It returns this unchanged when the footprint leaves the grid or lies on flat ground. With
	 * copy set, the result shares every array except the rewritten coordinates.
	 */
	final Model snapToTerrain(int mode, int threshold, int[][] heights, int[][] alternateHeights,
			int offsetX, int baseHeight, int offsetZ, boolean copy) {
		if (!boundsValid) {
			computeBounds();
		}

		int worldMinX = offsetX + minX;
		int worldMaxX = offsetX + maxX;
		int worldMinZ = offsetZ + minZ;
		int worldMaxZ = offsetZ + maxZ;
		// Modes that read heights need (max + 128) >> 7 inside the grid so the cell + 1 lookups
		// stay in range. For example, worldMaxX 1000 gives 1128 >> 7 = 8, which needs
		// heights.length above 8.
		if ((mode == 1 || mode == 2 || mode == 3 || mode == 5)
				&& (worldMinX < 0 || worldMaxX + 128 >> 7 >= heights.length
						|| worldMinZ < 0 || worldMaxZ + 128 >> 7 >= heights[0].length)) {
			return this;
		}
		// Modes 4 and 5 also read alternateHeights, so they need that grid present and covering
		// the footprint.
		if (mode == 4 || mode == 5) {
			if (alternateHeights == null) {
				return this;
			}
			if (worldMinX < 0 || worldMaxX + 128 >> 7 >= alternateHeights.length
					|| worldMinZ < 0 || worldMaxZ + 128 >> 7 >= alternateHeights[0].length) {
				return this;
			}
		} else {
			// The cell range is rounded out: the min is floored and the max is ceiled with + 127.
			// If all four corner heights equal baseHeight, the model is returned untouched.
			int cellMinX = worldMinX >> 7;
			int cellMaxX = worldMaxX + 127 >> 7;
			int cellMinZ = worldMinZ >> 7;
			int cellMaxZ = worldMaxZ + 127 >> 7;
			if (heights[cellMinX][cellMinZ] == baseHeight
					&& heights[cellMaxX][cellMinZ] == baseHeight
					&& heights[cellMinX][cellMaxZ] == baseHeight
					&& heights[cellMaxX][cellMaxZ] == baseHeight) {
				return this;
			}
		}
		Model result;
		if (copy) {
			result = new Model();
			result.vertexCount = vertexCount;
			result.baseVertexCount = baseVertexCount;
			result.faceCount = faceCount;
			result.textureCount = textureCount;
			result.faceVertexA = faceVertexA;
			result.faceVertexB = faceVertexB;
			result.faceVertexC = faceVertexC;
			result.faceColorA = faceColorA;
			result.faceColorB = faceColorB;
			result.faceColorC = faceColorC;
			result.faceType = faceType;
			result.faceTextureSlot = faceTextureSlot;
			result.faceTexture = faceTexture;
			result.faceHsl = faceHsl;
			result.faceAlpha = faceAlpha;
			result.priority = priority;
			result.textureVertexA = textureVertexA;
			result.textureVertexB = textureVertexB;
			result.textureVertexC = textureVertexC;
			result.vertexGroups = vertexGroups;
			result.faceGroups = faceGroups;
			result.vertexLabels = vertexLabels;
			result.faceLabels = faceLabels;
			result.pickByBounds = pickByBounds;
			// Mode 3 gets its own copies of all three coordinate arrays (17510 is passed through
			// to TerrainRenderer.copyArray), so the result's coordinates are independent of this
			// model. The other modes share X and Z and write a fresh Y.
			if (mode == 3) {
				result.vertexX = TerrainRenderer.copyArray(vertexX, 17510);
				result.vertexY = TerrainRenderer.copyArray(vertexY, 17510);
				result.vertexZ = TerrainRenderer.copyArray(vertexZ, 17510);
			} else {
				result.vertexX = vertexX;
				result.vertexY = new int[result.vertexCount];
				result.vertexZ = vertexZ;
			}
		} else {
			result = this;
		}

		// Bilinear height: blend along X in each row, then blend the rows along Z. For example, x
		// 200 gives cell 1 with fraction 72; with row heights 0 and 128 the blend is 128 * 72 >> 7
		// = 72. The vertex then moves by height - baseHeight.
		if (mode == 1) {
			for (int index = 0; index < result.baseVertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
						+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
				result.vertexY[index] = vertexY[index] + height - baseHeight;
			}
			// Extra vertices lie outside the bounds that were checked, so each one is tested
			// against the grid. Those off the grid are not written.
			for (int index = result.baseVertexCount; index < result.vertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				if (cellX >= 0 && cellX < heights.length - 1 && cellZ >= 0 && cellZ < heights[0].length - 1) {
					int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
							+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
					result.vertexY[index] = vertexY[index] + height - baseHeight;
				}
			}
		} else if (mode == 2) {
			// ratio is the vertex Y as a 16-bit fraction of minY. Vertices with ratio below
			// threshold get the terrain offset weighted by (threshold - ratio) / threshold. For
			// example, ratio 16384 with threshold 32768 takes half the offset, while ratio 0 takes
			// all of it.
			for (int index = 0; index < result.baseVertexCount; index++) {
				int ratio = (vertexY[index] << 16) / minY;
				if (ratio < threshold) {
					int x = vertexX[index] + offsetX;
					int z = vertexZ[index] + offsetZ;
					int fracX = x & 0x7f;
					int fracZ = z & 0x7f;
					int cellX = x >> 7;
					int cellZ = z >> 7;
					int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
							+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
					result.vertexY[index] = vertexY[index] + (height - baseHeight) * (threshold - ratio) / threshold;
				} else {
					result.vertexY[index] = vertexY[index];
				}
			}
			for (int index = result.baseVertexCount; index < result.vertexCount; index++) {
				int ratio = (vertexY[index] << 16) / minY;
				if (ratio < threshold) {
					int x = vertexX[index] + offsetX;
					int z = vertexZ[index] + offsetZ;
					int fracX = x & 0x7f;
					int fracZ = z & 0x7f;
					int cellX = x >> 7;
					int cellZ = z >> 7;
					if (cellX >= 0 && cellX < heights.length - 1 && cellZ >= 0 && cellZ < heights[0].length - 1) {
						int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
								+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
						result.vertexY[index] = vertexY[index] + (height - baseHeight) * (threshold - ratio) / threshold;
					}
				} else {
					result.vertexY[index] = vertexY[index];
				}
			}
		} else if (mode == 3) {
			// threshold packs two bytes, each multiplied by 4: 0x0A05 passes 20 and 40 to
			// conformToTerrain.
			result.conformToTerrain(heights, offsetX, baseHeight, offsetZ, (threshold & 0xff) * 4, (threshold >> 8 & 0xff) * 4);
		} else if (mode == 4) {
			// Mode 4 follows alternateHeights and also lifts every vertex by the model's height
			// span, maxY - minY.
			int delta = maxY - minY;
			for (int index = 0; index < baseVertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				int height = (alternateHeights[cellX][cellZ] * (128 - fracX) + alternateHeights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
						+ (alternateHeights[cellX][cellZ + 1] * (128 - fracX) + alternateHeights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
				result.vertexY[index] = vertexY[index] + (height - baseHeight) + delta;
			}
			for (int index = result.baseVertexCount; index < result.vertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				if (cellX >= 0 && cellX < alternateHeights.length - 1 && cellZ >= 0 && cellZ < alternateHeights[0].length - 1) {
					int height = (alternateHeights[cellX][cellZ] * (128 - fracX) + alternateHeights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
							+ (alternateHeights[cellX][cellZ + 1] * (128 - fracX) + alternateHeights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
					result.vertexY[index] = vertexY[index] + (height - baseHeight) + delta;
				}
			}
		} else if (mode == 5) {
			// Mode 5 scales each Y by the gap between the two grids over the model's span, then
			// shifts it onto heights. For example, span 100, Y 50 and gap 60 give (12800 / 100) *
			// 60 >> 8 = 30, before subtracting baseHeight - height.
			int delta = maxY - minY;
			for (int index = 0; index < baseVertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
						+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
				int altHeight = height - ((alternateHeights[cellX][cellZ] * (128 - fracX) + alternateHeights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
						+ (alternateHeights[cellX][cellZ + 1] * (128 - fracX) + alternateHeights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7);
				result.vertexY[index] = ((vertexY[index] << 8) / delta * altHeight >> 8) - (baseHeight - height);
			}
			for (int index = result.baseVertexCount; index < result.vertexCount; index++) {
				int x = vertexX[index] + offsetX;
				int z = vertexZ[index] + offsetZ;
				int fracX = x & 0x7f;
				int fracZ = z & 0x7f;
				int cellX = x >> 7;
				int cellZ = z >> 7;
				if (cellX >= 0 && cellX < heights.length - 1 && cellX < alternateHeights.length - 1
						&& cellZ >= 0 && cellZ < heights[0].length - 1 && cellZ < alternateHeights[0].length - 1) {
					int height = (heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
							+ (heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7;
					int altHeight = height - ((alternateHeights[cellX][cellZ] * (128 - fracX) + alternateHeights[cellX + 1][cellZ] * fracX >> 7) * (128 - fracZ)
							+ (alternateHeights[cellX][cellZ + 1] * (128 - fracX) + alternateHeights[cellX + 1][cellZ + 1] * fracX >> 7) * fracZ >> 7);
					result.vertexY[index] = ((vertexY[index] << 8) / delta * altHeight >> 8) - (baseHeight - height);
				}
			}
		}
		// The result's Y changed, so its bounds must be recomputed.
		result.boundsValid = false;
		return result;
	}

	/**
	 * Same as copyIntoPoolA, but with the pool B model and buffers.
	 */
	final RenderModel copyIntoPoolB(boolean sharedAlpha, boolean sharedColor, boolean unused) {
		if (!sharedAlpha && poolBAlpha.length < faceCount) {
			poolBAlpha = new byte[faceCount + 100];
		}
		if (!sharedColor && poolBHsl.length < faceCount) {
			poolBColorA = new int[faceCount + 100];
			poolBColorB = new int[faceCount + 100];
			poolBColorC = new int[faceCount + 100];
			poolBHsl = new short[faceCount + 100];
		}
		return copyInto(sharedAlpha, sharedColor, poolModelB,
				poolBAlpha, poolBHsl, poolBColorA, poolBColorB, poolBColorC);
	}

	/**
	 * Copies vertices and, unless shared, alpha and colors into the target's buffers. Face
	 * topology, textures, groups and labels are always shared by reference.
	 */
	private final RenderModel copyInto(boolean sharedAlpha, boolean sharedColor, Model target,
			byte[] alphaBuf, short[] hslBuf, int[] colorA, int[] colorB, int[] colorC) {
		target.vertexCount = vertexCount;
		target.baseVertexCount = baseVertexCount;
		target.faceCount = faceCount;
		target.textureCount = textureCount;
		// Coordinate arrays grow to vertexCount + 100 and are reused while large enough.
		if (target.vertexX == null || target.vertexX.length < vertexCount) {
			target.vertexX = new int[vertexCount + 100];
			target.vertexY = new int[vertexCount + 100];
			target.vertexZ = new int[vertexCount + 100];
		}
		for (int index = 0; index < vertexCount; index++) {
			target.vertexX[index] = vertexX[index];
			target.vertexY[index] = vertexY[index];
			target.vertexZ[index] = vertexZ[index];
		}
		// An unshared copy always gets an alpha array; a source without alpha fills it with zeros.
		if (!sharedAlpha) {
			target.faceAlpha = alphaBuf;
			if (faceAlpha == null) {
				for (int index = 0; index < faceCount; index++) {
					target.faceAlpha[index] = 0;
				}
			} else {
				for (int index = 0; index < faceCount; index++) {
					target.faceAlpha[index] = faceAlpha[index];
				}
			}
		} else {
			target.faceAlpha = faceAlpha;
		}
		if (!sharedColor) {
			target.faceHsl = hslBuf;
			target.faceColorA = colorA;
			target.faceColorB = colorB;
			target.faceColorC = colorC;
			for (int index = 0; index < faceCount; index++) {
				target.faceHsl[index] = faceHsl[index];
				target.faceColorA[index] = faceColorA[index];
				target.faceColorB[index] = faceColorB[index];
				target.faceColorC[index] = faceColorC[index];
			}
		} else {
			target.faceHsl = faceHsl;
			target.faceColorA = faceColorA;
			target.faceColorB = faceColorB;
			target.faceColorC = faceColorC;
		}
		target.faceVertexA = faceVertexA;
		target.faceVertexB = faceVertexB;
		target.faceVertexC = faceVertexC;
		target.faceType = faceType;
		target.faceTextureSlot = faceTextureSlot;
		target.faceTexture = faceTexture;
		target.priority = priority;
		target.textureVertexA = textureVertexA;
		target.textureVertexB = textureVertexB;
		target.textureVertexC = textureVertexC;
		target.vertexGroups = vertexGroups;
		target.faceGroups = faceGroups;
		target.vertexLabels = vertexLabels;
		target.faceLabels = faceLabels;
		target.pickByBounds = pickByBounds;
		target.boundsValid = false;
		return target;
	}

	/**
	 * Maps (x, z) to (z, -x), e.g. (1, 0) to (0, -1), a quarter turn opposite to
	 * rotateQuarterTurn.
	 */
	final void reverseVertices() {
		for (int index = 0; index < vertexCount; index++) {
			int tmp = vertexX[index];
			vertexX[index] = vertexZ[index];
			vertexZ[index] = -tmp;
		}
		boundsValid = false;
	}

	/**
	 * Same as copyIntoPoolA, but with the pool C model and buffers.
	 */
	final RenderModel copyIntoPoolC(boolean sharedAlpha, boolean sharedColor, boolean unused) {
		if (!sharedAlpha && poolCAlpha.length < faceCount) {
			poolCAlpha = new byte[faceCount + 100];
		}
		if (!sharedColor && poolCHsl.length < faceCount) {
			poolCColorA = new int[faceCount + 100];
			poolCColorB = new int[faceCount + 100];
			poolCColorC = new int[faceCount + 100];
			poolCHsl = new short[faceCount + 100];
		}
		return copyInto(sharedAlpha, sharedColor, poolModelC, poolCAlpha, poolCHsl,
				poolCColorA, poolCColorB, poolCColorC);
	}

	/**
	 * Negating X and Z is a half turn about the vertical axis, and Y is unchanged.
	 */
	final void negate() {
		for (int index = 0; index < vertexCount; index++) {
			vertexX[index] = -vertexX[index];
			vertexZ[index] = -vertexZ[index];
		}
		boundsValid = false;
	}

	/**
	 * Rebuilds packed colors after HSL edits. It marks bounds stale even when nothing was pending.
	 */
	final void flushPending() {
		if (recolorPending) {
			recolorFaces();
			recolorPending = false;
		}
		boundsValid = false;
	}

	/**
	 * Applies one animation step to the listed vertex or face groups. Mode 0 sets the pivot, 1
	 * translates, 2 rotates, 3 scales, 5 shifts alpha and 7 shifts HSL; other modes do nothing.
	 * Group ids past the table are skipped. When labels exist, an element is touched only if its
	 * label shares a bit with flagMask.
	 */
	final void animateGroups(int mode, int[] groups, int dx, int dy, int dz,
			boolean unused, int flagMask, int[] matrix) {
		int groupCount = groups.length;
		if (mode == 0) {
			// The pivot is the mean of the selected vertices plus the offset. For example, X
			// values 10 and 30 give 20 + dx. A vertex listed in two groups counts twice. With none
			// selected, the offset alone becomes the pivot.
			int counted = 0;
			pivotX = 0;
			pivotY = 0;
			pivotZ = 0;
			for (int g = 0; g < groupCount; g++) {
				int groupId = groups[g];
				if (groupId < vertexGroups.length) {
					int[] members = vertexGroups[groupId];
					for (int m = 0; m < members.length; m++) {
						int v = members[m];
						if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
							pivotX += vertexX[v];
							pivotY += vertexY[v];
							pivotZ += vertexZ[v];
							counted++;
						}
					}
				}
			}
			if (counted > 0) {
				pivotX = pivotX / counted + dx;
				pivotY = pivotY / counted + dy;
				pivotZ = pivotZ / counted + dz;
				centerPending = true;
			} else {
				pivotX = dx;
				pivotY = dy;
				pivotZ = dz;
			}
		} else if (mode == 1) {
			if (matrix != null) {
				// The offset is rotated by the 3x3 part of the matrix in 15-bit fixed point (32768
				// = 1.0), and + 16384 rounds to nearest. For example, an entry of 32768 with dx 5
				// gives (163840 + 16384) >> 15 = 5.
				int mx = matrix[0] * dx + matrix[1] * dy + matrix[2] * dz + 16384 >> 15;
				int my = matrix[3] * dx + matrix[4] * dy + matrix[5] * dz + 16384 >> 15;
				int mz = matrix[6] * dx + matrix[7] * dy + matrix[8] * dz + 16384 >> 15;
				dx = mx;
				dy = my;
				dz = mz;
			}
			for (int g = 0; g < groupCount; g++) {
				int groupId = groups[g];
				if (groupId < vertexGroups.length) {
					int[] members = vertexGroups[groupId];
					for (int m = 0; m < members.length; m++) {
						int v = members[m];
						if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
							vertexX[v] += dx;
							vertexY[v] += dy;
							vertexZ[v] += dz;
						}
					}
				}
			}
		} else if (mode == 2) {
			// The matrix holds a 3x3 at entries 0..8, a translation at 9..11 and an offset at
			// 12..14. A pending averaged pivot is first mapped through the transposed 3x3 plus
			// that offset.
			if (matrix != null) {
				int tx = matrix[9];
				int ty = matrix[10];
				int tz = matrix[11];
				int px = matrix[12];
				int py = matrix[13];
				int pz = matrix[14];
				if (centerPending) {
					int cx = matrix[0] * pivotX + matrix[3] * pivotY + matrix[6] * pivotZ + 16384 >> 15;
					int cy = matrix[1] * pivotX + matrix[4] * pivotY + matrix[7] * pivotZ + 16384 >> 15;
					int cz = matrix[2] * pivotX + matrix[5] * pivotY + matrix[8] * pivotZ + 16384 >> 15;
					int nx = cx + px;
					int ny = cy + py;
					int nz = cz + pz;
					pivotX = nx;
					pivotY = ny;
					pivotZ = nz;
					centerPending = false;
				}
				int[] rot = new int[9];
				// Table values are halved to 15-bit fixed point to match the matrix. rot is built
				// from the three angles exactly as written here.
				int sinX = TriangleRasterizer.cosTable[dx] >> 1;
				int cosX = TriangleRasterizer.sinTable[dx] >> 1;
				int sinY = TriangleRasterizer.cosTable[dy] >> 1;
				int cosY = TriangleRasterizer.sinTable[dy] >> 1;
				int sinZ = TriangleRasterizer.cosTable[dz] >> 1;
				int cosZ = TriangleRasterizer.sinTable[dz] >> 1;
				int t1 = cosX * sinZ + 16384 >> 15;
				int t2 = cosX * cosZ + 16384 >> 15;
				rot[0] = sinY * sinZ + cosY * t2 + 16384 >> 15;
				rot[1] = -sinY * cosZ + cosY * t1 + 16384 >> 15;
				rot[2] = cosY * sinX + 16384 >> 15;
				rot[3] = sinX * cosZ + 16384 >> 15;
				rot[4] = sinX * sinZ + 16384 >> 15;
				rot[5] = -cosX;
				rot[6] = -cosY * sinZ + sinY * t2 + 16384 >> 15;
				rot[7] = cosY * cosZ + sinY * t1 + 16384 >> 15;
				rot[8] = sinY * sinX + 16384 >> 15;
				int ix = rot[0] * -pivotX + rot[1] * -pivotY + rot[2] * -pivotZ + 16384 >> 15;
				int iy = rot[3] * -pivotX + rot[4] * -pivotY + rot[5] * -pivotZ + 16384 >> 15;
				int iz = rot[6] * -pivotX + rot[7] * -pivotY + rot[8] * -pivotZ + 16384 >> 15;
				int ox = ix + pivotX;
				int oy = iy + pivotY;
				int oz = iz + pivotZ;
				// combined is rot times the transposed matrix, and combined2 is the matrix times
				// combined. Each vertex then gets matrix * rot * transpose plus a translation
				// gathered from the pivot, the offset and matrix entries 9..11.
				int[] combined = new int[9];
				for (int r = 0; r < 3; r++) {
					for (int c = 0; c < 3; c++) {
						int sum = 0;
						for (int k = 0; k < 3; k++) {
							sum += rot[r * 3 + k] * matrix[c * 3 + k];
						}
						combined[r * 3 + c] = sum + 16384 >> 15;
					}
				}
				int tx2 = rot[0] * px + rot[1] * py + rot[2] * pz + 16384 >> 15;
				int ty2 = rot[3] * px + rot[4] * py + rot[5] * pz + 16384 >> 15;
				int tz2 = rot[6] * px + rot[7] * py + rot[8] * pz + 16384 >> 15;
				int fx = tx2 + ox;
				int fy = ty2 + oy;
				int fz = tz2 + oz;
				int[] combined2 = new int[9];
				for (int r = 0; r < 3; r++) {
					for (int c = 0; c < 3; c++) {
						int sum = 0;
						for (int k = 0; k < 3; k++) {
							sum += matrix[r * 3 + k] * combined[c + k * 3];
						}
						combined2[r * 3 + c] = sum + 16384 >> 15;
					}
				}
				int wx = matrix[0] * fx + matrix[1] * fy + matrix[2] * fz + 16384 >> 15;
				int wy = matrix[3] * fx + matrix[4] * fy + matrix[5] * fz + 16384 >> 15;
				int wz = matrix[6] * fx + matrix[7] * fy + matrix[8] * fz + 16384 >> 15;
				int ax = wx + tx;
				int ay = wy + ty;
				int az = wz + tz;
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < vertexGroups.length) {
						int[] members = vertexGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int v = members[m];
							if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
								int nx = combined2[0] * vertexX[v] + combined2[1] * vertexY[v] + combined2[2] * vertexZ[v] + 16384 >> 15;
								int ny = combined2[3] * vertexX[v] + combined2[4] * vertexY[v] + combined2[5] * vertexZ[v] + 16384 >> 15;
								int nz = combined2[6] * vertexX[v] + combined2[7] * vertexY[v] + combined2[8] * vertexZ[v] + 16384 >> 15;
								int ox2 = nx + ax;
								int oy2 = ny + ay;
								int oz2 = nz + az;
								vertexX[v] = ox2;
								vertexY[v] = oy2;
								vertexZ[v] = oz2;
							}
						}
					}
				}
			} else {
				// Without a matrix, each vertex rotates about the pivot in the order Z (X/Y
				// plane), X (Y/Z plane), Y (X/Z plane). A zero angle skips its step, and + 32767
				// before >> 16 rounds.
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < vertexGroups.length) {
						int[] members = vertexGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int v = members[m];
							if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
								vertexX[v] -= pivotX;
								vertexY[v] -= pivotY;
								vertexZ[v] -= pivotZ;
								if (dz != 0) {
									int s = TriangleRasterizer.sinTable[dz];
									int c = TriangleRasterizer.cosTable[dz];
									int rx = vertexY[v] * s + vertexX[v] * c + 32767 >> 16;
									vertexY[v] = vertexY[v] * c - vertexX[v] * s + 32767 >> 16;
									vertexX[v] = rx;
								}
								if (dx != 0) {
									int s = TriangleRasterizer.sinTable[dx];
									int c = TriangleRasterizer.cosTable[dx];
									int ry = vertexY[v] * c - vertexZ[v] * s + 32767 >> 16;
									vertexZ[v] = vertexY[v] * s + vertexZ[v] * c + 32767 >> 16;
									vertexY[v] = ry;
								}
								if (dy != 0) {
									int s = TriangleRasterizer.sinTable[dy];
									int c = TriangleRasterizer.cosTable[dy];
									int rx = vertexZ[v] * s + vertexX[v] * c + 32767 >> 16;
									vertexZ[v] = vertexZ[v] * c - vertexX[v] * s + 32767 >> 16;
									vertexX[v] = rx;
								}
								vertexX[v] += pivotX;
								vertexY[v] += pivotY;
								vertexZ[v] += pivotZ;
							}
						}
					}
				}
			}
		} else if (mode == 3) {
			if (matrix != null) {
				int tx = matrix[9];
				int ty = matrix[10];
				int tz = matrix[11];
				int px = matrix[12];
				int py = matrix[13];
				int pz = matrix[14];
				if (centerPending) {
					int cx = matrix[0] * pivotX + matrix[3] * pivotY + matrix[6] * pivotZ + 16384 >> 15;
					int cy = matrix[1] * pivotX + matrix[4] * pivotY + matrix[7] * pivotZ + 16384 >> 15;
					int cz = matrix[2] * pivotX + matrix[5] * pivotY + matrix[8] * pivotZ + 16384 >> 15;
					int nx = cx + px;
					int ny = cy + py;
					int nz = cz + pz;
					pivotX = nx;
					pivotY = ny;
					pivotZ = nz;
					centerPending = false;
				}
				// Scale factors in units of 128 become 15-bit fixed point: dx << 15 >> 7 is dx *
				// 256, so 128 becomes 32768.
				int sx = dx << 15 >> 7;
				int sy = dy << 15 >> 7;
				int sz = dz << 15 >> 7;
				int ox = sx * -pivotX + 16384 >> 15;
				int oy = sy * -pivotY + 16384 >> 15;
				int oz = sz * -pivotZ + 16384 >> 15;
				int ax = ox + pivotX;
				int ay = oy + pivotY;
				int az = oz + pivotZ;
				// scaled is the scale times the transposed 3x3. Multiplying by the matrix below
				// gives the full scale in the matrix's frame.
				int[] scaled = new int[9];
				scaled[0] = sx * matrix[0] + 16384 >> 15;
				scaled[1] = sx * matrix[3] + 16384 >> 15;
				scaled[2] = sx * matrix[6] + 16384 >> 15;
				scaled[3] = sy * matrix[1] + 16384 >> 15;
				scaled[4] = sy * matrix[4] + 16384 >> 15;
				scaled[5] = sy * matrix[7] + 16384 >> 15;
				scaled[6] = sz * matrix[2] + 16384 >> 15;
				scaled[7] = sz * matrix[5] + 16384 >> 15;
				scaled[8] = sz * matrix[8] + 16384 >> 15;
				int tsx = sx * px + 16384 >> 15;
				int tsy = sy * py + 16384 >> 15;
				int tsz = sz * pz + 16384 >> 15;
				int bx = tsx + ax;
				int by = tsy + ay;
				int bz = tsz + az;
				int[] combined = new int[9];
				for (int r = 0; r < 3; r++) {
					for (int c = 0; c < 3; c++) {
						int sum = 0;
						for (int k = 0; k < 3; k++) {
							sum += matrix[r * 3 + k] * scaled[c + k * 3];
						}
						combined[r * 3 + c] = sum + 16384 >> 15;
					}
				}
				int fx = matrix[0] * bx + matrix[1] * by + matrix[2] * bz + 16384 >> 15;
				int fy = matrix[3] * bx + matrix[4] * by + matrix[5] * bz + 16384 >> 15;
				int fz = matrix[6] * bx + matrix[7] * by + matrix[8] * bz + 16384 >> 15;
				int gx = fx + tx;
				int gy = fy + ty;
				int gz = fz + tz;
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < vertexGroups.length) {
						int[] members = vertexGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int v = members[m];
							if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
								int nx = combined[0] * vertexX[v] + combined[1] * vertexY[v] + combined[2] * vertexZ[v] + 16384 >> 15;
								int ny = combined[3] * vertexX[v] + combined[4] * vertexY[v] + combined[5] * vertexZ[v] + 16384 >> 15;
								int nz = combined[6] * vertexX[v] + combined[7] * vertexY[v] + combined[8] * vertexZ[v] + 16384 >> 15;
								int ox2 = nx + gx;
								int oy2 = ny + gy;
								int oz2 = nz + gz;
								vertexX[v] = ox2;
								vertexY[v] = oy2;
								vertexZ[v] = oz2;
							}
						}
					}
				}
			} else {
				// Without a matrix, each vertex scales about the pivot, with 128 meaning
				// unchanged.
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < vertexGroups.length) {
						int[] members = vertexGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int v = members[m];
							if (vertexLabels == null || (flagMask & vertexLabels[v]) != 0) {
								vertexX[v] -= pivotX;
								vertexY[v] -= pivotY;
								vertexZ[v] -= pivotZ;
								vertexX[v] = vertexX[v] * dx / 128;
								vertexY[v] = vertexY[v] * dy / 128;
								vertexZ[v] = vertexZ[v] * dz / 128;
								vertexX[v] += pivotX;
								vertexY[v] += pivotY;
								vertexZ[v] += pivotZ;
							}
						}
					}
				}
			}
		} else if (mode == 5) {
			// Alpha moves by dx * 8 and is clamped to 0..255, so alpha 100 with dx -20 becomes 0.
			// Nothing happens without face groups or alpha.
			if (faceGroups != null && faceAlpha != null) {
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < faceGroups.length) {
						int[] members = faceGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int f = members[m];
							if (faceLabels == null || (flagMask & faceLabels[f]) != 0) {
								int alpha = (faceAlpha[f] & 0xff) + dx * 8;
								if (alpha < 0) {
									alpha = 0;
								} else if (alpha > 255) {
									alpha = 255;
								}
								faceAlpha[f] = (byte) alpha;
							}
						}
					}
				}
			}
		} else if (mode == 7) {
			// Hue wraps modulo 64, so 62 + 3 gives 1. Saturation is clamped to 0..7 and lightness
			// to 0..127.
			if (faceGroups != null) {
				for (int g = 0; g < groupCount; g++) {
					int groupId = groups[g];
					if (groupId < faceGroups.length) {
						int[] members = faceGroups[groupId];
						for (int m = 0; m < members.length; m++) {
							int f = members[m];
							if (faceLabels == null || (flagMask & faceLabels[f]) != 0) {
								int hsl = faceHsl[f] & 0xffff;
								int hue = hsl >> 10 & 0x3f;
								int sat = hsl >> 7 & 7;
								int lum = hsl & 0x7f;
								int newHue = hue + dx & 0x3f;
								int newSat = sat + dy;
								if (newSat < 0) {
									newSat = 0;
								} else if (newSat > 7) {
									newSat = 7;
								}
								int newLum = lum + dz;
								if (newLum < 0) {
									newLum = 0;
								} else if (newLum > 127) {
									newLum = 127;
								}
								faceHsl[f] = (short) (newHue << 10 | newSat << 7 | newLum);
							}
						}
						// Only faceHsl changes here. The packed colors used for drawing follow
						// after flushPending.
						recolorPending = true;
					}
				}
			}
		}
	}

	/**
	 * Same modes as animateGroups, but applied to every vertex or face with no label filter. Mode
	 * 0 here does not set centerPending.
	 */
	final void animateAll(int mode, int dx, int dy, int dz) {
		if (mode == 0) {
			int counted = 0;
			pivotX = 0;
			pivotY = 0;
			pivotZ = 0;
			for (int v = 0; v < vertexCount; v++) {
				pivotX += vertexX[v];
				pivotY += vertexY[v];
				pivotZ += vertexZ[v];
				counted++;
			}
			if (counted > 0) {
				pivotX = pivotX / counted + dx;
				pivotY = pivotY / counted + dy;
				pivotZ = pivotZ / counted + dz;
			} else {
				pivotX = dx;
				pivotY = dy;
				pivotZ = dz;
			}
		} else if (mode == 1) {
			for (int v = 0; v < vertexCount; v++) {
				vertexX[v] += dx;
				vertexY[v] += dy;
				vertexZ[v] += dz;
			}
		} else if (mode == 2) {
			for (int v = 0; v < vertexCount; v++) {
				vertexX[v] -= pivotX;
				vertexY[v] -= pivotY;
				vertexZ[v] -= pivotZ;
				if (dz != 0) {
					int s = TriangleRasterizer.sinTable[dz];
					int c = TriangleRasterizer.cosTable[dz];
					int rx = vertexY[v] * s + vertexX[v] * c + 32767 >> 16;
					vertexY[v] = vertexY[v] * c - vertexX[v] * s + 32767 >> 16;
					vertexX[v] = rx;
				}
				if (dx != 0) {
					int s = TriangleRasterizer.sinTable[dx];
					int c = TriangleRasterizer.cosTable[dx];
					int ry = vertexY[v] * c - vertexZ[v] * s + 32767 >> 16;
					vertexZ[v] = vertexY[v] * s + vertexZ[v] * c + 32767 >> 16;
					vertexY[v] = ry;
				}
				if (dy != 0) {
					int s = TriangleRasterizer.sinTable[dy];
					int c = TriangleRasterizer.cosTable[dy];
					int rx = vertexZ[v] * s + vertexX[v] * c + 32767 >> 16;
					vertexZ[v] = vertexZ[v] * c - vertexX[v] * s + 32767 >> 16;
					vertexX[v] = rx;
				}
				vertexX[v] += pivotX;
				vertexY[v] += pivotY;
				vertexZ[v] += pivotZ;
			}
		} else if (mode == 3) {
			for (int v = 0; v < vertexCount; v++) {
				vertexX[v] -= pivotX;
				vertexY[v] -= pivotY;
				vertexZ[v] -= pivotZ;
				vertexX[v] = vertexX[v] * dx / 128;
				vertexY[v] = vertexY[v] * dy / 128;
				vertexZ[v] = vertexZ[v] * dz / 128;
				vertexX[v] += pivotX;
				vertexY[v] += pivotY;
				vertexZ[v] += pivotZ;
			}
		} else if (mode == 5) {
			for (int f = 0; f < faceCount; f++) {
				int alpha = (faceAlpha[f] & 0xff) + dx * 8;
				if (alpha < 0) {
					alpha = 0;
				} else if (alpha > 255) {
					alpha = 255;
				}
				faceAlpha[f] = (byte) alpha;
			}
		} else if (mode == 7) {
			for (int f = 0; f < faceCount; f++) {
				int hsl = faceHsl[f] & 0xffff;
				int hue = hsl >> 10 & 0x3f;
				int sat = hsl >> 7 & 7;
				int lum = hsl & 0x7f;
				int newHue = hue + dx & 0x3f;
				int newSat = sat + dy;
				if (newSat < 0) {
					newSat = 0;
				} else if (newSat > 7) {
					newSat = 7;
				}
				int newLum = lum + dz;
				if (newLum < 0) {
					newLum = 0;
				} else if (newLum > 127) {
					newLum = 127;
				}
				faceHsl[f] = (short) (newHue << 10 | newSat << 7 | newLum);
			}
			recolorPending = true;
		}
	}

	// Buckets the visible faces by average depth and draws them back to front;
	// faces of priority 10 and 11 are interleaved with the others by depth.
	private final void sortAndDrawFaces(boolean nearClip, boolean checkPick, long timestamp,
			int depthBias, int bucketLimit, DrawContext ctx) {
		// A depth span of 1600 or more would index past the bucket table, so the model is not
		// drawn.
		if (bucketLimit >= 1600) {
			return;
		}

		int bucketIndexA = 0;
		int bucketIndexB = 0;
		// Only the counts are reset. Stale list entries beyond a count are never read.
		if (!legacyBucketing) {
			for (int b = 0; b < 1600; b++) {
				tileFaceCount[b] = 0;
			}
			for (int b = 0; b < 32; b++) {
				overflowCounts[b] = 0;
			}
			extraBucketCount = 0;
		}
		int face;
		for (face = 0; face < faceCount; face++) {
			// A colorC of -2 marks faces that are never drawn.
			if (faceColorC[face] == -2) {
				continue;
			}
			int vA = faceVertexA[face];
			int vB = faceVertexB[face];
			int vC = faceVertexC[face];
			int dA = screenX[vA];
			int dB = screenX[vB];
			int dC = screenX[vC];
			int xA;
			int xB;
			int xC;
			int yA;
			int yB;
			int yC;
			int zA;
			int zB;
			int zC;
			// A face with an unprojected corner is judged in view space. The triple product B ·
			// ((A - B) × (C - B)) gives its facing. A positive value keeps it and flags it for
			// drawClippedFace.
			if (nearClip && (dA == -5000 || dB == -5000 || dC == -5000)) {
				xA = viewX[vA];
				xB = viewX[vB];
				xC = viewX[vC];
				yA = viewY[vA];
				yB = viewY[vB];
				yC = viewY[vC];
				zA = viewZ[vA];
				zB = viewZ[vB];
				zC = viewZ[vC];
				int ex1 = xA - xB;
				int ex2 = xC - xB;
				int ey1 = yA - yB;
				int ey2 = yC - yB;
				int ez1 = zA - zB;
				int ez2 = zC - zB;
				int shadowDot = xB * (ey1 * ez2 - ez1 * ey2)
						+ yB * (ez1 * ex2 - ex1 * ez2)
						+ zB * (ex1 * ey2 - ey1 * ex2);
				if (shadowDot > 0) {
					faceCulled[face] = true;
					if (legacyBucketing) {
						faceDepthKeys[bucketIndexA] = (vertexDepth[vA] + vertexDepth[vB] + vertexDepth[vC]) / 3;
						faceOrder[bucketIndexA++] = face;
					} else {
						// Bucket = truncated mean relative depth + bias. For example, depths -10,
						// 0 and 20 give 3, so with bias 100 the face goes in bucket 103.
						int bucket = (vertexDepth[vA] + vertexDepth[vB] + vertexDepth[vC]) / 3 + depthBias;
						if (tileFaceCount[bucket] < 64) {
							tileFaces[bucket][tileFaceCount[bucket]++] = face;
						} else {
							// a full bucket spills into an overflow list, stored as 65 + its index
							int overflow = tileFaceCount[bucket];
							if (overflow == 64) {
								if (extraBucketCount == 32) {
									continue;
								}
								// A full bucket (count 64) switches to storing 65 plus the index
								// of a new overflow list, so any count above 64 means "look in
								// list count - 65". The first spill stores 65 and uses list 0.
								// Once 32 lists have been handed out, faces for a further full
								// bucket are dropped.
								tileFaceCount[bucket] = overflow = 65 + extraBucketCount++;
							}
							overflow -= 65;
							overflowFaces[overflow][overflowCounts[overflow]++] = face;
						}
					}
				}
			} else {
				// Exact pick: triangleOverlaps tests the pick point against the face's screen box.
				// The first hit records timestamp and turns checkPick off, so a model records at
				// most one hit per draw.
				if (checkPick && triangleOverlaps(AssetLoader.ready + TriangleRasterizer.centerX, TileMarker.sequenceCounter + TriangleRasterizer.centerY,
						screenY[vA], screenY[vB], screenY[vC], dA, dB, dC)) {
					DefinitionLoader.longTable[ObjectDefinition3.lastPriority++] = timestamp;
					checkPick = false;
				}
				// Screen-space signed area of the projected corners. Only positive faces are kept,
				// so faces wound the other way are skipped.
				if ((dA - dB) * (screenY[vC] - screenY[vB]) - (screenY[vA] - screenY[vB]) * (dC - dB) > 0) {
					faceCulled[face] = false;
					// Only the X coordinates decide whether the rasterizer must clip.
					if (dA >= 0 && dB >= 0 && dC >= 0 && dA <= TriangleRasterizer.clipWidth && dB <= TriangleRasterizer.clipWidth && dC <= TriangleRasterizer.clipWidth) {
						faceClipped[face] = false;
					} else {
						faceClipped[face] = true;
					}
					if (legacyBucketing) {
						faceDepthKeys[bucketIndexA] = (vertexDepth[vA] + vertexDepth[vB] + vertexDepth[vC]) / 3;
						faceOrder[bucketIndexA++] = face;
					} else {
						int bucket = (vertexDepth[vA] + vertexDepth[vB] + vertexDepth[vC]) / 3 + depthBias;
						if (tileFaceCount[bucket] < 64) {
							tileFaces[bucket][tileFaceCount[bucket]++] = face;
						} else {
							int overflow = tileFaceCount[bucket];
							if (overflow == 64) {
								if (extraBucketCount == 32) {
									continue;
								}
								tileFaceCount[bucket] = overflow = 65 + extraBucketCount++;
							}
							overflow -= 65;
							overflowFaces[overflow][overflowCounts[overflow]++] = face;
						}
					}
				}

			}
		}
		// SceneRenderer.sortByKey receives the index of the last entry, not the count.
		if (legacyBucketing) {
			SceneRenderer.sortByKey(bucketIndexA - 1, faceDepthKeys, 0, 0, faceOrder);
			if (faceType == null) {
				for (int i = 0; i < bucketIndexA; i++) {
					face = faceOrder[i];
					drawFace(face);
				}
				return;
			}

			// Legacy faces are split by type in sorted order, with the same depth bookkeeping as
			// the bucket path.
			for (int b = 0; b < 12; b++) {
				bucketCount[b] = 0;
				bucketWeight[b] = 0;
			}
			for (int i = 0; i < bucketIndexA; i++) {
				face = faceOrder[i];
				int depth = faceDepthKeys[i];
				byte type = faceType[face];
				int slot = bucketCount[type]++;
				buckets[type][slot] = face;
				if (type < 10) {
					bucketWeight[type] += depth;
				} else if (type == 10) {
					bucketDepthA[slot] = depth;
				} else {
					bucketDepthB[slot] = depth;
				}
			}
		} else {
			// Buckets are walked from bucketLimit - 1 down to 0, largest relative depth first, so
			// farther faces are drawn first.
			if (faceType == null) {
				for (int b = bucketLimit - 1; b >= 0; b--) {
					int count = tileFaceCount[b];
					if (count > 0) {
						int limit = count > 64 ? 64 : count;
						int[] list = tileFaces[b];
						for (int i = 0; i < limit; i++) {
							int id = list[i];
							// Only entries below 65536 are drawn as face indices.
							if (id < 65536) {
								drawFace(id);
							}
						}
					}
					if (count > 64) {
						// count - 64 - 1 is the overflow list index stored when the bucket
						// spilled.
						int overflow = tileFaceCount[b] - 64 - 1;
						int[] list = overflowFaces[overflow];
						for (int i = 0; i < overflowCounts[overflow]; i++) {
							int id = list[i];
							if (id < 65536) {
								drawFace(id);
							}
						}
					}
				}
				return;
			}
			// While walking back to front, faces are sorted by type, so each type list is already
			// in draw order. Types below 10 sum their bucket index. Types 10 and 11 record it per
			// face.
			for (int b = 0; b < 12; b++) {
				bucketCount[b] = 0;
				bucketWeight[b] = 0;
			}
			for (int b = bucketLimit - 1; b >= 0; b--) {
				int count = tileFaceCount[b];
				if (count > 0) {
					int limit;
					if (count > 64) {
						limit = 64;
					} else {
						limit = count;
					}
					int[] list = tileFaces[b];
					for (int i = 0; i < limit; i++) {
						int id = list[i];
						if (id < 65536) {
							face = id;
							byte type = faceType[face];
							int slot = bucketCount[type]++;
							buckets[type][slot] = face;
							if (type < 10) {
								bucketWeight[type] += b;
							} else if (type == 10) {
								bucketDepthA[slot] = b;
							} else {
								bucketDepthB[slot] = b;
							}
						} else {
							// Entries of 65536 or more are decoded as (id >> 16) - 1 into
							// deferredFaces.
							id = (id >> 16) - 1;
							deferredFaces[bucketIndexB++] = id;
						}
					}
				}
				if (count > 64) {
					int overflow = tileFaceCount[b] - 64 - 1;
					int[] list = overflowFaces[overflow];
					for (int i = 0; i < overflowCounts[overflow]; i++) {
						int id = list[i];
						if (id < 65536) {
							face = id;
							byte type = faceType[face];
							int slot = bucketCount[type]++;
							buckets[type][slot] = face;
							if (type < 10) {
								bucketWeight[type] += b;
							} else if (type == 10) {
								bucketDepthA[slot] = b;
							} else {
								bucketDepthB[slot] = b;
							}
						} else {
							id = (id >> 16) - 1;
							deferredFaces[bucketIndexB++] = id;
						}
					}
				}
			}
		}
		// Mean bucket of types 1 and 2, of types 3 and 4, and of types 6 and 8. For example, type
		// 1 faces at 100 and 120 with no type 2 give 110.
		int weightA = 0;
		if (bucketCount[1] > 0 || bucketCount[2] > 0) {
			weightA = (bucketWeight[1] + bucketWeight[2]) / (bucketCount[1] + bucketCount[2]);
		}
		int weightB = 0;
		if (bucketCount[3] > 0 || bucketCount[4] > 0) {
			weightB = (bucketWeight[3] + bucketWeight[4]) / (bucketCount[3] + bucketCount[4]);
		}
		int weightC = 0;
		if (bucketCount[6] > 0 || bucketCount[8] > 0) {
			weightC = (bucketWeight[6] + bucketWeight[8]) / (bucketCount[6] + bucketCount[8]);
		}
		// Cursor over type 10 faces, then type 11 faces. nextDepth of -1000 means both lists are
		// used up.
		int pos = 0;
		int limitPos = bucketCount[10];
		int[] source = buckets[10];
		int[] depths = bucketDepthA;
		if (pos == limitPos) {
			pos = 0;
			limitPos = bucketCount[11];
			source = buckets[11];
			depths = bucketDepthB;
		}
		int nextDepth;
		if (pos < limitPos) {
			nextDepth = depths[pos];
		} else {
			nextDepth = -1000;
		}
		// Types 0..9 are drawn in order. Just before types 0, 3 and 5, any type 10 or 11 faces
		// deeper than the matching mean are drawn. With a mean of 110, a type 10 face at 150 goes
		// before type 0, and one at 90 waits.
		for (int type = 0; type < 10; type++) {
			while (type == 0 && nextDepth > weightA) {
				drawFace(source[pos++]);
				// The switch to list 11 happens only once; comparing with buckets[11] stops it
				// repeating.
				if (pos == limitPos && source != buckets[11]) {
					pos = 0;
					limitPos = bucketCount[11];
					source = buckets[11];
					depths = bucketDepthB;
				}
				if (pos < limitPos) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -1000;
				}
			}
			while (type == 3 && nextDepth > weightB) {
				drawFace(source[pos++]);
				if (pos == limitPos && source != buckets[11]) {
					pos = 0;
					limitPos = bucketCount[11];
					source = buckets[11];
					depths = bucketDepthB;
				}
				if (pos < limitPos) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -1000;
				}
			}
			while (type == 5 && nextDepth > weightC) {
				drawFace(source[pos++]);
				if (pos == limitPos && source != buckets[11]) {
					pos = 0;
					limitPos = bucketCount[11];
					source = buckets[11];
					depths = bucketDepthB;
				}
				if (pos < limitPos) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -1000;
				}
			}
			int count = bucketCount[type];
			int[] list = buckets[type];
			for (int i = 0; i < count; i++) {
				drawFace(list[i]);
			}
		}
		// Type 10 or 11 faces not yet drawn are drawn last, on top of everything else.
		while (nextDepth != -1000) {
			drawFace(source[pos++]);
			if (pos == limitPos && source != buckets[11]) {
				pos = 0;
				source = buckets[11];
				limitPos = bucketCount[11];
				depths = bucketDepthB;
			}
			if (pos < limitPos) {
				nextDepth = depths[pos];
			} else {
				nextDepth = -1000;
			}
		}
	}

	/**
	 * Maps (x, z) to (-z, x), e.g. (1, 0) to (0, 1).
	 */
	final void rotateQuarterTurn() {
		for (int index = 0; index < vertexCount; index++) {
			int tmp = vertexZ[index];
			vertexZ[index] = vertexX[index];
			vertexX[index] = -tmp;
		}
		boundsValid = false;
	}

	/**
	 * Moves every vertex by the offset and marks bounds stale.
	 */
	final void translate(int dx, int dy, int dz) {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] += dx;
			vertexY[v] += dy;
			vertexZ[v] += dz;
		}
		boundsValid = false;
	}

	final int getMaxZ() {
		if (!boundsValid) {
			computeBounds();
		}
		return maxZ;
	}

	/**
	 * Rotates in the Y/Z plane with the 16-bit tables.
	 */
	final void rotateX(int angle) {
		int sin = TriangleRasterizer.sinTable[angle];
		int cos = TriangleRasterizer.cosTable[angle];
		for (int v = 0; v < vertexCount; v++) {
			int ry = vertexY[v] * cos - vertexZ[v] * sin >> 16;
			vertexZ[v] = vertexY[v] * sin + vertexZ[v] * cos >> 16;
			vertexY[v] = ry;
		}
		boundsValid = false;
	}

	/**
	 * Keeps a lightness value within 2..126, the range textured faces store as their color.
	 */
	private static final int clampLightness(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}
		return value;
	}

	/**
	 * Draws one face from the projected points, or hands near-plane faces to drawClippedFace. The
	 * static arrays must still hold this model's projection.
	 */
	private final void drawFace(int face) {
		if (faceCulled[face]) {
			drawClippedFace(face);
			return;
		}
		int vA = faceVertexA[face];
		int vB = faceVertexB[face];
		int vC = faceVertexC[face];
		// Clipping and alpha are static rasterizer settings, so they are set for every face.
		TriangleRasterizer.clipping = faceClipped[face];
		if (faceAlpha == null) {
			TriangleRasterizer.fadeAlpha = 0;
		} else {
			TriangleRasterizer.fadeAlpha = faceAlpha[face] & 0xff;
		}
		int tA;
		int tB;
		int tC;
		if (faceTexture == null || faceTexture[face] == -1) {
			if (faceColorC[face] == -1) {
				TriangleRasterizer.drawGouraudTriangle(screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], TriangleRasterizer.palette[faceColorA[face] & 0xffff]);
			} else {
				TriangleRasterizer.drawShadedTriangle(screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], faceColorA[face] & 0xffff, faceColorB[face] & 0xffff, faceColorC[face] & 0xffff);
			}
		} else {
			// As in drawClippedFace, the texture plane comes from the face's own corners or its
			// slot triangle.
			if (faceTextureSlot == null || faceTextureSlot[face] == -1) {
				tA = vA;
				tB = vB;
				tC = vC;
			} else {
				int slot = faceTextureSlot[face] & 0xff;
				tA = textureVertexA[slot];
				tB = textureVertexB[slot];
				tC = textureVertexC[slot];
			}
			if (faceColorC[face] == -1) {
				TriangleRasterizer.drawTexturedTriangle(screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], faceColorA[face], faceColorA[face], faceColorA[face], viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC], viewZ[tA], viewZ[tB], viewZ[tC], faceTexture[face]);
			} else {
				TriangleRasterizer.drawTexturedTriangle(screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], faceColorA[face], faceColorB[face], faceColorC[face], viewX[tA], viewX[tB], viewX[tC], viewY[tA], viewY[tB], viewY[tC], viewZ[tA], viewZ[tB], viewZ[tC], faceTexture[face]);
			}
		}
	}

	final void rotateZ(int angle) {
		int sin = TriangleRasterizer.sinTable[angle];
		int cos = TriangleRasterizer.cosTable[angle];
		for (int v = 0; v < vertexCount; v++) {
			int rx = vertexY[v] * sin + vertexX[v] * cos >> 16;
			vertexY[v] = vertexY[v] * cos - vertexX[v] * sin >> 16;
			vertexX[v] = rx;
		}
		boundsValid = false;
	}

	/**
	 * Bounding-box test only: a point inside the box but outside the triangle still counts. Points
	 * on the box edge count as inside.
	 */
	private final boolean triangleOverlaps(int centerX, int centerY, int y1, int y2, int y3, int x1, int x2, int x3) {
		if (centerY < y1 && centerY < y2 && centerY < y3) {
			return false;
		} else if (centerY > y1 && centerY > y2 && centerY > y3) {
			return false;
		} else if (centerX < x1 && centerX < x2 && centerX < x3) {
			return false;
		} else if (centerX > x1 && centerX > x2 && centerX > x3) {
			return false;
		} else {
			return true;
		}
	}

	final int getMinY() {
		if (!boundsValid) {
			computeBounds();
		}
		return minY;
	}

	final int getMaxY() {
		if (!boundsValid) {
			computeBounds();
		}
		return maxY;
	}

	/**
	 * other must be a Model, otherwise the cast throws ClassCastException.
	 */
	final RenderModel merge(RenderModel other) {
		return new Model(new Model[]{this, (Model) other}, 2);
	}

	// Colors keep their lighting level above bit 17; the low bits are rebuilt from the current HSL.
	private final void recolorFaces() {
		for (int face = 0; face < faceCount; face++) {
			// Only untextured faces carry HSL in their colors. Textured faces and faces with a
			// colorC of -2 are left as they are.
			if ((faceTexture != null ? faceTexture[face] : (short) -1) == -1) {
				int hsl = faceHsl[face] & 0xffff;
				if (faceColorC[face] == -1) {
					// Bits 17 and up keep the lighting level. The low bits are rebuilt from the
					// current HSL scaled by that level.
					int lightA = faceColorA[face] & ~0x1ffff;
					faceColorA[face] = lightA | applyLightness(hsl, lightA >> 17);
				} else if (faceColorC[face] != -2) {
					int lightA = faceColorA[face] & ~0x1ffff;
					faceColorA[face] = lightA | applyLightness(hsl, lightA >> 17);
					int lightB = faceColorB[face] & ~0x1ffff;
					faceColorB[face] = lightB | applyLightness(hsl, lightB >> 17);
					int lightC = faceColorC[face] & ~0x1ffff;
					faceColorC[face] = lightC | applyLightness(hsl, lightC >> 17);
				}
			}
		}
	}

	/**
	 * Draws at a fixed offset with Z, X and Y rotations followed by a pitch, with no culling or
	 * near-plane handling. Every vertex must lie at positive depth. A zero depth throws
	 * ArithmeticException, which the catch swallows, so nothing is drawn.
	 */
	final void draw(int rotX, int rotY, int rotZ, int pitch, int x, int y, int z, long timestamp) {
		try {
			if (!boundsValid) {
				computeBounds();
			}
			int centerX = TriangleRasterizer.centerX;
			int centerY = TriangleRasterizer.centerY;
			int sinX = TriangleRasterizer.sinTable[rotX];
			int cosX = TriangleRasterizer.cosTable[rotX];
			int sinY = TriangleRasterizer.sinTable[rotY];
			int cosY = TriangleRasterizer.cosTable[rotY];
			int sinZ = TriangleRasterizer.sinTable[rotZ];
			int cosZ = TriangleRasterizer.cosTable[rotZ];
			int sinPitch = TriangleRasterizer.sinTable[pitch];
			int cosPitch = TriangleRasterizer.cosTable[pitch];
			// Depth of the offset itself. Relative depths then lie within about ±radius, so radius
			// serves as the bucket bias and 2 * radius as the bucket limit.
			int baseDepth = y * sinPitch + z * cosPitch >> 16;
			for (int v = 0; v < vertexCount; v++) {
				int vx = vertexX[v];
				int vy = vertexY[v];
				int vz = vertexZ[v];
				if (rotZ != 0) {
					int rx = vy * sinZ + vx * cosZ >> 16;
					vy = vy * cosZ - vx * sinZ >> 16;
					vx = rx;
				}
				if (rotX != 0) {
					int ry = vy * cosX - vz * sinX >> 16;
					vz = vy * sinX + vz * cosX >> 16;
					vy = ry;
				}
				if (rotY != 0) {
					int rx = vz * sinY + vx * cosY >> 16;
					vz = vz * cosY - vx * sinY >> 16;
					vx = rx;
				}
				int wx = vx + x;
				int wy = vy + y;
				int wz = vz + z;
				int sy = wy * cosPitch - wz * sinPitch >> 16;
				int depth = wy * sinPitch + wz * cosPitch >> 16;
				vertexDepth[v] = depth - baseDepth;
				screenX[v] = centerX + (wx << 9) / depth;
				screenY[v] = centerY + (sy << 9) / depth;
				if (textureCount > 0) {
					viewX[v] = wx;
					viewY[v] = sy;
					viewZ[v] = depth;
				}
			}
			// The exact pick test runs only for a non-negative timestamp, and no DrawContext is
			// passed.
			sortAndDrawFaces(false, timestamp >= 0L, timestamp, radius, radius << 1, null);
		} catch (RuntimeException ex) {
		}
	}

	// Like draw, but projects every vertex with the same fixed depth.
	final void drawAtDepth(int rotX, int rotY, int rotZ, int pitch, int x, int y, int z, int fixedDepth) {
		try {
			if (!boundsValid) {
				computeBounds();
			}
			int centerX = TriangleRasterizer.centerX;
			int centerY = TriangleRasterizer.centerY;
			int sinX = TriangleRasterizer.sinTable[rotX];
			int cosX = TriangleRasterizer.cosTable[rotX];
			int sinY = TriangleRasterizer.sinTable[rotY];
			int cosY = TriangleRasterizer.cosTable[rotY];
			int sinZ = TriangleRasterizer.sinTable[rotZ];
			int cosZ = TriangleRasterizer.cosTable[rotZ];
			int sinPitch = TriangleRasterizer.sinTable[pitch];
			int cosPitch = TriangleRasterizer.cosTable[pitch];
			int baseDepth = y * sinPitch + z * cosPitch >> 16;
			for (int v = 0; v < vertexCount; v++) {
				int vx = vertexX[v];
				int vy = vertexY[v];
				int vz = vertexZ[v];
				if (rotZ != 0) {
					int rx = vy * sinZ + vx * cosZ >> 16;
					vy = vy * cosZ - vx * sinZ >> 16;
					vx = rx;
				}
				if (rotX != 0) {
					int ry = vy * cosX - vz * sinX >> 16;
					vz = vy * sinX + vz * cosX >> 16;
					vy = ry;
				}
				if (rotY != 0) {
					int rx = vz * sinY + vx * cosY >> 16;
					vz = vz * cosY - vx * sinY >> 16;
					vx = rx;
				}
				int wx = vx + x;
				int wy = vy + y;
				int wz = vz + z;
				int sy = wy * cosPitch - wz * sinPitch >> 16;
				int depth = wy * sinPitch + wz * cosPitch >> 16;
				vertexDepth[v] = depth - baseDepth;
				// Every vertex is divided by the same depth, which removes perspective. The real
				// depth still drives sorting and texture coordinates.
				screenX[v] = centerX + (wx << 9) / fixedDepth;
				screenY[v] = centerY + (sy << 9) / fixedDepth;
				if (textureCount > 0) {
					viewX[v] = wx;
					viewY[v] = sy;
					viewZ[v] = depth;
				}
			}
			sortAndDrawFaces(false, false, 0L, radius, radius << 1, null);
		} catch (RuntimeException ex) {
		}
	}

	/**
	 * Concatenates the non-null models: first all base vertices in model order, then all extra
	 * vertices. Face and texture indices are shifted to match. Optional per-face arrays are
	 * created if any input has them.
	 */
	Model(Model[] models, int count) {
		vertexCount = 0;
		recolorPending = false;
		boundsValid = false;
		priority = 0;
		faceCount = 0;
		// Flags for which optional arrays the result needs. hasVertexHsl follows faceAlpha and
		// hasShade follows faceTextureSlot.
		int hasType = 0;
		int hasVertexHsl = 0;
		int hasTexture = 0;
		int hasShade = 0;
		vertexCount = 0;
		faceCount = 0;
		textureCount = 0;
		int typeFlag = 0;
		int typeValue = 0;
		// priority stays -1 until the first model without faceType. Per-face types are created
		// when any input has them, or when such models disagree on priority.
		priority = -1;
		for (int mi = 0; mi < count; mi++) {
			Model model = models[mi];
			if (model != null) {
				vertexCount += model.vertexCount;
				faceCount += model.faceCount;
				textureCount += model.textureCount;
				if (model.faceType != null) {
					hasType = 1;
				} else {
					if (priority == -1) {
						priority = model.priority;
					}
					if (priority != model.priority) {
						hasType = 1;
					}
				}
				hasVertexHsl |= model.faceAlpha == null ? 0 : 1;
				hasTexture |= model.faceTexture == null ? 0 : 1;
				hasShade |= model.faceTextureSlot == null ? 0 : 1;
			}
		}
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		faceColorA = new int[faceCount];
		faceColorB = new int[faceCount];
		faceColorC = new int[faceCount];
		if (hasType != 0) {
			faceType = new byte[faceCount];
		}
		if (hasVertexHsl != 0) {
			faceAlpha = new byte[faceCount];
		}
		if (hasTexture != 0) {
			faceTexture = new short[faceCount];
		}
		if (hasShade != 0) {
			faceTextureSlot = new byte[faceCount];
		}
		if (textureCount > 0) {
			textureVertexA = new int[textureCount];
			textureVertexB = new int[textureCount];
			textureVertexC = new int[textureCount];
		}
		faceHsl = new short[faceCount];
		// The totals are reset and reused as write cursors in the passes below.
		vertexCount = 0;
		faceCount = 0;
		textureCount = 0;
		int vertexOffset = 0;
		int faceOffset = 0;
		for (int mi = 0; mi < count; mi++) {
			Model model = models[mi];
			if (model != null) {
				for (int f = 0; f < model.faceCount; f++) {
					// At this point vertexCount counts only the base vertices of the models
					// already merged.
					faceVertexA[faceCount] = model.faceVertexA[f] + vertexCount;
					faceVertexB[faceCount] = model.faceVertexB[f] + vertexCount;
					faceVertexC[faceCount] = model.faceVertexC[f] + vertexCount;
					faceColorA[faceCount] = model.faceColorA[f];
					faceColorB[faceCount] = model.faceColorB[f];
					faceColorC[faceCount] = model.faceColorC[f];
					faceHsl[faceCount] = model.faceHsl[f];
					if (hasType != 0) {
						if (model.faceType != null) {
							faceType[faceCount] = model.faceType[f];
						} else {
							faceType[faceCount] = model.priority;
						}
					}
					if (hasVertexHsl != 0) {
						if (model.faceAlpha != null) {
							faceAlpha[faceCount] = model.faceAlpha[f];
						}
					}
					if (hasTexture != 0) {
						if (model.faceTexture != null) {
							faceTexture[faceCount] = model.faceTexture[f];
						} else {
							faceTexture[faceCount] = -1;
						}
					}
					if (hasShade != 0) {
						// A slot is shifted by the textures merged so far, and -1 stays -1. The
						// byte cast limits the result to 127 slots.
						faceTextureSlot[faceCount] = (byte) (model.faceTextureSlot != null && model.faceTextureSlot[f] != -1 ? model.faceTextureSlot[f] + textureCount : -1);
					}
					faceCount++;
				}
				for (int t = 0; t < model.textureCount; t++) {
					// Texture corners on base vertices are remapped now. Those on extra vertices
					// are filled in the second pass, which revisits the same slots.
					if (model.textureVertexA[t] < model.baseVertexCount) {
						textureVertexA[textureCount] = model.textureVertexA[t] + vertexCount;
					}
					if (model.textureVertexB[t] < model.baseVertexCount) {
						textureVertexB[textureCount] = model.textureVertexB[t] + vertexCount;
					}
					if (model.textureVertexC[t] < model.baseVertexCount) {
						textureVertexC[textureCount] = model.textureVertexC[t] + vertexCount;
					}
					textureCount++;
				}
				for (int v = 0; v < model.baseVertexCount; v++) {
					vertexX[vertexCount] = model.vertexX[v];
					vertexY[vertexCount] = model.vertexY[v];
					vertexZ[vertexCount] = model.vertexZ[v];
					vertexCount++;
				}
			}
		}
		// extra vertices of all models follow the base vertices
		int textureFill = 0;
		// Extra vertices start right after all base vertices, and textureFill restarts at 0 to
		// walk the slots again.
		baseVertexCount = vertexCount;
		for (int mi = 0; mi < count; mi++) {
			Model model = models[mi];
			if (model != null) {
				for (int t = 0; t < model.textureCount; t++) {
					if (model.textureVertexA[t] >= model.baseVertexCount) {
						// For example, a model with 10 base vertices and a texture corner at 12,
						// merged when vertexCount is 50, maps to 12 - 10 + 50 = 52.
						textureVertexA[textureFill] = model.textureVertexA[t] - model.baseVertexCount + vertexCount;
					}
					if (model.textureVertexB[t] >= model.baseVertexCount) {
						textureVertexB[textureFill] = model.textureVertexB[t] - model.baseVertexCount + vertexCount;
					}
					if (model.textureVertexC[t] >= model.baseVertexCount) {
						textureVertexC[textureFill] = model.textureVertexC[t] - model.baseVertexCount + vertexCount;
					}
					textureFill++;
				}
				for (int v = model.baseVertexCount; v < model.vertexCount; v++) {
					vertexX[vertexCount] = model.vertexX[v];
					vertexY[vertexCount] = model.vertexY[v];
					vertexZ[vertexCount] = model.vertexZ[v];
					vertexCount++;
				}
			}
		}
	}

	/**
	 * Builds a drawable model by lighting ModelData2 faces with an ambient level, a contrast and a
	 * light vector. It shares modelData's coordinate and face arrays rather than copying them.
	 */
	Model(ModelData2 modelData, int ambient, int contrast, int lightX, int lightY, int lightZ) {
		vertexCount = 0;
		recolorPending = false;
		boundsValid = false;
		priority = 0;
		faceCount = 0;
		// Normals and label groups must exist before the lighting and group arrays below are read.
		modelData.computeNormals();
		modelData.buildLabelGroups();
		vertexCount = modelData.vertexCount;
		baseVertexCount = modelData.baseVertexCount;
		vertexX = modelData.vertexX;
		vertexY = modelData.vertexY;
		vertexZ = modelData.vertexZ;
		faceCount = modelData.faceCount;
		faceVertexA = modelData.faceVertexA;
		faceVertexB = modelData.faceVertexB;
		faceVertexC = modelData.faceVertexC;
		faceType = modelData.faceAlpha;
		faceAlpha = modelData.faceShade;
		priority = modelData.defaultFaceType;
		faceHsl = modelData.faceColor;
		vertexGroups = modelData.vertexLabelGroups;
		faceGroups = modelData.faceLabelGroups;
		faceLabels = modelData.faceSourceMask;
		vertexLabels = modelData.vertexSourceMask;
		// lightMag is contrast times the light vector's length, >> 8. For example, length 100 with
		// contrast 768 gives 300.
		int lightMag = contrast * (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) >> 8;
		faceColorA = new int[faceCount];
		faceColorB = new int[faceCount];
		faceColorC = new int[faceCount];
		// Textures that TriangleRasterizer.textureSource does not report ready are treated as
		// untextured.
		if (modelData.faceTexture != null) {
			faceTexture = new short[faceCount];
			for (int face = 0; face < faceCount; face++) {
				short texture = modelData.faceTexture[face];
				if (texture != -1 && TriangleRasterizer.textureSource.isReady((byte) -76, texture)) {
					faceTexture[face] = texture;
				} else {
					faceTexture[face] = -1;
				}
			}
		} else {
			faceTexture = null;
		}
		// Keeps only texture triangles used by at least one face and of vertexType 0, and numbers
		// them compactly. counts is reused as the map from old to new index, with -1 for dropped
		// ones. A face whose triangle is dropped loses its texture.
		if (modelData.typedVertexCount > 0 && modelData.faceLink != null) {
			int[] counts = new int[modelData.typedVertexCount];
			for (int face = 0; face < faceCount; face++) {
				if (modelData.faceLink[face] != -1) {
					counts[modelData.faceLink[face] & 0xff]++;
				}
			}
			textureCount = 0;
			for (int t = 0; t < modelData.typedVertexCount; t++) {
				if (counts[t] > 0 && modelData.vertexType[t] == 0) {
					textureCount++;
				}
			}
			textureVertexA = new int[textureCount];
			textureVertexB = new int[textureCount];
			textureVertexC = new int[textureCount];
			int next = 0;
			for (int t = 0; t < modelData.typedVertexCount; t++) {
				if (counts[t] > 0 && modelData.vertexType[t] == 0) {
					textureVertexA[next] = modelData.labelVertexA[t] & 0xffff;
					textureVertexB[next] = modelData.labelVertexB[t] & 0xffff;
					textureVertexC[next] = modelData.labelVertexC[t] & 0xffff;
					counts[t] = next++;
				} else {
					counts[t] = -1;
				}
			}
			faceTextureSlot = new byte[faceCount];
			for (int face = 0; face < faceCount; face++) {
				if (modelData.faceLink[face] != -1) {
					faceTextureSlot[face] = (byte) counts[modelData.faceLink[face] & 0xff];
					if (faceTextureSlot[face] == -1 && faceTexture != null) {
						faceTexture[face] = -1;
					}
				} else {
					faceTextureSlot[face] = -1;
				}
			}
		}
		for (int face = 0; face < faceCount; face++) {
			byte type;
			if (modelData.faceType == null) {
				type = 0;
			} else {
				type = modelData.faceType[face];
			}
			byte shade;
			if (modelData.faceShade == null) {
				shade = 0;
			} else {
				shade = modelData.faceShade[face];
			}
			short texture;
			if (faceTexture == null) {
				texture = -1;
			} else {
				texture = faceTexture[face];
			}
			// Shade -2 forces type 3 and shade -1 forces type 2, whatever the stored type.
			if (shade == -2) {
				type = 3;
			}
			if (shade == -1) {
				type = 2;
			}
			if (texture == -1) {
				// Type 0 is smooth-lit: each corner's level is ambient plus the light's dot with
				// that vertex's normal entry, divided by lightMag times the entry's targetX. The
				// level is shifted above bit 17. mergedNormals are preferred when present.
				if (type == 0) {
					int colorHsl = modelData.faceColor[face] & 0xffff;
					CameraManager camA;
					if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexA[face]] != null) {
						camA = modelData.mergedNormals[faceVertexA[face]];
					} else {
						camA = modelData.vertexNormals[faceVertexA[face]];
					}
					// For example, a level of 64 on a color with lightness 100 stores lightness 64
					// * 100 >> 7 = 50 in the low bits.
					int hslA = ambient + (lightX * camA.targetY + lightY * camA.lastY + lightZ * camA.lastX) / (lightMag * camA.targetX) << 17;
					faceColorA[face] = hslA | applyLightness(colorHsl, hslA >> 17);
					CameraManager camB;
					if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexB[face]] != null) {
						camB = modelData.mergedNormals[faceVertexB[face]];
					} else {
						camB = modelData.vertexNormals[faceVertexB[face]];
					}
					int hslB = ambient + (lightX * camB.targetY + lightY * camB.lastY + lightZ * camB.lastX) / (lightMag * camB.targetX) << 17;
					faceColorB[face] = hslB | applyLightness(colorHsl, hslB >> 17);
					CameraManager camC;
					if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexC[face]] != null) {
						camC = modelData.mergedNormals[faceVertexC[face]];
					} else {
						camC = modelData.vertexNormals[faceVertexC[face]];
					}
					int hslC = ambient + (lightX * camC.targetY + lightY * camC.lastY + lightZ * camC.lastX) / (lightMag * camC.targetX) << 17;
					faceColorC[face] = hslC | applyLightness(colorHsl, hslC >> 17);
				} else if (type == 1) {
					TileProcessor tile = modelData.faceNormals[face];
					int hsl = ambient + (lightX * tile.pendingZ + lightY * tile.pendingX + lightZ * tile.pendingY) / (lightMag + lightMag / 2) << 17;
					faceColorA[face] = hsl | applyLightness(modelData.faceColor[face] & 0xffff, hsl >> 17);
					faceColorC[face] = -1;
				} else if (type == 3) {
					// Type 3 gets a fixed flat color of 128. Any other type is hidden with -2.
					faceColorA[face] = 128;
					faceColorC[face] = -1;
				} else {
					faceColorC[face] = -2;
				}
			} else if (type == 0) {
				CameraManager camA;
				if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexA[face]] != null) {
					camA = modelData.mergedNormals[faceVertexA[face]];
				} else {
					camA = modelData.vertexNormals[faceVertexA[face]];
				}
				int hslA = ambient + (lightX * camA.targetY + lightY * camA.lastY + lightZ * camA.lastX) / (lightMag * camA.targetX);
				faceColorA[face] = clampLightness(hslA);
				CameraManager camB;
				if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexB[face]] != null) {
					camB = modelData.mergedNormals[faceVertexB[face]];
				} else {
					camB = modelData.vertexNormals[faceVertexB[face]];
				}
				int hslB = ambient + (lightX * camB.targetY + lightY * camB.lastY + lightZ * camB.lastX) / (lightMag * camB.targetX);
				faceColorB[face] = clampLightness(hslB);
				CameraManager camC;
				if (modelData.mergedNormals != null && modelData.mergedNormals[faceVertexC[face]] != null) {
					camC = modelData.mergedNormals[faceVertexC[face]];
				} else {
					camC = modelData.vertexNormals[faceVertexC[face]];
				}
				int hslC = ambient + (lightX * camC.targetY + lightY * camC.lastY + lightZ * camC.lastX) / (lightMag * camC.targetX);
				faceColorC[face] = clampLightness(hslC);
			} else if (type == 1) {
				TileProcessor tile = modelData.faceNormals[face];
				int hsl = ambient + (lightX * tile.pendingZ + lightY * tile.pendingX + lightZ * tile.pendingY) / (lightMag + lightMag / 2);
				faceColorA[face] = clampLightness(hsl);
				faceColorC[face] = -1;
			} else {
				faceColorC[face] = -2;
			}
		}
	}

	static {
		poolBColorA = new int[1];
		poolBHsl = new short[1];
		poolBAlpha = new byte[1];
		poolBColorC = new int[1];
		poolBColorB = new int[1];
		poolModelC = new Model();
		// 4096 is the most vertices or faces one projection and sort can hold.
		viewX = new int[4096];
		poolCColorB = new int[1];
		faceCulled = new boolean[4096];
		bucketWeight = new int[12];
		viewZ = new int[4096];
		deferredFaces = new int[8192];
		vertexDepth = new int[4096];
		faceClipped = new boolean[4096];
		centerPending = false;
		screenY = new int[4096];
		polyColor = new int[10];
		poolCHsl = new short[1];
		legacyBucketing = false;
		poolCColorC = new int[1];
		extraBucketCount = 0;
		polyScreenX = new int[10];
		// legacyBucketing is false at this point, so only the depth-bucket arrays are created.
		if(legacyBucketing) {
			faceDepthKeys = new int[4096];
			faceOrder = new int[4096];
		} else {
			// Depth spans of 1600 or more are rejected by sortAndDrawFaces, so 1600 buckets always
			// suffice.
			tileFaceCount = new int[1600];
			tileFaces = new int[1600][64];
			overflowCounts = new int[32];
			overflowFaces = new int[32][512];
		}
		bucketCount = new int[12];
		bucketDepthA = new int[4096];
		bucketDepthB = new int[4096];
		polyScreenY = new int[10];
		viewY = new int[4096];
		poolCAlpha = new byte[1];
		poolCColorA = new int[1];
		screenX = new int[4096];
		buckets = new int[12][4096];
	}
}
