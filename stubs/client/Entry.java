// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Entry {
    static int[] changedSkills;
    static int index;
    static String[] playerOptions;
    static int thirdLastOpcode;
    static void applyComponentSetting(int p0, int p1, int p2) {}
    static int getHeight(int p0, int p1, int p2, int p3) { return 0; }
    static int getTileHeight(int p0, int p1, int p2, int p3) { return 0; }
    static int heightAt(int p0, int p1, int p2, int p3) { return 0; }
    int id;
    String name;
}
