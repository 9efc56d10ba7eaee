/**
 * Keeps a two-dimensional grid of int bit flags, one cell per tile, and lets callers raise or
 * lower bits on one tile, on a tile and its neighbour, or over a rectangle clipped to the grid.
 * Incoming coordinates are made local by subtracting baseY for the first array index and baseX for
 * the second; sizeX bounds the first index and sizeY the second. Raising goes through setFlag, an
 * OR, and lowering goes through clearFlag, an AND with the complement, so addWallFlags lowers the
 * bits setWallFlags raises and clearFlagsArea lowers the bits setRegionFlags raises. The
 * constructor allocates the grid and fills it through reset before any other call can read it. The
 * static helpers beside the grid draw a fixed-point line, render a definition into a 36 by 32
 * sprite, drop cached arrays and append entries to a buffer queue.
 */
final class CollisionMap {
    /**
     * Origin subtracted from the coordinate that becomes the second flags index. The constructor
     * sets it to 0.
     */
    private int baseX;
    /**
     * Origin subtracted from the coordinate that becomes the first flags index. The constructor
     * sets it to 0.
     */
    private int baseY;
    /**
     * Length of each inner array, so it bounds the second index in reset and in the rectangle
     * loops.
     */
    private int sizeY;
    /**
     * Length of the outer array, so it bounds the first index in reset and in the rectangle loops.
     */
    private int sizeX;
    /**
     * Per-tile bit sets, indexed as flags[local first][local second]. Walls use bits 1 to 128,
     * their shifted copies use the same bits moved left by 9 and by 22, and 256, 0x20000,
     * 0x40000000, 262144 and 2097152 are set by the rectangle and single-tile methods.
     */
    int[][] flags;

    /**
     * Call counters, each bumped once at the start of one method: resetCount by reset, orFlagCount
     * by setFlag, clearFlagCount by clearFlag, wallCount by setWallFlags, addWallCount by
     * addWallFlags, and so on down to objectCount for buildModel.
     */
    static int resetCount = 0;
    static int orFlagCount = 0;
    static int clearFlagCount = 0;
    static int wallCount = 0;
    static int addWallCount = 0;
    static int setSolidCount = 0;
    static int setBlockCount = 0;
    static int clearBlockCount = 0;
    static int regionCount = 0;
    static int fillCount = 0;
    static int lineCount = 0;
    static int objectCount = 0;
    static int reserved = 0;

    static boolean initialized = false;
    /**
     * clearCaches sets this and the three arrays below to null, so any reader after that call has
     * to cope with null.
     */
    static int[] scratch = new int[25];
    static byte[][][] cachedBytes;
    static String[] cachedStrings = new String[1000];
    static short[] overlayData = null;
    static int spareA = 0;
    static int spareB = 0;

    /**
     * Raises 256, plus 0x20000 when bLow and 0x40000000 when bHigh, on every in-grid cell of a
     * rectangle. The first index runs over [y, y + width) and the second over [x, x + height)
     * after the base offsets are subtracted. For example, y = 10 and width = 2 visit first indices
     * 10 and 11. A width or height of zero or less makes the loops empty.
     */
    final void setRegionFlags(int y, boolean bLow, boolean bHigh, int width, byte marker, int x, int height) {
        try {
            ++fillCount;

            x -= baseX;
            y -= baseY;

            int flag = 256;
            if (bLow) {
                flag |= 0x20000;
            }
            if (bHigh) {
                flag |= 0x40000000;
            }

            // Cells that fall outside the grid are skipped one by one rather than rejected, so a
            // rectangle that hangs over an edge still marks the part inside the grid.
            for (int tx = y; tx < y + width; ++tx) {
                if (tx >= 0 && tx < sizeX) {
                    for (int ty = x; ty < x + height; ++ty) {
                        if (ty >= 0 && ty < sizeY) {
                            setFlag(flag, tx, ty, marker ^ 0xffffffd1);
                        }
                    }
                }
            }

            if (marker != 83) {
                overlayData = null;
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.B(").append(y).append(',').append(bLow).append(',').append(bHigh).append(',')
                    .append(width).append(',').append(marker).append(',').append(x).append(',').append(height).append(')')
                    .toString());
        }
    }

    /**
     * Fills the entire grid. Cells in row or column 0, or within 5 of the far ends, get 16777215,
     * or 2097152 when client.debugFlag is set. All other cells get 2097152.
     */
    final void reset(boolean resetSize) {
        try {
            ++resetCount;
            for (int x = 0; x < sizeX; ++x) {
                for (int y = 0; y < sizeY; ++y) {
                    // ~(sizeX - 5) >= ~x is the same test as x >= sizeX - 5, because ~v equals -v
                    // - 1. With sizeX = 104 that marks first indices 0 and 99 to 103.
                    if (x == 0 || y == 0 || ~(sizeX - 5) >= ~x || sizeY - 5 <= y) {
                        flags[x][y] = 16777215;
                        if (client.debugFlag) {
                            flags[x][y] = 2097152;
                        }
                    } else {
                        flags[x][y] = 2097152;
                    }
                }
            }

            if (resetSize) {
                sizeX = -47;
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuffer("pi.N(").append(resetSize).append(')').toString());
        }
    }

    /**
     * The first argument becomes sizeX, the outer array length, and the second becomes sizeY.
     */
    CollisionMap(int x, int y) {
        try {
            sizeY = y;
            sizeX = x;
            baseX = 0;
            flags = new int[sizeX][sizeY];
            baseY = 0;
            // reset must come after the allocation because it writes every cell of the new array,
            // and without it every cell would start at 0.
            reset(false);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuffer("pi.<init>(").append(x).append(',').append(y).append(')').toString());
        }
    }

    /**
     * ORs flag into one cell through FlagUtil.or. No bounds check is made here, so an index
     * outside the grid throws, and the catch wraps that exception with the arguments.
     */
    private void setFlag(int flag, int x, int y, int style) {
        try {
            flags[x][y] = FlagUtil.or(flags[x][y], flag);
            if (style > -63) {
                flags = null;
            }
            ++orFlagCount;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.K(").append(flag).append(',').append(x).append(',').append(y).append(',')
                    .append(style).append(')').toString());
        }
    }

    /**
     * ANDs the complement of flag into flags[x][y], which lowers exactly those bits and leaves the
     * others as they were. Every call in this class passes index -27388, so these calls return
     * right after the counter is bumped.
     */
    private void clearFlag(int x, int index, int flag, int y) {
        try {
            flags[x][y] = MaskUtil.and(flags[x][y], ~flag);
            ++clearFlagCount;
            if (index == -27388) {
                return;
            }
            reset(false);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.L(").append(x).append(',').append(index).append(',').append(flag).append(',')
                    .append(y).append(')').toString());
        }
    }

    /**
     * Raises wall bits on the tile at first index style - baseY and second index direction -
     * baseX. The int isSouth picks the wall type, 0 to 3, and y picks the side or corner, 0 to 3.
     * Each case also raises the mirrored bit on the neighbour the wall faces, so both tiles carry
     * the same wall.
     */
    final void setWallFlags(int direction, int style, byte x, boolean isNorth, boolean isWest, int y, int isSouth) {
        try {
            ++wallCount;

            direction -= baseX;
            style -= baseY;

            // ~v == -(n + 1) is the same test as v == n throughout, so this branch is type 0 and
            // ~y == -2 below means y == 1. Type 0 with y = 0 sets 128 on the tile and 8 on the
            // tile one lower in the first index.
            if (~isSouth == -1) {
                if (y == 0) {
                    setFlag(128, style, direction, -78);
                    setFlag(8, style - 1, direction, -104);
                }
                if (~y == -2) {
                    setFlag(2, style, direction, -114);
                    setFlag(32, style, direction + 1, -126);
                }
                if (y == 2) {
                    setFlag(8, style, direction, -122);
                    setFlag(128, style + 1, direction, -106);
                }
                if (y == 3) {
                    setFlag(32, style, direction, -78);
                    setFlag(2, style, direction - 1, -80);
                }
            }
            // Types 1 and 3 mark corners, so the partner cell is diagonal, one step along both
            // indices at once.
            if (isSouth == 1 || ~isSouth == -4) {
                if (~y == -1) {
                    setFlag(1, style, direction, -91);
                    setFlag(16, style - 1, direction + 1, -80);
                }
                if (y == 1) {
                    setFlag(4, style, direction, -109);
                    setFlag(64, style + 1, direction + 1, -71);
                }
                if (y == 2) {
                    setFlag(16, style, direction, -77);
                    setFlag(1, style + 1, direction - 1, -77);
                }
                if (y == 3) {
                    setFlag(64, style, direction, -87);
                    setFlag(4, style - 1, direction - 1, -66);
                }
            }
            if (x <= 57) {
                setRegionFlags(62, false, true, 2, (byte) 9, 27, 4);
            }
            // Type 2 sets two sides at once. For example, 130 is 128 | 2, and each of the two
            // touched neighbours gets its own single mirrored bit.
            if (~isSouth == -3) {
                if (y == 0) {
                    setFlag(130, style, direction, -74);
                    setFlag(8, style - 1, direction, -89);
                    setFlag(32, style, direction + 1, -101);
                }
                if (~y == -2) {
                    setFlag(10, style, direction, -100);
                    setFlag(32, style, direction + 1, -82);
                    setFlag(128, style + 1, direction, -84);
                }
                if (~y == -3) {
                    setFlag(40, style, direction, -102);
                    setFlag(128, 1 + style, direction, -104);
                    setFlag(2, style, direction - 1, -116);
                }
                if (~y == -4) {
                    setFlag(160, style, direction, -82);
                    setFlag(2, style, direction - 1, -79);
                    setFlag(8, style - 1, direction, -117);
                }
            }
            // This block repeats the base pattern with every bit shifted left by 9: 128 becomes
            // 65536, 8 becomes 4096, 2 becomes 1024 and 32 becomes 16384. The type 2 value 66560
            // is 130 << 9.
            if (isWest) {
                if (isSouth == 0) {
                    if (y == 0) {
                        setFlag(65536, style, direction, -91);
                        setFlag(4096, style - 1, direction, -111);
                    }
                    if (~y == -2) {
                        setFlag(1024, style, direction, -97);
                        setFlag(16384, style, direction + 1, -100);
                    }
                    if (y == 2) {
                        setFlag(4096, style, direction, -74);
                        setFlag(65536, style + 1, direction, -88);
                    }
                    if (y == 3) {
                        setFlag(16384, style, direction, -122);
                        setFlag(1024, style, direction - 1, -102);
                    }
                }
                if (~isSouth == -2 || ~isSouth == -4) {
                    if (y == 0) {
                        setFlag(512, style, direction, -105);
                        setFlag(8192, style - 1, direction + 1, -116);
                    }
                    if (1 == y) {
                        setFlag(2048, style, direction, -72);
                        setFlag(32768, style + 1, direction + 1, -114);
                    }
                    if (y == 2) {
                        setFlag(8192, style, direction, -92);
                        setFlag(512, style + 1, direction - 1, -80);
                    }
                    if (~y == -4) {
                        setFlag(32768, style, direction, -89);
                        setFlag(2048, style - 1, direction - 1, -88);
                    }
                }
                if (isSouth == 2) {
                    if (y == 0) {
                        setFlag(66560, style, direction, -68);
                        setFlag(4096, style - 1, direction, -125);
                        setFlag(16384, style, direction + 1, -95);
                    }
                    if (~y == -2) {
                        setFlag(5120, style, direction, -103);
                        setFlag(16384, style, direction + 1, -92);
                        setFlag(65536, style + 1, direction, -89);
                    }
                    if (y == 2) {
                        setFlag(20480, style, direction, -89);
                        setFlag(65536, style + 1, direction, -121);
                        setFlag(1024, style, direction - 1, -128);
                    }
                    if (y == 3) {
                        setFlag(81920, style, direction, -73);
                        setFlag(1024, style, direction - 1, -120);
                        setFlag(4096, style - 1, direction, -66);
                    }
                }
            }
            // The last tier shifts the base bits left by 22 instead: 128 becomes 536870912, 2
            // becomes 8388608 and 1 becomes 4194304. The type 2 value 545259520 is 130 << 22.
            if (!isNorth) {
                return;
            }
            if (isSouth == 0) {
                if (y == 0) {
                    setFlag(536870912, style, direction, -103);
                    setFlag(33554432, style - 1, direction, -103);
                }
                if (y == 1) {
                    setFlag(8388608, style, direction, -72);
                    setFlag(134217728, style, direction + 1, -106);
                }
                if (y == 2) {
                    setFlag(33554432, style, direction, -124);
                    setFlag(536870912, style + 1, direction, -90);
                }
                if (~y == -4) {
                    setFlag(134217728, style, direction, -64);
                    setFlag(8388608, style, direction - 1, -82);
                }
            }
            if (isSouth == 1 || isSouth == 3) {
                if (y == 0) {
                    setFlag(4194304, style, direction, -81);
                    setFlag(67108864, style - 1, direction + 1, -99);
                }
                if (y == 1) {
                    setFlag(16777216, style, direction, -98);
                    setFlag(268435456, style + 1, direction + 1, -86);
                }
                if (y == 2) {
                    setFlag(67108864, style, direction, -66);
                    setFlag(4194304, style + 1, direction - 1, -72);
                }
                if (~y == -4) {
                    setFlag(268435456, style, direction, -64);
                    setFlag(16777216, style - 1, direction - 1, -122);
                }
            }
            // Only type 2 reaches the combined high-tier cases below. The other types have
            // finished by this point.
            if (isSouth != 2) {
                return;
            }
            if (~y == -1) {
                setFlag(545259520, style, direction, -93);
                setFlag(33554432, style - 1, direction, -69);
                setFlag(134217728, style, direction + 1, -77);
            }
            if (~y == -2) {
                setFlag(41943040, style, direction, -107);
                setFlag(134217728, style, direction + 1, -126);
                setFlag(536870912, style + 1, direction, -91);
            }
            if (~y == -3) {
                setFlag(167772160, style, direction, -80);
                setFlag(536870912, style + 1, direction, -110);
                setFlag(8388608, style, direction - 1, -113);
            }
            if (y != 3) {
                return;
            }
            setFlag(671088640, style, direction, -113);
            setFlag(8388608, style, direction - 1, -81);
            setFlag(33554432, style - 1, direction, -70);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.E(").append(direction).append(',').append(style).append(',').append(x).append(',')
                    .append(isNorth).append(',').append(isWest).append(',').append(y).append(',').append(isSouth).append(')')
                    .toString());
        }
    }

    /**
     * Lowers the wall bits that setWallFlags raises for the same type and side, with wallIndex as
     * the type and direction as the side. After offsets, x is the second index and y the first, so
     * clearFlag(y, ..., x) addresses flags[y][x] just as setFlag does. If a neighbour also carries
     * a bit from some other wall, clearing that bit here removes it too.
     */
    final void addWallFlags(int direction, boolean upperFlags, int wallIndex, int check, int x, boolean box, int y) {
        try {
            x -= baseX;
            y -= baseY;
            ++addWallCount;

            // Type 0, side 0 clears 128 on the tile and 8 on the cell one lower in the first
            // index, which matches the type 0, side 0 case of setWallFlags.
            if (~wallIndex == -1) {
                if (~direction == -1) {
                    clearFlag(y, -27388, 128, x);
                    clearFlag(y - 1, -27388, 8, x);
                }
                if (~direction == -2) {
                    clearFlag(y, -27388, 2, x);
                    clearFlag(y, -27388, 32, x + 1);
                }
                if (~direction == -3) {
                    clearFlag(y, -27388, 8, x);
                    clearFlag(y + 1, -27388, 128, x);
                }
                if (~direction == -4) {
                    clearFlag(y, -27388, 32, x);
                    clearFlag(y, -27388, 2, x - 1);
                }
            }
            if (check >= -117) {
                baseY = -100;
            }
            if (wallIndex == 1 || wallIndex == 3) {
                if (direction == 0) {
                    clearFlag(y, -27388, 1, x);
                    clearFlag(y - 1, -27388, 16, x + 1);
                }
                if (direction == 1) {
                    clearFlag(y, -27388, 4, x);
                    clearFlag(y + 1, -27388, 64, x + 1);
                }
                if (~direction == -3) {
                    clearFlag(y, -27388, 16, x);
                    clearFlag(y + 1, -27388, 1, x - 1);
                }
                if (direction == 3) {
                    clearFlag(y, -27388, 64, x);
                    clearFlag(y - 1, -27388, 4, x - 1);
                }
            }
            // The combined type 2 values are cleared as one mask on the tile, for example 10 = 8 |
            // 2 for side 1, and each neighbour loses only its single mirrored bit.
            if (wallIndex == 2) {
                if (~direction == -1) {
                    clearFlag(y, -27388, 130, x);
                    clearFlag(y - 1, -27388, 8, x);
                    clearFlag(y, -27388, 32, x + 1);
                }
                if (direction == 1) {
                    clearFlag(y, -27388, 10, x);
                    clearFlag(y, -27388, 32, x + 1);
                    clearFlag(y + 1, -27388, 128, x);
                }
                if (~direction == -3) {
                    clearFlag(y, -27388, 40, x);
                    clearFlag(y + 1, -27388, 128, x);
                    clearFlag(y, -27388, 2, x - 1);
                }
                if (direction == 3) {
                    clearFlag(y, -27388, 160, x);
                    clearFlag(y, -27388, 2, x - 1);
                    clearFlag(y - 1, -27388, 8, x);
                }
            }
            // The box flag selects the tier shifted left by 9, the same one setWallFlags raises
            // when isWest is set.
            if (box) {
                if (~wallIndex == -1) {
                    if (~direction == -1) {
                        clearFlag(y, -27388, 65536, x);
                        clearFlag(y - 1, -27388, 4096, x);
                    }
                    if (~direction == -2) {
                        clearFlag(y, -27388, 1024, x);
                        clearFlag(y, -27388, 16384, x + 1);
                    }
                    if (direction == 2) {
                        clearFlag(y, -27388, 4096, x);
                        clearFlag(y + 1, -27388, 65536, x);
                    }
                    if (~direction == -4) {
                        clearFlag(y, -27388, 16384, x);
                        clearFlag(y, -27388, 1024, x - 1);
                    }
                }
                if (wallIndex == 1 || wallIndex == 3) {
                    if (direction == 0) {
                        clearFlag(y, -27388, 512, x);
                        clearFlag(y - 1, -27388, 8192, x + 1);
                    }
                    if (~direction == -2) {
                        clearFlag(y, -27388, 2048, x);
                        clearFlag(y + 1, -27388, 32768, x + 1);
                    }
                    if (~direction == -3) {
                        clearFlag(y, -27388, 8192, x);
                        clearFlag(y + 1, -27388, 512, x - 1);
                    }
                    if (direction == 3) {
                        clearFlag(y, -27388, 32768, x);
                        clearFlag(y - 1, -27388, 2048, x - 1);
                    }
                }
                if (~wallIndex == -3) {
                    if (direction == 0) {
                        clearFlag(y, -27388, 66560, x);
                        clearFlag(y - 1, -27388, 4096, x);
                        clearFlag(y, -27388, 16384, x + 1);
                    }
                    if (~direction == -2) {
                        clearFlag(y, -27388, 5120, x);
                        clearFlag(y, -27388, 16384, x + 1);
                        clearFlag(y + 1, -27388, 65536, x);
                    }
                    if (~direction == -3) {
                        clearFlag(y, -27388, 20480, x);
                        clearFlag(y + 1, -27388, 65536, x);
                        clearFlag(y, -27388, 1024, x - 1);
                    }
                    if (direction == 3) {
                        clearFlag(y, -27388, 81920, x);
                        clearFlag(y, -27388, 1024, x - 1);
                        clearFlag(y - 1, -27388, 4096, x);
                    }
                }
            }
            // The tier shifted left by 22 is lowered only when upperFlags is set, matching isNorth
            // in setWallFlags.
            if (!upperFlags) {
                return;
            }
            if (wallIndex == 0) {
                if (~direction == -1) {
                    clearFlag(y, -27388, 536870912, x);
                    clearFlag(y - 1, -27388, 33554432, x);
                }
                if (~direction == -2) {
                    clearFlag(y, -27388, 8388608, x);
                    clearFlag(y, -27388, 134217728, x + 1);
                }
                if (direction == 2) {
                    clearFlag(y, -27388, 33554432, x);
                    clearFlag(y + 1, -27388, 536870912, x);
                }
                if (direction == 3) {
                    clearFlag(y, -27388, 134217728, x);
                    clearFlag(y, -27388, 8388608, x - 1);
                }
            }
            if (wallIndex == 1 || ~wallIndex == -4) {
                if (direction == 0) {
                    clearFlag(y, -27388, 4194304, x);
                    clearFlag(y - 1, -27388, 67108864, x + 1);
                }
                if (direction == 1) {
                    clearFlag(y, -27388, 16777216, x);
                    clearFlag(y + 1, -27388, 268435456, x + 1);
                }
                if (direction == 2) {
                    clearFlag(y, -27388, 67108864, x);
                    clearFlag(y + 1, -27388, 4194304, x - 1);
                }
                if (direction == 3) {
                    clearFlag(y, -27388, 268435456, x);
                    clearFlag(y - 1, -27388, 16777216, x - 1);
                }
            }
            if (~wallIndex != -3) {
                return;
            }
            if (direction == 0) {
                clearFlag(y, -27388, 545259520, x);
                clearFlag(y - 1, -27388, 33554432, x);
                clearFlag(y, -27388, 134217728, x + 1);
            }
            if (direction == 1) {
                clearFlag(y, -27388, 41943040, x);
                clearFlag(y, -27388, 134217728, x + 1);
                clearFlag(y + 1, -27388, 536870912, x);
            }
            if (direction == 2) {
                clearFlag(y, -27388, 167772160, x);
                clearFlag(y + 1, -27388, 536870912, x);
                clearFlag(y, -27388, 8388608, x - 1);
            }
            if (direction != 3) {
                return;
            }
            clearFlag(y, -27388, 671088640, x);
            clearFlag(y, -27388, 8388608, x - 1);
            clearFlag(y - 1, -27388, 33554432, x);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.C(").append(direction).append(',').append(upperFlags).append(',').append(wallIndex).append(',')
                    .append(check).append(',').append(x).append(',').append(box).append(',').append(y).append(')')
                    .toString());
        }
    }

    /**
     * ORs 262144 (0x40000) into flags[y - baseY][x - baseX]. Because there is no bounds check, a
     * coordinate outside the grid throws and is wrapped by the catch.
     */
    final void setSolidFlag(int x, int index, int y) {
        try {
            ++setSolidCount;
            x -= baseX;
            if (index > -34) {
                scratch = null;
            }
            y -= baseY;
            flags[y][x] = FlagUtil.or(flags[y][x], 262144);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.D(").append(x).append(',').append(index).append(',').append(y).append(')')
                    .toString());
        }
    }

    /**
     * Lowers the bit that setSolidFlag raises: -262145 is ~262144. Here the parameter named x
     * takes the baseY offset and is the first index, which is the opposite naming to setSolidFlag.
     */
    final void clearBlockFlag(int x, byte index, int y) {
        try {
            ++clearBlockCount;
            if (index != 124) {
                sizeX = -50;
            }
            y -= baseX;
            x -= baseY;
            flags[x][y] = MaskUtil.and(flags[x][y], -262145);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.H(").append(x).append(',').append(index).append(',').append(y).append(')')
                    .toString());
        }
    }

    /**
     * ORs 2097152 into flags[y - baseY][x - baseX]. This is the same value reset writes into
     * interior cells, so on a freshly reset interior cell it changes nothing.
     */
    final void setBlockFlag(int x, int y, byte index) {
        try {
            ++setBlockCount;
            if (index >= -36) {
                setRegionFlags(85, true, true, -56, (byte) -101, 84, -70);
            }
            y -= baseY;
            x -= baseX;
            flags[y][x] = FlagUtil.or(flags[y][x], 2097152);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.J(").append(x).append(',').append(y).append(',').append(index).append(')')
                    .toString());
        }
    }

    /**
     * Lowers the bits setRegionFlags raises (256, plus 0x20000 and 0x40000000 when requested) over
     * an in-grid rectangle. The first index runs over [x, x + height) and the second over [y, y +
     * width) after offsets.
     */
    final void clearFlagsArea(boolean bLow, int index, int x, int y, int width, int height, int orientation, boolean bHigh) {
        try {
            y -= baseX;
            ++regionCount;
            x -= baseY;

            // Rotated objects swap their footprint
            if (~orientation == -2 || ~orientation == -4) {
                // With orientation 1 or 3, an object 2 wide and 3 high clears a 3 wide and 2 high
                // area instead.
                int tmp = height;
                height = width;
                width = tmp;
            }

            int flag = 256;
            if (bLow) {
                flag |= 0x20000;
            }
            if (bHigh) {
                flag |= 0x40000000;
            }

            if (index != -18488) {
                scratch = null;
            }

            // As in setRegionFlags, out-of-grid cells are skipped one at a time, so partly outside
            // rectangles are clipped rather than refused.
            for (int tx = x; tx < x + height; ++tx) {
                if (tx >= 0 && tx < sizeX) {
                    for (int ty = y; ty < y + width; ++ty) {
                        if (ty >= 0 && ty < sizeY) {
                            clearFlag(tx, -27388, flag, ty);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.G(").append(bLow).append(',').append(index).append(',').append(x).append(',')
                    .append(y).append(',').append(width).append(',').append(height).append(',').append(orientation).append(',')
                    .append(bHigh).append(')').toString());
        }
    }

    /**
     * Builds two 16.16 fixed-point slopes and passes them, together with the raw coordinates, to
     * TriangleShader.drawTiles.
     */
    static final void drawLine(int x1, int y1, int x2, int y2, int startValue, int x3, int y3, int x4, int y4, boolean flag) {
        try {
            ++lineCount;
            int dx = x3 - x2;
            int dy = x4 - y2;
            // Shift binds looser than subtraction, so this is ((y3 - startValue) << 16) / dx. For
            // example, a rise of 8 over dx = 4 gives 131072, which is 2.0 in 16.16. When dx or dy
            // is 0 the division throws ArithmeticException, and the catch wraps it.
            int xStep = (y3 - startValue << 16) / dx;
            TriangleShader.drawTiles(x4, (y4 - x1 << 16) / dy, y2, 124, startValue, 0, flag, xStep, x2, x3, y1, x1);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.F(").append(x1).append(',').append(y1).append(',').append(x2).append(',')
                    .append(y2).append(',').append(startValue).append(',').append(x3).append(',').append(y3).append(',')
                    .append(x4).append(',').append(y4).append(',').append(flag).append(')').toString());
        }
    }

    /**
     * Renders the definition for id into a new 36 by 32 sprite, then restores the shared raster
     * state. It returns null when the model or a needed overlay sprite cannot be built.
     */
    static final PixelSprite buildModel(int shadowColor, int amount, boolean large, boolean nested, int outlineMode, boolean fastPath, boolean showAmount, int id, PlayerAppearance extraData) {
        try {
            objectCount++;
            LocDefinition objType = LocDefinitions.get(id, 0);

            // Pick the variant matching the amount
            if (amount > 1 && objType.modelIds != null) {
                // The loop keeps the last of the 10 slots whose threshold is nonzero and no more
                // than amount. For thresholds {2, 5, 0, ...} and amount 6, it picks modelIds[1].
                // Both arrays must hold at least 10 entries, or the loop throws.
                int type = -1;
                for (int i2 = 0; i2 < 10; i2++) {
                    if (amount >= objType.recolorIndex[i2] && objType.recolorIndex[i2] != 0) {
                        type = objType.modelIds[i2];
                    }
                }
                if (type != -1) {
                    objType = LocDefinitions.get(type, 0);
                }
            }

            Model model = objType.buildLocModel(768, extraData);
            // Returning here, before the raster is switched, leaves the caller's target untouched.
            if (model == null) return null;

            PixelSprite overlay = null;

            // An overlay sprite comes from a recursive call: from mapIcon with fixed arguments
            // when minimapTexture is set, or from scale when contrast is set. Either recursion
            // returning null aborts the whole build.
            if (objType.minimapTexture == -1) {
                if (objType.contrast != -1) {
                    overlay = (PixelSprite) buildModel(shadowColor, amount, false, true, outlineMode, false, false, objType.scale, extraData);
                    if (overlay == null) return null;
                }
            } else {
                overlay = (PixelSprite) buildModel(0, 10, true, true, 1, false, false, objType.mapIcon, extraData);
                if (overlay == null) return null;
            }

            // The current target, size and clip are saved so they can be put back at the end,
            // because drawing below redirects the shared Raster to the new sprite.
            int[] saved = Raster.pixels;
            int savedWidth = Raster.width;
            int savedHeight = Raster.height;
            int[] savedClip = new int[4];
            Raster.saveClip(savedClip);
            PixelSprite scene = new PixelSprite(36, 32);
            Raster.setTarget(scene.pixels, 36, 32);
            Rasterizer3D.reset();
            Rasterizer3D.setCenter(16, 16);

            int size = objType.mainAnim;

            Rasterizer3D.fastPath = fastPath;

            // The base size comes from mainAnim. large multiplies it by 1.5. Otherwise outlineMode
            // 2 multiplies it by 1.04, and by a further 1.5 under client.debugFlag, so 1000
            // becomes 1040, or 1560.
            if (!large) {
                if (outlineMode == 2) {
                    size = (int) ((double) size * 1.04);
                    if (client.debugFlag) size = (int) ((double) size * 1.5);
                }
            } else {
                size = (int) ((double) size * 1.5);
            }

            // The tables hold 16.16 fixed-point values, so the shift by 16 scales size by a value
            // in table units, and the two results offset the model's draw position.
            int xSin = (size * TriangleRasterizer.cosTable[objType.category]) >> 16;
            int xCos = (size * TriangleRasterizer.sinTable[objType.category]) >> 16;

            model.draw(0, objType.clipLevel, objType.sizeY, objType.category, objType.shade, objType.elevation + xCos - model.getMinY() / 2, objType.elevation + xSin, -1L);

            // fillEdges is called with 1 and then also with 0xFFFFFF for mode 2. Resetting the
            // target afterwards makes later drawing land on the scene sprite again.
            if (outlineMode >= 1) {
                scene.fillEdges(1);
                if (outlineMode >= 2) scene.fillEdges(0xFFFFFF);
                Raster.setTarget(scene.pixels, 36, 32);
            }

            if (shadowColor != 0) scene.outline(shadowColor);

            if (objType.minimapTexture != -1) {
                overlay.draw(0, 0);
                if (client.debugFlag && objType.contrast != -1) {
                    Raster.setTarget(overlay.pixels, 36, 32);
                    scene.draw(0, 0);
                    scene = overlay;
                }
            } else if (objType.contrast != -1) {
                Raster.setTarget(overlay.pixels, 36, 32);
                scene.draw(0, 0);
                scene = overlay;
            }

            // The amount label is drawn in 0xFFFF00 when showAmount is requested and the amount is
            // not -1. It is shown for an amount of 1 only if hasDefault is 1. It lands on
            // whichever pixels are the current target, which may be the overlay's.
            if (showAmount && (objType.hasDefault == 1 || amount != 1) && amount != -1) {
                ((TextRenderer) Resources.loader).drawText(AmountFormatter.format(-28720, amount), 0, 9, 0xFFFF00, 1);
            }

            // Restoring the caller's target and clip has to happen before the return, since every
            // later drawing call shares the static Raster state.
            Raster.setTarget(saved, savedWidth, savedHeight);
            Raster.restoreClip(savedClip);

            Rasterizer3D.reset();
            // fastPath is left true afterwards whatever value the caller passed in for this
            // render.
            Rasterizer3D.fastPath = true;

            return scene;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,
                    new StringBuffer("pi.M(").append(shadowColor).append(',').append(amount).append(',').append(large).append(',')
                    .append(nested).append(',').append(outlineMode).append(',').append(fastPath).append(',').append(showAmount).append(',')
                    .append(id).append(',').append(extraData != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Sets the shared static caches to null. Any later reader of cachedStrings, cachedBytes,
     * scratch or overlayData sees null until it reassigns them.
     */
    public static void clearCaches(int i) {
        try {
            if (i != -1) {
                overlayData = null;
            }
            overlayData = null;
            cachedBytes = null;
            scratch = null;
            cachedStrings = null;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuffer("pi.I(").append(i).append(')').toString());
        }
    }

    /**
     * Wraps its arguments in a QueuedBuffer, keeping the raw values for type, src, dest and limit
     * and also each one divided by 128. Integer division truncates toward zero, so 300 gives 2 and
     * -300 gives -2.
     */
    static final void queueBuffer(int z, int type, int src, int dest, int limit, int data, int mode) {
        QueuedBuffer buffer = new QueuedBuffer();
        buffer.tileType = type / 128;
        buffer.tileSrc = src / 128;
        buffer.tileDest = dest / 128;
        buffer.tileLimit = limit / 128;
        buffer.z = z;
        buffer.type = type;
        buffer.src = src;
        buffer.dest = dest;
        buffer.limit = limit;
        buffer.data = data;
        buffer.mode = mode;

        // Appends at the shared count and then advances it. There is no capacity check here, so
        // the length of BufferQueue.buffers limits how many entries fit before an exception, and
        // this method has no catch to wrap it.
        BufferQueue.buffers[BufferCounter.count++] = buffer;
    }
}
