// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GameHost {
    static HdrFont archive;
    static InterfaceEvents current;
    static ImageHolder host;
    static int hostCount;
    static int hostHandle;
    static Object instance; // type not inferred
    static int lastId;
    static ArchiveCache mapArchive;
    static int menuX;
    static int mouseY;
    static int originY;
    static BufferTables placeholder;
    static AppletHolder platform;
    static AppletHolder runtime;
    static void prepareScene(boolean p0, int p1) {}
    static Stream2 readObject(byte p0, PacketBuffer p1) { return null; }
    static int toNameKey(String p0, byte p1) { return 0; }
    static int compareStrings(String p0, String p1, int p2, int p3) { return 0; }
}
