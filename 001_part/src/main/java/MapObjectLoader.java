/**
 * Spawns NPC controllers from per-region packed records into ActorTable.npcs, and holds a few
 * static labels and counters that releaseStatics sets back to null. spawnObjects walks
 * NpcDefinition.regionNpcData from a start index. It keeps one slot per region id in
 * LoadedRegions.regionIds, and for each two-field record it builds a controller when the target
 * slot is empty and the footprint fits the 104-tile local area. toUnsignedByte is a small masking
 * helper that also counts its calls in hits.
 */
final class MapObjectLoader {
	static FrameSet[] textureTable;
	static String scrollLabel;
	static String yellowLabel;
	static int runCounter;
	static int spawnCount;
	static int initFlag;
	static int hits;
	static int lastIndex;

	public static void releaseStatics(int mode) {
		try {
			scrollLabel = null;
			textureTable = null;
			if (mode != 29837) {
				fillFlag = -56;
			}
			yellowLabel = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "dd.A(" + mode + ')');
		}
	}

	static final void spawnObjects(int startIndex) {
		boolean debugFlag = client.debugFlag;

		try {
			spawnCount++;
			// Only regions whose data entry is non-null are read; ChainNode.scratchBuffer holds
			// the matching region id at the same index.
			int spawnIndex = NpcDefinition.regionNpcData.length;

			// with debugFlag set, each loop runs its body once before the first bounds check
			int idx = startIndex;
			boolean firstPass = debugFlag;
			while (firstPass || idx < spawnIndex) {

				if (NpcDefinition.regionNpcData[idx] != null) {

					int slotIndex = -1;

					// Linear search of the first Cache.regionSlotCount region ids for this
					// region's id; the slot found becomes the low part of every key built below.
					int offset = 0;
					boolean firstSearch = debugFlag;
					while (firstSearch || offset < Cache.regionSlotCount) {
						if (ChainNode.scratchBuffer[idx] == LoadedRegions.regionIds[offset]) {
							slotIndex = offset;
							if (!debugFlag) {
								break;
							}
						}
						offset++;
						firstSearch = false;
					}
					// An unseen region id is appended at the end and given the next slot number,
					// so slots stay dense from 0.
					if (slotIndex == -1) {
						LoadedRegions.regionIds[Cache.regionSlotCount] = ChainNode.scratchBuffer[idx];
						slotIndex = Cache.regionSlotCount++;
					}

					PacketBuffer buffer = new PacketBuffer(NpcDefinition.regionNpcData[idx]);

					int packetIndex = 0;
					boolean firstRead = debugFlag;
					// At most 511 records are read per region, which keeps packetIndex small
					// enough for the key layout below.
					while ((firstRead || buffer.position < NpcDefinition.regionNpcData[idx].length) && packetIndex < 511) {
						firstRead = false;
						int npcId = buffer.readUShortAlt(startIndex ^ 0xffffff83);
						// Shift counts use only their low 5 bits in Java, so this is npcId >> 14
						// for the plane, then bits 7 to 12 for x and bits 0 to 5 for y within the
						// 64-tile region.
						int plane = npcId >> 1721721230;
						int xOffset = npcId >> -1711631705 & 63;
						int yOffset = npcId & 63;

						// The region id keeps its x in the bits above 8 and its y in the low byte;
						// times 64 gives the region's first tile, and subtracting the view base
						// makes it local. For example, region x 50 with baseX 3136 gives 3200 -
						// 3136 = 64, and xOffset 10 gives worldX 74.
						int baseX = (ChainNode.scratchBuffer[idx] >> 791709864) * 64 - WorldView.baseX;
						int baseY = (ChainNode.scratchBuffer[idx] & 255) * 64 - WorldView.baseY;
						NpcDefinition def = ObjectCache2.loadDefinition((byte) -84, buffer.readUShortAlt(startIndex ^ 0xffffffbc));

						int worldX = baseX + xOffset;
						int worldY = baseY + yOffset;
						// The shift is effectively 6, so key = packetIndex << 6 | slotIndex;
						// record 3 in slot 2 gives 194. packetIndex advances even for skipped
						// records, so a record's key depends only on its position in the data.
						int key = packetIndex++ << 1994420806 | slotIndex;

						// ~v < -1 holds only when v > 0, so this requires bit 0 of the
						// definition's flags to be set.
						if (ActorTable.npcs[key] == null && ~(def.flags & 1) < -1) {
							// The whole size-by-size footprint must lie in tiles 0 to 103 on the
							// current plane; otherwise the record is dropped.
							if (plane == WorldState.plane && worldX >= 0 && worldX + def.size < 104 && worldY >= 0 && worldY + def.size < 104 ) {
								ActorTable.npcs[key] = new NpcController();
								NpcController npc = ActorTable.npcs[key];
								// The new key is appended to ArchiveCache.entryCounts, and
								// MenuActionHandler.frameCounter serves as its fill count.
								ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = key;
								((MovingEntity) npc).npcIndexCache = FileStore.mode;
								npc.setTarget(def,7324);
								((MovingEntity) npc).setDefaultStance(npc.targetNpc.size, (byte)98);
								((MovingEntity) npc).turnDirection = ((MovingEntity) npc).pendingAnim = DirectionTable.angles[npc.targetNpc.directionIndex];
								((MovingEntity) npc).turnSpeed = npc.targetNpc.turnSpeed;
								((MovingEntity) npc).facingIndex = npc.targetNpc.facingIndex;
								// A zero turn speed forces pendingAnim to 0 instead of the
								// direction angle set above.
								if (((MovingEntity) npc).turnSpeed == 0) {
									((MovingEntity) npc).pendingAnim = 0;
								}
								((MovingEntity) npc).pushPathPoint(worldX, (byte)-116, ((MovingEntity) npc).getOffset((byte)-60), true, worldY);
							}
						}
					}
				}

				idx++;
				firstPass = false;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dd.C(" + startIndex + ')'));

		}

	}

	final static int toUnsignedByte(byte salt, int value) {

		try {
			if (salt != 72) {
				toUnsignedByte((byte) 114, -21);
			}
			hits++;
			// Keeps only the low 8 bits, so -1 gives 255 and 300 gives 44.
			return value & 0xff;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dd.B(" + salt + ',' + value + ')'));

		}
	}

	static int fillFlag;

	static {
		yellowLabel = "yellow:";
		fillFlag = 0;
		lastIndex = -1;
		scrollLabel = "scroll:";
		initFlag = 0;
		textureTable = new FrameSet[14];
	}
}
