// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WorldView {
    static int baseX;
    static int baseY;
    static int cameraYaw;
}
