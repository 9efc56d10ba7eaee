/**
 * Performs per-tick sound and music upkeep, and counts entries of keyed containers, all through
 * shared static tables. tickSprites ages queued sound slots held in six parallel arrays, starts
 * each sound when its timer runs out, and removes finished slots. It then starts a changed music
 * track, or writes a stopped track to the outgoing buffer. countEmptySlots and sumItemCounts look
 * up a container in SoundManager.soundPool by key and combine its ids with loaded definitions.
 * queueEffect passes a position on an allowed plane to ModelCache, and setScene installs two
 * archive caches.
 */
final class TileProcessor
{

	public TileProcessor()
	{
	}

	static final void tickSprites(byte byte0)
	{
		boolean debug = client.debugFlag;
		try
		{
			updateCount++;

			// Slot i is live while i < zeroCount; its data sits at index i of six arrays, which
			// must move together to stay aligned.
			for (int i = 0; i < SoundQueue.zeroCount; i++)
			{

				// Each tick lowers the timer. A slot that has played is set to -100, so the next
				// tick takes it to -101, and anything below -10 is removed.
				SoundTimers.slotCounters[i]--;

				if (SoundTimers.slotCounters[i] < -10)
				{

					SoundQueue.zeroCount--;

					// Removal shifts later slots down one place, and i-- revisits the slot that
					// moved into i.
					for (int j = i; j < SoundQueue.zeroCount; j++)
					{
						SoundIds.tempIndices[j] = SoundIds.tempIndices[j + 1];
						SoundCache.cachedSlots[j] = SoundCache.cachedSlots[j + 1];
						SoundLoops.tempBuffer[j] = SoundLoops.tempBuffer[j + 1];
						SoundTimers.slotCounters[j] = SoundTimers.slotCounters[j + 1];
						SoundPositions.values[j] = SoundPositions.values[j + 1];
						PlayerState.strength[j] = PlayerState.strength[j + 1];
					}

					i--;
					if (!debug)
						continue;
				}

				SlotEntry entry = SoundCache.cachedSlots[i];
				// The entry is created on first use, and its duration is added to the timer once.
				// If creation yields null, the slot is retried on a later tick.
				if (entry == null)
				{
					entry = SlotEntry.create(SoundArchives.pendingMenu, SoundIds.tempIndices[i], 0);

					if (entry == null && !debug)
						continue;

					SoundTimers.slotCounters[i] += entry.getDuration();

					SoundCache.cachedSlots[i] = entry;
				}

				if (SoundTimers.slotCounters[i] < 0)
				{
					int x;

					// A non-zero packed position scales the volume by the distance to the local player
					if (SoundPositions.values[i] != 0)
					{

						// Under the five-bit mask these shifts are 16 and 8. The low byte times
						// 128 is the range, and bits 16 to 23 and 8 to 15 are tile coordinates,
						// centred by times 128 plus 64, that are compared with the player's worldY
						// and worldX.
						int dx = 128 * (SoundPositions.values[i] & 0xff);

						int dy = (SoundPositions.values[i] >> -1357300400 & 0xff) * 128 - -64 + -((MovingEntity) AppHost.localPlayer).worldY;

						int dz = SoundPositions.values[i] >> -1328878456 & 0xff;

						if ( ~dy > -1)
							dy = -dy;

						int dw = (64 + 128 * dz - ((MovingEntity) AppHost.localPlayer).worldX);

						if (dw < 0)
							dw = -dw;

						// tmp is the summed axis distance less 128. When it exceeds the range, the
						// slot is marked done without playing.
						int tmp = -128 + (dw + dy);

						if (dx < tmp)
						{
							SoundTimers.slotCounters[i] = -100;

							if (!debug)
								continue;
						}

						if (tmp < 0)
							tmp = 0;

						// Example: range byte 5 gives dx 640; axis distances 200 and 100 give tmp
						// 172, so the level is strength * scale * 468 / 640, shifted down by 8.
						x = PlayerState.strength[i] * BitOps.scale * (dx + -tmp) / dx >> 1199537640;

						if (debug)
						{
							x = UiLoader.defaultAlpha * PlayerState.strength[i] >> 1873005416;
						}
					}
					else
					{
						// A sound with no position uses the default level scaled by its strength.
						x = UiLoader.defaultAlpha * PlayerState.strength[i] >> 1873005416;
					}

					// A level of 0 or less plays nothing, but the slot is still marked done below.
					if (x > 0)
					{
						VoiceFactory voice;

						voice = VoiceFactory.create(entry.getSound().resolve(AudioState.sharedCache), 100, x);

						voice.setDelay(SoundLoops.tempBuffer[i] - 1);
						AudioMixer.helper.add(voice);
					}

					SoundTimers.slotCounters[i] = -100;
				}
			}

			// Handle a pending music change
			musicUpdate:
			{
				// A flagged change waits until nothing is playing. The current track then starts
				// if the volume is non-zero, and the flag clears.
				if (AudioState.musicChanged && !MusicStatus.isPlaying(-1))
				{
					if (Settings.musicVolume != 0 && MusicState.currentTrack != -1)
					{
						MusicPlayer.play(0, Settings.musicVolume, 12, MusicArchives.songs, false,
								MusicState.currentTrack);
					}
					AudioState.musicChanged = false;
					if (!debug)
						break musicUpdate;
				}

				// Otherwise a set track that is not playing is written as byte 61 plus the track
				// id. The track is then cleared, so it is written only once.
				if (Settings.musicVolume != 0 && MusicState.currentTrack != -1 && !MusicStatus.isPlaying(-1))
				{
					PacketStats.sentCount++;
					ViewportManager.sceneCache.writeByte(61, -136478397);
					((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, MusicState.currentTrack);
					MusicState.currentTrack = -1;
				}
			}

			if (byte0 >= -41)
			{
				stateCode = -3;
				return;
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "ci.E(" + byte0 + ')');
		}
	}

	int pendingZ;
	int pendingX;
	int pendingY;

	static int unusedCounter;

	static int countCallCount;

	static int sumCallCount;

	static int sceneCount;

	/**
	 * A negative key gives 0, and a missing container gives the loaded definition's count.
	 * Otherwise the result is the ids equal to -1 plus count minus ids length. Example: count 28
	 * with 5 ids, two of them -1, gives 2 + 23 = 25.
	 */
	static final int countEmptySlots(byte byte0, int i)
	{
		try
		{
			++countCallCount;

			if (i < 0)
				return 0;

			MathUtil container = (MathUtil) SoundManager.soundPool.findByKey(i, (byte) -0x73);

			if (container == null)
			{
				return ItemLoader.load((byte) 0x69, i).count;
			}

			if (byte0 >= -46)
				tickSprites((byte) -26);

			int j = 0;
			int k = 0;

			while (k < container.ids.length)
			{

				if (container.ids[k] == -1)
					j++;

				k++;
			}

			return j + (ItemLoader.load((byte) 0x5c, i).count - container.ids.length);
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					"ci.B(" + byte0 + ',' + i + ')');
		}
	}

	/**
	 * Adds, for each id from 0 below debugLimit whose definition's node table holds key j, that
	 * node's value. When flag is set, the value is first multiplied by the container's count for
	 * that id. Example: values 3 and 5 with counts 2 and 1 give 11 with flag set and 8 without. A
	 * missing container gives 0.
	 */
	static final int sumItemCounts(int j, boolean flag, byte byte0, int itemId)
	{
		boolean debug = client.debugFlag;
		try
		{
			if (byte0 < 54)
				setScene(null, (byte) -114, null);

			++sumCallCount;

			MathUtil container = (MathUtil) SoundManager.soundPool.findByKey(itemId, (byte) -0x73);

			if (container == null)
			{
				return 0;
			}

			int k = 0;
			int l = 0;

			while (container.ids.length > l)
			{

				// ~debugLimit < ~id is the same test as id < debugLimit.
				if (container.ids[l] >= 0 && ~DebugCounters.debugLimit < ~container.ids[l])
				{

					LocDefinition definition = DefinitionLoader
							.loadDefinition(container.ids[l], 0);

					if (definition.nodeTable != null)
					{

						IntNode node = (IntNode) definition.nodeTable.findByKey(j, (byte) -0x73);

						if (node != null)

							if (flag)
							{
								k += node.value * container.counts[l];
								if (debug)
									k += node.value;
							}
							else

								k += node.value;
					}
				}
				l++;
			}

			return k;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					"ci.D(" + j + ',' + flag + ',' + byte0 + ',' + itemId + ')');
		}
	}

	/**
	 * Only planes within Ui.minLevel to ServerInfo.maxLevel reach ModelCache, after x and z each
	 * pass through HeightMapSmoother.median. tickCount rises on every call.
	 */
	static final void queueEffect(int x, int plane, boolean flag, int y, int z)
	{
		try
		{
			if (!flag)
				countEmptySlots((byte) -46, -119);

			if (Ui.minLevel <= plane && ServerInfo.maxLevel >= plane)
			{

				x = HeightMapSmoother.median(-24914, x, client.MAX_RETRIES,
						Viewport.scale);

				z = HeightMapSmoother.median(-24914, z, client.MAX_RETRIES,
						Viewport.scale);

				ModelCache.fillColumn(y, plane, x, -61, z);
			}

			tickCount++;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "ci.C(" + x
					+ ',' + plane + ',' + flag + ',' + y + ',' + z + ')');
		}
	}

	static int tickCount;
	static int cycleIndex;
	static int updateCount;

	/**
	 * Sets both shared archive caches together: the first argument goes to ArchiveStore and the
	 * second to ResourceLoader.
	 */
	static final void setScene(ArchiveCache cache, byte byte0, ArchiveCache cache1)
	{

		try
		{

			if (byte0 >= -31)
				setScene(null, (byte) 48, null);

			sceneCount++;

			ArchiveStore.archiveCache = cache;
			ResourceLoader.archiveCache = cache1;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "ci.A("
					+ (cache != null ? "{...}" : "null") + ',' + byte0 + ','
					+ (cache1 != null ? "{...}" : "null") + ')');
		}
	}

	static int maxDelay = 50;
	/**
	 * Starts at 0; tickSprites sets it to -3 when byte0 is -41 or more.
	 */
	static int stateCode;

	static
	{
		stateCode = 0;
	}
}
