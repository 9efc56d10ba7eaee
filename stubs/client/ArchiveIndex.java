// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ArchiveIndex {
    static TrigTable archive;
    static int entryTotal;
    static String takeLabel;
}
