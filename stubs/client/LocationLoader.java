// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LocationLoader {
    static void decodeLocation(byte p0, PendingLocation p1) {}
}
