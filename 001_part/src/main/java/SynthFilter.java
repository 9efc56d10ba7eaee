/**
 * Decodes and evaluates a filter with up to two channels of cascaded second-order stages. Each
 * stage's radius and frequency are interpolated between a start point and an end point. readFilter
 * fills the stage counts, output levels and parameters from a packet. computeCoefficients then
 * expands one channel's stages for a progress fraction into 16.16 fixed-point values in the static
 * frequencyBuffer, and also sets scale from the gain when it runs for channel 0. The static tables
 * are shared by all instances.
 */
final class SynthFilter {
	private static float gainFactor;
	private int[] outputLevels = new int[2];
	int[] stageCounts = new int[2];
	private static float[][] coefficients = new float[2][8];
	private int[][][] startParams;
	static int[][] frequencyBuffer;
	private int[][][] endParams;
	static int scale;
	private static final float frequencyToRadians(float frequency) {
		return 32.703197F * (float) Math.pow(2.0, frequency) * 3.1415927F / 11025.0F;
	}
	/**
	 * Interpolates the start value [0] toward the end value [1] by progress, then scales by
	 * 1/8192, so 8192 units raise the frequency by one octave.
	 */
	private final float stageFrequency(int channel, int stage, float progress) {
		return frequencyToRadians((startParams[channel][0][stage] + progress * (startParams[channel][1][stage] - startParams[channel][0][stage])) * 0.00012207031F);
	}
	private final float attenuation(int channel, int stage, float progress) {
		return 1.0F - (float) Math.pow(10.0, -((endParams[channel][0][stage] + progress * (endParams[channel][1][stage] - endParams[channel][0][stage])) * 0.0015258789F) / 20.0F);
	}
	final void readFilter(PacketBuffer packet, MonthNames release) {
		// The high nibble is channel 0's stage count and the low nibble is channel 1's. The
		// per-stage arrays hold 4 entries, so each count must be 4 or less.
		int packedCounts = packet.readUByte(-64);
		stageCounts[0] = packedCounts >> 4;
		stageCounts[1] = packedCounts & 0xf;
		if (packedCounts != 0) {
			outputLevels[0] = packet.readUShortAlt(-122);
			outputLevels[1] = packet.readUShortAlt(-81);
			int mask = packet.readUByte(-78);
			for (int channel = 0; ~channel > -3; channel++) {
				for (int stage = 0; stage < stageCounts[channel]; stage++) {
					startParams[channel][0][stage] = packet.readUShortAlt(-69);
					endParams[channel][0][stage] = packet.readUShortAlt(-55);
				}
			}
			for (int channel = 0; channel < 2; channel++) {
				for (int stage = 0; ~stage > ~stageCounts[channel]; stage++) {
					// Bit channel * 4 + stage of mask says whether the stage has its own end
					// values. Without it, the end copies the start and the stage ignores progress.
					if ((mask & 1 << channel * 4 << stage) != 0) {
						startParams[channel][1][stage] = packet.readUShortAlt(-82);
						endParams[channel][1][stage] = packet.readUShortAlt(-44);
					} else {
						startParams[channel][1][stage] = startParams[channel][0][stage];
						endParams[channel][1][stage] = endParams[channel][0][stage];
					}
				}
			}
			if (mask != 0 || outputLevels[1] != outputLevels[0]) {
				release.decode(packet);
			}
		} else {
			outputLevels[0] = outputLevels[1] = 0;
		}
	}
	/**
	 * Each stage is 1 + c1·z^-1 + c2·z^-2 with c1 = -2r·cos(w) and c2 = r². The loop multiplies it
	 * into the running product: it writes the top two terms first, then walks downward so every
	 * step reads the previous stage's lower terms. One stage with r 0.5 and cos 1 gives -65536 and
	 * 16384 and returns 2.
	 */
	final int computeCoefficients(int channel, float fraction) {
		if (channel == 0) {
			gainFactor = (float) Math.pow(0.1, (outputLevels[0] + (-outputLevels[0] + outputLevels[1]) * fraction) * 0.0030517578F / 20.0F);
			scale = (int) (gainFactor * 65536.0F);
		}
		if (stageCounts[channel] == 0) {
			return 0;
		}
		float r0 = attenuation(channel, 0, fraction);
		coefficients[channel][0] = -2.0F * r0 * (float) Math.cos(stageFrequency(channel, 0, fraction));
		coefficients[channel][1] = r0 * r0;
		for (int stage = 1; ~stage > ~stageCounts[channel]; stage++) {
			float r = attenuation(channel, stage, fraction);
			float c1 = -2.0F * r * (float) Math.cos(stageFrequency(channel, stage, fraction));
			float c2 = r * r;
			coefficients[channel][stage * 2 + 1] = coefficients[channel][stage * 2 - 1] * c2;
			coefficients[channel][2 * stage] = coefficients[channel][stage * 2 - 1] * c1 + coefficients[channel][stage * 2 - 2] * c2;
			for (int i = stage * 2 - 1; ~i < -2; i--) {
				coefficients[channel][i] += coefficients[channel][i - 1] * c1 + coefficients[channel][i - 2] * c2;
			}
			coefficients[channel][1] += coefficients[channel][0] * c1 + c2;
			coefficients[channel][0] += c1;
		}
		if (channel == 0) {
			for (int i = 0; ~(stageCounts[0] * 2) < ~i; i++) {
				coefficients[0][i] *= gainFactor;
			}
		}
		for (int i = 0; ~(stageCounts[channel] * 2) < ~i; i++) {
			frequencyBuffer[channel][i] = (int) (coefficients[channel][i] * 65536.0F);
		}
		return stageCounts[channel] * 2;
	}
	public SynthFilter() {
		startParams = new int[2][2][4];
		endParams = new int[2][2][4];
	}
	public static void releaseTables() {
		coefficients = null;
		frequencyBuffer = null;
	}
	static {
		frequencyBuffer = new int[2][8];
	}
}
