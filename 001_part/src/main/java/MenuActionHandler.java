/**
 * Dispatches a chosen menu entry to its action. Most branches queue an outgoing packet on
 * ViewportManager.sceneCache. Others only change local selection or component state. Instances also
 * hold eight coordinates that buildPacket scales and draws.
 */
final class MenuActionHandler extends Stream2 {
    static     int pendingState = 0;
    static     boolean selectionActive = false;
    /**
     * The eight int coordinates below are set only by the constructor and read only by
     * buildPacket, which scales each one by one of its two factors. setDelay can overwrite scaleY
     * with 70 before a draw.
     */
    private     int sceneX;
    private     int scaleY;
    private     int baseX;
    private     int localX;
    private     int offsetX;
    private     int offsetY;
    private     int localY;
    private     int scaleX;
    /**
     * A table of 14 FrameSet slots, created along with the class; clearState drops the reference.
     */
    static  FrameSet[] slots = new FrameSet[14];
    /**
     * Counts every process call, including calls that return at once because trigger is zero.
     */
    static     int bCallCount;
    /**
     * Counts every setDelay call, including calls that return at once because guard is -1.
     */
    static     int cCallCount;
    /**
     * Message text kept as a static; clearState sets it to null along with pendingMenu and slots.
     */
    static     String ignoreSelfMessage = "You can't add yourself to your own ignore list.";
    static     int frameCounter = 0;
    static     int spareCounter = 0;
    /**
     * Set back to null by each handleMenuAction call whose key is not -3 and that gets past the
     * index check, and also by clearState.
     */
    static     MenuEntry pendingMenu;
    static  int lastAction = 0;
    /**
     * Incremented at the start of every handleMenuAction call, before the negative-index check, so
     * calls with no chosen entry are counted too.
     */
    static     int dispatchCount;
    /**
     * Counts buildPacket calls. The increment runs before the divisor check, so calls that then
     * throw are counted too.
     */
    static     int actionTotal;
    /**
     * Counts action 13 dispatches only.
     */
    static     int actionCount13;

    /**
     * Reads one menu slot from four parallel arrays, folds action types of 2000 and above down by
     * 2000, then runs the branch whose equality test matches. Each action value is tested once, so
     * at most one branch acts per call. Most branches write a leading value and then their fields
     * to sceneCache, and the field order is the packet layout. After the branches come a shared
     * tail that applies a pending component and refreshes dirty state. Actions 47 and 26 return
     * before that tail. A RuntimeException is wrapped with the key and index.
     */
    static final void handleMenuAction(byte key, int menuIndex) {
        // Read once so every branch sees the same value. When true, several labeled blocks and if
        // statements fall through into extra steps, such as opening a menu, selecting an entry or
        // also sending the examine packet.
        boolean bool = client.debugFlag;
        try {
            dispatchCount++;
            // A negative index means no entry was chosen. Returning here skips every branch, the
            // pendingMenu reset and the trailing component steps.
            if (menuIndex < 0) {
                return;
            }
            // The slot's data is spread over parallel arrays indexed by menuIndex: two ints that
            // most branches use as coordinates or a component pair, the action type, and a packed
            // long.
            int argB = MenuLinkTable.linkBuffer[menuIndex];
            final int argC = MenuBuffers.tempBuffer[menuIndex];
            int actionType = MenuBuffers.shortBuffer[menuIndex];
            long actionCount = MenuEntryState.packedArgs[menuIndex];
            // actions offset by 2000 are handled as their base action
            if (actionType >= 2000) {
                // Only one subtraction is made, so 2013 becomes 13, while 4013 becomes 2013 and
                // then matches no branch.
                actionType -= 2000;
            }
            // hash is the low 32 bits of the packed long. Actions 1004, 13, 59, 42, 9, 31 and 34
            // also send the high 32 bits: a long shift uses only the low six bits of its count,
            // and each of their large counts reduces to 32. The & 0x7fffffff then clears the sign
            // bit. For example, a packed 0x0000000500000003 gives hash 3 and a high part of 5.
            int hash = (int) actionCount;
            // Player-targeted form. Nothing is sent or reset unless PlayerRegistry has an entry at
            // slot hash. When it does, the same four-field reset used by the other target and
            // movement branches runs, and the packet carries flag 82 as 0 or 1 plus the slot.
            if (actionType == 6) {
                if (PlayerRegistry.entries[hash] != null) {
                    InputIdleState.unusedCounter = 0;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    SizeLimits.sizeLimit++;
                    PendingState.pending = 2;
                    FlagState.flagBits = FlushState.flushIndex;
                    // With key -3, key - 136478394 is -136478397, the literal most branches pass
                    // here. key ^ 0x8227ebe gives the same value, and key + 4337 and key ^
                    // 0xffffef13 both give 4334. These key-derived arguments match the literal
                    // ones only for that key.
                    ViewportManager.sceneCache.writeByte(196, key - 136478394);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(14819, (!InputFlags.flags[82]) ? 0 : 1);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                }
            }
            // Actor-targeted form: the same shape as the player branches, but the check is against
            // ActorRegistry.actors[hash], so an empty actor slot sends nothing.
            if (actionType == 41) {
                if (ActorRegistry.actors[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    FlagState.flagBits = FlushState.flushIndex;
                    InputIdleState.unusedCounter = 0;
                    SpareState.spareCount++;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(136, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeNegByte((InputFlags.flags[82] ? 1 : 0), true);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(93, hash);
                }
            }
            // Action 33 has no target check and leaves the four reset fields untouched. It sends
            // pendingMode, argC, activePlane and argB, in that order.
            if (actionType == 33) {
                ComputeStats.computeCount++;
                ViewportManager.sceneCache.writeByte(91, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(-1234590152, ModeState.pendingMode);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(PlaneState.activePlane, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argB);
            }
            // Item-style action. After the packet, state 0, the component for argC and alphaLevel
            // argB are stored. A non-null component with state 0 is applied by the final step of
            // this method, so every branch that ends with these three lines makes its component
            // take effect on the same call.
            if (actionType == 43) {
                DirtyState.pendingCount++;
                ViewportManager.sceneCache.writeByte(43, key ^ 0x8227ebe);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(103, argB);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            if (actionType == 20) {
                if (PlayerRegistry.entries[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    Viewport.moveCalls++;
                    InputIdleState.unusedCounter = 0;
                    FlagState.flagBits = FlushState.flushIndex;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(92, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-30, (!InputFlags.flags[82]) ? 0 : 1);
                }
            }
            // Action 39 sends argB, hash, then argC. The useCount increment between writes adds
            // nothing to the buffer. With key -3, key ^ 0x25e2 is -9697, the literal that action
            // 58 passes to writeInt.
            if (actionType == 39) {
                ViewportManager.sceneCache.writeByte(192, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(66, hash);
                UseState.useCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeInt(argC, key ^ 0x25e2);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 25 sends argC, argB and hash, then records the component like the other
            // item-style branches.
            if (actionType == 25) {
                ChatStats.chatCount++;
                ViewportManager.sceneCache.writeByte(19, key ^ 0x8227ebe);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Player-targeted action 30. Its second field write passes key + 4337, which is 4334
            // only for key -3.
            if (actionType == 30) {
                if (PlayerRegistry.entries[hash] != null) {
                    InputIdleState.unusedCounter = 0;
                    FlagState.flagBits = FlushState.flushIndex;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    FrameStats.frameCount++;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(250, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-43, (InputFlags.flags[82]) ? 1 : 0);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, key + 4337);
                }
            }
            // Action 57 writes its leading value before bumping zoomCount. It then sends argB,
            // argC and hash, and records the component.
            if (actionType == 57) {
                ViewportManager.sceneCache.writeByte(13, -136478397);
                ZoomState.zoomCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argB, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Player-targeted action 28. Unlike actions 6 and 30, it sends the slot first and the
            // flag 82 value last.
            if (actionType == 28) {
                if (PlayerRegistry.entries[hash] != null) {
                    LoadStats.loadCount++;
                    InputIdleState.unusedCounter = 0;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    FlagState.flagBits = FlushState.flushIndex;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(184, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(101, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte(((InputFlags.flags[82]) ? 1 : 0), (byte) 122);
                }
            }
            // Action 7: hash 0 only selects the entry, with no packet. hash 1 goes through the
            // labeled block. Any other hash does nothing here.
            if (actionType == 7) {
                if (hash == 0) {
                    EntrySelector.selectEntry(SpareState.menuContext, argB, argC);
                } else if (hash == 1) {
                    // Outcomes for hash 1. With debugFlag false, the condition below chooses
                    // between the long write sequence and openMenu. With it true, the writes, when
                    // chosen, are followed by openMenu and then selectEntry.
                    handled:
                    {
                        // This condition is false only when remaining is positive and flags 82 and
                        // 81 are both set. For example, remaining 0 always takes the write path.
                        if (RemainingState.remaining <= 0 || !InputFlags.flags[82] || !InputFlags.flags[81]) {
                            // This branch writes no opcode. The writes below go to sceneCache
                            // straight after applyViewport, so their order relative to that call
                            // must be kept.
                            Viewport.applyViewport(5, argB, argC, 1);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(FlushStats.flushCount, (byte) -16);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(SerialState.serial, (byte) -38);
                            ((PacketBuffer) ViewportManager.sceneCache).writeShort((int) ServerInfo.serverId, key ^ 0xffffef13);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(57, (byte) 127);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(ClipState.clipMask, (byte) -119);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(HitStats.hitCount, (byte) 108);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(89, (byte) 116);
                            ((PacketBuffer) ViewportManager.sceneCache).writeShort(((MovingEntity) EntityHost.hostEntity).worldY, key + 4337);
                            ((PacketBuffer) ViewportManager.sceneCache).writeShort(((MovingEntity) EntityHost.hostEntity).worldX, 4334);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(UnusedStats.unusedCount, (byte) 119);
                            ((PacketBuffer) ViewportManager.sceneCache).writeByte(63, (byte) -91);
                            // Without debugFlag the block ends here, so openMenu is not reached
                            // after the writes.
                            if (!bool) {
                                break handled;
                            }
                        }
                        // The x - -y form adds, so the menu opens at argC + clipOriginX and argB +
                        // lastMode. With key -3, key ^ 0xffffffc8 is 53.
                        MenuOpener.openMenu(key ^ 0xffffffc8, ClipState.clipOriginX - -argC, ModeTracker.lastMode - -argB, SpareState.menuContext);
                        if (bool) {
                            EntrySelector.selectEntry(SpareState.menuContext, argB, argC);
                        }
                    }
                }
            }
            // Action 1004 sends the high half of the packed long, argB + lastMode, flag 82 and
            // argC + clipOriginX. It has no registry check.
            if (actionType == 1004) {
                AlphaState.alphaStep = SourceKeys.sourceKey;
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                PlayerRegistry.resolveCount++;
                FlagState.flagBits = FlushState.flushIndex;
                ViewportManager.sceneCache.writeByte(194, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(50, ((int) (actionCount >>> -658919328)) & 0x7fffffff);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argB + ModeTracker.lastMode, key + 4337);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(key ^ 0x5e, (InputFlags.flags[82]) ? 1 : 0);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argC - -ClipState.clipOriginX);
            }
            // Action 46 sends pendingMode, activePlane, hash, argB and argC, then records argC's
            // component.
            if (actionType == 46) {
                ViewportManager.sceneCache.writeByte(188, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, ModeState.pendingMode);
                ItemUseStats.useCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, PlaneState.activePlane);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key + 116, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 1002 handles large stacks. If the component at argC exists and its stack at
            // argB is at least 100000, the exact count and the definition name for hash go to the
            // message log instead of the examine packet. With debugFlag, both happen. For example,
            // a stack of 250000 shows "250000 x " followed by the name.
            if (actionType == 1002) {
                InterfaceDefinition entry = ObjectCache.getObject(8931, argC);
                if (entry != null && entry.stackSizes[argB] >= 100000) {
                    MessageLog.showMessage(
                            0,
                            "",
                            true,
                            (entry.stackSizes[argB])
                                    + " x "
                                    + DefinitionLoader.loadDefinition(hash, 0).name);
                    if (bool) {
                        FlagState.examineCount++;
                        ViewportManager.sceneCache.writeByte(236, key - 136478394);
                        ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, key ^ 0xffffef13);
                    }
                } else {
                    FlagState.examineCount++;
                    ViewportManager.sceneCache.writeByte(236, key - 136478394);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, key ^ 0xffffef13);
                }

                // Runs after either path, so the component is recorded whether a message or a
                // packet was produced.
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 29 sends two world coordinates, argB + lastMode and argC + clipOriginX,
            // around flag 82, then hash.
            if (actionType == 29) {
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                ModeStats.modeCount++;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                ViewportManager.sceneCache.writeByte(189, key ^ 0x8227ebe);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(87, argB + ModeTracker.lastMode);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(14819, (!InputFlags.flags[82]) ? 0 : 1);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argC - -ClipState.clipOriginX);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(77, hash);
            }
            // Reached by every call that gets past the index check, including actions 47 and 26,
            // which return later. Only key -3 keeps pendingMenu.
            if (key != -3) {
                pendingMenu = null;
            }
            // Both values hand the coordinates, this slot's menu text and hash to ActorConfig. The
            // text array is read only here.
            if (actionType == 16 || actionType == 1007) {
                ActorConfig.handleMenuAction(argB, MenuTexts.texts[menuIndex], argC, -25002, hash);
            }
            // Player-targeted action 58. It sends activePlane, the slot, pendingMode and flag 82,
            // in that order.
            if (actionType == 58) {
                if (PlayerRegistry.entries[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    FlagState.flagBits = FlushState.flushIndex;
                    MessageStats.messageCount++;
                    InputIdleState.unusedCounter = 0;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(176, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(PlaneState.activePlane, 4334);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeInt(ModeState.pendingMode, -9697);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(key - 71, (InputFlags.flags[82]) ? 1 : 0);
                }
            }
            // Action 13 sends the high half of the packed long, then argB + lastMode, flag 82 and
            // argC + clipOriginX.
            if (actionType == 13) {
                PendingState.pending = 2;
                actionCount13++;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                InputIdleState.unusedCounter = 0;
                FlagState.flagBits = FlushState.flushIndex;
                ViewportManager.sceneCache.writeByte(76, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(105, ((int) (actionCount >>> -1627559584)) & 0x7fffffff);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argB + ModeTracker.lastMode, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeByte(((!InputFlags.flags[82]) ? 0 : 1), (byte) -128);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argC - -ClipState.clipOriginX, 4334);
            }
            // With key -3, key + 8934 is 8931, the literal the other branches pass to getObject.
            if (actionType == 17) {
                MiscStats.unusedCount++;
                ViewportManager.sceneCache.writeByte(183, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeInt(argC, -9697);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(118, argB);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(key + 8934, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Actor-targeted action 49. It writes flag 82 before the slot.
            if (actionType == 49) {
                if (ActorRegistry.actors[hash] != null) {
                    FlagState.flagBits = FlushState.flushIndex;
                    InputIdleState.unusedCounter = 0;
                    EntrySelector.selectionCount++;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(109, key ^ 0x8227ebe);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(key - 80, (((!InputFlags.flags[82]) ? 0 : 1)));
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                }
            }
            // Actor-targeted action 23 sends instanceCount, drawCount and actionSlot. Action 26
            // stores argC, argB and hash in those fields, so this sends the last item that action
            // 26 chose. Actions 5, 9, 40 and 50 read the same three fields.
            if (actionType == 23) {
                if (ActorRegistry.actors[hash] != null) {
                    InputIdleState.unusedCounter = 0;
                    FlagState.flagBits = FlushState.flushIndex;
                    DrawStats.drawCount++;
                    PendingState.pending = 2;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    ViewportManager.sceneCache.writeByte(66, key - 136478394);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82]) ? 1 : 0, (byte) 112);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(-1234590152, InstanceState.instanceCount);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(122, DrawState.drawCount);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(SlotState.actionSlot, 4334);
                }
            }
            // Action 59 sends flag 82, argB + lastMode, activePlane, the high half of the packed
            // long, argC + clipOriginX and pendingMode.
            if (actionType == 59) {
                IdleStats.unusedCount++;
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                ViewportManager.sceneCache.writeByte(48, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeNegByte((!InputFlags.flags[82] ? 0 : 1), true);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key + 93, ModeTracker.lastMode + argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(key ^ 0xffffff7d, PlaneState.activePlane);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, ((int) (actionCount >>> 1511471840)) & 0x7fffffff);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key ^ 0xffffff8c, argC + ClipState.clipOriginX);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, ModeState.pendingMode);
            }
            // Action 21 sends argC + clipOriginX, hash, flag 82 and argB + lastMode.
            if (actionType == 21) {
                InputIdleState.unusedCounter = 0;
                FlagState.flagBits = FlushState.flushIndex;
                PendingState.pending = 2;
                TickStats.tickCount++;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                ViewportManager.sceneCache.writeByte(25, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(ClipState.clipOriginX + argC, key ^ 0xffffef13);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82] ? 1 : 0), (byte) 113);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argB + ModeTracker.lastMode, key ^ 0xffffef13);
            }
            // Action 5 combines the stored action-26 selection (instanceCount, actionSlot,
            // drawCount) with hash and both world coordinates.
            if (actionType == 5) {
                ArchiveStats.archiveCount++;
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                PendingState.pending = 2;
                ViewportManager.sceneCache.writeByte(246, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, InstanceState.instanceCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argC + ClipState.clipOriginX, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, SlotState.actionSlot);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key ^ 0xffffffa3, DrawState.drawCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeNegByte((InputFlags.flags[82] ? 1 : 0), true);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(40, ModeTracker.lastMode + argB);
            }
            // Action 1 sends argB + lastMode, flag 82, hash and argC + clipOriginX.
            if (actionType == 1) {
                FlagState.flagBits = FlushState.flushIndex;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                ViewportManager.sceneCache.writeByte(11, -136478397);
                InstanceStats.instanceCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argB - -ModeTracker.lastMode, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(14819, ((!InputFlags.flags[82]) ? 0 : 1));
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, ClipState.clipOriginX + argC);
            }
            // Action 19 only calls flushArchive and writes nothing here. With key -3 its argument
            // is -96.
            if (actionType == 19) {
                ArchiveFlusher.flushArchive(key - 93);
            }
            // Action 47 looks up the child component by argB and argC. A null child does nothing.
            // Either way the method returns at the end of this branch, so the trailing component
            // and refresh steps do not run.
            if (actionType == 47) {
                InterfaceDefinition entry = ChildLookup.getChild(argB, (byte) -104, argC);
                if (entry != null) {
                    // The state refresh runs before the component's clock is read.
                    StateRefresher.refreshState(key + 82);
                    Clock state = client.getComponentState(entry);
                    // dispatchAction receives the clock's current time and base time, the
                    // component's two cursor values and the argB and argC pair.
                    EntityHost.dispatchAction(state.getTime((byte) -18), entry.selectedCursor, argB, entry.targetCursor, (byte) 51, state.baseTime, argC);
                    // Cleared so that a component selected earlier by action 26 is not applied by
                    // a later call's tail.
                    DisplayNames.tickCount = 0;
                    DisplayState.displayName = DisplayNames.getDisplayName(entry, 113);
                    // An unloaded component sets the target name from targetName wrapped in colour
                    // tags. A loaded one uses optionBase. With debugFlag both assignments run, so
                    // optionBase wins.
                    labelSet:
                    {
                        if (!entry.loaded) {
                            Animation.targetName = "<col=00ff00>" + entry.targetName + "<col=ffffff>";
                            if (!bool) {
                                break labelSet;
                            }
                        }
                        Animation.targetName = entry.optionBase + "<col=ffffff>";
                    }
                    // getDisplayName can leave the name null, and it is then replaced with the
                    // text "Null".
                    if (DisplayState.displayName == null) {
                        DisplayState.displayName = "Null";
                    }
                }
                return;
            }
            // Player-targeted action 15. It sends the slot, then flag 82 through
            // writeByteComplement.
            if (actionType == 15) {
                if (PlayerRegistry.entries[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    FlagState.flagBits = FlushState.flushIndex;
                    PendingState.pending = 2;
                    InputIdleState.unusedCounter = 0;
                    ResetStats.resetCount++;
                    ViewportManager.sceneCache.writeByte(161, key - 136478394);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-124, (!InputFlags.flags[82]) ? 0 : 1);
                }
            }
            // Action 11 sends argB, argC and hash, then records argC's component.
            if (actionType == 11) {
                ViewportManager.sceneCache.writeByte(174, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB);
                ItemStats.actionCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(-1234590152, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 1005 always sends the examine packet for hash. It is the same packet that
            // action 1002 sends for small stacks, and it bumps the same counter.
            if (actionType == 1005) {
                FlagState.examineCount++;
                FlagState.flagBits = FlushState.flushIndex;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                PendingState.pending = 2;
                InputIdleState.unusedCounter = 0;
                ViewportManager.sceneCache.writeByte(236, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
            }
            // Action 42 sends argB + lastMode, the high half of the packed long, argC +
            // clipOriginX and flag 82.
            if (actionType == 42) {
                ShapeRenderer.actionCount++;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                PendingState.pending = 2;
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                ViewportManager.sceneCache.writeByte(82, key - 136478394);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB + ModeTracker.lastMode);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, ((int) (actionCount >>> 1723058336)) & 0x7fffffff);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key ^ 0xffffff83, argC - -ClipState.clipOriginX);
                ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82] ? 1 : 0), (byte) -113);
            }
            // Action 12: hash 0 marks pendingSelect and selects the entry without a packet. hash 1
            // sends activePlane, both world coordinates and pendingMode, and with debugFlag it
            // also selects.
            if (actionType == 12) {
                if (hash == 0) {
                    SelectState.pendingSelect = 1;
                    EntrySelector.selectEntry(SpareState.menuContext, argB, argC);
                } else if (hash == 1) {
                    ClickStats.clickCount++;
                    ViewportManager.sceneCache.writeByte(206, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, PlaneState.activePlane);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB + ModeTracker.lastMode);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShort(argC + ClipState.clipOriginX, 4334);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(-1234590152, ModeState.pendingMode);
                    if (bool) {
                        SelectState.pendingSelect = 1;
                        EntrySelector.selectEntry(SpareState.menuContext, argB, argC);
                    }
                }
            }
            // Action 9 sends the stored action-26 selection, argC + clipOriginX, flag 82, the high
            // half of the packed long, then argB + lastMode.
            if (actionType == 9) {
                FlagState.flagBits = FlushState.flushIndex;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                PendingState.pending = 2;
                HitTracker.hitCount++;
                InputIdleState.unusedCounter = 0;
                ViewportManager.sceneCache.writeByte(100, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, DrawState.drawCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(SlotState.actionSlot, key ^ 0xffffef13);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, InstanceState.instanceCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, ClipState.clipOriginX + argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeNegByte((InputFlags.flags[82] ? 1 : 0), true);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(85, 0x7fffffff & ((int) (actionCount >>> 2015975392)));
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(ModeTracker.lastMode + argB, 4334);
            }
            // Action 35 sends argC. When the component's first value index starts with 5, it flips
            // the named parameter as 1 - value, so 0 becomes 1 and 1 becomes 0, and then applies
            // it.
            if (actionType == 35) {
                FrameTracker.frameCount++;
                ViewportManager.sceneCache.writeByte(125, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, argC);
                InterfaceDefinition entry = ObjectCache.getObject(key + 8934, argC);
                // The first value index is read only after the null check on valueIndexes. Its
                // second element is the parameter index.
                if (entry.valueIndexes != null && entry.valueIndexes[0][0] == 5) {
                    int paramIndex = entry.valueIndexes[0][1];
                    ObjectParams.values[paramIndex] = -ObjectParams.values[paramIndex] + 1;
                    ParamApplier.applyObjectParam(paramIndex, (byte) 63);
                }
            }
            // With key -3, key ^ 0x499659c5 is -1234590152, the literal that other writeIntChecked
            // calls pass.
            if (actionType == 37) {
                ViewportManager.sceneCache.writeByte(117, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(key ^ 0x499659c5, argC);
                ArchiveFlusher.useCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 31 sends both world coordinates, the high half of the packed long and flag
            // 82.
            if (actionType == 31) {
                PendingState.pending = 2;
                InputIdleState.unusedCounter = 0;
                IdleTracker.idleCounter++;
                FlagState.flagBits = FlushState.flushIndex;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                ViewportManager.sceneCache.writeByte(219, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, ClipState.clipOriginX + argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, ModeTracker.lastMode + argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(127, ((int) (actionCount >>> -789395296)) & 0x7fffffff);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-75, ((!InputFlags.flags[82]) ? 0 : 1));
            }
            // Action 50 sends hash, argC and argB, then the stored action-26 selection, and
            // records argC's component.
            if (actionType == 50) {
                ActionStats.actionCount++;
                ViewportManager.sceneCache.writeByte(237, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(68, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(57, DrawState.drawCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, InstanceState.instanceCount);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(SlotState.actionSlot, 4334);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 18 acts only while textCache is empty. It refreshes the world slot, caches
            // the child at argB and argC, and applies it, so later action-18 calls are ignored
            // until textCache is cleared.
            if (actionType == 18) {
                if (InputFlags.textCache == null) {
                    WorldSlots.refreshWorldSlot(key - 116, argB, argC);
                    InputFlags.textCache = ChildLookup.getChild(argB, (byte) 56, argC);
                    ComponentApplier.applyComponent((byte) 31, InputFlags.textCache);
                }
            }
            // Actor-targeted action 24. It sends flag 82, then the slot.
            if (actionType == 24) {
                if (ActorRegistry.actors[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    ClickTracker.clickCount++;
                    PendingState.pending = 2;
                    FlagState.flagBits = FlushState.flushIndex;
                    InputIdleState.unusedCounter = 0;
                    ViewportManager.sceneCache.writeByte(37, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(key ^ 0x4c, (!InputFlags.flags[82]) ? 0 : 1);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                }
            }
            // Action 2 sends argC + clipOriginX, hash, argB + lastMode and flag 82.
            if (actionType == 2) {
                PendingState.pending = 2;
                ObjectStats.actionCount++;
                InputIdleState.unusedCounter = 0;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                FlagState.flagBits = FlushState.flushIndex;
                ViewportManager.sceneCache.writeByte(99, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argC - -ClipState.clipOriginX);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key ^ 0xffffff86, ModeTracker.lastMode + argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(14819, (InputFlags.flags[82]) ? 1 : 0);
            }
            // Action 44 sends argC, argB and hash, then records argC's component.
            if (actionType == 44) {
                TargetState.actionCount++;
                ViewportManager.sceneCache.writeByte(49, key - 136478394);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(40, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Player-targeted action 36. It sends flag 82, then the slot.
            if (actionType == 36) {
                if (PlayerRegistry.entries[hash] != null) {
                    InputIdleState.unusedCounter = 0;
                    MenuBuffers.tickCount++;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    PendingState.pending = 2;
                    FlagState.flagBits = FlushState.flushIndex;
                    ViewportManager.sceneCache.writeByte(96, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(14819, (!InputFlags.flags[82]) ? 0 : 1);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                }
            }
            // Action 1003 runs the four-field reset and sends hash, with no registry check.
            if (actionType == 1003) {
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                FlagState.flagBits = FlushState.flushIndex;
                ZoomState.panCount++;
                ViewportManager.sceneCache.writeByte(111, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
            }
            // Action 22: hash 0 sets pendingFlag and selects the entry.
            if (actionType == 22) {
                if (hash == 0) {
                    UseState.pendingFlag = 1;
                    EntrySelector.selectEntry(SpareState.menuContext, argB, argC);
                }
                // For hash 0 this block runs only with debugFlag, while any other hash enters it.
                // For example, hash 0 without debugFlag only selects, and hash 1 without debugFlag
                // either sends or opens a menu.
                if (hash != 0 || bool) {
                    // Same condition as action 7. The packet is sent unless remaining is positive
                    // and both flags are set, in which case only the menu opens.
                    if (RemainingState.remaining <= 0 || !InputFlags.flags[82] || !InputFlags.flags[81]) {
                        RequestStats.counter++;
                        ViewportManager.sceneCache.writeByte(29, key - 136478394);
                        ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argC + ClipState.clipOriginX);
                        ((PacketBuffer) ViewportManager.sceneCache).writeShort(ModeTracker.lastMode - -argB, 4334);
                        if (bool) {
                            MenuOpener.openMenu(
                                    90,
                                    ClipState.clipOriginX + argC,
                                    ModeTracker.lastMode + argB,
                                    SpareState.menuContext);
                        }
                    } else {
                        MenuOpener.openMenu(
                                90,
                                ClipState.clipOriginX + argC,
                                ModeTracker.lastMode + argB,
                                SpareState.menuContext);
                    }
                }
            }
            // Unlike the other actor branches, the four-field reset here runs before the actor
            // check, so it happens even for an empty slot.
            if (actionType == 1006) {
                AlphaState.alphaStep = SourceKeys.sourceKey;
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                PendingState.pending = 2;
                MovingEntity actor = ActorRegistry.actors[hash];
                if (actor != null) {
                    NpcDefinition config = actor.config;
                    // An NPC definition with transform ids is swapped for the result of
                    // getTransform.
                    if (config.transformIds != null) {
                        config = config.getTransform(-8159);
                    }
                    // When the transform gives null, no packet is sent. Otherwise the resolved
                    // definition's id is sent.
                    if (config != null) {
                        LoadTracker.loadedCount++;
                        ViewportManager.sceneCache.writeByte(203, key - 136478394);
                        ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(57, config.id);
                    }
                }
            }
            // Action 3 sends argB + lastMode, flag 82, hash and argC + clipOriginX.
            if (actionType == 3) {
                PendingState.pending = 2;
                LoadCounter.loadCount++;
                AlphaState.alphaStep = SourceKeys.sourceKey;
                FlagState.flagBits = FlushState.flushIndex;
                InputIdleState.unusedCounter = 0;
                ViewportManager.sceneCache.writeByte(98, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argB - -ModeTracker.lastMode);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(key - 33, (!InputFlags.flags[82]) ? 0 : 1);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(121, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(ClipState.clipOriginX + argC, 4334);
            }
            // Action 32 sends hash, argC and argB, then records argC's component.
            if (actionType == 32) {
                client.useCount++;
                ViewportManager.sceneCache.writeByte(97, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(hash, key + 4337);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, argC);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argB);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(8931, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Actor-targeted action 48. It sends flag 82, then the slot.
            if (actionType == 48) {
                if (ActorRegistry.actors[hash] != null) {
                    InputIdleState.unusedCounter = 0;
                    ActorLoadStats.loadCount++;
                    PendingState.pending = 2;
                    FlagState.flagBits = FlushState.flushIndex;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    ViewportManager.sceneCache.writeByte(113, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeNegByte(((!InputFlags.flags[82]) ? 0 : 1), true);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                }
            }
            // Player-targeted action 60. It sends the slot, then flag 82.
            if (actionType == 60) {
                if (PlayerRegistry.entries[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    TickCounter.tickCount++;
                    FlagState.flagBits = FlushState.flushIndex;
                    PendingState.pending = 2;
                    InputIdleState.unusedCounter = 0;
                    ViewportManager.sceneCache.writeByte(5, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82] ? 1 : 0), (byte) 122);
                }
            }
            // Player-targeted action 40. It sends the stored action-26 selection, flag 82, then
            // the slot.
            if (actionType == 40) {
                if (PlayerRegistry.entries[hash] != null) {
                    FlagState.flagBits = FlushState.flushIndex;
                    CounterState.counterJ++;
                    PendingState.pending = 2;
                    InputIdleState.unusedCounter = 0;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    ViewportManager.sceneCache.writeByte(74, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, InstanceState.instanceCount);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, DrawState.drawCount);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(126, SlotState.actionSlot);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(key ^ 0xffffc61e, (InputFlags.flags[82]) ? 1 : 0);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(key + 126, hash);
                }
            }
            // With key -3, key - 9694 is -9697, matching the literal used by other writeInt calls.
            if (actionType == 8) {
                InstanceState.useCount++;
                ViewportManager.sceneCache.writeByte(69, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeInt(argC, key - 9694);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(74, hash);
                ModeTracker.state = 0;
                MenuEntryState.currentEntry = ObjectCache.getObject(key + 8934, argC);
                AlphaLevels.alphaLevel = argB;
            }
            // Action 34 sends argC + clipOriginX, flag 82, argB + lastMode and the high half of
            // the packed long.
            if (actionType == 34) {
                AlphaState.alphaStep = SourceKeys.sourceKey;
                PendingState.pending = 2;
                InputIdleState.unusedCounter = 0;
                ComponentState.actionCount++;
                FlagState.flagBits = FlushState.flushIndex;
                ViewportManager.sceneCache.writeByte(201, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(argC - -ClipState.clipOriginX, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeNegByte((InputFlags.flags[82] ? 1 : 0), true);
                ((PacketBuffer) ViewportManager.sceneCache).writeShort(ModeTracker.lastMode + argB, 4334);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(45, 0x7fffffff & ((int) (actionCount >>> -329466976)));
            }
            // Action 38 sets the parameter to the component's first condition value instead of
            // toggling it. It writes and applies only when the value differs, so selecting it
            // twice applies once: a value of 0 with a condition value of 1 becomes 1 and is
            // applied, and a second call changes nothing.
            if (actionType == 38) {
                ViewportManager.sceneCache.writeByte(125, key - 136478394);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, argC);
                InterfaceDefinition entry = ObjectCache.getObject(8931, argC);
                if (entry.valueIndexes != null && entry.valueIndexes[0][0] == 5) {
                    int paramIndex = entry.valueIndexes[0][1];
                    if (ObjectParams.values[paramIndex] != entry.conditionValues[0]) {
                        ObjectParams.values[paramIndex] = entry.conditionValues[0];
                        ParamApplier.applyObjectParam(paramIndex, (byte) 21);
                    }
                }

                // Counted whether or not the parameter changed.
                FrameTracker.frameCount++;
            }
            // Actor-targeted action 4. It sends pendingMode, flag 82, activePlane, then the slot.
            if (actionType == 4) {
                if (ActorRegistry.actors[hash] != null) {
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    InputIdleState.unusedCounter = 0;
                    FlagState.flagBits = FlushState.flushIndex;
                    MenuEntryState.gameCount++;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(247, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(-1234590152, ModeState.pendingMode);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82] ? 1 : 0), (byte) 118);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(123, PlaneState.activePlane);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(66, hash);
                }
            }
            // Actor-targeted action 51. It sends flag 82, then the slot.
            if (actionType == 51) {
                if (ActorRegistry.actors[hash] != null) {
                    FlagState.flagBits = FlushState.flushIndex;
                    InputIdleState.unusedCounter = 0;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    SortStats.sortCount++;
                    PendingState.pending = 2;
                    ViewportManager.sceneCache.writeByte(205, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte((InputFlags.flags[82] ? 1 : 0), (byte) -11);
                    ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                }
            }
            // Action 26 stores hash, argC and argB in actionSlot, instanceCount and drawCount for
            // the branches that later send them. Setting tickCount to 1 makes the tail of the next
            // call that reaches it reapply the component at instanceCount, because this call
            // returns before its own tail.
            if (actionType == 26) {
                // The state refresh runs before the new component is applied.
                StateRefresher.refreshState(-86);
                InterfaceDefinition entry = ObjectCache.getObject(8931, argC);
                SlotState.actionSlot = hash;
                InstanceState.instanceCount = argC;
                DisplayNames.tickCount = 1;
                DrawState.drawCount = argB;
                ComponentApplier.applyComponent((byte) 118, entry);
                // The target name is the definition name for hash wrapped in colour tags.
                TargetState.targetName =
                        "<col=ff9040>"
                                + DefinitionLoader.loadDefinition(hash, 0)
                                .name
                                + "<col=ffffff>";
                if (TargetState.targetName == null) {
                    TargetState.targetName = "null";
                }

                return;
            }
            // Action 14 sends activePlane, argB + lastMode, flag 82, hash, argC + clipOriginX and
            // pendingMode.
            if (actionType == 14) {
                AlphaState.alphaStep = SourceKeys.sourceKey;
                InputIdleState.unusedCounter = 0;
                FlagState.flagBits = FlushState.flushIndex;
                WidgetStats.actionCount++;
                PendingState.pending = 2;
                ViewportManager.sceneCache.writeByte(185, key - 136478394);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, PlaneState.activePlane);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(72, ModeTracker.lastMode + argB);
                ((PacketBuffer) ViewportManager.sceneCache).writeByteOffset(key ^ 0xffffc61e, (InputFlags.flags[82]) ? 1 : 0);
                ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, hash);
                ((PacketBuffer) ViewportManager.sceneCache).writeShortOffset(128, argC + ClipState.clipOriginX);
                ((PacketBuffer) ViewportManager.sceneCache).writeIntAlt((byte) -103, ModeState.pendingMode);
            }
            // Player-targeted action 10. It sends the slot, then flag 82.
            if (actionType == 10) {
                if (PlayerRegistry.entries[hash] != null) {
                    PlayerActionStats.actionCount++;
                    AlphaState.alphaStep = SourceKeys.sourceKey;
                    PendingState.pending = 2;
                    FlagState.flagBits = FlushState.flushIndex;
                    InputIdleState.unusedCounter = 0;
                    ViewportManager.sceneCache.writeByte(30, -136478397);
                    ((PacketBuffer) ViewportManager.sceneCache).writeShortPair(66, hash);
                    ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-36, (!InputFlags.flags[82]) ? 0 : 1);
                }
            }
            // Action 45 treats a component with no condition types as visible. Otherwise
            // isComponentVisible decides, and only a visible component sends its argC packet. With
            // key -3, key ^ 2 is -1.
            if (actionType == 45) {
                InterfaceDefinition entry = ObjectCache.getObject(key + 8934, argC);
                boolean visible = true;
                if (entry.conditionTypes != null) {
                    visible = Stream2.isComponentVisible(key ^ 2, entry);
                }

                if (visible) {
                    FrameTracker.frameCount++;
                    ViewportManager.sceneCache.writeByte(125, key - 136478394);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, argC);
                }
            }
            // A non-zero tickCount, which action 26 sets to 1, applies the component stored in
            // instanceCount once and then clears the flag.
            if (DisplayNames.tickCount != 0) {
                DisplayNames.tickCount = 0;
                ComponentApplier.applyComponent((byte) 100, ObjectCache.getObject(key + 8934, InstanceState.instanceCount));
            }
            // dirtyFlag is not cleared here, so each call that reaches this line refreshes while
            // it stays set.
            if (DirtyState.dirtyFlag) {
                StateRefresher.refreshState(-80);
            }
            // Applies the component recorded by an item-style branch on this call, or one still
            // recorded from earlier while state is 0.
            if (MenuEntryState.currentEntry != null && ModeTracker.state == 0) {
                ComponentApplier.applyComponent((byte) 32, MenuEntryState.currentEntry);
            }
        } catch (RuntimeException ex) {
            // Every runtime failure in the dispatch is rethrown wrapped, with the method tag and
            // both arguments in the message.
            throw PacketBuffer.wrapException(
                    ex, "lk.E(" + key + ',' + menuIndex + ')');
        }
    }

    /**
     * A zero trigger only counts the call. Any other trigger calls setDelay with guard -17, which
     * is not -1, so scaleY becomes 70 and the next buildPacket draws with it. first and second
     * appear only in the error text.
     */
    final void process(int first, int second, int trigger) {
        try {
            bCallCount++;
            if (trigger == 0) {
                return;
            }
            this.setDelay(-17, -77, 34);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(
                    ex,
                    "lk.B(" + first + ',' + second + ',' + trigger + ')');
        }
    }

    /**
     * Only guard -1 leaves scaleY unchanged, and every other guard sets it to 70. first and second
     * appear only in the error text.
     */
    final void setDelay(int guard, int first, int second) {
        try {
            cCallCount++;
            if (guard == -1) {
                return;
            }
            this.scaleY = 70;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(
                    ex,
                    "lk.C(" + guard + ',' + first + ',' + second + ')');
        }
    }

    /**
     * Scales the eight stored coordinates as fixed-point values and passes them to drawQuad with
     * the inherited color. sceneX, localX, scaleX and scaleY use primaryScale. baseX, offsetX,
     * offsetY and localY use secondaryScale.
     */
    final void buildPacket(int primaryScale, int secondaryScale,  byte check) {
        try {
            // An int shift uses only the low five bits of its count, and every count in this
            // method reduces to 12, so each value is coordinate * scale / 4096, rounded toward
            // negative infinity. For example, a coordinate of 8192 with a scale of 2048 gives
            // 4096. The product is computed in int and wraps if it exceeds int range.
            int scaledBaseX = (baseX * secondaryScale >> -685945876);
            actionTotal++;
            // The divisor (check + 19) / 62 is zero for any check from -80 to 42, which throws
            // ArithmeticException and is wrapped by the catch. A check of 43 gives 1, and the
            // result 0 is otherwise ignored.
            int guard = -53 % ((check - -19) / 62);
            int scaledOffsetX = (offsetX * secondaryScale >> 1842170604);
            int scaledScaleX = (scaleX * primaryScale >> -205722164);
            int scaledLocalX = (localX * primaryScale >> 298485452);
            int scaledSceneX = (sceneX * primaryScale >> -690060948);
            int scaledScaleY = (scaleY * primaryScale >> -1714820084);
            int scaledOffsetY = (offsetY * secondaryScale >> -1767541940);
            int scaledLocalY = (localY * secondaryScale >> -312316756);
            // drawQuad receives the values in this order, not in the order they were computed:
            // scaleY, localX and scaleX first, then color, localY, baseX, offsetX, offsetY and
            // sceneX.
            ShapeRenderer.drawQuad(scaledScaleY, scaledLocalX, scaledScaleX, (byte) 117, color, scaledLocalY, scaledBaseX, scaledOffsetX, scaledOffsetY, scaledSceneX);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(
                    ex,
                    "lk.D(" + primaryScale + ',' + secondaryScale + ',' + check + ')');
        }
    }

    /**
     * Only guard values below -40 release the three static references. For example, -41 clears
     * them and -40 does not.
     */
    public static void clearState(int guard) {
        try {
            if (guard >= -40) {
                return;
            }
            pendingMenu = null;
            ignoreSelfMessage = null;
            slots = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(
                    ex, "lk.A(" + guard + ')');
        }
    }

    /**
     * The parameter order differs from the field order, so callers must pass values in exactly
     * this order. extraA and extraB go to Stream2 with a leading -1.
     */
    MenuActionHandler(int sceneX, int offsetY, int scaleX, int baseX, int scaleY, int offsetX, int localX, int localY, int extraA, int extraB) {
        // The super call sits outside the try, so a failure there is not wrapped with this
        // constructor's arguments.
        super(-1, extraA, extraB);
        try {
            this.localX = localX;
            this.baseX = baseX;
            this.offsetX = offsetX;
            this.scaleX = scaleX;
            this.offsetY = offsetY;
            this.scaleY = scaleY;
            this.sceneX = sceneX;
            this.localY = localY;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(
                    ex, "lk.<init>(" + sceneX + ',' + offsetY + ',' + scaleX + ',' + baseX + ',' + scaleY + ',' + offsetX + ',' + localX + ',' + localY + ',' + extraA + ','                    + extraB + ')');
        }
    }
}
