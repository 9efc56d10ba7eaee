// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BoundsWidth {
    static int[] cacheSlots;
    static int selectedSlot;
}
