/**
 * Collects context-menu entries for what lies under the pointer and places the dropdown that shows
 * them, with two helpers that keep shared counters in range and drop cached statics.
 * processMenuActions first adds entries for the pointer's scene position. Only when token is 1
 * does it go on to walk the packed keys in DefinitionLoader.longTable, adding entries for world
 * entries, for actors from the two actor tables and for nodes stored on a tile, each through
 * MenuEntries.addWorldEntry. positionDropdown sizes the dropdown from measured option text and
 * uses EntryLookup.state to decide whether to open it now or wait until the anchor matches. All
 * state is static and shared with other classes, and each method rethrows any RuntimeException
 * through ErrorUtil.wrapException, tagged with its arguments.
 */
final class MenuManager extends ChainNode {

    // Keeps both counters inside their bounds and resets the dependent state whenever one is clamped.
    static final void tickTimers(int step) {
        try {
            // A negative sync counter is raised to 0, which also invalidates
            // ViewportState.lastIndex and DelayState.pendingDelay by setting both to -1.
            if (MapSyncHandler.syncCounter < 0) {
                ViewportState.lastIndex = -1;
                DelayState.pendingDelay = -1;
                MapSyncHandler.syncCounter = 0;
            }
            // With both sides complemented, this reads syncCounter > spareCounter, so spareCounter
            // is the upper bound; for example a counter of 12 against a bound of 9 becomes 9.
            if (~SpareCounters.spareCounter > ~MapSyncHandler.syncCounter) {
                ViewportState.lastIndex = -1;
                MapSyncHandler.syncCounter = SpareCounters.spareCounter;
                DelayState.pendingDelay = -1;
            }
            // TileNode.lastTick gets the same treatment as the sync counter, with a lower bound of
            // 0 and an upper bound of SpawnConfig.spawnLimit.
            if (TileNode.lastTick < 0) {
                DelayState.pendingDelay = -1;
                ViewportState.lastIndex = -1;
                TileNode.lastTick = 0;
            }
            // This is lastTick > spawnLimit. The checks run in order, so a negative value first
            // becomes 0 and is then compared against the limit.
            if (~TileNode.lastTick < ~SpawnConfig.spawnLimit) {
                ViewportState.lastIndex = -1;
                DelayState.pendingDelay = -1;
                TileNode.lastTick = SpawnConfig.spawnLimit;
            }
            // The counter is bumped on every call, whether or not anything was clamped.
            tickCount++;
            if (step >= 21) {
                return;
            }
            tickTimers(-40);
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "hj.D(" + step + ')');
        }
    }

    /**
     * Builds menu entries in two stages: one for the pointer's scene position, which runs for any
     * token, and one for the packed keys, which runs only for token 1. Inside the labelled blocks,
     * each "if (!debugFlag) break" ends its branch normally; with client.debugFlag set, control
     * falls through, so later entries in the same block are added as well.
     */
    static final void processMenuActions(int width, int pointerX, int offsetX, int token, int height, int pointerY, int offsetY) {
        boolean debugFlag = client.debugFlag;
        try {
            frameCounter++;
            header: {
                // ~x == -1 is the same test as x == 0, so the scene-position entries are added
                // only while TickState.tickCount is 0.
                if (~TickState.tickCount == -1) {
                    int originX = ClockState.tickCount;
                    int limitY = StateTags.stateTag;
                    int originY = ViewportState.spareCount;
                    // Maps the pointer from widget space into scene space by linear interpolation.
                    // For example, with originY 0, limitY 100, a height of 200 and a pointer 50
                    // pixels below offsetY, sceneY is 0 + 50 * 100 / 200 = 25. A height or width
                    // of 0 makes this division throw, and the exception is wrapped below.
                    int sceneY = originY + (-offsetY + pointerY) * (-originY + limitY) / height;
                    int sceneX = originX + (-offsetX + pointerX) * (ClipBounds.right + -originX) / width;
                    // Bit 0x40 of Settings.optionFlags has to be set together with the dirty flag.
                    // The entry is added only if the active plane has a child for the pending
                    // mode; otherwise the state is refreshed and no entry is added.
                    if (DirtyState.dirtyFlag && (0x40 & Settings.optionFlags) != 0) {
                        if (SpriteLoader2.getChild(PlaneSelection.activePlane, (byte) -102, ModeState.pendingMode) != null) {
                            MenuEntries.addWorldEntry(sceneX, ActionSource.source, " ->", (short) 12, RetryState.pendingRetries, 89, 0L, sceneY);
                            if (!debugFlag) {
                                break header;
                            }
                        }
                        StateRefresher.refreshState(96);
                        if (!debugFlag) {
                            break header;
                        }
                    }
                    DrawStats.drawCount++;
                    // ~x == -2 means CurrentSelection.current == 1.
                    if (~CurrentSelection.current == -2) {
                        MenuEntries.addWorldEntry(sceneX, FaceLabels.faceLabel, "", (short) 22, -1, 107, 0L, sceneY);
                    }
                    // token is not yet known to be 1 here, so the argument token ^ 126 changes
                    // with the caller's token.
                    MenuEntries.addWorldEntry(sceneX, ErrorState.lastError, "", (short) 7, -1, token ^ 126, 0L, sceneY);
                }
            }
            // lastKey skips a key identical to the one just handled. This catches only adjacent
            // repeats; a key that comes back later in the table is handled again.
            long lastKey = -1L;
            int index = 0;
            // From this point on token is 1, so expressions such as token ^ 0xa evaluate to
            // constants; that one gives 11, the same literal the world-entry branch passes to
            // loadConfig.
            if (token != 1) {
                return;
            }
            for (; index < PriorityState.lastPriority; index++) {
                // packed key: x in bits 0-6, y in bits 7-13, entry type in bits 29-30, id in the upper half
                long entryKey = (DefinitionLoader.longTable[index]);
                int localX = (int) entryKey & 0x7f;
                // Java uses only the low five bits of an int shift count, so these large constants
                // act as small shifts. The masks pick out the fields described in the comment
                // above.
                int localY = (0x3f87 & (int) entryKey) >> 1020724775;
                int entryType = (0x74a21179 & (int) entryKey) >> -182050723;
                int entryId = 0x7fffffff & (int) (entryKey >>> 1699950816);
                // Each branch below tests entryType on its own, so a key runs the one branch that
                // matches its type value.
                if (lastKey != entryKey) {
                    lastKey = entryKey;
                    entries: {
                        // ~entryType == -3 means entryType == 2. The entry is handled only if
                        // ActivityCheck.isActive accepts the key on the current plane.
                        if (~entryType == -3 && ActivityCheck.isActive(CurrentPlane.plane, localX, localY, entryKey)) {
                            CacheEntry entry = EntryLookup.lookupEntry(124, entryId);
                            // When override ids are present, resolveTarget chooses the entry
                            // actually shown. A null result skips the key entirely.
                            if (entry.overrideIds != null) {
                                entry = (entry.resolveTarget(token ^ 0xefb));
                            }
                            if (entry != null) {
                                // At tickCount 1 only the single "use" entry further down is
                                // added. Any other value goes through the dirty-flag entry and the
                                // option list.
                                if (TickState.tickCount != 1) {
                                    if (DirtyState.dirtyFlag) {
                                        BitReader reader = (~FriendSelection.selectedFriend == 0 ? null : ConfigLoader.loadConfig(11, FriendSelection.selectedFriend));
                                        // The labelled block is left with no entry when bit 4 of
                                        // optionFlags is clear, or when a config reader exists and
                                        // the entry's int param for the selected friend equals
                                        // reader.count. Otherwise one entry of type 59 is added.
                                        if ((4 & Settings.optionFlags) == 0 || reader != null && ~entry.getIntParam((byte) 1, FriendSelection.selectedFriend, reader.count) == ~reader.count) {
                                            break entries;
                                        }
                                        MenuPosition.actionCount++;
                                        MenuEntries.addWorldEntry(localX, ActionSource.source, new StringBuffer(String.valueOf(DisplayNames.displayName)).append(" -> <col=00ffff>").append(entry.label).toString(), (short) 59, RetryState.pendingRetries, 95, entryKey, localY);
                                        if (!debugFlag) {
                                            break entries;
                                        }
                                    }
                                    String[] strings = entry.actions;
                                    if (LabelState.dirty) {
                                        strings = LabelUtil.labelArray(strings, (byte) 85);
                                    }
                                    SpareState.spareCount++;
                                    if (strings != null) {
                                        // ~option <= -1 is option >= 0, so the loop visits slots 4
                                        // down to 0 and needs the actions array to hold at least
                                        // five elements.
                                        for (int option = 4; ~option <= -1; option--) {
                                            if (strings[option] != null) {
                                                MenuCounter.menuCount++;
                                                int actionType = 0;
                                                // Slots 0 to 4 map to action types 13, 42, 34, 31
                                                // and 1004; any slot not listed keeps 0.
                                                if (~option == -1) {
                                                    actionType = 13;
                                                }
                                                if (option == 1) {
                                                    actionType = 42;
                                                }
                                                int actionParam = -1;
                                                if (option == entry.primaryCursorOp) {
                                                    actionParam = entry.primaryCursor;
                                                }
                                                if (option == 2) {
                                                    actionType = 34;
                                                }
                                                if (option == 3) {
                                                    actionType = 31;
                                                }
                                                // The secondary cursor is checked after the primary
                                                // one, so when both name the same slot the secondary
                                                // cursor wins.
                                                if (option == entry.secondaryCursorOp) {
                                                    actionParam = entry.secondaryCursor;
                                                }
                                                if (~option == -5) {
                                                    actionType = 1004;
                                                }
                                                MenuEntries.addWorldEntry(localX, strings[option], new StringBuffer("<col=00ffff>").append(entry.label).toString(), (short) actionType, actionParam, 91, entryKey, localY);
                                            }
                                        }
                                    }
                                    // A 1003 entry carrying entry.frameIndex is added after the
                                    // options, even when the actions array is null.
                                    MenuEntries.addWorldEntry(localX, WalkText.walkHere, new StringBuffer("<col=00ffff>").append(entry.label).toString(), (short) 1003, MenuSlots.cancelSlot, 109, entry.frameIndex, localY);
                                    if (!debugFlag) {
                                        break entries;
                                    }
                                }
                                MenuEntries.addWorldEntry(localX, UseText.useText, SelfInfo.selfName + " -> <col=00ffff>" + entry.label, (short) 9, MenuEntries.selectedWorld, 71, entryKey, localY);
                                UseCounter.useCount++;
                            }
                        }
                    }
                    // entryType == 1 marks an actor from ActorTable. The grid test below passes
                    // for an even size on a multiple of 128 or an odd size at 64 past one, and
                    // only then are smaller actors inside its footprint collected as well.
                    if (~entryType == -2) {
                        NpcController controller = ActorTable.npcs[entryId];
                        if (((~(1 & controller.targetNpc.tileY) == -1 && (0x7f & ((MovingEntity) controller).worldY) == 0) && ~(0x7f & ((MovingEntity) controller).worldX) == -1) || (~(controller.targetNpc.tileY & 1) == -2 && ~(0x7f & ((MovingEntity) controller).worldY) == -65 && (0x7f & ((MovingEntity) controller).worldX) == 64)) {
                            // The formula is worldY - 64 * (size - 1), the footprint's near
                            // corner. For example, a size of 2 at worldY 256 gives 192.
                            int startY = 64 + (-(64 * controller.targetNpc.tileY) + ((MovingEntity) controller).worldY);
                            int startX = ((MovingEntity) controller).worldX - 64 * (-1 + controller.targetNpc.tileY);
                            for (int slot = 0; slot < IndexState.lastIndex; slot++) {
                                NpcController other = (ActorTable.npcs[ArchiveCache.entryCounts[slot]]);
                                // hasTarget marks an entity already added, so it gets at most one
                                // set of entries however many keys share its tile.
                                if (other != null && !((MovingEntity) other).hasTarget && other != controller && (((MovingEntity) other).canMove || debugFlag)) {
                                    int otherY = ((MovingEntity) other).worldY + -(64 * (-1 + other.targetNpc.tileY));
                                    int otherX = -(64 * (other.targetNpc.tileY - 1)) + ((MovingEntity) other).worldX;
                                    // Another actor is included when its corner lies at or beyond
                                    // startY/startX and its own size fits in what remains of this
                                    // actor's size after the shifted offset, which places it
                                    // within the footprint.
                                    if ((~otherY <= ~startY)
                                            && (~(-(otherY - startY >> 709041575) + controller.targetNpc.tileY) <= ~other.targetNpc.tileY)
                                            && (~otherX <= ~startX)
                                            && (~other.targetNpc.tileY >= ~(-(-startX + otherX >> -514886169) + controller.targetNpc.tileY))) {
                                        NpcQueue.queueNpc(other.targetNpc, localX, token ^ 0x72, ArchiveCache.entryCounts[slot], localY);
                                        ((MovingEntity) other).hasTarget = true;
                                    }
                                }
                            }
                            // Actors in the second table are tested against the same footprint,
                            // with getOffset giving their size; here the candidate never equals
                            // the actor from the first table.
                            for (int local = 0; ~local > ~IdleState.idleCount; local++) {
                                Player npc = (NpcTable.npcs[LocalIds.localIds[local]]);
                                if (npc != null && !((MovingEntity) npc).hasTarget && (((MovingEntity) npc).canMove || debugFlag)) {
                                    int npcY = ((MovingEntity) npc).worldY + -(64 * (-1 + npc.getOffset((byte) 80)));
                                    int npcX = (((MovingEntity) npc).worldX + -(64 * (npc.getOffset((byte) -53) - 1)));
                                    if ((~npcY <= ~startY)
                                            && (npc.getOffset((byte) 118) <= (controller.targetNpc.tileY + -(npcY + -startY >> -892792441)))
                                            && (~startX >= ~npcX)
                                            && (~npc.getOffset((byte) 110) >= ~(controller.targetNpc.tileY + -(-startX + npcX >> 1876700455)))) {
                                        PlayerOptions.addPlayerOption(LocalIds.localIds[local], npc, localY, localX, (byte) -74);
                                        ((MovingEntity) npc).hasTarget = true;
                                    }
                                }
                            }
                        }
                        // hasTarget stops an actor that was already added through another key's
                        // footprint from getting a second set of entries.
                        if (!((MovingEntity) controller).hasTarget) {
                            NpcQueue.queueNpc(controller.targetNpc, localX, -45, entryId, localY);
                            ((MovingEntity) controller).hasTarget = true;
                        }
                    }
                    // entryType == 0 looks up NpcTable. Only the odd-size centre position (both
                    // coordinates at 64 within their 128 unit) starts the footprint search;
                    // otherwise just this actor is added.
                    if (~entryType == -1) {
                        Player npc = (NpcTable.npcs[entryId]);
                        if ((((0x7f & ((MovingEntity) npc).worldY) == 64) && (~(0x7f & ((MovingEntity) npc).worldX) == -65))) {
                            int startY = ((MovingEntity) npc).worldY - (-1 + npc.getOffset((byte) -92)) * 64;
                            int startX = (((MovingEntity) npc).worldX
                                    + -((-1 + npc.getOffset((byte) 121)) * 64));
                            for (int slot = 0; slot < IndexState.lastIndex; slot++) {
                                NpcController controller = (ActorTable.npcs[ArchiveCache.entryCounts[slot]]);
                                if (controller != null && !((MovingEntity) controller).hasTarget && (((MovingEntity) controller).canMove || debugFlag)) {
                                    // Subtracting -64 adds 64, which gives the same near-corner
                                    // formula used for the other branch.
                                    int controllerY = ((MovingEntity) controller).worldY + -(64 * controller.targetNpc.tileY) - -64;
                                    int controllerX = (-(64 * (-1 + controller.targetNpc.tileY)) + ((MovingEntity) controller).worldX);
                                    if ((((~controllerY <= ~startY) && (controller.targetNpc.tileY
                                            <= npc.getOffset((byte) 123)
                                            + -(controllerY + -startY >> -587699225)))
                                            && (~controllerX <= ~startX)) && (((controller.targetNpc.tileY
                                            <= npc.getOffset((byte) -122)
                                            + -(controllerX + -startX >> 1457625991))))) {
                                        NpcQueue.queueNpc(controller.targetNpc, localX, -107, ArchiveCache.entryCounts[slot], localY);
                                        ((MovingEntity) controller).hasTarget = true;
                                    }
                                }
                            }
                            for (int local = 0; local < IdleState.idleCount; local++) {
                                Player other = (NpcTable.npcs[LocalIds.localIds[local]]);
                                if (other != null && !((MovingEntity) other).hasTarget && other != npc && (((MovingEntity) other).canMove || debugFlag)) {
                                    int otherY = ((MovingEntity) other).worldY + -(64 * (-1 + other.getOffset((byte) -101)));
                                    int otherX = ((MovingEntity) other).worldX - (-1 + other.getOffset((byte) -105)) * 64;
                                    if (otherY >= startY && (other.getOffset((byte) 123)
                                            <= -(-startY + otherY >> -170711321)
                                            + npc.getOffset((byte) -99)) && ((~startX >= ~otherX))
                                            && ((other.getOffset((byte) -123)
                                            <= npc.getOffset((byte) 81) + -(otherX + -startX >> 1465389287)))) {
                                        PlayerOptions.addPlayerOption(LocalIds.localIds[local], other, localY, localX, (byte) -71);
                                        ((MovingEntity) other).hasTarget = true;
                                    }
                                }
                            }
                        }
                        if (!((MovingEntity) npc).hasTarget) {
                            PlayerOptions.addPlayerOption(entryId, npc, localY, localX, (byte) -113);
                            ((MovingEntity) npc).hasTarget = true;
                        }
                    }
                    // entryType == 3 walks the node list stored for the tile at (localX, localY)
                    // on the current plane, from the last node back through takePrevious, and adds
                    // entries for each node's definition.
                    if (~entryType == -4) {
                        SceneNodeList tile = TileFlags.tileFlags[CurrentPlane.plane][localX][localY];
                        if (tile != null) {
                            for (ItemNode decoration = ((ItemNode) tile.peekLast(token + 117)); decoration != null; decoration = ((ItemNode) tile.takePrevious(109))) {
                                int definitionId = decoration.link.id;
                                LocDefinition defaultSubType = DefinitionLoader.loadDefinition(definitionId, token ^ 0x1);
                                options: {
                                    // At tickCount 1 a "use" entry of type 5 is added; unless the
                                    // debug flag is set, the node's other entries are then
                                    // skipped.
                                    if (~TickState.tickCount == -2) {
                                        NpcController.spareCount++;
                                        MenuEntries.addWorldEntry(localX, UseText.useText, SelfInfo.selfName + " -> <col=ff9040>" + defaultSubType.name, (short) 5, MenuEntries.selectedWorld, token ^ 0x5a, definitionId, localY);
                                        if (!debugFlag) {
                                            break options;
                                        }
                                    }
                                    if (DirtyState.dirtyFlag) {
                                        BitReader reader = ((FriendSelection.selectedFriend == -1 ? null : ConfigLoader.loadConfig(token ^ 0xa, FriendSelection.selectedFriend)));
                                        // This mirrors the world-entry rule, but uses bit 1 of
                                        // optionFlags and the definition's plane level in place of
                                        // the int param.
                                        if (~(1 & Settings.optionFlags) == -1 || reader != null && defaultSubType.getPlaneLevel((reader.count), (FriendSelection.selectedFriend), false) == reader.count) {
                                            break options;
                                        }
                                        AccessCounter.accessCount++;
                                        MenuEntries.addWorldEntry(localX, ActionSource.source, new StringBuffer(String.valueOf(DisplayNames.displayName)).append(" -> <col=ff9040>").append(defaultSubType.name).toString(), (short) 14, RetryState.pendingRetries, 116, definitionId, localY);
                                        if (!debugFlag) {
                                            break options;
                                        }
                                    }
                                    FlushCounter.flushCount++;
                                    String[] strings = defaultSubType.modelNames;
                                    if (LabelState.dirty) {
                                        strings = (LabelUtil.labelArray(strings, (byte) 85));
                                    }
                                    // Here the null check on the array sits inside the loop, so a
                                    // null array just adds no options. Slots 0 to 4 map to types
                                    // 3, 21, 2, 29 and 1.
                                    for (int option = 4; option >= 0; option--) {
                                        if (strings != null && (strings[option] != null)) {
                                            MenuSlots.optionCounter++;
                                            int actionParam = -1;
                                            int actionType = 0;
                                            if (~option == ~defaultSubType.ambientLight) {
                                                actionParam = defaultSubType.typeKb;
                                            }
                                            if (~option == -1) {
                                                actionType = 3;
                                            }
                                            if (~defaultSubType.typeGb == ~option) {
                                                actionParam = defaultSubType.typeIb;
                                            }
                                            if (option == 1) {
                                                actionType = 21;
                                            }
                                            if (option == 2) {
                                                actionType = 2;
                                            }
                                            if (option == 3) {
                                                actionType = 29;
                                            }
                                            if (~option == -5) {
                                                actionType = 1;
                                            }
                                            MenuEntries.addWorldEntry(localX, strings[option], new StringBuffer("<col=ff9040>").append(defaultSubType.name).toString(), (short) actionType, actionParam, token + 85, definitionId, localY);
                                        }
                                    }
                                    // As in the world-entry branch, a closing entry (type 1005,
                                    // with the definition id) follows the options.
                                    MenuEntries.addWorldEntry(localX, WalkText.walkHere, new StringBuffer("<col=ff9040>").append(defaultSubType.name).toString(), (short) 1005, MenuSlots.cancelSlot, 114, definitionId, localY);
                                }
                            }
                        }
                    }
                }
            }
        } catch (
                RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "hj.C(" + width + ',' + pointerX + ',' + offsetX + ',' + token + ',' + height + ',' + pointerY + ',' + offsetY + ')');
        }
    }

    /**
     * Clears the cached font and the two static tables, so any later read of them sees null until
     * something assigns them again.
     */
    public static void clearCaches(int step) {
        try {
            cache = null;
            flashPrefix = null;
            slots = null;
            // Integer division truncates toward zero, so (step - 81) / 39 is 0 for any step from
            // 43 to 119. In that range the division by zero throws ArithmeticException after the
            // fields have already been cleared, and the handler wraps it.
            int armored = 11 / ((step - 81) / 39);
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "hj.B(" + step + ')');
        }
    }

    public MenuManager() {}

    String name;
    byte flags;
    int index;
    String label2;
    static int pendingCount;
    static int tickCount;
    static FontRenderer cache;
    /**
     * Holds a static string prefix; clearCaches sets it to null.
     */
    static String flashPrefix = "flash1:";
    /**
     * Fourteen-slot table that clearCaches replaces with null.
     */
    static int[] slots = new int[14];
    static int mode = 0;
    static int frameCounter;
    static int callCount;
    static int lastFrame;

    /**
     * Sizes the dropdown to its widest option and keeps it on screen. It then either commits the
     * position or records the anchor in SavedAnchor and StaticCounter, then opens the dropdown on
     * a later call, once the anchor matches again.
     */
    static final void positionDropdown(int firstOption) {
        try {
            callCount++;
            int maxWidth = MenuOwner.owner.measureString(ModelLoaderCache.defaultAction);
            // ~option > ~lastIndex means option < lastIndex, so options run from firstOption up to
            // lastIndex - 1. maxWidth ends as the widest of those and the default action.
            for (int option = firstOption; ~option > ~MenuSize.lastIndex; option++) {
                int optionWidth = MenuOwner.owner.measureString(NameBuilder.buildName((byte) 75, option));
                if (~maxWidth > ~optionWidth) {
                    maxWidth = optionWidth;
                }
            }
            // Each option row is 15 pixels high, plus 21 for the header; three options give 66.
            int height = 21 + MenuSize.lastIndex * 15;
            maxWidth += 8;
            // The dropdown is centred on ResetMarker.resetMarker. For example, a 100-pixel option
            // plus 8 padding is 108 wide, so a marker at 500 gives a left edge of 446.
            int dropdownLeft = ResetMarker.resetMarker - maxWidth / 2;
            int dropdownTop = SpareState.spareFlag;
            // A right edge past SequenceState.sequence moves the box left. In the example, a bound
            // of 520 against 446 + 108 = 554 moves the left edge to 412.
            if (~SequenceState.sequence > ~(dropdownLeft + maxWidth)) {
                dropdownLeft = SequenceState.sequence - maxWidth;
            }
            // The bottom is limited by PendingCounter.pendingCount in the same way.
            if (PendingCounter.pendingCount < height + dropdownTop) {
                dropdownTop = PendingCounter.pendingCount - height;
            }
            // The zero clamps run last, so a dropdown larger than the area ends up pinned at 0
            // rather than at the far bound.
            if (~dropdownTop > -1) {
                dropdownTop = 0;
            }
            if (dropdownLeft < 0) {
                dropdownLeft = 0;
            }
            // For state values other than 1, a matching anchor opens the dropdown at once; a
            // mismatch sets state 1 and saves the anchor. While the state is 1, the saved anchor
            // is compared instead, and a mismatch leaves everything unchanged. The
            // non-short-circuit & tests both sides with the same result as &&.
            if (EntryLookup.state != 1) {
                if (~TileNode.anchorX == ~ResetMarker.resetMarker & FlushIndex.flushIndex == SpareState.spareFlag) {
                    EntryLookup.state = 0;
                    RedrawState.redrawFlag = true;
                    MenuPosition.menuX = dropdownLeft;
                    MenuTop.menuY = dropdownTop;
                    WidthState.unusedCounter = maxWidth;
                    // Subtracting the negated value adds it, so this is 15 * count + 26 or + 22;
                    // three options give 71 or 67.
                    MenuOwner.tickCount2 = 15 * MenuSize.lastIndex - (-(StateTags.enabled2 ? 26 : 22));
                } else {
                    EntryLookup.state = 1;
                    SavedAnchor.savedAnchorX = TileNode.anchorX;
                    StaticCounter.staticCounter = FlushIndex.flushIndex;
                }
            } else if (~SavedAnchor.savedAnchorX == ~ResetMarker.resetMarker & StaticCounter.staticCounter == SpareState.spareFlag) {
                EntryLookup.state = 0;
                RedrawState.redrawFlag = true;
                MenuPosition.menuX = dropdownLeft;
                MenuTop.menuY = dropdownTop;
                WidthState.unusedCounter = maxWidth;
                MenuOwner.tickCount2 = 15 * MenuSize.lastIndex - (-(!StateTags.enabled2 ? 22 : 26));
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "hj.A(" + firstOption + ')');
        }
    }
}
