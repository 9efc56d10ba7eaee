// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Camera2 {
    static Object cached; // type not inferred
    static int cameraX;
    static int cameraY;
    static int destY;
    static Object[] entries;
    static int gameCycle;
    static int level;
    static int mode;
    static ObjectDefData[] objectBuffer;
    static int optionTally;
    static int savedAltModelId;
    static ClientState3 lookup(byte p0, int p1) { return null; }
}
