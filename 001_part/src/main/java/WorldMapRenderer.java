/**
 * A pixel filter that turns a row value into a stripe pattern of 0 and 4096: readState loads mode,
 * segmentCount and scale, initSegments (run through clearSubFilters) cuts the range 0 to 4096 into
 * equal segments, each with an on-band whose width follows scale, and getMonoPixels fills a cached
 * row by testing the row's sine value, or a per-column mix of it with Gradients.lookup, against
 * those bands. The class also carries static helpers: storeEntry writes a config value and
 * refreshes its timer, clearEntry unloads an archive entry and prunes its tile cache, and
 * handleInput resolves clicks on the open menu and starts object selection.
 */
final class WorldMapRenderer extends SpriteFilter {

	static String text;

	/**
	 * The default of 10 gives segments of 409 each after integer division of 4096.
	 */
	private int segmentCount = 10;
	
	static int releaseCount3;
	static int storeCount;
	static int readCount;
	static int[] scratch = new int[100];
	static int lookupCount;
	static int tickCount;
	static int setupCount;

	private int[] segmentLimits;
	/**
	 * 0 tests the row value alone and fills the whole row; 1 to 3 compute a value per column in
	 * getMonoPixels.
	 */
	private int mode;

	private int[] segmentStarts;

	static short[] codes = new short[] { (short) 960, (short) 957, (short) -21568, (short) -21571, (short) 22464 };
	
	static int lastIndex = -1;

	/**
	 * Sets the on-band width of each segment in initSegments; read as an unsigned short in
	 * readState.
	 */
	private int scale = 2048;
	
	static int counter;
	static int spanStart;
	static int resetCount13;
	static int tickCounter;
	
	public WorldMapRenderer() {
		super(0, true);
		mode = 0;
	}

	/**
	 * Writes i into Config.values[id], then creates or refreshes the timer keyed by id in
	 * MenuState.timers so it expires 500 past Clock.currentTime(20215). The guard division comes
	 * after the write, so a rejected guard leaves the value stored but skips the timer.
	 */
	static final void storeEntry(int i, byte guard, int id) {
		try {
			Config.values[id] = i;
			// throws ArithmeticException for guard values from -122 to -30
			int guardCheck = -52 / ((guard - -76) / 47);
			storeCount++;
			TimedEntry entry = (TimedEntry) (MenuState.timers.get((long) id, (byte) -115));
			if (entry == null) {
				TimedEntry created = new TimedEntry(500L + Clock.currentTime(20215));
				MenuState.timers.put(id, created, (byte) 93);
			} else
				entry.expiry = 500L + Clock.currentTime(20215);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.G(" + i + ',' + guard + ',' + id + ')');
		}
	}

	/**
	 * Builds segment starts and limits from segmentCount and scale as they stand, so readState
	 * must have loaded both first; segmentCount 0 divides by zero. With 10 segments the starts are
	 * 0, 409, 818 up to 3681, and each limit is its start plus the spread derived from scale.
	 */
	private final void initSegments(int i) {
		boolean bool = client.debugFlag;
		try {
			// i extra slots beyond segmentCount; clearSubFilters passes 1 so the closing entry at
			// index segmentCount fits, which getMonoPixels reads as segmentStarts[segment + 1].
			segmentStarts = new int[i + segmentCount];
			segmentLimits = new int[segmentCount + 1];
			setupCount++;
			int segmentStart = 0;
			int segmentSize = 4096 / segmentCount;
			int segmentSpread = scale * segmentSize >> 1020443916;
			for (int segment = 0; !bool; segment++) {
				if (~segment <= ~segmentCount) {
					// The last segment runs up to 4096 even though 4096 is not a multiple of
					// segmentSize, e.g. 3681 to 4096 for 10 segments.
					segmentStarts[segmentCount] = 4096;
					segmentLimits[segmentCount] = 4096 - -segmentLimits[0];
					break;
				}
				segmentStarts[segment] = segmentStart;
				segmentLimits[segment] = segmentSpread + segmentStart;
				segmentStart += segmentSize;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.B(" + i + ')');
		}
	}

	/**
	 * id -1 is ignored, and nothing happens when bitFlags[id] is false. Otherwise the archive
	 * entry is unloaded; the tile cache is pruned and the flag cleared only when a cache row
	 * exists and i is below -88, so other calls leave bitFlags[id] set.
	 */
	static final void clearEntry(int i, int id) {
		boolean bool = client.debugFlag;
		try {
			releaseCount3++;
			if (~id == 0)
				return;
			if (!(LoadState.bitFlags[id]))
				return;
			InterfaceArchive.store.unloadEntry(-3015, id);
			if (SceneCacheReset.tileCache[id] == null)
				return;
			if (i >= -88)
				return;
			boolean clearAll = true;
			// Entries of type 2 survive and keep the row alive; every other non-null entry is
			// dropped, and the row itself is dropped only when no type 2 entry was found.
			for (int slot = 0; !bool; slot++) {
				if (~slot <= ~SceneCacheReset.tileCache[id].length)
					break;
				if (SceneCacheReset.tileCache[id][slot] != null) {
					if (SceneCacheReset.tileCache[id][slot].type == 2) {
						clearAll = false;
						if (bool)
							SceneCacheReset.tileCache[id][slot] = null;
					} else
						SceneCacheReset.tileCache[id][slot] = null;
				}
			}
			if (clearAll)
				SceneCacheReset.tileCache[id] = null;
			LoadState.bitFlags[id] = false;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.D(" + i + ',' + id + ')');
		}
	}

	/**
	 * Rebuilds the segment tables; any i other than -125 then nulls segmentStarts, after which
	 * getMonoPixels cannot run its segment tests.
	 */
	@Override
	final void clearSubFilters(byte i) {
		try {
			initSegments(1);
			if (i != -125)
				segmentStarts = null;
			resetCount13++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.N(" + i + ')');
		}
	}

	/**
	 * Drops the static text, codes and scratch arrays; any argument other than -5364 first calls
	 * storeEntry.
	 */
	public static void release(int i) {
		try {
			text = null;
			if (i != -5364)
				storeEntry(72, (byte) 108, 121);
			codes = null;
			scratch = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.F(" + i + ')');
		}
	}

	/**
	 * control picks the field: 2 reads mode and 0 reads segmentCount as unsigned bytes (0 to 255),
	 * 1 reads scale as an unsigned short, and other values read nothing. Unless i is -19,
	 * handleInput(120) runs afterwards.
	 */
	@Override
	final void readState(PacketBuffer stream, byte i, int control) {
		boolean bool = client.debugFlag;
		try {
			readCount++;
			switch (control) {
			case 2:
				if (!bool) {
					mode = stream.readUByte(-59);
					break;
				}
			case 0:
				segmentCount = stream.readUByte(-81);
				if (!bool)
					break;
			case 1:
				scale = stream.readUShortAlt(i ^ 0x5a);
				if (bool)
					mode = stream.readUByte(-59);
			}
			if (i == -19)
				return;
			handleInput(120);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "wi.A(" + (stream != null ? "{...}" : "null") + ',' + i + ',' + control + ')');
		}
	}

	/**
	 * Takes the cached row for seed from alphaBuffer, passing -62 so the cache is not cleared; the
	 * row is recomputed only when the cache reports it dirty, otherwise its stored values are
	 * returned unchanged.
	 */
	final int[] getMonoPixels(int i, int seed) {
		boolean bool = client.debugFlag;
		try {
			lookupCount++;
			int[] mono = super.alphaBuffer.getPixels((byte) -62, seed);
			if (super.alphaBuffer.dirty == true) {
				// y is the row's source value from Trig.sineTable, indexed by the row number seed.
				int y = Trig.sineTable[seed];
				if (mode != 0) {
					for (int index = 0; index < BufferedSocketStream.limit; index++) {
						int value = 0;
						int output = 0;
						// Each column's sample comes from Gradients.lookup; columns run up to
						// BufferedSocketStream.limit, which must not exceed the row width.
						int sinValue = Gradients.lookup[index];
						// mode 1 uses the sample alone, modes 2 and 3 mix it with the row value
						switch (mode) {
						case 3:
							if (!bool) {
								value = 2048 - -(-y + sinValue >> 828403681);
								break;
							}
						case 1:
							value = sinValue;
							if (!bool)
								break;
						case 2:
							value = (y + (-4096 + sinValue) >> -295470655) + 2048;
							if (bool)
								value = 2048 - -(-y + sinValue >> 828403681);
						}
						// A column is on (4096) when its value lies in some segment [start, next
						// start) and below that segment's limit, else it stays 0; e.g. with 10
						// segments, 500 falls in segment 1 (409 to 818) and is on only if
						// segmentLimits[1] exceeds 500. A nonzero mode other than 1 to 3 leaves
						// value at 0.
						for (int segment = 0; segment < segmentCount; segment++) {
							if (segmentStarts[segment] <= value && ~segmentStarts[segment + 1] < ~value) {
								if (value >= segmentLimits[segment])
									break;
								output = 4096;
								if (!bool)
									break;
							}
						}
						mono[index] = output;
					}
				}
				// Mode 0: the same test on y alone yields one value, written to every column of
				// the row by ArrayUtil.fillInts.
				if (mode == 0 || bool) {
					int value = 0;
					for (int segment = 0; segment < segmentCount; segment++) {
						if (segmentStarts[segment] <= y && y < segmentStarts[segment + 1]) {
							if (~y <= ~segmentLimits[segment])
								break;
							value = 4096;
							if (!bool)
								break;
						}
					}
					ArrayUtil.fillInts(mono, 0, BufferedSocketStream.limit, value);
				}
			}
			if (i != 0)
				readState(null, (byte) -100, -100);
			return mono;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wi.H(" + i + ',' + seed + ')');
		}
	}

	/**
	 * Returns at once while an object is selected or a dialog state is active. With the menu open
	 * it closes it when the pointer strays or resolves a click; with it closed, a click may start
	 * selecting an object, otherwise control passes to Dropdown.positionDropdown or
	 * MenuState.updateMenuState.
	 */
	static final void handleInput(int i) {
		boolean bool = client.debugFlag;
		try {
			// i at most 15 also drops the scratch array.
			if (i <= 15)
				scratch = null;
			tickCounter++;
			if (Selection.cachedObject != null)
				return;
			if (Dialog.activeState != null)
				return;
			int action = GameState.clickType;
			if (Menu.open) {
				if (action != 1) {
					// A non-click closes the menu when the mouse is more than 10 pixels outside
					// the box at (Layout.menuX, Config.menuY) of width Sizes.unusedCounter and
					// height Counters.tickCount2.
					if ((-10 + Layout.menuX) > Mouse.x || Layout.menuX
							+ Sizes.unusedCounter - -10 < Mouse.x || Config.menuY - 10 > Layout.mouseY
							|| Layout.mouseY > Counters.tickCount2 + Config.menuY - -10) {
						Menu.open = false;
						MenuView.markVisibleEntries(Counters.tickCount2, Config.menuY,
								Sizes.unusedCounter, Layout.menuX, false);
					}
				}
				if (action == 1) {
					int x = Layout.menuX;
					int y = Config.menuY;
					int width = Sizes.unusedCounter;
					int xx = Click.x;
					int yy = ClickState.flushIndex;
					int j = -1;
					// Entries stack bottom-up 15 pixels apart, so entry index has its baseline at
					// y + 31 + (lastIndex - 1 - index) * 15, or 33 when Settings.enabled2 is set;
					// a click hits when strictly inside the width and between baseline - 13 and
					// baseline + 3. E.g. lastIndex 3, y 100: entry 0 has baseline 161 and takes
					// click y 149 to 163. The last hit wins, and the menu closes whether or not
					// one was hit.
					for (int index = 0; bool == false; index++) {
						if (index >= Options.lastIndex) {
							// -1 (0xffffffff) means no entry was hit, so no action runs.
							if (j != 0xffffffff)
								MenuActions.handleMenuAction((byte) -3, j);
							Menu.open = false;
							MenuView.markVisibleEntries(Counters.tickCount2, Config.menuY,
									Sizes.unusedCounter, Layout.menuX, false);
							return;
						}
						if (Settings.enabled2) {
							int clickedY = y + (-(index * 15) + (-1 + Options.lastIndex)
									* 15) - -33;
							if (!(x < xx && ~(x + width) < ~xx
									&& clickedY - 13 < yy && ~(clickedY + 3) < ~yy))
								continue;
							j = index;
							if (!bool)
								continue;
						}
						int clickedY = y + 31
								+ (-(index * 15) + (-1 + Options.lastIndex) * 15);
						if (x < xx && ~(width + x) < ~xx && yy > clickedY - 13
								&& ~(3 + clickedY) < ~yy)
							j = index;
					}
				}
				return;
			}
			// ~lastIndex < -1 means lastIndex > 0: a click with at least one entry looks at the
			// top entry, lastIndex - 1.
			if (action == 1 && ~Options.lastIndex < -1) {
				short option = MenuEntries.shortBuffer[-1 + Options.lastIndex];
				if (option == 39 || ~option == -18 || option == 44
						|| option == 8 || ~option == -26 || option == 11
						|| ~option == -38 || ~option == -33 || option == 57
						|| ~option == -44 || option == 26 || ~option == -1003) {
					int objectX = MenuArgs.linkBuffer[Options.lastIndex - 1];
					int objectY = MenuEntries.tempBuffer[Options.lastIndex - 1];
					Definition definition = client
							.getDefinition(Lookup.find(8931,
									objectY));
					// Only an interactable or selectable definition starts a selection: the
					// previous selection is refreshed, the new object stored with the click
					// position and entry argument, and nothing further runs this call.
					if (definition.isInteractable(-380056356) || definition.isSelectable(65)) {
						Flags.flagCode = 0;
						MenuActions.selectionActive = false;
						if (Selection.cachedObject != null)
							Notifier.refresh((byte) 31, Selection.cachedObject);
						Selection.cachedObject = Lookup.find(
								8931, objectY);
						Timing.tick = ClickState.flushIndex;
						Target.mode = objectX;
						Levels.minLevel = Click.x;
						Notifier.refresh((byte) 102, Selection.cachedObject);
						return;
					}
				}
			}
			// A click becomes action 2 when Startup.initFlag is 1 and more than two entries exist,
			// or when MenuRules.shouldExpand says so for the top entry.
			if ((action == 1 && (~Startup.initFlag == -2 && ~Options.lastIndex < -3 || MenuRules.shouldExpand(-1 + Options.lastIndex, (byte) -102))))
				action = 2;
			// Modes.stateMode 1 forces positionDropdown and 2 forces updateMenuState regardless of
			// the click.
			if ((action == 2 && Options.lastIndex > 0 || ~Modes.stateMode == -2))
				Dropdown.positionDropdown(0);
			if ((action == 1 && ~Options.lastIndex < -1 || ~Modes.stateMode == -3))
				MenuState.updateMenuState(16);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "wi.E(" + i + ')');
		}
	}

}
