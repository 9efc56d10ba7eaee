// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ItemStack {
    static boolean debugEnabled;
    static AnimationLoader itemCache;
    static ArchiveCache itemList;
    static int lastIndex;
    static int[] shakeSpeed;
    static int[] shortBuffer;
}
