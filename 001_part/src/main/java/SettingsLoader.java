/**
 * Loads decoded sample data from two archive caches, and also holds several unrelated static
 * helpers: IP address formatting, cosine blending, base-37 name hashing, world-to-screen
 * projection, interface archive setup and parsing of a versioned settings record. Instance lookups
 * take one of two routes, and both store results in primaryCache. fetchEntry and
 * fetchFromSecondary decode Vorbis data from fallbackSource, while fetchAlternate and fetchCached
 * load packs from primaryStore. The static helpers pass results through static fields of other
 * classes, such as ProjectionX and ProjectionY lastIndex and the settings flags written by
 * loadSettings. Every method catches RuntimeException and rethrows it through
 * PacketBuffer.wrapException, tagged with the method and its arguments.
 */
final class SettingsLoader {
    static boolean	  loaded				= false;
    static int		  tickCount;
    private ArchiveCache	  fallbackSource;

    /**
     * Holds VorbisDecoder objects under the same keys as the PCM entries, so a decoder whose
     * decodePcm returned null stays available for a later call instead of being reloaded.
     */
    private LruCache secondaryCache		= new LruCache(256);

    /**
     * Reset to -1 by refreshState once a flagged interface update has been handled.
     */
    static int		  currentIndex			= -1;

    static int		  ipFormatCount;

    static int		  settingsReadCount;

    static int[]	  scratchArray			= new int[5];

    static int		  hashCount;

    private ArchiveCache	  primaryStore;

    /**
     * Set to null by blendChannel when anim is true, and by clearStatics.
     */
    static ModelCache[] tables;

    /**
     * Set to null by clearStatics, and by fetchCached when its dummy argument is non-zero.
     */
    static String	  loadStatus			= "Loaded wordpack";

    static ArchiveCache	  sharedSource;
    static int		  cacheLookupCount;
    static int		  pendingCount			= 0;
    static int		  initCount;
    static int		  reloadCount;
    static int		  fetchCount;
    static int		  fetchAlternateCount;
    static long		  lastHash				= 0;
    static int		  computeCount;

    /**
     * fetchCached and fetchFromSecondary both store here. The second XORs bit 32 into its keys, so
     * for non-negative int keys the two kinds never collide: group 0, id 5 gives key 5 in
     * fetchCached and 0x100000005 in fetchFromSecondary.
     */
    private LruCache primaryCache			= new LruCache(256);

    static InterfaceDefinition	  activeState			= null;
    static int		  altFetchCount;

    static final String formatAddress(int dummy, int address) {
        try {
            ipFormatCount++;
            if (dummy <= 55) {
                loadSettings((PacketBuffer) null, (byte) -5);
            }
            // Java keeps only the low five bits of an int shift count, so these constants shift by
            // 24, 16 and 8. The bytes print highest first, so 0x0A000001 becomes 10.0.0.1.
            return new StringBuffer().append(0xff & address >> -877960776).append(".")
                    .append(address >> -347065168 & 0xff).append(".").append(address >> -535706808 & 0xff).append(".")
                    .append(0xff & address).toString();
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.L(" + dummy + ',' + address + ')');
        }
    }

    static final int blendChannel(int scale, boolean anim, int a, int b, int t) {
        try {
            if (anim) {
                tables = null;
            }
            /* 由余弦表计算平滑插值因子，便于使用整数插值 */
            int alpha = 65536 + -TriangleRasterizer.cosTable[1024 * t / scale] >> -237006687;
            computeCount++;
            // Both shifts mask to 16, so the weights (65536 - alpha) and alpha sum to 65536 and
            // the result moves from a toward b as alpha grows. a and b must stay small enough that
            // multiplying them by 65536 still fits in an int.
            return (a * (65536 - alpha) >> -1400437776) + (b * alpha >> -1969484112);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.A(" + scale + ',' + anim + ',' + a + ',' + b + ',' + t + ')');
        }
    }

    static final void refreshState(int dummy) {
        try {
            reloadCount++;
            // Nothing happens unless an update was flagged.
            if (!WidgetFlags.dirtyFlag) {
                return;
            }
            InterfaceDefinition model = WidgetLookup.getChild(PlaneState.activePlane, (byte) -3, ModeState.pendingMode);
            // When the child has a targetLeaveListener, a LevelState carrying the widget and its
            // listener values is queued before the flag is cleared.
            if (model != null && model.targetLeaveListener != null) {
                LevelState state = new LevelState();
                state.slotA = model;
                state.slotValues = model.targetLeaveListener;
                EventQueue.submit(8170, state);
            }
            WidgetFlags.dirtyFlag = false;
            currentIndex = -1;
            // Integer division makes the divisor zero for any dummy from -54 to 56. That throws
            // ArithmeticException after the flag and currentIndex are already reset, but before
            // InterfaceEvents.handle runs.
            int guard = 18 / ((1 - dummy) / 56);
            // model may be null here, since it is passed on whether or not the lookup found a
            // child.
            InterfaceEvents.handle((byte) 29, model);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.C(" + dummy + ')');
        }
    }

    public static void clearStatics(int dummy) {
        try {
            scratchArray = null;
            // scratchArray is released before this divisor check. A dummy from -89 to 27 throws
            // with only that field cleared. fetchAlternate passes 52, for which (52 + 31) / 59 is
            // 1.
            int guard = -70 / ((dummy - -31) / 59);
            sharedSource = null;
            tables = null;
            loadStatus = null;
            activeState = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.I(" + dummy + ')');
        }
    }

    final SampleData fetchEntry(int dummy, int[] sizeBudget, int id) {
        try {
            fetchCount++;
            // ~count == -2 is count == 1. With a single group, id selects the file inside group 0.
            // Otherwise, if group id has an entry size of 1, its file 0 is read.
            if (~fallbackSource.getGroupCount(122) == -2) {
                return this.fetchFromSecondary(true, id, 0, sizeBudget);
            }
            if (fallbackSource.getEntrySize((byte) -97, id) == 1) {
                return this.fetchFromSecondary(true, 0, id, sizeBudget);
            }
            // If neither layout matches, the call returns null, unless dummy is 1024, which throws
            // instead.
            if (dummy == 1024) {
                throw new RuntimeException();
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.F(" + dummy + ',' + (sizeBudget != null ? "{...}" : "null") + ',' + id + ')');
        }
    }

    private final SampleData fetchCached(int dummy, int fileId, int groupId, int[] sizeBudget) {
        try {
            cacheLookupCount++;
            // The shifts mask to 4, 12 and 16, and ^ binds before |, so for group 0 the key is the
            // file id itself. The int is sign-extended when widened to long.
            long cacheKey = ((groupId & 0xd0000fff) << -2119951292 | groupId >>> -1503308564) ^ fileId
                    | groupId << -2094647440;
            SampleData wordPack = (SampleData) this.primaryCache.findByKey(cacheKey, (byte) -115);
            if (wordPack != null) {
                return wordPack;
            }
            // ~x >= -1 means x <= 0. An exhausted budget blocks new loads but still allows cache
            // hits.
            if (sizeBudget != null && ~sizeBudget[0] >= -1) {
                return null;
            }
            if (dummy != 0) {
                loadStatus = null;
            }
            PackLoader wordLoader = PackLoader.load(this.primaryStore, groupId, fileId);
            // A null loader is not cached, so the next call tries the archive again.
            if (wordLoader == null) {
                return null;
            }
            wordPack = wordLoader.decode();
            this.primaryCache.insert(cacheKey, wordPack, (byte) 93);
            if (sizeBudget != null) {
                // The budget is charged after the load, so one large pack can push it below zero.
                // Later misses then return null.
                sizeBudget[0] -= wordPack.data.length;
            }
            return wordPack;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.H(" + dummy + ',' + fileId + ',' + groupId + ','
                    + (sizeBudget != null ? "{...}" : "null") + ')');
        }
    }

    static final long hashName(String string, byte dummy) {
        try {
            // Any dummy of 77 or less skips hashing and returns 119.
            if (dummy <= 77) {
                return 119L;
            }
            hashCount++;
            long hash = 0L;
            int length = string.length();
            for (int idx = 0; idx < length; idx++) {
                // Base-37 digits: letters map to 1 to 26 with case ignored, digits map to 27 to
                // 36, and any other character adds 0 after the multiply. For example, "ab" gives 1
                // * 37 + 2 = 39.
                hash *= 37L;
                char ch = string.charAt(idx);
                if (ch >= 'A' && ch <= 'Z') {
                    hash += (1 + ch) - 65;
                }
                if (ch >= 'a' && ch <= 'z') {
                    hash += (1 - -ch) - 97;
                }
                if (ch >= '0' && ch <= '9') {
                    hash += (27 - -ch) - 48;
                }
                /* 达到上限后不再读取后续字符 */
                if (hash >= 177917621779460413L) {
                    break;
                }
            }
            // Trailing zero digits are divided away while the hash is non-zero. So "ab " (39 * 37
            // = 1443) hashes back to 39, and an empty string stays 0.
            for (; hash % 37L == 0L && ~hash != -1L; hash /= 37L) {
            }
            return hash;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.D(" + (string != null ? "{...}" : "null") + ',' + dummy + ')');
        }
    }

    static final void initSources(ArchiveCache source0, ArchiveCache source1, ArchiveCache source2, byte dummy, ArchiveCache source3) {
        try {
            InterfaceArchive.store = source2;
            MediaArchive.store = source3;
            // The interface and media stores are assigned before this check. A dummy from -43 to
            // 65 throws ArithmeticException and leaves the aux and base stores and both arrays
            // untouched.
            int guard = 25 / ((11 - dummy) / 55);
            AuxArchive.store = source1;
            initCount++;
            BaseArchive.store = source0;
            // Both arrays are sized from the group count of the interface store set just above.
            SceneCacheReset.tileCache = new InterfaceDefinition[InterfaceArchive.store.getGroupCount(126)][];
            WidgetLoadState.bitFlags = new boolean[InterfaceArchive.store.getGroupCount(123)];
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.K(" + (source0 != null ? "{...}" : "null") + ',' + (source1 != null ? "{...}" : "null") + ','
                            + (source2 != null ? "{...}" : "null") + ',' + dummy + ','
                            + (source3 != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * 将世界坐标投影到屏幕坐标。
     *
     * 算法：
     * 1) 坐标超出范围则视为不可见；
     * 2) 取地形高度并减去高度偏移与相机高度，得到相对相机的高度差；
     * 3) 将坐标平移到以 (CameraPosition.cameraX, CameraState.cameraZ) 为中心的局部空间；
     * 4) 使用预计算的正余弦表执行绕 yaw/pitch 的旋转；
     * 5) 用透视除法投影到屏幕，深度过小则视为不可见。
     */
    static final void projectToScreen(int heightOffset, int worldZ, int unusedA, int unusedB, int worldX, int offsetY,
            int offsetX, byte mode) {
        try {
            tickCount++;
            // ~x > -129 means x < 128, so only coordinates from 128 to 13056 inclusive on both
            // axes are projected.
            if (~worldX > -129 || ~worldZ > -129 || worldX > 13056 || worldZ > 13056) {
                // Results go to shared static fields, with -1 meaning not visible, so callers must
                // read them before the next projection.
                ProjectionX.lastIndex = -1;
                ProjectionY.lastIndex = -1;
            } else {
                int elevation = TerrainHeight.getHeight(worldX, SceneRenderer2.spareCount, worldZ, 80) - heightOffset;
                worldX -= CameraPosition.cameraX;
                worldZ -= CameraState.cameraZ;
                int xd = elevation - ViewState.lastReset;
                // cosA and sinB are indexed by CameraPitch.applyCount; sinA and cosB are indexed
                // by CameraYaw.frameCount.
                int cosA = TriangleRasterizer.cosTable[CameraPitch.applyCount];
                int sinA = TriangleRasterizer.sinTable[CameraYaw.frameCount];
                if (mode <= 40) {
                    loadSettings((PacketBuffer) null, (byte) -76);
                }
                int cosB = TriangleRasterizer.cosTable[CameraYaw.frameCount];
                int sinB = TriangleRasterizer.sinTable[CameraPitch.applyCount];
                // Yaw rotation with each sum shifted right by 16 (the constants mask to 16): rx =
                // (z sin + x cos) >> 16 and rz = (z cos - x sin) >> 16.
                int rx = worldZ * sinA + worldX * cosB >> 802680720;
                int rz = worldZ * cosB + -(worldX * sinA) >> -1629313360;
                worldX = rx;
                // Pitch rotation of the height difference xd and rz gives the vertical offset ty
                // and the depth along the view axis.
                int ty = -(sinB * rz) + xd * cosA >> 1519968752;
                int depth = xd * sinB - -(rz * cosA) >> 1666120240;
                // ~depth <= -51 means depth >= 50. Nearer points are rejected, which also keeps
                // the divisor well away from zero.
                if (~depth <= -51) {
                    // The shifts mask to 9, so the offset is 512 times the rotated coordinate
                    // divided by depth. For example, worldX 100 at depth 512 lands 100 units from
                    // offsetX.
                    ProjectionY.lastIndex = (ty << 1963375593) / depth + offsetY;
                    ProjectionX.lastIndex = offsetX + (worldX << 432401161) / depth;
                } else {
                    ProjectionY.lastIndex = -1;
                    ProjectionX.lastIndex = -1;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.E(" + heightOffset + ',' + worldZ + ',' + unusedA + ','
                    + unusedB + ',' + worldX + ',' + offsetY + ',' + offsetX + ',' + mode + ')');
        }
    }

    final SampleData fetchAlternate(int id, int[] sizeBudget, int dummy) {
        try {
            fetchAlternateCount++;
            // Uses the same layout test as fetchEntry, but on primaryStore. Here a failed match
            // always throws, after first calling clearStatics(52) when dummy is below 75.
            if (this.primaryStore.getGroupCount(127) == 1) {
                return this.fetchCached(0, id, 0, sizeBudget);
            }
            if (this.primaryStore.getEntrySize((byte) -97, id) == 1) {
                return this.fetchCached(0, 0, id, sizeBudget);
            }
            if (dummy < 75) {
                clearStatics(52);
            }
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.J(" + id + ',' + (sizeBudget != null ? "{...}" : "null") + ',' + dummy + ')');
        }
    }

    private final SampleData fetchFromSecondary(boolean dummyFlag, int tag, int groupId, int[] sizeBudget) {
        try {
            if (!dummyFlag) {
                this.fetchCached(81, 114, -4, null);
            }
            altFetchCount++;
            // The shifts mask to 4, 12 and 16, as in fetchCached, and the XOR with bit 32
            // separates these PCM keys in the shared primaryCache.
            long cacheKey = 0x100000000L
                    ^ ((groupId << -1891785500 & 0xfff5 | groupId >>> 928496108) ^ tag | groupId << 761762256);
            SampleData wordPack = (SampleData) this.primaryCache.findByKey(cacheKey, (byte) -115);
            if (wordPack != null) {
                return wordPack;
            }
            // Unlike fetchCached, this method does not charge the budget itself; the budget is
            // passed to decodePcm.
            if (sizeBudget != null && sizeBudget[0] <= 0) {
                return null;
            }
            VorbisDecoder oggSource = (VorbisDecoder) this.secondaryCache.findByKey(cacheKey, (byte) -115);
            // A fresh decoder is cached before decoding, so it survives a null decode result.
            if (oggSource == null) {
                oggSource = VorbisDecoder.load(this.fallbackSource, groupId, tag);
                if (oggSource == null) {
                    return null;
                }
                this.secondaryCache.insert(cacheKey, oggSource, (byte) 93);
            }
            wordPack = oggSource.decodePcm(sizeBudget);
            // Returning here caches no PCM and leaves the decoder in secondaryCache for a retry.
            if (wordPack == null) {
                return null;
            }
            ((ChainNode) oggSource).unlink(-113);
            // The decoder was unlinked just above. Later calls find this PCM entry first and never
            // reach secondaryCache.
            this.primaryCache.insert(cacheKey, wordPack, (byte) 93);
            return wordPack;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.G(" + dummyFlag + ',' + tag + ',' + groupId + ','
                    + (sizeBudget != null ? "{...}" : "null") + ')');
        }
    }

    SettingsLoader(ArchiveCache source0, ArchiveCache source1) {
        try {
            // primaryStore feeds fetchCached; fallbackSource feeds fetchEntry and the decoders of
            // fetchFromSecondary.
            this.primaryStore = source0;
            this.fallbackSource = source1;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "jl.<init>(" + (source0 != null ? "{...}" : "null") + ','
                    + (source1 != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * 读取并应用客户端设置。
     *
     * 算法：
     * 1) 读取版本号并根据版本计算所需长度；
     * 2) 若缓冲区长度不足则放弃；
     * 3) 再依版本号顺序读取字段；
     * 4) 写入全局配置项。
     */
    static final void loadSettings(PacketBuffer buffer, byte dummy) {
        try {
            settingsReadCount++;
            if (buffer.data.length + -buffer.position < 1) {
                return;
            }
            int settingsVersion = buffer.readUByte(-83);
            // Any dummy other than 38 stops here, after the version byte has already been
            // consumed.
            if (dummy != 38) {
                return;
            }
            if (settingsVersion < 0 || settingsVersion > 11) {
                return;
            }
            // expectedLength equals the bytes read below. Version 0 reads 10 fixed bytes, 2 legacy
            // bytes and 7 more, for 19. Version 1 adds two shorts, for 23. Version 5 reads 10 + 1
            // + 7 + 4 + 1 + 1 + 4 = 28.
            int expectedLength;
            if (settingsVersion == 11) {
                expectedLength = 33;
            } else if (settingsVersion == 10) {
                expectedLength = 32;
            } else if (~settingsVersion == -10) {
                expectedLength = 31;
            } else if (~settingsVersion == -9) {
                expectedLength = 30;
            } else if (~settingsVersion == -8) {
                expectedLength = 29;
            } else if (~settingsVersion == -7) {
                expectedLength = 28;
            } else if (settingsVersion == 5) {
                expectedLength = 28;
            } else if (settingsVersion == 4) {
                expectedLength = 24;
            } else if (settingsVersion == 3) {
                expectedLength = 23;
            } else if (~settingsVersion == -3) {
                expectedLength = 22;
            } else if (settingsVersion == 1) {
                expectedLength = 23;
            } else {
                expectedLength = 19;
            }
            // A short record returns before any setting is written, so previous values stay in
            // place.
            if (-buffer.position + buffer.data.length < expectedLength) {
                return;
            }
            // Out-of-range modes are clamped to 1 to 4 rather than rejected.
            UiRenderer.mode = buffer.readUByte(-86);
            if (UiRenderer.mode < 1) {
                UiRenderer.mode = 1;
            } else if (UiRenderer.mode > 4) {
                UiRenderer.mode = 4;
            }
            DisplayToggle.apply(buffer.readUByte(-75) == 1, -21793);
            // ~x == -2 is x == 1, so these flags are true only for a byte of exactly 1.
            WorldListLoader.ready = ~buffer.readUByte(-53) == -2;
            ModelLoaderCache.ready = buffer.readUByte(-104) == 1;
            SceneLoader.enabled = buffer.readUByte(-122) == 1;
            MapSyncHandler.enabled = ~buffer.readUByte(-95) == -2;
            ObjectDefinition2.enabled = ~buffer.readUByte(dummy ^ 0xffffff99) == -2;
            FileStore.ready = buffer.readUByte(-86) == 1;
            OptionFlags.enabled = buffer.readUByte(-82) == 1;
            ObjectDefinition2.versionCode = buffer.readUByte(-95);
            // ~code < -3 means code > 2, so the value is capped at 2.
            if (~ObjectDefinition2.versionCode < -3) {
                ObjectDefinition2.versionCode = 2;
            }
            // Records older than version 2 carry one extra byte here, which is read and discarded.
            if (settingsVersion < 2) {
                SceneRenderer2.enabled = ~buffer.readUByte(-71) == -2;
                buffer.readUByte(-67);
            } else {
                SceneRenderer2.enabled = ~buffer.readUByte(-99) == -2;
            }
            SceneCacheReset.flagReady = buffer.readUByte(dummy - 142) == 1;
            ScenePlayer.drawEnabled = ~buffer.readUByte(dummy ^ 0xffffff91) == -2;
            EntryCache.cValue = buffer.readUByte(dummy ^ 0xffffff83);
            if (EntryCache.cValue > 2) {
                EntryCache.cValue = 2;
            }
            // dialogState receives cValue after the cap at 2.
            LayoutUtil.dialogState = EntryCache.cValue;
            CacheEntry2.loaded = ~buffer.readUByte(-55) == -2;
            UiLoader.defaultAlpha = buffer.readUByte(dummy ^ 0xffffffad);
            if (UiLoader.defaultAlpha > 127) {
                UiLoader.defaultAlpha = 127;
            }
            MiscSettings.optionValue = buffer.readUByte(-106);
            InterfaceEvents.volumeLevel = buffer.readUByte(-49);
            if (InterfaceEvents.volumeLevel > 127) {
                InterfaceEvents.volumeLevel = 127;
            }
            if (settingsVersion >= 1) {
                ScreenPacketHandler.pendingCount = buffer.readUShortAlt(-48);
                PathTask.sequence = buffer.readUShortAlt(-61);
            }
            // Versions 3 to 5 carry one byte that is skipped.
            if (~settingsVersion <= -4 && ~settingsVersion > -7) {
                buffer.readUByte(-105);
            }
            if (settingsVersion >= 4) {
                int toggle = buffer.readUByte(-93);
                // Below performance level 96, the stored toggle is replaced with 0.
                if (HostInfo.performanceLevel < 96) {
                    toggle = 0;
                }
                DetailSettings.apply(toggle);
            }
            if (settingsVersion >= 5) {
                ScaledPixelFilter.countD = buffer.readInt((byte) 123);
            }
            // Each ~v <= -n test is v >= n - 1, so fields are appended in version order: 6, 7, 8,
            // then 9 below.
            if (~settingsVersion <= -7) {
                RecordReader.sequence = buffer.readUByte(-105);
            }
            if (~settingsVersion <= -8) {
                CameraState.optionEnabled = buffer.readUByte(-55) == 1;
            }
            if (settingsVersion >= 8) {
                TerrainLoader.loaded = ~buffer.readUByte(-82) == -2;
            }
            if (~settingsVersion <= -10) {
                SoundMixer.pendingFlag = buffer.readUByte(-104);
            }
            // ~x != -1 means x != 0, so unlike the earlier flags, any non-zero byte turns these
            // on.
            if (~settingsVersion <= -11) {
                ExtraOptions.enabled = ~buffer.readUByte(-62) != -1;
            }
            if (settingsVersion >= 11) {
                CacheEntry.enabled = ~buffer.readUByte(-52) != -1;
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "jl.B(" + (buffer != null ? "{...}" : "null") + ',' + dummy + ')');
        }
    }
}
