// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ActorConfig {
    int id;
    Object transformIds; // type not inferred
    ActorConfig getTransform(int p0) { return null; }
    static void handleMenuAction(int p0, int p1, int p2, int p3, int p4) {}
}
