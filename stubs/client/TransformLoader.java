// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TransformLoader {
    static int[] layerDelays;
    static EquipmentTransforms get(boolean p0, int p1) { return null; }
}
