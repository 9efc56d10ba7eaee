// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ImageBuilder {
    static ImageData buildImage(int p0) { return null; }
}
