/**
 * Circular doubly linked list around a sentinel head, whose next2 and previous2 point back to
 * itself when the list is empty. cursor holds the position of a walk started by firstNode.
 */
final class NodeList2 {
    static int firstNodeCount;
    static int nextNodeCount;
    static int insertCount;
    private GameUiNode head = new GameUiNode();
    static int sizeCount;
    static int peekCount;
    static int replaceCount;
    static Chat fontCache;
    static InterfaceDefinition textCache = null;
    static int mixCount;
    private GameUiNode cursor;
    static int tailFlag;
    static int drawHintCount;
    static int drawFrameCount;
    static boolean[] flags = new boolean[112];
    static InterfaceDefinition imageCache;
    static Panel panelCache;
    static int clearCount;

    /**
     * Follows next2 links from the sentinel until they come back to it, so an empty list gives 0
     * and three nodes give 3.
     */
    final int size(int guard) {
        boolean debug = client.debugFlag;
        try {
            sizeCount++;
            int count = 0;
            GameUiNode node = head.next2;
            for (;;) {
                // with the debug flag set, the first step is taken before the end check
                if ((!debug || count > 0) && node == head) {
                    break;
                }
                count++;
                node = node.next2;
            }
            // The guard must be 1; any other value sets head to null after counting, which leaves
            // the list without its sentinel.
            if (guard != 1)
                head = null;
            return count;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.A(" + guard + ')'));
        }
    }

    public NodeList2() {
        try {
            // A self-linked sentinel is what lets the empty test node == head work in every other
            // method.
            head.next2 = head;
            head.previous2 = head;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "a.<init>()");
        }
    }

    /**
     * Appends node just before the sentinel, making it the new tail; in an empty list both of its
     * links end up pointing at head. A guard below 10 first calls resetCaches with -72, where (-52
     * + 72) / 55 is 0, so the static caches are nulled and the call throws before the node is
     * added.
     */
    final void addLast(byte guard, GameUiNode node) {
        try {
            if (guard < 10)
                resetCaches((byte) -72);
            // A non-null previous2 marks a node that is still linked, so adding it again moves it
            // to the tail.
            if (node.previous2 != null)
                node.unlink(true);
            node.next2 = head;
            insertCount++;
            // previous2 must take the old tail before the old tail's next2 and head.previous2,
            // reached as node.next2.previous2, are pointed at node.
            node.previous2 = head.previous2;
            node.previous2.next2 = node;
            node.next2.previous2 = node;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.I(" + guard + ',' + (node != null ? "{...}" : "null") + ')'));
        }
    }

    /**
     * Starts a walk and leaves the list as it is: returns the first node, or null when
     * empty, and parks cursor on that node's successor so nextNode can continue the walk.
     */
    final GameUiNode firstNode(int guard) {
        try {
            firstNodeCount++;
            // A guard of -11 or above first advances the walk in progress through nextNode and
            // sets tailFlag; a lower guard skips that.
            if (guard >= -11)
                nextNode((byte) 105);
            GameUiNode node = head.next2;
            if (node == head) {
                cursor = null;
                return null;
            }
            cursor = node.next2;
            return node;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.C(" + guard + ')'));
        }
    }

    /**
     * Returns the node at cursor and advances cursor, giving null once the walk is back at the
     * sentinel. It needs firstNode to have set cursor, because a null cursor fails at
     * node.next2.
     */
    final GameUiNode nextNode(byte guard) {
        try {
            nextNodeCount++;
            // Any guard above -88 also sets the static tailFlag to -71.
            if (guard > -88)
                tailFlag = -71;
            GameUiNode node = cursor;
            if (head == node) {
                cursor = null;
                return null;
            }
            cursor = node.next2;
            return node;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.E(" + guard + ')'));
        }
    }

    /**
     * Removes and returns the first node, or null when the list is empty. Only guard -71 acts; any
     * other guard returns null without touching the list or peekCount, and cursor is never
     * adjusted.
     */
    final GameUiNode pollFirst(byte guard) {
        try {
            if (guard != -71)
                return null;
            GameUiNode node = head.next2;
            peekCount++;
            if (node == head)
                return null;
            node.unlink(true);
            return node;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.H(" + guard + ')'));
        }
    }

    final void clear(byte guard) {
        boolean debug = client.debugFlag;
        try {
            // Unlinks from the front until the sentinel links to itself; with the debug flag set
            // only the first node is removed.
            for (;;) {
                GameUiNode node = head.next2;
                if (head == node) {
                    break;
                }
                node.unlink(true);
                if (debug) {
                    break;
                }
            }
            // Nulling cursor ends any walk begun before the clear, so nextNode has to follow a
            // fresh firstNode.
            cursor = null;
            clearCount++;
            // A guard of -90 or above calls drawProgressBar with a null renderer, which fails at
            // drawCenteredText after the list is already empty; the guard must stay below -90.
            if (guard >= -90)
                drawProgressBar((byte) 12, null, false);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("a.B(").append(guard).append(')').toString());
        }
    }

    public static void resetCaches(byte guard) {
        try {
            fontCache = null;
            textCache = null;
            flags = null;
            panelCache = null;
            imageCache = null;
            // The five caches are nulled first, then (-52 - guard) / 55 is zero for guard -106
            // through 2, so those guards throw after the nulling; guard 22 gives -74 / 55 = -1 and
            // returns normally.
            int guardCheck = 8 / ((-52 - guard) / 55);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.G(" + guard + ')'));
        }
    }

    /**
     * Paints the loading screen, using WindowMetrics.sequence as the width and
     * ScreenMetrics.pendingCount as the height: the loading message, a framed bar filled three
     * pixels per LoadProgress.percent, and the status prefix below it. renderer must be non-null.
     */
    final static void drawProgressBar(byte guard, TextRenderer renderer, boolean drawBackground) {
        try {
            drawFrameCount++;
            if (drawBackground) {
                int height = ScreenMetrics.pendingCount;
                // Scales the background to the full height at a 956:503 ratio and centres it:
                // height 503 gives width 956, and on a 765-wide area x = (765 - 956) / 2 = -95, so
                // the image reaches past both sides.
                int width = 956 * height / 503;
                LoadingScreen.background.drawScaled((WindowMetrics.sequence - width) / 2, 0, width, height);
                TitleScreen.logo.draw(WindowMetrics.sequence / 2 - TitleScreen.logo.width / 2, 18);
            }
            renderer.drawCenteredText((LoadingText.loadingMessage), WindowMetrics.sequence / 2,
                    ScreenMetrics.pendingCount / 2 - 26, 16777215, -1);
            // barY sits 18 above the vertical centre: the outer frame is drawn at barY, a black
            // inner frame 1 pixel in, and the 30-high fill 2 pixels in.
            int barY = ScreenMetrics.pendingCount / 2 - 18;
            // Any guard other than -48 also drops imageCache.
            if (guard != -48)
                imageCache = null;
            Raster.drawRect(WindowMetrics.sequence / 2 - 152, barY, 304, 34, 9179409);
            Raster.drawRect(WindowMetrics.sequence / 2 - 151, barY + 1, 302, 32, 0);
            // The filled and black parts add up to 300 pixels: at 40 percent the fill is 120 wide
            // and the black part starts 120 pixels in and covers 180.
            Raster.fillRect(WindowMetrics.sequence / 2 - 150, barY + 2, LoadProgress.percent * 3, 30, 9179409);
            Raster.fillRect(WindowMetrics.sequence / 2 - 150 + 3 * LoadProgress.percent, barY + 2, 300 - 3 * LoadProgress.percent, 30, 0);
            renderer.drawCenteredText((StatusText.prefix), WindowMetrics.sequence / 2, 4 + ScreenMetrics.pendingCount / 2, 16777215, -1);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.K(" + guard + ',' + (renderer != null ? "{...}" : "null") + ',' + (drawBackground ? "true" : "false") + ')'));
        }
    }

    /**
     * Replaces non-overlapping occurrences of key from left to right, resuming the search after
     * each match; an empty key throws IllegalArgumentException, which the catch wraps.
     */
    static final String replaceAll(String replacement, byte guard, String key, String text) {
        boolean debug = client.debugFlag;
        try {
            replaceCount++;
            int textLength = text.length();
            int keyLength = key.length();
            int replacementLength = replacement.length();
            if (keyLength == 0)
                throw new IllegalArgumentException("Key cannot have zero length");
            // The first pass only sizes the buffer: each match changes the length by delta, so
            // text "a-b-c" with key "-" and replacement "--" gives 5 + 2 × 1 = 7 and the result
            // "a--b--c". When key and replacement are the same length, the count is skipped.
            int capacity = textLength;
            int delta = replacementLength - keyLength;
            if (delta != 0) {
                int from = 0;
                for (;;) {
                    int index = text.indexOf(key, from);
                    if (index <= -1)
                        break;
                    capacity += delta;
                    from = index + keyLength;
                    if (debug)
                        break;
                }
            }
            int from = 0;
            StringBuffer buffer = new StringBuffer(capacity);
            // A guard below 79 also drops the static flags array.
            if (guard < 79) {
                flags = null;
            }
            // With the debug flag set, only the first occurrence is replaced and the rest of text
            // is copied unchanged.
            for (;;) {
                int index = text.indexOf(key, from);
                if (index <= -1)
                    break;
                buffer.append(text.substring(from, index));
                from = index + keyLength;
                buffer.append(replacement);
                if (debug)
                    break;
            }
            buffer.append(text.substring(from));
            return buffer.toString();
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.F(" + (replacement != null ? "{...}" : "null") + ',' + guard + ','
                    + (key != null ? "{...}" : "null") + ',' + (text != null ? "{...}" : "null") + ')'));
        }
    }

    /**
     * Draws the tooltip text only while TooltipState.lastIndex is at least 2,
     * TooltipTimer.tickCount is non-zero or TooltipFlags.dirtyFlag is set. The area drawn is then
     * passed to ArchiveCache.markVisibleEntries.
     */
    final static void drawMessage(byte guard, int y, int x, InterfaceDefinition widget) {
        try {
            drawHintCount++;
            if (TooltipState.lastIndex >= 2 || TooltipTimer.tickCount != 0 || TooltipFlags.dirtyFlag) {
                // Any guard other than -75 calls resetCaches with 22, which nulls the static
                // caches and does not throw, since (-52 - 22) / 55 = -1.
                if (guard != -75) {
                    resetCaches((byte) 22);
                }
                String text = TooltipText.build((byte) -121);
                if (widget != null) {
                    // Guard -75 makes the first argument -75 ^ 0x31 = -124; when no model comes
                    // back, the shared Fonts.owner is used instead.
                    Loadable renderer = widget.getCachedModel(guard ^ 0x31, ModelStore.modelArray);
                    if (renderer == null) {
                        renderer = Fonts.owner;
                    }
                    renderer.drawTextInBox(text, x, y, widget.lastWidth, widget.lastHeight, widget.colour, widget.shadowColour, widget.horizontalAlign, widget.verticalAlign, TextIcons.sprites, TextIconOffsets.offsets, TextBounds.buffers);
                    ArchiveCache.markVisibleEntries(TextBounds.buffers[3], TextBounds.buffers[1], TextBounds.buffers[2], TextBounds.buffers[0], false);
                } else {
                    // Without a widget, the text is drawn 4 right of and 15 below the given point,
                    // and the same x + 4 and a height of 15 go to markVisibleEntries.
                    int width = Fonts.owner.drawText(text, x + 4, y + 15, 16777215, 0, TextIcons.sprites, TextIconOffsets.offsets) + Fonts.owner.getTextWidth(text);
                    ArchiveCache.markVisibleEntries(15, y, width, x + 4, false);
                }
            }
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.J(" + guard + ',' + y + ',' + x + ','
                    + (widget != null ? "{...}" : "null") + ')'));
        }
    }

    /**
     * After swapping widthA and widthB when swap is odd, picks by the low two bits of mode: 0
     * gives valueB, 1 gives 8 - widthA - valueA, 2 gives 8 - widthB - valueB, and 3 gives valueA.
     * For example, valueA 2, widthA 3 and mode 1 give 3.
     */
    final static int selectOperand(int valueA, int widthA, int guard, int swap, int widthB, int mode, int valueB) {
        try {
            if (~(swap & 0x1) == -2) {
                int temp = widthA;
                widthA = widthB;
                widthB = temp;
            }
            mode &= 0x3;
            // (guard - 17) / 63 is zero for guard -45 through 79, so those guards throw before any
            // value is returned; guard 80 gives 63 / 63 = 1.
            int guardCheck = (-85 / ((guard - 17) / 63));
            mixCount++;
            if (~mode == -1)
                return valueB;
            if (mode == 1)
                return -widthA - (-1 - -valueA) + 7;
            if (mode == 2)
                return (1 + -widthB + -valueB + 7);
            return valueA;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("a.D(" + valueA + ',' + widthA + ',' + guard + ',' + swap + ','
                    + widthB + ',' + mode + ',' + valueB + ')'));
        }
    }
}
