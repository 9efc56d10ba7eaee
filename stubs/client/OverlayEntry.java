// Stand-in for a part of the game client that is not rebuilt: declarations only.
class OverlayEntry extends ChainNode {
    int groupId;
    static int[][][] overlays;
    int startX;
    int startY;
}
