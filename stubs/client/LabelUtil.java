// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LabelUtil {
    static String[] labelArray(String[] p0, byte p1) { return null; }
}
