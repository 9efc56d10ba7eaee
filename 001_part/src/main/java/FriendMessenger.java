/**
 * Writes player-directed requests into the shared outgoing buffer, loads linked assets from two
 * archives, and steps a two-phase menu click check. sendToFriends matches a name against the
 * listed players, ignoring case, and writes one packet chosen by action into
 * ViewportManager.sceneCache. updateMenuState compares markers and pointer positions kept in other
 * classes' statics and calls MenuActionHandler.handleMenuAction on a match. Each static method
 * rethrows a RuntimeException through PacketBuffer.wrapException with its arguments in the
 * message.
 */
final class FriendMessenger {

    byte[] outputBuffer;
    static int clearCount;
    static int assignCount;
    static int sendCount;
    static int linkCount;
    int headerLength;
    static int menuCount;
    int readOffset;
    int blockSize;
    static LruCache bufferCache = new LruCache(16);
    /**
     * Two-element array; clearBuffers nulls it together with bufferCache.
     */
    static int[] tempBuffer = new int[2];
    static int resetCount;
    int chunkLength;
    static int stateCount;
    int writeOffset;
    byte[] dataBuffer;
    int chunkCount;
    static int lastIndex = -1;
    static int[] lookupTable;
    int chunkIndex;
    static int menuUpdateCount;
    static int flushCount;
    static int friendCount;
    static int compareCount;

    static final void sendToFriends(int action, boolean force, String text) {
        boolean DEBUG = client.debugFlag;
        try {
            friendCount++;
            // The text goes to a name key and back to a display name, so matching and the failure
            // message both use that form rather than the raw input.
            String lookup = NameFormatter.fromKey(GameHost.toNameKey(text, (byte) 56), -30311);
            // Starting from force means a true force suppresses the failure message even when
            // nobody matches.
            boolean sent = force;
            // with the debug flag set, the loop runs its body once before checking its bound
            int idx = 0;
            // Walks the first SceneRenderer7.baseCount entries of PlayerSlots.indices, each a slot
            // in PlayerList.players. Empty slots and nameless players are passed over. With the
            // debug flag clear, the first match ends the loop.
            for (boolean bodyFirst = DEBUG; bodyFirst || SceneRenderer7.baseCount > idx; bodyFirst = false) {
                Player p = PlayerList.players[PlayerSlots.indices[idx]];
                if (p != null && p.displayName != null &&
                        (p.displayName.equalsIgnoreCase(lookup))) {
                    // A match counts as sent even for action values (other than 1 and 4 to 7) that
                    // write nothing.
                    sent = true;
                    if (action != 1) {
                        // Action 4 writes 161, the slot index as a short, then a complemented zero
                        // byte. Action 5 writes 92 with the index via writeSmart. Action 6 writes
                        // 30 with the index via writeShortPair.
                        if (action == 4) {
                            SceneCacheReset.resetCount++;
                            ViewportManager.sceneCache.writeByte(161, -136478397);
                            ((PacketBuffer) ViewportManager.sceneCache).writeShort(PlayerSlots.indices[idx], 4334);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-115, 0);
                            if (!DEBUG) {
                                break;
                            }
                        }
                        if (action == 5) {
                            ViewportManager.sceneCache.writeByte(92, -136478397);
                            SceneUtil.moveCalls++;
                            ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, PlayerSlots.indices[idx]);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-58, 0);
                            if (!DEBUG) {
                                break;
                            }
                        }
                        if (action == 6) {
                            ViewportManager.sceneCache.writeByte(30, -136478397);
                            ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(82, PlayerSlots.indices[idx]);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-69, 0);
                            ActionCounters.optionSixCount++;
                            if (!DEBUG) {
                                break;
                            }
                        }
                        if (action != 7) {
                            break;
                        }
                        // Action 7 writes 250, then the complemented zero before the short index,
                        // the reverse of action 4's order.
                        ViewportManager.sceneCache.writeByte(250, -136478397);
                        UiRenderer.spareCounter++;
                        ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-55, 0);
                        ((PacketBuffer) ViewportManager.sceneCache).writeShort(PlayerSlots.indices[idx], 4334);
                        if (!DEBUG) {
                            break;
                        }
                    }
                    // Only action 1 gets here: it writes 5, the index via writeShortOffset, and a
                    // plain zero byte.
                    Projectile.tickCount++;
                    ViewportManager.sceneCache.writeByte(5, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, PlayerSlots.indices[idx]);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte(0, (byte) 110);
                    if (!DEBUG) {
                        break;
                    }
                }
                idx++;
            }
            // No match and force false shows ImageCache2.errorPrefix followed by the looked-up
            // name.
            if (!sent) {
                FrameDefinition.showMessage(0, "", true,
                        "" + ImageCache2.errorPrefix + lookup);
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "oc.C(" + action + ',' + force + ','
                    + (text != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Loads the linked assets from the two archives into their static slots.
     */
    static final void assignLinkedObjects(int index, ArchiveCache archive, ArchiveCache fallback) {
        try {
            assignCount++;
            // All three loads read from fallback and archive with an id from another class's
            // static. Only Ui.linkedObject uses the caller's index; the other two pass 0.
            SpriteLoader2.loader = FontLoader.load(fallback, SymbolTable.pendingCount, archive, 0, -93);
            // The same object is also kept in SceneController.pendingQueue. If it is not a
            // SpriteDrawer2, the cast's ClassCastException is rethrown wrapped.
            SceneController.pendingQueue = (SpriteDrawer2) SpriteLoader2.loader;
            Ui.linkedObject = FontLoader.load(fallback, WorldRenderer.applyCount, archive, index, 67);
            PathTask.owner = FontLoader.load(fallback, AssetIds.unusedLimit, archive, 0, 118);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "oc.D(" + index + ',' + (archive != null ? "{...}" : "null")
                    + ',' + (fallback != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Stores the current marker and dispatches a menu action once it is seen again unchanged.
     */
    static final void updateMenuState(int mode) {
        boolean DEBUG = client.debugFlag;
        try {
            menuUpdateCount++;
            dispatch: {
                // ~clickPhase != -3 means clickPhase is not 2. Here, a marker and pointer position
                // already equal to the reset values dispatch at once. Otherwise the current values
                // are saved and the phase becomes 2.
                if (~IntNode.clickPhase != -3) {
                    if (~LocalObj.markerValue == ~SpriteLoader3.resetMarker
                            && PointerState.position == BufferTables.flushIndex) {
                        IntNode.clickPhase = 0;
                        // The entry at ItemStack.lastIndex - 1 runs, unless ModelCache.disabled is
                        // set, key 81 is held and lastIndex is above 2, when lastIndex - 2 runs
                        // instead. Here ~lastIndex >= -3 means lastIndex <= 2.
                        if (!ModelCache.disabled || !KeyState.pressed[81] || ~ItemStack.lastIndex >= -3) {
                            MenuActionHandler.handleMenuAction((byte) -3, ItemStack.lastIndex - 1);
                            if (!DEBUG) {
                                break dispatch;
                            }
                        }
                        MenuActionHandler.handleMenuAction((byte) -3, -2 + ItemStack.lastIndex);
                        if (!DEBUG) {
                            break dispatch;
                        }
                    }
                    PositionedDrawable.staticCounter = BufferTables.flushIndex;
                    ArchiveStore2.savedMarker = LocalObj.markerValue;
                    IntNode.clickPhase = 2;
                    if (!DEBUG) {
                        break dispatch;
                    }
                }
                // In phase 2, the saved marker and saved position are checked against the reset
                // marker and current position. A match resets the phase to 0 and dispatches with
                // the same index rule; otherwise the phase stays 2.
                if (~ArchiveStore2.savedMarker == ~SpriteLoader3.resetMarker
                        && ~PointerState.position == ~PositionedDrawable.staticCounter) {
                    IntNode.clickPhase = 0;
                    if (!ModelCache.disabled || !KeyState.pressed[81] || ItemStack.lastIndex <= 2) {
                        MenuActionHandler.handleMenuAction((byte) -3, -1 + ItemStack.lastIndex);
                        if (DEBUG) {
                            MenuActionHandler.handleMenuAction((byte) -3, ItemStack.lastIndex - 2);
                        }
                    } else {
                        MenuActionHandler.handleMenuAction((byte) -3, ItemStack.lastIndex - 2);
                    }
                }
            }
            if (mode == 16) {
                return;
            }
            updateMenuState(23);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "oc.A(" + mode + ')');
        }
    }

    /**
     * Returns 1 for any positive a. Otherwise it returns -1 when b < ~a, that is b < -a - 1, and 0
     * in every other case. Example: a = -5 gives ~a = 4, so b = 3 returns -1 and b = 4 returns 0.
     */
    static final int compareInts(int a, int b) {
        try {
            compareCount++;
            if (a > 0) {
                return 1;
            }
            if (b < ~a) {
                return -1;
            }
            return 0;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "oc.E(" + a + ',' + b + ')');
        }
    }

    /**
     * bufferCache and tempBuffer are always released; lookupTable only when b is 9.
     */
    public static void clearBuffers(byte b) {
        try {
            bufferCache = null;
            tempBuffer = null;
            if (b != 9) {
                return;
            }
            lookupTable = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "oc.B(" + b + ')');
        }
    }

    public FriendMessenger() {
    }

}
