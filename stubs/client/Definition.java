// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Definition {
    boolean isInteractable(int p0) { return false; }
    boolean isSelectable(int p0) { return false; }
}
