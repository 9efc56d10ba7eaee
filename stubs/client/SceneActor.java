// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneActor extends ObjectDefinition3 {
    boolean hasPath;
    int worldX;
    int worldY;
    int getOffset(byte p0) { return 0; }
}
