// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraManager {
    int lastX;
    int lastY;
    int targetX;
    int targetY;
    static Object[][][] tileGrid;
    CameraManager() {}
    CameraManager(CameraManager p0) {}
    static void updateSubsystems(byte p0, int p1) {}
}
