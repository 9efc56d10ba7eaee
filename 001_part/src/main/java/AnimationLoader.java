/**
 * Reads a table buffer fetched through the loader and builds a CacheStore for each table slot on
 * demand, keeping each one in frames so later lookups reuse it. The constructor issues the fetch
 * request unless the loader's queue is short. ensureLoaded issues the request if it is still
 * missing, returns false while the request's enabled flag is set, and then wraps the data and
 * sizes frames. getFrame and createFrame need ensureLoaded to have returned true first, because a
 * null buffer throws. resetFrames drives every store built so far.
 */
final class AnimationLoader {
    static String lastName;
    /**
     * Call counters bumped by the methods below; getFrame sets lastFlag to -77 when its i is below
     * 7.
     */
    static int tickCount, updateCount, lastFlag = 0, createCount, refreshCount, allocCount, drawCount, spawnCount, checkCount, indexTable[];

    static {
        tileCache = null;
        lastName = null;
    }
    final void resetFrames(int i) {
        boolean debug = client.debugFlag;
        try {
            refreshCount++;
            if (frames == null)
                return;
            if (i < 126)
                return;
            // Every non-null store gets processRequested before any store gets processQueues, and
            // an i below 126 skips both passes.
            for (int idx = 0; idx < frames.length; idx++) {
                if (frames[idx] != null)
                    frames[idx].processRequested(0);
            }
            // with the debug flag set, the first entry is processed before any bounds check
            for (int idx = 0; (idx == 0 && debug) || (idx < frames.length); idx++) {
                if (frames[idx] != null)
                    frames[idx].processQueues((byte) -64);
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.E(" + i + ')');
        }
    }

    static final void allocateBuffer(byte i) {
        try {
            // Integer division throws ArithmeticException, wrapped below, whenever (i + 10) / 51
            // is zero, which is i from -60 to 40; the -127 passed from ensureLoaded gives -117 /
            // 51 = -2 and passes.
            int guard = 40 / ((i - -10) / 51);
            spawnCount++;
            SoundManager.soundPool = new LruCache(32);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.D(" + i + ')');
        }
    }

    private final CacheStore createFrame(int stride, boolean isRaw, int index, FileStore provider, FileStore normal) {
        try {
            allocCount++;
            if (buffer == null)
                throw new RuntimeException();
            // Slots are stride bytes each after a 5-byte header, so with stride 8 slot 2 reads its
            // two ints starting at offset 21.
            buffer.position = index * stride + 5;
            if (buffer.data.length <= buffer.position)
                throw new RuntimeException();
            if (frames[index] != null)
                return frames[index];
            int sdWidth = buffer.readInt((byte) 103);
            int sdHeight = buffer.readInt((byte) 122);
            CacheStore store = new CacheStore(index, normal, provider, loader, config, sdWidth, sdHeight, isRaw);
            frames[index] = store;
            return store;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.C(" + stride + ',' + isRaw + ',' + index + ',' + (provider != null ? "{...}" : "null") + ',' + (normal != null ? "{...}" : "null") + ')');
        }
    }

    public static void clearCaches(int i) {
        try {
            indexTable = null;
            tileCache = null;
            // lastName is cleared only when i == -31225, while indexTable and tileCache are
            // cleared on every call.
            if (i == -31225)
                lastName = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.B(" + i + ')');
        }
    }

    final boolean ensureLoaded(byte i) {
        try {
            checkCount++;
            if (buffer != null)
                return true;
            if (archive == null) {
                if (loader.isQueueShort(3))
                    return false;
                archive = loader.createRequest(true, 255, 255, (byte) -128, (byte) 0);
            }
            if (((ResourceLoader) archive).enabled)
                return false;
            // Each call with i below 39 replaces SoundManager.soundPool with a new 32-entry
            // LruCache.
            if (i < 39)
                allocateBuffer((byte) -127);
            buffer = new PacketBuffer(archive.fetchData((byte) 115));
            // There is one slot per 8 bytes after the 5-byte header, so 45 data bytes give (45 -
            // 5) / 8 = 5 slots.
            frames = new CacheStore[(-5 + buffer.data.length) / 8];
            return true;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.F(" + i + ')');
        }
    }

    final CacheStore getFrame(FileStore normal, int i, int index, FileStore provider) {
        try {
            createCount++;
            if (i < 7)
                lastFlag = -77;
            return createFrame(8, true, index, provider, normal);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.A(" + (normal != null ? "{...}" : "null") + ',' + i + ',' + index + ',' + (provider != null ? "{...}" : "null") + ')');
        }
    }

    private OnDemandLoader loader;
    private AsyncWriter config;
    static InterfaceDefinition tileCache;
    private CacheStore[] frames;
    private PercentBuffer archive;
    private PacketBuffer buffer;
    AnimationLoader(OnDemandLoader onDemandLoader, AsyncWriter asyncWriter) {
        try {
            config = asyncWriter;
            loader = onDemandLoader;
            // With a short queue, archive stays null and ensureLoaded issues the request later.
            if (loader.isQueueShort(3))
                return;
            archive = loader.createRequest(true, 255, 255, (byte) -113, (byte) 0);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "dl.<init>(" + (onDemandLoader != null ? "{...}" : "null") + ',' + (asyncWriter != null ? "{...}" : "null") + ')');
        }
    }
}
