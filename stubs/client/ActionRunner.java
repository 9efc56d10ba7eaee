// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ActionRunner {
    static int count;
    static void runInterfaceScript(int p0, int p1, int p2) {}
}
