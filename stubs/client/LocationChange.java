// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LocationChange {
    int decodedFlags;
    int decodedIndex;
    int decodedLevel;
    int plane;
    int tileX;
    int tileY;
    int type;
}
