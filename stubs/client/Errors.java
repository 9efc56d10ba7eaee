// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Errors {
    static InterfaceDefinition cachedEb;
    static RuntimeException wrap(RuntimeException p0, String p1) { return null; }
}
