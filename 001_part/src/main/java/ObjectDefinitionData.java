/*
 * Groups static scene and mode helpers with an instance record that exposes a uid through the
 * ObjectDefinition interface. loadRegions works out which map squares surround the current
 * position, looks up five named map files for each in GameHost.mapArchive, keeps their indexes in
 * shared static arrays and passes the position to SceneShifter.shiftScene. setGameMode performs
 * the transition work between Animation.currentMode and a new mode before storing it.
 * setCameraPosition records camera targets and can snap the camera to a tile centre, and the
 * remaining methods clear caches or copy a setting value into a global.
 */
import com.brisavik.bot.hooks.ObjectDefinition;

final class ObjectDefinitionData implements ObjectDefinition {

	int defFlags;
	AppHost linkedTile;
	static int frameCounter;
	static Chat2 currentBuffer;
	static int[][] tileFlagTable;
	static String loadStatus;
	int heightStep;
	static int loadCounter;
	static int allocCount;
	static int modeChanges;
	long uid = 0L;
	int offsetX;
	static int tileTypeBase;
	static int loadIndex = 0;
	int offsetY;
	static long lastTime;
	int sizeY;
	static int[] tempBuffer;
	AppHost targetTile;
	static int bCounter;
	static int bCount;
	static int currentRegion;
	static byte[][][] tileOverlayData;

	/**
	 * Clears the model data cache and the render queue; arguments of 92 or less also drop
	 * currentBuffer.
	 */
	final static void clearBuffers(int i) {
		try {
			loadCounter++;
			if (i <= 92) {
				currentBuffer = null;
			}
			ModelLoader.modelData.clearCache(0);
			TileMarker.renderQueue.clearQueue(0);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.D(" + i + ')');
		}
	}

	final static void loadRegions(int i) {
		boolean debugFlag = client.debugFlag;
		try {
			if (i < 24) {
				loadRegions(-58);
			}
			ArchiveLoader.allocateRegion((byte) 78, SoundMixer.pendingFlag);
			bCounter++;
			int regionX = (TileRenderer.lastMode >> 1362232067) + (Buffers.posX >> -1286762230);
			int regionZ = (ClipChecker.originZ >> -1150297949) + (IntNode.posZ >> -818126870);
			int spanZ = 8;
			int plane = 0;
			int spanX = 8;
			int size = 18;
			// All ten arrays get 18 slots indexed by the same slot number; the loops below fill at
			// most nine, three squares per axis.
			RegionIndex.tileOverlayIds = new int[size];
			ArchiveStore2.mapFileIndices = new int[size];
			SpawnIndex.currentPriorities = new int[size];
			KeyStore.cachedKeys = new byte[size][];
			ChainNode.scratchBuffer = new int[size];
			LocIndex.locFileIndices = new int[size];
			Ui.cachedBytes = new byte[size][];
			MapIndex.pendingFileIds = new int[size];
			ArchiveStore.permuts = new int[size][4];
			ByteStore.regionBytes = new byte[size][];
			int slot = 0;
			// Squares span 8 units and the range reaches 6 units either side: regionX 403 gives
			// squares 397/8 = 49 to 409/8 = 51, while regionX 400 gives only 49 to 50.
			int minX = (regionX - 6) / 8;
			// with the debug flag set, each loop runs its body once before its bound is checked
			boolean skipCheckX = debugFlag;
			while (skipCheckX || minX <= (regionX + 6) / 8) {
				skipCheckX = false;
				int minY = (regionZ - 6) / 8;
				boolean skipCheckY = debugFlag;
				while (skipCheckY || minY <= (regionZ + 6) / 8) {
					skipCheckY = false;
					ChainNode.scratchBuffer[slot] = minY + (minX << -725776760);
					// Names are a prefix plus the square coordinates, such as m49_50; the check
					// below treats an index of -1 as absent.
					ArchiveStore2.mapFileIndices[slot] = GameHost.mapArchive.findFileIndex(-24925, "m" + minX + "_" + minY);
					LocIndex.locFileIndices[slot] = GameHost.mapArchive.findFileIndex(-24925, "l" + minX + "_" + minY);
					SpawnIndex.currentPriorities[slot] = GameHost.mapArchive.findFileIndex(-24925, "n" + minX + "_" + minY);
					MapIndex.pendingFileIds[slot] = GameHost.mapArchive.findFileIndex(-24925, "um" + minX + "_" + minY);
					RegionIndex.tileOverlayIds[slot] = GameHost.mapArchive.findFileIndex(-24925, "ul" + minX + "_" + minY);
					// ~v == 0 means v == -1: with no n file for the square, the four other indexes
					// are set to -1 as well.
					if (~SpawnIndex.currentPriorities[slot] == 0) {
						ArchiveStore2.mapFileIndices[slot] = -1;
						LocIndex.locFileIndices[slot] = -1;
						MapIndex.pendingFileIds[slot] = -1;
						RegionIndex.tileOverlayIds[slot] = -1;
					}
					slot++;
					minY++;
				}
				minX++;
			}
			boolean skipCheck = debugFlag;
			// Slots past the last square get -1 in the five index arrays; the byte arrays keep
			// their null entries.
			for (int rest = slot; skipCheck || rest < SpawnIndex.currentPriorities.length; rest++) {
				skipCheck = false;
				SpawnIndex.currentPriorities[rest] = -1;
				ArchiveStore2.mapFileIndices[rest] = -1;
				LocIndex.locFileIndices[rest] = -1;
				MapIndex.pendingFileIds[rest] = -1;
				RegionIndex.tileOverlayIds[rest] = -1;
			}
			SceneShifter.shiftScene((byte) -88, plane, spanX, spanZ, regionZ, regionX, false, true);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.B(" + i + ')');
		}
	}

	/**
	 * Returns at once when mode is already current. Leaving mode 0 clears ModelLoaderCache statics
	 * and entering 40 prepares that mode; any second argument other than 32 stops after those
	 * steps without storing the new mode.
	 */
	final static void setGameMode(int mode, byte unused) {
		boolean debugFlag = client.debugFlag;
		try {
			modeChanges++;
			if (~mode == ~Animation.currentMode) {
				return;
			}
			if (~Animation.currentMode == -1) {
				ModelLoaderCache.clearStatics((byte) -14);
			}
			if (~mode == -41) {
				ArchiveStore.prepareMode(false);
			}
			if (unused != 32) {
				return;
			}
			// True for a new mode of 5, 10 or 28 (~mode == -6 is mode 5, ~mode == -29 is mode 28);
			// isServer below tests the mode being left.
			boolean wasServer = ~mode == -6 || mode == 10 || ~mode == -29;
			// Every mode except 40 shuts down and drops a pending scene.
			if (~mode != -41 && SceneShifter.pendingScene != null) {
				SceneShifter.pendingScene.shutdown(-1);
				SceneShifter.pendingScene = null;
			}
			// Modes 25 and 28 reset the login step, related counters and TerrainRenderer2; 25 and
			// 10 also request a terrain refresh.
			if (mode == 25 || ~mode == -29) {
				ShadeRaster.mode = 1;
				Ui.flushCount = 0;
				LoginState.step = 1;
				Dimensions.mode = 0;
				LayoutUtil.updateTicks = 0;
				TerrainRenderer2.reset(true, -4);
			}
			if (mode == 25 || ~mode == -11) {
				TerrainRenderer.requestRefresh(-3);
			}
			// Mode 5 loads the title archive; any other mode clears UI caches instead.
			if (~mode != -6) {
				UiLoader.clearCaches((byte) 116);
				if (debugFlag) {
					ScreenLoader.load(TitleAssets.archive, -62);
				}
			} else {
				ScreenLoader.load(TitleAssets.archive, -62);
			}
			boolean isServer = ~Animation.currentMode == -6 || Animation.currentMode == 10 || ~Animation.currentMode == -29;
			// Runs only when the switch crosses into or out of {5, 10, 28}. Entering stores
			// loadCount, applies config or resets state depending on NoiseMap.maxValue, and
			// disables the input handler; leaving resets state and enables it. The setEnabled
			// argument is 32 - 17619 = -17587.
			if (isServer != wasServer) {
				if (wasServer) {
					Stream2.selectedId = GroundTile.loadCount;
					if (NoiseMap.maxValue == 0) {
						HeightMapSmoother.resetState((byte) 13, 2);
						if (debugFlag) {
							GameUiNode.applyConfig(2, false, GroundTile.loadCount, 255, 0, false, MusicConfig.source);
						}
					} else {
						GameUiNode.applyConfig(2, false, GroundTile.loadCount, 255, 0, false, MusicConfig.source);
					}
					InputState.handler.setEnabled(-17619 + unused, false);
					if (debugFlag) {
						HeightMapSmoother.resetState((byte) 13, 2);
						InputState.handler.setEnabled(-17619 + unused, true);
					}
				} else {
					HeightMapSmoother.resetState((byte) 13, 2);
					InputState.handler.setEnabled(-17619 + unused, true);
				}
			}
			// Stored last so the checks above compare against the mode being left.
			Animation.currentMode = mode;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.A(" + mode + ',' + unused + ')');
		}
	}

	/**
	 * An originX of 96 or less first calls setGameMode(-30, 127), which passes its early checks
	 * but never stores mode -30; NoiseMap.stateCode is always set to 2 at the end.
	 */
	final static void setCameraPosition(boolean transition, int x, int z, int y, byte originX, int originZ, int targetX) {
		try {
			if (originX <= 96) {
				setGameMode(-30, (byte) 127);
			}
			client.lastSettingValue = z;
			Layout.targetTileZ = y;
			frameCounter++;
			GroundTile.spareCount = x;
			ObjectLoader.pendingCount = originZ;
			Hit.rate = targetX;
			// ~Hit.rate <= -101 means Hit.rate >= 100. Such a transition snaps to the centre of
			// tile (x, y) at 128 units per tile, tile 10 giving 1344, and stores the ground height
			// there minus z.
			if (transition && ~Hit.rate <= -101) {
				IntNode.posZ = 128 * Layout.targetTileZ + 64;
				Buffers.posX = 64 + 128 * GroundTile.spareCount;
				Projectile.lastReset = Entry.heightAt(Buffers.posX, SceneRenderer2.spareCount, IntNode.posZ, 83) - client.lastSettingValue;
			}
			NoiseMap.stateCode = 2;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.C(" + transition + ',' + x + ',' + z + ',' + y + ',' + originX + ',' + originZ + ',' + targetX + ')');
		}
	}

	/**
	 * Nulls the static buffers and strings, including the tile flag table built at class load.
	 */
	public static void unloadAll(byte unused) {
		try {
			currentBuffer = null;
			tempBuffer = null;
			if (unused < 61) {
				tempBuffer = null;
			}
			loadStatus = null;
			ObjectDefinitionData.tileOverlayData = null;
			tileFlagTable = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.F(" + unused + ')');
		}
	}

	/**
	 * Loads models, refreshes the scene, then copies the setting at paramSlot into a global picked
	 * by the slot's type: 0 does nothing, 5 sets initFlag, and 9 and 6 set theirs only when unused
	 * is above 18.
	 */
	final static void applyObjectParam(int paramSlot, byte unused) {
		try {
			bCount++;
			ModelLoader.loadAll(113);
			Scene2.refresh(0);
			int type = SceneBuilder.loadAnimation(paramSlot, 0).slotIndex;
			if (~type == -1) {
				return;
			}
			int value = Layout.settingValues[paramSlot];
			if (type == 5) {
				MapObjectLoader.initFlag = value;
			}
			if (unused <= 18) {
				return;
			}
			if (type == 9) {
				DebugCounters.lastValue = value;
			}
			if (type == 6) {
				ResourceCache.tickPhase = value;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "id.E(" + paramSlot + ',' + unused + ')');
		}
	}

	public ObjectDefinitionData() {
	}

	/**
	 * ObjectDefinition accessor; uid is initialised to 0.
	 */
	public final long getUID() {
		return uid;
	}

	static {
		// tileFlagTable has 13 rows of 16 flags; currentRegion starts at -1.
		tempBuffer = new int[100];
		tileFlagTable = (new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
				{ 1, 0, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1, 1, 1, 1 }, { 1, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0, 1 },
				{ 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1 },
				{ 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0 },
				{ 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1 }, { 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 1 } });
		loadStatus = "Allocating memory";
		lastTime = 0L;
		currentRegion = -1;
	}
}
