// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraState {
    static int cameraZ;
    static boolean optionEnabled;
    static int originX;
    static int posZ;
}
