// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InputFlags {
    static boolean[] flags;
    static Object textCache; // type not inferred
}
