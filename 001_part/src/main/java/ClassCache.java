/*
 * Provides static client routines that apply spot-animation updates to an entity, build the login
 * packet, answer queued reflection requests and turn a throwable into a one-line trace.
 * sendLoginPacket writes an RSA block and a padded XTEA block into ViewportManager.sceneCache,
 * then, for modes below 9, calls writeReflectedMembers. writeReflectedMembers drains
 * SpriteFilter.sharedCache one entry at a time and stops at the first entry whose lookups are
 * still pending. Every method except formatStackTrace rethrows a RuntimeException through
 * PacketBuffer.wrapException with a string naming its arguments, and each method bumps its own
 * static counter.
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

/**
 * Holds only static state; the counters are incremented by the methods below, and cachedClass,
 * ClassCache and bitFlags are set to null by clearCaches.
 */
final class ClassCache
{
	static ArchiveCache ClassCache;
	static ArchiveCache cachedClass;
	static int cacheCount;
	static boolean[] bitFlags;
	static int throwCount;
	static int callCount;
	static int slotUpdateCount;
	static int idleCount = 0;
	static int bumpCount;

	// Source of the session key words sent in the login block
	private static final SecureRandom KEY_RANDOM = new SecureRandom();

	/**
	 * Acts only when check is 6: it counts the call and evicts value from NpcTable.current; any
	 * other check returns without touching state.
	 */
	static final void bumpCounter(int value, byte check)
	{
		try
		{
			if (check != 6)
			{
				return;
			}

			++bumpCount;
			NpcTable.current.evict(value, (byte) 106);
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "lg.B(" + value + ',' + check + ')');
		}
	}

	/**
	 * Applies spot-animation changes to one entity; masks, ids and delays are parallel arrays
	 * indexed together, so they need at least ids.length elements each.
	 */
	static final void updateSlots(NpcController entity, boolean valid, int[] masks, int[] ids, int[] delays)
	{
		boolean flag = client.debugFlag;
		try
		{
			if (!valid)
			{
				updateSlots(null, false, null, null, null);
			}

			// Each index gives one animation id, a slot mask and a start delay; mask bits are read
			// from the lowest up, so mask 5 (binary 101) touches slots 0 and 2, and the slot loop
			// ends early once no set bits remain or the entity runs out of slots.
			for (int index = 0; index < ids.length; ++index)
			{
				int id = ids[index];
				int mask = masks[index];
				int delay = delays[index];

				// Each set bit of the mask selects the slot to update
				for (int slot = 0; mask != 0 && slot < ((MovingEntity) entity).spotAnimations.length; ++slot)
				{
					slotUpdate:
					if ((mask & 1) != 0)
					{
						// An id of -1 just empties the slot and, unless client.debugFlag is set,
						// moves on to the next bit without loading any animation.
						if (id == -1)
						{
							((MovingEntity) entity).spotAnimations[slot] = null;
							if (!flag)
							{
								break slotUpdate;
							}
						}

						Animation animation = TerrainRenderer2.loadModel((byte) 89, id);
						SpotAnimation hit = ((MovingEntity) entity).spotAnimations[slot];
						int mode = animation.replayMode;

						// An occupied slot with a different id is replaced only when the new
						// animation's priority is at least the old one's; with the same id,
						// replayMode 0 drops and recreates the entry, mode 1 restarts it in place,
						// mode 2 only clears loopCount, and any other mode leaves it untouched.
						if (hit != null)
						{
							if (id != hit.id)
							{
								if (animation.priority >= TerrainRenderer2.loadModel((byte) 89, hit.id).priority)
								{
									((MovingEntity) entity).spotAnimations[slot] = null;
									hit = null;
								}
							}
							else if (mode == 0)
							{
								((MovingEntity) entity).spotAnimations[slot] = null;
								hit = null;
							}
							else if (mode == 1 || mode == 2)
							{
								if (mode == 2)
								{
									hit.loopCount = 0;
								}

								if (mode == 1 || flag)
								{
									hit.frame = 1;
									hit.delay = delay;
									hit.frameCycle = 0;
									hit.tick = 0;
									hit.loopCount = 0;
									SceneBuilder.addSpriteMarker(animation, (byte) -79, 0, ((MovingEntity) entity).worldX, false, ((MovingEntity) entity).worldY);
								}
							}
						}

						// Reached for an empty slot or one cleared above; the new entry starts at
						// frame 1 with the given delay, and a sprite marker is placed at the
						// entity's world position.
						if (hit == null)
						{
							hit = ((MovingEntity) entity).spotAnimations[slot] = new SpotAnimation();
							hit.id = id;
							hit.loopCount = 0;
							hit.frame = 1;
							hit.frameCycle = 0;
							hit.delay = delay;
							hit.tick = 0;
							SceneBuilder.addSpriteMarker(animation, (byte) -66, 0, ((MovingEntity) entity).worldX, false, ((MovingEntity) entity).worldY);
						}
					}

					mask >>>= 1;
				}
			}

			++slotUpdateCount;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "lg.F(" + (entity != null ? "{...}" : "null") + ',' + valid + ',' + (masks != null ? "{...}" : "null") + ',' + (ids != null ? "{...}" : "null") + ',' + (delays != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Builds the login packet in ViewportManager.sceneCache: an RSA-encrypted block carrying the
	 * options, rsaLong, rsaText, settings and four random key words, followed by xteaText sealed
	 * with those same four keys.
	 */
	static final void sendLoginPacket(boolean secondOption, int secondShort, int firstByte, int secondByte, String xteaText, boolean firstOption, String rsaText, int mode, long rsaLong, int firstShort, boolean thirdOption)
	{
		try
		{
			++callCount;
			int[] keys = new int[4];

			// Each key word is a truncated random double scaled by 9.9999999E7, so it lies in 0 to
			// 99999998; the words are interleaved with the other fields of the RSA block.
			for (int key = 0; key < 4; ++key)
			{
				keys[key] = (int) (9.9999999E7D * KEY_RANDOM.nextDouble());
			}

			PacketBuffer rsaBlock = new PacketBuffer(128);
			rsaBlock.writeByte(10, (byte) 105);
			// Packs the three flags into bits: first is 1, second is 2, third is 4, so first and
			// third set give 5.
			int options = (thirdOption ? 4 : 0) | (!secondOption ? 0 : 2) | (firstOption ? 1 : 0);
			rsaBlock.writeShort(options, 4334);
			rsaBlock.writeLong(rsaLong, (byte) -117);
			rsaBlock.writeInt((byte) -38, keys[0]);
			rsaBlock.writeString(rsaText, (byte) 118);
			rsaBlock.writeInt((byte) -38, keys[1]);
			rsaBlock.writeShort(AudioOutput.settings, 4334);
			rsaBlock.writeByte(firstByte, (byte) 4);
			rsaBlock.writeByte(secondByte, (byte) 107);
			rsaBlock.writeInt((byte) -38, keys[2]);
			rsaBlock.writeShort(firstShort, 4334);
			rsaBlock.writeShort(secondShort, 4334);
			rsaBlock.writeInt((byte) -38, keys[3]);
			rsaBlock.encryptRsa(ObjectDefData.bigKey, (byte) 125, UiRenderer.modulus);
			PacketBuffer xteaBlock = new PacketBuffer(350);
			xteaBlock.writeString(xteaText, (byte) 114);
			int blockSize = 8;
			// Pads the XTEA block with random bytes up to a multiple of 8 by the length
			// TextUtil.encodedLength reports; a length of 13 gives 13 % 8 = 5 and 8 - 5 = 3 bytes,
			// while a length of 16 gets a full extra 8 bytes.
			int padding = -(TextUtil.encodedLength(xteaText, -4850) % 8) + blockSize;

			for (int count = 0; count < padding; ++count)
			{
				xteaBlock.writeByte((int) (255.0D * Math.random()), (byte) -23);
			}

			xteaBlock.decryptXtea(keys, (byte) 104);
			ViewportManager.sceneCache.position = 0;
			ViewportManager.sceneCache.writeByte(22, (byte) 115);
			// The length short covers both blocks plus the 2 bytes of the 543 short written next,
			// so it must be computed after both blocks are complete.
			ViewportManager.sceneCache.writeShort(xteaBlock.position + rsaBlock.position + 2, 4334);
			ViewportManager.sceneCache.writeShort(543, 4334);
			ViewportManager.sceneCache.writeBytes(rsaBlock.data, rsaBlock.position, 21015, 0);
			ViewportManager.sceneCache.writeBytes(xteaBlock.data, xteaBlock.position, 21015, 0);
			ModelCache2.tick = 1;
			Canvas3.stage = 0;
			ObjectCache2.sentinel = -3;
			DrawCounter.count = 0;

			// For modes below 9 the pending reflection replies are flushed straight after the
			// login data.
			if (mode < 9)
			{
				writeReflectedMembers(null, -63, 124);
			}

		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "lg.A(" + secondOption + ',' + secondShort + ',' + firstByte + ',' + secondByte + ',' + (xteaText != null ? "{...}" : "null") + ',' + firstOption + ',' + (rsaText != null ? "{...}" : "null") + ',' + mode + ',' + rsaLong + ',' + firstShort + ',' + thirdOption + ')');
		}
	}

	/**
	 * Answers queued reflection requests: each entry in SpriteFilter.sharedCache lists field or
	 * method lookups with an operation each, and the results are written to buffer as one framed
	 * reply per entry, after which the entry is unlinked.
	 */
	static final void writeReflectedMembers(BitStream buffer, int status, int member)
	{
		boolean flag = client.debugFlag;
		try
		{
			if (status != 0)
			{
				cachedClass = null;
			}

			++cacheCount;

			while (true)
			{
				ObjectCache entry = (ObjectCache) SpriteFilter.sharedCache.peekFirst(status ^ 3);
				if (entry == null)
				{
					return;
				}

				boolean pending = false;

				// A lookup in status 2 turns into error code -5 (field) or -6 (method); a lookup
				// still in status 0 means the entry is not ready.
				for (int index = 0; index < entry.count; ++index)
				{
					if (entry.fieldRefs[index] != null)
					{
						if (entry.fieldRefs[index].status == 2)
						{
							entry.statuses[index] = -5;
						}

						if (entry.fieldRefs[index].status == 0)
						{
							pending = true;
						}
					}

					if (entry.methodRefs[index] != null)
					{
						if (entry.methodRefs[index].status == 2)
						{
							entry.statuses[index] = -6;
						}

						if (entry.methodRefs[index].status == 0)
						{
							pending = true;
						}
					}
				}

				// Returning leaves the unready entry at the head of the queue, so a later call
				// retries it before any entry behind it.
				if (pending)
				{
					return;
				}

				// Frame layout is the member opcode, a zero placeholder byte, then requestId and
				// one result per index; after the loop a checksum is written from start and the
				// byte count since start is stored through writeByteAt.
				buffer.writeByte(member, -136478397);
				((PacketBuffer) buffer).writeByte(0, (byte) -43);
				int start = ((PacketBuffer) buffer).position;
				((PacketBuffer) buffer).writeInt((byte) -38, entry.requestId);

				for (int index = 0; index < entry.count; ++index)
				{
					// A nonzero status, preset or from the scan above, is sent alone as that
					// index's result and the operation is skipped.
					if (entry.statuses[index] != 0)
					{
						((PacketBuffer) buffer).writeByte(entry.statuses[index], (byte) 114);
						if (!flag)
						{
							continue;
						}
					}

					// Any failure in one operation becomes a single negative code from -10 to -21
					// and the remaining indexes still run; the IOException subclasses have to be
					// caught before IOException, and Exception before Throwable, for their own
					// codes to be reachable.
					try
					{
						// 0: read field, 1: write field, 2: field modifiers, 3: invoke method, 4: method modifiers
						int operation = entry.operations[index];

						if (operation == 0)
						{
							int value = ((Field) entry.fieldRefs[index].result).getInt(null);
							((PacketBuffer) buffer).writeByte(0, (byte) 114);
							((PacketBuffer) buffer).writeInt((byte) -38, value);
						}

						if (operation == 1)
						{
							((Field) entry.fieldRefs[index].result).setInt(null, entry.intValues[index]);
							((PacketBuffer) buffer).writeByte(0, (byte) 116);
						}

						if (operation == 2)
						{
							int modifiers = ((Field) entry.fieldRefs[index].result).getModifiers();
							((PacketBuffer) buffer).writeByte(0, (byte) 108);
							((PacketBuffer) buffer).writeInt((byte) -38, modifiers);
						}

						// Each argument is deserialized from its own byte array, and the method is
						// invoked with a null target, so only static methods can succeed.
						if (operation == 3)
						{
							Method method = (Method) entry.methodRefs[index].result;
							byte[][] serialized = entry.arguments[index];
							Object[] args = new Object[serialized.length];

							for (int arg = 0; serialized.length > arg; ++arg)
							{
								ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(serialized[arg]));
								args[arg] = input.readObject();
							}

							Object result = method.invoke(null, args);
							// Encodes the return value as a tag: 0 for null, 1 plus a long for any
							// Number, 2 plus the text for a String, and 4 alone for any other
							// type.
							if (result != null)
							{
								if (!(result instanceof Number))
								{
									if (!(result instanceof String))
									{
										((PacketBuffer) buffer).writeByte(4, (byte) 114);
										if (!flag)
										{
											continue;
										}
									}

									((PacketBuffer) buffer).writeByte(2, (byte) -73);
									((PacketBuffer) buffer).writeString((String) result, (byte) 109);
									if (!flag)
									{
										continue;
									}
								}

								((PacketBuffer) buffer).writeByte(1, (byte) -31);
								((PacketBuffer) buffer).writeLong(((Number) result).longValue(), (byte) 86);
								if (!flag)
								{
									continue;
								}
							}

							((PacketBuffer) buffer).writeByte(0, (byte) 119);
							if (!flag)
							{
								continue;
							}
						}

						if (operation == 4)
						{
							Method method = (Method) entry.methodRefs[index].result;
							int modifiers = method.getModifiers();
							((PacketBuffer) buffer).writeByte(0, (byte) -45);
							((PacketBuffer) buffer).writeInt((byte) -38, modifiers);
						}
					}
					catch (ClassNotFoundException ex)
					{
						((PacketBuffer) buffer).writeByte(-10, (byte) -26);
					}
					catch (InvalidClassException ex)
					{
						((PacketBuffer) buffer).writeByte(-11, (byte) 116);
					}
					catch (StreamCorruptedException ex)
					{
						((PacketBuffer) buffer).writeByte(-12, (byte) 121);
					}
					catch (OptionalDataException ex)
					{
						((PacketBuffer) buffer).writeByte(-13, (byte) -14);
					}
					catch (IllegalAccessException ex)
					{
						((PacketBuffer) buffer).writeByte(-14, (byte) 119);
					}
					catch (IllegalArgumentException ex)
					{
						((PacketBuffer) buffer).writeByte(-15, (byte) 127);
					}
					catch (InvocationTargetException ex)
					{
						((PacketBuffer) buffer).writeByte(-16, (byte) 121);
					}
					catch (SecurityException ex)
					{
						((PacketBuffer) buffer).writeByte(-17, (byte) 109);
					}
					catch (IOException ex)
					{
						((PacketBuffer) buffer).writeByte(-18, (byte) -79);
					}
					catch (NullPointerException ex)
					{
						((PacketBuffer) buffer).writeByte(-19, (byte) 120);
					}
					catch (Exception ex)
					{
						((PacketBuffer) buffer).writeByte(-20, (byte) -38);
					}
					catch (Throwable ex)
					{
						((PacketBuffer) buffer).writeByte(-21, (byte) -101);
					}
				}

				((PacketBuffer) buffer).writeChecksum(start, (byte) -127);
				((PacketBuffer) buffer).writeByteAt(67, ((PacketBuffer) buffer).position - start);
				((ChainNode) entry).unlink(108);
			}
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "lg.C(" + (buffer != null ? "{...}" : "null") + ',' + status + ',' + member + ')');
		}
	}

	/**
	 * Drops the three static cache references; a check of 24221 returns right after that.
	 */
	public static void clearCaches(int check)
	{
		try
		{
			bitFlags = null;
			cachedClass = null;
			ClassCache = null;
			if (check == 24221)
			{
				return;
			}

			updateSlots(null, false, null, null, null);
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "lg.E(" + check + ')');
		}
	}

	/**
	 * Condenses a stack trace into one line: each frame becomes its method name plus ":line",
	 * frames are separated by spaces, and the result ends with "| " and the exception's own first
	 * line.
	 */
	static final String formatStackTrace(Throwable throwable, int check) throws IOException
	{
		boolean flag = client.debugFlag;
		try
		{
			++throwCount;
			String trace = "";
			// A ClipChecker is unwrapped so that the trace shows its cause, prefixed by its
			// context and " | ".
			if (throwable instanceof ClipChecker)
			{
				ClipChecker wrapper = (ClipChecker) throwable;
				trace = wrapper.context + " | ";
				throwable = wrapper.cause;
				if (flag)
				{
					trace = "";
				}
			}

			StringWriter stringWriter = new StringWriter();
			if (check != 26053)
			{
				bumpCounter(-39, (byte) 77);
			}

			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			printWriter.close();
			String text = stringWriter.toString();
			BufferedReader reader = new BufferedReader(new StringReader(text));
			// The first printed line is the exception text itself; it is kept apart and appended
			// last.
			String firstLine = reader.readLine();

			while (true)
			{
				String line = reader.readLine();
				if (line == null)
				{
					return trace + "| " + firstLine;
				}

				// For "\tat Foo.bar(Foo.java:42)", the text before '(' trimmed to its last space-
				// or tab-separated word gives "Foo.bar", and the part between ':' and ')' adds
				// ":42", giving "Foo.bar:42 ".
				int open = line.indexOf(40);
				int close = line.indexOf(41, open + 1);
				String frame = open == -1 ? line : line.substring(0, open);
				if (open == -1 && flag)
				{
					frame = line.substring(0, open);
				}
				frame = frame.trim();
				frame = frame.substring(1 + frame.lastIndexOf(32));
				frame = frame.substring(1 + frame.lastIndexOf(9));
				trace = trace + frame;
				if (open != -1 && close != -1)
				{
					// The offset plus 5 lands on the colon of ".java:", so the colon is kept in
					// front of the line number; frames without a ".java:" source, such as native
					// ones, get only the name.
					int lineNumberStart = line.indexOf(".java:", open);
					if (lineNumberStart >= 0)
					{
						trace = trace + line.substring(5 + lineNumberStart, close);
					}
				}

				trace = trace + ' ';
				if (flag)
				{
					return trace + "| " + firstLine;
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
	}
}
