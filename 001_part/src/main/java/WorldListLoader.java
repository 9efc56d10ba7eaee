/*
 * Tracks world-list loading and login-time setup through static state. addWorldEntry appends a
 * world's name, host, port, timestamp, id and location to parallel arrays indexed by
 * ItemStack.lastIndex. refreshWorldSlot writes a short record into a shared packet buffer.
 * handleLoginState refreshes cached configs, creates a fresh local player and picks a game mode.
 * Instances only hold the per-slot values given to the constructor.
 */
import java.awt.Canvas;

final class WorldListLoader {
	int slotIndex;
	int worldX;
	static int resetCount;
	static boolean ready = true;
	int playerCount;
	static String loadingMessage = "Loading world list data";
	int worldId;
	int worldFlags;
	static Canvas gameCanvas;
	static int addCount;
	static int createCount;
	boolean visible = true;
	int worldY;
	static int selectedWorld = -1;
	static int updateCount;

	static final void addWorldEntry(int id, String name, String host, short port, int positionA, int flags, long timestamp, int location) {
		try {
			updateCount++;
			// When Buffer2.disabled is set the entry is dropped, after updateCount has already
			// been incremented.
			if(Buffer2.disabled) {
				return;
			}

			// All arrays are written at the same index before lastIndex advances, which keeps them
			// aligned. Past 500 entries a world is not stored, but its flags are still checked. A
			// positionA of -1 stores SettingsLoader.currentIndex instead.
			if(ItemStack.lastIndex < 500) {
				ModelFaces.names[ItemStack.lastIndex] = name;
				Text.hosts[ItemStack.lastIndex] = host;
				ToneSynth.sampleBuffer[ItemStack.lastIndex] = positionA != -1 ? positionA : SettingsLoader.currentIndex;
				SampleResampler.shortBuffer[ItemStack.lastIndex] = port;
				ClientState2.timestamps[ItemStack.lastIndex] = timestamp;
				WorldPageLinker.linkBuffer[ItemStack.lastIndex] = id;
				SampleResampler.tempBuffer[ItemStack.lastIndex] = location;
				ItemStack.lastIndex++;
			}

			// Any flags value below 40 clears the loading message.
			if(flags >= 40) {
				return;
			} else {
				loadingMessage = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qd.D(" + id + ',' + (name != null?"{...}":"null") + ',' + (host != null?"{...}":"null") + ',' + port + ',' + positionA + ',' + flags + ',' + timestamp + ',' + location + ')');
		}
	}

	static final void refreshWorldSlot(int y, int x, int z) {
		try {
			addCount++;
			// The record is the byte 204, then z as a short, then x as an int, written in that
			// order to the same buffer.
			ViewportManager.sceneCache.writeByte(204, -136478397);
			TerrainRenderer.renderCount++;
			if(y > -90) {
				gameCanvas = null;
			}

			((PacketBuffer)ViewportManager.sceneCache).writeShort((byte)-38, z);
			((PacketBuffer)ViewportManager.sceneCache).writeInt(x, 4334);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qd.B(" + y + ',' + x + ',' + z + ')');
		}
	}

	public static void clearLoadingMessage(int check) {
		try {
			loadingMessage = null;
			if(check < 59) {
				return;
			} else {
				gameCanvas = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qd.C(" + check + ')');
		}
	}

	static final void handleLoginState(byte check, boolean reload) {
		boolean debug = client.debugFlag;

		try {
			createCount++;
			if(reload) {
				// ~pendingFlag != 0 holds whenever pendingFlag is not -1, so -1 means there is
				// nothing to clear.
				if(~ImageCache.pendingFlag != 0) {
					WorldMapRenderer.clearEntry(-94, ImageCache.pendingFlag);
				}

				Config config = (Config)TileLoader.tileCache.firstNode((byte)-94);
				boolean ov = debug;
				// Each cached Config goes through refreshScene before the cache is replaced by an
				// empty LruCache of 8, which happens once the list is exhausted.
				while(true) {
					if(!ov && config == null) {
						ImageCache.pendingFlag = -1;
						TileLoader.tileCache = new LruCache(8);
						WorldState.reset((byte)69);
						ImageCache.pendingFlag = RecordReader.rowCount;
						NpcTable.reset(false, 114);
						SceneRenderer2.resetFlags(2048);
						MapSyncHandler.loadSpriteGroup(1, ImageCache.pendingFlag);
						break;
					}

					SceneStateManager.refreshScene(config, true, 64);
					config = (Config)TileLoader.tileCache.nextNode((byte)-13);
					ov = false;
				}
			}

			SettingsLoader.currentIndex = -1;
			TerrainShader.updateHover(MapObjectLoader.lastIndex, 0);
			int guard = -124 / ((15 - check) / 36);
			// The new local player starts at world coordinates 3000, 3000 before any camera or
			// region setup.
			AppHost.localPlayer = new Player();
			((MovingEntity)AppHost.localPlayer).worldY = 3000;
			((MovingEntity)AppHost.localPlayer).worldX = 3000;
			if(~Modes.active != -1) {
				if(~NoiseMap.stateCode == -3) {
					// Shifting by 7 (the low five bits of the count) turns base tile coordinates
					// into 128-unit world coordinates.
					IntNode.focusX = WorldView.baseX << -892502201;
					Buffers.focusY = WorldView.baseY << 1610924039;
					if(debug) {
						TerrainRenderer.updateCamera(23898);
					}
				} else {
					TerrainRenderer.updateCamera(23898);
				}

				ObjectDefinitionData.loadRegions(112);
				ObjectDefinitionData.setGameMode(28, (byte)32);
			} else {
				TextureBuilder.initPalette(TitleAssets.archive, 13771);
				ObjectDefinitionData.setGameMode(10, (byte)32);
			}

		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qd.A(" + check + ',' + reload + ')');
		}
	}

	WorldListLoader(int slotIndex, int worldId, int worldX, int worldY, int worldFlags, int playerCount, boolean visible) {
		try {
			this.slotIndex = slotIndex;
			this.worldId = worldId;
			this.worldY = worldY;
			this.visible = visible;
			this.playerCount = playerCount;
			this.worldX = worldX;
			this.worldFlags = worldFlags;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qd.<init>(" + slotIndex + ',' + worldId + ',' + worldX + ',' + worldY + ',' + worldFlags + ',' + playerCount + ',' + visible + ')');
		}
	}
}
