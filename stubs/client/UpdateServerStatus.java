// Stand-in for a part of the game client that is not rebuilt: declarations only.
class UpdateServerStatus {
    static String purpleLabel;
    static String statusMessage;
}
