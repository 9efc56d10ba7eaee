/**
 * Decodes one Vorbis residue vector. The constructor reads the residue header through
 * VorbisDecoder's bit reader, and decodeResidue fills the output using VorbisDecoder.mappings as
 * codebooks. A classification codebook picks a class for each partition. Up to eight passes then
 * add vectors from that class's per-pass books.
 */
final class ResidueDecoder {

	private int type;

	private int begin;

	private int end;

	private int partitionSize;

	private int partitionCount;

	private int codebook;

	private int[] classBooks;

	final void decodeResidue(float[] out, int count, boolean skipDecode) {

		for (int i = 0; i < count; i++)
			out[i] = 0.0F;

		if (skipDecode)
			return;

		int dim = VorbisDecoder.mappings[codebook].dimensions;
		int limit = Math.min(count, out.length);
		int first = Math.min(begin, limit);
		int last = Math.min(end, limit);
		// begin and end are clamped to count and out.length, and only whole partitions are
		// decoded; for example, 0..100 with partition size 32 gives 3 partitions.
		int partitions = Math.max(0, (last - first) / partitionSize);
		int[] partitionIds = new int[partitions];

		for (int pass = 0; pass < 8; pass++) {
			int partIdx = 0;
			while (partIdx < partitions) {
				if (pass == 0) {
					// Each classbook entry packs dim class numbers in base partitionCount, with
					// the last partition in the lowest digit; with partitionCount 3 and dim 2,
					// value 7 gives classes 2 then 1.
					int value = VorbisDecoder.mappings[codebook].decodeEntry();
					for (int k = -1 + dim; k >= 0; k--) {
						if (k + partIdx < partitions)
							partitionIds[partIdx + k] = value % partitionCount;
						value /= partitionCount;
					}
				}

				for (int k = 0; k < dim; k++) {
					int pid = partitionIds[partIdx];
					int cls = classBooks[pid * 8 + pass];
					if (cls >= 0) {
						int offset = first + partIdx * partitionSize;
						CodebookReader book = VorbisDecoder.mappings[cls];
						// Type 0 spreads each vector across the partition with stride step; for
						// example, size 8 with 2-dimensional vectors puts element m of vector l at
						// offset + l + 4m. Other types lay vectors end to end.
						if (type == 0) {
							// interleaved vectors
							int step = partitionSize / book.dimensions;
							for (int l = 0; l < step; l++) {
								float[] vec = book.nextVector();
								for (int m = 0; m < book.dimensions; m++)
									out[l + offset + m * step] += vec[m];
							}
						} else {
							int step = 0;
							while (step < partitionSize) {
								float[] vec = book.nextVector();
								for (int l = 0; l < book.dimensions && step < partitionSize; l++) {
									out[offset + step] += vec[l];
									step++;
								}
							}
						}
					}
					partIdx++;
					if (partIdx >= partitions)
						break;
				}
			}
		}
	}

	ResidueDecoder() {
		type = VorbisDecoder.readBits(16);
		begin = VorbisDecoder.readBits(24);
		end = VorbisDecoder.readBits(24);
		partitionSize = 1 + VorbisDecoder.readBits(24);
		partitionCount = 1 + VorbisDecoder.readBits(6);
		codebook = VorbisDecoder.readBits(8);
		int[] classes = new int[partitionCount];
		for (int p = 0; p < partitionCount; p++) {
			int high = 0;
			int low = VorbisDecoder.readBits(3);
			boolean flag = VorbisDecoder.readBit() != 0;
			if (flag)
				high = VorbisDecoder.readBits(5);
			classes[p] = high << 3 | low;
		}
		classBooks = new int[partitionCount * 8];
		for (int p = 0; p < partitionCount * 8; p++)
			classBooks[p] = (classes[p >> 3] & 1 << (p & 7)) == 0 ? -1 : VorbisDecoder.readBits(8);
	}
}
