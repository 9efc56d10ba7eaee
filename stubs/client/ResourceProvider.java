// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ResourceProvider {
    PendingRequest openFile(byte p0, String p1) { return null; }
}
