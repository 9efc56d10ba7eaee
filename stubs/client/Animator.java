// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Animator {
    LitModel apply(int p0, int p1, LitModel p2, int p3, int p4, int p5) { return null; }
}
