/*
 * Builds a mask of on/off samples for one row of a sprite filter, setting a sample to 4096 when it
 * falls inside either of two diagonal bands and to 0 otherwise. getMonoPixels shifts each
 * coordinate by per-instance offsets, wraps it, and passes it to isVisibleY and isVisibleX. Those
 * two take their band widths from the EntityCache.keys table, scaled by scaleFactor, scaleY and
 * maxRange. readState loads the offsets and scales from a PacketBuffer by field number, so those
 * values are in place before a row is built. Static helpers look up scene tiles and detach an
 * NPC's entity from the shared entity list.
 */
import java.awt.Frame;

final class LightingRenderer extends SpriteFilter {
	private int scaleY;
	private int offsetX = 0;
	private int maxRange = 4096;
	static String removeMessage = "Please remove ";
	static int[] signTable;
	static int unusedIndex;
	static String glowPrefix;
	static EntityCache cache;
	static Frame frame;
	private int offsetZ = 2048;
	static int calcCount;
	static int sampleCount;
	static int renderCount;
	private int offsetY;
	private int scaleFactor;
	static int stateCount;
	private int offsetTop;
	static int tickCount;
	static int checkCount5;
	static int lastValue;


	public static void release(int i) {
		try {
			cache = null;
			if(i != 64)
				release(87);
			glowPrefix = null;
			frame = null;
			removeMessage = null;
			signTable = null;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.D(" + i + ')');
		}
	}

	/**
	 * Returns null when no GroundTile sits at the given plane and coordinates; indices outside
	 * Scene.tiles throw.
	 */
	static final ObjectDefinitionData getTile(int z, int x, int y) {
		GroundTile sceneTile = Scene.tiles[z][x][y];
		if(sceneTile == null)
			return null;
		return sceneTile.spawnObject;
	}

	/**
	 * Together with the field initializers this leaves offsetX and offsetTop at 0, offsetY and
	 * offsetZ at 2048, scaleY at 8192, scaleFactor at 12288 and maxRange at 4096 until readState
	 * replaces them.
	 */
	public LightingRenderer() {
		super(0, true);
		this.scaleY = 8192;
		this.scaleFactor = 12288;
		this.offsetY = 2048;
		this.offsetTop = 0;
	}

	/**
	 * Walks Config.entities from the head, matching the npc by reference. Only the first match has
	 * its renderable removed from LinkRegistry.helper and is unlinked, after which the method
	 * returns.
	 */
	static final void removeNode(int index, NpcController npc) {
		try {
			tickCount++;
			SceneEntity node = (SceneEntity) Config.entities.removeFirst(3);
			for(/**/; node != null; node = (SceneEntity) Config.entities.takeNext((byte) 7)) {
				if(node.npc == npc) {
					if(node.renderable != null) {
						LinkRegistry.helper.remove(node.renderable);
						node.renderable = null;
					}
					((SceneEntity) node).unlink(96);
					return;
				}
			}
			if(index != 4096)
				release(-63);
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.G(" + index + ',' + (npc != null ? "{...}" : "null") + ')');
		}
	}

	private final boolean isVisibleX(int axisA, byte b, int axisB) {
		try {
			calcCount++;
			if(b != 118)
				lastValue = 120;
			// Java uses only the low five bits of a shift count, so each shift here is by 12,
			// which divides or multiplies by 4096.
			int j = (axisA + axisB) * this.scaleFactor >> -1780382068;
			// The sum selects one table entry, which becomes the band's half-width after dividing
			// by scaleFactor and scaleY.
			j = ((EntityCache.keys[(j * 255 & 0xff983) >> -1696904180] << 79086028) / this.scaleFactor << -547945460) / this.scaleY;
			int i4 = j * this.maxRange >> 1123583436;
			// Since ~x < ~y exactly when x > y, the test holds when axisB - axisA lies strictly
			// between -i4 and i4.
			if(i4 > axisB - axisA && ~(axisB + -axisA) < ~-i4)
				return true;
			return false;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.B(" + axisA + ',' + b + ',' + axisB + ')');
		}
	}

	final int[] getMonoPixels(int b, int angle) {
		try {
			sampleCount++;
			if(b != 0)
				isVisibleX(-93, (byte) 91, 53);
			// Samples are recomputed only while the buffer is flagged dirty; otherwise the array
			// is returned unchanged.
			int[] ai = super.alphaBuffer.getPixels((byte) -62, angle);
			if(super.alphaBuffer.dirty) {
				// The row value comes from sineTable at angle and each column value from
				// ColumnCoords.lookup, both recentred by subtracting 2048.
				int rawCos = RowCoords.sineTable[angle] - 2048;
				for(int idx = 0; idx < TextureBounds.limit; idx++) {
					int rawSin = ColumnCoords.lookup[idx] - 2048;
					// each coordinate is wrapped into the range -2048..2048
					int j1 = offsetTop + rawSin;
					int k1 = rawCos + offsetX;
					// Each check adds or subtracts a single 4096 period, so rawSin 1000 with
					// offsetTop 2048 gives 3048 and wraps to -1048.
					if(j1 < -2048)
						j1 += 4096;
					if(k1 < -2048)
						k1 += 4096;
					if(j1 > 2048)
						j1 += -4096;
					int l1 = offsetZ + rawCos;
					if(l1 < -2048)
						l1 += 4096;
					if(l1 > 2048)
						l1 += -4096;
					if(k1 > 2048)
						k1 += -4096;
					int j2 = offsetY + rawSin;
					if(j2 < -2048)
						j2 += 4096;
					if(j2 > 2048)
						j2 += -4096;
					// The first band is tested on the offsetY column and offsetX row, the second
					// on the offsetTop column and offsetZ row; either band sets the sample.
					if(isVisibleY(IntMath.combine(b, -10436), j2, k1) || isVisibleX(j1, (byte) 118, l1))
						ai[idx] = 4096;
					else
						ai[idx] = 0;
				}

			}
			return ai;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.H(" + b + ',' + angle + ')');
		}
	}

	private final boolean isVisibleY(int i, int axisA, int axisB) {
		try {
			checkCount5++;
			// Mirrors isVisibleX with the roles swapped: here the difference axisB - axisA selects
			// the table entry and the sum is tested.
			int j = this.scaleFactor * (-axisA + axisB) >> 981657836;
			if(i != -10436)
				frame = null;
			j = ((EntityCache.keys[0xff & j * 255 >> 26942636] << 1998918412) / this.scaleFactor << 659227692) / this.scaleY;
			int i1 = j * this.maxRange >> 2001304172;
			// True when axisA + axisB lies strictly between -i1 and i1.
			if(axisA - -axisB < i1 && -i1 < axisB + axisA)
				return true;
			return false;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.F(" + i + ',' + axisA + ',' + axisB + ')');
		}
	}

	final void clearSubFilters(byte b) {
		try {
			if(b != -125)
				isVisibleY(116, 71, 25);
			// Builds the shared sine and cosine tables with 4096 steps.
			TrigTables.initSinCosTables(4096);
			renderCount++;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.N(" + b + ')');
		}
	}

	final void readState(PacketBuffer buf, byte b, int field) {
		try {
			// The field number picks which value the next unsigned short fills: 0 offsetY, 1
			// offsetX, 2 offsetTop, 3 offsetZ, 4 scaleFactor, 5 maxRange, 6 scaleY; any other
			// number reads nothing.
			switch(field) {
				case 0:
					offsetY = buf.readUShortAlt(-78);
					break;
				case 3:
					offsetZ = buf.readUShortAlt(-80);
					break;
				case 4:
					scaleFactor = buf.readUShortAlt(-103);
					break;
				case 5:
					maxRange = buf.readUShortAlt(b ^ 0x2f);
					break;
				case 2:
					offsetTop = buf.readUShortAlt(-115);
					break;
				case 1:
					offsetX = buf.readUShortAlt(b - 66);
					break;
				case 6:
					scaleY = buf.readUShortAlt(-43);
			}
			if(b != -19)
				maxRange = -21;
			stateCount++;
		} catch(RuntimeException and) {
			throw PacketBuffer.wrapException(and, "sl.A(" + (buf != null ? "{...}" : "null") + ',' + b + ',' + field + ')');
		}
	}

	static {
		signTable = new int[]{1, -1, -1, 1};
		unusedIndex = 0;
		glowPrefix = "glow2:";
		cache = new EntityCache(64);
		lastValue = 0;
	}
}
