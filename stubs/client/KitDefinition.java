// Stand-in for a part of the game client that is not rebuilt: declarations only.
class KitDefinition {
    int bodyPartId;
    boolean nonSelectable;
    ModelData2 getBodyModel(int p0) { return null; }
    ModelData2 getHeadModel(int p0) { return null; }
    boolean isBodyModelReady(int p0) { return false; }
    boolean isHeadModelReady(boolean p0) { return false; }
}
