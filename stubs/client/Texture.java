// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Texture extends RenderModel {
    Texture() {}
    Texture(ArchiveCache p0, ArchiveCache p1, int p2, boolean p3) {}
}
