// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Entity {
    static String friendListFullMessage;
    static int x;
    static int y;
}
