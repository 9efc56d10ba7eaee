/**
 * Static helpers for copying a byte array, taking a greatest common divisor, counting one
 * character in a string, placing a widget inside an area of given width and height, and drawing an
 * entry of TResource.tileCache, plus static arrays that clearStatics sets to null. layoutWidget is
 * where these meet: it sets widget.x and widget.y from the mode fields, may clamp them to the
 * area, and for any check other than 14988 goes on to call showMessage. Each method increments its
 * own static counter. Each method rethrows any RuntimeException through
 * PacketBuffer.wrapException, with a string of its tag and its arguments in which arrays show only
 * as {...} or null.
 */
final class MiscUtil {
    static ArchiveCache currentWidget;
    static int copyCount;
    static String[] labelCache;
    static int drawCalls;
    static int[] lookup;
    static int[] table = new int[25];
    static int[] bitMasks = new int[]{1, 2, 4, 8};
    static int charCount;
    static int layoutCount;
    static int gcdCount;

    static {
        lookup = new int[]{2, 2, 4, 0, 1, 8, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0};
        labelCache = new String[100];
    }

    /**
     * Returns a new array of the same length with every byte copied in by ArrayOps.copyBytes, so
     * the caller owns a separate array; an empty source gives an empty array, and a null source
     * fails on source.length and comes back wrapped. Any check other than -52 also sets labelCache
     * to null first.
     */
    static final byte[] copyBytes(byte check, byte[] source) {
        try {
            ++copyCount;
            if(check != -52) {
                labelCache = (String[])null;
            }

            int length = source.length;
            byte[] copy = new byte[length];
            ArrayOps.copyBytes(source, 0, copy, 0, length);
            return copy;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.C(" + check + ',' + (source != null?"{...}":"null") + ')');
        }
    }

    /**
     * Euclid's algorithm: the swap puts the larger value first, then each pass turns the pair into
     * (second, first % second) until second is zero. For 12 and 18 the pairs are 18,12 then 12,6
     * then 6,0, giving 6. A zero second returns first unchanged. A check other than 70 skips the
     * loop and returns 71.
     */
    static final int gcd(int first, byte check, int second) {
        try {
            ++gcdCount;
            if(first < second) {
                int swap = first;
                first = second;
                second = swap;
            }

            if(check != 70) {
                return 71;
            } else {
                while(second != 0) {
                    int remainder = first % second;
                    first = second;
                    second = remainder;
                }

                return first;
            }
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.B(" + first + ',' + check + ',' + second + ')');
        }
    }

    /**
     * Places widget in an area of width by height, using lastWidth and lastHeight as its own size;
     * baseX and baseY are pixel offsets in some modes and fractions in 1/16384 units in others.
     */
    static final void layoutWidget(int width, int height, int check, InterfaceDefinition widget) {
        boolean debug = client.debugFlag;
        try {
            // With client.debugFlag clear, xMode selects one formula. 0 uses baseX as is, 1
            // centres and adds baseX, and 2 measures baseX in from the right edge. 3 uses the
            // fraction width*baseX>>14, 4 centres and adds that fraction, and any other value
            // measures the fraction in from the right. For width 512, baseX 8192 and lastWidth
            // 100, mode 3 gives 256 and mode 4 gives 206 + 256 = 462. With the flag set the breaks
            // are skipped, and later formulas overwrite earlier ones.
            horizontal:
            {
                if(widget.xMode == 0) {
                    widget.x = widget.baseX;
                    if(!debug) {
                        break horizontal;
                    }
                }

                if(widget.xMode != 1) {
                    if(widget.xMode != 2) {
                        if(widget.xMode != 3) {
                            if(widget.xMode != 4) {
                                widget.x = -widget.lastWidth + width - (width * widget.baseX >> 14);
                                if(!debug) {
                                    break horizontal;
                                }
                            }

                            widget.x = (width - widget.lastWidth) / 2 + (width * widget.baseX >> 14);
                            if(!debug) {
                                break horizontal;
                            }
                        }

                        widget.x = width * widget.baseX >> 14;
                        if(!debug) {
                            break horizontal;
                        }
                    }

                    widget.x = -widget.baseX + -widget.lastWidth + width;
                    if(debug) {
                        widget.x = (-widget.lastWidth + width) / 2 + widget.baseX;
                    }
                } else {
                    widget.x = (-widget.lastWidth + width) / 2 + widget.baseX;
                }
            }

            // yMode has the same six cases as xMode, using height, baseY and lastHeight.
            vertical:
            {
                if(widget.yMode != 0) {
                    if(widget.yMode != 1) {
                        if(widget.yMode != 2) {
                            if(widget.yMode != 3) {
                                if(widget.yMode == 4) {
                                    widget.y = (height * widget.baseY >> 14) + (height - widget.lastHeight) / 2;
                                    if(!debug) {
                                        break vertical;
                                    }
                                }

                                widget.y = -widget.lastHeight + (height - (height * widget.baseY >> 14));
                                if(!debug) {
                                    break vertical;
                                }
                            }

                            widget.y = height * widget.baseY >> 14;
                            if(!debug) {
                                break vertical;
                            }
                        }

                        widget.y = height - (widget.lastHeight + widget.baseY);
                        if(!debug) {
                            break vertical;
                        }
                    }

                    widget.y = (height - widget.lastHeight) / 2 + widget.baseY;
                    if(debug) {
                        widget.y = widget.baseY;
                    }
                } else {
                    widget.y = widget.baseY;
                }
            }

            ++layoutCount;
            clamp:
            {
                // Clamping runs only when BitStream.done is set and either the widget's component
                // status is nonzero or its type is 0. A negative y becomes 0, and a y whose bottom
                // passes the area moves up so it ends at height, e.g. height 100, lastHeight 30, y
                // 80 becomes 70.
                if(BitStream.done && (client.getComponentState(widget).status != 0 || widget.type == 0)) {
                    if(widget.y >= 0) {
                        if(widget.y + widget.lastHeight > height) {
                            widget.y = height - widget.lastHeight;
                            if(debug) {
                                widget.y = 0;
                            }
                        }
                    } else {
                        widget.y = 0;
                    }

                    // A negative x becomes 0, and with the debug flag clear the right-edge test is
                    // then skipped, so a widget wider than the area stays at 0.
                    if(widget.x < 0) {
                        widget.x = 0;
                        if(!debug) {
                            break clamp;
                        }
                    }

                    if(width < widget.x + widget.lastWidth) {
                        widget.x = width - widget.lastWidth;
                    }
                }
            }

            // Only check 14988 returns here. Any other value calls showMessage with tile -74 and
            // check -108, which gives that guard a divisor of 102 / 36 = 2, so it does not throw.
            if(check == 14988) {
                return;
            }

            showMessage(103, true, -108, -74, -113);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.A(" + width + ',' + height + ',' + check + ',' + (widget != null?"{...}":"null") + ')');
        }
    }

    /**
     * Scans every index and counts the chars equal to character, e.g. 2 for ',' in "a,b,c". A
     * check of 23 or less first calls gcd with a check other than 70, which only bumps gcdCount
     * and returns 71; that result is dropped. A null text fails on length() and is rethrown
     * wrapped.
     */
    static final int countChar(int check, String text, char character) {
        boolean debug = client.debugFlag;
        try {
            ++charCount;
            if(check <= 23) {
                gcd(-44, (byte)-74, 15);
            }

            int count = 0;
            int length = text.length();

            // with the debug flag set, the first pass runs without checking the bound
            for(int index = 0; (debug && index == 0) || index < length; ++index) {
                if(character == text.charAt(index)) {
                    ++count;
                }
            }

            return count;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.E(" + check + ',' + (text != null?"{...}":"null") + ',' + character + ')');
        }
    }

    /**
     * Draws TResource.tileCache[tile] at x, y through Bzip2State.draw, passing flag along. It
     * returns without drawing when HslTable.isValid rejects the tile, and the check guard runs
     * only after that test.
     */
    static final void showMessage(int x, boolean flag, int check, int tile, int y) {
        try {
            ++drawCalls;
            if(!HslTable.isValid(100, tile)) {
                return;
            }

            // throws ArithmeticException for check values from -41 to 29
            int guard = -94 % ((-6 - check) / 36);
            Bzip2State.draw((byte)120, flag, -1, TResource.tileCache[tile], x, y);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.D(" + x + ',' + flag + ',' + check + ',' + tile + ',' + y + ')');
        }
    }

    /**
     * Sets every static array field and currentWidget to null and leaves the counters as they are.
     * lookup ends up null whatever check is, because it is set to null again unconditionally
     * below.
     */
    public static void clearStatics(byte check) {
        try {
            bitMasks = null;
            if(check != -49) {
                lookup = (int[])null;
            }

            table = null;
            lookup = null;
            labelCache = null;
            currentWidget = null;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mi.F(" + check + ')');
        }
    }
}
