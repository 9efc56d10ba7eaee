/**
 * Reads a codebook through VorbisDecoder's bit-reading methods, then decodes entries from that
 * same bit stream. The constructor reads the dimension count, entry count and one code length per
 * entry, builds a binary decode tree from those lengths and, when the lookup type is above zero,
 * expands a value table into one float vector per entry. decodeEntry walks the tree bit by bit to
 * choose an entry, and nextVector returns that entry's vector.
 */
final class CodebookReader {

  /**
   * One vector of length dimensions per entry; allocated only when lookupType is above zero, so
   * nextVector needs that case.
   */
  private float[][] vectors;
  private int entryCount;
  private int[] codeLengths;
  int dimensions;
  private int[] valueTable;
  /**
   * Flat decode tree: an internal slot i holds the index of its 1-branch child, its 0-branch child
   * is slot i + 1, and a leaf holds ~entry, which is negative.
   */
  private int[] tree;

  /**
   * Starts one above the truncated root of entries and steps down while MathUtil.power(-1, dims,
   * size) exceeds entries, so a root that came out slightly low is still covered.
   */
  private static final int lookupSize(int entries, int dims) {
    int size = (int) Math.pow(entries, 1.0 / dims) + 1;
    for (; MathUtil.power(-1, dims, size) > entries; size--) {
    }
    return size;
  }

  final float[] nextVector() {
    return vectors[decodeEntry()];
  }

  /**
   * The walk stops at the first negative slot, and ~ turns that leaf back into the entry number.
   */
  final int decodeEntry() {
    int i;
    for (i = 0; tree[i] >= 0; ) {
      int next;
      if (VorbisDecoder.readBit() != 0) {
        next = tree[i];
      } else {
        next = 1 + i;
      }
      i = next;
    }
    return ~tree[i];
  }

  /**
   * First pass assigns codes in entry order, left-justified in 32-bit ints with the first bit in
   * the sign position; nextCode[n] is the next free code of length n. For a first entry of length
   * 2, the entry gets 00, then nextCode[1] becomes 1 and nextCode[2] becomes 01.
   */
  private final void buildCodeTree() {
    int[] codes = new int[entryCount];
    int[] nextCode = new int[33];
    for (int i = 0; i < entryCount; i++) {
      int length = codeLengths[i];
      if (length != 0) {
        int bit = 1 << 32 - length;
        int code = nextCode[length];
        codes[i] = code;
        int following;
        if ((code & bit) == 0) {
          following = code | bit;
          for (int shorter = length - 1; shorter >= 1; shorter--) {
            int shorterCode = nextCode[shorter];
            if (shorterCode != code) {
              break;
            }
            int shorterBit = 1 << 32 - shorter;
            if ((shorterCode & shorterBit) != 0) {
              nextCode[shorter] = nextCode[shorter - 1];
              break;
            }
            nextCode[shorter] = shorterCode | shorterBit;
          }
        } else {
          following = nextCode[length - 1];
        }
        nextCode[length] = following;
        for (int longer = length + 1; longer <= 32; longer++) {
          if (nextCode[longer] == code) {
            nextCode[longer] = following;
          }
        }
      }
    }
    // Second pass threads each code into tree starting from 8 slots, doubling the array whenever a
    // step reaches past its end.
    tree = new int[8];
    int nextFree = 0;
    for (int entry = 0; entry < entryCount; entry++) {
      int length = codeLengths[entry];
      if (length != 0) {
        int code = codes[entry];
        int node = 0;
        for (int bitIndex = 0; bitIndex < length; bitIndex++) {
          int mask = Integer.MIN_VALUE >>> bitIndex;
          if ((code & mask) != 0) {
            if (tree[node] == 0) {
              tree[node] = nextFree;
            }
            node = tree[node];
          } else {
            node++;
          }
          if (node >= tree.length) {
            int[] grown = new int[tree.length * 2];
            for (int k = 0; k < tree.length; k++) {
              grown[k] = tree[k];
            }
            tree = grown;
          }
          mask >>>= 1;
        }
        tree[node] = ~entry;
        if (node >= nextFree) {
          nextFree = node + 1;
        }
      }
    }
  }

  CodebookReader() {
    VorbisDecoder.readBits(24);
    dimensions = VorbisDecoder.readBits(16);
    entryCount = VorbisDecoder.readBits(24);
    codeLengths = new int[entryCount];
    boolean ordered = (VorbisDecoder.readBit() == 0 ? false : true);
    if (ordered) {
      int i = 0;
      int length = VorbisDecoder.readBits(5) + 1;
      while (i < entryCount) {
        int runLength = VorbisDecoder.readBits(Bits.log2(entryCount - i, 256));
        if (runLength < 0 || runLength > entryCount - i) {
          throw new IllegalStateException("codebook length run exceeds entry count");
        }
        for (int k = 0; k < runLength; k++) {
          codeLengths[i++] = length;
        }
        length++;
      }
    } else {
      // With the sparse flag set, a 0 bit before an entry gives it length 0, which keeps it out of
      // the tree.
      boolean sparse = VorbisDecoder.readBit() == 0 ? false : true;
      for (int i = 0; i < entryCount; i++) {
        if (sparse && VorbisDecoder.readBit() == 0) {
          codeLengths[i] = 0;
        } else {
          codeLengths[i] = VorbisDecoder.readBits(5) + 1;
        }
      }
    }
    buildCodeTree();
    int lookupType = VorbisDecoder.readBits(4);
    if (lookupType > 0) {
      float minValue = VorbisDecoder.unpackFloat(VorbisDecoder.readBits(32));
      float delta = VorbisDecoder.unpackFloat(VorbisDecoder.readBits(32));
      int valueBits = VorbisDecoder.readBits(4) + 1;
      boolean cumulative = (VorbisDecoder.readBit() == 0 ? false : true);
      // Computed as long so an entry count and dimension count whose product passes
      // Integer.MAX_VALUE is rejected rather than wrapping.
      long vectorValues = (long) entryCount * (long) dimensions;
      if (vectorValues > Integer.MAX_VALUE) {
        throw new IllegalStateException("codebook vector table too large");
      }
      int lookupValues;
      if (lookupType == 1) {
        lookupValues = lookupSize(entryCount, dimensions);
      } else {
        lookupValues = (int) vectorValues;
      }
      if (lookupValues < 0) {
        throw new IllegalStateException("codebook lookup table size invalid");
      }
      valueTable = new int[lookupValues];
      for (int k = 0; k < lookupValues; k++) {
        valueTable[k] = VorbisDecoder.readBits(valueBits);
      }
      vectors = new float[entryCount][dimensions];
      // Type 1 reads the entry number as digits in base lookupValues, one digit per dimension:
      // with lookupValues 3, entry 5 uses index 2 for dimension 0 and 1 for dimension 1. Other
      // types read one table value per element, starting at entry * dimensions.
      if (lookupType == 1) {
        for (int entry = 0; entry < entryCount; entry++) {
          float last = 0.0F;
          int divisor = 1;
          for (int dim = 0; dim < dimensions; dim++) {
            int index = entry / divisor % lookupValues;
            float value = (valueTable[index] * delta + minValue + last);
            vectors[entry][dim] = value;
            if (cumulative) {
              last = value;
            }
            divisor *= lookupValues;
          }
        }
      } else {
        for (int entry = 0; entry < entryCount; entry++) {
          float last = 0.0F;
          int index = entry * dimensions;
          for (int dim = 0; dim < dimensions; dim++) {
            float value = (valueTable[index] * delta + minValue + last);
            vectors[entry][dim] = value;
            if (cumulative) {
              last = value;
            }
            index++;
          }
        }
      }
    }
  }
}
