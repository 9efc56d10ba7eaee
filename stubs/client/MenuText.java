// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuText {
    static String defaultAction;
    static int faceLabel;
    static String header;
    static String scrollPrefix;
    static String walkHereText;
}
