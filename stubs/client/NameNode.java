// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameNode extends ChainNode {
    String name;
    NameNode() {}
    NameNode(String p0, int p1) {}
}
