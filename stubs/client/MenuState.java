// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuState {
    static int level;
    static int menuCount;
    static boolean menuOpen;
    static Object owner; // type not inferred
    static int tickCount2;
    static EntityCache timers;
    static void updateMenuState(int p0) {}
}
