/*
 * Builds rows of values in a fixed-point space where 4096 is the full span. buildTables, with a
 * Random seeded by the band count, splits the row axis into jittered bands and each band into
 * jittered segments, and gives each segment a fill level. getMonoPixels maps a row to a band, then
 * maps each column to a segment after shifting it by plus or minus stepLimit on alternate bands.
 * It writes the segment's level, or 0 where the position lies within tolerance of a boundary.
 * readState sets one parameter per field id, and the tables only reflect the parameters after
 * clearSubFilters rebuilds them.
 */
import java.util.Random;

/**
 * Parameters start at the defaults below and the tables stay null until buildTables runs, so
 * getMonoPixels needs clearSubFilters to have run before it sees a dirty alphaBuffer.
 */
final class Dimensions extends SpriteFilter {
    /**
     * buildTables sets this to 93 when its argument is not -2048; clearSubFilters passes -2048 and
     * leaves it unchanged.
     */
    static int marker = 0;
    /**
     * Half of samplesPerPass (81 gives 40); a position within this many units of a band or segment
     * edge yields 0.
     */
    private int tolerance;
    private int stepWidth;
    /**
     * Fill value per band and segment: 4096 minus a random draw bounded by maxLevel, or exactly
     * 4096 when maxLevel is zero or less.
     */
    private int[][] levels;
    /**
     * bands + 1 band edges along the row axis; the first is 0, the last is pinned to 4096, and
     * each step is bandWidth plus jitter.
     */
    private int[] offsets;
    /**
     * Scales the band-height jitter; see the trace in buildTables.
     */
    private int curveSlope = 204;
    private int bands = 8;
    private int maxLevel = 1024;
    /**
     * Added to the row's SceneController.sineTable entry before that position is wrapped into
     * 0..4096.
     */
    private int baseOffset = 0;
    /**
     * Column shift per band: stepWidth * stepLimit >> 12, so the defaults 1024 and 1024 give 256
     * units, added on odd band indices and subtracted on even ones.
     */
    private int stepLimit = 1024;
    /**
     * Per band, segments + 1 boundaries: first 0, last 4096, inner ones stepWidth apart plus
     * jitter.
     */
    private int[][] thresholds;
    /**
     * 4096 / bands; the default 8 gives 512.
     */
    private int bandWidth;
    private int segments = 4;
    /**
     * Scales the segment-boundary jitter; see the trace in buildTables.
     */
    private int jitterScale = 409;
    private int samplesPerPass = 81;
    /**
     * Rebuilds every table from the current parameters. Because Random is seeded with bands, the
     * same parameters always produce the same tables. A bands or segments value of zero makes the
     * divisions throw ArithmeticException, which the catch rethrows wrapped with the call text.
     */
    private void buildTables(int i) {
        boolean debug = client.debugFlag;
        try {
            tableBuilds++;
            Random random = new Random(this.bands);
            // With segments 4 this is 1024, and halfStep below is 512.
            this.stepWidth = 4096 / this.segments;
            this.bandWidth = 4096 / this.bands;
            this.thresholds = new int[this.bands][this.segments + 1];
            this.offsets = new int[this.bands + 1];
            this.tolerance = this.samplesPerPass / 2;
            if(i != -2048)
                marker = 93;
            this.offsets[0] = 0;
            int halfStep = this.stepWidth / 2;
            this.levels = new int[this.bands][this.segments];
            int halfOffset = this.bandWidth / 2;
            int band = 0;
            int flag;
            // Each flag-driven loop in this class alternates between a bound check (flag non-zero)
            // and one body step (flag zero); with client.debugFlag clear, the check runs first.
            if(debug)
                flag = 0;
            else
                flag = 1;
            outer:
            do {
                if(flag != 0) {
                    // After the last band, the closing edge is pinned to 4096, so getMonoPixels
                    // always finds an upper edge.
                    if(bands <= band) {
                        this.offsets[bands] = 4096;
                        return;
                    }
                    flag = 0;
                } else {
                    if(band > 0) {
                        // Java uses only the low five bits of an int shift distance, so both
                        // shifts here are by 12. With curveSlope 204 and halfOffset 256, a draw
                        // minus 2048 equal to 2048 gives 2048*204>>12 = 102, then 102*256>>12 = 6.
                        // That makes this band 518 high instead of 512, and negative differences
                        // shrink it.
                        int jitter = (((ModelRenderer.randomInRange(random, (byte) 20, 4096) + -2048) * curveSlope) >> 1285983692) * halfOffset >> -2087293652;
                        jitter += this.bandWidth;
                        this.offsets[band] = jitter + this.offsets[band - 1];
                    }
                    // Every band's segment boundaries start at 0, which guarantees the segment
                    // search in getMonoPixels stops at index 1 or later.
                    this.thresholds[band][0] = 0;
                    int level = 0;
                    int flag2;
                    if(debug)
                        flag2 = 0;
                    else
                        flag2 = 1;
                    do {
                        if(flag2 != 0) {
                            if(segments <= level) {
                                // The last boundary is pinned to 4096, then control moves to the
                                // next band.
                                this.thresholds[band][segments] = 4096;
                                band++;
                                flag = 1;
                                continue outer;
                            }
                            flag2 = 0;
                        } else {
                            if(level > 0) {
                                // Both shifts are again by 12. With halfStep 512 and jitterScale
                                // 409, a difference of 2048 gives 2048*409>>12 = 204, then
                                // 512*204>>12 = 25, so this boundary sits 1049 after the previous
                                // one; a difference of 0 keeps it exactly 1024.
                                int jitter = ((halfStep * (((ModelRenderer.randomInRange(random, (byte) 7, 4096) + -2048) * jitterScale) >> 1681889068)) >> 1924673484) + this.stepWidth;
                                this.thresholds[band][level] = this.thresholds[band][level - 1] + jitter;
                            }
                            this.levels[band][level] = maxLevel <= 0 ? 4096 : 4096 + -ModelRenderer.randomInRange(random, (byte) 96, this.maxLevel);
                            level++;
                            flag2 = 1;
                        }
                    } while(true);
                }
            } while(true);
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.E(").append(i).append(')').toString());
        }
    }

    /**
     * Returns null for any pass other than 0. The row array from alphaBuffer is returned untouched
     * unless alphaBuffer.dirty is set, so rows are only computed when it reports dirty. It reads
     * offsets, thresholds and levels, so buildTables must have run first.
     */
    final int[] getMonoPixels(int pass, int row) {
        boolean debug = client.debugFlag;
        try {
            sampleCalls++;
            if(pass != 0)
                return null;
            int[] result = super.alphaBuffer.getPixels((byte) -62, row);
            if(!super.alphaBuffer.dirty)
                return result;
            int index = 0;
            int x = baseOffset + SceneController.sineTable[row];
            int flag;
            if(debug)
                flag = 0;
            else
                flag = 1;
            // These two loops wrap x into 0..4096 by adding or subtracting 4096; for example, -300
            // becomes 3796 and 4500 becomes 404.
            do {
                if(flag != 0) {
                    if(x >= 0) {
                        int flag1;
                        if(debug)
                            flag1 = 0;
                        else
                            flag1 = 1;
                        do {
                            if(flag1 != 0) {
                                if(x <= 4096) {
                                    int flag3;
                                    if(debug)
                                        flag3 = 0;
                                    else
                                        flag3 = 1;
                                    // Finds the band: index stops at the first edge above x,
                                    // capped at bands. For example, with edges 0, 512, 1024, 1536
                                    // and x 1300, index ends at 3 and bandIdx is 2. Since
                                    // offsets[0] is 0 and x is at least 0, index ends at least 1.
                                    while(true) {
                                        if(flag3 != 0) {
                                            if(bands > index) {
                                                flag3 = 0;
                                                continue;
                                            }
                                        } else if(x >= offsets[index]) {
                                            index++;
                                            flag3 = 1;
                                            continue;
                                        }
                                        break;
                                    }
                                    int bandIdx = index - 1;
                                    int upper = offsets[index];
                                    // True for even index, that is odd bandIdx, so neighbouring
                                    // bands shift in opposite directions.
                                    boolean dirFlag = (1 & index) == 0;
                                    int lower = offsets[index - 1];
                                    // Rows near a band edge are blanked whole with zeros up to
                                    // BufferedSocketStream.limit and returned. With edges 1024 and
                                    // 1536 and tolerance 40, this happens for x up to 1064 or from
                                    // 1496 upward.
                                    if(x <= lower + tolerance || -tolerance + upper <= x) {
                                        ArrayOps.fillInts(result, 0, BufferedSocketStream.limit, 0);
                                        if(!debug)
                                            return result;
                                    }
                                    int k = 0;
                                    int flag4;
                                    if(debug)
                                        flag4 = 0;
                                    else
                                        flag4 = 1;
                                    // One entry per k below BufferedSocketStream.limit; the column
                                    // position is ClipLeft.lookup[k] plus the band's shift.
                                    pixelLoop:
                                    do {
                                        if(flag4 != 0) {
                                            if(BufferedSocketStream.limit <= k)
                                                return result;
                                        } else {
                                            int step = dirFlag ? stepLimit : -stepLimit;
                                            // The shift is by 12, so stepWidth 1024 and stepLimit
                                            // 1024 add or subtract 256.
                                            int level = ClipLeft.lookup[k] + ((stepWidth * step) >> 2115385260);
                                            int flag5;
                                            if(debug)
                                                flag5 = 0;
                                            else
                                                flag5 = 1;
                                            // Wraps level into 0..4096 the same way x was wrapped.
                                            do {
                                                if(flag5 != 0) {
                                                    if(level >= 0) {
                                                        int flag6;
                                                        if(debug)
                                                            flag6 = 0;
                                                        else
                                                            flag6 = 1;
                                                        do {
                                                            if(flag6 != 0) {
                                                                if(level <= 4096) {
                                                                    int j = 0;
                                                                    int flag7;
                                                                    if(debug)
                                                                        flag7 = 0;
                                                                    else
                                                                        flag7 = 1;
                                                                    // Finds the segment: j stops at the first boundary
                                                                    // above level, capped at segments, and
                                                                    // thresholds[bandIdx][0] being 0 keeps j at 1 or
                                                                    // more, so prev is a valid segment.
                                                                    while(true) {
                                                                        if(flag7 != 0) {
                                                                            if(j < segments) {
                                                                                flag7 = 0;
                                                                                continue;
                                                                            }
                                                                        } else if(thresholds[bandIdx][j] <= level) {
                                                                            j++;
                                                                            flag7 = 1;
                                                                            continue;
                                                                        }
                                                                        break;
                                                                    }
                                                                    int hiValue = thresholds[bandIdx][j];
                                                                    int prev = j - 1;
                                                                    int loValue = thresholds[bandIdx][prev];
                                                                    // Positions near a segment edge get 0. With
                                                                    // boundaries 0 and 1049 and tolerance 40, level 20
                                                                    // gives 0, while level 500 gives levels[bandIdx][0].
                                                                    if(tolerance + loValue >= level || -tolerance + hiValue <= level) {
                                                                        result[k] = 0;
                                                                        if(debug)
                                                                            result[k] = levels[bandIdx][prev];
                                                                    } else {
                                                                        result[k] = levels[bandIdx][prev];
                                                                    }
                                                                    k++;
                                                                    flag4 = 1;
                                                                    continue pixelLoop;
                                                                }
                                                                flag6 = 0;
                                                                continue;
                                                            }
                                                            level -= 4096;
                                                            flag6 = 1;
                                                        } while(true);
                                                    }
                                                    flag5 = 0;
                                                    continue;
                                                }
                                                level += 4096;
                                                flag5 = 1;
                                            } while(true);
                                        }
                                        flag4 = 0;
                                    } while(true);
                                }
                                flag1 = 0;
                                continue;
                            }
                            x -= 4096;
                            flag1 = 1;
                        } while(true);
                    }
                    flag = 0;
                    continue;
                }
                x += 4096;
                flag = 1;
            } while(true);
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.H(").append(pass).append(',').append(row).append(')').toString());
        }
    }

    /**
     * Sets the parameter chosen by field id i. Ids 0 and 1 set segments and bands from unsigned
     * bytes. Ids 2 to 7 set jitterScale, curveSlope, stepLimit, baseOffset, samplesPerPass and
     * maxLevel through readUShortAlt. Other ids read nothing. Tables are not rebuilt here, so
     * clearSubFilters must follow.
     */
    final void readState(PacketBuffer buffer, byte b, int i) {
        boolean debug = client.debugFlag;
        try {
            readCalls++;
            int field = i;
            label85: {
                label84: {
                    label83: {
                        label82: {
                            label81: {
                                label80: {
                                    label79: {
                                        // ~field != -1 means field != 0, ~field == -2 means field
                                        // == 1, and ~field == -8 means field == 7. Each break
                                        // jumps to the assignment just after its labelled block,
                                        // so the nesting order fixes which id sets which field.
                                        if(~field != -1) {
                                            if(~field == -2)
                                                break label79;
                                            if(field == 2)
                                                break label80;
                                            if(field == 3)
                                                break label81;
                                            if(field == 4)
                                                break label82;
                                            if(field == 5)
                                                break label83;
                                            if(field == 6)
                                                break label84;
                                            if(~field == -8) {
                                                if(!debug) {
                                                    this.maxLevel = buffer.readUShortAlt(-120);
                                                    break label85;
                                                }
                                            } else {
                                                break label85;
                                            }
                                        }
                                        this.segments = buffer.readUByte(-51 + b);
                                        if(!debug)
                                            break label85;
                                    }
                                    this.bands = buffer.readUByte(-116);
                                    if(!debug)
                                        break label85;
                                }
                                this.jitterScale = buffer.readUShortAlt(-121);
                                if(!debug)
                                    break label85;
                            }
                            this.curveSlope = buffer.readUShortAlt(-116);
                            if(!debug)
                                break label85;
                        }
                        this.stepLimit = buffer.readUShortAlt(-101);
                        if(!debug)
                            break label85;
                    }
                    this.baseOffset = buffer.readUShortAlt(-90);
                    if(!debug)
                        break label85;
                }
                this.samplesPerPass = buffer.readUShortAlt(b - 43);
                if(debug)
                    this.maxLevel = buffer.readUShortAlt(-120);
            }
            // Any b other than -19 also calls getMonoPixels with a non-zero pass, which only
            // counts the call and returns null.
            if(b == -19)
                return;
            getMonoPixels(-128, -28);
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.A(").append(buffer != null ? "{...}" : "null").append(',').append(b).append(',').append(i).append(')').toString());
        }
    }

    static volatile int lastId = -1;
    static NodeList2 cache = new NodeList2();

    /**
     * Rebuilds the tables from the current parameters with -2048, which leaves marker unchanged;
     * with b equal to -125 it returns after a single rebuild.
     */
    final void clearSubFilters(byte b) {
        try {
            buildTables(-2048);
            initCalls++;
            if(b == -125)
                return;
            clearSubFilters((byte) 53);
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.N(").append(b).append(')').toString());
        }
    }

    /**
     * Parameters take their field defaults; the tables stay null until clearSubFilters runs.
     */
    public Dimensions() {
        super(0, true);
    }

    /**
     * Tests whether s begins with s1, comparing characters position by position. A pair matches if
     * the characters are equal, equal after Character.toLowerCase, or equal after
     * Character.toUpperCase. A prefix longer than s gives false and an empty prefix gives true;
     * for example, "Hello" with "he" is true, and "He" with "hello" is false. A null argument
     * throws NullPointerException, which the catch rethrows wrapped.
     */
    static final boolean startsWithIgnoreCase(String s, byte b, String s1) {
        boolean debug = client.debugFlag;
        try {
            int length = s.length();
            startsCalls++;
            int prefixLength = s1.length();
            if(prefixLength > length)
                return false;
            // Any b other than 125 also overwrites the shared static mode.
            if(b != 125)
                mode = -4;
            int index = 0;
            int step;
            if(debug)
                step = 0;
            else
                step = 1;
            do {
                if(step != 0) {
                    if(prefixLength <= index)
                        return true;
                    step = 0;
                } else {
                    char ch = s.charAt(index);
                    char ch1 = s1.charAt(index);
                    // Comparing complements gives the same result as comparing the values, so each
                    // test here is a plain equality check.
                    if(~ch != ~ch1 && Character.toLowerCase(ch) != Character.toLowerCase(ch1) && ~Character.toUpperCase(ch) != ~Character.toUpperCase(ch1))
                        return false;
                    index++;
                    step = 1;
                }
            } while(true);
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.D(").append(s != null ? "{...}" : "null").append(',').append(b).append(',').append(s1 != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Sets mode to 112 unless pass is 6; archive only appears in the error text.
     */
    static final void adjustState(int pass, ArchiveCache archive) {
        try {
            resetCalls++;
            if(pass == 6)
                return;
            mode = 112;
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.F(").append(pass).append(',').append(archive != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Leaves cache and pool null until something reassigns them.
     */
    public static void clearStatics(byte b) {
        try {
            cache = null;
            if(b != 85)
                startsWithIgnoreCase(null, (byte) 95, null);
            pool = null;
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gf.B(").append(b).append(')').toString());
        }
    }

    /**
     * Per-method call counters, each incremented on entry to the matching method and never reset
     * in this class.
     */
    static int readCalls = 0;
    static int tableBuilds = 0;
    static int sampleCalls = 0;
    static int tick = 0;
    static int resetCalls = 0;
    static int initCalls = 0;
    static EntityCache pool = new EntityCache(50);
    static int startsCalls = 0;
    /**
     * Written as -4 by startsWithIgnoreCase and as 112 by adjustState.
     */
    static int mode = 0;
}
