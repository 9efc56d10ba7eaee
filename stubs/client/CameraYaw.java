// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraYaw {
    static int angle;
    static int frameCount;
    static int value;
}
