/**
 * Reads a zero-terminated list of one-byte opcodes from a PacketBuffer into an instance and keeps
 * static tallies of records parsed, archives bound and lists read. Only opcode 5 carries a
 * payload. A static helper fills the empty ground tiles of one scene plane up to limits held in
 * SceneColumns and SceneRows. Every method wraps a RuntimeException with a signature string naming
 * the method and its arguments.
 */
final class PlaneCacheLoader {

    /**
     * Set only by opcode 5; it stays 0 when a list never contains that opcode.
     */
    int slotIndex = 0;
    static int delay;
    static int activePlane = -1;
    static int[] pendingIds;
    static boolean initialized;
    static int bindCount;
    static int parseCount;
    static int readCount;

    public PlaneCacheLoader() {
    }

    private final void readRecord(PacketBuffer buf, byte wb, int opcode) {
        try {
            // Opcode 5 is the only record with a payload; any other nonzero opcode only bumps
            // parseCount.
            if (opcode == 5) {
                slotIndex = buf.readUShortAlt(-88);
            }
            parseCount++;
            int guard = -98 % ((wb - 51) / 42);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("f.B(").append(buf != null ? "{...}" : "null").append(',').append(wb).append(',')
                    .append(opcode).append(')').toString());
        }
    }

    public static void clearPending(int i) {
        try {
            // delay is reset only for arguments below 13, while pendingIds is cleared on every
            // call.
            if (i < 13) {
                delay = 40;
            }
            pendingIds = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("f.C(").append(i).append(')').toString());
        }
    }

    static final void bindStream(ArchiveCache source, int i) {
        try {
            int guard = 118 % ((-74 - i) / 36);
            // Stored in a static field, so every later reader of Archive2.sourceArchive sees the
            // most recently bound cache.
            Archive2.sourceArchive = source;
            bindCount++;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("f.E(").append(source != null ? "{...}" : "null").append(',').append(i).append(')')
                    .toString());
        }
    }

    final void readRecords(PacketBuffer buf, int i) {
        boolean flag = client.debugFlag;
        try {
            // Opcode 0 ends the list. The loop repeats only while client.debugFlag, read once
            // before the loop, is false; when it is true, exactly one opcode is read and, if
            // nonzero, parsed.
            do {
                int opcode = buf.readUByte(-87);
                if (opcode == 0) {
                    break;
                }
                readRecord(buf, (byte) -78, opcode);
            } while (!flag);
            // A nonzero second argument starts a plane fill once the records are consumed.
            if (i != 0) {
                buildPlaneCache(-64);
            }
            readCount++;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex,
                    new StringBuffer("f.A(").append(buf != null ? "{...}" : "null").append(',').append(i).append(')')
                    .toString());
        }
    }

    /**
     * Records the plane in SceneState.loadingState, then creates a GroundTile only for null slots,
     * so tiles already present are kept and repeated calls fill only the gaps.
     */
    static final void buildPlaneCache(int plane) {
        SceneState.loadingState = plane;
        for (int x = 0; x < SceneColumns.tickCount; x++) {
            for (int y = 0; y < SceneRows.clearCalls; y++) {
                if (Scene.tiles[plane][x][y] == null) {
                    Scene.tiles[plane][x][y] = new GroundTile(plane, x, y);
                }
            }
        }
    }
}
