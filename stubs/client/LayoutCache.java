// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LayoutCache {
    static Object cachedArray; // type not inferred
}
