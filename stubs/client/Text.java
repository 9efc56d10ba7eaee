// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Text {
    static int[] alphas;
    static Object cache; // type not inferred
    static int[] details;
    static String[] hosts;
    static int lastOpcode;
    static String[] menuTargets;
    static int selectedIndex;
    static ArchiveCache textArchive;
    static String[] texts;
    static DefinitionTable topSprite;
    static void applyFlag(int p0, boolean p1) {}
}
