/**
 * Caches decoded texture models by id and answers per-id queries for a texture source. getModel is
 * the shared path: it looks in modelCache, otherwise reads the id's bytes from the archive,
 * decodes them into a TextureBlur and inserts it. getVertexLighting marks a model dirty when it
 * hands out pixels, and flushModels later walks the cache and calls scroll on each dirty model
 * before clearing the flag. forceLoad overrides per-entry flags in hasFlag and getVertexLighting,
 * and setForceLoad empties the caches so later lookups decode models afresh. Each method and the
 * constructor wrap a RuntimeException with a tag and their arguments through
 * PacketBuffer.wrapException.
 */
final class ModelLoader extends ModelLoaderCache implements TextureSource {
    /**
     * Static entity cache built in the static initializer; reset, and getVertexCount with a dummy
     * other than 64, set it to null.
     */
    static EntityCache modelData;
    private ArchiveCache interfaceArchive;
    /**
     * Decoded TextureBlur models keyed by model id, created with the constructor's dummy2; filled
     * by getModel, walked by flushModels and emptied by evictExpired.
     */
    private EntryCache modelCache;
    volatile static int epoch;
    /**
     * Second cache reset next to modelCache by evictExpired; the constructor leaves it null, and
     * evictExpired nulls it when given a dummy other than 255.
     */
    private EntryCache pendingModel;
    static ArchiveCache pendingArchive;
    private int cacheSize;
    static String whitePrefix;
    private ArchiveCache archive;
    /**
     * When true, hasFlag returns true without an entry lookup and getVertexLighting passes true to
     * getPixels in place of the entry's flag.
     */
    private boolean forceLoad;
    static boolean enabled = true;
    /**
     * Most of these counters are incremented once per call by one method below.
     */
    static int eCalls;
    static int gCalls;
    static int dCalls;
    static int cCalls;
    static int fCalls;
    static int mCalls;
    static int dCalls2;
    static int aPrivateCalls;
    static int cLoadCount;
    static int cStaticCalls;
    static int bCalls;
    static int vCount;
    static int aCalls;
    static boolean initialized = true;

    static {
        epoch = 0;
        modelData = new EntityCache(64);
        whitePrefix = "white:";
    }

    final void flushModels(int mode, int n_seconds_to_keep_loaded) {
        boolean debugFlag = client.debugFlag;

        try {
            ++eCalls;
            TextureBlur node = (TextureBlur) this.modelCache.takeLast((byte) -127);
            // the flag skips the null check on the first pass
            boolean skipCheck = false;
            // Only an argument below 86 turns enabled on and lets debugFlag force the first loop
            // pass; otherwise the loop runs while a node is returned.
            if (n_seconds_to_keep_loaded < 86) {
                enabled = true;
                skipCheck = debugFlag;
            }

            while (skipCheck || node != null) {
                skipCheck = false;
                // Only models marked by getVertexLighting are scrolled; clearing the flag keeps a
                // model from scrolling again until it is handed out again.
                if (node.dirty) {
                    node.scroll(mode);
                    node.dirty = false;
                }

                node = (TextureBlur) this.modelCache.takeFirst((byte) 106);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.F(" + mode + ',' + n_seconds_to_keep_loaded + ')');
        }
    }

    public final boolean hasModel(byte dummy, int id) {
        try {
            // The divisor (11 - dummy) / 54 is zero for dummy from -42 to 64, so those values
            // throw an ArithmeticException that the catch wraps; callers pass at most -43 or at
            // least 65.
            int guard = 125 % ((11 - dummy) / 54);
            ++aCalls;
            ClientState2 def = this.getEntry(id, 3139);
            if (def.hidden) {
                return false;
            }
            return true;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.L(" + dummy + ',' + id + ')');
        }
    }

    public final int getVertexCount(int dummy, int frame) {
        try {
            if (dummy != 64) {
                modelData = null;
            }

            ++cCalls;
            // With the expected dummy of 64 this requests getEntry(frame, 3139), the same key
            // argument the other lookups pass.
            ClientState2 def = this.getEntry(frame, dummy + 3075);
            // Masking with 65535 reads the value as unsigned, so a stored -1 yields 65535.
            return def.shortValue & 65535;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.I(" + dummy + ',' + frame + ')');
        }
    }

    public final PixelSprite createEntity(int id, int dummy3, boolean dummy, float dummy5, int dummy2) {
        try {
            if (dummy2 != 2985) {
                this.cacheSize = -109;
            }

            TextureBlur model = this.getModel(id, (byte) -115);
            ++cLoadCount;
            // A missing model, or one not yet ready against the interface archive, yields null
            // rather than a partial sprite.
            if (model == null || !model.isReady(this, this.interfaceArchive)) {
                return null;
            } else if (dummy) {
                return model.source.buildPixelArrayAlpha(dummy3, this.interfaceArchive, this, dummy5, (byte) -73, false, dummy3);
            } else {
                return model.source.buildPixelBuffer(dummy5, dummy3, this, dummy3, false, (byte) -90, this.interfaceArchive);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.H(" + id + ',' + dummy3 + ',' + dummy + ',' + dummy5 + ',' + dummy2 + ')');
        }
    }

    final void setForceLoad(byte dummy, boolean value) {
        try {
            this.forceLoad = value;
            ++dCalls;
            if (dummy != 55) {
                initialized = true;
            }

            // Empties the caches through evictExpired(255), so the next getModel call decodes from
            // archive bytes.
            this.evictExpired(255);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.C(" + dummy + ',' + value + ')');
        }
    }

    final void evictExpired(int dummy) {
        try {
            ++fCalls;
            if (dummy != 255) {
                this.pendingModel = null;
            }

            // With the expected 255 this passes 0 to reset; pendingModel is reset only when
            // present.
            this.modelCache.reset(dummy - 255);
            if (this.pendingModel != null) {
                this.pendingModel.reset(0);
            }

            // Also drops the shared TextureBlur scratch object.
            TextureBlur.scratch = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.E(" + dummy + ')');
        }
    }

    final TileRenderer loadEntry(int dummy, int i) {
        try {
            // Only the key 4611 is accepted; any other i returns null without touching the cache.
            if (i != 4611) {
                return null;
            } else {
                ++dCalls2;
                TextureBlur model = this.getModel(dummy, (byte) 75);
                if (model != null) {
                    // Hands out the decoded model's source, not the TextureBlur wrapper.
                    return model.source;
                } else {
                    return null;
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.K(" + dummy + ',' + i + ')');
        }
    }

    ModelLoader(ArchiveCache archive, ArchiveCache dummy, ArchiveCache n_bytesToWrite, int dummy2, boolean dummy3) {
        // The superclass receives the archives in the order dummy, archive, n_bytesToWrite.
        super(dummy, archive, n_bytesToWrite);
        this.cacheSize = 50;
        this.forceLoad = false;

        try {
            this.archive = archive;
            this.forceLoad = dummy3;
            this.interfaceArchive = n_bytesToWrite;
            // The field defaults of 50 and false are overwritten here, so the cache is created
            // from dummy2.
            this.cacheSize = dummy2;
            this.modelCache = new EntryCache(this.cacheSize);
            this.pendingModel = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.<init>(" + (archive != null ? "{...}" : "null") + ',' + (dummy != null ? "{...}" : "null") + ',' + (n_bytesToWrite != null ? "{...}" : "null") + ',' + dummy2 + ',' + dummy3 + ')');
        }
    }

    public final boolean hasAnimation(byte dummy, int i) {
        try {
            if (dummy > -20) {
                loadAll(96);
            }

            ++bCalls;
            ClientState2 def = this.getEntry(i, 3139);
            return def.animated;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.D(" + dummy + ',' + i + ')');
        }
    }

    static final void loadAll(int dummy) {
        boolean debugFlag = client.debugFlag;

        ChainNode node;
        try {
            // A dummy below 111 first sets the static fields to null through reset(true).
            if (dummy < 111) {
                reset(true);
            }

            boolean skipCheck = debugFlag;
            // Walks every node of TileLoader.tileCache; each is read as a Config whose interfaceId
            // selects a slot in SceneCacheReset.tileCache.
            for (node = (ChainNode) TileLoader.tileCache.firstNode((byte) -123); skipCheck || node != null; node = (ChainNode) TileLoader.tileCache.nextNode((byte) -13)) {
                skipCheck = false;
                int regionId = ((Config) node).interfaceId;
                if (HslTable.isValid(127, regionId)) {
                    InterfaceDefinition[] models = SceneCacheReset.tileCache[regionId];
                    // flag stays true when the array holds no non-null entry, so such slots skip
                    // the reload.
                    boolean flag = true;
                    int i = 0;
                    boolean skipBound = debugFlag;

                    // take the flag of the first present model
                    while (skipBound || i < models.length) {
                        skipBound = false;
                        if (models[i] != null) {
                            flag = models[i].loaded;
                            // Outside debug mode the first non-null entry decides; in debug mode
                            // the loop continues and the last non-null entry decides.
                            if (!debugFlag) {
                                break;
                            }
                        }

                        ++i;
                    }

                    // An unloaded entry causes the definition keyed by the node's key to be
                    // fetched and applied; a null lookup is skipped.
                    if (!flag) {
                        InterfaceDefinition def = SceneLoader.getObject(8931, (int) ((ChainNode) node).key);
                        if (def != null) {
                            BitOps.applyDefinition((byte) 75, def);
                        }
                    }
                }
            }

            ++cStaticCalls;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.B(" + dummy + ')');
        }
    }

    private final TextureBlur getModel(int modelId, byte dummy) {
        try {
            ++aPrivateCalls;
            // A cache hit returns the shared instance, so every caller sees the same dirty flag.
            TextureBlur mTextureBlur = (TextureBlur) this.modelCache.find(modelId, 0);
            if (mTextureBlur != null) {
                return mTextureBlur;
            } else {
                byte[] data = this.archive.getEntryBytes((byte) 84, 0, modelId);
                // The divisor (dummy + 15) / 47 is zero for dummy from -61 to 31; the callers pass
                // -115, 75 and -125, giving -2, 1 and -2.
                int guard = -123 % ((dummy - -15) / 47);
                // Absent archive data yields null and caches nothing, so the next call reads the
                // archive again.
                if (data == null) {
                    return null;
                } else {
                    mTextureBlur = new TextureBlur(new PacketBuffer(data));
                    this.modelCache.insert(mTextureBlur, modelId, 50);
                    return mTextureBlur;
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.J(" + modelId + ',' + dummy + ')');
        }
    }

    public final int[] getVertexLighting(float intensity, byte dummy, int id) {
        try {
            // (-1 - dummy) / 38 must be non-zero, so dummy must be at most -39 or at least 37,
            // else an ArithmeticException is wrapped.
            int guard = 90 / ((-1 - dummy) / 38);
            ++gCalls;
            TextureBlur model = this.getModel(id, (byte) -125);
            if (model == null) {
                return null;
            } else {
                // Marking dirty here queues the model for scroll in the next flushModels pass.
                model.dirty = true;
                // forceLoad short-circuits, so the entry lookup only runs when it is false.
                return model.getPixels(this, this.interfaceArchive, intensity, this.forceLoad || this.getEntry(id, 3139).flag);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.G(" + intensity + ',' + dummy + ',' + id + ')');
        }
    }

    public static void reset(boolean dummy) {
        try {
            whitePrefix = null;
            pendingArchive = null;
            modelData = null;
            if (dummy) {
                loadAll(-11);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.A(" + dummy + ')');
        }
    }

    public final boolean hasFlag(int model, int dummy) {
        try {
            if (dummy != -6410) {
                // A dummy other than -6410 first runs flushModels(-30, 127).
                flushModels(-30, 127);
            }

            ++mCalls;
            if (this.forceLoad) {
                return true;
            } else {
                // With the expected dummy -6410 (0xFFFFE6F6), XOR with 0xFFFFEAB5 gives 0xC43,
                // which is 3139, the key argument the other getEntry calls use.
                ClientState2 entity = this.getEntry(model, dummy ^ 0xffffeab5);
                return entity.flag;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ah.M(" + model + ',' + dummy + ')');
        }
    }
}
