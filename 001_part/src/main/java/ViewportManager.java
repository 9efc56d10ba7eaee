/*
 * Sizes and places the game canvas inside whichever AWT component hosts it, adds wall objects to
 * scene tiles, and drains expired entries from a timed cache of settings. layoutCanvas reads the
 * host size, picks either a full-size layout or a fixed 765 by 503 layout centred horizontally,
 * then runs resize handling and letterbox drawing. placeTile works on the shared Scene.tiles grid
 * and pollCachedEntry on Layout.settingValues.
 */
import java.awt.Component;
import java.awt.Insets;

final class ViewportManager {

	static int searchCount;
	static EntityCache pathCache = new EntityCache(4);
	static BitStream sceneCache = new BitStream(5000);
	static int resizeCount;

	ViewportManager() {
	}

	/**
	 * The host is LightingRenderer.frame when set, else SymbolTable.frame, else the host
	 * container; for SymbolTable.frame the insets are subtracted so the size excludes the window
	 * borders.
	 */
	final static void layoutCanvas(boolean force) {
		boolean debugFlag = client.debugFlag;
		try {
			resizeCount++;
			if (force) {
				sceneCache = null;
			}

			Component component = LightingRenderer.frame != null ? LightingRenderer.frame
					: (SymbolTable.frame != null && !debugFlag ? SymbolTable.frame
							: (debugFlag ? LightingRenderer.frame : GameHost.host.container));

			RecordReader.flagsWord = component.getSize().width;
			Dimensions.tick = component.getSize().height;
			if (component == SymbolTable.frame) {
				Insets insets = SymbolTable.frame.getInsets();
				RecordReader.flagsWord -= insets.right + insets.left;
				Dimensions.tick -= insets.bottom + insets.top;
			}
			// A result of 2 or more fills the component from its corner; otherwise the canvas is
			// 765 by 503, so width 1000 gives x offset (1000 - 765) / 2 = 117 and a width under
			// 765 gives a negative one.
			if (CacheEntry2.resetIfNeeded(true) >= 2) {
				SoundMixer.sustainCount = 0;
				HeightMapSmoother.lastMode = 0;
				SceneRenderer4.pendingCount = Dimensions.tick;
				TerrainLoader.sequence = RecordReader.flagsWord;
				if (debugFlag) {
					HeightMapSmoother.lastMode = 0;
					SceneRenderer4.pendingCount = 503;
					TerrainLoader.sequence = 765;
					SoundMixer.sustainCount = (RecordReader.flagsWord - TerrainLoader.sequence) / 2;
				}
			} else {
				HeightMapSmoother.lastMode = 0;
				SceneRenderer4.pendingCount = 503;
				TerrainLoader.sequence = 765;
				SoundMixer.sustainCount = (RecordReader.flagsWord - TerrainLoader.sequence) / 2;
			}
			WorldListLoader.gameCanvas.setSize(TerrainLoader.sequence, SceneRenderer4.pendingCount);
			// Only SymbolTable.frame adds its left and top insets, matching the insets removed
			// from the size above.
			if (component != SymbolTable.frame) {
				WorldListLoader.gameCanvas.setLocation(SoundMixer.sustainCount, HeightMapSmoother.lastMode);
				if (debugFlag) {
					Insets insets = SymbolTable.frame.getInsets();
					WorldListLoader.gameCanvas.setLocation(SoundMixer.sustainCount + insets.left, HeightMapSmoother.lastMode + insets.top);
				}
			} else {
				Insets insets = SymbolTable.frame.getInsets();
				WorldListLoader.gameCanvas.setLocation(SoundMixer.sustainCount + insets.left, HeightMapSmoother.lastMode + insets.top);
			}
			// ~flag != 0 means flag != -1.
			if (~ImageCache.pendingFlag != 0) {
				NpcTable.onResize(true, 51);
			}
			RegionObject.drawLetterbox(-99);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ib.A(" + force + ')');
		}
	}

	/**
	 * Sets model as the wall object of tile (z, worldX, worldY), creating the tile on first use
	 * and replacing any earlier wall object. Positions are tile centres, worldX 3 giving 3*128 +
	 * 64 = 448.
	 */
	final static void placeTile(int z, int worldX, int worldY, int height, AppHost model, long tag, boolean isDynamic) {
		if (model == null) {
			return;
		}
		GlowObjectDefinition glow = new GlowObjectDefinition();
		glow.source = model;
		glow.flags = worldX * 128 + 64;
		glow.rotation = worldY * 128 + 64;
		glow.offset = height;
		glow.uid = tag;
		if (Scene.tiles[z][worldX][worldY] == null) {
			Scene.tiles[z][worldX][worldY] = new GroundTile(z, worldX, worldY);
		}
		Scene.tiles[z][worldX][worldY].wallObject = glow;
	}

	/**
	 * Returns the key of the first entry whose time has passed and that has bit 62 set, after
	 * copying LayoutUtil.pixelBuffer into Layout.settingValues at that key; other passed entries
	 * are unlinked, and -1 means none matched. With waitForResult false a scan from the first node
	 * runs first and its result is dropped.
	 */
	final static int pollCachedEntry(boolean includeActive, boolean waitForResult) {
		boolean debugFlag = client.debugFlag;
		try {
			if (!waitForResult) {
				pollCachedEntry(true, true);
			}
			searchCount++;
			long now = MonotonicClock.getMonotonicTime(20215);
			NameDecoder current = includeActive ? (NameDecoder) FriendMessenger.bufferCache.firstNode((byte) -116)
					: (NameDecoder) FriendMessenger.bufferCache.nextNode((byte) -13);
			boolean firstPass = true;
			while (true) {
				// with the debug flag set, the first entry is used without a null check
				if ((!firstPass || !debugFlag) && current == null) {
					return -1;
				}
				// ~now < ~t means now > t; the low 62 bits hold the time and bit 62 marks entries
				// whose value is copied.
				if (~now < ~(0x3fffffffffffffffL & current.timestamp)) {
					if (~(current.timestamp & 0x4000000000000000L) != -1L) {
						int index = (int) ((ChainNode) current).key;
						Layout.settingValues[index] = LayoutUtil.pixelBuffer[index];
						((ChainNode) current).unlink(117);
						return index;
					}
					((ChainNode) current).unlink(85);
				}
				current = (NameDecoder) FriendMessenger.bufferCache.nextNode((byte) -13);
				firstPass = false;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ib.C(" + includeActive + ',' + waitForResult + ')');
		}
	}

	/**
	 * Drops both static caches; any argument other than 102 first runs layoutCanvas(false).
	 */
	public static void clearBuffers(byte b) {
		try {
			pathCache = null;
			if (b != 102) {
				layoutCanvas(false);
			}
			sceneCache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "ib.B(" + b + ')');
		}
	}
}
