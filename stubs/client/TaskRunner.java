// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TaskRunner {
    static EventQueue queue;
    static int[] scratch;
}
