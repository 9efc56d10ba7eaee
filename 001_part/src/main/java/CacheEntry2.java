/*
 * Holds an object definition record whose only exposed value is uid, read through getUID, together
 * with class-wide helpers: a 256-entry int table filled once by the static initializer, a teardown
 * that drops the static tables, and a scrollbar painter. clearTables nulls lookupTable, so any
 * reader of the table must run before clearTables or resetIfNeeded(false). drawScrollbar works
 * only from its arguments and from shared sprite, raster and colour globals.
 */
import com.brisavik.bot.hooks.ObjectDefinition;

final class CacheEntry2 implements ObjectDefinition {

	int tableA;
	int tableB;
	AppHost node;
	static int createCount;
	int tableE;
	int tableF;
	int tableG;
	int tableH;
	static int initCount;
	int tableJ;
	
	/**
	 * uid starts at 0 and nothing in this class assigns it, so getUID reports 0 unless other code
	 * sets the field.
	 */
	long uid = 0L;
	static TableEntry[] definitionTables = null;
	AppHost nodeM;
	/**
	 * Indices not set in the static block keep Java's default of 0; the set ones hold small
	 * positive values or -1 or -2.
	 */
	static int[] lookupTable = new int[256];
	static boolean loaded;

	public CacheEntry2() {
	}

	@Override
	public final long getUID() {
		return uid;
	}

	/**
	 * Counts each call in initCount; false drops both static tables through clearTables, true
	 * leaves them alone; returns 0 when it completes.
	 */
	static final int resetIfNeeded(boolean bool) {
		try {
			initCount++;
			if (!bool)
				clearTables((byte) -13);
			return 0;
		} catch (RuntimeException runtimeexception) {
			// Failures are rethrown through PacketBuffer.wrapException with a tag and the argument
			// appended, so the passed value shows in the error.
			throw PacketBuffer.wrapException(runtimeexception,
					"wj.A(" + bool + ')');
		}
	}

	static {
		lookupTable[2] = 6;
		lookupTable[4] = 2;
		lookupTable[12] = 8;
		lookupTable[14] = -1;
		lookupTable[23] = 6;
		lookupTable[24] = 11;
		lookupTable[27] = 20;
		lookupTable[31] = 9;
		lookupTable[35] = 6;
		lookupTable[36] = 14;
		lookupTable[37] = -2;
		lookupTable[38] = 3;
		lookupTable[40] = 10;
		lookupTable[41] = -2;
		lookupTable[44] = -1;
		lookupTable[45] = 28;
		lookupTable[46] = 17;
		lookupTable[47] = 7;
		lookupTable[48] = 6;
		lookupTable[49] = 6;
		lookupTable[53] = 14;
		lookupTable[54] = 10;
		lookupTable[56] = -2;
		lookupTable[57] = -2;
		lookupTable[58] = 5;
		lookupTable[61] = 3;
		lookupTable[62] = 8;
		lookupTable[63] = 7;
		lookupTable[64] = 5;
		lookupTable[66] = 2;
		lookupTable[70] = -2;
		lookupTable[71] = -1;
		lookupTable[77] = 3;
		lookupTable[78] = 4;
		lookupTable[80] = 5;
		lookupTable[82] = 7;
		lookupTable[83] = -2;
		lookupTable[84] = 3;
		lookupTable[87] = -1;
		lookupTable[92] = 6;
		lookupTable[95] = 1;
		lookupTable[96] = 5;
		lookupTable[98] = 8;
		lookupTable[99] = -1;
		lookupTable[102] = 3;
		lookupTable[105] = 12;
		lookupTable[106] = 6;
		lookupTable[108] = -1;
		lookupTable[111] = -1;
		lookupTable[114] = 4;
		lookupTable[117] = 7;
		lookupTable[119] = -1;
		lookupTable[120] = 3;
		lookupTable[121] = -2;
		lookupTable[127] = 2;
		lookupTable[128] = 2;
		lookupTable[136] = 1;
		lookupTable[138] = 12;
		lookupTable[139] = -2;
		lookupTable[142] = 15;
		lookupTable[147] = 3;
		lookupTable[150] = 8;
		lookupTable[153] = 3;
		lookupTable[154] = 8;
		lookupTable[155] = -1;
		lookupTable[158] = 6;
		lookupTable[159] = -2;
		lookupTable[160] = 8;
		lookupTable[166] = 12;
		lookupTable[167] = -1;
		lookupTable[168] = 6;
		lookupTable[171] = 1;
		lookupTable[172] = 8;
		lookupTable[173] = 2;
		lookupTable[179] = 2;
		lookupTable[182] = -1;
		lookupTable[185] = 1;
		lookupTable[187] = 4;
		lookupTable[189] = -2;
		lookupTable[194] = 6;
		lookupTable[196] = 10;
		lookupTable[197] = 8;
		lookupTable[198] = -1;
		lookupTable[205] = 1;
		lookupTable[206] = 8;
		lookupTable[207] = 15;
		lookupTable[209] = 10;
		lookupTable[210] = -2;
		lookupTable[218] = 4;
		lookupTable[221] = -1;
		lookupTable[228] = -1;
		lookupTable[229] = -2;
		lookupTable[233] = 6;
		lookupTable[241] = 12;
		lookupTable[243] = -2;
		lookupTable[245] = -1;
		lookupTable[248] = 2;
		lookupTable[250] = 2;
		// Set only after every entry is written, so loaded being true means the table was filled,
		// though clearTables may have nulled it since.
		loaded = true;
	}

	public static void clearTables(byte b) {
		try {
			definitionTables = null;
			if (b < 58)
				definitionTables = null;
			// After this call lookupTable is null, and indexing it throws NullPointerException
			// until something reassigns it.
			lookupTable = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wj.B(" + b + ')');
		}
	}

	/**
	 * Paints a 16-pixel-wide vertical scrollbar at (x, y) of total height: scrollArrows[index] at
	 * the top, scrollArrows[1] at the bottom, a track between them, and a thumb sized and placed
	 * from contentHeight and offset.
	 */
	static final void drawScrollbar(int contentHeight, int index, int x, int y, int height, int offset) {
		try {
			// Thumb height is the track length (height minus the two 16-pixel arrows) scaled by
			// height/contentHeight; e.g. height 100 and contentHeight 200 give 68*100/200 = 34.
			// contentHeight 0 raises ArithmeticException, which the catch wraps.
			int barHeight = (-32 + height) * height / contentHeight;
			createCount++;
			Sprites.scrollArrows[index].draw(x, y);
			// The bottom arrow sits at y + height - 16, flush with the bar's bottom edge.
			Sprites.scrollArrows[1].draw(x, -16 + y - -height);
			// Very long content never shrinks the thumb below 8 pixels.
			if (barHeight < 8)
				barHeight = 8;
			// Maps the scroll offset onto the free track space; continuing the example, offset 50
			// gives (100-34-32)*50/(200-100) = 17, so the thumb starts at y+16+17. contentHeight
			// equal to height divides by zero.
			int barY = (-barHeight - 32 + height) * offset / (-height + contentHeight);
			Raster.fillRect(x, 16 + y, 16, -32 + height, Layout.trackColor);
			Raster.fillRect(x, 16 + y + barY, 16, barHeight, Menu.thumbColor);
			// Two lightColor lines on the left and top edges and two Palette.tagKey lines on the
			// right and bottom form the thumb's bevelled border; each inner line is inset or one
			// pixel shorter.
			Raster.drawVerticalLine(x, y - (-16 + -barY), barHeight, Colors.lightColor);
			Raster.drawVerticalLine(x + 1, 16 + barY + y, barHeight, Colors.lightColor);
			Raster.drawHorizontalLine(x, y - (-16 - barY), 16, Colors.lightColor);
			Raster.drawHorizontalLine(x, 17 + barY + y, 16, Colors.lightColor);
			Raster.drawVerticalLine(15 + x, 16 + y + barY, barHeight, Palette.tagKey);
			Raster.drawVerticalLine(x + 14, y + 17 + barY, -1 + barHeight, Palette.tagKey);
			Raster.drawHorizontalLine(x, y + 15 + barY + barHeight, 16, Palette.tagKey);
			Raster.drawHorizontalLine(x + 1, y + 14 + barY - -barHeight, 15, Palette.tagKey);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wj.C(" + contentHeight + ',' + index + ',' + x + ',' + y + ',' + height + ',' + offset + ')');
		}
	}
}
