// Stand-in for a part of the game client that is not rebuilt: declarations only.
class JsonLoader {
    static int[] shakeAmplitude;
    static long encodeName(String p0, byte p1) { return 0; }
}
