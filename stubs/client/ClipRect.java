// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClipRect implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener, java.awt.event.FocusListener {
    static HdrFont archive;
    static Object clipData; // type not inferred
    static int h;
    static long retryTime;
    static int rightEdge;
    static void applyFlag(int p0, boolean p1) {}
    static boolean testTile(int p0, int p1, boolean p2, int p3, int p4, byte p5) { return false; }
    public void mouseClicked(java.awt.event.MouseEvent p0) {}
    public void mousePressed(java.awt.event.MouseEvent p0) {}
    public void mouseReleased(java.awt.event.MouseEvent p0) {}
    public void mouseEntered(java.awt.event.MouseEvent p0) {}
    public void mouseExited(java.awt.event.MouseEvent p0) {}
    public void mouseDragged(java.awt.event.MouseEvent p0) {}
    public void mouseMoved(java.awt.event.MouseEvent p0) {}
    public void focusGained(java.awt.event.FocusEvent p0) {}
    public void focusLost(java.awt.event.FocusEvent p0) {}
}
