// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraSmoother {
    static int nearDepth;
    static void smoothCamera(byte p0, int p1) {}
}
