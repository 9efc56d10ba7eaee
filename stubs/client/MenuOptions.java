// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuOptions {
    static String[] options;
    static String slidePrefix;
    static String suffix;
}
