// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LoaderRequest extends ResourceLoader {
    byte[] fetchData(byte p0) { return null; }
    int getCapacity(byte p0) { return 0; }
}
