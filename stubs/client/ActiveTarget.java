// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ActiveTarget {
    static InterfaceDefinition widget;
    static Object entry; // type not inferred
}
