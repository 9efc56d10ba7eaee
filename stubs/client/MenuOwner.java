// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuOwner {
    static FontRenderer owner;
    static int tickCount2;
}
