// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Animator {
    Model apply(int p0, int p1, Model p2, int p3, int p4, int p5) { return null; }
}
