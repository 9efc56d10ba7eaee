/*
 * Holds one sprite-backed texture source. readState takes a sprite id from a packet buffer, and
 * ensureFrames loads that sprite's pixels and size on first use. getColourPixels copies one sprite
 * row into three channel arrays of the inherited colour buffer, and releaseBuffers drops the
 * pixels so the next use reloads them. The class also has static helpers for name matching, letter
 * tests, tile drawing, entity projection and listener setup, plus a light table built at class
 * load. Most methods count their calls in a static counter and rethrow runtime failures wrapped
 * with a tag naming the method and its arguments.
 */
import java.awt.Component;
import java.lang.reflect.Method;

class LightSprite extends SpriteFilter {

	static int clearCount;
	static int sizeCount;
	static int nameCallCount;
	static String statusMessage;
	/**
	 * Pixels of the loaded sprite, row-major with frameCount entries per row; null until
	 * ensureFrames succeeds and again after releaseBuffers.
	 */
	int[] frameData;
	static int charCheckCount;
	/**
	 * Sprite fullHeight, compared with ModelLoaderCache.tValue to scale the requested row.
	 */
	int frameScale;
	static EntityCache spriteCache;
	static int readCount;
	static byte[] lightTable;
	static int stringCount;
	static int lightCounter;
	static int frameCallCount;
	static String modeTag;
	/**
	 * Sprite fullWidth, used as the row stride into frameData.
	 */
	int frameCount;
	static int resolveCount;
	static int renderCount;
	/**
	 * -1 until readState stores an id, so ensureFrames(-1) returns false until then.
	 */
	private int spriteId;
	static int drawCount;

	/**
	 * Returns true at once while frameData is set, otherwise loads the sprite. The guard ~spriteId
	 * <= unused means spriteId >= -unused - 1: with -1 any id of 0 or more loads, with -72 only
	 * ids of 71 or more do.
	 */
	final boolean ensureFrames(int unused) {
		try {
			frameCallCount++;
			if (frameData != null) {
				return true;
			}
			if (~spriteId <= unused) {
				// A negative GroundTile.lastIndex picks the plain cache load; otherwise the scaled
				// loader gets that index and unused - 103.
				PixelSprite sprite = ~GroundTile.lastIndex > -1 ? Cache.loadSprite(spriteId, 1, TerrainRenderer2.imageCache) : NpcTable.loadScaledSprite(unused - 103, GroundTile.lastIndex, TerrainRenderer2.imageCache, spriteId);
				// Runs before the pixels and sizes are read, so all three fields come from the
				// sprite in its expanded state.
				sprite.expandToCanvas();
				frameScale = ((DefinitionTable) sprite).fullHeight;
				frameData = sprite.pixels;
				frameCount = ((DefinitionTable) sprite).fullWidth;
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.J(" + unused + ')');
		}
	}

	/**
	 * Returns the sprite id; any argument other than 255 first makes a drawTile call with fixed
	 * arguments.
	 */
	final int getDefaultOutput(int unused) {
		try {
			resolveCount++;
			if (unused != 255) {
				drawTile(-128, 97, 123, 121, 10, 1, 69);
			}
			return spriteId;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.U(" + unused + ')');
		}
	}

	/**
	 * Case-insensitive check against the first PacketBuffer.lastPadding entries of
	 * SceneRenderer2.names, then the local player's display name; a null name gives false. With
	 * lastPadding 0 only the local player's name is compared.
	 */
	static final boolean isNameMatch(byte b, String name) {
		boolean debugFlag = client.debugFlag;
		try {
			nameCallCount++;
			if (name == null) {
				return false;
			}
			int slot = 0;
			boolean skipCheck = false;
			if (b != -44) {
				// The nested call passes a null name, so it returns false at once and only raises
				// nameCallCount.
				isNameMatch((byte) -30, null);
				// with the debug flag set, the first name is compared before the bound is checked
				skipCheck = debugFlag;
			}
			while (skipCheck || slot < PacketBuffer.lastPadding) {
				skipCheck = false;
				if (name.equalsIgnoreCase(SceneRenderer2.names[slot])) {
					return true;
				}
				slot++;
			}
			return name.equalsIgnoreCase(AppHost.localPlayer.displayName);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.Q(" + b + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Fills the colour buffer slot for row x from the sprite. The slot is returned unfilled when
	 * the buffer is not dirty or the sprite cannot be loaded.
	 */
	int[][] getColourPixels(int unused, int x) {
		boolean debugFlag = client.debugFlag;
		try {
			if (unused != 1) {
				ensureFrames(-72);
			}
			// With the expected argument 1 the second getSlot argument is 65535.
			int[][] colourPixels = super.colourBuffer.getSlot(x, 65534 + unused);
			sizeCount++;
			if (super.colourBuffer.dirty && ensureFrames(-1)) {
				int[] reds = colourPixels[0];
				int[] greens = colourPixels[1];
				int[] blues = colourPixels[2];
				int startOffset;
				// Scales row x into the sprite height when it differs from tValue, left to right
				// in integer steps: frameScale 64, tValue 128, x 10 and frameCount 32 give
				// 10*64/128*32 = 160, the start of sprite row 5.
				if (frameScale == ModelLoaderCache.tValue) {
					startOffset = x * frameCount;
				} else {
					startOffset = x * frameScale / ModelLoaderCache.tValue * frameCount;
				}
				// with the debug flag set, each loop runs its body once before its bound is checked
				if (BufferedSocketStream.limit == frameCount) {
					// When output and sprite widths match, each column copies its own pixel,
					// masked into the arrays named blues, greens and reds.
					for (int i = 0; debugFlag && i == 0 || ~i > ~frameCount; i++) {
						int argb = frameData[i + startOffset];
						blues[i] = MathUtil.bitAnd(argb << -1990668220, 4080);
						greens[i] = MathUtil.bitAnd(4080, argb >> -1455591772);
						reds[i] = MathUtil.bitAnd(4080, argb >> 1755693772);
					}
					// Returning here keeps the resampling loop for the case where the widths
					// differ.
					if (!debugFlag) {
						return colourPixels;
					}
				}
				for (int i = 0; debugFlag && i == 0 || i < BufferedSocketStream.limit; i++) {
					// Nearest-pixel resampling: frameCount 64 and limit 128 map output column 5 to
					// sprite column 5*64/128 = 2, so each sprite pixel fills two columns.
					int j = i * frameCount / BufferedSocketStream.limit;
					int argb = frameData[j + startOffset];
					blues[i] = MathUtil.bitAnd(argb << 957076708, 4080);
					greens[i] = MathUtil.bitAnd(4080, argb >> -952784732);
					reds[i] = MathUtil.bitAnd(argb, 16711680) >> 2033714252;
				}
			}
			return colourPixels;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.C(" + unused + ',' + x + ')');
		}
	}

	/**
	 * A new instance has no sprite id until readState supplies one.
	 */
	public LightSprite() {
		super(0, false);
		spriteId = -1;
	}

	/**
	 * Passes the entity's world x and y with the other arguments to
	 * SettingsLoader.projectToScreen; isPlayer true first clears this class's static tables.
	 */
	final static void projectEntity(int unused, int pitch, int rotation, boolean isPlayer, int z, int width, MovingEntity e) {
		try {
			if (isPlayer) {
				releaseStatics(-58);
			}
			SettingsLoader.projectToScreen(unused, e.worldX, width, rotation, e.worldY, z, pitch, (byte) 59);
			renderCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.O(" + unused + ',' + pitch + ',' + rotation + ',' + isPlayer + ',' + z + ',' + width + ',' + (e != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Clearing frameData after the superclass releases its buffers makes the next ensureFrames
	 * call load the sprite again.
	 */
	final void releaseBuffers(int unused) {
		try {
			super.releaseBuffers(50);
			if (unused <= 2) {
				frameData = null;
			}
			frameData = null;
			clearCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.BA(" + unused + ')');
		}
	}

	/**
	 * Inside the bounds ClipArea.minX, ServerInfo.maxX, ViewBounds.minY and client.MAX_RETRIES the
	 * unclipped painters run, otherwise the clipped ones; in both cases e of 1 picks the row
	 * painter. ~height <= ~ClipArea.minX reads as height >= ClipArea.minX.
	 */
	final static void drawTile(int height, int e, int bMinX, int j, int z, int mMinX, int unused) {
		try {
			if (j != -19146) {
				statusMessage = null;
			}
			stringCount++;
			if (~height <= ~ClipArea.minX && ServerInfo.maxX >= mMinX && ViewBounds.minY <= z && client.MAX_RETRIES >= unused) {
				if (e == 1) {
					SceneUtil.paintRow(height, unused, 91, bMinX, z, mMinX);
				} else {
					// With the expected j of -19146 this passes -10.
					MapRegion.renderTileSpan(mMinX, e, z, 19136 + j, unused, height, bMinX);
				}
			} else {
				if (e == 1) {
					ServerInfo.drawClipped(unused, height, z, mMinX, bMinX, true);
				} else {
					Canvas3.drawClippedSpan(unused, e, height, mMinX, bMinX, -66, z);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.K(" + height + ',' + e + ',' + bMinX + ',' + j + ',' + z + ',' + mMinX + ',' + unused + ')');
		}
	}

	/**
	 * Stores the value read by readUShortAlt only when b is -19 and unused is 0 (~unused != -1
	 * tests unused != 0); readCount counts only calls past the first test.
	 */
	final void readState(PacketBuffer buffer, byte b, int unused) {
		try {
			if (b != -19) {
				return;
			}
			readCount++;
			if (~unused != -1) {
				return;
			}
			spriteId = buffer.readUShortAlt(-107);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.A(" + (buffer != null ? "{...}" : "null") + ',' + b + ',' + unused + ')');
		}
	}

	/**
	 * True only when i is 255 and c is an ASCII letter: ~c < -91 means c > 'Z' and ~c > -98 means
	 * c < 'a', so '[' and '`' fail while 'A' to 'Z' and 'a' to 'z' pass.
	 */
	final static boolean isAlphaChar(int i, char c) {
		try {
			charCheckCount++;
			if (i != 255) {
				return false;
			}
			if ((c < 'A' || ~c < -91) && (~c > -98 || c > 'z')) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.P(" + i + ',' + c + ')');
		}
	}

	/**
	 * Invokes the reflected method with false when it is set, ignoring any failure, then registers
	 * SceneObjectUpdater.pool as key and focus listener.
	 */
	final static void attachKeyListeners(Component component, int i) {
		try {
			drawCount++;
			Method method = ReflectionHooks.focusTraversalMethod;
			if (method != null) {
				try {
					method.invoke(component, Boolean.FALSE);
				} catch (Throwable throwable) {
				}
			}
			// Throws ArithmeticException when (i + 31) / 53 is 0, that is for i from -83 to 21; it
			// is rethrown wrapped below and no listeners are added.
			int unused = 10 / ((i - -31) / 53);
			component.addKeyListener(SceneObjectUpdater.pool);
			component.addFocusListener(SceneObjectUpdater.pool);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.L(" + (component != null ? "{...}" : "null") + ',' + i + ')');
		}
	}

	/**
	 * Nulls the light table, strings and sprite cache; isAlphaChar returns false for 43 and only
	 * raises its counter.
	 */
	public static void releaseStatics(int unused) {
		try {
			lightTable = null;
			modeTag = null;
			statusMessage = null;
			if (unused != -1) {
				isAlphaChar(43, 'I');
			}
			spriteCache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ie.M(" + unused + ')');
		}
	}

	static {
		spriteCache = new EntityCache(64);
		lightTable = new byte[32896];
		statusMessage = "Loaded defaults";
		// Fills one byte per pair with y <= x and x below 256, row after row, so 256*257/2 = 32896
		// entries. Each is 255 / sqrt(1 + (x*x + y*y)/65535): (0,0) gives 255, stored as byte -1,
		// and (255,255) gives about 147.
		int index = 0;
		for (int x = 0; ~x > -257; x++) {
			for (int y = 0; ~y >= ~x; y++) {
				lightTable[index++] = (byte) (int) (255.0 / Math.sqrt((65535 + x * x + y * y) / 65535.0F));
			}
		}
		modeTag = "M";
	}
}
