// Stand-in for a part of the game client that is not rebuilt: declarations only.
class OverlayText {
    static int cancelLabel;
    static InterfaceDefinition pendingMessage;
    static String wave2Prefix;
}
