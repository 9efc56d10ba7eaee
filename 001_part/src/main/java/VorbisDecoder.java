/**
 * Decodes a compressed audio resource into signed 8-bit PCM returned as SampleData. load first
 * makes sure the shared codec setup, stored at entry 0 of group 0 of the archive, has been parsed
 * into static block sizes, transform tables and decoder arrays. It then builds an instance whose
 * header parse splits the resource into packets. decodePcm walks those packets in order.
 * decodeBlock reads each one through a static bit cursor, rebuilds a windowed time-domain block in
 * a static work buffer and overlap-adds it with the previous block's tail. Because the tables, bit
 * cursor and work buffer are static, all instances share them and only one block is decoded at a
 * time.
 */
final class VorbisDecoder extends ChainNode {

    /**
     * Raw packet bytes from parseHeader, one per block, decoded in index order.
     */
    private byte[][] packets;
    private int sampleRate;
    private int frameCount;
    private int channelCount;
    /**
     * Set when the header stores the channel count complemented; passed through to SampleData.
     */
    private boolean reversed;
    private static FloorDecoder[] floors;
    private static ResidueDecoder[] residues;
    private static BitstreamMapping[] modes;
    static CodebookReader[] mappings;
    private static boolean[] modeIsLong;
    private static int[] modeMapping;
    private static float[] workBuffer;
    /**
     * Samples of the previously decoded block; exchanged with workBuffer after each block instead
     * of copied.
     */
    private float[] prevOverlap;
    private int prevSize;
    private boolean prevLong;
    private static int shortBlockSize;
    private static int longBlockSize;
    private static float[] twiddleCosA;
    private static float[] twiddleSinA;
    private static float[] postTwiddleA;
    private static float[] twiddleCosLong;
    private static float[] twiddleSinB;
    private static float[] postTwiddleB;
    private static int[] bitReverseA;
    private static int[] bitReverseB;
    /**
     * Set once the setup entry has been parsed; all instances then reuse the same static tables.
     */
    private static boolean formatLoaded = false;
    private static byte[] bitstream;
    private static int bytePos;
    private static int bitOffset;
    /**
     * Number of tail samples from the previous block still to be added, computed from that block's
     * right window end.
     */
    private int overlapEnd;
    private int segmentIndex;
    private byte[] outputBuffer;
    private int outputPos;
    /**
     * Capacity of the output byte buffer taken from the header; samples beyond it are dropped.
     */
    private int blockBytes;

    private final void parseHeader(byte[] buf) {
        PacketBuffer pkt = new PacketBuffer(buf);
        this.frameCount = pkt.readInt((byte) 104);
        this.blockBytes = pkt.readInt((byte) 121);
        this.sampleRate = pkt.readInt((byte) 102);
        this.channelCount = pkt.readInt((byte) 92);
        // A negative count encodes the reversed flag. For example, stored -3 becomes ~(-3) = 2
        // channels with reversed true.
        if (this.channelCount < 0) {
            this.channelCount = ~this.channelCount;
            this.reversed = true;
        }
        int numPackets = pkt.readInt((byte) 95);
        // Rejects counts that cannot fit the input, because each packet needs at least one length
        // byte.
        if (this.blockBytes < 0 || numPackets < 0 || numPackets > buf.length) {
            throw new IllegalArgumentException();
        }
        this.packets = new byte[numPackets][];
        for (int i = 0; i < numPackets; i++) {
            int size = 0;
            int sizeByte;
            // Lengths are sums of bytes in which 255 means "more follows". For example, 255, 255,
            // 10 gives 520, and a first byte of 7 gives 7.
            do {
                sizeByte = pkt.readUByte(-87);
                size += sizeByte;
            } while (sizeByte >= 255);
            if (size > buf.length) {
                throw new IllegalArgumentException();
            }
            byte[] pkt2 = new byte[size];
            pkt.readBytes(size, pkt2, 114, 0);
            this.packets[i] = pkt2;
        }
    }

    public static void releaseTables() {
        bitstream = null;
        mappings = null;
        floors = null;
        residues = null;
        modes = null;
        modeIsLong = null;
        modeMapping = null;
        workBuffer = null;
        twiddleCosA = null;
        twiddleSinA = null;
        postTwiddleA = null;
        twiddleCosLong = null;
        twiddleSinB = null;
        postTwiddleB = null;
        bitReverseA = null;
        bitReverseB = null;
    }

    private static final void setupTables(byte[] buf) {
        setBitstream(buf, 0);
        // Both block sizes are powers of two from 4-bit exponents; an exponent of 8 gives 256
        // samples.
        int shortExp = readBits(4);
        shortBlockSize = 1 << shortExp;
        int longExp = readBits(4);
        longBlockSize = 1 << longExp;
        workBuffer = new float[longBlockSize];
        for (int mode = 0; mode < 2; mode++) {
            int size = mode == 0 ? shortBlockSize : longBlockSize;
            int halfSize = size >> 1;
            int quarterSize = size >> 2;
            int eighthSize = size >> 3;
            // Interleaved cosine and negated sine of 4kπ/size, used as twiddles by the butterfly
            // passes in decodeBlock.
            float[] cosTbl = new float[halfSize];
            for (int k = 0; k < quarterSize; k++) {
                cosTbl[2 * k] = (float) Math.cos(4 * k * Math.PI / size);
                cosTbl[2 * k + 1] = -((float) Math.sin(4 * k * Math.PI / size));
            }
            // Cosine and sine pairs of (2k+1)π/(2·size), used in decodeBlock's final rotation
            // before windowing.
            float[] sinTbl = new float[halfSize];
            for (int k = 0; k < quarterSize; k++) {
                sinTbl[2 * k] = (float) Math.cos((2 * k + 1) * Math.PI / (2 * size));
                sinTbl[2 * k + 1] = (float) Math.sin((2 * k + 1) * Math.PI / (2 * size));
            }
            // Twiddles for the post-processing pass that combines mirrored halves of the transform
            // output.
            float[] postTbl = new float[quarterSize];
            for (int k = 0; k < eighthSize; k++) {
                postTbl[2 * k] = (float) Math.cos((4 * k + 2) * Math.PI / size);
                postTbl[2 * k + 1] = -((float) Math.sin((4 * k + 2) * Math.PI / size));
            }
            // Index permutation used by decodeBlock to swap groups of eight entries; the width
            // passed to Bzip2State.computeEntry is derived from eighthSize - 1.
            int[] bitRev = new int[eighthSize];
            int bits = BitReader.bitLength(eighthSize - 1, 256);
            for (int k = 0; k < eighthSize; k++) {
                bitRev[k] = Bzip2State.computeEntry(26965, bits, k);
            }
            // Pass 0 fills the short-block tables (the A set) and pass 1 fills the long-block
            // ones; decodeBlock picks between them per block.
            if (mode != 0) {
                twiddleCosLong = cosTbl;
                twiddleSinB = sinTbl;
                postTwiddleB = postTbl;
                bitReverseB = bitRev;
            } else {
                twiddleCosA = cosTbl;
                twiddleSinA = sinTbl;
                postTwiddleA = postTbl;
                bitReverseA = bitRev;
            }
        }
        // Every count is stored minus one, so each array has at least one element; a field of 0
        // gives one entry.
        int cbCount = readBits(8) + 1;
        mappings = new CodebookReader[cbCount];
        for (int i = 0; i < cbCount; i++) {
            mappings[i] = new CodebookReader();
        }
        int floorCount = readBits(6) + 1;
        // Entries in this first group are read as 16 bits each and discarded, which only advances
        // the shared bit cursor.
        for (int i = 0; i < floorCount; i++) {
            readBits(16);
        }
        int floorCount2 = readBits(6) + 1;
        floors = new FloorDecoder[floorCount2];
        for (int i = 0; i < floorCount2; i++) {
            floors[i] = new FloorDecoder();
        }
        int residueCount = readBits(6) + 1;
        residues = new ResidueDecoder[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ResidueDecoder();
        }
        int mapCount = readBits(6) + 1;
        modes = new BitstreamMapping[mapCount];
        for (int i = 0; i < mapCount; i++) {
            modes[i] = new BitstreamMapping();
        }
        int modeCount = readBits(6) + 1;
        modeIsLong = new boolean[modeCount];
        modeMapping = new int[modeCount];
        // Each mode takes one long-block flag bit, two 16-bit fields that are skipped, and an
        // 8-bit index into modes.
        for (int i = 0; i < modeCount; i++) {
            modeIsLong[i] = readBit() != 0;
            readBits(16);
            readBits(16);
            modeMapping[i] = readBits(8);
        }
    }

    /**
     * Returns false while the setup entry is unavailable. Once it loads, it is parsed only once
     * for all instances.
     */
    private static final boolean ensureSetupLoaded(ArchiveCache archive) {
        if (!formatLoaded) {
            byte[] data = archive.getEntryBytes((byte) 40, 0, 0);
            if (data == null) {
                return false;
            }
            setupTables(data);
            formatLoaded = true;
        }
        return true;
    }

    /**
     * limit, when given, is a one-element byte budget reduced by each block's output. When it
     * reaches zero, null is returned, but outputBuffer, outputPos and segmentIndex are kept so the
     * next call resumes where this one stopped.
     */
    final SampleData decodePcm(int[] limit) {
        if (limit != null && limit[0] <= 0) {
            return null;
        }
        // A null buffer means a fresh start, either the first call or the call after a completed
        // decode. prevOverlap is sized to the long block, so the setup must already be loaded.
        if (this.outputBuffer == null) {
            this.prevSize = 0;
            this.prevOverlap = new float[longBlockSize];
            this.outputBuffer = new byte[this.blockBytes];
            this.outputPos = 0;
            this.segmentIndex = 0;
        }
        while (this.segmentIndex < this.packets.length) {
            if (limit != null && limit[0] <= 0) {
                return null;
            }
            // The first packet yields null because there is no previous block to overlap with, so
            // it produces no bytes.
            float[] pcm = this.decodeBlock(this.segmentIndex);
            if (pcm != null) {
                int outPos = this.outputPos;
                int available = pcm.length;
                if (available > this.blockBytes - outPos) {
                    available = this.blockBytes - outPos;
                }
                for (int i = 0; i < available; i++) {
                    int sample = (int) (128.0f + pcm[i] * 128.0f);
                    // Clamps to 0..255 before the shift to signed. For example, pcm 0.5 gives 192
                    // and stores 64; pcm 1.5 gives 320, clamps to -1, and -129 casts to byte 127;
                    // pcm -2 gives -128 and clamps to 0, storing -128.
                    if ((sample & 0xffffff00) != 0) {
                        sample = ~sample >> 31;
                    }
                    this.outputBuffer[outPos++] = (byte) (sample - 128);
                }
                if (limit != null) {
                    limit[0] -= outPos - this.outputPos;
                }
                this.outputPos = outPos;
            }
            this.segmentIndex++;
        }
        // Hands the buffer to SampleData and drops the instance's references, so a later call
        // decodes again from packet 0.
        this.prevOverlap = null;
        byte[] result = this.outputBuffer;
        this.outputBuffer = null;
        return new SampleData(this.frameCount, result, this.sampleRate, this.channelCount, this.reversed);
    }

    /**
     * Decodes one packet into workBuffer, applies the inverse transform and window, then returns
     * the overlap-added samples between the previous block's centre and this block's centre. It
     * returns null when no previous block exists.
     */
    private final float[] decodeBlock(int index) {
        byte[] pkt = this.packets[index];
        setBitstream(pkt, 0);
        // The first bit of each packet is skipped; the mode number follows, just wide enough to
        // index modeMapping.
        readBit();
        int modeField = readBits(BitReader.bitLength(modeMapping.length - 1, 256));
        boolean isLong = modeIsLong[modeField];
        int blockNum = isLong ? longBlockSize : shortBlockSize;
        int windowType = 0;
        int prevWindowFlag = 0;
        if (isLong) {
            windowType = readBit() != 0 ? 1 : 0;
            prevWindowFlag = readBit() != 0 ? 1 : 0;
        }
        int halfBlock = blockNum >> 1;
        int leftStart;
        int leftEnd;
        int leftLen;
        // A long block following a window flag of 0 uses a short-length slope centred on its
        // quarter point. With 2048 and 256, this gives leftStart 448, leftEnd 576 and leftLen 128;
        // otherwise the slope spans the whole first half.
        if (isLong && windowType == 0) {
            leftStart = (blockNum >> 2) - (shortBlockSize >> 2);
            leftEnd = (blockNum >> 2) + (shortBlockSize >> 2);
            leftLen = shortBlockSize >> 1;
        } else {
            leftStart = 0;
            leftEnd = halfBlock;
            leftLen = blockNum >> 1;
        }
        int rightStart;
        int rightEnd;
        int rightLen;
        // The right side mirrors that: with 2048 and 256, rightStart is 1472 and rightEnd is 1600,
        // and otherwise it covers the second half.
        if (isLong && prevWindowFlag == 0) {
            rightStart = blockNum - (blockNum >> 2) - (shortBlockSize >> 2);
            rightEnd = blockNum - (blockNum >> 2) + (shortBlockSize >> 2);
            rightLen = shortBlockSize >> 1;
        } else {
            rightStart = halfBlock;
            rightEnd = blockNum;
            rightLen = blockNum >> 1;
        }
        BitstreamMapping mode = modes[modeMapping[modeField]];
        int floorIndex;
        int mapping = mode.submaps;
        floorIndex = mode.magnitudes[mapping];
        // The flag is the negation of the selected floor's isEmpty(). It is passed to every
        // residue decode and decides below whether the floor is applied and the transform runs.
        boolean silent = !floors[floorIndex].isEmpty();
        boolean noResidue = silent;
        for (int ch = 0; ch < mode.channelCount; ch++) {
            // Each channel uses the residue decoder chosen by mode.angles, and all of them write
            // into the shared workBuffer over half a block.
            residues[mode.angles[ch]].decodeResidue(workBuffer, blockNum >> 1, noResidue);
        }
        if (!silent) {
            int floorIndex2;
            int mapping2 = mode.submaps;
            floorIndex2 = mode.magnitudes[mapping2];
            floors[floorIndex2].decode(workBuffer, blockNum >> 1);
        }
        if (silent) {
            // On this path only the second half is zeroed and no transform or window is applied.
            for (int i = halfBlock; i < blockNum; i++) {
                workBuffer[i] = 0.0f;
            }
        } else {
            // inverse MDCT of the decoded spectrum, then windowing
            int quarterBlock = blockNum >> 2;
            int eighthBlock = blockNum >> 3;
            float[] output = workBuffer;
            // Halves the spectrum and fills the second half with its negated mirror, giving the
            // symmetric input the butterfly passes expect.
            for (int i = 0; i < halfBlock; i++) {
                output[i] *= 0.5f;
            }
            for (int i = halfBlock; i < blockNum; i++) {
                output[i] = -output[blockNum - i - 1];
            }
            float[] twCos = isLong ? twiddleCosLong : twiddleCosA;
            float[] twSin = isLong ? twiddleSinB : twiddleSinA;
            float[] postTw = isLong ? postTwiddleB : postTwiddleA;
            int[] bitRev = isLong ? bitReverseB : bitReverseA;
            // First butterfly pass: differences of mirrored pairs are rotated by the cosine
            // twiddles and written into the upper end.
            for (int i = 0; i < quarterBlock; i++) {
                float re = output[4 * i] - output[blockNum - 4 * i - 1];
                float im = output[4 * i + 2] - output[blockNum - 4 * i - 3];
                float c = twCos[2 * i];
                float s = twCos[2 * i + 1];
                output[blockNum - 4 * i - 1] = re * c - im * s;
                output[blockNum - 4 * i - 3] = re * s + im * c;
            }
            for (int i = 0; i < eighthBlock; i++) {
                float r1 = output[halfBlock + 3 + 4 * i];
                float i1 = output[halfBlock + 1 + 4 * i];
                float r2 = output[4 * i + 3];
                float i2 = output[4 * i + 1];
                output[halfBlock + 3 + 4 * i] = r1 + r2;
                output[halfBlock + 1 + 4 * i] = i1 + i2;
                float twC = twCos[halfBlock - 4 - 4 * i];
                float twS = twCos[halfBlock - 3 - 4 * i];
                output[4 * i + 3] = (r1 - r2) * twC - (i1 - i2) * twS;
                output[4 * i + 1] = (i1 - i2) * twC + (r1 - r2) * twS;
            }
            int logBlock = BitReader.bitLength(blockNum - 1, 256);
            // Radix-2 stages: stage s splits the block into 2 << s groups and reads twiddles at
            // stride 8 << s, for logBlock - 3 stages in all.
            for (int stage = 0; stage < logBlock - 3; stage++) {
                int quarterStep = blockNum >> stage + 2;
                int stride = 8 << stage;
                for (int group = 0; group < 2 << stage; group++) {
                    int s1 = blockNum - quarterStep * 2 * group;
                    int s2 = blockNum - quarterStep * (2 * group + 1);
                    for (int j = 0; j < blockNum >> stage + 4; j++) {
                        int offset = 4 * j;
                        float r1 = output[s1 - 1 - offset];
                        float i1 = output[s1 - 3 - offset];
                        float r2 = output[s2 - 1 - offset];
                        float i2 = output[s2 - 3 - offset];
                        output[s1 - 1 - offset] = r1 + r2;
                        output[s1 - 3 - offset] = i1 + i2;
                        float twC = twCos[j * stride];
                        float twS = twCos[j * stride + 1];
                        output[s2 - 1 - offset] = (r1 - r2) * twC - (i1 - i2) * twS;
                        output[s2 - 3 - offset] = (i1 - i2) * twC + (r1 - r2) * twS;
                    }
                }
            }
            // Applies the permutation to odd-indexed slots in groups of eight, swapping only when
            // i < j so that each pair is exchanged once.
            for (int i = 1; i < eighthBlock - 1; i++) {
                int j = bitRev[i];
                if (i < j) {
                    int a = 8 * i;
                    int b = 8 * j;
                    float tmp;
                    tmp = output[a + 1];
                    output[a + 1] = output[b + 1];
                    output[b + 1] = tmp;
                    tmp = output[a + 3];
                    output[a + 3] = output[b + 3];
                    output[b + 3] = tmp;
                    tmp = output[a + 5];
                    output[a + 5] = output[b + 5];
                    output[b + 5] = tmp;
                    tmp = output[a + 7];
                    output[a + 7] = output[b + 7];
                    output[b + 7] = tmp;
                }
            }
            // Compacts the odd slots into the first half, then scatters groups of four from the
            // front into the upper half from the top down.
            for (int i = 0; i < halfBlock; i++) {
                output[i] = output[2 * i + 1];
            }
            for (int i = 0; i < eighthBlock; i++) {
                output[blockNum - 1 - 2 * i] = output[4 * i];
                output[blockNum - 2 - 2 * i] = output[4 * i + 1];
                output[blockNum - quarterBlock - 1 - 2 * i] = output[4 * i + 2];
                output[blockNum - quarterBlock - 2 - 2 * i] = output[4 * i + 3];
            }
            // Combines each mirrored pair in the upper half with the post twiddles and halves the
            // sums.
            for (int i = 0; i < eighthBlock; i++) {
                float twC = postTw[2 * i];
                float twS = postTw[2 * i + 1];
                float r1 = output[halfBlock + 2 * i];
                float i1 = output[halfBlock + 2 * i + 1];
                float r2 = output[blockNum - 2 - 2 * i];
                float i2 = output[blockNum - 1 - 2 * i];
                float tmp = twS * (r1 - r2) + twC * (i1 + i2);
                output[halfBlock + 2 * i] = (r1 + r2 + tmp) * 0.5f;
                output[blockNum - 2 - 2 * i] = (r1 + r2 - tmp) * 0.5f;
                tmp = twS * (i1 + i2) - twC * (r1 - r2);
                output[halfBlock + 2 * i + 1] = (i1 - i2 + tmp) * 0.5f;
                output[blockNum - 1 - 2 * i] = (-i1 + i2 + tmp) * 0.5f;
            }
            // Rotates the pairs by the twSin table into the first half, writing from both ends.
            for (int i = 0; i < quarterBlock; i++) {
                output[i] = output[2 * i + halfBlock] * twSin[2 * i] + output[2 * i + 1 + halfBlock] * twSin[2 * i + 1];
                output[halfBlock - 1 - i] = output[2 * i + halfBlock] * twSin[2 * i + 1] - output[2 * i + 1 + halfBlock] * twSin[2 * i];
            }
            // These four copies rearrange the half-length result into a full block using its sign
            // symmetries. Their order matters, because each pass reads slots that the previous
            // pass filled.
            for (int i = 0; i < quarterBlock; i++) {
                output[blockNum - quarterBlock + i] = -output[i];
            }
            for (int i = 0; i < quarterBlock; i++) {
                output[i] = output[quarterBlock + i];
            }
            for (int i = 0; i < quarterBlock; i++) {
                output[quarterBlock + i] = -output[quarterBlock - i - 1];
            }
            for (int i = 0; i < quarterBlock; i++) {
                output[halfBlock + i] = output[blockNum - i - 1];
            }
            for (int i = leftStart; i < leftEnd; i++) {
                // Window slope sin(π/2·sin²θ), with θ rising from near 0 to near π/2 across
                // leftLen samples; the right slope adds π/2 so it falls instead.
                float x = (float) Math.sin((i - leftStart + 0.5) / leftLen * 0.5 * Math.PI);
                workBuffer[i] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
            for (int i = rightStart; i < rightEnd; i++) {
                float x = (float) Math.sin((i - rightStart + 0.5) / rightLen * 0.5 * Math.PI + 1.5707963267948966);
                workBuffer[i] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
        }
        // overlap-add with the tail of the previous block
        float[] out = null;
        if (this.prevSize > 0) {
            // The shift binds after the addition, so a 2048 block following a 256 block gives (256
            // + 2048) >> 2 = 576 samples.
            int outLen = this.prevSize + blockNum >> 2;
            out = new float[outLen];
            // The previous block's tail, starting at its centre, is added only when that block's
            // flag was false.
            if (!this.prevLong) {
                for (int i = 0; i < this.overlapEnd; i++) {
                    int idx = (this.prevSize >> 1) + i;
                    out[i] += this.prevOverlap[idx];
                }
            }
            if (!silent) {
                // This block's first half up to its centre is aligned to the end of out, so with
                // 256 samples its entries land from index 576 - 128 onward.
                for (int i = leftStart; i < blockNum >> 1; i++) {
                    out[out.length - (blockNum >> 1) + i] += workBuffer[i];
                }
            }
        }
        // Swaps the static work buffer with this instance's buffer, so the block just decoded
        // becomes the next overlap source without copying.
        float[] temp = this.prevOverlap;
        this.prevOverlap = workBuffer;
        workBuffer = temp;
        this.prevSize = blockNum;
        // For the long block above with a flag of 0, this is 1600 - 1024 = 576 tail samples;
        // otherwise it is half the block.
        this.overlapEnd = rightEnd - (blockNum >> 1);
        this.prevLong = silent;
        return out;
    }

    private static final void setBitstream(byte[] data, int offset) {
        bitstream = data;
        bytePos = offset;
        bitOffset = 0;
    }

    /**
     * Reads least-significant bit first, taking the rest of the current byte before moving on. For
     * example, at bitOffset 6 a 5-bit read takes 2 bits from this byte at shift 0 and 3 bits from
     * the next at shift 2, leaving bitOffset at 3.
     */
    static final int readBits(int count) {
        int result = 0;
        int shift = 0;
        // The condition uses >=, so a read that ends exactly at a byte boundary advances bytePos
        // and resets bitOffset to 0.
        while (count >= 8 - bitOffset) {
            int avail = 8 - bitOffset;
            result += ((bitstream[bytePos] >> bitOffset) & ((1 << avail) - 1)) << shift;
            bitOffset = 0;
            bytePos++;
            shift += avail;
            count -= avail;
        }
        if (count > 0) {
            result += ((bitstream[bytePos] >> bitOffset) & ((1 << count) - 1)) << shift;
            bitOffset += count;
        }
        return result;
    }

    static final int readBit() {
        int bit = bitstream[bytePos] >> bitOffset & 1;
        bitOffset++;
        // Bit 8 of the incremented offset carries into bytePos, and the mask wraps the offset back
        // to 0..7.
        bytePos += bitOffset >> 3;
        bitOffset &= 7;
        return bit;
    }

    /**
     * Bits 0 to 20 hold the mantissa, bits 21 to 30 the exponent and bit 31 the sign; the value is
     * ±mantissa·2^(exponent−788). With exponent 788 and mantissa 3 the result is 3.0.
     */
    static final float unpackFloat(int packed) {
        int mantissa = packed & 0x1fffff;
        int sign = packed & 0x80000000;
        int exponent = (packed & 0x7fe00000) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }
        return (float) ((double) mantissa * Math.pow(2.0, exponent - 788));
    }

    /**
     * Returns null either while the shared setup is missing, after first querying the availability
     * of the requested entry, or when the entry's bytes are absent; callers are expected to retry.
     */
    static final VorbisDecoder load(ArchiveCache master, int group, int idx) {
        if (!ensureSetupLoaded(master)) {
            master.isEntryAvailable(idx, (byte) -33, group);
            return null;
        }
        byte[] data = master.getEntryBytes((byte) 111, idx, group);
        if (data == null) {
            return null;
        }
        return new VorbisDecoder(data);
    }

    private VorbisDecoder(byte[] buf) {
        this.parseHeader(buf);
    }
}
