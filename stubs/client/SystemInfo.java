// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SystemInfo {
    static Object javaVendor; // type not inferred
    static Object nativeKeyboard; // type not inferred
    static Object osName; // type not inferred
}
