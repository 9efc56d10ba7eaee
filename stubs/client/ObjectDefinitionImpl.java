// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectDefinitionImpl implements com.brisavik.bot.hooks.ObjectDefinition {
    int color;
    static int count;
    static int drawCount;
    int flags;
    int height;
    RegionObject primaryModel;
    static boolean ready;
    int rotation;
    RegionObject secondaryModel;
    RegionObject tertiaryModel;
    int uid;
    static CacheNode2 urlHandle;
    public long getUID() { return 0; }
}
