// Stand-in for a part of the game client that is not rebuilt: declarations only.
class vc {
    static int g;
    static int h;
    static int j;
    static int k;
    static int m_2;
}
