/**
 * Decodes opcode-tagged records from a PacketBuffer into the instance's fields. readRecords reads
 * one unsigned byte at a time and hands each nonzero opcode to readField until a 0 terminator. The
 * constructor's defaults (colorKey 16777215, depth 8) stand until a record overrides them. Static
 * state holds call counters, an EntityCache of size 64 and an offsets table filled at class load;
 * clearCaches nulls the cache and the static arrays.
 */
final class RecordReader {
	int			       spanX;
   static int readCount;
	static int		   sequence	= 0;
	static int          lastCode    = -1;
    static int tickCount;
    int frameHeight;
    int depth;
    static int hitCount;
    boolean dirty;
    static int counter;
    static int[] offsets;
    static int rowCount;
    static byte markerByte;
    static int[] scratch;
    int colorKey;
    int alphaLevel;
    static int[]			            buffers		= new int[4];
    static EntityCache       cache        = new EntityCache(64);
   int frameWidth;
    static int flagsWord;
    int layerIndex;

	/**
	 * Any endMarker other than -7434 sets frameWidth to -61 before decoding. With dbg set, the
	 * loop stops after the first record.
	 */
	final void readRecords(PacketBuffer packet, int endMarker, int offset) {
	    boolean     dbg  = client.debugFlag;

		try {
			if (endMarker != -7434)
				frameWidth = -61;

	        while (true) {
			    int code = packet.readUByte(-92);

			    if (code == 0)
				    break;
			    readField(false, packet, offset, code);
			    if (dbg)
				    break;
		    }

			readCount++;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mj.A(" + (packet != null ? "{...}" : "null") + ',' + endMarker
					+ ',' + offset + ')');
		}
	}

	/**
	 * Opcode 1 reads depth, 2 sets dirty, 3 reads three signed shorts, 4 reads alphaLevel, 5 reads
	 * layerIndex and 6 reads a 24-bit colorKey. Any other opcode reads nothing, so bytes that
	 * follow it would be taken as the next opcode.
	 */
	private final void readField(boolean flag, PacketBuffer src, int len, int opcode) {
	    boolean     dbg = client.debugFlag;

		try {
	        counter++;

			fields: {
			    if (~opcode == -2) {
				    depth = src.readUShortAlt(-98);
				    break fields;
			    }
			    if (~opcode == -3) {
				    dirty = true;
				    if (!dbg)
					    break fields;
			    }

			    if (opcode == 3) {
				    spanX = src.readSignedShort(-126);
				    frameWidth = src.readSignedShort(-93);
				    frameHeight = src.readSignedShort(-108);
				    if (!dbg)
					    break fields;
			    }

			    if (~opcode == -5) {
				    alphaLevel = src.readUByte(-86);
				    if (!dbg)
					    break fields;
			    }
			    if (opcode != 5) {
				    if (~opcode != -7)
					    break fields;
				    colorKey = src.readMedium(-58);
				    if (!dbg)
					    break fields;
			    }

			    layerIndex = src.readUShortAlt(-39);
			    if (dbg)
				    depth = src.readUShortAlt(-98);
			}

		    // When flag is true, this recurses with a null source and opcode 83, which matches no
		    // opcode and reads nothing.
		    if (flag)
			    readField(false, null, -9, 83);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mj.B(" + flag + ',' + (src != null ? "{...}" : "null") + ','
					+ len + ',' + opcode + ')');
		}
	}
	
	RecordReader() {
		colorKey = 16777215;
		depth = 8;
	}

	/**
	 * Returns names[index] alone when hosts[index] is empty, and otherwise joins the two with the
	 * separator. A base of 23 or less clears the caches first.
	 */
	final static String buildName(byte base, int index) {
		try {
			if (base <= 23)
				clearCaches(10);

	        hitCount++;
			if (Text.hosts[index].length() <= 0)
				return ModelFaces.names[index];
			return ModelFaces.names[index] + Canvas3.separator + Text.hosts[index];
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mj.C(" + base + ',' + index + ')');
		}
	}
	public static void clearCaches(int i) {
		try {
			cache = null;
			if (i != 2)
				lastCode = 112;
			scratch = null;
			offsets = null;
			buffers = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mj.D(" + i + ')');
		}
	}
	static {
        // Builds a 23-entry table: 0 for indexes 0 to 3, 1 for 4 to 8, 2 for 9 to 21, and 3 for
        // 22.
        int[] hits = new int[23];
        hits[4] = 1;
        hits[5] = 1;
        hits[6] = 1;
        hits[7] = 1;
        hits[8] = 1;
        hits[9] = 2;
        hits[10] = 2;
        hits[11] = 2;
        hits[12] = 2;
        hits[13] = 2;
        hits[14] = 2;
        hits[15] = 2;
        hits[16] = 2;
        hits[17] = 2;
        hits[18] = 2;
        hits[19] = 2;
        hits[20] = 2;
        hits[21] = 2;
        hits[22] = 3;
        offsets = hits;
	}
}
