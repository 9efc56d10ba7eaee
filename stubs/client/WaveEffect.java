// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WaveEffect {
    static String cancelLabel;
    static String waveLabel2;
}
