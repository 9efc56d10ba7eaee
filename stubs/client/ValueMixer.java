// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ValueMixer {
    static int mix(byte p0, int p1) { return 0; }
}
