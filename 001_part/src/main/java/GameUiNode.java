/*
 * Holds a set of static client helpers alongside a node that can sit in a doubly linked list
 * through previous2 and next2. drawInterface paints the menu box from shared globals: frame
 * sprites loaded from the sprite archive on first use, a translucent body, a highlight under the
 * hovered row and one text line for each option counted by ItemStack.lastIndex. resetGameState
 * clears that count along with much other shared state, and unlink can trigger it after removing a
 * node. The remaining helpers null the two static labels, clear caches, store config values and
 * encode strings to Windows-1252 bytes; most bump a static counter and pass any RuntimeException
 * to PacketBuffer.wrapException with a tag built from the method's arguments.
 */
import com.brisavik.bot.hooks.NodeSub;

/**
 * Extends ChainNode and adds its own previous2 and next2 links plus a timeStamp; apart from unlink
 * and the constructor, every other field and method here is static.
 */
class GameUiNode extends ChainNode implements NodeSub {

    /**
     * Call counters: buildFrame, drawInterface, encodeCp1252, applyConfig, clearSpriteCache,
     * resetCaches, unlink and resetGameState each increment one of these; tickCount is only set to
     * 0 in the static block.
     */
    static int callCount;
    /**
     * previous2 == null marks a node that is not linked, and unlink tests it before touching
     * either neighbour.
     */
    GameUiNode previous2;
    static int drawCount;
    /**
     * Starts non-null in the static block; this class only ever sets it to null, in clearLabels.
     */
    static String membersLabel;
    static int stringCount;
    GameUiNode next2;
    long timeStamp;
    /**
     * Starts non-null in the static block; clearLabels, resetGameState, clearSpriteCache and
     * encodeCp1252 each set it to null under their own argument test.
     */
    static String spritesLabel;
    static int applyCount;
    static int spriteClearCount;
    static int tickCount;
    static int resetCount;
    static int unlinkCount;
    static int stateResetCount;

    /**
     * Nulls both labels only when check is -101 or lower; any higher value returns at once. This
     * is why the calls clearLabels(83) and clearLabels(-84) elsewhere in this class leave the
     * labels unchanged.
     */
    public static void clearLabels(int check) {
        try {
            if (check > -101)
                return;
            membersLabel = null;
            spritesLabel = null;
            return;
        } catch (RuntimeException runtimeexception) {
            // The RuntimeException is handed to wrapException together with a tag string holding
            // the argument value, and whatever that returns is thrown.
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.SA("
                    + check + ')').toString());
        }
    }

    // the object type is held in bits 29-30 of the uid
    static final ObjectDefData findObjectAt(int plane, int x, int y) {
        // No catch here, so a plane, x or y outside Scene.tiles throws straight to the caller; a
        // missing tile gives null.
        GroundTile tile = Scene.tiles[plane][x][y];
        if (tile == null)
            return null;
        // Scans the first counter slots in order and returns the first whose type bits equal 2
        // (binary 10), whose modelId equals x and whose regionX equals y; if no slot matches, the
        // result is null.
        for (int index = 0; index < tile.counter; index++) {
            ObjectDefData object = tile.objectSlots[index];
            if ((object.uid >> 29 & 3L) == 2L && object.modelId == x
                    && object.regionX == y)
                return object;
        }

        return null;
    }

    /**
     * For any check other than -122 it first calls clearLabels(83), which changes nothing. It then
     * sets KeyTable.nextEntryIndex to 0 and counts the call before returning what
     * RenderCache.nextEntry(false) gives.
     */
    static final ModelCache buildFrame(byte check) {
        try {
            if (check != -122)
                clearLabels(83);
            KeyTable.nextEntryIndex = 0;
            callCount++;
            return RenderCache.nextEntry(false);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.OA("
                    + check + ')').toString());
        }
    }

    // draws the menu frame, the hovered row highlight and the option texts
    static final void drawInterface(int check) {
        // flag holds the client debug flag. Below it decides two things: whether the top sprites
        // load even when their groups are not reported loaded, and whether each loop body runs
        // once before its bound test.
        boolean flag = client.debugFlag;
        try {
            // The box comes from shared globals: left x, top y, width, and a total height three
            // less than PathTask.tickCount2. The top 20 pixels form the title bar.
            int x = GameHost.menuX;
            int height = -3 + PathTask.tickCount2;
            int titleHeight = 20;
            drawCount++;
            int width = TileProcessor.unusedCounter;
            int y = Layout.menuY;
            // The top edge sprites load once, when both archive groups report loaded. Until then
            // the title bar is filled with a translucent rectangle whose alpha is 256 minus
            // Canvas3.transparency.
            if (Text.topSprite == null
                    || UiLoader.cachedSprite == null) {
                if (Archives.sprites.isGroupLoaded((byte) 31,
                        EmptyInputStream.pendingValue)
                        && Archives.sprites.isGroupLoaded((byte) 31,
                        AnimationLoader.updateCount)) {
                    Text.topSprite = MathUtil.loadSprite(
                            -68,
                            0,
                            EmptyInputStream.pendingValue,
                            Archives.sprites);
                    UiLoader.cachedSprite = MathUtil.loadSprite(
                            -104,
                            0,
                            AnimationLoader.updateCount,
                            Archives.sprites);
                } else {
                    Canvas2.fillTransparentRect(x,
                            y,
                            width,
                            titleHeight,
                            Names.fillColour,
                            -Canvas3.transparency + 256);
                    // With the debug flag set, the sprites are loaded here even though the group
                    // check failed.
                    if (flag) {
                        Text.topSprite = MathUtil.loadSprite(-68,
                                0,
                                EmptyInputStream.pendingValue,
                                Archives.sprites);
                        UiLoader.cachedSprite = MathUtil.loadSprite(
                                -104,
                                0,
                                AnimationLoader.updateCount,
                                Archives.sprites);
                    }
                }
            }
            if (Text.topSprite != null
                    && UiLoader.cachedSprite != null) {
                // Counts the whole top tiles that fit between the two corner sprites. For example,
                // width 100, corner width 10 and tile width 20 give (100 - 20) / 20 = 4 tiles,
                // drawn at x+10, x+30, x+50 and x+70.
                int tiles = (width - 2 * UiLoader.cachedSprite.width)
                        / Text.topSprite.width;
                int tile = 0;
                // while the debug flag is set, each loop runs its body once before testing its bound
                boolean topCheck = !flag;
                while (true) {
                    if (topCheck) {
                        // ~tiles >= ~tile is tiles <= tile. Once every tile is drawn, the corner
                        // goes at x and its mirror at x + width minus the corner width, and then
                        // the loop ends.
                        if (~tiles >= ~tile) {
                            UiLoader.cachedSprite.draw(x, y);
                            UiLoader.cachedSprite.drawMirrored(x
                                            + (width - UiLoader.cachedSprite.width),
                                    y);
                            break;
                        }
                        topCheck = false;
                    } else {
                        Text.topSprite
                                .draw(x
                                                + (UiLoader.cachedSprite.width + tile
                                        * Text.topSprite.width),
                                        y);
                        tile++;
                        topCheck = true;
                    }
                }
            }
            // The title text is drawn at (x+3, y+14) in the same colour that unhovered options
            // use.
            PathTask.owner.drawString(
                    ModelLoaderCache.defaultAction,
                    x + 3,
                    y + 14,
                    TerrainRenderer2.regionX,
                    -1);
            // Fills the body below the title bar with the same colour and alpha as the title
            // fallback.
            Canvas2.fillTransparentRect(x, y + titleHeight, width, height - titleHeight, Names.fillColour,
                    -Canvas3.transparency + 256);
            int mouseY = GameHost.mouseY;
            int mouseX = ClientState2.mouseX;
            int line = 0;
            boolean lineCheck = !flag;
            while (true) {
                if (lineCheck) {
                    // ~line <= ~lastIndex means line >= lastIndex, so the loop makes one pass per
                    // option.
                    if (~line <= ~ItemStack.lastIndex)
                        break;
                    lineCheck = false;
                } else {
                    int lineY = titleHeight + (y + 13 - -(15 * (-line - 1 + ItemStack.lastIndex)));
                    // With the ~ removed, the test reads mouseX > x, mouseX < x + width, mouseY >
                    // lineY - 13 and mouseY < lineY + 3. The 15 pixel band from lineY - 12 then
                    // gets HoverStyle.colour at alpha 256 minus HoverFade.level.
                    if (~mouseX < ~x && ~mouseX > ~(x + width) && ~mouseY < ~(lineY - 13)
                            && 3 + lineY > mouseY)
                        Canvas2.fillTransparentRect(x, lineY - 12, width, 15, HoverStyle.colour,
                                -HoverFade.level + 256);
                    line++;
                    lineCheck = true;
                }
            }
            // The bottom edge, side and bottom corner sprites follow the same load-once rule and
            // need all three groups. Unlike the top sprites, they have no debug fallback and no
            // fill while missing.
            if (SoundEngine.soundSource == null
                    || ObjectCache.sideSprite == null
                    || NodeCursor.definitionTable == null) {
                if (Archives.sprites.isGroupLoaded((byte) 31,
                        MovingEntity.drawCounter)
                        && Archives.sprites
                        .isGroupLoaded(
                                (byte) 31,
                                TileRenderer2.statCount)
                        && Archives.sprites.isGroupLoaded((byte) 31,
                        FriendMessenger.resetCount)) {
                    SoundEngine.soundSource = MathUtil.loadSprite(
                            -54,
                            0,
                            MovingEntity.drawCounter,
                            Archives.sprites);
                    ObjectCache.sideSprite = MathUtil.loadSprite(
                            -81,
                            0,
                            TileRenderer2.statCount,
                            Archives.sprites);
                    NodeCursor.definitionTable = MathUtil.loadSprite(-110, 0,
                            FriendMessenger.resetCount,
                            Archives.sprites);
                }
            }
            if (SoundEngine.soundSource != null
                    && ObjectCache.sideSprite != null
                    && NodeCursor.definitionTable != null) {
                // The bottom tiles fit between the two bottom corners, which are as wide as
                // NodeCursor.definitionTable. They are drawn along y + height minus the tile
                // height.
                int bottomTiles = (-(2 * NodeCursor.definitionTable.width) + width)
                        / SoundEngine.soundSource.width;
                int bottomTile = 0;
                boolean bottomCheck = !flag;
                while (true) {
                    if (bottomCheck) {
                        if (bottomTiles <= bottomTile)
                            break;
                        bottomCheck = false;
                    } else {
                        SoundEngine.soundSource.draw(
                                x
                                        + (NodeCursor.definitionTable.width - -(bottomTile * SoundEngine.soundSource.width)),
                                height - SoundEngine.soundSource.height
                                        + y);
                        bottomTile++;
                        bottomCheck = true;
                    }
                }
                // sideRows counts the whole side sprites that fit between the title bar and the
                // bottom corner. For example, height 120, title 20, corner height 10 and side
                // height 10 give 9 rows.
                int sideRows = (-titleHeight + height
                        - NodeCursor.definitionTable.height)
                        / ObjectCache.sideSprite.height;
                int sideRow = 0;
                boolean sideCheck = !flag;
                while (true) {
                    if (sideCheck) {
                        // When every row is drawn, the bottom corners go at y + height minus the
                        // corner height, left and mirrored right, and the loop stops.
                        if (~sideRows >= ~sideRow) {
                            NodeCursor.definitionTable.draw(x,
                                    height
                                            - NodeCursor.definitionTable.height
                                            + y);
                            NodeCursor.definitionTable.drawMirrored(x
                                            + (width
                                            - NodeCursor.definitionTable.width),
                                    y
                                            + height
                                            - NodeCursor.definitionTable.height);
                            break;
                        }
                        sideCheck = false;
                    } else {
                        // Each side row is drawn on the left edge and, mirrored, on the right
                        // edge, starting just below the title bar.
                        ObjectCache.sideSprite
                                .draw(
                                        x,
                                        ((y
                                                - -titleHeight - -(sideRow * ObjectCache.sideSprite.height))));
                        ObjectCache.sideSprite.drawMirrored(x
                                        + (width
                                        - ObjectCache.sideSprite.width),
                                y
                                        - -titleHeight - -(sideRow * ObjectCache.sideSprite.height));
                        sideRow++;
                        sideCheck = true;
                    }
                }
            }
            int option = 0;
            // The division throws ArithmeticException when (check + 64) / 59 is 0, that is for
            // check from -122 to -6; the catch below wraps it. Any other check value gets past
            // this line.
            int guard = 89 / ((check - -64) / 59);
            boolean optionCheck = !flag;
            while (true) {
                if (optionCheck) {
                    // After the last option, markOverlaps receives the menu bounds read again from
                    // the globals. The height it gets is the raw tickCount2, not the height minus
                    // 3 used for drawing.
                    if (ItemStack.lastIndex <= option) {
                        TileRenderer
                                .markOverlaps(
                                        15527,
                                        GameHost.menuX,
                                        TileProcessor.unusedCounter,
                                        Layout.menuY,
                                        PathTask.tickCount2);
                        return;
                    }
                    optionCheck = false;
                } else {
                    // Uses the same bottom-to-top layout as the highlight rows, so each text line
                    // sits on its highlighted band.
                    int optionY = 15 * (-option
                            + ItemStack.lastIndex - 1)
                            + (y + titleHeight + 13);
                    int colour = TerrainRenderer2.regionX;
                    // Uses the same hover band as the highlight. The hovered option text takes
                    // CacheNode.highlightColour, and the others keep TerrainRenderer2.regionX.
                    if (~mouseX < ~x
                            && mouseX < x - -width
                            && mouseY > -13 + optionY
                            && ~(optionY + 3) < ~mouseY)
                        colour = CacheNode.highlightColour;
                    PathTask.owner.drawString(RecordReader
                                    .buildName((byte) 82, option),
                            x + 3, optionY,
                            colour, 0);
                    option++;
                    optionCheck = true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.VA("
                    + check + ')').toString());
        }
    }

    /**
     * When flag is true it calls clearLabels(-84), which changes nothing because -84 is above
     * -101. It then counts the call and clears the three caches, each with argument 0.
     */
    static final void resetCaches(boolean flag) {
        try {
            if (flag)
                clearLabels(-84);
            resetCount++;
            RecordReader.cache.clear(0);
            Dimensions.pool.clear(0);
            ShadeRaster.cache.clear(0);
            return;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.MA("
                    + flag + ')').toString());
        }
    }

    /**
     * Joins this node's two neighbours to each other and clears its links. A node whose previous2
     * is null only counts the call. After unlinking, a false flag also runs resetGameState(93),
     * and since 93 is not -8222 that also nulls spritesLabel.
     */
    final void unlink(boolean flag) {
        try {
            unlinkCount++;
            if (previous2 == null)
                return;
            previous2.next2 = next2;
            // Requires next2 to be non-null whenever previous2 is set; otherwise a
            // NullPointerException is thrown here and wrapped below.
            next2.previous2 = previous2;
            // Clearing both links means a second call returns early at the null test instead of
            // relinking neighbours.
            previous2 = null;
            next2 = null;
            if (flag)
                return;
            resetGameState(93);
            return;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.QA("
                    + flag + ')').toString());
        }
    }

    /**
     * Resets selection indices to -1 and counters, modes and the two buffer positions to 0. It
     * then clears every entity's interaction target and marks 100 flags, and sends the settings
     * packet as the final step.
     */
    static final void resetGameState(int check) {
        boolean flag = client.debugFlag;
        try {
            StreamCipher.generation = 0;
            ClientState.selected = -1;
            stateResetCount++;
            Modes.index = 0;
            Text.selectedIndex = -1;
            ResourceLoader.priority = 0;
            ServerInfo.current = -1;
            TerrainShader.stateCode = 0;
            ((PacketBuffer) ViewportManager.sceneCache).position = 0;
            RenderState.mode = 0;
            Buffer2.active = false;
            Entry.index = -1;
            // Setting lastIndex to 0 leaves drawInterface with no option rows to highlight or
            // draw.
            ItemStack.lastIndex = 0;
            ((PacketBuffer) SpriteLoader.spriteCache).position = 0;
            int npc = 0;
            boolean npcCheck;
            // Only check -8222 keeps spritesLabel. It also forces the NPC loop to test its bound
            // before the first pass, even in debug mode.
            if (check != -8222) {
                spritesLabel = null;
                npcCheck = !flag;
            } else
                npcCheck = true;
            while (true) {
                if (npcCheck) {
                    if (NpcTable.npcs.length <= npc)
                        break;
                    npcCheck = false;
                } else {
                    // Each non-null NPC, and then each non-null actor below, gets interacting set
                    // to -1; null slots are skipped.
                    if (NpcTable.npcs[npc] != null)
                        ((MovingEntity) NpcTable.npcs[npc]).interacting = -1;
                    npc++;
                    npcCheck = true;
                }
            }
            int actor = 0;
            boolean actorCheck = !flag;
            while (true) {
                if (actorCheck) {
                    if (~ActorTable.actors.length >= ~actor)
                        break;
                    actorCheck = false;
                } else {
                    if (ActorTable.actors[actor] != null)
                        ((MovingEntity) ActorTable.actors[actor]).interacting = -1;
                    actor++;
                    actorCheck = true;
                }
            }
            // After the entity loops, allocateBuffer, the NoiseMap.stateCode update and
            // setGameMode(30, 32) run in that order, before the flags are set.
            AnimationLoader.allocateBuffer((byte) -113);
            NoiseMap.stateCode = 1;
            ObjectDefinitionData
                    .setGameMode(
                            30,
                            (byte) 32);
            int slot = 0;
            boolean slotCheck = !flag;
            while (true) {
                if (slotCheck) {
                    // EntityCache.flags[0] to flags[99] are set to true, so that array needs at
                    // least 100 entries. Only after that is sendSettingsPacket(true) called and
                    // the method returns.
                    if (slot >= 100) {
                        HuffmanCodec
                                .sendSettingsPacket(true);
                        return;
                    }
                    slotCheck = false;
                } else {
                    EntityCache.flags[slot] = true;
                    slot++;
                    slotCheck = true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.UA("
                    + check + ')').toString());
        }
    }

    /**
     * Counts the call and nulls spritesLabel only when check is 20 or less. ObjectCache.entries is
     * cleared with argument 0 on every call.
     */
    static final void clearSpriteCache(int check) {
        try {
            spriteClearCount++;
            if (check <= 20)
                spritesLabel = null;
            ObjectCache.entries.clear(0);
            return;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.NA("
                    + check + ')').toString());
        }
    }

    // maps each character to its Windows-1252 byte, '?' when it has none
    static final byte[] encodeCp1252(String s, int length) {
        // The result has one byte per char, so its length is s.length(). length only matters in
        // that a value of 71 or less nulls spritesLabel. A null s throws NullPointerException,
        // which is wrapped with "null" in the tag.
        boolean flag = client.debugFlag;
        try {
            if (length <= 71)
                spritesLabel = null;
            stringCount++;
            int strLen = s.length();
            byte[] chars = new byte[strLen];
            int index = 0;
            boolean boundCheck = !flag;
            for (; ; ) {
                if (boundCheck) {
                    if (~strLen >= ~index)
                        return chars;
                    boundCheck = false;
                    continue;
                }
                char c = s.charAt(index);
                mapped: {
                    // ~c < -1 means c > 0, and the second test means 160 <= c <= 255. So chars 1
                    // to 127 and 160 to 255 are copied as they are. Char 0 and chars 128 to 159
                    // fail this test, match no special case and end as 63.
                    if (~c < -1 && c < '\200'
                            || ~c <= -161 && ~c >= -256) {
                        chars[index] = (byte) c;
                        // Without the debug flag, each match leaves the labelled block at once.
                        // With the flag set, later assignments in the chain also run and overwrite
                        // the byte.
                        if (!flag)
                            break mapped;
                    }
                    if (c == '\u20AC') {
                        chars[index] = -128;
                        if (!flag)
                            break mapped;
                    }
                    if (~c != -8219) {
                        if (~c == -403) {
                            chars[index] = -125;
                            if (!flag)
                                break mapped;
                        }
                        if (~c == -8223) {
                            chars[index] = -124;
                            if (!flag)
                                break mapped;
                        }
                        if (c != '\u2026') {
                            if (~c == -8225) {
                                chars[index] = -122;
                                if (!flag)
                                    break mapped;
                            }
                            if (c == '\u2021') {
                                chars[index] = -121;
                                if (!flag)
                                    break mapped;
                            }
                            if (c == '\u02C6') {
                                chars[index] = -120;
                                if (!flag)
                                    break mapped;
                            }
                            if (c != '\u2030') {
                                if (c == '\u0160') {
                                    chars[index] = -118;
                                    if (!flag)
                                        break mapped;
                                }
                                if (c == '\u2039') {
                                    chars[index] = -117;
                                    if (!flag)
                                        break mapped;
                                }
                                if (~c != -339) {
                                    if (c == '\u017D') {
                                        chars[index] = -114;
                                        if (!flag)
                                            break mapped;
                                    }
                                    if (~c != -8217) {
                                        if (~c != -8218) {
                                            if (~c == -8221) {
                                                chars[index] = -109;
                                                if (!flag)
                                                    break mapped;
                                            }
                                            if (~c == -8222) {
                                                chars[index] = -108;
                                                if (!flag)
                                                    break mapped;
                                            }
                                            if (c != '\u2022') {
                                                if (c == '\u2013') {
                                                    chars[index] = -106;
                                                    if (!flag)
                                                        break mapped;
                                                }
                                                if (~c != -8213) {
                                                    if (~c != -733) {
                                                        if (c != '\u2122') {
                                                            if (c != '\u0161') {
                                                                if (c == '\u203A') {
                                                                    chars[index] = -101;
                                                                    if (!flag)
                                                                        break mapped;
                                                                }
                                                                if (~c == -340) {
                                                                    chars[index] = -100;
                                                                    if (!flag)
                                                                        break mapped;
                                                                }
                                                                if (c != '\u017E') {
                                                                    if (c == '\u0178') {
                                                                        chars[index] = -97;
                                                                        if (!flag)
                                                                            break mapped;
                                                                    }
                                                                    // A char that passes every != test and matches no ==
                                                                    // test ends here as 63, the byte for '?'.
                                                                    chars[index] = 63;
                                                                    if (!flag)
                                                                        break mapped;
                                                                }
                                                                chars[index] = -98;
                                                                if (!flag)
                                                                    break mapped;
                                                            }
                                                            chars[index] = -102;
                                                            if (!flag)
                                                                break mapped;
                                                        }
                                                        chars[index] = -103;
                                                        if (!flag)
                                                            break mapped;
                                                    }
                                                    chars[index] = -104;
                                                    if (!flag)
                                                        break mapped;
                                                }
                                                chars[index] = -105;
                                                if (!flag)
                                                    break mapped;
                                            }
                                            chars[index] = -107;
                                            if (!flag)
                                                break mapped;
                                        }
                                        chars[index] = -110;
                                        if (!flag)
                                            break mapped;
                                    }
                                    chars[index] = -111;
                                    if (!flag)
                                        break mapped;
                                }
                                chars[index] = -116;
                                if (!flag)
                                    break mapped;
                            }
                            chars[index] = -119;
                            if (!flag)
                                break mapped;
                        }
                        chars[index] = -123;
                        if (flag)
                            chars[index] = -126;
                    } else {
                        chars[index] = -126;
                    }
                }
                index++;
                boundCheck = true;
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.PA("
                    + (s != null ? "{...}" : "null") + ',' + length + ')').toString());
        }
    }

    /**
     * Always sets EmptyInputStream.state to 1 and stores renderFlags and pixelDepth. When
     * skipChainInit is true it returns there, leaving the class cache, fullscreen, lock,
     * unusedTotal and applyCount unchanged.
     */
    static final void applyConfig(int pixelDepth, boolean fullscreen, int lock, int unusedTotal, int renderFlags, boolean skipChainInit, ArchiveCache classCache) {
        try {
            EmptyInputStream.state = 1;
            RenderState.flags = renderFlags;
            ShadeRaster.unusedCountO = pixelDepth;
            if (skipChainInit)
                return;
            applyCount++;
            ClassCache.cachedClass = classCache;
            TileRenderer2.passCount = unusedTotal;
            CacheNode.fullscreen = fullscreen;
            ObjectLoader.frameCounter = lock;
            return;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("ei.TA("
                    + pixelDepth
                    + ','
                    + fullscreen
                    + ','
                    + lock
                    + ',' + unusedTotal + ',' + renderFlags + ',' + skipChainInit + ',' + (classCache != null ? "{...}"
                    : "null") + ')').toString());
        }
    }

    public GameUiNode() {
    }

    static {
        // Runs once when the class loads, giving both labels their only non-null values and
        // tickCount its start of 0.
        tickCount = 0;
        membersLabel = "Members object";
        spritesLabel = "Loaded sprites";
    }
}
