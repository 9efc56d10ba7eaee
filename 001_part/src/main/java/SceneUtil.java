/**
 * Static helpers that validate a digit string, turn a placed object, NPC or player into a
 * SceneEntity filed in one of three shared collections, outline a rectangle in
 * TileMarker.tileGrid, write camera values into ViewportManager.sceneCache, and choose a player's
 * frame for queueEntity. Each helper bumps its own counter in the static fields. Failures are
 * rethrown through PacketBuffer.wrapException with the call's arguments.
 */
final class SceneUtil {
    static int entityCount, drawCalls, typeCalls, parseCalls, moveCalls, placeCalls;
    /**
     * Without the debug flag, returns true only when s holds one or more digits in radix after an
     * optional '-' (or '+' when allowed) and every step passes the overflow check. Digits
     * accumulate with the sign already applied. A radix outside 2..36 throws before j is checked,
     * and a null s throws NullPointerException from s.length(), which is then wrapped.
     */
    static final boolean isValidNumber(String s, boolean allowPlusSign, int j, int radix) {
        boolean debug = client.debugFlag;
        try {
            parseCalls++;
            if (radix < 2 || radix > 36)
                throw new IllegalArgumentException("Invalid radix:" + radix);
            boolean negative = false;
            boolean valid = false;
            int result = 0;
            int len = s.length();
            // Once the radix is accepted, any j other than 13900 returns false.
            if (j != 13900)
                return false;
            for (int i = 0; ((i == 0 && debug) || i < len); i++) {
                int ch = s.charAt(i);
                if (i == 0) {
                    // Without the debug flag, a leading '-' or an allowed '+' is skipped, so "-"
                    // alone leaves valid false; a '+' that is not allowed fails the letter tests
                    // and returns false.
                    if (ch == 45) {
                        negative = true;
                        if (debug)
                            ;
                        else
                            continue;
                    }
                    if (ch == 43 && allowPlusSign) {
                        if (debug)
                            ;
                        else
                            continue;
                    }
                }

                // Without the debug flag, '0'-'9' map to 0-9, and 'A'-'Z' and 'a'-'z' both map to
                // 10-35; in radix 16, "-7f" gives -7 and then 16 * -7 - 15 = -127.
                if (ch >= 48 && ch <= 57) {
                    ch -= 48;
                } else if (ch >= 65 && ch <= 90) {
                    ch -= 55;
                    if (debug)
                        return false;
                } else if (ch < 97 || ch > 122)
                    return false;
                else {
                    ch -= 87;
                    if (debug)
                        ch -= 48;
                }

                if (radix <= ch)
                    return false;
                if (negative)
                    ch = -ch;
                int total = radix * result + ch;
                // overflow check
                if (result != total / radix)
                    return false;
                result = total;
                valid = true;
            }

            // Without the debug flag, an empty string runs no iterations and returns false.
            return valid;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "e.A(" + (s != null ? "{...}" : "null") + ',' + allowPlusSign + ',' + j + ',' + radix + ')');
        }
    }

    /**
     * Only the first non-null of entry, mobControl and playerControl is used; with all three null,
     * the node is built and counted but stored nowhere. Coordinates use 128 units per tile, except
     * lastX, which scales frameX by tileMapColorLite.
     */
    static final void queueEntity(int frameX, int frameY, CacheEntry entry, int orientation, int index, NpcController mobControl, int tileMapColorLite, Player playerControl) {
        try {
            SceneEntity node = new SceneEntity();
            entityCount++;
            node.lastX = frameX * tileMapColorLite;
            node.zOffset = index;
            node.lastY = frameY * 128;
            if (entry != null) {
                node.entityDef = entry;
                node.xOffset = entry.opacity;
                node.yOffset = entry.rotationX;
                node.currentId = entry.ownerIndex;
                node.variantIds = entry.subIds;
                node.heading = entry.heading;
                node.heightOffset = entry.bodyLength * 128;
                int ambient = entry.lightLevel;
                int specular = entry.sizeY;
                // Orientations 1 and 3 swap lightLevel and sizeY, so frameX 3 with lightLevel 2
                // and sizeY 1 gives rotation (3 + 1) * 128 = 512 there, and (3 + 2) * 128 = 640
                // otherwise.
                if (orientation == 1 || orientation == 3) {
                    ambient = entry.sizeY;
                    specular = entry.lightLevel;
                }
                node.rotation = frameX * 128 + ambient * 128;
                node.generation = frameY * 128 - -(128 * specular);
                if (entry.overrideIds != null) {
                    node.visible = true;
                    node.updateTarget((byte) -118);
                }
                if (node.variantIds != null)
                    node.pathFlag = (int) (Math.random() * (node.heading - node.yOffset)) + node.yOffset;
                // Object nodes go to EntityQueue.pending, NPC nodes to Config.linkedEntries, and
                // player nodes to Modes.entityEntries keyed by the hashed display name.
                EntityQueue.pending.addLast(41, node);
            } else if (mobControl != null) {
                node.npc = mobControl;
                NpcDefinition mobConfig = mobControl.targetNpc;
                if (mobConfig.transformIds != null) {
                    node.visible = true;
                    mobConfig = mobConfig.getTransform(-8159);
                }
                // If the transform yields null, the node is still appended with only npc and
                // visible set.
                if (mobConfig != null) {
                    node.rotation = frameX * 128 + 128 * mobConfig.boundingSize;
                    node.generation = frameY * 128 + mobConfig.boundingSize * 128;
                    node.currentId = FileStore.resolveSlot(mobControl, false);
                    node.heightOffset = mobConfig.walkAnimation * 128;
                    node.xOffset = mobConfig.walkSpeed;
                }
                Config.linkedEntries.addLast(-115, node);
            } else if (playerControl != null) {
                node.player = playerControl;
                node.rotation = frameX * 128 + playerControl.getOffset((byte) -124) * 128;
                node.generation = frameY * 128 - -(128 * playerControl.getOffset((byte) -75));
                // The -124 passes pickEntityFrame's gate, so a real frame is chosen instead of the
                // fixed 116.
                node.currentId = pickEntityFrame((byte) -124, playerControl);
                node.heightOffset = playerControl.moveTarget * 128;
                node.xOffset = playerControl.alpha;
                Modes.entityEntries.insert(NameHasher.hashName(playerControl.displayName, (byte) 93), node, (byte) 93);
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "e.C(" + frameX + ',' + frameY + ',' + (entry != null ? "{...}" : "null") + ',' + orientation + ',' + index + ',' + (mobControl != null ? "{...}" : "null") + ',' + tileMapColorLite + ',' + (playerControl != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * tileGrid[rowStart] and tileGrid[colEnd] are the two row arrays filled through fillRow, while
     * rowEnd and colStart are the column indices set in each row between them.
     */
    static final void paintRow(int colStart, int colEnd, int i, int color, int rowStart, int rowEnd) {
        boolean log = client.debugFlag;
        try {
            SceneLoader.fillRow(128, rowEnd, colStart, color, TileMarker.tileGrid[rowStart++]);
            drawCalls++;
            // The post-increment and post-decrement move both bounds inward, so with rows 10 and
            // 20 filled the loop sets the two edge pixels of rows 11 to 19.
            SceneLoader.fillRow(128, rowEnd, colStart, color, TileMarker.tileGrid[colEnd--]);
            // With i at 60 or less, only the two filled rows are drawn.
            if (i <= 60)
                return;
            for (int row = rowStart; ((row == rowStart && log) || (row <= colEnd)); row++) {
                int[] rowPixels = TileMarker.tileGrid[row];
                rowPixels[rowEnd] = color;
                rowPixels[colStart] = color;
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "e.E(" + colStart + ',' + colEnd + ',' + i + ',' + color + ',' + rowStart + ',' + rowEnd + ')');
        }
    }

    /**
     * Code 0 writes 71 then 5, code 1 writes 245 then 19, and any other code writes neither pair.
     * Every path then writes the camera sum, a 0/1 flag from NodeList2.flags[82] and the state
     * sum. The two offsets are stored in Camera2.cameraY and TerrainShader.stateCode only after
     * the writes, so a write that throws leaves them unchanged.
     */
    static final void applyViewport(int n, int offStateX, int offCameraY, int code) {
        try {
            placeCalls++;
            // Only n == 5 skips this self-call.
            if (n != 5)
                applyViewport(-12, -104, 52, 111);
            if (code == 0) {
                ViewportManager.sceneCache.writeByte(71, -136478397);
                SplineCurve.getCount++;
                ((PacketBuffer) ViewportManager.sceneCache).writeByte(5, (byte) 117);
            }
            if (code == 1) {
                GameHost.hostCount++;
                ViewportManager.sceneCache.writeByte(245, -136478397);
                ((PacketBuffer) ViewportManager.sceneCache).writeByte(19, (byte) -18);
            }
            ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, offCameraY + ClipChecker.offsetX);
            ((PacketBuffer) ViewportManager.sceneCache).writeNegByte(NodeList2.flags[82] ? 1 : 0, true);
            ((PacketBuffer) ViewportManager.sceneCache).writeSmart((byte) -29, TileRenderer.lastMode + offStateX);
            Camera2.cameraY = offCameraY;
            TerrainShader.stateCode = offStateX;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "e.B(" + n + ',' + offStateX + ',' + offCameraY + ',' + code + ')');
        }
    }

    /**
     * Any b above -95 returns 116 without reading player. Otherwise, and without the debug flag,
     * the result starts at moveFlag2. It becomes tileRow when ownerIndex equals animationSetId,
     * else facing when ownerIndex matches any of the next four fields, else animState when it
     * matches any of the last four. For example, ownerIndex 7 equal only to scaleY returns facing.
     */
    static final int pickEntityFrame(byte b, Player player) {
        boolean debug = client.debugFlag;
        try {
            typeCalls++;
            if (b > -95)
                return 116;
            int result = player.moveFlag2;
            ObjectDefinition3 varbit = ((MovingEntity) player).lookupInfo(0);
            if (varbit.animationSetId != ((MovingEntity) player).ownerIndex) {
                if (((MovingEntity) player).ownerIndex == varbit.animationId || varbit.ambientLight == ((MovingEntity) player).ownerIndex || ((MovingEntity) player).ownerIndex == varbit.scaleY || ((MovingEntity) player).ownerIndex == varbit.ambientRange) {
                    result = player.facing;
                    if (!debug)
                        return result;
                }
                if (((MovingEntity) player).ownerIndex == varbit.flagsWord || varbit.modelScale == ((MovingEntity) player).ownerIndex || ((MovingEntity) player).ownerIndex == varbit.decorOffset || varbit.modelHeight == ((MovingEntity) player).ownerIndex) {
                    result = player.animState;
                    if (debug)
                        result = player.tileRow;
                }
            } else
                result = player.tileRow;
            return result;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "e.D(" + b + ',' + (player != null ? "{...}" : "null") + ')');
        }
    }
}
