/*
 * Sends the client to a world's web page, or applies a world's settings locally, and hosts helpers
 * that share this class's static tables. openWorldPage either builds a page address from the world
 * record and client flags and asks the applet context to show it, or stores the world's label and
 * number into client fields. sumWorldItems totals amounts for one id in a keyed entry.
 * getMonoPixels turns three channel rows into one grey row. dispatchWorldEntry chooses a region
 * draw call by comparing the rectangle with the clip bounds.
 */
import java.net.URL;

final class WorldPageLinker extends SpriteFilter {
	static int[] linkBuffer = new int[500];
	static int linkCount;
	static int flagCount;
	static int countCalls;
	static int openCount;
	static int sumCalls;
	static CacheNode2 pageCache;
	static PageEntry[] pageSlots = new PageEntry[29];

	final static boolean openWorldPage(int worldId, boolean keep) {
		try {
			ModelCache page = EntityChecks.lookupWorld(worldId, -94);
			openCount++;
			if(page == null) {
				return false;
			} else if(ClientMode.current != 1 && ~ClientMode.current != -3 && ~NoiseMap.seed != -3) {
				String segment = "";
				// The port segment is the world's sequence plus 7000, so sequence 5 gives :7005;
				// with seed 0 it is left out.
				if(NoiseMap.seed != 0) {
					segment = new StringBuffer(":").append(page.sequence + 7000).toString();
				}

				String title = "";
				if(WorldMapRenderer.text != null) {
					title = new StringBuffer("/p=").append(WorldMapRenderer.text).toString();
				}

				// The j, o and m flags are each 1 or 0 from ModelRenderer.cacheMissed,
				// PlaneCacheLoader.initialized and SettingsLoader.loaded.
				String url = new StringBuffer("http://").append(page.label).append(segment).append("/l=").append(Collator.languageId).append("/a=").append(AudioOutput.affiliateId).append(title).append("/j").append(!ModelRenderer.cacheMissed ? "0" : "1").append(",o").append(PlaneCacheLoader.initialized ? "1" : "0").append(",a2,m").append(!SettingsLoader.loaded ? "0" : "1").toString();

				try {
					((Canvas3)TileMarker.clientRef).getAppletContext().showDocument(new URL(url), "_self");
					if(!keep) {
						linkBuffer = null;
					}

					return true;
				} catch (Exception exception) {
					return false;
				}
			} else {
				ShadeRaster.cacheKey = page.label;
				Chat.worldNumber = page.sequence;
				// ~seed != -1 means seed != 0; world 5 then gives allocCount and
				// ArchiveCache.lastCode 40005 and lightCounter 50005.
				if(~NoiseMap.seed != -1) {
					ObjectDefinitionData.allocCount = 40000 + Chat.worldNumber;
					LightSprite.lightCounter = Chat.worldNumber + 50000;
					ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
				}

				return true;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.B(" + worldId + ',' + keep + ')');
		}
	}

	static final int sumWorldItems(int key, int value, int check) {
		boolean debug = client.debugFlag;

		try {
			MathUtil entry = (MathUtil)SoundManager.soundPool.findByKey((long)key, (byte)-115);
			int end = 114 / ((24 - check) / 61);
			countCalls++;
			if(entry == null) {
				return 0;
			} else if(~value == 0) {
				return 0;
			} else {
				int sum = 0;

				for(int index = 0; debug && index == 0 || index < entry.amounts.length; index++) {
					// Every slot whose id equals value adds its amount: ids {4,7,4}, amounts
					// {10,1,5} and value 4 give 15.
					if(~value == ~entry.ids[index]) {
						sum += entry.amounts[index];
					}
				}

				return sum;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.D(" + key + ',' + value + ',' + check + ')');
		}
	}

	public static void releaseTables(byte check) {
		try {
			pageSlots = null;
			if(check >= -109) {
				pageCache = null;
			}

			linkBuffer = null;
			pageCache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.F(" + check + ')');
		}
	}

	final int[] getMonoPixels(int check, int row) {
		boolean debug = client.debugFlag;

		try {
			sumCalls++;
			if(check != 0) {
				openWorldPage(-14, true);
			}

			// Unless the alpha buffer is dirty, the row is returned as fetched; otherwise it is
			// overwritten with grey values.
			int[] pixels = this.alphaBuffer.getPixels((byte)-62, row);
			if(this.alphaBuffer.dirty) {
				int[][] subBuffs = this.getSubFilterColours(0, row, (byte)-111);
				int[] subBuf2 = subBuffs[1];
				int[] subBuf1 = subBuffs[0];
				int[] subBuf0 = subBuffs[2];
				// average of the three colour channels
				for(int index = 0; debug && index == 0 || index < BufferedSocketStream.limit; index++) {
					// a - -b equals a + b; integer division truncates, so 10, 20 and 31 give 20.
					pixels[index] = (subBuf2[index] + (subBuf1[index] - -subBuf0[index])) / 3;
				}

				return pixels;
			} else {
				return pixels;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.H(" + check + ',' + row + ')');
		}
	}

	public WorldPageLinker() {
		super(1, true);
	}

	static final void flagSlot(int setting, int id, int value, byte check) {
		try {
			flagCount++;
			if(check != 24) {
				return;
			} else {
				PathTask taskNode = OptionTexts.createTask(11, -78, id);
				// setting and value are stored only after activate(0), and only when check is 24.
				taskNode.activate(0);
				taskNode.setting = setting;
				taskNode.value = value;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.G(" + setting + ',' + id + ',' + value + ',' + check + ')');
		}
	}

	static final void dispatchWorldEntry(byte level, int right, int worldId, int plane, int colour, int fill, int bottom, int alpha) {
		try {
			// ~a <= ~b is a >= b: BitOps.renderRegion is used when worldId >= Ui.clipLeft, right
			// <= ServerInfo.clipRight, plane >= HeightTable.clipTop and bottom <=
			// client.MAX_RETRIES; otherwise CameraRenderer.renderTileRegion draws it.
			if(~worldId <= ~Ui.clipLeft && right <= ServerInfo.clipRight && ~plane <= ~HeightTable.clipTop && client.MAX_RETRIES >= bottom) {
				BitOps.renderRegion(plane, worldId, fill, colour, right, bottom, (byte)-73, alpha);
			} else {
				CameraRenderer.renderTileRegion(colour, right, worldId, fill, bottom, 25342, alpha, plane);
				if(client.debugFlag) {
					BitOps.renderRegion(plane, worldId, fill, colour, right, bottom, (byte)-73, alpha);
				}
			}

			if(level < 104) {
				pageSlots = null;
			}

			linkCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "qh.E(" + level + ',' + right + ',' + worldId + ',' + plane + ',' + colour + ',' + fill + ',' + bottom + ',' + alpha + ')');
		}
	}
}
