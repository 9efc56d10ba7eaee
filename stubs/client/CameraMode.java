// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraMode {
    static int state;
    static int stateCode;
}
