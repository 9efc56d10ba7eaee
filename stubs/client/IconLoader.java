// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IconLoader {
    static DefinitionTable load(int p0, ArchiveCache p1, byte p2, int p3) { return null; }
}
