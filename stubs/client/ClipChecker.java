// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClipChecker extends RuntimeException {
    Throwable cause;
    static int clipY;
    String context;
    String details;
    static ActivityCheck instance;
    static int offsetX;
    static String okLabel;
    static int originX;
    static int originZ;
    static SoundMixer soundMixer;
    static FileStore state;
    static String texturesLoadedText;
    ClipChecker() {}
    ClipChecker(Throwable p0, String p1) {}
    static boolean checkPoint(int p0, int p1, int p2) { return false; }
    static boolean isClear(int p0, int p1, int p2) { return false; }
}
