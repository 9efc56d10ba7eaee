// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CompressedSample extends CacheNode {
    WordPack decodePcm(int[] p0) { return null; }
    static CompressedSample load(ArchiveCache p0, int p1, int p2) { return null; }
}
