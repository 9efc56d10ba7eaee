/**
 * Maps input levels through a curve drawn through marker points, stored as a 257-entry lookup
 * table. readState with state 0 loads the mode and the marker pairs. clearSubFilters, run with
 * guard -125, supplies two default markers if none were read, computes end tangents for mode 2 and
 * fills the table. getMonoPixels then maps each pixel of the sub-filter row through the table, so
 * the table must be built before rows are requested. fillCurveTable samples x at 0, 16, ..., 4096
 * and interpolates between the markers around each sample; parseRadix and sendLogin are static
 * helpers the curve code does not call.
 */
final class SplineCurve extends SpriteFilter
{

	/**
	 * Each entry is an {x, y} pair; the segment search in fillCurveTable walks entries in order
	 * and stops at the first whose x exceeds the sample, so x values are expected to rise from
	 * entry to entry.
	 */
	private int[][] markers;
	/**
	 * Points beyond either end, set only by computeTangents; getMarkerSegment returns them for
	 * indices past the ends, so they must exist before the cubic table is filled.
	 */
	private int[] endTangents;
	private int[] startTangents;
	private int mode = 0;
	/**
	 * Indexed by input >> 4, so 257 entries cover inputs 0 to 4096; stored values are clamped to
	 * -32767..32767.
	 */
	private short[] curveTable;

	// Out-of-range indices fall back to the extrapolated end tangents
	private final int[] getMarkerSegment(int index, byte guard)
	{
		try
		{
			callCount++;
			// ~index > -1 holds exactly when index is negative; an index at or past markers.length
			// gets endTangents instead.
			if (~index > -1)
				return startTangents;
			if (~index <= ~markers.length)
				return endTangents;
			// Throws ArithmeticException when (-64 - guard) / 59 is zero; for example, guard -19
			// gives -45 / 59 = 0, while the callers pass 121 and 17, giving -3 and -1.
			int check = -114 / ((-64 - guard) / 59);
			return markers[index];
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.I(" + index + ',' + guard + ')'));
		}
	}

	public static void clearCaches(boolean guard)
	{
		try
		{
			cache = null;
			definition = null;
			if (!guard)
				clearCaches(false);
			suffix = null;
			markerFlags = null;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					"ii.G(" + guard + ')');
		}
	}

	final void readState(PacketBuffer buf, byte guard, int state)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			readCount7++;
			// Any guard other than -19 also clears the static definition before the state is read.
			if (guard != -19)
				definition = null;
			if (state == 0)
			{
				// Layout for state 0 is one unsigned byte for mode, one for the marker count (0 to
				// 255), then two readUShortAlt values per marker, x before y, so a count of 3
				// reads six values; other states read nothing.
				mode = buf.readUByte(-102);
				markers = new int[buf.readUByte(guard ^ 0x76)][2];
				int index = 0;
				int loopFlag;
				if (debugFlag)
					loopFlag = 0;
				else
					loopFlag = 1;
				while (true)
				{
					if (loopFlag != 0)
					{
						if (index >= markers.length)
							break;
						loopFlag = 0;
					}
					else
					{
						markers[index][0] = buf.readUShortAlt(guard - 52);
						markers[index][1] = buf.readUShortAlt(-39);
						index++;
						loopFlag = 1;
					}
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.A(" + (buf != null ? "{...}" : "null") + ',' + guard + ','
							+ state + ')'));
		}
	}

	final void clearSubFilters(byte guard)
	{
		try
		{
			if (guard != -125)
				return;
			// The two default markers, (0, 0) and (4096, 4096), give an identity curve: entry 128
			// at x 2048 maps to 2048.
			if (markers == null)
				markers = new int[][] { new int[2], { 4096, 4096 } };
			buildCount++;
			// A marker list read with fewer than two entries fails here rather than in the
			// interpolation, which needs a pair around every sample.
			if (markers.length < 2)
				throw new RuntimeException(
						"Curve operation requires at least two markers");
			// ~mode == -3 means mode 2; the cubic path reads the tangents through
			// getMarkerSegment, so they are computed first.
			if (~mode == -3)
				computeTangents(false);
			OnDemandLoader.initSinCosTables(4096);
			// Passes true so curveTable is kept; false would set it to null after filling.
			fillCurveTable(true);
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					("ii.N(" + guard + ')'));
		}
	}

	final int[] getMonoPixels(int guard, int row)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			if (guard != 0)
				definition = null;
			getCount++;
			int[] pixels = super.alphaBuffer.getPixels((byte) -62, row);
			// Only dirty rows are recomputed; a clean row is returned with the values written on
			// an earlier call.
			if (super.alphaBuffer.dirty)
			{
				// Sub-filter 0 supplies the input row, and its first BufferedSocketStream.limit
				// entries are mapped.
				int[] input = (((SpriteFilter) this).getSubFilterMono((byte) -126,
						0, row));
				int x = 0;
				int loopFlag;
				if (debugFlag)
					loopFlag = 0;
				else
					loopFlag = 1;
				while (true)
				{
					if (loopFlag != 0)
					{
						if (~BufferedSocketStream.limit >= ~x)
							break;
						loopFlag = 0;
					}
					else
					{
						// The shift masks to 4 and the result is clamped to 0..256, so an input of
						// 2048 reads curveTable[128] and 4096 or more reads curveTable[256].
						int level = input[x] >> -2049004828;
						if (~level > -1)
							level = 0;
						if (~level < -257)
							level = 256;
						pixels[x] = curveTable[level];
						x++;
						loopFlag = 1;
					}
				}
			}
			return pixels;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.H(" + guard + ',' + row + ')'));
		}
	}

	static final int parseRadix(boolean allowPlus, String text, int radix,
			int guard)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			parseCount++;
			// A radix outside 2..36 skips parsing and throws IllegalArgumentException; every
			// exception leaves through wrapException.
			if (radix >= 2 && radix <= 36)
			{
				// Throws ArithmeticException when (guard + 27) / 33 is zero, which holds for
				// guards -59 through 5.
				int check = -16 / ((guard - -27) / 33);
				int negative = 0;
				int hasDigit = 0;
				int result = 0;
				int length = text.length();
				int pos = 0;
				int loopFlag;
				if (debugFlag)
					loopFlag = 0;
				else
					loopFlag = 1;
				while (true)
				{
					if (loopFlag != 0)
					{
						if (pos >= length)
							break;
						loopFlag = 0;
					}
					else
					{
						int charAt = text.charAt(pos);
						signCheck: {
							// Signs count only at position 0: '-' (45) sets negative and '+' (43)
							// is skipped when allowPlus is true; anywhere else they fail the digit
							// test and throw.
							if (pos == 0)
							{
								if (charAt == 45)
								{
									negative = 1;
									if (!debugFlag)
										break signCheck;
								}
								if (~charAt == -44 && allowPlus && !debugFlag)
									break signCheck;
							}
							digitCheck: {
								if (charAt >= 48 && charAt <= 57)
								{
									charAt -= 48;
									if (!debugFlag)
										break digitCheck;
								}
								// Letters A-Z and a-z both map to 10..35, by subtracting 55 or 87;
								// any other character throws NumberFormatException.
								if ((charAt < 65 || ~charAt < -91)
										&& (charAt < 97 || charAt > 122))
									throw new NumberFormatException();
								if (charAt >= 65 && ~charAt >= -91)
								{
									charAt -= 55;
								}
								else
								{
									charAt -= 87;
									if (debugFlag)
										charAt -= 55;
								}
							}
							if (charAt >= radix)
								throw new NumberFormatException();
							// Negative numbers accumulate negative digits, so the most negative
							// int parses without passing through its positive counterpart; for
							// example, "-7f" in radix 16 gives -7, then 16 * -7 - 15 = -127.
							if (negative != 0)
								charAt = -charAt;
							int next = radix * result + charAt;
							// Overflow check
							if (next / radix != result)
								throw new NumberFormatException();
							result = next;
							hasDigit = 1;
						}
						pos++;
						loopFlag = 1;
					}
				}
				// A string with no digits, such as "" or "-", throws here.
				if (hasDigit == 0)
					throw new NumberFormatException();
				return result;
			}
			throw new IllegalArgumentException(("Invalid radix:" + radix));
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.F(" + allowPlus + ','
							+ (text != null ? "{...}" : "null") + ',' + radix
							+ ',' + guard + ')'));
		}
	}

	private final void computeTangents(boolean skip)
	{
		try
		{
			tangentCount++;
			// penult and last are read before the skip test, so even a skipped call needs at least
			// two markers.
			int[] penult = markers[-2 + markers.length];
			int[] last = markers[-1 + markers.length];
			if (skip)
				return;
			int[] second = markers[1];
			int[] first = markers[0];
			// The start point mirrors the second marker through the first, 2 * first - second on
			// both axes; for example, first (0, 0) and second (1024, 512) give (-1024, -512).
			startTangents = new int[] {
					first[0] - (second[0] + -first[0]),
					first[1] - second[1] - -first[1] };
			// End tangent is 2*last - penult on both axes.
			endTangents = new int[] { last[0] - (-last[0] + penult[0]),
					-penult[1] - (-last[1] - last[1]) };
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.E(" + skip + ')'));
		}
	}

	// Mode 2 is cubic, mode 1 cosine, anything else linear interpolation
	private final void fillCurveTable(boolean keepTable)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			int m = mode;
			outer: {
				middle: {
					inner: {
						// ~m != -3 means m is not 2: mode 1 breaks out of inner to the cosine
						// loop, other modes break out of middle to the linear loop, and mode 2
						// stays for the cubic loop.
						if (~m != -3)
						{
							if (m != 1)
								break middle;
							if (!debugFlag)
								break inner;
						}
						int index = 0;
						int loopFlag;
						if (debugFlag)
							loopFlag = 0;
						else
							loopFlag = 1;
						while (true)
						{
							if (loopFlag != 0)
							{
								if (index >= 257)
								{
									if (debugFlag)
										break;
									break outer;
								}
								loopFlag = 0;
							}
							else
							{
								// The shift masks to 4, so x steps 0, 16, ..., 4096 across the 257
								// entries.
								int x = index << 1929376964;
								int seg = 1;
								int innerFlag;
								if (debugFlag)
									innerFlag = 0;
								else
									innerFlag = 1;
								while (true)
								{
									if (innerFlag != 0)
									{
										// seg ends as the first marker from index 1 whose x
										// exceeds the sample, capped at the last marker, so left
										// and right bracket the sample or form the final segment.
										if (seg < markers.length - 1)
										{
											innerFlag = 0;
											continue;
										}
									}
									else if (markers[seg][0] <= x || debugFlag)
									{
										seg++;
										innerFlag = 1;
										continue;
									}
									break;
								}
								int[] left = markers[-1 + seg];
								int[] right = markers[seg];
								// seg - 2 and seg + 1 fall outside the list at either end, where
								// getMarkerSegment substitutes the tangent points.
								int y0 = getMarkerSegment(seg - 2, (byte) 121)[1];
								int y1 = right[1];
								int y2 = left[1];
								int y3 = getMarkerSegment(1 + seg, (byte) 17)[1];
								// t is the sample's position between left and right in 12-bit
								// fixed point, 0 at left[0] and 4096 at right[0]; two markers
								// sharing an x make the divisor zero and throw
								// ArithmeticException.
								int t = (-left[0] + x << 1700422732)
										/ (right[0] - left[0]);
								int cubicCoeff = y2 + (-y1 + y3 - y0);
								int quadCoeff = y0 + (-y2 - cubicCoeff);
								// Every shift here masks to 12, keeping t2 and each term on the
								// same 4096-based scale; at t = 0 the value is y2, the left
								// marker's y.
								int t2 = t * t >> 2003600364;
								int v = (t * (-y0 + y1) >> 1138840588)
										+ (((t * cubicCoeff >> 2124055404) * t2 >> 1960641676) + (quadCoeff
												* t2 >> 314966028))
										+ y2;
								// ~v >= 32767 holds for v <= -32768, so results are clamped to
								// -32767..32767 before narrowing to short.
								if (~v >= 32767)
									v = -32767;
								if (v >= 32768)
									v = 32767;
								curveTable[index] = (short) v;
								index++;
								loopFlag = 1;
							}
						}
					}
					int index = 0;
					int loopFlag;
					if (debugFlag)
						loopFlag = 0;
					else
						loopFlag = 1;
					while (true)
					{
						if (loopFlag != 0)
						{
							if (~index <= -258)
							{
								if (debugFlag)
									break;
								break outer;
							}
							loopFlag = 0;
						}
						else
						{
							int x = index << -1286817212;
							int seg = 1;
							int innerFlag;
							if (debugFlag)
								innerFlag = 0;
							else
								innerFlag = 1;
							while (true)
							{
								if (innerFlag != 0)
								{
									if (-1 + markers.length > seg)
									{
										innerFlag = 0;
										continue;
									}
								}
								else if (markers[seg][0] <= x || debugFlag)
								{
									seg++;
									innerFlag = 1;
									continue;
								}
								break;
							}
							int[] right = markers[seg];
							int[] left = markers[-1 + seg];
							// Same 12-bit position t as in the cubic loop.
							int t = (x - left[0] << 446301356)
									/ (-left[0] + right[0]);
							// Bits 0x1fee of t, shifted right by 5, pick the EntityCache.keys
							// entry; w is 4096 minus that entry, halved by a shift that masks to
							// 1, and it weights the right marker.
							int w = 4096
									+ -EntityCache.keys[(0x1fee & t) >> 310527269] >> 1714708961;
							// The shift masks to 12, blending right and left by w and 4096 - w.
							int v = right[1] * w + (-w + 4096) * left[1] >> -2022738580;
							if (v <= -32768)
								v = -32767;
							if (~v <= -32769)
								v = 32767;
							curveTable[index] = (short) v;
							index++;
							loopFlag = 1;
						}
					}
				}
				int index = 0;
				int loopFlag;
				if (debugFlag)
					loopFlag = 0;
				else
					loopFlag = 1;
				while (true)
				{
					if (loopFlag != 0)
					{
						if (~index <= -258)
							break;
						loopFlag = 0;
					}
					else
					{
						int x = index << -1845329148;
						int seg = 1;
						int innerFlag;
						if (debugFlag)
							innerFlag = 0;
						else
							innerFlag = 1;
						while (true)
						{
							if (innerFlag != 0)
							{
								if (-1 + markers.length > seg)
								{
									innerFlag = 0;
									continue;
								}
							}
							else if (~x <= ~markers[seg][0] || debugFlag)
							{
								seg++;
								innerFlag = 1;
								continue;
							}
							break;
						}
						int[] left = markers[seg - 1];
						int[] right = markers[seg];
						// Linear interpolation with the same t; for example, markers (0, 0) and
						// (4096, 4096) at index 128 give x 2048, t 2048 and v = (4096 * 2048) >>
						// 12 = 2048.
						int t = (-left[0] + x << 174947916)
								/ (-left[0] + right[0]);
						int v = right[1] * t + (-t + 4096) * left[1] >> -1909586900;
						if (v <= -32768)
							v = -32767;
						if (~v <= -32769)
							v = 32767;
						curveTable[index] = (short) v;
						index++;
						loopFlag = 1;
					}
				}
			}
			fillCount++;
			if (keepTable)
				return;
			curveTable = null;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.B(" + keepTable + ')'));
		}
	}

	public SplineCurve()
	{
		super(1, true);
		// Allocated once here; fillCurveTable overwrites all 257 entries on each build in every
		// mode.
		curveTable = new short[257];
	}

	static final void sendLogin(String cachedText, String label, int slot,
			int key)
	{
		try
		{
			ViewportRenderer.label = label;
			CameraRenderer.cachedText = cachedText;
			loginCount++;
			CacheNode.slot = slot;
			// An empty label or cachedText sets LoginStatus.state to 3 and builds nothing.
			if (ViewportRenderer.label.equals("")
					|| CameraRenderer.cachedText.equals(""))
				LoginStatus.state = 3;
			else
			{
				// ~Chat.pending != 0 means pending is not -1; in that case ArchiveStore.reset runs
				// and no frame is built.
				if (~Chat.pending != 0)
				{
					ArchiveStore.reset(false);
					return;
				}
				LoginStatus.state = -3;
				MonthNames.stateCounter = 0;
				ModelCache2.counter = 1;
				NoiseMap.maxLevel = 0;
				// The 128-byte block holds a byte of 10, the hashed label as a long and cachedText
				// as a string, separated by three random ints below 99999999. It is then passed to
				// encryptRsa with ObjectDefData.bigKey and UiRenderer.modulus.
				PacketBuffer buf = new PacketBuffer(128);
				buf.writeByte(10, (byte) -104);
				buf.writeIntBE((byte) -38,
						(int) (9.9999999E7 * Math.random()));
				buf.writeLong(
						SettingsLoader.hashName(ViewportRenderer.label,
								(byte) 97), (byte) -79);
				buf.writeIntBE((byte) -38,
						(int) (Math.random() * 9.9999999E7));
				buf.writeString(CameraRenderer.cachedText, (byte) 105);
				buf.writeIntBE((byte) -38,
						(int) (Math.random() * 9.9999999E7));
				buf.encryptRsa(ObjectDefData.bigKey, (byte) 125,
						UiRenderer.modulus);
				((PacketBuffer) ViewportManager.sceneCache).position = 0;
				// sceneCache is rewound before this test, so a key other than 2124055404 leaves it
				// at position 0 with nothing written.
				if (key != 2124055404)
					return;
				((PacketBuffer) ViewportManager.sceneCache).writeByte(24,
						(byte) -58);
				((PacketBuffer) ViewportManager.sceneCache).writeByte(
						buf.position + 2, (byte) 109);
				((PacketBuffer) ViewportManager.sceneCache).writeShort(543,
						4334);
				((PacketBuffer) ViewportManager.sceneCache).writeBytes(
						buf.data, buf.position, 21015, 0);
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ii.D(" + (cachedText != null ? "{...}" : "null") + ','
							+ (label != null ? "{...}" : "null") + ',' + slot
							+ ',' + key + ')'));
		}
	}

	static HdrFont cache = null;
	/**
	 * Every entry is true except the last.
	 */
	static boolean[] markerFlags = { true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, false };
	static InterfaceDefinition definition = null;
	static String suffix = " more options";
	static int callCount;
	static int buildCount;
	static int parseCount;
	static int fillCount;
	static int getCount;
	static int tangentCount;
	static int loginCount;
	static int readCount7;
}
