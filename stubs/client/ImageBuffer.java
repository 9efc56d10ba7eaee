// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ImageBuffer extends java.awt.Component {
    ImageBuffer() {}
    ImageBuffer(int p0, int p1) {}
}
