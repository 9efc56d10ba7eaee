// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ParamApplier {
    static void applyObjectParam(int p0, byte p1) {}
}
