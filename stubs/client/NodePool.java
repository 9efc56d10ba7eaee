// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NodePool implements java.awt.event.KeyListener, java.awt.event.FocusListener {
    public void keyPressed(java.awt.event.KeyEvent p0) {}
    public void keyReleased(java.awt.event.KeyEvent p0) {}
    public void keyTyped(java.awt.event.KeyEvent p0) {}
    public void focusGained(java.awt.event.FocusEvent p0) {}
    public void focusLost(java.awt.event.FocusEvent p0) {}
}
