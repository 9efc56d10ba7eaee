// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Scene3D {
    static TextureLoader textureSource;
    static void drawScene() {}
}
