// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IntNode extends ChainNode {
    static int cameraZ;
    static int clickPhase;
    static int focusX;
    static int posX;
    static int posZ;
    static int sumOffset;
    int value;
    static short[][] values;
    IntNode() {}
    IntNode(int p0) {}
    static CacheEntry forId(int p0, int p1) { return null; }
    static CacheEntry getEntry(int p0, int p1) { return null; }
    static Chat getNode(int p0, int p1) { return null; }
}
