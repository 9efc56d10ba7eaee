/**
 * Holds shared client state together with the routines that change it: instance fields set by a
 * stream of opcode-tagged updates, and static counters, caches and message tables. readMessages
 * reads opcodes from a PacketBuffer until it reaches a zero opcode, handing each one to
 * applyUpdate, which reads that opcode's operands and keeps some of them in the instance fields.
 * pushMessage moves five parallel tables held by other classes up by one slot and writes the new
 * entry at slot 0. handleTileClick checks tile coordinates and planes against
 * ArchiveCache.tileData before it adds a tile entry and, for non-negative flags, a location. Each
 * method rethrows a RuntimeException through PacketBuffer.wrapException with a string naming the
 * method and its arguments, with objects shown only as null or "{...}".
 */
final class ClientState3 {

    /**
     * Stores panel in ModelCache.pendingList and counts the call. For any tag other than
     * 1616169224 it also runs unsignedShift((byte) 108, 42). Because 108 is not -17, that goes
     * through handleTileClick, which nulls tileFlags through clearCaches(35) and then returns when
     * its tileY of -18 fails the bounds check.
     */
    static final void setCurrentPanel(int tag, ArchiveCache panel) {
        try {
            ModelCache.pendingList = panel;
            callCount++;
            if (tag == 1616169224) {
                return;
            }
            unsignedShift((byte) 108, 42);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.A(").append(tag).append(',').append(panel != null ? "{...}" : "null")
                    .append(')').toString());
        }
    }

    /**
     * tileFlags is always dropped. Only e == 3 also drops currentPanel and panelCache, so the call
     * clearCaches(35) in handleTileClick clears tileFlags alone.
     */
    public static void clearCaches(int e) {
        try {
            tileFlags = null;
            if (e != 3) {
                return;
            }
            currentPanel = null;
            panelCache = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("w.D(").append(e).append(')').toString());
        }
    }

    static final void handleTileClick(int flags, int tileY, int plane, int tileX, int rotation, int clearFlag,
                                      int objectId, int subType) {
        try {
            inputCount++;
            if (clearFlag > -113) {
                clearCaches(35);
            }
            // The ~ forms read as tileY < 1 and tileX > 102, so both coordinates must lie in
            // 1..102 inclusive or the method does nothing more.
            if (tileX < 1 || ~tileY > -2 || ~tileX < -103 || tileY > 102) {
                return;
            }

            // This applies when TextureBuilder.isReady(false) is false and bit 2 of tileData[0] at
            // this tile is clear. The level is then plane, or 0 if bit 8 of this plane's tile is
            // set, and the tile is skipped unless that level equals ClientState2.plane (~a != ~b
            // is a != b).
            if (!TextureBuilder.isReady(false) && (2 & ArchiveCache.tileData[0][tileX][tileY]) == 0) {
                int level = plane;
                if ((8 & ArchiveCache.tileData[plane][tileX][tileY]) != 0) {
                    level = 0;
                }

                if (~ClientState2.plane != ~level) {
                    return;
                }
            }

            // This is separate from the check above. The level passed on goes up by one when plane
            // is below 3 and bit 2 of tileData[1] is set here, so plane 0 with that bit set gives
            // level 1, while plane 3 stays 3.
            int level = plane;
            if (level < 3 && (2 & ArchiveCache.tileData[1][tileX][tileY]) == 2) {
                level++;
            }
            ActorTable.addTileEntry(plane, tileX, objectId, -128, level, tileY, LruCache.pool[plane]);
            // ~flags > -1 means flags < 0, so a negative flags value records only the tile entry
            // and adds no location.
            if (~flags > -1) {
                return;
            }

            // ModelLoaderCache.ready is forced true only for the addLocation call and is set back
            // to its earlier value afterwards.
            boolean wasReady = ModelLoaderCache.ready;
            ModelLoaderCache.ready = true;
            SceneBuilder.addLocation(false, plane, subType, tileY, false, tileX, 101, level, flags, rotation,
                    LruCache.pool[plane]);
            ModelLoaderCache.ready = wasReady;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.B(").append(flags).append(',').append(tileY).append(',').append(plane)
                    .append(',').append(tileX).append(',').append(rotation).append(',').append(clearFlag)
                    .append(',').append(objectId).append(',').append(subType).append(')').toString());
        }
    }

    /**
     * Puts a message at slot 0 of five parallel tables (ids, types, texts, prefixes, names). Slots
     * 0..98 each move up one, so the entry that was at slot 99 is overwritten, and every table
     * must hold at least 100 entries.
     */
    static final void pushMessage(String name, String prefix, byte channel, String text, int type, int id) {
        boolean debugFlag = client.debugFlag;
        try {
            if (channel >= -6) {
                pushMessage(null, null, (byte) 107, null, -111, 91);
            }
            int index = 99;
            boolean checkIndex = !debugFlag;
            // The loop alternates a bounds check with one shift. Starting at index 99, each shift
            // copies slot index-1 into index and decrements, and the loop stops once index reaches
            // 0. With client.debugFlag set, the first check is skipped, which changes nothing
            // because 99 is above 0.
            for (; ; ) {
                if (checkIndex) {
                    if (~index >= -1) {
                        KeyTable.scratchTable[0] = id;

                        RegionLoader.idleTicks = DefinitionLoader.reservedInt;
                        Bzip2State.values[0] = type;
                        CacheEntry.spawnCounter++;
                        messageCount++;
                        MessageLog.texts[0] = text;
                        ObjectDefData.nameCache[0] = prefix;
                        SceneLoader.names[0] = name;
                        return;
                    }
                    checkIndex = false;
                } else {
                    KeyTable.scratchTable[index] = KeyTable.scratchTable[-1 + index];

                    MessageLog.texts[index] = MessageLog.texts[index - 1];
                    ObjectDefData.nameCache[index] = ObjectDefData.nameCache[index - 1];
                    SceneLoader.names[index] = SceneLoader.names[-1 + index];

                    Bzip2State.values[index] = Bzip2State.values[index - 1];
                    index--;
                    checkIndex = true;
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.F(").append(name != null ? "{...}" : "null").append(',')
                    .append(prefix != null ? "{...}" : "null").append(',').append(channel).append(',')
                    .append(text != null ? "{...}" : "null").append(',').append(type).append(',').append(id)
                    .append(')').toString());
        }
    }

    /**
     * Passes opcodes from buffer to applyUpdate until it reads a zero opcode, forwarding index as
     * applyUpdate's flag argument. The do-while repeats only while client.debugFlag is false, so
     * with that flag set it handles at most one nonzero opcode.
     */
    final void readMessages(int index, int seed, PacketBuffer buffer) {
        boolean debugFlag = client.debugFlag;
        try {
            // This division throws ArithmeticException when seed lies from -106 to -16 inclusive,
            // because (-61 - seed) / 46 is then 0; the catch wraps that exception like any other.
            int guard = -89 / ((-61 - seed) / 46);
            do {
                int opcode = buffer.readUByte(-91);
                if (opcode == 0) {
                    break;
                }
                applyUpdate(buffer, index, opcode, (byte) -52);
            } while (!debugFlag);
            pendingCount++;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.G(").append(index).append(',').append(seed).append(',')
                    .append(buffer != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Java uses only the low five bits of an int shift distance, and 1616169224 & 31 is 8. The
     * result is therefore value >>> 8, so 42 gives 0 and 0x1234 gives 0x12. Any mode other than
     * -17 first runs handleTileClick with fixed arguments.
     */
    static final int unsignedShift(byte mode, int value) {
        try {
            if (mode != -17) {
                handleTileClick(-123, -18, 45, 33, 18, 110, 74, 70);
            }
            updateCount++;
            return value >>> 1616169224;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.C(").append(mode).append(',').append(value).append(')').toString());
        }
    }

    /**
     * Decodes one opcode's operands. Read through the ~ tests, opcodes 1 and 7 store a computeHash
     * of a readMedium value in lastResult or pendingOpcode. Opcodes 2 and 3 set pendingValue, 5
     * clears active, and 8 copies flag into MapObjectLoader.fillFlag. Opcodes 9, 11, 13 and 14
     * read an operand and discard it, while 10, 12 and unknown opcodes read nothing.
     */
    private final void applyUpdate(PacketBuffer buffer, int flag, int opcode, byte mode) {
        try {
            // readMessages passes mode -52, which gives (33 + 52) / 62 = 1, so this expression
            // does not divide by zero.
            int guard = 95 % ((33 - mode) / 62);
            packetCount++;
            if (~opcode == -2) {
                lastResult = TextureLoader.computeHash(buffer.readMedium(-25), (byte) -127);
            } else if (~opcode != -3) {
                if (opcode == 3) {
                    pendingValue = buffer.readUShortAlt(-116);
                    // 65535 is turned into -1, which is also the field's starting value.
                    if (pendingValue == 65535) {
                        pendingValue = -1;
                    }
                } else if (~opcode != -6) {
                    if (opcode == 7) {
                        pendingOpcode = TextureLoader.computeHash(buffer.readMedium(-70), (byte) -128);
                    } else if (opcode != 8) {
                        if (~opcode != -10) {
                            if (~opcode != -11) {
                                if (~opcode == -12) {
                                    buffer.readUByte(-97);
                                } else if (opcode != 12) {
                                    if (opcode == 13) {
                                        buffer.readMedium(-3);
                                    } else if (opcode == 14) {
                                        buffer.readUByte(-69);
                                    }
                                }
                            }
                        } else {
                            buffer.readUShortAlt(-83);
                        }
                    } else {
                        MapObjectLoader.fillFlag = flag;
                    }
                } else {
                    active = false;
                }
            } else {
                pendingValue = buffer.readUByte(-78);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("w.E(").append(buffer != null ? "{...}" : "null").append(',').append(flag)
                    .append(',').append(opcode).append(',').append(mode).append(')').toString());
        }
    }

    /**
     * Stays true until opcode 5 arrives.
     */
    boolean active = true;
    int lastResult = 0;
    /**
     * Set by opcode 2 from one byte, or by opcode 3 from a 16-bit read where 65535 becomes -1.
     */
    int pendingValue = -1;
    int pendingOpcode = -1;
    static SceneNodeList[][][] tileFlags;
    static Entry[] panelCache;
    static ArchiveCache currentPanel;
    static int frameCount;
    static int inputCount;
    static int updateCount;
    static int messageCount;
    static int packetCount;
    static int sequence = 0;
    static int loadCount;
    static int callCount;
    static int pendingCount;

    public ClientState3() {
    }
}
