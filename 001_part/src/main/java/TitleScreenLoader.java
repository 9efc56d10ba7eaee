/*
 * Runs a server connection as a polled stage machine held in LocalObj.connectStage. Each call
 * advances as far as the available data allows and returns -1 while waiting, 0 when idle or
 * finished, or the result of Friends.connectionError on failure. The handshake sends a byte and an
 * int and reads a status byte. It then reads a two-byte length and that many payload bytes into
 * ScreenPacketHandler.buffer, which is validated before models are loaded into
 * ModelRegistry.models and the socket is closed. readCompressedString separately reads
 * length-prefixed compressed text from a PacketBuffer.
 */
import java.io.IOException;
import java.net.Socket;

/**
 * Its only instance state is the byte array given to the constructor; every other field is static.
 */
final class TitleScreenLoader extends GameUiNode {
    static String loadedMessage = "Loaded title screen";
    static SpriteDrawer2 loader = null;
    static int stage = 0;
    static int tickCount3 = 0;
    static int decodeCount = 0;
    static String loadingMessage = "Loading title screen - ";
    static SceneNodeList buffer = new SceneNodeList();
    byte[] payload;

    // Stages: 0 = waiting to connect, 1 = socket requested, 2 = reading length, 3 = reading payload
    static final int pollConnection(byte mode) {
        boolean debugFlag = client.debugFlag;
        try {
            // A mode below 28 first runs a nested poll with 112 and then continues its own poll,
            // so such a call can advance the stages twice.
            if (mode < 28)
                pollConnection((byte) 112);
            tickCount3++;
            try {
                if (LocalObj.connectStage == 0) {
                    // ~a < ~b means a > b, so for 5000 ms after retryTime the call returns 0
                    // without connecting.
                    if (~ClipRect.retryTime < ~(MonotonicClock.getMonotonicTime(20215)
                            - 5000L))
                        return 0;
                    WorldPageLinker.pageCache = (GameHost.platform.openSocket(-3,
                            Tracker.serverAddress, GroupData.pendingMessage));
                    ViewRenderer.lastPing = (MonotonicClock.getMonotonicTime(20215));
                    LocalObj.connectStage = 1;
                }
                // The 30 s limit counts from lastPing, set when the socket was requested, and is
                // checked at every later stage, so a slow payload also ends with code 1000.
                if ((30000L + ViewRenderer.lastPing < (MonotonicClock.getMonotonicTime(20215))))
                    return Friends.connectionError(1000, -79);
                // Stage 1 waits on the socket request: accessCount 2 fails with code 1001, and any
                // value other than 1 returns -1 so the caller polls again.
                if (~LocalObj.connectStage == -2) {
                    if (WorldPageLinker.pageCache.accessCount == 2)
                        return Friends.connectionError(1001, -93);
                    if (WorldPageLinker.pageCache.accessCount != 1)
                        return -1;
                    SceneShifter.pendingScene = (new BufferedSocketStream((Socket) (WorldPageLinker.pageCache.value),
                            GameHost.platform));
                    WorldPageLinker.pageCache = null;
                    // The int sent after byte 23 is Chat2.handshakeValue once DataTable.loaded
                    // holds, otherwise 0.
                    int value = 0;
                    if (DataTable.loaded)
                        value = Chat2.handshakeValue;
                    ((PacketBuffer) ViewportManager.sceneCache).position = 0;
                    ((PacketBuffer) ViewportManager.sceneCache).writeByte(23, (byte) 119);
                    ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, value);
                    SceneShifter.pendingScene.write(((PacketBuffer) ViewportManager.sceneCache).position, 0,
                            ((PacketBuffer) ViewportManager.sceneCache).data, -92);
                    if (SoundEngine.soundQueue != null)
                        SoundEngine.soundQueue.update(0);
                    if (ViewRenderer.spriteCache != null)
                        ViewRenderer.spriteCache.update(0);
                    int status = SceneShifter.pendingScene.readByte(0);
                    if (SoundEngine.soundQueue != null)
                        SoundEngine.soundQueue.update(0);
                    if (ViewRenderer.spriteCache != null)
                        ViewRenderer.spriteCache.update(0);
                    // Any status other than 0 is passed straight to connectionError as the error
                    // code.
                    if (~status != -1)
                        return (Friends.connectionError(status, -112));
                    LocalObj.connectStage = 2;
                }
                if (LocalObj.connectStage == 2) {
                    // Waits until two bytes are available. They form a big-endian length, so 0x01
                    // followed by 0x2C gives 300, and the payload buffer is allocated at that
                    // size.
                    if (~(SceneShifter.pendingScene.available(29491)) > -3)
                        return -1;
                    CollisionMap.reserved = ((SceneShifter.pendingScene.readByte(0) << 8)
                            + SceneShifter.pendingScene.readByte(0));
                    ScreenPacketHandler.buffer = new byte[CollisionMap.reserved];
                    TransferState.received = 0;
                    LocalObj.connectStage = 3;
                }
                if (LocalObj.connectStage == 3) {
                    // Reads whatever is available but no more than what remains. With reserved
                    // 300, received 250 and 80 bytes available, count becomes 50, so a payload
                    // spread over several calls fills the buffer in order at offset received.
                    int count = SceneShifter.pendingScene.available(29491);
                    if (~count > -2)
                        return -1;
                    if (count > -TransferState.received + CollisionMap.reserved)
                        count = (CollisionMap.reserved + -TransferState.received);
                    SceneShifter.pendingScene.readFully(count, (ScreenPacketHandler.buffer),
                            12267, TransferState.received);
                    TransferState.received += count;
                    if (CollisionMap.reserved > TransferState.received)
                        return -1;
                    // Only a complete payload that passes PayloadValidator.isValid goes on; any
                    // other result returns code 1002.
                    if (!(PayloadValidator.isValid((byte) -34, (ScreenPacketHandler.buffer))))
                        return (Friends.connectionError(1002, -100));
                    // ~current < ~getCount means current > getCount, so ids from
                    // MenuManager.pendingCount through ImageCache2.getCount inclusive are loaded.
                    // Null results are skipped, and the rest are packed from index 0.
                    ModelRegistry.models = (new ModelCache[ObjectDefinitionImpl.drawCount]);
                    int index = 0;
                    int current = MenuManager.pendingCount;
                    int pass;
                    if (debugFlag) {
                        pass = 0;
                    } else {
                        pass = 1;
                    }
                    while (true) {
                        if (pass != 0) {
                            if (~current < ~ImageCache2.getCount) {
                                // The connection is closed and the stage returns to 0. retryTime
                                // is set to now, so the next connect waits another 5000 ms.
                                SceneShifter.pendingScene.shutdown(-1);
                                BitStream.sequence = (0);
                                SceneShifter.pendingScene = null;
                                ScreenPacketHandler.buffer = null;
                                LocalObj.connectStage = (0);
                                ClipRect.retryTime = (MonotonicClock.getMonotonicTime(20215));
                                return 0;
                            }
                            pass = 0;
                            continue;
                        }
                        ModelCache model = EntityChecks.loadModel(current, -72);
                        if (model != null)
                            ModelRegistry.models[index++] = (model);
                        current++;
                        pass = 1;
                    }
                }
                return -1;
            } catch (IOException e) {
                // An I/O failure at any stage returns code 1003.
                return (Friends.connectionError(1003, -66));
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer()
                    .append("rc.B(").append(mode).append(')').toString());
        }
    }

    /**
     * Nulls the static texts, loader and buffer; a value below 54 also sets stage to 92.
     */
    public static void reset(int value) {
        try {
            if (value < 54)
                stage = 92;
            buffer = null;
            loadedMessage = null;
            loader = null;
            loadingMessage = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer().append("rc.C(").append(value).append(')').toString());
        }
    }

    /**
     * Stores the given array itself as payload, without copying it.
     */
    TitleScreenLoader(byte[] bytes) {
        try {
            payload = bytes;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer()
                    .append("rc.<init>(").append(bytes != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Reads a smart length and caps it at minLength, so 120 with minLength 80 reads 80 bytes. It
     * decompresses that many bytes from the current position and advances position by the count
     * decompress returns. Any exception yields "Cabbage" instead of a decoded string.
     */
    static final String readCompressedString(int mode, PacketBuffer buf,
                                             int minLength) {
        try {
            decodeCount++;
            try {
                int length = buf.readSmart(false);
                if (~length < ~minLength)
                    length = minLength;
                // A mode of 82 or less also sets the static buffer list to null.
                if (mode <= 82)
                    buffer = null;
                byte[] bytes = new byte[length];
                buf.position += StringCodec.decoder.decompress(buf.data, length, 32, 0, bytes, buf.position);
                return (TerrainRenderer.decodeString(bytes, 0, false, length));
            } catch (Exception e) {
                return "Cabbage";
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer()
                    .append("rc.A(").append(mode).append(',').append(buf != null ? "{...}" : "null").append(',').append(minLength).append(')')
                    .toString());
        }
    }
}
