/**
 * Holds one colour definition. readSprite feeds opcodes to readOption until a 0 byte. Opcode 1's
 * 24-bit value is converted by computeHsl into integer hue, saturation, lightness and shade
 * fields. Opcode 2 sets transparentKey, mapping 65535 to -1, and opcode 3 reads a short and
 * discards it. loadSprite is a cache-first loader of ObjectDefinition3 entries by id, and
 * loadModels returns collected tables only when a sprite-data load succeeds.
 */
final class SpriteLoader3 {
	int shade;
	static boolean ready      = false;
	private int    paletteIndex = 0;

	static int     loadCount;

	static int[]   colorBuffer   = new int[14];
	static int     drawTotal;

	static int     missCount;
    static int     readCount;
	private int    transparentKey = -1;
	static GameState sprites;
	static int     convertCount;

    static int     resetMarker;

	int lightness;


	static float   gamma = 0.0F;

	static int     fetchCount;

	int saturation;
	int hue;
	/**
	 * On a cache miss, decodes the archive bytes if there are any. A missing entry still yields a
	 * default object, which is finished with calcScaleRatio and cached, so later lookups of that
	 * id skip the archive.
	 */
	static final ObjectDefinition3 loadSprite(boolean clear, int id) {

		try {
			fetchCount++;
			if (clear)
				clearCaches(-53);
			ObjectDefinition3 wrapper = (ObjectDefinition3) LightSprite.spriteCache
					.get((byte) 85, id);
			if (wrapper != null)
				return wrapper;
			byte[] raw = UiState.menuCache.getEntryBytes((byte) 57, id, 32);

			wrapper = new ObjectDefinition3();
			if (raw != null)
				wrapper.readDefinition((byte) 114, new PacketBuffer(raw));
			wrapper.calcScaleRatio(-102);
			LightSprite.spriteCache.put(id, -52, wrapper);
			return wrapper;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.C(" + clear + ',' + id + ')');
		}

	}

	/**
	 * A false flag sets resetMarker to -4 first. With dbg set, reading stops after one option.
	 */
	final void readSprite(PacketBuffer src, boolean flag, int dummy) {
	    boolean     dbg = client.debugFlag;

		try {
	        readCount++;
			
			if (!flag)
				resetMarker = -4;
			
			while (true) {
				int code = src.readUByte(-95);
				if (0 == code)
					break;
				readOption((byte) 58, src, dummy, code);
	            if (dbg)
	                return;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.D(" + (src != null ? "{...}" : "null") + ',' + flag + ','
					+ dummy + ')');
		}
	}
	
	/**
	 * A dummy of -1 returns after nulling, leaving resetMarker unchanged.
	 */
	public static void clearCaches(int dummy) {
		try {
			sprites = null;
			colorBuffer = null;
			if (dummy == -1)
				return;
			resetMarker = -18;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.E(" + dummy + ')');
		}
	}

	/**
	 * Returns null unless dummy is 29 and loadSpriteData succeeds for this archive and
	 * coordinates.
	 */
	final static DefinitionTable[] loadModels(int dim, int x, ArchiveCache src, byte dummy) {
		
		try {
			if (dummy != 29)
				return null;

			missCount++;
			
			if (!ViewportRenderer
					.loadSpriteData((byte) 127, src, x, dim))
				return null;
			
			return EntityChecks.collect(-125);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.F(" + dim + ',' + x + ',' + (src != null ? "{...}" : "null")
					+ ',' + dummy + ')');
		}
	}
	
	private final void readOption(byte dummy, PacketBuffer src, int base,
			int opcode) {
		
		try {
			drawTotal++;
			
			// Only a dummy of 58 decodes anything; it also makes the marker passed to computeHsl
			// 58 + 19022 = 19080, the only value that lets that method go past its minimum step.
			if (dummy != 58)
				return;
			
			if (opcode == 1) {
				paletteIndex = src.readMedium(-69);
				computeHsl(paletteIndex, dummy + 19022);
				return;
			}
			if (~opcode == -3) {
				transparentKey = src.readUShortAlt(-117);
				// -65536 == ~transparentKey holds exactly when the value read is 65535.
				if (-65536 == ~transparentKey)
					transparentKey = -1;
				return;
			}
			if (~opcode == -4) {
				src.readUShortAlt(-89);
				return;
			}
			
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.B(" + dummy + ',' + (src != null ? "{...}" : "null") + ','
					+ base + ',' + opcode + ')');
		}
	}
	
	/**
	 * Channels are taken as bits 16–23, 0–7 and 8–15 into normR, normG and normB, each divided by
	 * 256. For 0xFF0000 this gives lightness about 0.498, saturation 1, shade 255, the lightness
	 * field clamped from 256 to 255, the saturation field 127 and hue 0.
	 */
	private final void computeHsl(int rgb, int marker) {
	    boolean     dbg = client.debugFlag;

	    convertCount++;
		
		try {
			
			double normR = (rgb >> 16 & 0xff) / 256.0;
			double normG = (rgb & 0xff) / 256.0;
			double normB = (rgb >> 8 & 0xff) / 256.0;
			double min = normR;
			
			if (normB < min)
				min = normB;
			if (normG < min)
				min = normG;
			
			if (marker != 19080)
				return;
			
			double max = normR;
			
			if (normB > max)
				max = normB;
			if (normG > max)
				max = normG;
			
			double hue = 0.0;
			double saturation = 0.0;
			double lightness = (min + max) / 2.0;
			
			// When all channels are equal, hue and saturation stay 0, so shade becomes 0 and is
			// then raised to 1.
			if (min != max) {
				
				hueCalc: {
					if (normR == max) {
						hue = (normB - normG) / (-min + max);
						if (!dbg)
							break hueCalc;
					}
					
					if (max == normB) {
						hue = 2.0 + (normG - normR) / (max - min);
						if (!dbg)
							break hueCalc;
					}
					
					if (normG == max)
						hue = (normR - normB) / (max - min) + 4.0;
				}
				
				// The saturation denominator is min + max below lightness 0.5, and 2 − max − min
				// from 0.5 up.
				if (lightness < 0.5)
					saturation = (max - min) / (min + max);
                if (lightness >= 0.5)
					saturation = (-min + max) / (-min + (-max + 2.0));
			}
			
			if (lightness > 0.5) {
				shade = (int) (512.0 * (1.0 - lightness) * saturation);
                if (dbg) {
                    shade = (int) (saturation * lightness * 512.0);
                }
			} else
                shade = (int) (256.0 * (lightness * saturation * 2.0));
			// ~shade > -2 means shade < 1, so shade is at least 1.
			if ( ~shade > -2)
				shade = 1;
			
			// The lightness field takes the scaled saturation and the saturation field takes the
			// scaled lightness; each is clamped to 0–255.
			this.lightness = (int) (saturation * 256.0);
			this.saturation = (int) (lightness * 256.0);
			if (!(this.lightness < 0)) {
				if (~this.lightness < -256) {
					this.lightness = 255;
                    if (dbg) {
                        this.lightness = 0;
                    }
                }
            } else
                this.lightness = 0;
			if (this.saturation < 0) {
				this.saturation = 0;
            } else if (this.saturation > 255)
				this.saturation = 255;
			// The raw hue ranges from about -1 to 5 across the three branches, so this field can
			// be negative when the channel at bits 16–23 is the maximum.
			this.hue = (int) (shade * (hue / 6.0));
			
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "ml.A(" + rgb + ',' + marker + ')');
		}
	}
	
}
