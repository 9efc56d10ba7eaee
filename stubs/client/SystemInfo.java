// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SystemInfo {
    static String javaVendor;
    static Object nativeKeyboard; // type not inferred
    static String osName;
}
