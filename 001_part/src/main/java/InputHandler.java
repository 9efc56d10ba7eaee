/*
 * Runs a network exchange spread over many calls, with a step number kept in ModelCache2.tick.
 * Each processConnection call moves through whichever steps have their data ready: open a socket,
 * send a prepared buffer and check a one-byte reply, then read a count and that many 8-byte
 * values, which are decoded into text in ViewportRenderer.names. The outcome is left in
 * ObjectCache2.sentinel: 21 on success, the server's code, or -4 or -5 when retries run out. All
 * three methods wrap runtime failures with a tag naming the method and its arguments.
 */
import java.io.IOException;
import java.net.Socket;

final class InputHandler {

	static int inputCount;
	static int pendingRetries;
	/**
	 * Holds 14 ints from the static initializer; it is set to null by clearState and by
	 * processConnection when check is not 2283, so readers must allow for null.
	 */
	static int[] slotValues;
	static String statusText;
	static short maxBuffer;
	static int loopCount;

	static boolean connected;

	// Forwards input data
	static final void forwardInput(byte check, int value) {
		try {
			++inputCount;
			int quotient = 80 % ((58 - check) / 61);
			NoiseMap.modelCache.update(value, (byte) -83);
		} catch(RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("ga.B(").append(check).append(',').append(value).append(')').toString());
		}
	}

	// Clears input state
	public static void clearState(int check) {
		try {
			if(check > -21) {
				statusText = null;
			}

			InputHandler.slotValues= null;
			statusText = null;
		} catch(RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("ga.A(").append(check).append(')').toString());
		}
	}

	/**
	 * Advances the connection state machine by one step.
	 */
	static final void processConnection(int check) {
		// The flag is read once, so every branch in this call sees the same value.
		boolean debug = client.debugFlag;
		try {

			++loopCount;
			// ~tick == -1 holds only when tick is 0, meaning no exchange is active, so idle calls
			// cost nothing.
			if(~ModelCache2.tick == -1) {
				return;
			}

			try {
				// The counter rises on every active call and is reset when an attempt starts, so a
				// step that stalls times out after about 2000 calls.
				++Canvas3.waitCycles;

				// Drop the socket and retry after too many cycles without progress
				if(Canvas3.waitCycles > 2000) {
					if(SceneShifter.pendingScene != null) {
						SceneShifter.pendingScene.shutdown(-1);
						SceneShifter.pendingScene = null;
					}

					// Give up once a retry has already been made
					if(DrawCounter.retries >= 1) {
						// A timeout after a retry gives -5, which keeps it apart from the -4 set
						// when a retry fails with an I/O error.
						ObjectCache2.sentinel = -5;
						ModelCache2.tick = 0;
						return;
					}

					// Alternate between the two endpoints
					if(ArchiveCache.lastCode == ObjectDefinitionData.allocCount) {
						ArchiveCache.lastCode = LightSprite.lightCounter;
						// With debug set, the switch is undone and allocCount is used again.
						if(debug) {
							ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
						}
					} else {
						ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
					}

					DrawCounter.retries++;

					// Setting step 1 lets the open step below run during this same call.
					ModelCache2.tick = 1;
					Canvas3.waitCycles = 0;
				}

				// Open the socket
				if(~ModelCache2.tick == -2) {
					// The returned node is polled in the next step: an accessCount of 1 means the
					// socket is ready in value, 2 means opening failed, and any other value means
					// wait.
					WorldPageLinker.pageCache = GameHost.platform.openSocket(-3, ArchiveCache.lastCode, ShadeRaster.cacheKey);
					ModelCache2.tick = 2;
				}

				// Send the request and read the response code
				if(~ModelCache2.tick == -3) {
					if(WorldPageLinker.pageCache.accessCount == 2) {
						throw new IOException();
					}

					if(WorldPageLinker.pageCache.accessCount != 1) {
						return;
					}

					// The ready socket is wrapped in a buffered stream and pageCache is released,
					// then the sceneCache buffer's data is written, passing its current position.
					SceneShifter.pendingScene = new BufferedSocketStream((Socket)WorldPageLinker.pageCache.value, GameHost.platform);
					WorldPageLinker.pageCache = null;
					SceneShifter.pendingScene.writeBytes(((PacketBuffer)ViewportManager.sceneCache).position, 0, ((PacketBuffer)ViewportManager.sceneCache).data, check - 2395);
					// Both queues get an update before and after the blocking read when they
					// exist; a null queue is skipped.
					if(SoundEngine.soundQueue != null) {
						SoundEngine.soundQueue.update(check - 2283);
					}
					if(ViewRenderer.spriteCache != null) {
						ViewRenderer.spriteCache.update(0);
					}
					int response = SceneShifter.pendingScene.readByte(0);
					if(SoundEngine.soundQueue != null) {
						SoundEngine.soundQueue.update(0);
					}
					if(ViewRenderer.spriteCache != null) {
						ViewRenderer.spriteCache.update(0);
					}

					// Any response other than 21 ends the exchange
					if(~response != -22) {
						// The server's code becomes the result; for example, a reply of 5 leaves
						// sentinel 5 and tick 0.
						ObjectCache2.sentinel = response;
						ModelCache2.tick = 0;
						SceneShifter.pendingScene.shutdown(-1);
						SceneShifter.pendingScene = null;
						return;
					}
					ModelCache2.tick = 3;
				}

				// Read the number of entries
				if(ModelCache2.tick == 3) {
					// ~available > -2 means no byte is ready yet, so the step returns and waits
					// for a later call instead of blocking.
					if(~SceneShifter.pendingScene.available(29491) > -2) {
						return;
					}

					// The count byte sizes the array, and each entry takes 8 bytes in the next
					// step.
					ViewportRenderer.names = new String[SceneShifter.pendingScene.readByte(0)];
					ModelCache2.tick = 4;
				}

				if(check != 2283) {
					InputHandler.slotValues = null;
				}

				// Read and decode the entries once all of them have arrived
				if(ModelCache2.tick == 4) {
					// Waits until all 8 × count bytes are buffered, e.g. 24 bytes for 3 names;
					// with a count of 0 the step passes at once and finishes with an empty array.
					if(~SceneShifter.pendingScene.available(29491) > ~(8 * ViewportRenderer.names.length)) {
						return;
					}

					((PacketBuffer)SpriteLoader.spriteCache).position = 0;
					// The spriteCache buffer serves as scratch space: its position was reset to 0
					// above, so each readLong that follows consumes the next 8 bytes in order.
					SceneShifter.pendingScene.readFully(ViewportRenderer.names.length * 8, ((PacketBuffer)SpriteLoader.spriteCache).data, check ^ 0x2700, 0);

					for(int index = 0; ~ViewportRenderer.names.length < ~index; ++index) {
						ViewportRenderer.names[index] = LongCodec.toText(70, ((PacketBuffer)SpriteLoader.spriteCache).readLong((byte) 126));
					}

					ObjectCache2.sentinel = 21;
					ModelCache2.tick = 0;
					SceneShifter.pendingScene.shutdown(-1);
					SceneShifter.pendingScene = null;
				}

			} catch (IOException exception) {
				// On failure, retry once using the other endpoint
				if(SceneShifter.pendingScene != null) {
					SceneShifter.pendingScene.shutdown(-1);
					SceneShifter.pendingScene = null;
				}
				// A failed retry ends the exchange with -4; otherwise the attempt restarts at step
				// 1 on the other endpoint.
				if(DrawCounter.retries >= 1) {
					ModelCache2.tick = 0;
					ObjectCache2.sentinel = -4;
					return;
				}
				ModelCache2.tick = 1;
				if(ObjectDefinitionData.allocCount != ArchiveCache.lastCode) {
					ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
					// Unlike the timeout path, debug here moves to lightCounter even when
					// allocCount was just picked.
					if(debug) {
						ArchiveCache.lastCode = LightSprite.lightCounter;
					}
				} else {
					ArchiveCache.lastCode = LightSprite.lightCounter;
				}

				// Clearing the wait counter gives the new attempt its full 2000 calls, and the
				// retry count makes the next failure final.
				Canvas3.waitCycles = 0;
				DrawCounter.retries++;
			}
		} catch(RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer("ga.C(").append(check).append(')').toString());
		}
	}

	static {
		connected = false;
		pendingRetries = 0;
		inputCount = 0;
		loopCount = 0;
		maxBuffer = 256;
		statusText = "Loaded input handler";
		slotValues = new int[14];
	}
}
