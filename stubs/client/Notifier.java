// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Notifier {
    static void refresh(byte p0, Object p1) {}
}
