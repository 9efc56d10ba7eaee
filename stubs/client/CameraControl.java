// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraControl {
    static String reconnectMessage;
    static void reset(boolean p0, int p1) {}
    static void updateCamera(int p0, long p1) {}
}
