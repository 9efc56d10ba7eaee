/**
 * Reads one mapping record from VorbisDecoder's shared bit reader in a fixed order, so it must be
 * built exactly where such a record starts; a flagged 4-bit count plus one (default 1) sizes both
 * arrays.
 */
final class BitstreamMapping
{
  int channelCount;
  int submaps;
  int[] magnitudes;
  int[] angles;

  BitstreamMapping()
  {
    VorbisDecoder.readBits(16);

    this.channelCount = (VorbisDecoder.readBit() != 0 ? VorbisDecoder.readBits(4) + 1 : 1);

    if (VorbisDecoder.readBit() != 0) {
      VorbisDecoder.readBits(8);
    }
    VorbisDecoder.readBits(2);
    if (this.channelCount > 1) {
      // submaps stays 0 when the count is 1.
      this.submaps = VorbisDecoder.readBits(4);
    }
    this.magnitudes = new int[this.channelCount];
    this.angles = new int[this.channelCount];
    for (int k = 0; k < this.channelCount; k++) {
      VorbisDecoder.readBits(8);
      this.magnitudes[k] = VorbisDecoder.readBits(8);
      this.angles[k] = VorbisDecoder.readBits(8);
    }
  }
}
