/**
 * Pairs static helpers with a sprite filter that scales its input's mono or RGB rows into
 * minOffset..maxOffset (default 1024..3072). Each output value is (input × range >> 12) +
 * minOffset, so 0 maps to 1024 and 4096 maps to 3072. Because readState sets the bounds but not
 * range, clearSubFilters must run after it to recompute range. loadTileData streams each 64×64
 * region, or a single 8×8 section of one, into 4096-byte tables indexed (63−y)·64+x, and skips
 * regions outside the loaded area. Each method wraps runtime failures with a call tag.
 */
final class RegionLoader extends SpriteFilter {

	static int fetchCount;
	private int offsetRange;
	static int lookupCount;
	static short stateFlag;
	static int decodeCount;
	private int maxOffset;
	static int cleanupCount;
	static int callCount;
	static int formatCount;
	static int clearCount;
	static int renderCount;
	static int syncCount;
	static int resetCount3;
	private int minOffset;
	static int pendingState;
	static int loadCount;
	static int idleTicks;

	// Reads tile data from stream
	static final void loadTileData(PacketBuffer buffer, byte check) {
		try {
			while(buffer.position < buffer.data.length) {
				int hasSection = 0;
				int sectionX = 0;
				int sectionY = 0;
				if(buffer.readUByte(-106) == 1) {
					hasSection = 1;
					sectionX = buffer.readUByte(-63);
					sectionY = buffer.readUByte(-114);
				}

				int regionX = buffer.readUByte(-123);
				int regionY = buffer.readUByte(-124);
				int localX = regionX * 64 - MenuState.menuCount;
				int localY = IdTracker.currentId + CounterStore.unusedCount2 - 1 - regionY * 64;
				if(localX < 0 || localY - 63 < 0 || localX + 63 >= SpareCounters.spareCounter || localY >= CounterStore.unusedCount2) {
					// Region lies outside the loaded area: skip its data
					int count = hasSection != 0 ? 64 : 4096;
					for(int skipped = 0; skipped < count; ++skipped) {
						if(buffer.readByte(16711680) != 0) {
							++buffer.position;
						}
					}

					continue;
				}

				int tableX = localX >> -1981404538;
				int tableY = localY >> 1249533862;

				for(int x = 0; x < 64; ++x) {
					for(int y = 0; y < 64; ++y) {
						if(hasSection == 0 || x >= 8 * sectionX && x < sectionX * 8 + 8 && y >= sectionY * 8 && y < 8 * sectionY + 8) {
							byte first = buffer.readByte(16711680);
							if(first != 0) {
								if(TileTables.table[tableX][tableY] == null) {
									TileTables.table[tableX][tableY] = new byte[4096];
								}

								TileTables.table[tableX][tableY][(63 + -y << -1121699354) - -x] = first;
								byte second = buffer.readByte(16711680);
								if(SecondaryTables.table[tableX][tableY] == null) {
									SecondaryTables.table[tableX][tableY] = new byte[4096];
								}

								SecondaryTables.table[tableX][tableY][(63 + -y << -967503418) + x] = second;
							}
						}
					}
				}
			}

			++loadCount;
			if(check != -63) {
				resetState(20);
			}

		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.G(").append(buffer != null ? "{...}" : "null").append(',').append(check).append(')').toString());
		}
	}

	// Normalizes text to sentence case
	static final String normalizeText(int check, String text) {
		boolean debug = client.debugFlag;

		try {
			++decodeCount;
			int length = text.length();
			int mode = 2;
			char[] chars = new char[length];

			int quotient = 52 / ((-29 - check) / 46);

			for(int index = 0; index < length; ++index) {
				char c = text.charAt(index);
				if(mode == 0) {
					c = Character.toLowerCase(c);
				}

				if((mode != 0 || debug) && (mode == 2 || Character.isUpperCase(c))) {
					c = PercentBuffer.toTitle(c, 0);
				}

				update: {
					if(!Character.isLetter(c)) {
						if(c == '.' || c == '?' || c == '!') {
							mode = 2;
							if(!debug) {
								break update;
							}
						}

						if(Character.isSpaceChar(c)) {
							if(mode == 2) {
								break update;
							}

							mode = 1;
							if(!debug) {
								break update;
							}
						}

						mode = 1;
						if(debug) {
							mode = 0;
						}
					} else {
						mode = 0;
					}
				}

				chars[index] = c;
			}

			return new String(chars);
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.D(").append(check).append(',').append(text != null ? "{...}" : "null").append(')').toString());
		}
	}

	// Creates numbered label array
	static final String[] labelArray(String[] values, byte check) {
		try {
			++formatCount;
			if(check != 85) {
				resetGlobals((byte) 4);
			}

			String[] labels = new String[5];
			int index = 0;

			while(index < 5) {
				labels[index] = "" + index + ": ";
				if(values != null && values[index] != null) {
					labels[index] += values[index];
				}

				++index;
			}

			return labels;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.F(").append(values != null ? "{...}" : "null").append(',').append(check).append(')').toString());
		}
	}

	// Commits the pending flags and resets the per-cycle state
	static final void resetState(int check) {
		try {
			++clearCount;
			if(~ImageCache.pendingFlag != 0) {
				ObjectDefData.processEntry((byte) -127, ImageCache.pendingFlag);
			}

			for(int index = 0; index < AssetLoader.cursor; ++index) {
				if(EntityCache.flags[index]) {
					MonthNames.changed[index] = true;
				}

				SceneRenderer.visitedFlags[index] = EntityCache.flags[index];
				EntityCache.flags[index] = false;
			}

			if(check != -9594) {
				pendingState = 3;
			}

			SelectionState.selectedIndex = -1;
			HoverState.hoveredIndex = -1;
			pendingState = FileStore.mode;
			ActiveItem.current = null;
			if(~ImageCache.pendingFlag != 0) {
				AssetLoader.cursor = 0;
				MonthNames.refresh(19160);
			}

			Canvas2.reset();
			PlaneCacheLoader.delay = 0;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.B(").append(check).append(')').toString());
		}
	}

	// Looks up value by index
	static final int getValueAt(InterfaceDefinition entry, int check, int index) {
		try {
			++lookupCount;
			if(check != -1) {
				resetState(-51);
			}

			if(client.getComponentState(entry).isSet(index, 0) || entry.opListener != null) {
				if(entry.sparseValues != null && ~index > ~entry.sparseValues.length) {
					return entry.sparseValues[index];
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.E(").append(entry != null ? "{...}" : "null").append(',').append(check).append(',').append(index).append(')').toString());
		}
	}

	// Extracts monochrome pixels
	final int[] getMonoPixels(int check, int row) {
		try {
			if(check != 0) {
				resetGlobals((byte) -72);
			}

			int[] pixels = super.alphaBuffer.getPixels((byte) -62, row);
			if(super.alphaBuffer.dirty) {
				int[] source = ((SpriteFilter) this).getSubFilterMono((byte) -125, 0, row);

				for(int index = 0; ~index > ~BufferedSocketStream.limit; ++index) {
					pixels[index] = (source[index] * this.offsetRange >> 1329776844) + this.minOffset;
				}
			}

			++fetchCount;
			return pixels;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.H(").append(check).append(',').append(row).append(')').toString());
		}
	}

	// Extracts colour pixels
	final int[][] getColourPixels(int check, int row) {
		int index = 0;

		try {
			int[][] pixels = super.colourBuffer.getSlot(row, 65535);

			if(check != 1) {
				clearCaches((byte) -1);
			}

			if(super.colourBuffer.dirty) {
				int[][] source = ((SpriteFilter) this).getSubFilterColours(0, row, (byte) 108);
				int[] sourceRed = source[0];
				int[] sourceGreen = source[1];
				int[] sourceBlue = source[2];
				int[] red = pixels[0];
				int[] green = pixels[1];
				int[] blue = pixels[2];

				while(~index > ~BufferedSocketStream.limit) {
					red[index] = this.minOffset + (sourceRed[index] * this.offsetRange >> -1861911860);
					green[index] = this.minOffset + (sourceGreen[index] * this.offsetRange >> -1805999956);
					blue[index] = this.minOffset + (sourceBlue[index] * this.offsetRange >> 189111468);
					++index;
				}
			}

			++renderCount;
			return pixels;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.C(").append(check).append(',').append(row).append(')').toString());
		}
	}

	// Clears caches
	static final void clearCaches(byte check) {
		try {
			if(check > -92) {
				resetGlobals((byte) -8);
			}

			PrimaryCaches.cache.clear(0);
			SecondaryCaches.cache.clear(0);
			++cleanupCount;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.I(").append(check).append(')').toString());
		}
	}

	// Snapshots shared state under the store lock
	static final void resetGlobals(byte check) {
		try {
			synchronized(FileStore.instance) {
				++UiState.pendingFlag;
				ModelLoaderCache.qValue = PendingInput.value;
				DelaySnapshot.value = StreamCipher.delayState;
				GameHost.lastId = Dimensions.lastId;
				CountSnapshot.value = CountSnapshot.pendingCount;
				int quotient = 49 / ((-66 - check) / 58);
				TickSnapshot.value = OnDemandLoader.tickCounter;
				BufferTables.flushIndex = IndexSource.current;
				DefinitionTable.lastTime = SoundManager.lastTime;
				CountSnapshot.pendingCount = 0;
			}

			++syncCount;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.J(").append(check).append(')').toString());
		}
	}

	// Recomputes the offset range
	final void clearSubFilters(byte check) {
		try {
			++resetCount3;
			this.offsetRange = this.maxOffset - this.minOffset;
			if(check != -125) {
				this.readState((PacketBuffer) null, (byte) -25, 40);
			}
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.N(").append(check).append(')').toString());
		}
	}

	// Reads filter state from stream
	final void readState(PacketBuffer buffer, byte check, int field) {
		boolean debug = client.debugFlag;

		try {
			done: {
				readMax: {
					if(field != 0) {
						if(field == 1) {
							break readMax;
						}

						if(field != 2) {
							break done;
						}

						if(!debug) {
							super.hasAlpha = buffer.readUByte(check ^ 0x45) == 1;
							break done;
						}
					}

					this.minOffset = buffer.readUShortAlt(check - 84);
					if(!debug) {
						break done;
					}
				}

				this.maxOffset = buffer.readUShortAlt(check - 42);
				if(debug) {
					super.hasAlpha = buffer.readUByte(check ^ 0x45) == 1;
				}
			}

			++callCount;
			if(check != -19) {
				this.readState((PacketBuffer) null, (byte) 109, -73);
			}

		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("g.A(").append(buffer != null ? "{...}" : "null").append(',').append(check).append(',').append(field).append(')').toString());
		}
	}

	public RegionLoader() {
		super(1, false);
		this.offsetRange = 2048;
		this.maxOffset = 3072;
		this.minOffset = 1024;
	}

	static {
		callCount = 0;
		decodeCount = 0;
		formatCount = 0;
		clearCount = 0;
		syncCount = 0;
		lookupCount = 0;
		fetchCount = 0;
		renderCount = 0;
		cleanupCount = 0;
		resetCount3 = 0;
		stateFlag = 1;
		idleTicks = 0;
		loadCount = 0;
		pendingState = -2;
	}
}
