// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityChecks {
    static InterfaceDefinition focus;
    static int menuTally;
    static DefinitionTable[] collect(int p0) { return null; }
    static ModelCache loadModel(int p0, int p1) { return null; }
    static ModelCache lookupWorld(int p0, int p1) { return null; }
    static boolean matches(InterfaceDefinition p0, int p1) { return false; }
    static byte[] toByteArray(Object p0, boolean p1, boolean p2) { return null; }
}
