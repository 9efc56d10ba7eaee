// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Modes {
    static int active;
    static Object current; // type not inferred
    static LruCache entityEntries;
    static int index;
    static Object pendingInterface; // type not inferred
    static Object state; // type not inferred
    static int currentMode;
    static int stateMode;
}
