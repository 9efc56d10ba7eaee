// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ColorUtil {
    static int rgbToHsl(int p0, int p1) { return 0; }
}
