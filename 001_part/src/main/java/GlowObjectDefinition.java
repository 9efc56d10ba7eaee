import com.brisavik.bot.hooks.ObjectDefinition;

final class GlowObjectDefinition implements ObjectDefinition {
    AppHost source;
    int rotation;
    long uid;
    int offset;
    static int charCount = 0;
    static ArchiveCache file;
    static int generation = 0;
    int flags;
    static int releaseCount = 0;
    static String prefix = "glow3:";
    static int[] scratch = new int[2];
    static int[][] permutations = {{0, 1, 2, 3, 4, 5,
            6, 7, 8, 9, 10, 11, 12, 13, 14,
            15}, {12, 8, 4, 0, 13, 9, 5, 1,
            14, 10, 6, 2, 15, 11, 7, 3}, {15, 14,
            13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3,
            2, 1, 0}, {3, 7, 11, 15, 2, 6, 10,
            14, 1, 5, 9, 13, 0, 4, 8, 12}};
    static int index = 0;

    static final char normalizeChar(char ch, int variant) {
        try {
            charCount++;
            if (ch == '\u00c6') {
                return 'E';
            }
            if (ch == '\u00e6') {
                return 'e';
            }
            if (ch == '\u00df') {
                return 's';
            }
            if (ch == '\u0152') {
                return 'E';
            }
            if (~ch == -340) {
                return 'e';
            }
            if (variant > -2) {
                return 'k';
            }
            return '\u0000';
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer().append("rj.A(").append(ch)
                    .append(',').append(variant).append(')').toString());
        }
    }

    static final void clearCaches(byte b) {
        try {
            releaseCount++;
            RenderCache.entityCache.clear(b - 51);
            ViewRenderer.rasterBuffer.clear(0);
            if (b == 51) {
                return;
            }
            resetState(true);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer().append("rj.D(").append(b).append(')').toString());
        }
    }

    static final void resetState(boolean z) {
        try {
            if (!z) {
                scratch = null;
            }
            generation++;
            NodeRegistry.nodes = new SceneNodeList();
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer().append("rj.C(").append(z).append(')').toString());
        }
    }

    public GlowObjectDefinition() {}

    public final long getUID() {
        return uid;
    }

    public static void clearTables(byte b) {
        try {
            permutations = null;
            if (b != -57) {
                return;
            }
            prefix = null;
            file = null;
            scratch = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer().append("rj.B(").append(b).append(')').toString());
        }
    }

}
