// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScriptEvaluator {
    static int computeScriptValue(byte p0, ScriptContext p1, int p2) { return 0; }
    static void runScript(int p0, ScriptValue p1) {}
}
