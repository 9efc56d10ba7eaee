// Stand-in for a part of the game client that is not rebuilt: declarations only.
class StringNode extends ChainNode {
    String name;
    StringNode() {}
    StringNode(String p0) {}
}
