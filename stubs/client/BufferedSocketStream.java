// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BufferedSocketStream {
    static int limit;
    BufferedSocketStream() {}
    BufferedSocketStream(java.net.Socket p0, Object p1) {}
    int available(int p0) throws java.io.IOException { return 0; }
    int readByte(int p0) throws java.io.IOException { return 0; }
    void readFully(int p0, byte[] p1, int p2, int p3) throws java.io.IOException {}
    void send(int p0, byte[] p1, int p2, int p3) throws java.io.IOException {}
    void shutdown(int p0) {}
    void write(int p0, int p1, byte[] p2, int p3) throws java.io.IOException {}
    void writeBytes(int p0, int p1, byte[] p2, int p3) throws java.io.IOException {}
}
