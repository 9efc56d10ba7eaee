// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TextureStore {
    static Cache cache;
    static int[][][] textureTable;
    static int textures;
}
