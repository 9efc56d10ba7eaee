// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameNode {
    Object name; // type not inferred
    NameNode() {}
    NameNode(String p0, int p1) {}
}
