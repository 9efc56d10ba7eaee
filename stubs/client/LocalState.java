// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LocalState {
    static int entryKey;
    static MovingEntity localPlayer;
}
