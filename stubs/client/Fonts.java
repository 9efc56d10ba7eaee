// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Fonts {
    static Font font;
    static Loadable loader;
    static TextRenderer owner;
}
