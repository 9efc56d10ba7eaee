// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Fonts {
    static Font font;
    static FontRenderer loader;
    static TextRenderer owner;
}
