// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NoiseTables {
    static byte[] createPermutation(boolean p0, int p1) { return null; }
}
