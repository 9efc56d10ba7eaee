// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ByteHolder {
    void setBytes(int p0, byte[] p1) {}
}
