/**
 * Runs a background worker that performs queued file-store jobs. createRequest and
 * createWriteRequest build SceneController jobs and pass them to enqueue. run takes jobs off the
 * shared queue one at a time, writing tileData for category 2 and reading into tileData for
 * category 3, then clears enabled. getOrCreate reads on the caller's thread, but first scans the
 * queue so that a pending write for the same key and store is returned instead of the file
 * contents. The constructor starts the worker thread through GameHost.platform, and shutdown stops
 * and joins it.
 */
final class AsyncWriter implements Runnable {

	/**
	 * The *Count fields are incremented by methods in this class, and none of those methods reads
	 * them.
	 */
	static int smallCount;

	static int idleCount = 0;

	/**
	 * The worker and all callers share this queue, and every access shown here holds its monitor,
	 * which also carries the wait/notify signalling.
	 */
	private NodeList2 queue;

	static int addCount;

	static int checkCount;

	static int requestCount;

	static int flushCount;

	static Buffer2[] buffers;

	/**
	 * Set by shutdown and checked by run at the top of each loop, so the worker finishes its
	 * current job before it exits.
	 */
	private boolean stopped;

	static int loadCount;

	static int exitCount;

	static int stopCount;

	private Thread thread;

	static int sendCount;

	static int createCount;

	static int colorCount;

	/**
	 * Count of queued jobs: enqueue raises it and the worker lowers it, both while holding the
	 * queue lock.
	 */
	int pending;

	static int state = -1;

	static int limit = 500;

	/**
	 * Check values of 95 or less also set state to -46, and buffers is cleared either way.
	 */
	public static void reset(int check) {
		try {
			if (check <= 95)
				state = -46;
			buffers = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.E(" + check + ')');
		}
	}

	@Override
	public final void run() {
		try {
			while (true) {
				if (stopped) {
					exitCount++;
					return;
				}
				SceneController job;
				// The empty check and wait share the monitor with enqueue, so a notifyAll from
				// enqueue or shutdown cannot fall between them and be lost.
				synchronized (queue) {
					job = (SceneController) queue.pollFirst((byte) -71);
					if (job == null) {
						try {
							queue.wait();
						} catch (InterruptedException _ex) {
						}
						// After a wakeup the loop restarts, so stopped is checked again before the
						// next poll, and an interrupt is treated like a wakeup.
						continue;
					}
					pending--;
				}

				// The file operation runs outside the lock so callers can keep enqueuing during
				// slow I/O, and categories other than 2 and 3 do nothing here.
				try {
					if (job.tileHeight == 2)
						job.tileGrid.write(job.tileData, (int) job.timeStamp, 21101, job.tileData.length);
					else if (job.tileHeight == 3)
						job.tileData = job.tileGrid.readFile(512, (int) job.timeStamp);
				} catch (Exception exception) {
					// A failing job is reported and still cleared below, so one bad job does not
					// stop the worker.
					EntityCache.reportError(null, 1, exception);
				}

				// Cleared for every job taken, whether its operation succeeded or threw.
				job.enabled = false;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.run(" + ')');
		}
	}

	/**
	 * Appends the job, raises pending and wakes the worker, all under the queue lock; both callers
	 * shown pass -5, which skips the colour call.
	 */
	private void enqueue(byte check, SceneController job) {
		try {
			synchronized (queue) {
				queue.addLast((byte) 38, job);
				if (check != -5)
					rgbToHsl(6, 83);
				pending++;
				queue.notifyAll();
			}
			addCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.A(" + check + ','
				+ (job != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Converts a packed colour to HSL by scaling each channel into [0,1) and taking lightness as
	 * the midpoint of the largest and smallest channel. Saturation is (max-min)/(max+min) below
	 * lightness 0.5 and (max-min)/(2-max-min) from 0.5 upward. Hue is a sector offset of 0, 2 or 4
	 * plus a channel difference, divided by 6. When min equals max, hue and saturation stay 0.
	 */
	static final int rgbToHsl(int rgb, int check) {
		try {
			double green = (0xff & rgb >> -1806474616) / 256.0D;
			colorCount++;
			double red = ((0xff763c & rgb) >> 172992176) / 256.0D;
			double max = red;
			if (max < green)
				max = green;
			double min = red;
			double saturation = 0.0D;
			if (min > green)
				min = green;
			double blue = (0xff & rgb) / 256.0D;
			double hue = 0.0D;
			if (blue > max)
				max = blue;
			if (min > blue)
				min = blue;
			if (check != -5641)
				rgbToHsl(14, -58);
			double luminance = (min + max) / 2.0D;
			if (min != max) {
				if (luminance < 0.5D)
					saturation = (max - min) / (min + max);
				if (max == red)
					hue = (green - blue) / (max - min);
				else if (green == max)
					hue = 2.0D + (blue - red) / (max - min);
				else if (max == blue)
					hue = 4.0D + (red - green) / (max - min);
				if (luminance >= 0.5D)
					saturation = (max - min) / (2.0D - max - min);
			}
			hue /= 6.0D;
			int s = (int) (saturation * 256.0D);
			int h = (int) (256.0D * hue);
			int l = (int) (256.0D * luminance);
			// ~s < -256 means s > 255, so saturation and lightness are both clamped to 0..255
			// before packing.
			if (s < 0)
				s = 0;
			else if (~s < -256)
				s = 255;
			if (~l > -1)
				l = 0;
			else if (l > 255)
				l = 255;
			// ~l < -244 means l > 243 and ~l < -218 means l > 217, so brighter colours keep less
			// saturation; for example, l = 230 shifts s right by 3, dividing it by 8.
			if (~l < -244)
				s >>= 4;
			else if (~l < -218)
				s >>= 3;
			else if (l > 192)
				s >>= 2;
			else if (l > 179)
				s >>= 1;
			// packs hue (6 bits), saturation (3 bits) and lightness (7 bits)
			return (l >> 1806711361) + (s >> 7072837 << -67411545) + (h >> -2054832862 << -1552852950);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.G(" + rgb + ',' + check + ')');
		}
	}

	/**
	 * Returns the cached definition for frameId, or else decodes it from Archives.store and caches
	 * it; returns null when the store has no data.
	 */
	static final FrameDefinition loadDefinition(int archive, int frameId) {
		try {
			loadCount++;
			FrameDefinition frames = (FrameDefinition) Cache.entries.get(frameId, 0);
			if (frames != null)
				return frames;
			byte[] data = Archives.store.readData((byte) 68, archive, frameId);
			if (data == null) {
				return null;
			} else {
				frames = new FrameDefinition();
				PacketBuffer stream = new PacketBuffer(data);
				// The last two bytes give the size of the footer's group section, and end = length
				// - 2 - that size - 12. For example, 100 bytes with a stored size of 30 gives end
				// 56, where the entry count and four ushort fields are read.
				stream.position = stream.data.length - 2;
				int pos = stream.readUShortAlt(-103);
				int end = -12 + (-pos + (stream.data.length - 2));
				stream.position = end;
				int len = stream.readInt((byte) 106);
				frames.flagBits = stream.readUShortAlt(-47);
				frames.pitch = stream.readUShortAlt(archive ^ 0xffffffaf);
				frames.scale = stream.readUShortAlt(archive - 64);
				frames.ambient = stream.readUShortAlt(archive - 73);
				int count = stream.readUByte(-72);
				// Each group is a ushort count followed by that many int key/value pairs, inserted
				// into an LruCache sized through SceneStateManager.scrambleBits.
				if (count > 0) {
					frames.groups = new LruCache[count];
					for (int idx = 0; idx < count; idx++) {
						int size = stream.readUShortAlt(-67);
						LruCache linked = new LruCache(SceneStateManager.scrambleBits(size, archive ^ 0x9c1c6628));
						frames.groups[idx] = linked;
						while (size-- > 0) {
							int key = stream.readInt((byte) 101);
							int value = stream.readInt((byte) 97);
							linked.insert(key, new IntNode(value), (byte) 93);
						}
					}
				}
				// Entries are then read from the start up to end: an optional label, then per
				// entry a ushort type followed by a string for type 3, one unsigned byte for types
				// 21, 38, 39 and 100 or more, and an int for any other type.
				stream.position = 0;
				int frameIdx = 0;
				frames.label = stream.readOptionalString((byte) -1);
				frames.typeIds = new int[len];
				frames.valueIds = new int[len];
				frames.names = new String[len];
				while (stream.position < end) {
					int type = stream.readUShortAlt(-37);
					if (type == 3)
						frames.names[frameIdx] = stream.readString((byte) 102).intern();
					else if (~type == -22 || type >= 100 || ~type == -39 || ~type == -40)
						frames.typeIds[frameIdx] = stream.readUByte(archive - 66);
					else
						frames.typeIds[frameIdx] = stream.readInt((byte) 101);
					// The type goes to valueIds and its payload to typeIds at the same index, with
					// both arrays sized to the count read from the footer.
					frames.valueIds[frameIdx++] = type;
				}

				Cache.entries.put(frames, frameId, archive + 50);
				return frames;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.D(" + archive + ',' + frameId + ')');
		}
	}

	final SceneController createRequest(byte[] data, int category, FileStore file, int key) {
		try {
			SceneController job = new SceneController();
			job.tileGrid = file;
			job.timeStamp = key;
			createCount++;
			job.tileHeight = category;
			job.tileData = data;
			job.dirty = false;
			enqueue((byte) -5, job);
			return job;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.B(" + (data != null ? "{...}" : "null") + ',' + category
				+ ',' + (file != null ? "{...}" : "null") + ',' + key + ')');
		}
	}

	/**
	 * Returns true unless check is the bitwise complement of PlaybackState.state; for example,
	 * with state 1 only check -2 defers to ClipChecker.instance.isActive.
	 */
	static final boolean isReady(int check) {
		try {
			checkCount++;
			if (check != ~PlaybackState.state)
				return true;
			return ClipChecker.instance.isActive(true);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.F(" + check + ')');
		}
	}

	final SceneController getOrCreate(int key, FileStore grid, int archive) {
		try {
			SceneController job = new SceneController();
			job.tileHeight = 1;
			requestCount++;
			synchronized (queue) {
				// The scan holds the queue lock, so the worker cannot remove entries during
				// iteration; a matching pending write (category 2, same key and store) supplies
				// its bytes, which are not yet in the file.
				SceneController next = (SceneController) queue.firstNode(-82);
				for (; next != null; next = (SceneController) queue.nextNode((byte) -120)) {
					if (((GameUiNode) next).timeStamp == key && grid == next.tileGrid && next.tileHeight == 2) {
						job.enabled = false;
						job.tileData = next.tileData;
						return job;
					}
				}
				if (archive != 0)
					buffers = null;
			}

			// Otherwise the read runs on the caller's thread outside the lock, and archive 0 gives
			// the same 512 first argument the worker uses; dirty marks a result read from the
			// store, and this job is never queued.
			job.tileData = grid.readFile(archive + 512, key);
			job.enabled = false;
			job.dirty = true;
			return job;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.J(" + key + ',' + (grid != null ? "{...}" : "null")
				+ ',' + archive + ')');
		}
	}

	final void shutdown(int check) {
		try {
			stopped = true;
			// Check values from 7 to 101 make the divisor zero and throw after stopped is set but
			// before the worker is woken or joined.
			int guard = 119 / ((54 - check) / 48);
			// notifyAll wakes a worker blocked in wait so it reaches the stopped check, and join
			// then waits for run to return.
			synchronized (queue) {
				queue.notifyAll();
			}
			try {
				thread.join();
			} catch (InterruptedException _ex) {
			}
			stopCount++;
			thread = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.C(" + check + ')');
		}
	}

	/**
	 * Queues a category-3 job for key, which run handles by reading the file into tileData; check
	 * values from -56 to 8 make the divisor zero and throw before anything is queued.
	 */
	final SceneController createWriteRequest(int key, FileStore file, byte check) {
		try {
			SceneController job = new SceneController();
			sendCount++;
			job.tileGrid = file;
			job.dirty = false;
			int guard = 3 / ((-24 - check) / 33);
			job.timeStamp = key;
			job.tileHeight = 3;
			enqueue((byte) -5, job);
			return job;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.I(" + key + ',' + (file != null ? "{...}" : "null")
				+ ',' + check + ')');
		}
	}

	/**
	 * Returns values[index] of the pool entry for key, or -1 when the entry is missing or index
	 * falls outside 0..length-1 (~index <= -1 means index >= 0); nativeVal from -81 to 37 makes
	 * the divisor zero and throws.
	 */
	static final int lookupValue(int index, int key, int nativeVal) {
		try {
			MathUtil wrapper = (MathUtil) SoundManager.soundPool.findByKey((long) key, (byte) -115);
			int val = 121 % ((nativeVal + 22) / 60);
			smallCount++;

			if (wrapper == null)
				return -1;

			if (~index <= -1 && wrapper.values.length > index)
				return wrapper.values[index];

			return -1;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.H(" + index + ',' + key + ',' + nativeVal + ')');
		}
	}

	public AsyncWriter() {
		queue = new NodeList2();
		stopped = false;
		pending = 0;
		try {
			// The queue and flags are set before the platform starts the thread, because run may
			// begin at once. The loop ticks while accessCount is 0, and a value of 2 aborts with a
			// RuntimeException. Otherwise value holds the Thread that shutdown later joins.
			CacheNode2 cacheNode = GameHost.platform.open(this, -118, 5);
			while (cacheNode.accessCount == 0)
				LocDefinition.scheduleTick(-128, 10L);
			if (cacheNode.accessCount == 2)
				throw new RuntimeException();
			thread = (Thread) cacheNode.value;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fe.<init>()");
		}
	}
}
