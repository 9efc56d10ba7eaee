/*
 * Runs the client's login handshake as a state machine. Each call to processConnection advances
 * Friends.loginStage by at most a few steps and leaves the outcome in GameState.responseCode.
 * Stage 1 requests a socket. Stage 2 sends a two-byte opening request and reads a status byte.
 * Stage 3 reads a server long, RSA-encrypts a block holding four seed ints, and sends a long
 * packet of client settings and archive revisions and checksums. Stage 4 reads a reply byte that
 * selects the next stage. The open stream lives in SceneShifter.pendingScene and is shut down and
 * nulled on most paths that end an attempt. The class also holds self-linked slot nodes, a tooltip
 * lookup and a placement helper.
 */
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

final class LoginSession {
	
	/**
	 * Each node is linked to itself through previous2 and next2 by the constructor, the usual
	 * empty form of a circular list head.
	 */
	private GameUiNode[] slots;
	static int          tickCount;
	static int          layerCount;
	static boolean[][]  flags;


	static int          drawCount;

    static int          frameCount;
    static int          nameCount;
	static int          loginTicks;
    static String       loadingMessage;
    static {
        // Set at class load; after clearStatics runs, this field is null for any later reader.
        loadingMessage = "Please wait...";
    }
    /**
     * A negative size makes the array allocation throw, and the exception is rethrown wrapped with
     * the label and size; a size of 0 gives an empty slot array.
     */
    LoginSession(int size) {
        try {
            slots = new GameUiNode[size];
            for (int i = 0; size > i; i++) {
                GameUiNode node = slots[i] = new GameUiNode();
                node.previous2 = node;
                node.next2 = node;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "mk.<init>(" + size + ')');
        }
    }

	/**
	 * When i is not 8, checkBounds is first called with a null host, which returns true at once
	 * without placing anything.
	 */
	public static void clearStatics(int i) {
		try {
			if (i != 8)
				checkBounds(59, 124, 56, 68, null, -47, -106L, 41, -57, 22, -99);
			flags = null;
	        loadingMessage = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mk.D(" + i + ')');
		}
    }
	
	static final String getTooltip(InterfaceDefinition component, int base) {
		try {
	        nameCount++;
			// divides by zero for some argument values
			int guard = -100 / ((base - -3) / 42);
			// A zero flag word from the component's state suppresses the tooltip before its text
			// is looked at.
			if (client.getComponentState(component).getFlags((byte) -18) == 0)
				return null;
			// Because of trim, a tooltip of only whitespace counts as empty and falls through to
			// the "Hidden-use" or null result.
			if (component.tooltip == null || component.tooltip.trim().length() == 0) {
	            if (BitStream.done)
					return "Hidden-use";
	            return null;
			}
			return component.tooltip;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mk.F(" + (component != null ? "{...}" : "null") + ',' + base + ')');
		}
	}
	
	/**
	 * With a null host, returns true without any placement. Otherwise width and height act as
	 * inclusive far coordinates and become spans; for example, originX 10 and width 12 give a span
	 * of 3.
	 */
	static final boolean checkBounds(int plane, int startX, int startY, int endX, AppHost host,
			int packedX, long skip, int originX, int originY, int width, int height) {

		if (host == null)
			return true;
		return MapRegion.placeLocation(plane, originX, originY, width - originX + 1,
				(height - originY + 1), startX, startY, endX, host, packedX, true, skip);
	}
	
	/**
	 * Counts calls in layerCount, then resets the task that OptionTexts.createTask builds for
	 * index i.
	 */
	static final void resetEntry(int i, byte dummy) {
		try {
			// divides by zero for some argument values
			int guard = 66 % ((dummy - 17) / 57);
			layerCount++;
			OptionTexts.createTask(6, -108, i).reset(true);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mk.A(" + i + ',' + dummy + ')');
		}
	}
	
	/**
	 * Must be called repeatedly, for example once per client tick: whenever it needs bytes that
	 * have not arrived, it returns and resumes at the same stage on the next call. Stages 0 and 5
	 * return immediately.
	 */
	static final void processConnection(byte dummy) {
		// Set in stage 2 from bits 16 to 20 of the hashed label, so it is always 0 to 31. For
		// example, a hash whose bits 16 to 20 are all set gives 31.
		int bail;
	    // Read once per call; when set, it changes several branches below.
	    boolean         dbg = client.debugFlag;
	    loginTicks++;
		try {
		try {
			if (Friends.loginStage == 0 || Friends.loginStage == 5) {
				return;
			}
			// Counts calls while an attempt is in progress; after more than 2000 calls the attempt
			// is dropped and retried once.
			LocalScene.connectTicks++;
			if (LocalScene.connectTicks > 2000) {
				if (SceneShifter.pendingScene != null) {
					SceneShifter.pendingScene.shutdown(-1);
					SceneShifter.pendingScene = null;
				}
				// reservedCount allows a single retry, so a second timeout ends with responseCode
				// -5.
				if (KeyTable.reservedCount >= 1) {
					Friends.loginStage = 0;
					GameState.responseCode = -5;
					return;
				}
				// When dbg is off, switches lastCode between allocCount and lightCounter, so the
				// retry passes the other value to openSocket.
				if (ObjectDefinitionData.allocCount != ArchiveCache.lastCode) {
                    ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
                    if (dbg)
                        ArchiveCache.lastCode = LightSprite.lightCounter;
                } else
                    ArchiveCache.lastCode = LightSprite.lightCounter;
				KeyTable.reservedCount++;
				LocalScene.connectTicks = 0;
				Friends.loginStage = 1;
                if (dbg) {
                    Friends.loginStage = 0;
                    GameState.responseCode = -5;
                    return;
                }
            }
			// The socket request resolves asynchronously; stage 2 polls its accessCount.
			if (Friends.loginStage == 1) {
				WorldPageLinker.pageCache = GameHost.platform.openSocket(-3, ArchiveCache.lastCode,
						ShadeRaster.cacheKey);
				Friends.loginStage = 2;
			}
			if (Friends.loginStage == 2) {
				// An accessCount of 2 is turned into an IOException so that the shared retry
				// handler at the bottom runs. Any value other than 1 means the request is still
				// pending.
				if (WorldPageLinker.pageCache.accessCount == 2)
					throw new IOException();
				if (WorldPageLinker.pageCache.accessCount != 1) {
					return;
				}
				SceneShifter.pendingScene = new BufferedSocketStream((Socket) WorldPageLinker.pageCache.value,
                        GameHost.platform);
				WorldPageLinker.pageCache = null;
				DefinitionLoader.reservedTime = SettingsLoader.hashName(ViewportRenderer.label, (byte) 111);
				bail = (int) (DefinitionLoader.reservedTime >> 16 & 0x1fL);
				ViewportManager.sceneCache.position = 0;
				// The opening request is byte 14 followed by the bail byte, and exactly these 2
				// bytes are written.
				ViewportManager.sceneCache.writeByte(14, (byte) 119);
				ViewportManager.sceneCache.writeByte(bail, (byte) 114);
				SceneShifter.pendingScene.writeBytes(2, 0, ViewportManager.sceneCache.data, -56);
				// The sound queue and sprite cache are updated before and after the status read,
				// keeping them serviced while the handshake runs.
				if (SoundEngine.soundQueue != null) {
					SoundEngine.soundQueue.update(0);
				}
				if (ViewRenderer.spriteCache != null) {
					ViewRenderer.spriteCache.update(0);
				}
				int gameType = SceneShifter.pendingScene.readByte(0);
				if (SoundEngine.soundQueue != null) {
					SoundEngine.soundQueue.update(0);
				}
				if (ViewRenderer.spriteCache != null) {
					ViewRenderer.spriteCache.update(0);
				}
				// Any nonzero status ends the attempt, exposes the status as responseCode and
				// closes the stream.
				if (gameType != 0) {
					GameState.responseCode = gameType;
					Friends.loginStage = 0;
					SceneShifter.pendingScene.shutdown(-1);
					SceneShifter.pendingScene = null;
					return;
				}
				Friends.loginStage = 3;
			}
			if (Friends.loginStage == 3) {
                // Waits for the full 8-byte server long. It is copied into spriteCache's buffer
                // and decoded from position 0.
                if (SceneShifter.pendingScene.available(29491) < 8) {
                    return;
                }
                int[] seeds = new int[4];
                SceneShifter.pendingScene.readFully(8, SpriteLoader.spriteCache.data, 12267, 0);
                SpriteLoader.spriteCache.position = 0;
                ObjectDefinitionData.lastTime = SpriteLoader.spriteCache.readLong((byte) 127);
                ViewportManager.sceneCache.position = 0;
                // Two seeds are random values below 99999999, and two are the high and low halves
                // of the server long. For example, 0x0000000100000002 gives seeds[2] = 1 and
                // seeds[3] = 2.
                SecureRandom seedSource = new SecureRandom();
                seeds[1] = seedSource.nextInt(99999999);
                seeds[0] = seedSource.nextInt(99999999);
                seeds[2] = (int) (ObjectDefinitionData.lastTime >> 32);
                seeds[3] = (int) ObjectDefinitionData.lastTime;
                // The encrypted block holds byte 10, the four seeds, the hashed label and
                // cachedText. All of it is RSA-encrypted in place with bigKey and modulus before
                // its length is used below.
                ViewportManager.sceneCache.writeByte(10, (byte) 108);
                ViewportManager.sceneCache.writeIntBE((byte) -38, seeds[0]);
                ViewportManager.sceneCache.writeIntBE((byte) -38, seeds[1]);
                ViewportManager.sceneCache.writeIntBE((byte) -38, seeds[2]);
                ViewportManager.sceneCache.writeIntBE((byte) -38, seeds[3]);
                ViewportManager.sceneCache.writeLong(SettingsLoader.hashName(ViewportRenderer.label, (byte) 117), (byte) 32);
                ViewportManager.sceneCache.writeString(CameraRenderer.cachedText, (byte) 119);
                ViewportManager.sceneCache.encryptRsa(ObjectDefData.bigKey, (byte) 125, UiRenderer.modulus);
                Scene.loginBuffer.position = 0;
				// Header byte 18 is written when worldType is 40, and byte 16 otherwise. With dbg
				// set, byte 16 is followed by an extra 18.
				if (Animation.worldType != 40) {
					Scene.loginBuffer.writeByte(16, (byte) -45);
                    if (dbg)
                        Scene.loginBuffer.writeByte(18, (byte) -69);
                } else
                    Scene.loginBuffer.writeByte(18, (byte) -69);
				// The length counts the encrypted block, the measured text, and 163 bytes for
				// everything else written after this short. The constant must change whenever a
				// fixed-size field is added or removed; the 29 ints below alone take 116 bytes.
				Scene.loginBuffer.writeShort(
						ViewportManager.sceneCache.position
								+ (163 + GameState.stringLength(WorldMapRenderer.text, -4850)), 4334);

				Scene.loginBuffer.writeIntBE((byte) -38, 543);
				Scene.loginBuffer.writeByte(CacheNode.displayMode, (byte) -46);
				Scene.loginBuffer.writeByte(!SettingsLoader.loaded ? 0 : 1, (byte) 110);
				Scene.loginBuffer.writeByte(0, (byte) -28);
				Scene.loginBuffer.writeByte(CacheEntry2.resetIfNeeded(true), (byte) 125);
				Scene.loginBuffer.writeShort(TerrainLoader.sequence, 4334);
				Scene.loginBuffer.writeShort(SceneRenderer4.pendingCount,
						4334);
				Scene.loginBuffer.writeByte(LayoutUtil.dialogState, (byte) 105);
				Tallies.writeInfo((byte) 68, Scene.loginBuffer);
				Scene.loginBuffer.writeString(WorldMapRenderer.text, (byte) 108);
				Scene.loginBuffer.writeIntBE((byte) -38, AudioOutput.sessionValue);
				Scene.loginBuffer
						.writeIntBE((byte) -38,
								SceneRenderer7.getStateBits((byte) -110));
				ModelLoader.initialized = true;
				Scene.loginBuffer.writeShort(MathUtil.loginValue, 4334);

				// These 29 revision and checksum ints are written back to back, so their order is
				// the packet layout.
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ObjectCache2.cachedRecord.getRevision((byte) 125));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ArchiveLoader.primaryStream.getRevision((byte) 116));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        NoiseMap.cacheRef.getRevision((byte) 124));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ToneSynth.archive.getRevision((byte) 115));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        MenuActionHandler.pendingMenu.getChecksum((byte) 125));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        GameHost.archive.getChecksum((byte) 125));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ActorTable.archive.getChecksum((byte) 121));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        OptionTexts.archive.getChecksum((byte) 116));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ArchiveSet.archive.getChecksum((byte) 126));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        SceneRenderer.pendingJob.getRevision((byte) 127));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ClipLeft.buffer.getRevision((byte) 126));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        SceneLoader2.stateBuffer.getRevision((byte) 119));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        Archives.store.getChecksum((byte) 123));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ViewRenderer.mapCache.getRevision((byte) 123));
				Scene.loginBuffer.writeIntBE((byte) -38, IndexTable.archive.getChecksum((byte) 125));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        SpriteLoader.loadingScene.getRevision((byte) 119));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ModelLoader.pendingArchive.getRevision((byte) 117));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ObjectDefinition2.optionCache.getRevision((byte) 123));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ClipRect.archive.getChecksum((byte) 118));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        Archives.extra.getChecksum((byte) 118));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ClientState3.currentPanel.getRevision((byte) 127));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        OptionTexts.extraArchive.getChecksum((byte) 123));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        MediaTable.archive.getChecksum((byte) 121));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        TextureBuilder.texture.getRevision((byte) 119));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        SceneRenderer5.spriteCache.getChecksum((byte) 122));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        SplineCurve.cache.getChecksum((byte) 124));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        Friends.archive.getChecksum((byte) 124));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        ConfigDefinitionLoader.unusedCache.getRevision((byte) 116));
				Scene.loginBuffer.writeIntBE((byte) -38,
                        EntityCache.sharedBuffer.getChecksum((byte) 120));
				// The encrypted block goes last, and the whole login buffer is sent in one write.
				Scene.loginBuffer.writeBytes(ViewportManager.sceneCache.data,
						ViewportManager.sceneCache.position, 21015, 0);
				SceneShifter.pendingScene.writeBytes(Scene.loginBuffer.position, 0,
                        Scene.loginBuffer.data, -74);
				// The outgoing buffer is keyed with the raw seeds and the incoming buffer with
				// each seed plus 50. The loop runs i from 0 to 3, and a seed of 7 becomes 57.
				ViewportManager.sceneCache.setKeys(seeds, 122);
				for (int i = 0; ~i > -5; i++) {
					seeds[i] += 50;
				}
				SpriteLoader.spriteCache.setKeys(seeds, 125);
				Friends.loginStage = 4;
			}
			// Reply byte: 21 leads to stage 7. 29 leads to stage 10 unless dbg is set. 2 leads to
			// stage 8, or stage 7 with dbg. 1 and 15 end with that code but leave the stream open.
			// 23 may retry. Any other byte ends the attempt with that code.
			if (Friends.loginStage == 4) {
				if (SceneShifter.pendingScene.available(29491) < 1) {
					return;
				}
				int result = SceneShifter.pendingScene.readByte(0);
                if (result != 21) {
					if (result == 29 && !dbg) {
						Friends.loginStage = 10;
					} else if (result == 1) {
						Friends.loginStage = 5;
						GameState.responseCode = result;
						return;
					} else if (result == 2) {
                        Friends.loginStage = 8;
                        if (dbg)
                            Friends.loginStage = 7;
                    } else {
						if (result == 15) {
							GameState.responseCode = result;
							Friends.loginStage = 0;
							return;
						}
						// Code 23 gets the same single retry as a timeout, restarting at stage 1
						// with a fresh tick count.
						if (result == 23) {
							if (KeyTable.reservedCount < 1) {
								Friends.loginStage = 1;
								LocalScene.connectTicks = 0;
								KeyTable.reservedCount++;
								SceneShifter.pendingScene.shutdown(-1);
								SceneShifter.pendingScene = null;
								return;
							}
						}
						GameState.responseCode = result;
						Friends.loginStage = 0;
						SceneShifter.pendingScene.shutdown(-1);
						SceneShifter.pendingScene = null;
						return;
					}
				} else
					Friends.loginStage = 7;
			}

			// divides by zero for some argument values
			int guard = -26 / ((dummy - 47) / 63);
			if (Friends.loginStage == 6) {
				ViewportManager.sceneCache.position = 0;
				ViewportManager.sceneCache.writeByte(17, -136478397);
				SceneShifter.pendingScene.writeBytes(ViewportManager.sceneCache.position, 0,
                        ViewportManager.sceneCache.data, -88);
				Friends.loginStage = 4;
				return;
			}
			// ~available > -2 means fewer than 1 byte is available. The byte b becomes 60 * b +
			// 180; for example, b = 2 gives 300.
			if (Friends.loginStage == 7) {
				if (~SceneShifter.pendingScene.available(29491) > -2)
					return;
				Dimensions.marker = SceneShifter.pendingScene.readByte(0);
				Dimensions.marker = 60 * Dimensions.marker - -180; 
								
				Friends.loginStage = 0;
				GameState.responseCode = 21;
				SceneShifter.pendingScene.shutdown(-1);
				SceneShifter.pendingScene = null;
				return;
			}
            // Takes one byte into lastIndex, then ends with responseCode 29 and closes the stream.
            if (Friends.loginStage == 10) {
                if (~SceneShifter.pendingScene.available(29491) > -2)
                    return;
                TextureBuilder.lastIndex = SceneShifter.pendingScene.readByte(0);
                Friends.loginStage = 0;
                GameState.responseCode = 29;
                SceneShifter.pendingScene.shutdown(-1);
                SceneShifter.pendingScene = null;
                return;
            }
            // Waits for 14 bytes: two bytes, five flag bytes (each true only when equal to 1,
            // since ~x == -2 means x == 1), a short, two bytes, then the byte and short read after
            // the browser calls.
            if (Friends.loginStage == 8) {
                if (~SceneShifter.pendingScene.available(29491) > -15) {
                    return;
                }
                SceneShifter.pendingScene.readFully(14, SpriteLoader.spriteCache.data, 12267, 0);
                SpriteLoader.spriteCache.position = 0;
                Bzip2State.loginLevel = (SpriteLoader.spriteCache.readUByte(-109));
                ClassCache.idleCount = (SpriteLoader.spriteCache.readUByte(-110));
                TileWriter.active = ~(SpriteLoader.spriteCache.readUByte(-63)) == -2;
                ItemStack.debugEnabled = ~(SpriteLoader.spriteCache.readUByte(-87)) == -2;
                EntityUpdater.enabled = ~(SpriteLoader.spriteCache.readUByte(-82)) == -2;
                SceneOverlayRenderer.debugFlag = ~(SpriteLoader.spriteCache.readUByte(-82)) == -2;
                SessionFlags.enabled = ~(SpriteLoader.spriteCache.readUByte(-72)) == -2;
                Camera.localIndex = (SpriteLoader.spriteCache.readUShortAlt(-97));
                ResourceCache.zeroCount = (SpriteLoader.spriteCache.readUByte(-76)) == 1;
                TileLoader.isLoaded = (SpriteLoader.spriteCache.readUByte(-83)) == 1;
                Text.applyFlag(47, TileLoader.isLoaded);
                ClipRect.applyFlag(-28, TileLoader.isLoaded);
                // Skipped once settings are loaded. A "zap" call that succeeds, or that fails
                // while dbg is off, skips "unzap"; otherwise "unzap" is attempted. Failures of
                // every browser call are swallowed.
                zap: if (!SettingsLoader.loaded) {
                    if (TileWriter.active && !EntityUpdater.enabled || ResourceCache.zeroCount) {
                        try {
                            BrowserBridge.call((byte) 75, "zap", GameHost.platform.applet);
                            break zap;
                        } catch (Throwable t) {
                            if (!dbg)
                                break zap;
                        }
                    }
                    try {
                        BrowserBridge.call((byte) 94, "unzap", GameHost.platform.applet);
                    } catch (Throwable t) {

                    }
                }
                try {
                    BrowserBridge.call((byte) 85, "loggedin", GameHost.platform.applet);
                } catch (Throwable t) {
                }
                ClientState.loginValue = SpriteLoader.spriteCache.readUnsignedByte(-29);
                // This short is the length of the block that stage 9 waits for.
                ResourceLoader.priority = SpriteLoader.spriteCache.readUShortAlt(-105);
                Friends.loginStage = 9;
            }
			// ~available > ~priority means fewer than priority bytes are available. The block is
			// read into spriteCache's buffer, and the game state and map regions are reset.
			if (Friends.loginStage == 9) {
				if (~SceneShifter.pendingScene.available(29491) > ~ResourceLoader.priority) {
					return;
				}
				SpriteLoader.spriteCache.position = 0;
				SceneShifter.pendingScene.readFully(ResourceLoader.priority,SpriteLoader.spriteCache.data, 12267,0);
				GameState.responseCode = 2;
				Friends.loginStage = 0;
				EmptyInputStream.resetGameState((byte) 118);
				SceneLoader2.tickCount = -1;

				ConfigDefinitionLoader.loadMapRegions(-61, false);
				ClientState.loginValue = -1;
			}
		} catch (IOException e) {
			// Any I/O failure closes the stream and retries once, swapping lastCode the opposite
			// way to the timeout path; a second failure ends with responseCode -4.
			if (SceneShifter.pendingScene != null) {
				SceneShifter.pendingScene.shutdown(-1);
				SceneShifter.pendingScene = null;
			}
			if (KeyTable.reservedCount < 1) {
				Friends.loginStage = 1;
				KeyTable.reservedCount++;
				if (ArchiveCache.lastCode == ObjectDefinitionData.allocCount) {
                    ArchiveCache.lastCode = LightSprite.lightCounter;
                    if (dbg)
                        ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
                } else
                    ArchiveCache.lastCode = ObjectDefinitionData.allocCount;
				LocalScene.connectTicks = 0;
				return;
			}
			Friends.loginStage = 0;
			GameState.responseCode = -4;
			
		}
		} catch (RuntimeException e) {
			// Every method here rethrows runtime failures wrapped with a label of its class,
			// method and arguments.
			throw PacketBuffer.wrapException(e, "mk.C(" + dummy + ')');
		}
		
	}

	/**
	 * Counts calls, then returns UiState.mode only when dummy is 21, and -121 otherwise.
	 */
	static final int getStatus(int dummy) {
		try {
			drawCount++;
			if (dummy != 21)
				return -121;
			return UiState.mode;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "mk.E(" + dummy + ')');
		}
	}

}
