// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceCycles {
    static int clanChatCycle;
    static int slotUpdateCycle;
    static int tabRedrawCycle;
}
