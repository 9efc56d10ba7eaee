/**
 * Decodes a 128-slot table from a byte array into parallel per-slot arrays of ids, offsets, flags,
 * shade and data bytes and shared group objects; loadModels turns each pending id into a
 * SampleData through SettingsLoader and zeroes it, so repeated calls retry only what is still
 * missing, until reset drops the ids. The static loadHooks reads class, field and method names
 * from a PacketBuffer, looks them up through ReflectionHelper into an ObjectCache with per-entry
 * error codes, and pushes it onto ClientState.sharedCache. Each loop flips a flag between an exit
 * test and one body step; under client.debugFlag the body runs first.
 */
final class TerrainLoader extends ChainNode {

    /**
     * Bumped once at the start of every loadHooks call, before any byte is read, so a call that
     * later fails is still counted.
     */
    static int loadCount;
    /**
     * Starts as a status text; clearMessage with a code of 121 or more, and loadHooks with a level
     * below 106, overwrite it with null.
     */
    static String message = "Created gameworld";
    /**
     * Counts reset calls; it rises whether or not reset also drops the overlays.
     */
    static int resetCount;
    static boolean loaded;
    /**
     * Bumped at the start of every loadModels call, before any slot is visited, so passes that
     * return false are counted as well.
     */
    static int passCount;

    /**
     * Nulls message only when code is at least 121; any lower code returns at once with message
     * unchanged. Example: 120 leaves the text in place, 121 clears it.
     */
    public static void clearMessage(int code) {
        try {
            if (code < 121) {
                return;
            }
            message = null;
        } catch (RuntimeException e) {
            // Every method here rethrows runtime failures this way; the tag is built only on the
            // failure path and carries the raw int argument.
            throw PacketBuffer.wrapException(e, "da.C(" + code + ')');
        }
    }

    /**
     * Fills models for each selected slot whose pending id is nonzero and returns true only if no
     * fetch in this pass returned null. flags is an optional per-slot mask (null selects all 128
     * slots), and ids and settings are passed straight to the SettingsLoader fetches. Because each
     * filled slot has its id zeroed, a caller can repeat the call until it returns true and each
     * pass fetches only what is still pending. pendingIds is dereferenced without a check, so the
     * instance must come from the byte[] constructor and must not have been reset.
     */
    final boolean loadModels(int[] ids, SettingsLoader settings, int step, byte[] flags) {
        // The flag is read once per call, so a change to client.debugFlag during the loop has no
        // effect on this pass.
        boolean debugFlag = client.debugFlag;
        try {
            // A step of 73 or less discards tileOffsets before loading begins; 74 or more keeps
            // them. The decision is independent of whether any slot loads.
            if (step <= 73) {
                tileOffsets = null;
            }
            // ok only ever goes from true to false, and a miss does not stop the loop, so every
            // other selected slot can still be filled in the same pass.
            boolean ok = true;
            passCount++;
            // lastHash and sample form a one-entry cache across consecutive slots: a slot with the
            // same stored id as the last fetched one reuses its result. Starting at zero is
            // harmless because zero ids are skipped before the comparison.
            int lastHash = 0;
            SampleData sample = null;
            // All 128 slots are always walked, so a non-null flags array needs at least 128
            // entries or the index overruns and the failure is wrapped below.
            for (int slot = 0; slot < 128; slot++) {
                // A zero mask byte leaves the slot untouched, including its pending id, so it is
                // picked up by a later pass that selects it.
                if (flags == null || flags[slot] != 0) {
                    int hash = pendingIds[slot];
                    // A zero id means the slot was empty in the decoded table or has already been
                    // filled by an earlier pass.
                    if (hash != 0) {
                        // Bitwise complement is one-to-one, so this is simply hash != lastHash.
                        // Slots skipped in between by the mask or a zero id do not reset lastHash,
                        // so reuse spans them; a repeated id after a null fetch reuses the null
                        // and the slot stays pending.
                        if (~lastHash != ~hash) {
                            lastHash = hash;
                            // Stored ids are one above the encoded value; after the decrement, bit
                            // 0 picks the fetch method and the shift drops the two low bits to
                            // give the index passed on. Example: stored 14 becomes 13, which is
                            // odd, so fetchEntry gets 13 >> 2 = 3; stored 9 becomes 8, even, so
                            // fetchAlternate gets 2.
                            hash--;
                            if ((hash & 0x1) != 0) {
                                // Java uses only the low five bits of an int shift distance, so
                                // this shift is by 2, the same as in the other branch.
                                sample = settings.fetchEntry(1024, ids, hash >> -1639112990);
                                // Under client.debugFlag the odd path also calls fetchAlternate
                                // and keeps that result, replacing what fetchEntry returned.
                                if (debugFlag) {
                                    sample = settings.fetchAlternate(hash >> 433694210, ids, 86);
                                }
                            } else {
                                sample = settings.fetchAlternate(hash >> 433694210, ids, 86);
                            }
                            // A null result only marks the pass incomplete; the slot keeps its id
                            // and is retried on the next call.
                            if (sample == null) {
                                ok = false;
                            }
                        }
                        // This test sits outside the id-change branch, so slots that reuse the
                        // cached id receive the same SampleData object as the slot that fetched
                        // it.
                        if (sample != null) {
                            models[slot] = sample;
                            // Zeroing the id is what marks the slot done: later passes skip it and
                            // never fetch it again, even if models[slot] is replaced elsewhere.
                            pendingIds[slot] = 0;
                        }
                    }
                }
            }
            // true covers only the slots selected by flags in this pass; unselected slots may
            // still hold pending ids.
            return ok;
        } catch (RuntimeException e) {
            // Array arguments are shown only as "{...}" or "null" so the tag never carries their
            // contents.
            throw PacketBuffer.wrapException(e, "da.B(" + (ids != null ? "{...}" : "null") + ',' + (settings != null ? "{...}" : "null") + ',' + step + ',' + (flags != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Publishes context as UiState.menuCache and counts the call in setCount; with value 0 it
     * returns right after that.
     */
    static final void setContext(ArchiveCache context, int value) {
        try {
            UiState.menuCache = context;
            setCount++;
            if (value == 0) {
                return;
            }
            setContext(null, 11);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "da.A(" + (context != null ? "{...}" : "null") + ',' + value + ')');
        }
    }

    /**
     * Reads a table of reflective lookups from buffer into a new ObjectCache and pushes it onto
     * ClientState.sharedCache. The stream holds an unsigned byte entry count and an int version,
     * then per entry a kind byte and the fields that kind needs. A lookup failure is stored as a
     * negative code in errors for that entry instead of aborting, so one bad name does not lose
     * the others. code is used only in the failure tag; level below 106 also clears message.
     */
    static final void loadHooks(int code, PacketBuffer buffer, int level, ReflectionHelper factory) {
        boolean debugFlag = client.debugFlag;
        try {
            loadCount++;
            ObjectCache cache = new ObjectCache();
            // The count is a single unsigned byte, so 0 to 255 entries; zero yields empty arrays
            // and an empty cache is still pushed.
            cache.count = buffer.readUByte(-53);
            cache.version = buffer.readInt((byte) 96);
            // levels, errors, primary, secondary, flags and data are parallel arrays indexed by
            // entry number, all sized to count: the kind, the failure code, the method lookup, the
            // field lookup, the extra int and the argument blobs.
            cache.levels = new int[cache.count];
            cache.errors = new int[cache.count];
            cache.primary = new CacheNode2[cache.count];
            // This side effect on the shared message is independent of the parsing that follows.
            if (level < 106) {
                message = null;
            }
            cache.secondary = new CacheNode2[cache.count];
            cache.flags = new int[cache.count];
            cache.data = new byte[cache.count][][];
            int entry = 0;
            int flag1;
            // flag1 set means test whether all entries are done; cleared means parse one entry and
            // advance. Under client.debugFlag the first entry is parsed before the count is
            // checked.
            if (debugFlag) {
                flag1 = 0;
            } else {
                flag1 = 1;
            }
            while (true) {
                if (flag1 != 0) {
                    // The cache is pushed only after every entry has been processed, so this
                    // method never publishes a partly filled table.
                    if (entry >= cache.count) {
                        ClientState.sharedCache.push(62, cache);
                        return;
                    }
                    flag1 = 0;
                } else {
                    // Every path for one entry, success or failure, leaves this block, after which
                    // entry advances; the catch handlers sit inside it so a failure only affects
                    // the current entry.
                    entryDone:
                    {
                        try {
                            // The kind byte selects the layout: 0, 1 and 2 describe a field
                            // lookup, 3 and 4 a method lookup with argument types, and any other
                            // value consumes only this byte and leaves all slots for the entry at
                            // their defaults.
                            int kind = buffer.readUByte(-107);
                            // ~kind != -2 is kind != 1, so the condition holds for every kind
                            // outside 0, 1 and 2.
                            if (kind != 0 && ~kind != -2 && kind != 2) {
                                // ~kind != -4 and ~kind != -5 mean kind is neither 3 nor 4; such
                                // entries end here with nothing more read.
                                if (~kind != -4 && ~kind != -5) {
                                    break entryDone;
                                }
                                // A method entry holds the owner class name, the method name, an
                                // unsigned byte argument count, that many type-name strings and,
                                // for kind 3 only, one size-prefixed blob per argument.
                                String name = buffer.readString((byte) 88);
                                String method = buffer.readString((byte) 106);
                                // The count ranges 0 to 255; zero gives empty type and blob arrays
                                // and a lookup with no parameter classes.
                                int argCount = buffer.readUByte(-119);
                                String[] argTypes = new String[argCount];
                                int argIdx = 0;
                                int flag2;
                                if (debugFlag) {
                                    flag2 = 0;
                                } else {
                                    flag2 = 1;
                                }
                                while (true) {
                                    if (flag2 != 0) {
                                        // Reached once every argument type name has been read;
                                        // blobs and class resolution follow in that order.
                                        if (argCount <= argIdx) {
                                            byte[][] blobs = new byte[argCount][];
                                            // ~kind == -4 is kind == 3. Only kind 3 carries blobs;
                                            // a kind 4 entry stores an array of argCount null
                                            // elements.
                                            if (~kind == -4) {
                                                int blobIdx = 0;
                                                int flag3;
                                                if (debugFlag) {
                                                    flag3 = 0;
                                                } else {
                                                    flag3 = 1;
                                                }
                                                while (true) {
                                                    if (flag3 != 0) {
                                                        if (blobIdx >= argCount) {
                                                            break;
                                                        }
                                                        flag3 = 0;
                                                    } else {
                                                        // Each blob is a four-byte int length followed by
                                                        // that many bytes, read into the new array from
                                                        // offset 0. A negative length fails the allocation
                                                        // and ends up in the generic Exception handler as
                                                        // -4.
                                                        int size = buffer.readInt((byte) 105);
                                                        blobs[blobIdx] = new byte[size];
                                                        buffer.readBytes(size, blobs[blobIdx], -28, 0);
                                                        blobIdx++;
                                                        flag3 = 1;
                                                    }
                                                }
                                            }
                                            // The kind is recorded before any class is resolved,
                                            // so a failed lookup still leaves the kind next to its
                                            // error code.
                                            cache.levels[entry] = kind;
                                            // Class resolution starts only after every byte of the
                                            // entry has been read, so a lookup failure cannot
                                            // leave the stream mid-entry and the next entry still
                                            // starts at its kind byte.
                                            Class[] argClasses = new Class[argCount];
                                            int classIdx = 0;
                                            int flag4;
                                            if (debugFlag) {
                                                flag4 = 0;
                                            } else {
                                                flag4 = 1;
                                            }
                                            while (true) {
                                                if (flag4 != 0) {
                                                    if (classIdx >= argCount) {
                                                        // The owner class is resolved last, after all
                                                        // parameter classes, and only then is the method
                                                        // looked up; if either step throws, primary stays
                                                        // null for this entry.
                                                        cache.primary[entry] = factory.getMethod(method, argClasses, (byte) 90, Camera.classForName(
                                                                (byte) 96, name));
                                                        // Blobs are stored only when the method lookup
                                                        // succeeds; on failure data keeps null for this
                                                        // entry.
                                                        cache.data[entry] = blobs;
                                                        // Under client.debugFlag this break leaves only the
                                                        // class loop; the following break then leaves the
                                                        // argument loop and execution continues into the
                                                        // field reads below for the same entry.
                                                        if (debugFlag) {
                                                            break;
                                                        }
                                                        break entryDone;
                                                    }
                                                    flag4 = 0;
                                                } else {
                                                    argClasses[classIdx] = Camera.classForName((byte) 96, argTypes[classIdx]);
                                                    classIdx++;
                                                    flag4 = 1;
                                                }
                                            }
                                            break;
                                        }
                                        flag2 = 0;
                                    } else {
                                        argTypes[argIdx] = buffer.readString((byte) 116);
                                        argIdx++;
                                        flag2 = 1;
                                    }
                                }
                            }
                            // A field entry holds the owner class name, the field name and, for
                            // kind 1 only, an extra int.
                            String name = buffer.readString((byte) 119);
                            String method = buffer.readString((byte) 127);
                            int extra = 0;
                            // ~kind == -2 is kind == 1; kinds 0 and 2 store 0 in flags.
                            if (~kind == -2) {
                                extra = buffer.readInt((byte) 102);
                            }
                            cache.levels[entry] = kind;
                            cache.flags[entry] = extra;
                            // levels and flags are already stored when the field lookup runs, so a
                            // failure here leaves them set and secondary null.
                            cache.secondary[entry] = factory.getField(Camera.classForName((byte) 96, name), 2504, method);
                        } catch (ClassNotFoundException e) {
                            // Handlers run from most to least specific: class not found -1,
                            // security -2, null pointer -3, any other Exception -4 and any
                            // remaining Throwable, such as an Error, -5. A zero code means nothing
                            // failed. Runtime failures from the buffer reads land here too, as -3
                            // or -4, rather than reaching the outer wrapper.
                            cache.errors[entry] = -1;
                        } catch (SecurityException e) {
                            cache.errors[entry] = -2;
                        } catch (NullPointerException e) {
                            cache.errors[entry] = -3;
                        } catch (Exception e) {
                            cache.errors[entry] = -4;
                        } catch (Throwable e) {
                            cache.errors[entry] = -5;
                        }
                    }
                    // The index advances on every path, including failures and unknown kinds, so
                    // each entry read owns exactly one slot in every array.
                    entry++;
                    flag1 = 1;
                }
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "da.E(" + code + ',' + (buffer != null ? "{...}" : "null") + ',' + level + ',' + (factory != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Drops the pending ids, and the overlays when flag is true; models and the other per-slot
     * arrays are kept. After this, loadModels on the same instance has no ids to read.
     */
    final void reset(boolean flag) {
        try {
            if (flag) {
                overlays = null;
            }
            resetCount++;
            // Cleared whatever flag is, so reset always ends the pending-load phase.
            pendingIds = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "da.D(" + flag + ')');
        }
    }

    /**
     * Per-slot id decoded by the constructor; nonzero means a model is still to be fetched, and
     * loadModels zeroes it once filled. The stored value is one above the encoded one: bit 0 of
     * value - 1 picks the fetch method and value - 1 shifted right by 2 is the index passed on.
     */
    private int[] pendingIds;
    /**
     * Per-slot reference into the decoded group table; slots in the same group share one object,
     * and slots with a zero id stay null.
     */
    FriendMessenger[] overlays;
    /**
     * One unsigned byte plus one, so 1 to 256.
     */
    int levelCount;
    /**
     * Per-slot 16-bit value built in three passes: a running sum of low bytes, a running sum
     * shifted left by 8, and a bit taken from the id. loadModels may null it.
     */
    short[] tileOffsets;
    /**
     * Per-slot byte, first (value byte + 16) << 2 per run, then shifted by the second envelope and
     * clamped to 0..128.
     */
    byte[] tileShades;
    /**
     * Filled by loadModels; a slot stays null until its fetch succeeds.
     */
    SampleData[] models;
    /**
     * Per-slot byte taken as a value byte minus one, assigned only to slots with a nonzero id.
     */
    byte[] tileFlags;
    /**
     * Per-slot byte, an unsigned run byte plus one, then scaled by the first envelope; the cast
     * wraps results of 128 and more.
     */
    byte[] tileData;
    /**
     * Counts setContext calls.
     */
    static int setCount;
    static int sequence;

    /**
     * Leaves every per-slot array null, so loadModels on such an instance fails on pendingIds.
     */
    public TerrainLoader() {
    }

    /**
     * Decodes the table in stream order: three zero-terminated run-length lists, the first two
     * each followed by a value block read later straight from the array; group selectors;
     * per-group array sizes; two envelope sizes; a fourth run list; low and high offset deltas;
     * varint ids; then the lazy tileFlags and tileShades values; tileData run bytes; levelCount;
     * group pair values and keys; envelope points; and per-group trailing bytes. Any read past the
     * end throws and is wrapped below.
     */
    TerrainLoader(byte[] data) {
        super();
        boolean debugFlag = client.debugFlag;
        try {
            // Every per-slot array has 128 entries, matching the 0..127 loops used throughout
            // decoding and in loadModels.
            this.pendingIds = new int[128];
            overlays = new FriendMessenger[128];
            tileOffsets = new short[128];
            // len counts the bytes of the first zero-terminated list, found by looking ahead
            // without moving position.
            int len = 0;
            tileShades = new byte[128];
            tileFlags = new byte[128];
            tileData = new byte[128];
            models = new SampleData[128];
            PacketBuffer buffer = new PacketBuffer(data);
            int flag1;
            if (debugFlag) {
                flag1 = 0;
            } else {
                flag1 = 1;
            }
            while (true) {
                if (flag1 != 0) {
                    // ~b == -1 is b == 0. The scan reads buffer.data directly, so a list without a
                    // zero terminator runs off the array and fails through the outer wrapper.
                    if (~buffer.data[buffer.position + len] == -1) {
                        // bufA holds signed run lengths for tileFlags, one byte per run.
                        byte[] bufA = new byte[len];
                        int idxA = 0;
                        int flag2;
                        if (debugFlag) {
                            flag2 = 0;
                        } else {
                            flag2 = 1;
                        }
                        while (true) {
                            if (flag2 != 0) {
                                if (idxA >= len) {
                                    // Steps over the zero terminator that ended the scan.
                                    buffer.position++;
                                    // len becomes the run count plus one, the number of value
                                    // bytes that follow: after the listed runs one open-ended run
                                    // still needs a value. Example: two run lengths mean three
                                    // value bytes.
                                    len++;
                                    // startB marks the tileFlags value bytes, which are read later
                                    // straight from buffer.data rather than through the read
                                    // methods.
                                    int startB = buffer.position;
                                    int lenB = 0;
                                    // Jumps position past those value bytes so the next list is
                                    // read where it really starts.
                                    buffer.position += len;
                                    int flag3;
                                    if (debugFlag) {
                                        flag3 = 0;
                                    } else {
                                        flag3 = 1;
                                    }
                                    while (true) {
                                        if (flag3 != 0) {
                                            // Second list, same shape as the first: bufB holds run
                                            // lengths for tileShades.
                                            if (buffer.data[buffer.position + lenB] == 0) {
                                                byte[] bufB = new byte[lenB];
                                                int idxB = 0;
                                                int flag4;
                                                if (debugFlag) {
                                                    flag4 = 0;
                                                } else {
                                                    flag4 = 1;
                                                }
                                                while (true) {
                                                    if (flag4 != 0) {
                                                        if (~idxB <= ~lenB) {
                                                            // Same plus-one rule as the first list; startC marks
                                                            // the tileShades value bytes, skipped over just like
                                                            // the first block.
                                                            lenB++;
                                                            buffer.position++;
                                                            int startC = buffer.position;
                                                            int lenC = 0;
                                                            buffer.position += lenB;
                                                            int flag5;
                                                            if (debugFlag) {
                                                                flag5 = 0;
                                                            } else {
                                                                flag5 = 1;
                                                            }
                                                            while (true) {
                                                                if (flag5 != 0) {
                                                                    // Third list: bufC holds run lengths that assign
                                                                    // overlay groups to slots.
                                                                    if (buffer.data[buffer.position + lenC] == 0) {
                                                                        byte[] bufC = new byte[lenC];
                                                                        int idxC = 0;
                                                                        int flag6;
                                                                        if (debugFlag) {
                                                                            flag6 = 0;
                                                                        } else {
                                                                            flag6 = 1;
                                                                        }
                                                                        while (true) {
                                                                            if (flag6 != 0) {
                                                                                if (lenC <= idxC) {
                                                                                    // bufD gets one entry per run, the listed ones plus
                                                                                    // the open-ended last run, each naming a group
                                                                                    // index.
                                                                                    lenC++;
                                                                                    byte[] bufD = new byte[lenC];
                                                                                    // Only the terminator is skipped here; unlike the
                                                                                    // first two lists no value block follows, because
                                                                                    // group selectors are read in sequence right after.
                                                                                    buffer.position++;
                                                                                    int groupCount;
                                                                                    groupsDone:
                                                                                    {
                                                                                        // With more than one run, run 0 keeps group 0 from
                                                                                        // the zeroed array and run 1 is fixed to group 1, so
                                                                                        // groupCount starts at 2; the rest are read as
                                                                                        // selectors.
                                                                                        if (lenC > 1) {
                                                                                            groupCount = 2;
                                                                                            bufD[1] = 1;
                                                                                            int prevVal = 1;
                                                                                            int bufIdx = 2;
                                                                                            int flag7;
                                                                                            if (debugFlag) {
                                                                                                flag7 = 0;
                                                                                            } else {
                                                                                                flag7 = 1;
                                                                                            }
                                                                                            while (true) {
                                                                                                if (flag7 != 0) {
                                                                                                    if (lenC <= bufIdx) {
                                                                                                        if (debugFlag) {
                                                                                                            break;
                                                                                                        }
                                                                                                        break groupsDone;
                                                                                                    }
                                                                                                    flag7 = 0;
                                                                                                } else {
                                                                                                    // A zero selector opens the next new group. A
                                                                                                    // nonzero one names an existing group, lowered by
                                                                                                    // one when it does not exceed the previous group, so
                                                                                                    // the previous group can never be repeated. Example
                                                                                                    // with groups 0, 1, 2 and previous 2: byte 1 gives
                                                                                                    // 0, byte 2 gives 1.
                                                                                                    int val = buffer.readUByte(-59);
                                                                                                    if (~val != -1) {
                                                                                                        if (val <= prevVal) {
                                                                                                            val--;
                                                                                                        }
                                                                                                        prevVal = val;
                                                                                                        if (debugFlag) {
                                                                                                            // Under client.debugFlag every selector opens a new
                                                                                                            // group, including nonzero ones.
                                                                                                            prevVal = groupCount++;
                                                                                                        }
                                                                                                    } else {
                                                                                                        prevVal = groupCount++;
                                                                                                    }
                                                                                                    bufD[bufIdx] = (byte) prevVal;
                                                                                                    bufIdx++;
                                                                                                    flag7 = 1;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        // Without client.debugFlag this is reached only when
                                                                                        // lenC is 1, one open-ended run, since the selector
                                                                                        // loop leaves the labelled block on exit; groupCount
                                                                                        // is then 1.
                                                                                        groupCount = lenC;
                                                                                    }
                                                                                    // Group table, one object per group index used in
                                                                                    // bufD.
                                                                                    FriendMessenger[] locs = new FriendMessenger[groupCount];
                                                                                    int locIdx = 0;
                                                                                    int flag8;
                                                                                    if (debugFlag) {
                                                                                        flag8 = 0;
                                                                                    } else {
                                                                                        flag8 = 1;
                                                                                    }
                                                                                    while (true) {
                                                                                        if (flag8 != 0) {
                                                                                            if (locIdx >= locs.length) {
                                                                                                // Each envelope size n gives 2n bytes of key and
                                                                                                // value pairs; a size of zero gives null and that
                                                                                                // envelope is skipped entirely.
                                                                                                int readL = buffer.readUByte(-100);
                                                                                                byte[] bufE = readL <= 0
                                                                                                        ? null : new byte[readL * 2];
                                                                                                int readL1 = buffer.readUByte(-110);
                                                                                                byte[] bufF = readL1 > 0
                                                                                                        ? new byte[2 * readL1]
                                                                                                        : null;
                                                                                                int flag9Idx = 0;
                                                                                                int flag9;
                                                                                                if (debugFlag) {
                                                                                                flag9 = 0;
                                                                                                } else {
                                                                                                flag9 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag9 != 0) {
                                                                                                // Fourth zero-terminated list: bufG holds run
                                                                                                // lengths for the ids and is reused later for
                                                                                                // tileData runs; it has no value block because ids
                                                                                                // come as varints.
                                                                                                if (buffer.data[buffer.position + flag9Idx] == 0) {
                                                                                                byte[] bufG = new byte[flag9Idx];
                                                                                                int idxG = 0;
                                                                                                int flag10;
                                                                                                if (debugFlag) {
                                                                                                flag10 = 0;
                                                                                                } else {
                                                                                                flag10 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag10 != 0) {
                                                                                                if (flag9Idx <= idxG) {
                                                                                                flag9Idx++;
                                                                                                int skip = 0;
                                                                                                // Steps over the fourth list's terminator; position
                                                                                                // now sits at the low offset bytes.
                                                                                                buffer.position++;
                                                                                                int sumH = 0;
                                                                                                int flag11;
                                                                                                if (debugFlag) {
                                                                                                flag11 = 0;
                                                                                                } else {
                                                                                                flag11 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag11 != 0) {
                                                                                                // ~sumH <= -129 is sumH >= 128, the end of the 128
                                                                                                // slots.
                                                                                                if (~sumH <= -129) {
                                                                                                int sumI = 0;
                                                                                                int sumJ = 0;
                                                                                                int flag12;
                                                                                                if (debugFlag) {
                                                                                                flag12 = 0;
                                                                                                } else {
                                                                                                flag12 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag12 != 0) {
                                                                                                // Same test for the high-byte pass: it ends after
                                                                                                // slot 127.
                                                                                                if (~sumJ <= -129) {
                                                                                                int sumK = 0;
                                                                                                int sumL = 0;
                                                                                                int sumM = 0;
                                                                                                int sumN = 0;
                                                                                                int flag13;
                                                                                                if (debugFlag) {
                                                                                                flag13 = 0;
                                                                                                } else {
                                                                                                flag13 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag13 != 0) {
                                                                                                // Same test for the id pass.
                                                                                                if (~sumN <= -129) {
                                                                                                int sumO = 0;
                                                                                                int sumP = 0;
                                                                                                int sumQ = 0;
                                                                                                int sumR = 0;
                                                                                                int flag14;
                                                                                                if (debugFlag) {
                                                                                                flag14 = 0;
                                                                                                } else {
                                                                                                flag14 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag14 != 0) {
                                                                                                if (sumR >= 128) {
                                                                                                int sumS = 0;
                                                                                                int sumT = 0;
                                                                                                int sumU = 0;
                                                                                                int sumV = 0;
                                                                                                int flag15;
                                                                                                if (debugFlag) {
                                                                                                flag15 = 0;
                                                                                                } else {
                                                                                                flag15 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag15 != 0) {
                                                                                                // tileShades pass also ends after 128 slots; the
                                                                                                // overlay, tileData and group passes follow.
                                                                                                if (sumV >= 128) {
                                                                                                int sumW = 0;
                                                                                                int sumX = 0;
                                                                                                FriendMessenger loc = null;
                                                                                                // Overlay runs count only slots with a nonzero id.
                                                                                                // Each run takes its group from bufD at the current
                                                                                                // run index before it advances, and once bufC is
                                                                                                // used up the open-ended run uses the last bufD
                                                                                                // entry, which exists because bufD has one more
                                                                                                // entry. Example: bufC {2, 3} gives the first two id
                                                                                                // slots locs[0], the next three locs[1] and the rest
                                                                                                // locs[bufD[2]].
                                                                                                for (int pIdx = 0; pIdx < 128; pIdx++) {
                                                                                                if (pendingIds[pIdx] != 0) {
                                                                                                if (sumW == 0) {
                                                                                                loc = locs[bufD[sumX]];
                                                                                                if (bufC.length > sumX) {
                                                                                                sumW = bufC[sumX++];
                                                                                                // Under client.debugFlag the first run never ends,
                                                                                                // so every id slot gets the first group.
                                                                                                if (debugFlag) {
                                                                                                sumW = -1;
                                                                                                }
                                                                                                } else {
                                                                                                sumW = -1;
                                                                                                }
                                                                                                }
                                                                                                // Slots with a zero id are skipped here entirely, so
                                                                                                // their overlays entry stays null and they do not
                                                                                                // use up run length.
                                                                                                overlays[pIdx] = loc;
                                                                                                sumW--;
                                                                                                }
                                                                                                }
                                                                                                int sumY = 0;
                                                                                                int sumZ = 0;
                                                                                                int sumAA = 0;
                                                                                                int sumAB = 0;
                                                                                                int flag16;
                                                                                                if (debugFlag) {
                                                                                                flag16 = 0;
                                                                                                } else {
                                                                                                flag16 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag16 != 0) {
                                                                                                if (sumAB >= 128) {
                                                                                                // One byte read between the tileData runs and the
                                                                                                // group pair values.
                                                                                                levelCount = buffer.readUByte(-121) + 1;
                                                                                                int sumAC = 0;
                                                                                                int flag17;
                                                                                                if (debugFlag) {
                                                                                                flag17 = 0;
                                                                                                } else {
                                                                                                flag17 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag17 != 0) {
                                                                                                // ~groupCount >= ~sumAC is sumAC >= groupCount; the
                                                                                                // pass reads pair values for each group in index
                                                                                                // order.
                                                                                                if (~groupCount >= ~sumAC) {
                                                                                                // The first envelope's values go into its odd slots
                                                                                                // 1, 3, 5 and so on, read only after every group's
                                                                                                // values.
                                                                                                if (bufE != null) {
                                                                                                int idxE = 1;
                                                                                                int flag18;
                                                                                                if (debugFlag) {
                                                                                                flag18 = 0;
                                                                                                } else {
                                                                                                flag18 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag18 != 0) {
                                                                                                // ~idxE <= ~bufE.length is idxE >= bufE.length, so
                                                                                                // each odd slot is filled once.
                                                                                                if (~idxE <= ~bufE.length) {
                                                                                                break;
                                                                                                }
                                                                                                flag18 = 0;
                                                                                                } else {
                                                                                                bufE[idxE] = buffer.readByte(16711680);
                                                                                                idxE += 2;
                                                                                                flag18 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // The second envelope's values follow in the same
                                                                                                // odd-slot layout.
                                                                                                if (bufF != null) {
                                                                                                int idxF = 1;
                                                                                                int flag19;
                                                                                                if (debugFlag) {
                                                                                                flag19 = 0;
                                                                                                } else {
                                                                                                flag19 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag19 != 0) {
                                                                                                if (~idxF <= ~bufF.length) {
                                                                                                break;
                                                                                                }
                                                                                                flag19 = 0;
                                                                                                } else {
                                                                                                bufF[idxF] = buffer.readByte(16711680);
                                                                                                idxF += 2;
                                                                                                flag19 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // Group keys are read after all values, and every
                                                                                                // group's outputBuffer keys come before any group's
                                                                                                // dataBuffer keys, the reverse of the value order
                                                                                                // above.
                                                                                                int idxH = 0;
                                                                                                int flag20;
                                                                                                if (debugFlag) {
                                                                                                flag20 = 0;
                                                                                                } else {
                                                                                                flag20 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag20 != 0) {
                                                                                                // ~idxH <= ~groupCount is idxH >= groupCount.
                                                                                                if (~idxH <= ~groupCount) {
                                                                                                int gIdx = 0;
                                                                                                int flag21;
                                                                                                if (debugFlag) {
                                                                                                flag21 = 0;
                                                                                                } else {
                                                                                                flag21 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag21 != 0) {
                                                                                                if (groupCount <= gIdx) {
                                                                                                // First envelope keys: the first key is a raw byte
                                                                                                // stored in slot 0, each later key is the previous
                                                                                                // key plus a byte plus one, so keys strictly
                                                                                                // increase.
                                                                                                if (bufE != null) {
                                                                                                int point = buffer.readUByte(-88);
                                                                                                bufE[0] = (byte) point;
                                                                                                int pos = 2;
                                                                                                int flag23;
                                                                                                if (debugFlag) {
                                                                                                flag23 = 0;
                                                                                                } else {
                                                                                                flag23 = 1;
                                                                                                }
                                                                                                envelopeE: while (true) {
                                                                                                if (flag23 != 0) {
                                                                                                // ~pos <= ~bufE.length is pos >= bufE.length, so
                                                                                                // every even slot from 2 has a key before the
                                                                                                // envelope is applied.
                                                                                                if (~pos <= ~bufE.length) {
                                                                                                // The envelope scales tileData per slot as (value *
                                                                                                // t + 32) >> 6; Java masks the shift distance to its
                                                                                                // low five bits, giving 6. A value of 64 leaves t
                                                                                                // unchanged. Slots before the first key use the
                                                                                                // first value.
                                                                                                byte startKey = bufE[0];
                                                                                                byte startValue = bufE[1];
                                                                                                int key = 0;
                                                                                                int flag24;
                                                                                                if (debugFlag) {
                                                                                                flag24 = 0;
                                                                                                } else {
                                                                                                flag24 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag24 != 0) {
                                                                                                // ~key <= ~startKey is key >= startKey; the head
                                                                                                // section ends at the first key.
                                                                                                if (~key <= ~startKey) {
                                                                                                int pos2 = 2;
                                                                                                int flag25;
                                                                                                if (debugFlag) {
                                                                                                flag25 = 0;
                                                                                                } else {
                                                                                                flag25 = 1;
                                                                                                }
                                                                                                // The flag starts set, so each round first checks
                                                                                                // whether another key and value pair remains and
                                                                                                // only then interpolates a segment.
                                                                                                segmentE: while (true) {
                                                                                                if (flag25 == 0) {
                                                                                                byte endKey = bufE[pos2];
                                                                                                byte endValue = bufE[pos2 - -1];
                                                                                                pos2 += 2;
                                                                                                // acc starts at d / 2 + d * startValue with d =
                                                                                                // endKey - startKey and grows by endValue -
                                                                                                // startValue per slot, so at endKey it would be d /
                                                                                                // 2 + d * endValue; each slot passes acc and d to
                                                                                                // MathUtil.divide. Example: keys 0 to 4, values 64
                                                                                                // and 32: acc runs 258, 226, 194, 162.
                                                                                                int acc = (endKey - startKey) / 2 + (endKey - startKey) * startValue;
                                                                                                int key2 = startKey;
                                                                                                int flag26;
                                                                                                if (debugFlag) {
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag26 != 0) {
                                                                                                // ~endKey >= ~key2 is key2 >= endKey; the segment's
                                                                                                // end pair then becomes the start for the next one.
                                                                                                if (~endKey >= ~key2) {
                                                                                                startKey = endKey;
                                                                                                startValue = endValue;
                                                                                                flag25 = 1;
                                                                                                continue segmentE;
                                                                                                }
                                                                                                flag26 = 0;
                                                                                                continue;
                                                                                                }
                                                                                                int scaled = MathUtil.divide(251194207, acc, endKey - startKey);
                                                                                                acc += endValue - startValue;
                                                                                                // The divide result is applied with the same
                                                                                                // rounding scale as the head, (scaled * t + 32) >> 6
                                                                                                // after reducing the shift distance to 6.
                                                                                                tileData[key2] = (byte) (scaled * tileData[key2] - -32 >> -621068506);
                                                                                                key2++;
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                }
                                                                                                // With no pair left, the last value is applied from
                                                                                                // the last key through slot 127, then the whole
                                                                                                // envelope is left.
                                                                                                if (bufE.length <= pos2) {
                                                                                                Object marker = null;
                                                                                                int tailKey = startKey;
                                                                                                int flag26;
                                                                                                if (debugFlag) {
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag26 != 0) {
                                                                                                if (tailKey >= 128) {
                                                                                                break envelopeE;
                                                                                                }
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                // Tail scaling, the same form as the head: example
                                                                                                // value 32 and t 10 give (320 + 32) >> 6 = 5.
                                                                                                tileData[tailKey] = (byte) (32 + startValue * tileData[tailKey] >> 854868518);
                                                                                                tailKey++;
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag25 = 0;
                                                                                                }
                                                                                                }
                                                                                                flag24 = 0;
                                                                                                } else {
                                                                                                // Head scaling before the first key; example value
                                                                                                // 32 and t 10 give (320 + 32) >> 6 = 5, value 64 and
                                                                                                // t 10 give 10.
                                                                                                tileData[key] = (byte) (32 + startValue * tileData[key] >> -1853654202);
                                                                                                key++;
                                                                                                flag24 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag23 = 0;
                                                                                                } else {
                                                                                                // Key delta plus one keeps keys strictly increasing;
                                                                                                // the byte cast of the stored key wraps past 127.
                                                                                                point = buffer.readUByte(-95) + (point - -1);
                                                                                                bufE[pos] = (byte) point;
                                                                                                pos += 2;
                                                                                                flag23 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // Second envelope: same key layout and segment walk,
                                                                                                // but values are doubled and added to tileShades
                                                                                                // instead of scaling tileData, with each result
                                                                                                // clamped to 0..128.
                                                                                                if (bufF != null) {
                                                                                                int point = buffer.readUByte(-57);
                                                                                                bufF[0] = (byte) point;
                                                                                                int pos = 2;
                                                                                                int flag23;
                                                                                                if (debugFlag) {
                                                                                                flag23 = 0;
                                                                                                } else {
                                                                                                flag23 = 1;
                                                                                                }
                                                                                                envelopeF: while (true) {
                                                                                                if (flag23 != 0) {
                                                                                                if (pos >= bufF.length) {
                                                                                                // This shift distance reduces to 1, so the stored
                                                                                                // value is doubled.
                                                                                                int startValue = bufF[1] << -99071487;
                                                                                                byte startKey = bufF[0];
                                                                                                int key = 0;
                                                                                                int flag24;
                                                                                                if (debugFlag) {
                                                                                                flag24 = 0;
                                                                                                } else {
                                                                                                flag24 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag24 != 0) {
                                                                                                // ~key <= ~startKey is key >= startKey, ending the
                                                                                                // head section.
                                                                                                if (~key <= ~startKey) {
                                                                                                int pos2 = 2;
                                                                                                int flag25;
                                                                                                if (debugFlag) {
                                                                                                flag25 = 0;
                                                                                                } else {
                                                                                                flag25 = 1;
                                                                                                }
                                                                                                segmentF: while (true) {
                                                                                                if (flag25 == 0) {
                                                                                                byte endKey = bufF[pos2];
                                                                                                // Same running numerator as the first envelope,
                                                                                                // built from the doubled start value.
                                                                                                int acc = (endKey + -startKey) / 2 + (-startKey + endKey) * startValue;
                                                                                                // The end value is doubled too, shift distance again
                                                                                                // reducing to 1.
                                                                                                int endValue = bufF[pos2 - -1] << -472522239;
                                                                                                pos2 += 2;
                                                                                                int key2 = startKey;
                                                                                                int flag26;
                                                                                                if (debugFlag) {
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag26 != 0) {
                                                                                                // At the end key the segment's end pair becomes the
                                                                                                // next start.
                                                                                                if (endKey <= key2) {
                                                                                                startValue = endValue;
                                                                                                startKey = endKey;
                                                                                                flag25 = 1;
                                                                                                continue segmentF;
                                                                                                }
                                                                                                flag26 = 0;
                                                                                                continue;
                                                                                                }
                                                                                                // The current shade is read with & 0xff, so a stored
                                                                                                // 128, which is byte -128, comes back as 128 rather
                                                                                                // than negative.
                                                                                                int value = MathUtil.divide(251194207, acc, -startKey + endKey)
                                                                                                        + (tileShades[key2] & 0xff);
                                                                                                if (value < 0) {
                                                                                                value = 0;
                                                                                                }
                                                                                                acc += -startValue + endValue;
                                                                                                // ~value < -129 is value > 128; together with the
                                                                                                // test above this keeps each shade within 0..128.
                                                                                                if (~value < -129) {
                                                                                                value = 128;
                                                                                                }
                                                                                                tileShades[key2] = (byte) value;
                                                                                                key2++;
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                }
                                                                                                // With no pair left, the doubled last value is added
                                                                                                // from the last key through slot 127 and the
                                                                                                // envelope is left.
                                                                                                if (bufF.length <= pos2) {
                                                                                                Object marker = null;
                                                                                                int tailKey = startKey;
                                                                                                int flag26;
                                                                                                if (debugFlag) {
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag26 != 0) {
                                                                                                if (tailKey >= 128) {
                                                                                                break envelopeF;
                                                                                                }
                                                                                                flag26 = 0;
                                                                                                } else {
                                                                                                // Tail applies the same add-and-clamp as the head.
                                                                                                int value = startValue + (0xff & tileShades[tailKey]);
                                                                                                if (value < 0) {
                                                                                                value = 0;
                                                                                                }
                                                                                                if (~value < -129) {
                                                                                                value = 128;
                                                                                                }
                                                                                                tileShades[tailKey] = (byte) value;
                                                                                                tailKey++;
                                                                                                flag26 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag25 = 0;
                                                                                                }
                                                                                                }
                                                                                                flag24 = 0;
                                                                                                } else {
                                                                                                // Head add-and-clamp before the first key. Example:
                                                                                                // shade 64 with value byte 10 gives 64 + 20 = 84;
                                                                                                // value byte 40 gives 144, clamped to 128; value
                                                                                                // byte -50 gives -36, clamped to 0.
                                                                                                int value = startValue + (0xff & tileShades[key]);
                                                                                                if (value < 0) {
                                                                                                value = 0;
                                                                                                }
                                                                                                if (~value < -129) {
                                                                                                value = 128;
                                                                                                }
                                                                                                tileShades[key] = (byte) value;
                                                                                                key++;
                                                                                                flag24 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag23 = 0;
                                                                                                } else {
                                                                                                // Same strictly increasing key rule as the first
                                                                                                // envelope.
                                                                                                point = buffer.readUByte(-50) + 1 + point;
                                                                                                bufF[pos] = (byte) point;
                                                                                                pos += 2;
                                                                                                flag23 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // Trailing per-group bytes come in five passes:
                                                                                                // chunkLength for every group, then up to three
                                                                                                // conditional bytes per group, headerLength for
                                                                                                // every group, chunkIndex where headerLength is
                                                                                                // positive and writeOffset where chunkIndex is
                                                                                                // positive.
                                                                                                int jIdx = 0;
                                                                                                int flag27;
                                                                                                if (debugFlag) {
                                                                                                flag27 = 0;
                                                                                                } else {
                                                                                                flag27 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag27 != 0) {
                                                                                                // ~jIdx <= ~groupCount is jIdx >= groupCount.
                                                                                                if (~jIdx <= ~groupCount) {
                                                                                                int eIdx = 0;
                                                                                                int flag28;
                                                                                                if (debugFlag) {
                                                                                                flag28 = 0;
                                                                                                } else {
                                                                                                flag28 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag28 != 0) {
                                                                                                // Every group gets its chunkLength before any
                                                                                                // conditional byte is read, because the third
                                                                                                // conditional depends on it.
                                                                                                if (groupCount <= eIdx) {
                                                                                                int hIdx = 0;
                                                                                                int flag29;
                                                                                                if (debugFlag) {
                                                                                                flag29 = 0;
                                                                                                } else {
                                                                                                flag29 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag29 != 0) {
                                                                                                if (hIdx >= groupCount) {
                                                                                                int iIdx = 0;
                                                                                                int flag30;
                                                                                                if (debugFlag) {
                                                                                                flag30 = 0;
                                                                                                } else {
                                                                                                flag30 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag30 != 0) {
                                                                                                if (groupCount <= iIdx) {
                                                                                                int dIdx = 0;
                                                                                                int flag31;
                                                                                                if (debugFlag) {
                                                                                                flag31 = 0;
                                                                                                } else {
                                                                                                flag31 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag31 != 0) {
                                                                                                if (dIdx >= groupCount) {
                                                                                                // The constructor ends only after the last
                                                                                                // writeOffset; bytes left after it in data are not
                                                                                                // read.
                                                                                                return;
                                                                                                }
                                                                                                flag31 = 0;
                                                                                                } else {
                                                                                                FriendMessenger node = locs[dIdx];
                                                                                                // Only groups with a positive chunkIndex carry a
                                                                                                // writeOffset byte.
                                                                                                if (node.chunkIndex > 0) {
                                                                                                node.writeOffset = buffer.readUByte(-125);
                                                                                                }
                                                                                                dIdx++;
                                                                                                flag31 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag30 = 0;
                                                                                                } else {
                                                                                                FriendMessenger node = locs[iIdx];
                                                                                                // ~headerLength < -1 is headerLength > 0, so groups
                                                                                                // with a zero header carry no chunkIndex byte.
                                                                                                if (~node.headerLength < -1) {
                                                                                                node.chunkIndex = buffer.readUByte(-88);
                                                                                                }
                                                                                                iIdx++;
                                                                                                flag30 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag29 = 0;
                                                                                                } else {
                                                                                                // One header byte per group, for every group.
                                                                                                locs[hIdx].headerLength = buffer.readUByte(-99);
                                                                                                hIdx++;
                                                                                                flag29 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag28 = 0;
                                                                                                } else {
                                                                                                // Each group takes blockSize only if it has a
                                                                                                // dataBuffer, readOffset only with an outputBuffer
                                                                                                // and chunkCount only with a positive chunkLength,
                                                                                                // in that order, so the stream depends on the sizes
                                                                                                // read earlier.
                                                                                                FriendMessenger node = locs[eIdx];
                                                                                                if (node.dataBuffer != null) {
                                                                                                node.blockSize = buffer.readUByte(-60);
                                                                                                }
                                                                                                if (node.outputBuffer != null) {
                                                                                                node.readOffset = buffer.readUByte(-105);
                                                                                                }
                                                                                                if (node.chunkLength > 0) {
                                                                                                node.chunkCount = buffer.readUByte(-91);
                                                                                                }
                                                                                                eIdx++;
                                                                                                flag28 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag27 = 0;
                                                                                                } else {
                                                                                                locs[jIdx].chunkLength = buffer.readUByte(-49);
                                                                                                jIdx++;
                                                                                                flag27 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag21 = 0;
                                                                                                } else {
                                                                                                // dataBuffer keys go in even slots from 2, each
                                                                                                // previous key plus a byte plus one; slot 0 is not
                                                                                                // written by this pass.
                                                                                                FriendMessenger node = locs[gIdx];
                                                                                                if (node.dataBuffer != null) {
                                                                                                int accum = 0;
                                                                                                int pos = 2;
                                                                                                int flag22;
                                                                                                if (debugFlag) {
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag22 != 0) {
                                                                                                // ~pos <= ~node.dataBuffer.length is pos >= the
                                                                                                // buffer length.
                                                                                                if (~pos <= ~node.dataBuffer.length) {
                                                                                                break;
                                                                                                }
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                // Subtracting a negated byte adds it, so the key
                                                                                                // rises by byte + 1. Example: bytes 4 and 9 give
                                                                                                // keys 5 and 15.
                                                                                                accum = 1 + accum - -buffer.readUByte(-75);
                                                                                                node.dataBuffer[pos] = (byte) accum;
                                                                                                pos += 2;
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                gIdx++;
                                                                                                flag21 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag20 = 0;
                                                                                                } else {
                                                                                                // outputBuffer keys use the same delta-plus-one rule
                                                                                                // from slot 2; slot 0 keeps its zero.
                                                                                                FriendMessenger node = locs[idxH];
                                                                                                if (node.outputBuffer != null) {
                                                                                                int accum = 0;
                                                                                                int pos = 2;
                                                                                                int flag22;
                                                                                                if (debugFlag) {
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag22 != 0) {
                                                                                                if (node.outputBuffer.length <= pos) {
                                                                                                break;
                                                                                                }
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                // Example: bytes 0 and 2 give keys 1 and 4, so
                                                                                                // consecutive keys always differ by at least one.
                                                                                                accum = buffer.readUByte(-100) + 1 + accum;
                                                                                                node.outputBuffer[pos] = (byte) accum;
                                                                                                pos += 2;
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                idxH++;
                                                                                                flag20 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag17 = 0;
                                                                                                } else {
                                                                                                // dataBuffer values fill odd slots 1, 3 and so on up
                                                                                                // to the end, as signed bytes.
                                                                                                FriendMessenger node = locs[sumAC];
                                                                                                if (node.dataBuffer != null) {
                                                                                                int pos = 1;
                                                                                                int flag22;
                                                                                                if (debugFlag) {
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag22 != 0) {
                                                                                                // ~length >= ~pos is pos >= length.
                                                                                                if (~node.dataBuffer.length >= ~pos) {
                                                                                                break;
                                                                                                }
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                node.dataBuffer[pos] = buffer.readByte(16711680);
                                                                                                pos += 2;
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // outputBuffer values fill odd slots from 3 up to
                                                                                                // but not including length - 2, so slot 1 keeps its
                                                                                                // preset 64 and the last odd slot is not read here.
                                                                                                // Example: two pairs give length 6, and only slot 3
                                                                                                // is read.
                                                                                                if (node.outputBuffer != null) {
                                                                                                int pos = 3;
                                                                                                int flag22;
                                                                                                if (debugFlag) {
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                while (true) {
                                                                                                if (flag22 != 0) {
                                                                                                // ~pos <= ~(length - 2) is pos >= length - 2.
                                                                                                if (~pos <= ~(-2 + node.outputBuffer.length)) {
                                                                                                break;
                                                                                                }
                                                                                                flag22 = 0;
                                                                                                } else {
                                                                                                node.outputBuffer[pos] = buffer.readByte(16711680);
                                                                                                pos += 2;
                                                                                                flag22 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                sumAC++;
                                                                                                flag17 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag16 = 0;
                                                                                                } else {
                                                                                                // tileData runs reuse bufG, the same lengths as the
                                                                                                // id runs, walked from its start with their own
                                                                                                // index over all 128 slots, so each tileData run
                                                                                                // lines up with one id run.
                                                                                                if (sumAA == 0) {
                                                                                                if (sumZ < bufG.length) {
                                                                                                sumAA = bufG[sumZ++];
                                                                                                // Under client.debugFlag the first run never ends,
                                                                                                // so the first value fills all 128 slots.
                                                                                                if (debugFlag) {
                                                                                                sumAA = -1;
                                                                                                }
                                                                                                } else {
                                                                                                sumAA = -1;
                                                                                                }
                                                                                                // A new unsigned byte plus one is read only for runs
                                                                                                // whose id is positive; runs with other ids keep the
                                                                                                // previous value, which starts at 0.
                                                                                                if (this.pendingIds[sumAB] > 0) {
                                                                                                sumY = buffer.readUByte(-53) - -1;
                                                                                                }
                                                                                                }
                                                                                                sumAA--;
                                                                                                // Written for every slot, including slots with a
                                                                                                // zero id, which receive whatever value the current
                                                                                                // run carries.
                                                                                                tileData[sumAB] = (byte) sumY;
                                                                                                sumAB++;
                                                                                                flag16 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag15 = 0;
                                                                                                } else {
                                                                                                // tileShades covers only slots with a nonzero id;
                                                                                                // empty slots use no value byte and no run length.
                                                                                                if (~this.pendingIds[sumV] != -1) {
                                                                                                // ~sumU == -1 is sumU == 0, the start of a new run.
                                                                                                if (~sumU == -1) {
                                                                                                // The value comes straight from the block marked by
                                                                                                // startC: (byte + 16) << 2, the shift distance
                                                                                                // reducing to 2. Example: byte 0 gives 64, byte 16
                                                                                                // gives 128, byte -16 gives 0.
                                                                                                sumT = buffer.data[startC++] - -16 << 1866246434;
                                                                                                // Here the value is taken before the run length, the
                                                                                                // reverse of the tileFlags pass, but each run still
                                                                                                // uses one value byte and one length.
                                                                                                if (bufB.length <= sumS) {
                                                                                                sumU = -1;
                                                                                                if (debugFlag) {
                                                                                                sumU = bufB[sumS++];
                                                                                                }
                                                                                                } else {
                                                                                                sumU = bufB[sumS++];
                                                                                                }
                                                                                                }
                                                                                                // The byte cast stores 128 as -128; the envelope
                                                                                                // reads it back with & 0xff as 128.
                                                                                                tileShades[sumV] = (byte) sumT;
                                                                                                sumU--;
                                                                                                }
                                                                                                sumV++;
                                                                                                flag15 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag14 = 0;
                                                                                                } else {
                                                                                                // tileFlags covers only slots with a nonzero id, so
                                                                                                // its runs count non-empty slots only.
                                                                                                if (this.pendingIds[sumR] != 0) {
                                                                                                // ~sumO == -1 is sumO == 0, the start of a new run.
                                                                                                if (~sumO == -1) {
                                                                                                // ~sumP > ~bufA.length is sumP < bufA.length; once
                                                                                                // the list is used up the run becomes -1, which
                                                                                                // never counts down to zero again within 128 slots.
                                                                                                if (~sumP > ~bufA.length) {
                                                                                                sumO = bufA[sumP++];
                                                                                                // Under client.debugFlag the first run never ends,
                                                                                                // so the first value fills every id slot.
                                                                                                if (debugFlag) {
                                                                                                sumO = -1;
                                                                                                }
                                                                                                } else {
                                                                                                sumO = -1;
                                                                                                }
                                                                                                // The value byte comes from the block marked by
                                                                                                // startB and is stored minus one; example byte 5
                                                                                                // gives 4.
                                                                                                sumQ = -1 + buffer.data[startB++];
                                                                                                }
                                                                                                sumO--;
                                                                                                tileFlags[sumR] = (byte) sumQ;
                                                                                                }
                                                                                                sumR++;
                                                                                                flag14 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag13 = 0;
                                                                                                } else {
                                                                                                // A new id run starts when its counter reaches zero:
                                                                                                // the next bufG length is taken and a fresh varint
                                                                                                // id read. Once bufG is used up the last id fills
                                                                                                // the rest. A length of zero, or a byte above 127
                                                                                                // read as negative, never counts back to zero, so
                                                                                                // its id also fills the rest. Example: bufG {3}
                                                                                                // gives the first varint to slots 0 to 2 and the
                                                                                                // second to 3 through 127.
                                                                                                if (sumK == 0) {
                                                                                                // ~bufG.length < ~sumL is sumL < bufG.length.
                                                                                                if (~bufG.length < ~sumL) {
                                                                                                sumK = bufG[sumL++];
                                                                                                // Under client.debugFlag the first varint fills all
                                                                                                // 128 slots.
                                                                                                if (debugFlag) {
                                                                                                sumK = -1;
                                                                                                }
                                                                                                } else {
                                                                                                sumK = -1;
                                                                                                }
                                                                                                sumM = buffer.readVarInt(-3);
                                                                                                }
                                                                                                // (sumM - 1) << 14, with the shift distance reduced
                                                                                                // to 14, moves bit 1 of sumM - 1 to bit 15, the
                                                                                                // position of the 32768 constant; the BitUtil.and
                                                                                                // result is added to the slot's offset, and the
                                                                                                // compound assignment narrows back to short.
                                                                                                tileOffsets[sumN] += BitUtil.and(32768, -1 + sumM << -225310290);
                                                                                                sumK--;
                                                                                                // The raw varint is stored, one above the encoded
                                                                                                // id, and loadModels undoes that.
                                                                                                this.pendingIds[sumN] = sumM;
                                                                                                sumN++;
                                                                                                flag13 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag12 = 0;
                                                                                                } else {
                                                                                                // High offset bytes are deltas too: the running sum
                                                                                                // is shifted left by 8, shift distance reducing to
                                                                                                // 8, and added. Example: bytes 1 and 0 add 256 to
                                                                                                // both of the first two slots. The compound
                                                                                                // assignment drops anything past 16 bits.
                                                                                                sumI += buffer.readUByte(-70);
                                                                                                tileOffsets[sumJ] += sumI << -1376059896;
                                                                                                sumJ++;
                                                                                                flag12 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag11 = 0;
                                                                                                } else {
                                                                                                // Low offset bytes are deltas on a running sum that
                                                                                                // each slot copies. Example: bytes 3, 5, 0 give
                                                                                                // offsets 3, 8, 8; 128 bytes of at most 255 sum to
                                                                                                // at most 32640, which fits a short.
                                                                                                skip += buffer.readUByte(-74);
                                                                                                tileOffsets[sumH] = (short) skip;
                                                                                                sumH++;
                                                                                                flag11 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag10 = 0;
                                                                                                } else {
                                                                                                // bufG bytes are read as signed, which matters for
                                                                                                // the run counters above.
                                                                                                bufG[idxG] = buffer.readByte(16711680);
                                                                                                idxG++;
                                                                                                flag10 = 1;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                flag9 = 0;
                                                                                                } else {
                                                                                                // Look-ahead scan for the fourth list's terminator;
                                                                                                // position is not moved.
                                                                                                flag9Idx++;
                                                                                                flag9 = 1;
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                            flag8 = 0;
                                                                                        } else {
                                                                                            // Each group reads two unsigned counts: n1 above
                                                                                            // zero gives a dataBuffer of 2 * n1 bytes, n2 above
                                                                                            // zero an outputBuffer of 2 * n2 + 2 bytes with slot
                                                                                            // 1 preset to 64. A zero count leaves that buffer
                                                                                            // null, which turns off every later read that
                                                                                            // depends on it.
                                                                                            FriendMessenger loc = locs[locIdx] = new FriendMessenger();
                                                                                            int readG = buffer.readUByte(-51);
                                                                                            if (readG > 0) {
                                                                                                loc.dataBuffer = new byte[2 * readG];
                                                                                            }
                                                                                            int readG1 = buffer.readUByte(-95);
                                                                                            if (readG1 > 0) {
                                                                                                loc.outputBuffer = new byte[2 + 2 * readG1];
                                                                                                loc.outputBuffer[1] = 64;
                                                                                            }
                                                                                            locIdx++;
                                                                                            flag8 = 1;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                flag6 = 0;
                                                                            } else {
                                                                                // Run lengths read as signed bytes.
                                                                                bufC[idxC] = buffer.readByte(16711680);
                                                                                idxC++;
                                                                                flag6 = 1;
                                                                            }
                                                                        }
                                                                    }
                                                                    flag5 = 0;
                                                                } else {
                                                                    lenC++;
                                                                    flag5 = 1;
                                                                }
                                                            }
                                                        }
                                                        flag4 = 0;
                                                    } else {
                                                        // Run lengths read as signed bytes.
                                                        bufB[idxB] = buffer.readByte(16711680);
                                                        idxB++;
                                                        flag4 = 1;
                                                    }
                                                }
                                            }
                                            flag3 = 0;
                                        } else {
                                            lenB++;
                                            flag3 = 1;
                                        }
                                    }
                                }
                                flag2 = 0;
                            } else {
                                // Run lengths read as signed bytes.
                                bufA[idxA] = buffer.readByte(16711680);
                                idxA++;
                                flag2 = 1;
                            }
                        }
                    }
                    flag1 = 0;
                } else {
                    len++;
                    flag1 = 1;
                }
            }
        } catch (RuntimeException e) {
            // Only whether data was null appears in the tag, never its bytes.
            throw PacketBuffer.wrapException(e, "da.<init>(" + (data != null ? "{...}" : "null") + ')');
        }
    }
}
