// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ShakeTable {
    static int[] shakeFrequency;
    static int[] shakeJitter;
}
