/**
 * Holds one definition decoded from an opcode stream and turns it into models. readFields reads
 * opcodes from a PacketBuffer until a zero byte, and readOpcode stores each opcode's payload in
 * the fields; copyFields and copyLighting fill a definition from other definitions instead.
 * buildModel and buildLocModel load model data from client.sharedStringCache by animId and apply
 * color, palette, texture and per-player color swaps; buildModel also redirects to a variant
 * chosen from modelIds and recolorIndex and caches results in Dimensions.pool under modelKey.
 * checkAnimReady and checkRecolorReady test that the archive entries buildSprite and
 * buildSpriteAlt would load are available, selecting ids the same way. Each method except the
 * constructor rethrows a RuntimeException through PacketBuffer.wrapException, with its arguments
 * summarized.
 */
final class LocDefinition {
    /**
     * Five string slots written by opcodes 30–34 at index opcode - 30. A string equal to
     * ConfigDefinitionLoader.hiddenLabel, ignoring case, is stored as null. The constructor puts
     * Strings.defaultName in slot 2.
     */
    String[] modelNames;
    private int flagsB;
    /**
     * Incremented by checkRecolorReady on each call. Each of the other static count fields is
     * likewise bumped by a single method and is not read in this class.
     */
    static int staticCounter;
    /**
     * Filled by opcode 42: a count byte followed by that many bytes. In buildModel and
     * buildLocModel, entry i, read unsigned, indexes Scene2.palette to replace the color
     * recolorTo[i] instead of using retextureTo[i].
     */
    private byte[] opcodeBlob;
    boolean hasExtra = false;
    String name;
    /**
     * Archive group read by opcode 1; buildModel and buildLocModel load file 0 of this group as
     * the model data.
     */
    private int animId;
    int hasDefault;
    /**
     * Together with recolorIndex, ten slots filled by opcodes 100–109 at slot opcode - 100. Both
     * arrays are created on the first such opcode, so they are either both null or both length 10.
     */
    int[] modelIds;
    private int secondaryAnim;
    /**
     * Keyed table filled by opcode 249. It holds DataTable nodes for string values and IntNode
     * nodes for integer values, which resolveName and getPlaneLevel read back.
     */
    LruCache nodeTable;
    static int countL;
    static int countM;
    static int countN;
    int mapIcon;
    static int countP;
    private int rawAnim;
    int minimapTexture;
    static int countS;
    static int countT;
    /**
     * Together with tintTb and tintOb, the three scale factors read by opcodes 110, 111 and 112.
     * Each defaults to 128, and a model is scaled only when at least one of them differs from 128.
     */
    private int tint1;
    static int[] shadeTable;
    /**
     * Signed byte from opcode 113. It is added to 64 for the first argument of the model instance
     * call, so -10 gives 54.
     */
    private int tintOffset = 0;
    /**
     * Together with offsetY and flagsB, signed bytes from opcode 125 that buildSprite passes to
     * translate when select is false.
     */
    int offsetX;
    int offsetZ;
    int offsetY;
    static int countA;
    int clipLevel;
    /**
     * Texture pairs from opcode 41: recolorFrom[i] is replaced by retextureFrom[i]. Opcode 41
     * allocates both arrays from one count.
     */
    private short[] recolorFrom;
    int animFrame;
    static DefinitionTable cacheRef;
    /**
     * Five times a signed byte from opcode 114, so a byte of -3 gives -15. It is added to 768 in
     * buildModel and to pitch in buildLocModel.
     */
    private int sizeTier;
    private int flagsG;
    static int countH;
    String[] actions;
    static int countJ;
    int category;
    private int flagsL;
    boolean isSolid;
    int scale;
    static int countO;
    int clipHeight;
    int ambientLight;
    private int baseModel;
    int mainAnim;
    private int animAlt;
    int contrast;
    static int countV;
    int colorAlt;
    static char[] charTable;
    /**
     * Opcode 7 reads an unsigned short and turns values above 32767 negative, so 65535 becomes -1.
     */
    int shade;
    static int countZ;
    int sizeX;
    static int countBB;
    private int flagsCB;
    /**
     * Read by opcode 8 with the same signed 16-bit conversion as shade.
     */
    int elevation;
    private int flagsEB;
    private int tintFb;
    int typeGb;
    /**
     * Color pairs from opcode 40: recolorTo[i] is the color searched for, and retextureTo[i] is
     * the replacement at the same index.
     */
    private short[] recolorTo;
    int typeIb;
    private short[] retextureTo;
    int typeKb;
    static int countLB;
    static int countMB;
    private short[] retextureFrom;
    private int tintOb;
    static int countPB;
    static int countQB;
    private int flagsRB;
    static int countSB;
    private int tintTb;
    /**
     * Thresholds matching modelIds by index. A zero marks an empty slot, which variant selection
     * skips.
     */
    int[] recolorIndex;
    static int countVB;
    private int animSeq;
    /**
     * Key under which buildModel looks up and stores the built model in Dimensions.pool.
     */
    int modelKey;
    int sizeY;

     static {
         charTable = new char[32];
        charTable[0] = '\u20ac';
        charTable[2] = '\u201a';
        charTable[3] = '\u0192';
        charTable[4] = '\u201e';
        charTable[5] = '\u2026';
        charTable[6] = '\u2020';
        charTable[7] = '\u2021';
        charTable[8] = '\u02c6';
        charTable[9] = '\u2030';
        charTable[10] = '\u0160';
        charTable[11] = '\u2039';
        charTable[12] = '\u0152';
        charTable[14] = '\u017d';
        charTable[17] = '\u2018';
        charTable[18] = '\u2019';
        charTable[19] = '\u201c';
        charTable[20] = '\u201d';
        charTable[21] = '\u2022';
        charTable[22] = '\u2013';
        charTable[23] = '\u2014';
        charTable[24] = '\u02dc';
        charTable[25] = '\u2122';
        charTable[26] = '\u0161';
        charTable[27] = '\u203a';
        charTable[28] = '\u0153';
        charTable[30] = '\u017e';
        charTable[31] = '\u0178';
        // 4096 entries, each computed once as ImageCache.computeShade(index, 55). The static
        // initializer runs once per class load, so after clearCaches or flushCache drops the
        // table, nothing in this class rebuilds it.
        shadeTable = new int[4096];
        for (int index = 0; index < 4096; index++)
            shadeTable[index] = ImageCache.computeShade(index, (byte) 55);
    }

    /**
     * Builds the model for this definition. When warpZ exceeds 1 it first redirects to a variant;
     * otherwise it reuses the copy in Dimensions.pool under modelKey, or builds and stores one. It
     * returns null while animId's model data is not yet available, so a caller must try again
     * later. warpX, warpA and warpY reach only animation.applyTo, and modelCache supplies five
     * per-player color swaps.
     */
    final RenderModel buildModel(int warpA, int warpX, int warpY, int warpZ, PlayerAppearance modelCache, Animation animation, byte flag) {
        boolean encrypted = client.debugFlag;
        try {
            if (flag < 55)
                retextureFrom = null;
            countN += 1;
            // Variants exist only when opcodes 100–109 were read; otherwise this definition itself
            // is built.
            if (modelIds != null) {
                // Example: with recolorIndex {0, 100, 300, 0, …} and modelIds {…, 7, 9, …}, warpZ
                // 250 picks 7 because slot 2 needs 300. A warpZ of 1 or less never picks a
                // variant.
                if (warpZ > 1) {
                    // the last variant whose non-zero threshold is reached wins
                    int i = -1;
                    for (int index = 0; index < 10; index++) {
                        if (recolorIndex[index] <= warpZ && recolorIndex[index] != 0)
                            i = modelIds[index];
                    }
                    if (i != -1) {
                        LocDefinition locDef = DefinitionLoader.loadDefinition(i, 0);
                        // The variant is built with warpZ forced to 1, so its own variant lookup
                        // is skipped and the recursion stops after one step.
                        return locDef.buildModel(warpA, warpX, warpY, 1, modelCache, animation, (byte) 64);
                    }
                }
            }
            // The pool is keyed by modelKey alone. A hit skips the loading and every swap below.
            RenderModel renderModel = (RenderModel) Dimensions.pool.lookup((byte) 52, modelKey);
            if (renderModel == null) {
                // This is file 0 of group animId. A null result means the data is not loaded yet,
                // and the method returns without caching anything.
                ModelData2 modelData = ModelData2.loadFromArchive(client.sharedStringCache, animId, 0);
                if (modelData == null)
                    return null;
                if (recolorTo != null) {
                    for (int i = 0; i < recolorTo.length; i++) {
                        // An opcodeBlob entry for this index takes priority: its byte, masked to
                        // 0–255, picks a Scene2.palette color, so byte -2 (0xFE) selects
                        // palette[254]. Without such an entry, the paired retextureTo value is
                        // used.
                        if (opcodeBlob != null && opcodeBlob.length > i) {
                            modelData.replaceColor(recolorTo[i], Scene2.palette[opcodeBlob[i] & 0xff]);
                            if (encrypted)
                                modelData.replaceColor(recolorTo[i], retextureTo[i]);
                        } else
                            modelData.replaceColor(recolorTo[i], retextureTo[i]);
                    }
                }
                // Texture swaps run after the color swaps. retextureFrom is read at every index of
                // recolorFrom.
                if (recolorFrom != null) {
                    for (int i = 0; i < recolorFrom.length; i++)
                        modelData.replaceTexture(recolorFrom[i], retextureFrom[i]);
                }
                // Five appearance slots: colors[i] indexes IntNode.values[i] and Tallies.counts[i]
                // to replace the fixed colors SoundEngine.sampleBuffer[i] and
                // TerrainRenderer.tileColors[i]. Only the upper bound is tested, so entries must
                // be non-negative; an index past a table's end skips just that swap.
                if (modelCache != null) {
                    for (int i = 0; i < 5; i++) {
                        if (modelCache.colors[i] < IntNode.values[i].length)
                            modelData.replaceColor(SoundEngine.sampleBuffer[i], IntNode.values[i][modelCache.colors[i]]);
                        if (Tallies.counts[i].length > modelCache.colors[i])
                            modelData.replaceColor(TerrainRenderer.tileColors[i], Tallies.counts[i][modelCache.colors[i]]);
                    }
                }
                // With the defaults tintOffset 0 and sizeTier 0, the first two arguments are 64
                // and 768; the last three are fixed.
                renderModel = modelData.newInstance(tintOffset + 64, sizeTier + 768, -50, -10, -50);
                // A single factor off 128, such as 128, 256, 128, triggers the call with all three
                // values.
                if (tint1 != 128 || tintTb != 128 || tintOb != 128)
                    renderModel.scale(tint1, tintTb, tintOb);
                // Marked and stored under modelKey, so the next call with the same key skips the
                // loading above.
                renderModel.cached = true;
                Dimensions.pool.store(modelKey, -115, renderModel);
            }
            // Animation is applied after the store, so the frame arguments play no part in the
            // pool key. With a null animation, the pooled model itself is returned.
            if (animation != null)
                renderModel = animation.applyTo(renderModel, warpX, (byte) 41, warpA, warpY);
            return renderModel;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.B(" + warpA + ',' + warpX + ',' + warpY + ',' + warpZ + ',' + (modelCache != null ? "{...}" : "null") + ',' + (animation != null ? "{...}" : "null") + ',' + flag + ')');
        }
    }

    /**
     * Fills this definition from two others. Most fields come from source, while elevation,
     * clipLevel, shade, category, animId, mainAnim and sizeY come from template. When param2 is
     * below 103, only recolorTo, retextureTo and secondaryAnim are copied before the method
     * returns. Array fields other than actions are shared by reference, so changing an element
     * later affects both definitions.
     */
    final void copyFields(LocDefinition source, int param2, LocDefinition template) {
        try {
            recolorTo = source.recolorTo;
            secondaryAnim = source.secondaryAnim;
            retextureTo = source.retextureTo;
            if (param2 < 103)
                return;
            clipHeight = source.clipHeight;
            animFrame = source.animFrame;
            nodeTable = source.nodeTable;
            offsetY = source.offsetY;
            elevation = template.elevation;
            // A fresh actions array means edits here do not reach source. Slots 0–3 copy source's
            // first four entries, so a non-null source.actions must hold at least four.
            actions = new String[5];
            isSolid = source.isSolid;
            name = source.name;
            retextureFrom = source.retextureFrom;
            animAlt = source.animAlt;
            tintFb = source.tintFb;
            offsetX = source.offsetX;
            countSB++;
            clipLevel = template.clipLevel;
            flagsL = source.flagsL;
            // sizeX is reset to 0 rather than copied.
            sizeX = 0;
            colorAlt = source.colorAlt;
            flagsRB = source.flagsRB;
            modelNames = source.modelNames;
            shade = template.shade;
            flagsG = source.flagsG;
            recolorFrom = source.recolorFrom;
            baseModel = source.baseModel;
            category = template.category;
            flagsEB = source.flagsEB;
            flagsB = source.flagsB;
            rawAnim = source.rawAnim;
            animId = template.animId;
            animSeq = source.animSeq;
            mainAnim = template.mainAnim;
            sizeY = template.sizeY;
            flagsCB = source.flagsCB;
            opcodeBlob = source.opcodeBlob;
            if (source.actions != null) {
                for (int i = 0; i < 4; i++)
                    actions[i] = source.actions[i];
            }
            // Slot 4 is set to NodeCursor.discardLabel regardless of what source held there.
            actions[4] = NodeCursor.discardLabel;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.G(" + (source != null ? "{...}" : "null") + ',' + param2 + ',' + (template != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Decodes a definition from buffer. It reads an opcode byte, stops on 0, and otherwise hands
     * the opcode to readOpcode, which consumes that opcode's payload. An opcode that readOpcode
     * does not handle consumes no payload, so the next byte is taken as an opcode. Passing -78
     * makes readOpcode return right after each field instead of also calling buildGammaTable.
     */
    final void readFields(byte flag, PacketBuffer buffer) {
        boolean encrypted = client.debugFlag;
        try {
            do {
                // Read unsigned, so opcodes range from 0 to 255, and 0 ends the definition.
                int opcode = buffer.readUByte(-73);
                if (opcode == 0)
                    break;
                readOpcode(buffer, (byte) -78, opcode);
            } while (!encrypted);
            if (flag <= 36)
                mainAnim = -111;
            countV++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.L(" + flag + ',' + (buffer != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Reports whether the archive entries that buildSprite would load for the same select value
     * are available. It uses animFrame, animAlt and rawAnim, or colorAlt, secondaryAnim and
     * animSeq when param2 is true. If param1 == ~selectedAnim it returns true at once, so with
     * param1 0 a primary id of -1 counts as ready. The other two ids are skipped when they are -1.
     */
    final boolean checkAnimReady(int param1, boolean param2) {
        try {
            countS++;
            int selectedAnim = animFrame;
            int selectedSecondaryAnim = animAlt;
            int selectedRawAnim = rawAnim;
            if (param2) {
                selectedSecondaryAnim = secondaryAnim;
                selectedAnim = colorAlt;
                selectedRawAnim = animSeq;
            }
            if (param1 == ~selectedAnim)
                return true;
            // All the availability checks run, and the result is true only if every id checked is
            // available in file 0.
            boolean bool = true;
            if (!client.sharedStringCache.isEntryAvailable(0, (byte) 114, selectedAnim))
                bool = false;
            if (-1 != selectedSecondaryAnim && !client.sharedStringCache.isEntryAvailable(0, (byte) -77, selectedSecondaryAnim))
                bool = false;
            if (-1 != selectedRawAnim && !client.sharedStringCache.isEntryAvailable(0, (byte) 111, selectedRawAnim))
                bool = false;
            return bool;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.U(" + param1 + ',' + param2 + ')');
        }
    }

    /**
     * Looks up key in the opcode 249 table and returns its string, or defaultName when there is no
     * table or no entry. The entry must be a DataTable; a key holding an integer fails the cast,
     * and the error is rethrown wrapped. When flag is above -71 it also calls scheduleTick with
     * tick -47, which returns without sleeping.
     */
    final String resolveName(String defaultName, int flag, int key) {
        try {
            countP++;
            if (nodeTable == null)
                return defaultName;
            DataTable str = (DataTable) nodeTable.findByKey((long) key, (byte) -115);
            if (flag > -71)
                scheduleTick(95, -47L);
            if (str == null)
                return defaultName;
            return str.name;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.C(" + (defaultName != null ? "{...}" : "null") + ',' + flag + ',' + key + ')');
        }
    }

    /**
     * Drops the static tables. The static initializer runs once per class load, so charTable and
     * shadeTable stay null afterwards. When flag is below 7, scheduleTick receives tick -8 and
     * returns at once.
     */
    public static void clearCaches(byte flag) {
        try {
            if (flag < 7)
                scheduleTick(107, -8L);
            charTable = null;
            cacheRef = null;
            shadeTable = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.S(" + flag + ')');
        }
    }

    /**
     * The integer counterpart of resolveName: returns the IntNode value for key, or defaultLevel
     * when the table or the entry is missing. A key that holds a string fails the cast.
     */
    final int getPlaneLevel(int defaultLevel, int key, boolean flag) {
        try {
            if (flag)
                clipLevel = 54;
            countVB++;
            if (nodeTable == null)
                return defaultLevel;
            IntNode intnode = (IntNode) nodeTable.findByKey((long) key, (byte) -115);
            if (null == intnode)
                return defaultLevel;
            return intnode.value;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.O(" + defaultLevel + ',' + key + ',' + flag + ')');
        }
    }

    /**
     * Readiness test matching buildSpriteAlt. It uses baseModel and flagsRB, or flagsCB and
     * flagsEB when param2 is true. A first id of -1 means there is nothing to load and counts as
     * ready. The first id is checked in file param1 and the second in file 0.
     */
    final boolean checkRecolorReady(int param1, boolean param2) {
        try {
            staticCounter++;
            int selectedBase = baseModel;
            int selectedRecolor = flagsRB;
            if (param2) {
                selectedRecolor = flagsEB;
                selectedBase = flagsCB;
            }
            if (selectedBase == -1)
                return true;
            boolean bool = true;
            if (!client.sharedStringCache.isEntryAvailable(param1, (byte) 89, selectedBase))
                bool = false;
            if (selectedRecolor != -1 && !client.sharedStringCache.isEntryAvailable(0, (byte) 117, selectedRecolor))
                bool = false;
            return bool;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.A(" + param1 + ',' + param2 + ')');
        }
    }

    /**
     * Passes tick to StreamCipher.sleep when it is positive; a tick of zero or less returns before
     * the divisor step. A multiple of ten is split into tick - 1 and 1, so 20 becomes 19 then 1
     * and the total is unchanged.
     */
    static final void scheduleTick(int flag, long tick) {
        try {
            countT++;
            if (tick <= 0L)
                return;
            // throws for flag values that give a zero divisor
            int guard = 89 / ((flag + 68) / 58);
            if (tick % 10L != 0L) {
                StreamCipher.sleep(-119, tick);
                return;
            }
            StreamCipher.sleep(-114, tick - 1L);
            StreamCipher.sleep(-107, 1L);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.F(" + flag + ',' + tick + ')');
        }
    }

    /**
     * Submits config to TaskRunner.queue, then drops shadeTable when flag is non-zero. The submit
     * comes first, so the flag never skips it.
     */
    static final void flushCache(int flag, int config) {
        try {
            TaskRunner.queue.submit(config, (byte) 117);
            countLB++;
            if (flag != 0)
                shadeTable = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.K(" + flag + ',' + config + ')');
        }
    }

    // Reads the value of a single opcode into this definition.
    private final void readOpcode(PacketBuffer buffer, byte flag, int opcode) {
        boolean encrypted = client.debugFlag;
        try {
            countZ++;
            // Opcodes are matched by a chain of nested tests. A failed "not equal" test lets
            // control skip the nested block and land on the read placed after it, so opcode 24,
            // for example, is handled by the animAlt read near the end. With client.debugFlag
            // clear, each handler ends the loop with break, so one handler runs per call.
            do {
                if (opcode == 1) {
                    animId = buffer.readUShortAlt(-66);
                    if (!encrypted)
                        break;
                }
                if (opcode == 2) {
                    name = buffer.readString((byte) 72);
                    if (!encrypted)
                        break;
                }
                if (opcode == 4) {
                    mainAnim = buffer.readUShortAlt(-70);
                    if (!encrypted)
                        break;
                }
                if (-6 == ~opcode) {
                    category = buffer.readUShortAlt(-39);
                    if (!encrypted)
                        break;
                }
                if (-7 == ~opcode) {
                    clipLevel = buffer.readUShortAlt(flag - 13);
                    if (!encrypted)
                        break;
                }
                if (-8 == ~opcode) {
                    shade = buffer.readUShortAlt(-118);
                    // Values above 32767 are shifted down by 65536 to give a signed 16-bit value;
                    // smaller values leave at once.
                    if (shade <= 32767)
                        break;
                    shade -= 65536;
                    if (!encrypted)
                        break;
                }
                // Opcode 8 fails this test and lands on the elevation read at the bottom of the
                // loop; every other opcode enters the block.
                if (~opcode != -9) {
                    if (opcode == 11) {
                        hasDefault = 1;
                        if (!encrypted)
                            break;
                    }
                    if (opcode == 12) {
                        // Read as a full int, unlike sizeY, which opcode 95 reads as an unsigned
                        // short.
                        sizeX = buffer.readInt((byte) 121);
                        if (!encrypted)
                            break;
                    }
                    if (~opcode == -17) {
                        isSolid = true;
                        if (!encrypted)
                            break;
                    }
                    if (opcode == 23) {
                        animFrame = buffer.readUShortAlt(-126);
                        if (!encrypted)
                            break;
                    }
                    // Opcodes 24, 25 and 26 skip their blocks and reach the animAlt, colorAlt and
                    // secondaryAnim reads further down.
                    if (opcode != 24) {
                        if (-26 != ~opcode) {
                            if (~opcode != -27) {
                                // ~opcode <= -36 means opcode >= 35, so opcodes 30–34 skip this
                                // block and reach the modelNames read; opcodes 35–39 likewise
                                // reach the actions read.
                                if (opcode < 30 || -36 >= ~opcode) {
                                    if (opcode < 35 || opcode >= 40) {
                                        if (opcode == 40) {
                                            // A count byte, then count pairs of unsigned shorts.
                                            // Each value is narrowed to short, so 65535 is stored
                                            // as -1.
                                            int count = buffer.readUByte(-62);
                                            recolorTo = new short[count];
                                            retextureTo = new short[count];
                                            for (int i = 0; i < count; i++) {
                                                recolorTo[i] = (short) buffer.readUShortAlt(flag + 22);
                                                retextureTo[i] = (short) buffer.readUShortAlt(-97);
                                            }
                                            if (!encrypted)
                                                break;
                                        }
                                        // Opcodes 41, 42, 65, 78 and 79 skip these blocks and land
                                        // on the texture pairs, the opcodeBlob bytes, the hasExtra
                                        // flag, the rawAnim read and the animSeq read, in that
                                        // order.
                                        if (~opcode != -42) {
                                            if (~opcode != -43) {
                                                if (opcode != 65) {
                                                    if (~opcode != -79) {
                                                        if (opcode != 79) {
                                                            if (opcode == 90) {
                                                                baseModel = buffer.readUShortAlt(flag - 27);
                                                                if (!encrypted)
                                                                    break;
                                                            }
                                                            if (-92 == ~opcode) {
                                                                flagsCB = buffer.readUShortAlt(-42);
                                                                if (!encrypted)
                                                                    break;
                                                            }
                                                            if (~opcode == -93) {
                                                                flagsRB = buffer.readUShortAlt(34 + flag);
                                                                if (!encrypted)
                                                                    break;
                                                            }
                                                            if (-94 == ~opcode) {
                                                                flagsEB = buffer.readUShortAlt(-60);
                                                                if (!encrypted)
                                                                    break;
                                                            }
                                                            // Opcodes 95, 97 and 98 skip to the sizeY, mapIcon
                                                            // and minimapTexture reads, and opcodes 100–109 skip
                                                            // to the modelIds slot write.
                                                            if (opcode != 95) {
                                                                if (-97 == ~opcode) {
                                                                    offsetZ = buffer.readUByte(28 + flag);
                                                                    if (!encrypted)
                                                                        break;
                                                                }
                                                                if (-98 != ~opcode) {
                                                                    if (opcode != 98) {
                                                                        if (opcode < 100 || opcode >= 110) {
                                                                            if (110 == opcode) {
                                                                                tint1 = buffer.readUShortAlt(flag ^ 0x73);
                                                                                if (!encrypted)
                                                                                    break;
                                                                            }
                                                                            // Opcodes 111 and 113 land on the tintTb and
                                                                            // tintOffset reads. Opcodes 115, 121, 122 and 126
                                                                            // land on clipHeight, scale, contrast and the
                                                                            // tintFb/flagsG/flagsL bytes.
                                                                            if (~opcode != -112) {
                                                                                if (~opcode == -113) {
                                                                                    tintOb = buffer.readUShortAlt(-105);
                                                                                    if (!encrypted)
                                                                                        break;
                                                                                }
                                                                                if (-114 != ~opcode) {
                                                                                    if (-115 == ~opcode) {
                                                                                        // readByte yields a signed byte, so the stored value
                                                                                        // ranges from -640 to 635.
                                                                                        sizeTier = 5 * buffer.readByte(flag ^ 0xff00ffb2);
                                                                                        if (!encrypted)
                                                                                            break;
                                                                                    }
                                                                                    if (opcode != 115) {
                                                                                        if (-122 != ~opcode) {
                                                                                            if (-123 != ~opcode) {
                                                                                                if (125 == opcode) {
                                                                                                    offsetX = buffer.readByte(16711680);
                                                                                                    offsetY = buffer.readByte(16711680);
                                                                                                    flagsB = buffer.readByte(16711680);
                                                                                                    if (!encrypted)
                                                                                                        break;
                                                                                                }
                                                                                                if (opcode != 126) {
                                                                                                    if (opcode == 127) {
                                                                                                        ambientLight = buffer.readUByte(-115);
                                                                                                        typeKb = buffer.readUShortAlt(-84);
                                                                                                        if (!encrypted)
                                                                                                            break;
                                                                                                    }
                                                                                                    if (opcode == 128) {
                                                                                                        typeGb = buffer.readUByte(-110);
                                                                                                        typeIb = buffer.readUShortAlt(flag ^ 0x30);
                                                                                                        if (!encrypted)
                                                                                                            break;
                                                                                                    }
                                                                                                    // Opcode 129 lands on the discarded byte and short
                                                                                                    // read below. Opcode 130 leaves the labeled block
                                                                                                    // and reads an identical discarded pair.
                                                                                                    if (opcode != 129) {
                                                                                                        readPair:
                                                                                                        {
                                                                                                            // Any opcode still unmatched here other than 249
                                                                                                            // reaches the bare break and consumes nothing.
                                                                                                            if (~opcode != -131) {
                                                                                                                if (opcode == 249) {
                                                                                                                    int count = buffer.readUByte(-125);
                                                                                                                    // The table is created only once, with its capacity
                                                                                                                    // derived from the first count; a later opcode 249
                                                                                                                    // inserts into the existing table.
                                                                                                                    if (nodeTable == null) {
                                                                                                                        int capacity = SceneStateManager.scrambleBits(count, flag - 1675860362);
                                                                                                                        nodeTable = new LruCache(capacity);
                                                                                                                    }
                                                                                                                    for (int i = 0; i < count; i++) {
                                                                                                                        // Each entry is a type byte, a 3-byte key, then a
                                                                                                                        // string for type 1 or an int for any other type.
                                                                                                                        int type = buffer.readUByte(-62);
                                                                                                                        boolean bool = type == 1;
                                                                                                                        int key = buffer.readMedium(33 + flag);
                                                                                                                        ChainNode node;
                                                                                                                        if (bool)
                                                                                                                            node = new DataTable(buffer.readString((byte) -77));
                                                                                                                        else
                                                                                                                            node = new IntNode(buffer.readInt((byte) 94));
                                                                                                                        nodeTable.insert(key, node, (byte) 93);
                                                                                                                    }
                                                                                                                    if (encrypted)
                                                                                                                        break readPair;
                                                                                                                }
                                                                                                                break;
                                                                                                            }
                                                                                                        }
                                                                                                        // Payload of opcode 130: an unsigned byte and an
                                                                                                        // unsigned short, read only to advance the buffer.
                                                                                                        buffer.readUByte(-119);
                                                                                                        buffer.readUShortAlt(-107);
                                                                                                        if (!encrypted)
                                                                                                            break;
                                                                                                    }
                                                                                                    // Payload of opcode 129, also read and dropped.
                                                                                                    buffer.readUByte(-86);
                                                                                                    buffer.readUShortAlt(flag + 41);
                                                                                                    if (!encrypted)
                                                                                                        break;
                                                                                                }
                                                                                                tintFb = buffer.readByte(16711680);
                                                                                                flagsG = buffer.readByte(16711680);
                                                                                                flagsL = buffer.readByte(16711680);
                                                                                                if (!encrypted)
                                                                                                    break;
                                                                                            }
                                                                                            contrast = buffer.readUShortAlt(flag + 25);
                                                                                            if (!encrypted)
                                                                                                break;
                                                                                        }
                                                                                        scale = buffer.readUShortAlt(flag ^ 0x78);
                                                                                        if (!encrypted)
                                                                                            break;
                                                                                    }
                                                                                    clipHeight = buffer.readUByte(-55);
                                                                                    if (!encrypted)
                                                                                        break;
                                                                                }
                                                                                tintOffset = buffer.readByte(16711680);
                                                                                if (!encrypted)
                                                                                    break;
                                                                            }
                                                                            tintTb = buffer.readUShortAlt(-85);
                                                                            if (!encrypted)
                                                                                break;
                                                                        }
                                                                        // The first slot write allocates both ten-element
                                                                        // arrays. Later opcodes in 100–109 fill further
                                                                        // slots, and a repeated opcode overwrites its slot.
                                                                        if (modelIds == null) {
                                                                            recolorIndex = new int[10];
                                                                            modelIds = new int[10];
                                                                        }
                                                                        // Opcode 103, for example, writes slot 3: first the
                                                                        // definition id, then its threshold.
                                                                        modelIds[-100 + opcode] = buffer.readUShortAlt(flag - 8);
                                                                        recolorIndex[opcode - 100] = buffer.readUShortAlt(-83);
                                                                        if (!encrypted)
                                                                            break;
                                                                    }
                                                                    minimapTexture = buffer.readUShortAlt(-50);
                                                                    if (!encrypted)
                                                                        break;
                                                                }
                                                                mapIcon = buffer.readUShortAlt(-118);
                                                                if (!encrypted)
                                                                    break;
                                                            }
                                                            sizeY = buffer.readUShortAlt(-95);
                                                            if (!encrypted)
                                                                break;
                                                        }
                                                        animSeq = buffer.readUShortAlt(flag ^ 0x60);
                                                        if (!encrypted)
                                                            break;
                                                    }
                                                    rawAnim = buffer.readUShortAlt(-82);
                                                    if (!encrypted)
                                                        break;
                                                }
                                                hasExtra = true;
                                                if (!encrypted)
                                                    break;
                                            }
                                            int count = buffer.readUByte(-85);
                                            opcodeBlob = new byte[count];
                                            for (int i = 0; i < count; i++)
                                                opcodeBlob[i] = buffer.readByte(16711680);
                                            if (!encrypted)
                                                break;
                                        }
                                        int count = buffer.readUByte(-121);
                                        recolorFrom = new short[count];
                                        retextureFrom = new short[count];
                                        for (int i = 0; i < count; i++) {
                                            recolorFrom[i] = (short) buffer.readUShortAlt(-89);
                                            retextureFrom[i] = (short) buffer.readUShortAlt(-42);
                                        }
                                        if (!encrypted)
                                            break;
                                    }
                                    actions[opcode - 35] = buffer.readString((byte) -108);
                                    if (!encrypted)
                                        break;
                                }
                                // The string is stored first, then cleared if it equals
                                // hiddenLabel ignoring case; either way the handler ends after
                                // this.
                                modelNames[opcode - 30] = buffer.readString((byte) 91);
                                if (!modelNames[opcode - 30].equalsIgnoreCase(ConfigDefinitionLoader.hiddenLabel))
                                    break;
                                modelNames[-30 + opcode] = null;
                                if (!encrypted)
                                    break;
                            }
                            secondaryAnim = buffer.readUShortAlt(flag + 30);
                            if (!encrypted)
                                break;
                        }
                        colorAlt = buffer.readUShortAlt(-64);
                        if (!encrypted)
                            break;
                    }
                    animAlt = buffer.readUShortAlt(-75);
                    if (!encrypted)
                        break;
                }
                // Payload of opcode 8, converted to a signed 16-bit value as for opcode 7.
                elevation = buffer.readUShortAlt(-61);
                if (elevation > 32767)
                    elevation -= 65536;
            } while (false);
            // readFields passes -78 and returns here. Any other flag also recomputes the gamma
            // table with density 0.3413330050288694.
            if (flag == -78)
                return;
            buildGammaTable(108, 0.3413330050288694);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.M(" + (buffer != null ? "{...}" : "null") + ',' + flag + ',' + opcode + ')');
        }
    }

    /**
     * Fills TileLoader.crcTable with 256 entries of (i / 255)^density, scaled to 0–255 and
     * truncated, then records density in ChatSource.density so that a repeat call with the same
     * value does nothing. With density 0.5, 64 maps to 127 and 255 maps to 255.
     */
    static final void buildGammaTable(int flag, double density) {
        try {
            // throws for flag values that give a zero divisor
            int guard = 0 % ((58 - flag) / 46);
            countA++;
            if (ChatSource.density != density) {
                for (int i = 0; i < 256; i++) {
                    int ans = (int) (Math.pow(i / 255.0, density) * 255.0);
                    // A negative density sends i = 0 to infinity, whose int cast is
                    // Integer.MAX_VALUE, and this cap brings it back to 255.
                    if (ans > 255)
                        ans = 255;
                    TileLoader.crcTable[i] = ans;
                }
                ChatSource.density = density;
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.T(" + flag + ',' + density + ')');
        }
    }

    /**
     * Builds model data from up to three archive entries chosen by select, using the same fields
     * as checkAnimReady, and returns null when the primary id is -1. The second and third parts
     * are merged only when the second id differs from avoid, and the third only when it is not -1.
     * Loads are not tested for null here; checkAnimReady with the same select tests their
     * availability.
     */
    final ModelData2 buildSprite(boolean select, int avoid) {
        boolean encrypted = client.debugFlag;
        try {
            countPB++;
            int mainAnim1 = animAlt;
            int secondaryAnim = animFrame;
            int rawAnimVal = rawAnim;
            if (select) {
                secondaryAnim = colorAlt;
                mainAnim1 = this.secondaryAnim;
                rawAnimVal = animSeq;
            }
            if (-1 == secondaryAnim)
                return null;
            ModelData2 model = ModelData2.loadFromArchive(client.sharedStringCache, secondaryAnim, 0);
            // Passing -1 as avoid skips the merge when the second id is unset.
            if (avoid != mainAnim1) {
                ModelData2 otherModel = ModelData2.loadFromArchive(client.sharedStringCache, mainAnim1, 0);
                if (rawAnimVal != -1) {
                    ModelData2 thirdModel = ModelData2.loadFromArchive(client.sharedStringCache, rawAnimVal, 0);
                    // With a third id, the parts are merged in the order primary, second, third.
                    model = new ModelData2(new ModelData2[]{model, otherModel, thirdModel}, 3);
                }
                if (rawAnimVal == -1 || encrypted)
                    model = new ModelData2(new ModelData2[]{model, otherModel}, 2);
            }
            // ~x != -1 tests x != 0. Offsets from opcode 125 apply when select is false, and those
            // from opcode 126 when it is true, but only if one of the three is non-zero.
            if (!select && (-1 != ~offsetX || -1 != ~offsetY || ~flagsB != -1))
                model.translate(offsetX, offsetY, flagsB);
            if (select && (tintFb != 0 || -1 != ~flagsG || ~flagsL != -1))
                model.translate(tintFb, flagsG, flagsL);
            // Colors here always use retextureTo; unlike buildModel, this method does not consult
            // the opcodeBlob palette entries.
            if (recolorTo != null) {
                for (int i = 0; i < recolorTo.length; i++)
                    model.replaceColor(recolorTo[i], retextureTo[i]);
            }
            if (recolorFrom != null) {
                for (int i = 0; i < recolorFrom.length; i++)
                    model.replaceTexture(recolorFrom[i], retextureFrom[i]);
                return model;
            }
            return model;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.R(" + select + ',' + avoid + ')');
        }
    }

    /**
     * Empties Dimensions.pool, the cache that buildModel fills, so later buildModel calls rebuild
     * from the archive. The pool is cleared before the divisor step, so it is emptied even when
     * the flag then causes a throw.
     */
    static final void initStatics(byte flag) {
        try {
            Dimensions.pool.clearPool(0);
            countL++;
            // throws for flag values that give a zero divisor
            int guard = 44 / ((flag + 61) / 36);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.J(" + flag + ')');
        }
    }

    /**
     * Counterpart of buildSprite that uses baseModel and flagsRB, or flagsCB and flagsEB when
     * select is true, matching checkRecolorReady. It returns null when the first id is -1, merges
     * the second part unless its id equals second, then applies the same color and texture swaps
     * as buildSprite.
     */
    final ModelData2 buildSpriteAlt(int second, boolean select) {
        try {
            countBB++;
            int selectedModel = baseModel;
            int selectedRawModel = flagsRB;
            if (select) {
                selectedRawModel = flagsEB;
                selectedModel = flagsCB;
            }
            if (selectedModel == -1)
                return null;
            ModelData2 model = ModelData2.loadFromArchive(client.sharedStringCache, selectedModel, 0);
            // Unlike buildSprite, there is no -1 test on the second id; only the comparison with
            // second decides the merge.
            if (second != selectedRawModel) {
                ModelData2 otherModel = ModelData2.loadFromArchive(client.sharedStringCache, selectedRawModel, 0);
                model = new ModelData2(new ModelData2[]{model, otherModel}, 2);
            }
            if (recolorTo != null) {
                for (int i = 0; i < recolorTo.length; i++)
                    model.replaceColor(recolorTo[i], retextureTo[i]);
            }
            if (recolorFrom != null) {
                for (int i = 0; i < recolorFrom.length; i++)
                    model.replaceTexture(recolorFrom[i], retextureFrom[i]);
                return model;
            }
            return model;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.Q(" + second + ',' + select + ')');
        }
    }

    /**
     * Allocates shared per-tile buffers, replacing any earlier arrays: six grids indexed by plane,
     * plus several one-dimensional rows. fewerLevels drops the plane count from 4 to 1 unless
     * client.debugFlag is set. It also sets Camera2.mode to 99 and, when pad is not 1, first calls
     * buildGammaTable.
     */
    static final void initArrays(boolean fewerLevels, int pad) {
        try {
            Camera2.mode = 99;
            LocalObj.tileBuffer = new int[104];
            Archive2.lookup = new int[104];
            SceneBuilder.indexBuffer = new int[104];
            // indexTable has five entries; the other rows here have 104.
            SceneLoader.indexTable = new int[5];
            if (pad != 1)
                buildGammaTable(17, -1.2425914499330657);
            SpriteLoader2.sharedBuffer = new int[104];
            countJ++;
            TaskRunner.scratch = new int[104];
            int planes = 4;
            if (fewerLevels) {
                planes = 1;
                if (client.debugFlag)
                    planes = 4;
            }
            // Four grids are planes by 104 by 104. occlusionFlags and tileFlags are 105 by 105 per
            // plane, one larger in each direction.
            CollisionMap.cachedBytes = new byte[planes][104][104];
            AppHost.tileLevels = new byte[planes][104][104];
            Cache.cacheData = new byte[planes][104][104];
            SlotOwners.occlusionFlags = new int[planes][105][105];
            NpcDefinition.tileBytes = new byte[planes][104][104];
            ClientState2.tileFlags = new byte[planes][105][105];
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.I(" + fewerLevels + ',' + pad + ')');
        }
    }

    /**
     * Builds this definition from two others. name, sizeX and isSolid come from definition1, while
     * elevation, sizeY, clipLevel, mainAnim, animId, category, shade and the recolor, retexture
     * and opcodeBlob arrays come from definition2; hasDefault is set to 1. The arrays are shared
     * by reference with definition2, and fields not listed keep their current values.
     */
    final void copyLighting(boolean trim, LocDefinition definition1, LocDefinition definition2) {
        try {
            if (trim)
                mainAnim = 34;
            countH++;
            hasDefault = 1;
            elevation = definition2.elevation;
            sizeY = definition2.sizeY;
            name = definition1.name;
            clipLevel = definition2.clipLevel;
            mainAnim = definition2.mainAnim;
            opcodeBlob = definition2.opcodeBlob;
            animId = definition2.animId;
            sizeX = definition1.sizeX;
            retextureFrom = definition2.retextureFrom;
            category = definition2.category;
            recolorTo = definition2.recolorTo;
            shade = definition2.shade;
            recolorFrom = definition2.recolorFrom;
            isSolid = definition1.isSolid;
            retextureTo = definition2.retextureTo;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.H(" + trim + ',' + (definition1 != null ? "{...}" : "null") + ',' + (definition2 != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Counts how many of fifteen archive groups, each named by a static field in another class,
     * are loaded in cache, giving a result from 0 to 15. A non-zero dataLength returns -49 before
     * any check, a value outside that range.
     */
    static final int countFlags(ArchiveCache cache, int dataLength) {
        try {
            if (dataLength != 0)
                return -49;
            countMB++;
            int sum = 0;
            if (cache.isGroupLoaded((byte) 31, LayoutUtil.animTicks))
                sum++;
            if (cache.isGroupLoaded((byte) 31, SceneRenderer5.lastIndex))
                sum++;
            if (cache.isGroupLoaded((byte) 31, TextureLoader.pixelSkip))
                sum++;
            if (cache.isGroupLoaded((byte) 31, UiRenderer.resetValue))
                sum++;
            if (cache.isGroupLoaded((byte) 31, SceneRenderer6.unusedPassCount))
                sum++;
            if (cache.isGroupLoaded((byte) 31, ArchiveKeys.key))
                sum++;
            if (cache.isGroupLoaded((byte) 31, Flags.index))
                sum++;
            if (cache.isGroupLoaded((byte) 31, AppHost.counter))
                sum++;
            if (cache.isGroupLoaded((byte) 31, SceneRenderer2.tileKey))
                sum++;
            if (cache.isGroupLoaded((byte) 31, MapRegion.spanCount))
                sum++;
            if (cache.isGroupLoaded((byte) 31, FlagMask.mask))
                sum++;
            if (cache.isGroupLoaded((byte) 31, FriendMessenger.sendCount))
                sum++;
            if (cache.isGroupLoaded((byte) 31, EntityUpdater.mode))
                sum++;
            if (cache.isGroupLoaded((byte) 31, TextureLoader.tickCount))
                sum++;
            if (cache.isGroupLoaded((byte) 31, HashBlock.entries))
                sum++;
            return sum;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.P(" + (cache != null ? "{...}" : "null") + ',' + dataLength + ')');
        }
    }

    /**
     * Builds a fresh Model from animId's data with the same color, palette, texture and appearance
     * swaps as buildModel, but without variant redirection, pool caching or animation. pitch takes
     * the place of buildModel's fixed 768 and is added to sizeTier. Returns null while the data is
     * not yet loaded.
     */
    final Model buildLocModel(int pitch, PlayerAppearance modelCache) {
        boolean encrypted = client.debugFlag;
        try {
            ModelData2 modelData;
            countO++;
            modelData = ModelData2.loadFromArchive(client.sharedStringCache, animId, 0);
            if (null == modelData)
                return null;
            if (recolorTo != null) {
                for (int i = 0; i < recolorTo.length; i++) {
                    // The branch order is the reverse of buildModel's, but the result matches: an
                    // opcodeBlob entry at index i supplies a palette color, and otherwise
                    // retextureTo[i] is used.
                    if (opcodeBlob == null || opcodeBlob.length <= i) {
                        modelData.replaceColor(recolorTo[i], retextureTo[i]);
                        if (encrypted)
                            modelData.replaceColor(recolorTo[i], Scene2.palette[opcodeBlob[i] & 0xff]);
                    } else
                        modelData.replaceColor(recolorTo[i], Scene2.palette[opcodeBlob[i] & 0xff]);
                }
            }
            if (recolorFrom != null) {
                for (int i = 0; i < recolorFrom.length; i++)
                    modelData.replaceTexture(recolorFrom[i], retextureFrom[i]);
            }
            if (modelCache != null) {
                for (int i = 0; i < 5; i++) {
                    if (modelCache.colors[i] < IntNode.values[i].length)
                        modelData.replaceColor(SoundEngine.sampleBuffer[i], IntNode.values[i][modelCache.colors[i]]);
                    if (Tallies.counts[i].length > modelCache.colors[i])
                        modelData.replaceColor(TerrainRenderer.tileColors[i], Tallies.counts[i][modelCache.colors[i]]);
                }
            }
            Model model = modelData.newModelInstance(tintOffset + 64, pitch + sizeTier, -50, -10, -50);
            // ~tintOb != -129 is the same test as tintOb != 128.
            if (tint1 != 128 || tintTb != 128 || ~tintOb != -129)
                model.scale(tint1, tintTb, tintOb);
            return model;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, new StringBuilder().append("gj.E(").append(pitch).append(',').append(modelCache != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Returns the variant definition for threshold second, using the same rule as buildModel. It
     * returns this definition when there are no variants, when second is at most 1, or when no
     * non-zero threshold is reached. ~second >= -2 holds exactly when second <= 1.
     */
    final LocDefinition resolveChild(byte flag, int second) {
        try {
            if (flag != -97)
                typeGb = -78;
            countM++;
            if (modelIds == null || ~second >= -2)
                return this;
            int i = -1;
            for (int index = 0; index < 10; index++) {
                if (recolorIndex[index] <= second && recolorIndex[index] != 0)
                    i = modelIds[index];
            }
            if (i == -1)
                return this;
            return DefinitionLoader.loadDefinition(i, 0);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.D(" + flag + ',' + second + ')');
        }
    }

    /**
     * Sets defaults: -1 marks unset model and animation ids, which the builders and readiness
     * checks test for; the three scale factors start at 128, sizeX at 1 and mainAnim at 2000. name
     * holds the four-character string "null", not a null reference.
     */
    public LocDefinition() {
        mapIcon = -1;
        hasDefault = 0;
        offsetZ = 0;
        name = "null";
        offsetY = 0;
        animFrame = -1;
        flagsB = 0;
        flagsG = 0;
        clipLevel = 0;
        sizeTier = 0;
        mainAnim = 2000;
        // Opcodes 30–34 and 35–39 write into these five-slot arrays at indices 0–4, so both must
        // keep length 5.
        modelNames = new String[]{null, null, Strings.defaultName, null, null};
        ambientLight = -1;
        flagsEB = -1;
        clipHeight = 0;
        minimapTexture = -1;
        baseModel = -1;
        shade = 0;
        contrast = -1;
        offsetX = 0;
        typeGb = -1;
        colorAlt = -1;
        // Slot 4 starts as EntityUpdater.dropLabel; copyFields later sets it to
        // NodeCursor.discardLabel.
        actions = new String[]{null, null, null, null, EntityUpdater.dropLabel};
        scale = -1;
        tint1 = 128;
        tintOb = 128;
        animAlt = -1;
        flagsRB = -1;
        isSolid = false;
        tintFb = 0;
        sizeX = 1;
        flagsCB = -1;
        tintTb = 128;
        flagsL = 0;
        rawAnim = -1;
        secondaryAnim = -1;
        typeKb = -1;
        category = 0;
        elevation = 0;
        typeIb = -1;
        sizeY = 0;
        animSeq = -1;
    }

    /**
     * Sets tintOffset to 41, which makes the first model-instance argument 105 in buildModel. A
     * byte flag above 126, that is 127, leaves it unchanged.
     */
    final void resetTintOffset(byte flag) {
        try {
            countQB++;
            if (flag > 126)
                return;
            tintOffset = 41;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "gj.N(" + flag + ')');
        }
    }
}
