/**
 * Renders gradient-noise rows for a sprite filter from a few settings, alongside static helpers
 * for world setup, scene moves, images and list links. readState sets fields by id, and
 * clearSubFilters must then run to rebuild waveTable from seed, derive the envelope arrays and
 * trim quiet tail segments, since synthesize reads all three. getMonoPixels hands out a row from
 * the inherited alphaBuffer and refills it through synthesize only when the buffer is dirty.
 * synthesize sums one interpolate pass per audible segment.
 */
final class ToneSynth extends SpriteFilter {
	private short[] envelopeLevels;

	private short[] envelopeScales;

	private boolean looped;

	static int configCount;

	private int amplitude;

	static String label;

	static String[] labels;

	static ArchiveCache archive;

	private int seed;

	static int prepareCount;

	static int interpolateCount;

	static int mode;

	static int loadCount;

	private byte[] waveTable;

	static int synthCount;

	static int[] sampleBuffer;

	static int linkCount;

	private int decay;

	private int segmentCount;

	static int initCount;

	static int[] weights;

	static int updateCount;

	static int tag;

	static int hitCount;

	static int openCount;

	private int pitch;

	static int buildCount;

	static int renderCount;

	static {
		int[] values = new int[16];
		values[0] = 1;
		values[4] = 1;
		values[6] = 2;
		values[7] = 1;
		values[8] = 1;
		values[9] = 1;
		values[11] = 2;
		values[14] = 1;
		weights = values;
		mode = 0;
		sampleBuffer = new int[500];
		label = "yellow:";
	}

	/**
	 * Prepares the synth for rendering and must follow readState: it rebuilds waveTable from seed,
	 * builds the envelope arrays, then trims trailing segments. Nothing happens unless i is -125.
	 */
	final void clearSubFilters(byte i) {
		try {
			if (i != -125) {
				return;
			}
			waveTable = NoiseTables.createPermutation(true, seed);
			prepareCount++;
			initEnvelopes(-106);
			// Drop trailing segments whose level is too small to be audible
			for (int segment = segmentCount - 1; segment >= 1; segment--) {
				// The loop stops at segment 1, so at least one segment survives; with the default
				// levels 4096, 1638, 655 and 261 none is trimmed.
				if (envelopeLevels[segment] > 8 || envelopeLevels[segment] < -8) {
					break;
				}
				segmentCount--;
			}
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					new StringBuffer().append("pd.N(").append(i).append(')').toString());
		}
	}

	static final void allocateBuffers(int length, byte i) {
		try {
			initCount++;
			// This throws ArithmeticException, wrapped by the catch, when (i - 45) / 63 is 0, that
			// is for i from -17 to 107; the -58 used by openWorld gives -1 and passes.
			int space = 49 % ((i - 45) / 63);
			RenderScratch.scratch = new int[length];
			PixelRows.rowBuffer = new int[length];
			PairBuffers.pair = new int[length];
			SampleCache.samplesCache = new int[length];
			TempBuffers.tempBuffer = new int[length];
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					new StringBuffer().append("pd.I(").append(length).append(',').append(i).append(')').toString());
		}
	}

	public static void clearCache(int i) {
		try {
			label = null;
			archive = null;
			weights = null;
			// label, archive and weights are always cleared; labels and sampleBuffer only when i
			// is 717631692, so buildImage's call with 103 leaves them.
			if (i != 717631692) {
				return;
			}
			labels = null;
			sampleBuffer = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.G(").append(i).append(')').toString());
		}
	}

	// Gradient noise sample: blends the corner gradients picked from the permutation table
	private final int interpolate(int offset, int term1, int table0, int shade, int frac, int numSamples,
			int table1) {
		try {
			interpolateCount++;
			// Every call shown passes 4; any other term1 returns -37 without reading the tables.
			if (term1 != 4) {
				return -37;
			}
			int samplesBack = numSamples - 4096;
			// An int shift uses only the low five bits of its distance, so this and the other
			// large constants here shift by 12, with 4096 per lattice step. For frac 0x1800,
			// baseIndex is 1 and frac becomes 2048 after the mask.
			int baseIndex = frac >> 416837740;
			int nextIndex = 1 + baseIndex;
			frac &= 0xfff;
			int baseSlot = baseIndex & 0xff;
			if (nextIndex >= offset) {
				nextIndex = 0;
			}
			// The low two bits of each permutation entry pick one of four corner gradients, each a
			// sum of plus or minus x and y, where x is frac and y is numSamples; fracBack and
			// samplesBack measure from the far corner. The callers mask table0 and table1 to
			// 0..255, so each index is at most 510.
			int baseA = (waveTable[table0 + baseSlot] & 3);
			int fracBack = frac - 4096;
			int term0a;
			if (baseA <= 1) {
				if (baseA == 0) {
					term0a = numSamples + frac;
				} else {
					term0a = numSamples - frac;
				}
			} else if (baseA != 2) {
				term0a = -numSamples - frac;
			} else {
				term0a = -numSamples + frac;
			}
			int waveshape = ShadeTables.shadeTable[frac];
			int nextSlot = nextIndex & 0xff;
			int baseB = (waveTable[table0 + nextSlot] & 3);
			int term1a;
			if (baseB <= 1) {
				if (baseB == 0) {
					term1a = numSamples + fracBack;
				} else {
					term1a = numSamples - fracBack;
				}
			} else if (baseB != 2) {
				term1a = -fracBack - numSamples;
			} else {
				term1a = fracBack - numSamples;
			}
			int offsetA = (waveTable[table1
					+ baseSlot]) & 3;
			// Each blend is a + ((b - a) * weight >> 12): first along x for the near and far rows,
			// then across them with shade.
			int t0aa = ((-term0a + term1a) * waveshape >> 1186227308) + term0a;
			int term2a;
			if (offsetA > 1) {
				if (offsetA != 2) {
					term2a = -frac - samplesBack;
				} else {
					term2a = frac - samplesBack;
				}
			} else if (offsetA != 0) {
				term2a = -frac + samplesBack;
			} else {
				term2a = frac + samplesBack;
			}
			int offsetB
					= waveTable[nextSlot
							+ table1] & 3;
			int term3a;
			if (offsetB > 1) {
				if (offsetB == 2) {
					term3a = fracBack - samplesBack;
				} else {
					term3a = -fracBack - samplesBack;
				}
			} else if (offsetB == 0) {
				term3a = samplesBack + fracBack;
			} else {
				term3a = samplesBack - fracBack;
			}
			int term3b = ((-term2a + term3a) * waveshape >> 1726429804) + term2a;
			return ((-t0aa + term3b) * shade >> -2030715828) + t0aa;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.J(").append(offset).append(',')
					.append(term1).append(',')
					.append(table0).append(',')
					.append(shade).append(',')
					.append(frac).append(',')
					.append(numSamples).append(',')
					.append(table1)
					.append(')').toString());
		}
	}

	/**
	 * Applies one setting chosen by packetId: 0 looped (byte equal to 1), 1 segmentCount, 2 decay,
	 * 3 pitch and amplitude together, 4 seed, 5 amplitude, 6 pitch; other ids read nothing, and
	 * the method runs only when i is -19.
	 */
	final void readState(PacketBuffer data, byte i, int packetId) {
		try {
			if (i != -19) {
				return;
			}
			configCount++;
			if (~packetId == -1) {
				looped = data.readUByte(-56) == 1;
			} else if (packetId == 1) {
				segmentCount = data.readUByte(i - 45);
			} else if (~packetId == -3) {
				decay = data.readSignedShort(-104);
				// This holds when decay is negative: segmentCount explicit signed short levels
				// follow, so id 1 must arrive before id 2 or the old count sizes the array. A zero
				// decay reads no levels.
				if (~decay > -1) {
					envelopeLevels = new short[segmentCount];
					for (int level = 0; ~level > ~segmentCount; level++) {
						envelopeLevels[level] = (short) data.readSignedShort(ValueMixer.mix(i, 110));
					}
				}
			} else if (~packetId == -4) {
				pitch = data.readUByte(i - 37);
				amplitude = pitch;
			} else if (~packetId == -5) {
				seed = data.readUByte(i ^ 0x66);
			} else if (packetId == 5) {
				amplitude = data.readUByte(i ^ 0x49);
			} else if (~packetId == -7) {
				pitch = data.readUByte(-59);
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.A(")
					.append(data != null ? "{...}" : "null")
					.append(',').append(i)
					.append(',').append(packetId)
					.append(')')
					.toString());
		}
	}

	/**
	 * Fills out with one value per sample below TextureSize.limit; samplesPerPeriod scales pitch
	 * by the sineTable entry at the row index passed as length.
	 */
	private final void synthesize(int length, byte i, int[] out) {
		try {
			synthCount++;
			int samplesPerPeriod = pitch * ToneTables.sineTable[length];
			if (i != -112) {
				sampleBuffer = null;
			}
			if (~segmentCount == -2) {
				int levelStart = envelopeLevels[0];
				int scale = envelopeScales[0] << 1174234828;
				int offset = amplitude * scale >> -1796282740;
				int end = scale * pitch >> 717631692;
				int howFast = scale * samplesPerPeriod >> -407685332;
				int index = howFast >> 1282767660;
				int frac = 4095 & howFast;
				int samp0 = waveTable[index & 0xff];
				samp0 &= 0xff;
				int nextIndex = 1 + index;
				int rate = ShadeTables.shadeTable[frac];
				if (end <= nextIndex) {
					nextIndex = 0;
				}
				int samp1 = waveTable[nextIndex & 0xff];
				samp1 &= 0xff;
				if (!looped) {
					for (int sample = 0; ~sample > ~TextureSize.limit; sample++) {
						int samplePeriod = amplitude * TextureCoords.lookup[sample];
						int numSamples = scale * samplePeriod >> -806690612;
						int phase = interpolate(offset, 4, samp0, rate, numSamples, frac, samp1);
						out[sample] = levelStart * phase >> -196413684;
					}
				} else {
					for (int sample = 0; ~sample > ~TextureSize.limit; sample++) {
						int period = TextureCoords.lookup[sample] * amplitude;
						int nSamples = scale * period >> -1911884564;
						int interpolated = interpolate(offset, 4, samp0, rate, nSamples, frac, samp1);
						nSamples = interpolated * levelStart >> 395087084;
						// The shift constant reduces to 1, so in looped mode the value is halved
						// and recentred on 2048.
						out[sample] = 2048 + (nSamples >> 1432158561);
					}
				}
			} else {
				short level = envelopeLevels[0];
				// ~level < -9 is level > 8, so a stage is rendered only when its level lies
				// outside -8..8, matching the trim in clearSubFilters.
				if (~level < -9 || level < -8) {
					int scale = envelopeScales[0] << -1193392884;
					int sampleOffset = samplesPerPeriod * scale >> -487136596;
					int numSamples = amplitude * scale >> -1374828052;
					int sampledIndex = sampleOffset >> -929993972;
					int samp1 = 0xff & waveTable[sampledIndex
							& 0xff];
					int frac = sampleOffset & 0xfff;
					int rate = ShadeTables.shadeTable[frac];
					int index = sampledIndex + 1;
					if (index >= pitch * scale >> 1804107500) {
						index = 0;
					}
					int samp2 = waveTable[0xff & index];
					samp2 &= 0xff;
					for (int sample = 0; ~TextureSize.limit < ~sample; sample++) {
						int nSamples = amplitude * TextureCoords.lookup[sample];
						int numSamples1 = scale * nSamples >> -1187179572;
						int v = interpolate(numSamples, 4, samp1, rate, numSamples1, frac, samp2);
						out[sample] = v * level >> -1042195060;
					}
				}
				// Later stages add onto the values already in out; with looped set, the last stage
				// instead halves the running sum plus its value and recentres it on 2048.
				for (int segment = 1; segment < segmentCount; segment++) {
					level = envelopeLevels[segment];
					if (~level < -9 || level < -8) {
						int scale = envelopeScales[segment] << 109179980;
						int sampleOffset = samplesPerPeriod * scale >> 1293946956;
						int numSamples = amplitude * scale >> -2083146644;
						int sampledIndex = sampleOffset >> -1671056980;
						int samp1 = 1 + sampledIndex;
						int samp0 = waveTable[0xff & sampledIndex];
						samp0 &= 0xff;
						int frac = sampleOffset & 0xfff;
						int rate = scale * pitch >> -1119139316;
						int shape = ShadeTables.shadeTable[frac];
						if (samp1 >= rate) {
							samp1 = 0;
						}
						int samp2 = waveTable[0xff & samp1];
						samp2 &= 0xff;
						if (looped && ~segment == ~(segmentCount - 1)) {
							for (int sample = 0; ~TextureSize.limit < ~sample; sample++) {
								int position = TextureCoords.lookup[sample] * amplitude * scale;
								position >>= 2012306220;
								int interp = interpolate(numSamples, 4, samp0, shape, position, frac, samp2);
								interp = interp * level >> 542314732;
								out[sample] = 2048 + (interp + out[sample] >> 1792706625);
							}
						} else {
							for (int sampleIndex = 0; TextureSize.limit > sampleIndex; sampleIndex++) {
								int m = TextureCoords.lookup[sampleIndex];
								int prod = m * amplitude * scale;
								prod >>= -2019280948;
								int interp = interpolate(numSamples, 4, samp0, shape, prod, frac, samp2);
								interp = interp * level >> 42315308;
								out[sampleIndex] += interp;
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.M(").append(length).append(',')
					.append(i).append(',')
					.append(out != null ? "{...}" : "null")
					.append(')').toString());
		}
	}

	/**
	 * Registers a new Config of the given size in TileLoader.tileCache under key i, refreshes the
	 * widget and text cache tied to it, releases flagged slots, then resizes the menu to its
	 * entries.
	 */
	static final Config openWorld(int i, boolean reload, int height, int width) {
		try {
			openCount++;
			Config config = new Config();
			config.height = height;
			config.width = width;
			TileLoader.tileCache.insert(i, config, (byte) 93);
			ClientUtil.prepare(103, width);
			InterfaceDefinition widget = ObjectStore.getObject(8931, i);
			if (widget != null) {
				InterfaceRenderer.invalidate((byte) 43, widget);
			}
			if (InterfaceState.textCache != null) {
				InterfaceRenderer.invalidate((byte) 60, InterfaceState.textCache);
				InterfaceState.textCache = null;
			}
			int memoryIndex = MenuEntries.lastIndex;
			if (reload) {
				allocateBuffers(16, (byte) -58);
			}
			// memoryIndex is read before the loop, so slots 0 to lastIndex - 1 are checked and
			// each one passing Validator.check with 32000 is released.
			for (int slot = 0; ~memoryIndex < ~slot; slot++) {
				if (Validator.check(ShortStore.shortBuffer[slot], 32000)) {
					SlotManager.release(-128, slot);
				}
			}
			// With one entry the view is hidden; otherwise the loop keeps the widest text,
			// starting from the default action, then sets height to 15 per entry plus 26 or 22 and
			// width to that maximum plus 8. For 3 entries with Options.enabled2 off, height is 67.
			if (MenuEntries.lastIndex == 1) {
				ViewState.visible = false;
				ArchiveCache.markVisibleEntries(MenuState.tickCount2, MenuPosition.areaX, MenuLayout.unusedCounter,
						MenuOrigin.areaY, false);
			} else {
				ArchiveCache.markVisibleEntries(MenuState.tickCount2, MenuPosition.areaX, MenuLayout.unusedCounter,
						MenuOrigin.areaY, false);
				int maxWidth = MenuOwner.owner.measureString(MenuText.defaultAction);
				for (int memory = 0;; memory++) {
					if (MenuEntries.lastIndex <= memory) {
						MenuState.tickCount2 = 15 * MenuEntries.lastIndex + (Options.enabled2 ? 26 : 22);
						MenuLayout.unusedCounter = 8 + maxWidth;
						break;
					}
					int nextMemory = MenuOwner.owner.measureString(NameBuilder.buildName((byte) 42, memory));
					if (~maxWidth > ~nextMemory) {
						maxWidth = nextMemory;
					}
				}
			}
			if (widget != null) {
				Painter.redraw(false, (byte) 111, widget);
			}
			SpriteGroups.loadSpriteGroup(1, width);
			if (~PendingState.pendingFlag != 0) {
				Scheduler.schedule(PendingState.pendingFlag, 1, 21767);
			}
			return config;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					new StringBuffer().append("pd.Q(").append(i).append(',')
							.append(reload).append(',')
							.append(height).append(',')
							.append(width).append(')')
							.toString());
		}
	}

	/**
	 * If LoginState.isReady is true or spareCount equals loadedCount, the plane is recorded and
	 * the UI rebuilt when it changed and RegionCheck accepts it; otherwise the scene shifts to the
	 * local player's first location.
	 */
	static final void attemptLogin(byte i) {
		try {
			hitCount++;
			if (LoginState.isReady(false) || ~PlaneState.spareCount == ~SceneCache.loadedCount) {
				// Throws for some values of i
				int guard = 109 / ((i - 48) / 40);
				if (RegionState.sentinelIndex != PlaneState.spareCount
						&& RegionCheck.isValid(-37, PlaneState.spareCount)) {
					RegionState.sentinelIndex = PlaneState.spareCount;
					Ui.rebuild(19956);
				}
			} else {
				SceneLoader.shiftScene((byte) 110, PlaneState.spareCount,
						((MovingEntity) AppHost.localPlayer).locationXArray[0],
						((MovingEntity) AppHost.localPlayer).locationY[0], PlayerPosition.regionY,
						SceneLoader2.tickCount, false, false);
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.R(").append(i).append(')').toString());
		}
	}

	/**
	 * Builds a PixelSprite whose pixels are tileData[0] bytes mapped through Palette.colors; its
	 * size is scratch[0] times palette[0], which tileData[0] must cover.
	 */
	static final DefinitionTable buildImage(int width) {
		try {
			int imageLength = MenuNames.scratch[0] * SceneLoader2.palette[0];
			byte[] data = (ObjectStore.tileData[0]);
			int[] image = new int[imageLength];
			if (width != -1140) {
				clearCache(103);
			}
			buildCount++;
			for (int i = 0; i < imageLength; i++) {
				image[i] = Palette.colors[(ClientUtil.bitAnd((data[i]), 255))];
			}
			PixelSprite sprite = new PixelSprite(Painter.instance, Counters.recordCount,
					SpriteOffsets.cachedFlags[0], SpriteMetrics.offsetsY[0], MenuNames.scratch[0],
					SceneLoader2.palette[0], image);
			References.resetReferences(width + 1140);
			return sprite;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.O(").append(width).append(')').toString());
		}
	}

	public ToneSynth() {
		super(0, true);
		segmentCount = 4;
		seed = 0;
		looped = true;
		waveTable = new byte[512];
		pitch = 4;
		decay = 1638;
		amplitude = 4;
	}

	/**
	 * Builds envelopeLevels and envelopeScales for segmentCount stages; runs only when stageCount
	 * is -50 or lower, which the -106 from clearSubFilters meets.
	 */
	private final void initEnvelopes(int stageCount) {
		try {
			if (stageCount > -50) {
				return;
			}
			// With decay 0 or below, levels read by readState are kept and only the scales are
			// rebuilt, and only when their length equals segmentCount; otherwise both arrays stay
			// as they were.
			if (decay <= 0) {
				if (envelopeLevels != null && envelopeLevels.length == segmentCount) {
					envelopeScales = new short[segmentCount];
					for (int stage = 0; stage < segmentCount; stage++) {
						envelopeScales[stage] = ((short) (int) Math.pow(2.0, stage));
					}
				}
			} else {
				envelopeScales = new short[segmentCount];
				envelopeLevels = new short[segmentCount];
				for (int level = 0; level < segmentCount; level++) {
					// Levels fall geometrically by decay/4096 from 4096 and scales double per
					// stage: with decay 1638 and four stages the levels are 4096, 1638, 655, 261
					// and the scales 1, 2, 4, 8.
					envelopeLevels[level] = ((short) (int) (4096.0 * Math.pow(decay / 4096.0F, level)));
					envelopeScales[level] = (short) (int) Math.pow(2.0, level);
				}
			}
			updateCount++;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					new StringBuffer().append("pd.L(").append(stageCount).append(')').toString());
		}
	}

	/**
	 * Refills the row through synthesize only when alphaBuffer reports dirty, so clean rows return
	 * as stored; any i other than 0 sets mode to 103.
	 */
	final int[] getMonoPixels(int i, int row) {
		try {
			int[] pixels = super.alphaBuffer.getPixels((byte) -62, row);
			if (super.alphaBuffer.dirty) {
				synthesize(row, (byte) -112, pixels);
			}
			if (i != 0) {
				mode = 103;
			}
			renderCount++;
			return pixels;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					new StringBuffer().append("pd.H(").append(i).append(',').append(row).append(')').toString());
		}
	}

	/**
	 * Null data yields null before References.resetReferences runs; otherwise that call gets twice
	 * id.
	 */
	static final SpriteSet loadArchive(byte[] data, int id) {
		try {
			loadCount++;
			if (data == null) {
				return null;
			}
			SpriteDrawer2 sprite = new SpriteDrawer2(data, SpriteOffsets.cachedFlags,
					SpriteMetrics.offsetsY, MenuNames.scratch, SceneLoader2.palette,
					ObjectStore.tileData);
			References.resetReferences(id + id);
			return sprite;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.K(")
					.append(data != null ? "{...}" : "null")
					.append(',').append(id).append(')').toString());
		}
	}

	/**
	 * Moves node into the list right after successor, unlinking it first if it is still linked,
	 * then giving it successor and successor's old next2 as neighbours.
	 */
	static final void insertLink(int i, GameUiNode node, GameUiNode successor) {
		try {
			linkCount++;
			if (null != node.previous2) {
				node.unlink(true);
			}
			node.previous2 = successor;
			node.next2 = successor.next2;
			if (i != -27420) {
				tag = 102;
			}
			// Neighbours are patched only after node's own links are set, since node.next2 must
			// already hold successor's old next2.
			node.previous2.next2 = node;
			node.next2.previous2 = node;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, new StringBuffer().append("pd.P(").append(i).append(',')
					.append(node != null ? "{...}" : "null")
					.append(',')
					.append(successor != null ? "{...}" : "null")
					.append(')')
					.toString());
		}
	}
}
