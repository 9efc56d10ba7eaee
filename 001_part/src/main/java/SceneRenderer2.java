/**
 * Filter stage that inverts its sub-filter's output by storing 4096 minus each input value, both
 * for three-channel colour rows and for single-channel rows, and only recomputes a row when its
 * buffer is flagged dirty. Its static helpers share global state with the rest of the client. They
 * interpolate a moving entity between two tile positions and set its facing, remove one queued
 * scene entity that matches a tile and entry, set the data-source archive and read an entry size
 * from it, null out static tables, and mark the first hundred entity flags. The per-row methods
 * rely on RenderBounds.limit as the row width.
 */
final class SceneRenderer2 extends SpriteFilter {

	static int loaderSetCount;

	final int[][] getColourPixels(int check,int row) {
		try {
			blendCalls++;
			if(check != 1) {
				names = null;
			}
			// The slot is returned even when it is not dirty, in which case it keeps the values
			// computed earlier for that row.
			int[][] output = super.colourBuffer.getSlot(row,65535);
			if(super.colourBuffer.dirty) {
				int[][] input = super.getSubFilterColours(0,row,(byte)-114);
				int[] inputRed = input[0];
				int[] inputGreen = input[1];
				int[] inputBlue = input[2];
				int[] outputRed = output[0];
				int[] outputBlue = output[2];
				int[] outputGreen = output[1];
				// invert every channel of the sub-filter's output
				for(int x = 0;x < RenderBounds.limit;x++) {
					// An input of 1024 gives 3072, and 4096 gives 0, so inputs within 0..4096 stay
					// within that range.
					outputRed[x] = 4096 - inputRed[x];
					outputBlue[x] = -inputBlue[x] + 4096;
					outputGreen[x] = 4096 - inputGreen[x];
				}
			}
			return output;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.C(" + check + ',' + row + ')');
		}
	}

	static char[] charBuffer = new char[128];
	public SceneRenderer2() {
		super(1,false);
	}

	final void readState(PacketBuffer buffer,byte b,int i) {
		try {
			readCount6++;
			if(b != -19) {
				readState(null,(byte)-117,-120);
			}
			if(i != 0) {
			}
			else {
				// Only when i is 0 does this read one byte; a value of exactly 1 sets hasAlpha,
				// and any other i leaves both the buffer and hasAlpha untouched.
				super.hasAlpha = buffer.readUByte(-93) == 1;
			}
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.A(" + (buffer != null?"{...}":"null") + ',' + b + ',' + i + ')');
		}
	}

	static int spareCount;
	static final void updateEntityPosition(MovingEntity entity,int i) {
		try {
			// Position is recomputed when the current time equals restTicks, when activeAnimation
			// is -1 (its complement is 0), when speedTicks is non-zero, or when headingOffset + 1
			// exceeds the current frame's duration.
			if(~FileStore.mode == ~entity.restTicks || ~entity.activeAnimation == 0 || entity.speedTicks != 0 || (entity.headingOffset + 1 > TerrainRenderer2.loadModel((byte)89,entity.activeAnimation).durations[entity.routeIndex])) {
				// interpolate between the start and end positions by elapsed time
				int duration = entity.restTicks - entity.fallbackIndex;
				int elapsed = FileStore.mode - entity.fallbackIndex;
				// Each coordinate is a tile value times 128 plus 64 times the getOffset result,
				// and the two minus signs together act as an addition.
				int startY = entity.wanderOrigin * 128 - -(64 * entity.getOffset((byte)101));
				int startX = 64 * entity.getOffset((byte)113) + entity.idleTimerMax * 128;
				int endY = 128 * entity.dirTurnRate - -(entity.getOffset((byte)-97) * 64);
				int endX = 128 * entity.walkFrames - -(64 * entity.getOffset((byte)-54));
				// With duration 30, elapsed 10, startX 1000 and endX 1600, this gives (1000 * 20 +
				// 1600 * 10) / 30 = 1200, which is one third of the way from start to end.
				entity.worldX = (startX * (-elapsed + duration) + endX * elapsed) / duration;
				entity.worldY = (elapsed * endY + (startY * (duration - elapsed))) / duration;
			}
			// facingValue 0, 1, 2 and 3 set turnDirection to 1024, 1536, 0 and 512; any other
			// value leaves turnDirection unchanged.
			if(~entity.facingValue == -1) {
				entity.turnDirection = 1024;
			}
			lightUpdates++;
			if(entity.facingValue == 1) {
				entity.turnDirection = 1536;
			}
			entity.pathSlot = 0;
			if(~entity.facingValue == -3) {
				entity.turnDirection = 0;
			}
			if(entity.facingValue == 3) {
				entity.turnDirection = 512;
			}
			// turnDirection and pathSlot are updated for every i, but pendingAnim is copied from
			// turnDirection only when i is -10928.
			if(i != -10928) {
				return;
			}
			entity.pendingAnim = entity.turnDirection;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.F(" + (entity != null?"{...}":"null") + ',' + i + ')');
		}
	}

	final int[] getMonoPixels(int i,int row) {
		try {
			lightCalls++;
			int[] output = super.alphaBuffer.getPixels((byte)-62,row);
			if(i != 0) {
				// The slot is fetched before this check, but any i other than 0 returns null
				// without filling it.
				return null;
			}
			if(super.alphaBuffer.dirty) {
				int[] input = super.getSubFilterMono((byte)-117,0,row);
				for(int x = 0;x < RenderBounds.limit;x++) {
					output[x] = (-input[x]) + 4096;
				}
			}
			return output;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.H(" + i + ',' + row + ')');
		}
	}

	static int pendingCount;
	static ArchiveCache loader;
	static int lightUpdates;
	static final void setLoader(int i,ArchiveCache loaderObj) {
		try {
			loaderSetCount++;
			ViewportRenderer.dataSource = loaderObj;
			// Stores the archive globally first, so the entry-size lookup reads from the new
			// source; a null archive makes this call throw, and the exception is then wrapped.
			CacheEntry.checkCounter = ViewportRenderer.dataSource.getEntrySize((byte)-97,i);
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.E(" + i + ',' + (loaderObj != null?"{...}":"null") + ')');
		}
	}

	static String[] names = new String[200];
	static boolean enabled = true;
	public static void releaseBuffers(byte b) {
		try {
			charBuffer = null;
			names = null;
			colorTable = null;
			loader = null;
			tileCache = null;
			// throws ArithmeticException when b lies between 34 and 104
			int guard = 113 % ((b - 69) / 36);
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.G(" + b + ')');
		}
	}

	static int readCount6;
	static int blendCalls;
	static int removeCount;
	static int lightCalls;
	static int[] colorTable = new int[2048];
	static int unusedCount;
	static LruCache tileCache = new LruCache(512);
	static final void removeTile(CacheEntry entry,int i,int tileY,int plane,int tileX) {
		try {
			removeCount++;
			if(i != -8177) {
				removeTile(null,70,51,103,-128);
			}
			// Walks the pending queue starting from removeFirst and continuing with takeNext,
			// stopping at the first entity that matches.
			SceneEntity sceneEntity = (SceneEntity)EntityQueue.pending.removeFirst(3);
			while(sceneEntity != null) {
				// A match needs the same plane, stored coordinates equal to the tile coordinates
				// times 128 (tileX 5 means lastX 640), and the same frameIndex as the given entry.
				if(plane == sceneEntity.zOffset && ~sceneEntity.lastX == ~(128 * tileX) && ~(tileY * 128) == ~sceneEntity.lastY && sceneEntity.entityDef.frameIndex == entry.frameIndex) {
					if(sceneEntity.renderable != null) {
						PositionedDrawable.helper.remove(sceneEntity.renderable);
						sceneEntity.renderable = null;
					}
					if(sceneEntity.tempRenderable != null) {
						PositionedDrawable.helper.remove(sceneEntity.tempRenderable);
						sceneEntity.tempRenderable = null;
					}
					((ChainNode)sceneEntity).unlink(99);
					return;
				}
				sceneEntity = (SceneEntity)EntityQueue.pending.takeNext((byte)7);
			}
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.D(" + (entry != null?"{...}":"null") + ',' + i + ',' + tileY + ',' + plane + ',' + tileX + ')');
		}
	}

	static int tileKey;
	static int resetCount;
	static final void resetFlags(int i) {
		try {
			if(i != 2048) {
				setLoader(-58,null);
			}
			// EntityCache.flags must hold at least 100 entries, since indices 0 to 99 are all set
			// to true.
			for(int index = 0;index < 100;index++) {
				EntityCache.flags[index] = true;
			}
			resetCount++;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ih.B(" + i + ')');
		}
	}

}
