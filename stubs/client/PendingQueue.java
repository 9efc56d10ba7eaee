// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PendingQueue {
    static int pendingCount;
    static int nearestDistance;
}
