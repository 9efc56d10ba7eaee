/*
 * Colour-keyed tint filter. getColourPixels copies each source pixel unchanged unless every
 * channel lies within threshold of the key colour in tintOffsets; a matching pixel has each
 * channel multiplied by its scale over 4096. readState fills those five fields from a PacketBuffer
 * by opcode, and the constructor supplies identity defaults. The class also holds unrelated static
 * helpers: a hover sprite switcher driven by HoverState.mode, a staged connection poller advanced
 * one stage per call through ModelCache2.counter, a setter for several global view fields, and a
 * release of the static tables built in the static initializer.
 */
import java.awt.Point;
import java.io.IOException;
import java.net.Socket;

final class TerrainShader extends SpriteFilter
{

	/**
	 * Blue channel multiplier in 4096ths, applied as (b * scaleZ) >> 12; 4096 leaves the channel
	 * unchanged.
	 */
	private int		scaleZ;
	/**
	 * Key colour in r, g, b order, each channel byte times 16 (0 to 4080), as readState opcode 4
	 * unpacks it.
	 */
	private int[]	tintOffsets;
	private int		scaleY;
	/**
	 * Largest absolute per-channel distance from tintOffsets that still counts as a match. It
	 * defaults to 409, and getColourPixels overwrites it with 95 when its first argument is not 1.
	 */
	private int		threshold;
	private int		scaleX;

	/**
	 * Nulls the static tables. Nothing in this class rebuilds them after the static initializer,
	 * so later reads of weightTable, scratchBuffer6 or entityTable see null. The argument changes
	 * nothing, because weightTable is already null when it is tested.
	 */
	public static void releaseTables(boolean arg)
	{
		try
		{
			weightTable = null;
			scratchBuffer6 = null;
			if (!arg)
			{
				weightTable = null;
			}
			entityTable = null;
		}
		catch (RuntimeException ex)
		{
			// Every method here rethrows runtime failures through PacketBuffer.wrapException, with
			// a tag string built from its argument values.
			throw PacketBuffer.wrapException(ex, "vi.F(" + arg + ')');
		}
	}

	/**
	 * Switches the hover sprite to id arg and does nothing when arg already equals
	 * HoverState.mode. With HoverConfig.enabled false, arg becomes -1, the cleared state.
	 */
	static final void updateHover(int arg, int arg1)
	{
		try
		{
			if (!HoverConfig.enabled)
			{
				arg = -1;
			}
			updateCalls++;
			if (arg != HoverState.mode)
			{
				applySprite:
				if (arg != -1)
				{
					// The loader's variant and tier become the Point passed to drawComponent along
					// with the template's layer and flag bits.
					SceneLoader3 loader = ResourceCache.loadCachedSprite(arg, arg1 - 13124);
					PixelSprite sprite = loader.getTemplate((byte) 102);
					// A missing template turns the request into -1 and, without the debug flag,
					// skips drawing, so this block leaves HoverState.mode untouched.
					if (sprite == null)
					{
						arg = -1;
						if (!client.debugFlag)
						{
							break applySprite;
						}
					}
					GameHost.host.drawComponent(((DefinitionTable) sprite).layer, 17, WorldListLoader.gameCanvas,
						new Point(loader.variant, loader.tier), sprite.toArgb(), ((DefinitionTable) sprite).flagBits);
					HoverState.mode = arg;
				}
				// ~arg == arg1 holds when arg == -arg1 - 1. With arg1 = 0 it fires for arg = -1,
				// drawing component -1 with no image and setting mode back to -1.
				if (~arg == arg1 && HoverState.mode != -1)
				{
					GameHost.host.drawComponent(-1, 17, WorldListLoader.gameCanvas, new Point(), null, -1);
					HoverState.mode = -1;
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vi.B(" + arg + ',' + arg1 + ')');
		}
	}

	/**
	 * Produces the three colour planes for row arg1. The output slot comes from colourBuffer, and
	 * the row is recomputed from the sub-filter's planes only when that buffer is dirty; otherwise
	 * the slot is returned as it is.
	 */
	final int[][] getColourPixels(int arg, int arg1)
	{
		boolean debug = client.debugFlag;
		try
		{
			matrixCalls++;
			int[][] outPix = super.colourBuffer.getSlot(arg1, 65535);
			// Any arg other than 1 lowers threshold to 95 for this instance from then on, not just
			// for this call.
			if (arg != 1)
			{
				threshold = 95;
			}
			if (super.colourBuffer.dirty)
			{
				int[][] pix = ((SpriteFilter) this).getSubFilterColours(0, arg1, (byte) 80);
				int[] g = pix[1];
				int[] r = pix[0];
				int[] b = pix[2];
				int[] r2 = outPix[0];
				int[] g2 = outPix[1];
				int[] b2 = outPix[2];
				// with the debug flag set the first pixel is processed before the bound is checked
				for (int i = 0; i < BufferedSocketStream.limit || (debug && i == 0); i++)
				{
					int r3 = r[i];
					// Absolute red distance from the key. ~threshold > ~d is the same test as d >
					// threshold, so red farther than threshold from the key copies the pixel
					// through unchanged.
					int loopCondition1 = r3 + -tintOffsets[0];
					if (loopCondition1 < 0)
					{
						loopCondition1 = -loopCondition1;
					}
					if (~threshold > ~loopCondition1)
					{
						r2[i] = r3;
						g2[i] = g[i];
						b2[i] = b[i];
						if (!debug)
						{
							continue;
						}
					}
					int g3 = g[i];
					// Green and blue are tested the same way, each only after the previous channel
					// matched. A pixel is therefore tinted only when all three distances are at
					// most threshold.
					int loopCondition2 = g3 - tintOffsets[1];
					if (~loopCondition2 > -1)
					{
						loopCondition2 = -loopCondition2;
					}
					if (~threshold > ~loopCondition2)
					{
						r2[i] = r3;
						g2[i] = g3;
						b2[i] = b[i];
						if (!debug)
						{
							continue;
						}
					}
					int b3 = b[i];
					int loopCondition3 = b3 - tintOffsets[2];
					if (~loopCondition3 > -1)
					{
						loopCondition3 = -loopCondition3;
					}
					if (threshold < loopCondition3)
					{
						r2[i] = r3;
						g2[i] = g3;
						b2[i] = b3;
						if (debug)
						{
							r2[i] = (r3 * scaleX) >> 1785524780;
							g2[i] = (g3 * scaleY) >> 1979787052;
							b2[i] = (b3 * scaleZ) >> 1397743820;
						}
					}
					else
					{
						// Java takes shift counts mod 32, so each of these shifts right by 12.
						// With scaleX 4096 red is unchanged, and with 2048 it halves, e.g. 3000
						// becomes 1500.
						r2[i] = (r3 * scaleX) >> 1785524780;
						g2[i] = (g3 * scaleY) >> 1979787052;
						b2[i] = (b3 * scaleZ) >> 1397743820;
					}
				}
			}
			return outPix;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vi.C(" + arg + ',' + arg1 + ')');
		}
	}

	/**
	 * Reads one setting chosen by code: 0 threshold, 1 scaleZ, 2 scaleY and 3 scaleX, each as an
	 * unsigned short, and 4 the 24-bit key colour. Any other code reads nothing.
	 */
	final void readState(PacketBuffer arg, byte arg1, int code)
	{
		boolean debug = client.debugFlag;

		try
		{
			int opcode = code;
			done:
			{
				readTint:
				{
					readScaleX:
					{
						readScaleY:
						{
							readScaleZ:
							{
								if (opcode != 0)
								{
									if (opcode == 1)
									{
										break readScaleZ;
									}
									if (~opcode == -3)
									{
										break readScaleY;
									}
									if (opcode == 3)
									{
										break readScaleX;
									}
									if (~opcode != -5)
									{
										break done;
									}
									if (!debug)
									{
										break readTint;
									}
								}
								threshold = arg.readUShortAlt(arg1 - 46);
								if (!debug)
								{
									break done;
								}
							}
							scaleZ = arg.readUShortAlt(arg1 ^ 60);
							if (!debug)
							{
								break done;
							}
						}
						scaleY = arg.readUShortAlt(-85);
						if (!debug)
						{
							break done;
						}
					}
					scaleX = arg.readUShortAlt(arg1 - 29);
					if (!debug)
					{
						break done;
					}
				}
				int colour = arg.readMedium(122);
				// After masking the shift counts to 5 bits, blue shifts left 4, red right 12 and
				// green right 4, leaving each channel byte times 16. For example, colour 0x80FF00
				// gives red 2048, green 4080 and blue 0.
				tintOffsets[2] = BitUtils.bitAnd(255, colour) << 772394820;
				tintOffsets[0] = BitUtils.bitAnd(16711680, colour) >> -731517108;
				tintOffsets[1] = BitUtils.bitAnd(65280, colour) >> 974652292;
			}
			if (arg1 != -19)
			{
				readState(null, (byte) 90, -63);
			}
			readCalls++;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vi.A(" + ((arg != null) ? "{...}" : "null") + ',' + arg1 + ',' + code + ')');
		}
	}

	/**
	 * Advances a connection state machine one step per call, with ModelCache2.counter as the
	 * stage. Stage 0 is idle, 1 opens a connection to the host picked by Tracker.state, 2 waits
	 * for it and exchanges the first bytes, and 3 reads a two-byte length and passes it to
	 * WorldPageLinker. NoiseMap.maxLevel counts calls while a stage is active.
	 */
	static final void pollConnection(byte arg)
	{
		boolean debug = client.debugFlag;
		try
		{
			tickCount++;
			if (~ModelCache2.counter != -1)
			{
				try
				{
					// After more than 1500 active calls the attempt times out and the stream is
					// closed. If retries is already at least 1, the attempt ends with errorCode
					// -5; otherwise the host toggles between DefinitionTable.initialState and
					// ToneSynth.tag and stage 1 restarts.
					if (++NoiseMap.maxLevel > 1500)
					{
						if (SceneShifter.pendingScene != null)
						{
							SceneShifter.pendingScene.shutdown(-1);
							SceneShifter.pendingScene = null;
						}

						if (~MonthNames.retries <= -2)

						{
							ErrorState.errorCode = -5;
							ModelCache2.counter = 0;
							return;
						}

						MonthNames.retries++;
						ModelCache2.counter = 1;
						NoiseMap.maxLevel = 0;

						switchHost:
						{
							if (Tracker.state == DefinitionTable.initialState)
							{
								Tracker.state = ToneSynth.tag;
								if (!debug)
								{
									break switchHost;
								}
							}
							Tracker.state = DefinitionTable.initialState;
							if (debug)

							{
								ErrorState.errorCode = -5;
								ModelCache2.counter = 0;
								return;
							}
						}
					}

					if (~ModelCache2.counter == -2)
					{
						WorldPageLinker.pageCache = GameHost.host.openConnection(-3, Tracker.state, GroupData.pendingMessage);
						ModelCache2.counter = 2;
					}

					if (ModelCache2.counter == 2)
					{
						// accessCount 2 means the open failed, and the IOException sends it to the
						// retry handler. Any value other than 1 means the open is still pending,
						// so the call returns and checks again on the next call.
						if (WorldPageLinker.pageCache.accessCount == 2)
						{
							throw new IOException();
						}

						if (~WorldPageLinker.pageCache.accessCount != -2)
						{
							return;
						}

						SceneShifter.pendingScene = new BufferedSocketStream((Socket) WorldPageLinker.pageCache.value, GameHost.host);
						WorldPageLinker.pageCache = null;

						// The bytes of ViewportManager.sceneCache up to its position are sent as
						// soon as the stream exists, before any reply is read.
						SceneShifter.pendingScene.writeBytes(((PacketBuffer) ViewportManager.sceneCache).position, 0, ((PacketBuffer) ViewportManager.sceneCache).data, -83);

						if (SoundEngine.soundQueue != null)
						{
							SoundEngine.soundQueue.flush(0);
						}

						if (ViewRenderer.spriteCache != null)
						{
							ViewRenderer.spriteCache.flush(0);
						}

						// The queues are flushed on both sides of this readByte. A reply of 101
						// moves to stage 3; any other value becomes errorCode and closes the
						// stream.
						int loadingStatus = SceneShifter.pendingScene.readByte(0);

						if (SoundEngine.soundQueue != null)
						{
							SoundEngine.soundQueue.flush(0);
						}

						if (ViewRenderer.spriteCache != null)
						{
							ViewRenderer.spriteCache.flush(0);
						}

						if (~loadingStatus == -102)
						{
							ModelCache2.counter = 3;
						}
						else
						{
							ModelCache2.counter = 0;
							ErrorState.errorCode = loadingStatus;

							SceneShifter.pendingScene.shutdown(-1);
							SceneShifter.pendingScene = null;
							return;

						}
					}

					if (~ModelCache2.counter == -4)
					{
						// Waits until at least two bytes are available, then combines them high
						// byte first, since the shift count mod 32 is 8. For example, 0x01 then
						// 0x2C give 300.
						if (~SceneShifter.pendingScene.available(29491) > -3)
						{
							return;
						}

						int size = SceneShifter.pendingScene.readByte(0) << 1274888424 | SceneShifter.pendingScene.readByte(0);
						WorldPageLinker.openWorldPage(size, true);

						// Chat.status -1 after openWorldPage counts as failure with errorCode 6.
						// Either way the stream is closed and the stage returns to 0.
						if (Chat.status == -1)
						{
							ErrorState.errorCode = 6;
							ModelCache2.counter = 0;

							SceneShifter.pendingScene.shutdown(-1);
							SceneShifter.pendingScene = null;
							return;
						}

						ModelCache2.counter = 0;

						SceneShifter.pendingScene.shutdown(-1);
						SceneShifter.pendingScene = null;
						ArchiveStore.release(false);
						return;
					}
				}
				catch (IOException ioEx)
				{
					// I/O failures retry like timeouts, but the attempt ends with errorCode -4
					// once retries is already at least 1. Each retry switches host and resets the
					// call count.
					if (null != SceneShifter.pendingScene)
					{
						SceneShifter.pendingScene.shutdown(-1);
						SceneShifter.pendingScene = null;
					}
					retry:
					{
						if (~MonthNames.retries <= -2)
						{
							ModelCache2.counter = 0;
							ErrorState.errorCode = -4;
							if (!debug)
							{
								break retry;
							}
						}
						ModelCache2.counter = 1;
						MonthNames.retries++;
						if (DefinitionTable.initialState != Tracker.state)
						{
							Tracker.state = DefinitionTable.initialState;
							if (debug)
							{
								Tracker.state = ToneSynth.tag;
							}
						}
						else
						{
							Tracker.state = ToneSynth.tag;
						}
						NoiseMap.maxLevel = 0;
					}
				}
				// Only calls that reach this point with arg above -19 set stateCode to -23; the
				// early returns above skip this step.
				if (arg <= -19)
				{
					return;
				}
				stateCode = -23;
			}

		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vi.D(" + arg + ')');
		}
	}

	/**
	 * Scales of 4096 make the tint an identity (x * 4096 >> 12 = x) until readState changes them.
	 */
	public TerrainShader()
	{
		super(1, false);
		scaleZ = 4096;
		threshold = 409;
		tintOffsets = new int[3];
		this.scaleY = 4096;
		this.scaleX = 4096;
	}

	static int				matrixCalls;
	static int				updateCalls;
	static int[]			weightTable;
	static int				lastIndex;
	static int				readCalls;
	static DefinitionTable[]	entityTable;
	static int				setCalls;
	static int[]			scratchBuffer6;
	static int				idleCounter;
	static int				tickCount;
	static int				stateCode;
	static
	{

		// Slot 0 keeps Java's default 0; the other slots hold the listed values until
		// releaseTables nulls the array.
		weightTable = new int[8];
		weightTable[1] = 1;
		weightTable[2] = 2;
		weightTable[3] = 3;
		weightTable[4] = 4;
		weightTable[5] = 5;
		weightTable[6] = 6;
		weightTable[7] = 14;
		scratchBuffer6 = new int[32];
		stateCode = 0;
	}

	/**
	 * Copies its arguments into global fields. arg1 reaches client.MAX_RETRIES only when arg3 is
	 * -122 or below; otherwise the method returns first.
	 */
	static final void setViewport(int arg, int arg1, int arg2, int arg3, int arg4)
	{
		try
		{
			ServerInfo.serverSlot = arg;
			ScreenState.mode = arg2;

			setCalls++;

			Ui.uiScale = arg4;
			if (arg3 >= -121)
			{
				return;
			}

			client.MAX_RETRIES = arg1;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex,
				"vi.E(" + arg + ',' + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ')');
		}
	}
}
