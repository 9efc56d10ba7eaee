// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceState {
    static boolean[] redrawFlags;
    static Object textCache; // type not inferred
}
