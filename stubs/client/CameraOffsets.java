// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraOffsets {
    static int heightOffset;
    static int offsetY;
    static int yawAdjust;
}
