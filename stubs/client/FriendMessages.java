// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FriendMessages {
    static String friendAlreadyMessage;
    static String logoutMessage;
    static int spareFlag;
}
