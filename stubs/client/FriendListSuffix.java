// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FriendListSuffix {
    static boolean enabled2;
    static String message;
}
