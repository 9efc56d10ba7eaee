// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RasterStatics {
    static Object cached; // type not inferred
}
