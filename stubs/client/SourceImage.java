// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SourceImage {
    static int[] sourcePixels;
    static int stride;
}
