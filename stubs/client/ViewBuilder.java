// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ViewBuilder {
    static SceneModel buildView(int p0) { return null; }
}
