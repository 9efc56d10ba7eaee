// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BufferedFile {
    long length(byte p0) throws java.io.IOException { return 0; }
    void seek(byte p0, long p1) throws java.io.IOException {}
    void read(int p0, int p1, int p2, byte[] p3) throws java.io.IOException {}
    void write(byte[] p0, byte p1, int p2, int p3) throws java.io.IOException {}
}
