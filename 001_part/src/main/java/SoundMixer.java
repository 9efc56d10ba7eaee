/**
 * Plays timed event sequences through a 16-channel synthesizer whose voices are mixed by an
 * AudioOutput. mixSound loads the instruments a request names into an LRU cache. startSound and
 * playSound then reset every channel and prime a TickQueue. The audio side calls mixSamples or
 * advance, which split each block at event times and call processSequence. processSequence passes
 * due events through handleEvent to the note, controller and program handlers. A sounding voice is
 * a Camera in the mixer's voice list, found through activeVoices[channel][note] while its key is
 * held and through voiceSlots[channel][tag] for exclusive tags. updateVoice steps one voice's
 * glide, envelopes and release and reports when it has ended. Most entry points synchronize on the
 * instance, so event handling and rendering do not interleave.
 */
final class SoundMixer extends CacheNode3 {
    private int[] channelBend;
    /**
     * Like the other static int fields ending in Count, this is incremented on each call of one
     * method here, and nothing in this class reads it back.
     */
    static int loopCount;
    private AudioOutput mixer;
    static int serviceCount;
    static int pendingFlag = 0;
    static int sustainCount;
    static int mixSoundCount;
    static int stopSlotCount;
    static int noopCount;
    static int programCount;
    static int writeCount;
    static int mutedCount;
    static int noteOffCount;
    static int eventCount;
    /**
     * Slot of the TickQueue whose event comes next; processSequence sets it to -1 while a pending
     * request is due before any queued event.
     */
    private int currentSlot;
    /**
     * When set, reaching the end of the sequence lets processSequence push the time again and
     * carry on, instead of resetting the channels and clearing the queue.
     */
    private boolean continuous;
    static int playSoundCount;
    static int pitchCount;
    int[] channelFlags;
    static int idleCount;
    private int[] channelExpression;
    static int pollCount;
    /**
     * Held voices, indexed by channel and note. An entry is cleared on note-off or stop, while the
     * voice itself may keep sounding in the mixer's voice list through its release.
     */
    private Camera[][] activeVoices;
    private boolean preemptPending;
    private LruCache cache;
    static int bankCount;
    /**
     * Per-channel program stored by storeChannelValue; resetAll copies it back into
     * channelInstrument and derives channelGains from it.
     */
    private int[] savedValues;
    private int[] channelAmplitude;
    private int[] channelDetune;
    static int drumCount;
    private int[] channelInstrument;
    static int availableCount;
    private TickQueue tickQueue;
    /**
     * Scales every voice's gain by masterVolume / 256 in computeVoiceGain, so the constructor's
     * value of 256 leaves gain unchanged.
     */
    private int masterVolume;
    private int[] channelFrequency;
    static int controlCount;
    /**
     * Per channel, holds the latest voice started with each non-negative tagIndex. A new voice
     * with the same tag releases the earlier holder, and changing the channel's instrument clears
     * the whole row.
     */
    private Camera[][] voiceSlots;
    /**
     * Converted time of the next due event. mixSamples and advance render up to it and then call
     * processSequence.
     */
    private long nextSampleTime;
    /**
     * Per-channel base added to a program-change number to form the instrument key; controllers 0
     * and 32 write into it.
     */
    private int[] channelGains = new int[16];
    private int preemptTime;
    static int renderCount;
    int[] channelSustainFlag;
    int[] frequencyTable;
    static String tagPrefix = "purple:";
    private int[] channelFilter;
    static int closeCount;
    static int clearCount;
    static int pendingSound = 0;
    private int[] channelPitchRange;
    static int volumeQueryCount;
    static int resetCount;
    private int[] channelLevels;
    static int updateCount;
    static int resetAllCount;
    static int flushCount;
    /**
     * Request that processSequence switches to once playback reaches preemptTime; resetState
     * clears it.
     */
    private SoundRequest pendingSoundX;
    static int noteStartCount;
    static int frequencyUpdates;
    static int channelResetCount;
    /**
     * Time consumed so far, advanced by the sample count times the per-sample step in mixSamples
     * and advance; playSound resets it to 0.
     */
    private long sampleRemainder;
    static int pendingFlagX;
    private int[] channelVibratoDepth;
    private int currentTime;
    private int[] channelPitch2;
    /**
     * Multiplied by tickRate and divided by Clock.frequency to get the time step per output
     * sample.
     */
    private int timeScale = 1000000;
    static byte[] scratchBuffer = new byte[520];
    static int outputCount;
    static int tempoCount;
    static int flagUpdates;
    static int envelopeCount;
    static int stopCount;
    static int silenceCount;
    static int tickCount;
    static int soundRequests;
    static int panCount;
    static int releaseCount;
    static int pitchSetCount;

    /**
     * Calls reset(false) on every cached instrument loader, in cache order; it does nothing unless
     * the argument is -21171.
     */
    final synchronized void clearSounds(int i) {
        boolean debug = client.debugFlag;
        try {
            if (i != -21171) {
                return;
            }
            TerrainLoader terrainLoader = (TerrainLoader) this.cache.firstNode((byte) -92);
            // With the client flag set, the first pass runs without the end check.
            boolean skipCheck = debug;
            while (skipCheck || terrainLoader != null) {
                skipCheck = false;
                terrainLoader.reset(false);
                terrainLoader = (TerrainLoader) this.cache.nextNode((byte) -13);
            }
            stopSlotCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.CA(" + i + ')');
        }
    }

    /**
     * Releases held voices on channel i, or on every channel when i is negative. Each voice whose
     * delay is still below zero leaves activeVoices and gets delay 0, which starts its release
     * envelope in updateVoice. The voices stay in the mixer's list, unlike stopChannel, which
     * removes them at once.
     */
    private void releaseVoices(boolean z, int i) {
        boolean debug = client.debugFlag;
        try {
            if (z) {
                flushCache(false);
            }
            Camera camera = (Camera) this.mixer.voiceList.removeFirst(3);
            boolean skipCheck = debug;
            while (skipCheck || camera != null) {
                skipCheck = false;
                // ~i > -1 holds exactly when i < 0, and ~camera.delay > -1 exactly when delay < 0,
                // so only held voices are touched.
                if ((~i > -1 || ~i == ~camera.channel) && ~camera.delay > -1) {
                    this.activeVoices[camera.channel][camera.slot] = null;
                    camera.delay = 0;
                }
                camera = (Camera) this.mixer.voiceList.takeNext((byte) 7);
            }
            idleCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.N(" + z + ',' + i + ')');
        }
    }

    /**
     * Drops the queued sequence and any pending request before resetAll, so the old events and any
     * queued switch are gone before the channels return to their defaults.
     */
    private synchronized void resetState(boolean z, byte b) {
        try {
            if (b <= 106) {
                this.channelPitch2 = null;
            }
            stopCount++;
            this.tickQueue.clearQueue();
            this.pendingSoundX = null;
            resetAll(z, 172031073);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.KA(" + z + ',' + b + ')');
        }
    }

    /**
     * Returns 0 on every call; only the counter changes.
     */
    final synchronized int getSampleOffset() {
        try {
            flushCount++;
            return 0;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.C(" + ')');
        }
    }

    /**
     * Loads every instrument a request names. Each node's key is looked up in the LRU cache; when
     * absent it is loaded through GroupData.loadData and inserted, then the loader is asked to
     * load its models. A missing loader or a false loadModels makes the result false. The request
     * is released only when everything succeeded, so calling again with the same request finds the
     * cached loaders rather than loading them anew.
     */
    final synchronized boolean mixSound(SoundRequest soundRequest, SettingsLoader settingsLoader, int i, ArchiveCache archiveCache, byte b) {
        boolean debug = client.debugFlag;
        try {
            mixSoundCount++;
            soundRequest.reset();
            int[] iArr = null;
            // A positive i narrows loadModels to that single value; zero or a negative i passes
            // null.
            if (~i < -1) {
                iArr = new int[]{i};
            }
            boolean z = true;
            EntityUpdater entityUpdater = (EntityUpdater) soundRequest.nodes.firstNode((byte) -120);
            int ignored = 28 / ((b + 80) / 41);
            boolean skipCheck = debug;
            while (skipCheck || entityUpdater != null) {
                skipCheck = false;
                int i2 = (int) ((ChainNode) entityUpdater).key;
                TerrainLoader terrainLoader = (TerrainLoader) this.cache.findByKey((long) i2, (byte) -115);
                load: {
                    // When loadData also returns null, this loader is skipped for now and the
                    // overall result becomes false.
                    if (terrainLoader == null) {
                        terrainLoader = GroupData.loadData(i2, -1, archiveCache);
                        if (terrainLoader == null) {
                            z = false;
                            if (!debug) {
                                break load;
                            }
                        }
                        this.cache.insert((long) i2, terrainLoader, (byte) 93);
                    }
                    if (!terrainLoader.loadModels(iArr, settingsLoader, 78, entityUpdater.data)) {
                        z = false;
                    }
                }
                entityUpdater = (EntityUpdater) soundRequest.nodes.nextNode((byte) -13);
            }
            if (z) {
                soundRequest.release();
            }
            return z;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.V(" + (soundRequest != null ? "{...}" : "null") + ',' + (settingsLoader != null ? "{...}" : "null") + ',' + i + ',' + (archiveCache != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    /**
     * Records i2 as channel i's saved program, derives the channel's bank base from it with
     * MathUtil.mix(i2, -128), and makes it the current instrument. resetAll later restores the
     * same saved value.
     */
    private void storeChannelValue(int i, byte b, int i2) {
        try {
            savedValues[i] = i2;
            channelGains[i] = MathUtil.mix(i2, -128);
            int ignored = 91 % ((b - 54) / 45);
            programCount++;
            setChannelInstrument(-42, i, i2);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.OA(" + i + ',' + b + ',' + i2 + ')');
        }
    }

    /**
     * Stops voices on channel i at once, or every voice when i is negative. Each player gets
     * setVolume(Clock.frequency / 100), finished players go to the mixer's finished list, and
     * every matching voice is detached and unlinked. Held voices also leave activeVoices, so a
     * later note-off finds nothing to release.
     */
    private void stopChannel(byte b, int i) {
        boolean debug = client.debugFlag;
        try {
            releaseCount++;
            int ignored = -95 % ((77 - b) / 38);
            Camera camera = (Camera) this.mixer.voiceList.removeFirst(3);
            boolean skipCheck = debug;
            while (skipCheck || camera != null) {
                skipCheck = false;
                if (i <= -1 || camera.channel == i) {
                    if (camera.player != null) {
                        camera.player.setVolume(Clock.frequency / 100);
                        if (camera.player.isFinished()) {
                            this.mixer.finished.add(camera.player);
                        }
                        camera.detach(-1);
                    }
                    if (camera.delay < 0) {
                        activeVoices[camera.channel][camera.slot] = null;
                    }
                    ((ChainNode) camera).unlink(-47);
                }
                camera = (Camera) this.mixer.voiceList.takeNext((byte) 7);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.M(" + b + ',' + i + ')');
        }
    }

    /**
     * Returns the playback rate for a voice from its current pitch, the channel's pitch bend and
     * any vibrato.
     */
    private int computeVoiceRate(int i, Camera camera) {
        try {
            envelopeCount++;
            // Pitch in 1/256-semitone units: the note position plus the part of the glide
            // remainder that fade still keeps (fade 4096 keeps all of it, 0 keeps none).
            int frameRemainder = camera.position + ((camera.remainder * camera.fade) >> 12);
            if (i != 31974) {
                updateChannelFlags(-106, -6);
            }
            int i2 = channelFilter[camera.channel];
            int i3 = channelPitch2[camera.channel];
            // Pitch bend adds (bend − 8192) × channelFilter >> 12. With the reset value 256, a
            // full bend of −8192 adds −512, which is two semitones down.
            int i4 = frameRemainder + ((i2 * (i3 - 8192)) >> 12);
            FriendMessenger friendMessenger = camera.envelope;
            // Vibrato applies when the envelope's headerLength is positive and it or the channel
            // has a depth. The depth chunkIndex × 4 ramps in over writeOffset × 2 ticks of
            // ageTicks; with chunkIndex 10 and writeOffset 50, a voice 25 ticks old uses 40 × 25 /
            // 100 = 10.
            if (~friendMessenger.headerLength < -1 && (~friendMessenger.chunkIndex < -1 || ~this.channelVibratoDepth[camera.channel] < -1)) {
                int i5 = friendMessenger.chunkIndex << 2;
                int i6 = friendMessenger.writeOffset << 1;
                if (i6 > camera.ageTicks) {
                    i5 = (camera.ageTicks * i5) / i6;
                }
                // 0.01227184630308513 is 2π / 512, so the low nine bits of vibratoPhase cover one
                // sine cycle. The channel's 14-bit modulation depth is added after shifting right
                // by 7.
                i4 += (int) (((double) (i5 + (this.channelVibratoDepth[camera.channel] >> -2069071001))) * Math.sin(((double) (camera.vibratoPhase & 511)) * 0.01227184630308513d));
            }
            // 3.255208333333333E-4 is 1 / 3072, so 3072 pitch units (12 × 256) double the rate.
            // The result is baseRate × 256 times that factor divided by Clock.frequency, rounded,
            // with 1 as the floor.
            int pow = (int) (camera.sampleData.baseRate * 256 * Math.pow(2.0d, 3.255208333333333E-4d * i4) / Clock.frequency + 0.5);
            if (pow < 1) {
                return 1;
            }
            return pow;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.U(" + i + ',' + (camera != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * If bit 2 of channel i's flags differs from i2, releases the matching voices. With i2 = 0, as
     * resetChannel and controller 65 pass, that means bit 2 is still set. The voices released are
     * those on channel i still held (delay < 0) but no longer in activeVoices, because their key
     * was already lifted; they get delay 0.
     */
    private void updateChannelFlags(int i, int i2) {
        boolean debug = client.debugFlag;
        try {
            if (i2 != (2 & channelFlags[i])) {
                Camera camera = (Camera) this.mixer.voiceList.removeFirst(3);
                boolean skipCheck = debug;
                while (skipCheck || camera != null) {
                    skipCheck = false;
                    if ((~camera.channel) == (~i) && activeVoices[i][camera.slot] == null && (~camera.delay) > -1) {
                        camera.delay = 0;
                    }
                    camera = (Camera) this.mixer.voiceList.takeNext((byte) 7);
                }
            }
            flagUpdates++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.T(" + i + ',' + i2 + ')');
        }
    }

    /**
     * Starts note i on channel i2 with velocity i3; i4 only guards an extra call and is 109 from
     * handleEvent.
     */
    private void startVoice(int i, int i2, int i3, int i4) {
        boolean debug = client.debugFlag;
        try {
            noteStartCount++;
            // Releases any voice already held on this note first, so the activeVoices cell is free
            // for the new one.
            noteOff(i2, false, i, 64);
            // With bit 2 set, the newest held voice on the channel is moved to the new note
            // instead of starting a fresh one.
            if ((2 & channelFlags[i2]) != 0) {
                Camera camera = (Camera) this.mixer.voiceList.peekLast(117);
                boolean skipCheck = debug;
                while (skipCheck || camera != null) {
                    skipCheck = false;
                    if (i2 == camera.channel && camera.delay < 0) {
                        activeVoices[i2][camera.slot] = null;
                        activeVoices[i2][i] = camera;
                        // Glide set-up, for example from note 60 at position 15360 to note 62:
                        // position becomes 15872 and remainder becomes −512. Pitch therefore
                        // starts unchanged, since fade 4096 keeps the whole remainder. updateVoice
                        // then lowers fade until the pitch reaches 15872. The shift distance
                        // reduces to 8 because Java uses only the low five bits.
                        int frameRemainder = camera.position + ((camera.remainder * camera.fade) >> 12);
                        camera.fade = 4096;
                        camera.remainder = frameRemainder - (camera.position += (-camera.slot + i) << -36666232);
                        camera.slot = i;
                        return;
                    }
                    camera = (Camera) this.mixer.voiceList.takePrevious(50);
                }
            }
            // The channel's instrument must already be cached, as mixSound arranges. If it is
            // missing, or has no sample for this note, the note is dropped without sound.
            TerrainLoader terrainLoader = (TerrainLoader) this.cache.findByKey((long) this.channelInstrument[i2], (byte) -115);
            if (terrainLoader == null) {
                return;
            }
            SampleData sampleData = terrainLoader.models[i];
            if (sampleData == null) {
                return;
            }
            Camera camera2 = new Camera();
            camera2.channel = i2;
            camera2.owner = terrainLoader;
            camera2.sampleData = sampleData;
            camera2.envelope = terrainLoader.overlays[i];
            if (i4 < 45) {
                computeVoiceGain(null, false);
            }
            camera2.tagIndex = terrainLoader.tileFlags[i];
            camera2.slot = i;
            // Gain grows with the square of velocity, so doubling i3 roughly quadruples it; the
            // 1024 rounds the >> 11.
            camera2.gain = (1024 + terrainLoader.tileData[i] * terrainLoader.levelCount * (i3 * i3)) >> 11;
            camera2.velocity = terrainLoader.tileShades[i] & 255;
            // Position is note × 256 minus the low 15 bits of the per-note offset. The same
            // offset's sign marks looping, as checked below.
            camera2.position = (i << -1462174200) - (terrainLoader.tileOffsets[i] & 32767);
            camera2.envIndex = 0;
            camera2.envPhase = 0;
            camera2.volumeCursor = 0;
            // delay −1 marks the voice as held; release and the release envelope begin once it is
            // 0 or more.
            camera2.delay = -1;
            camera2.volumeEnv = 0;
            // A nonzero channelSustainFlag (controllers 16 and 48) creates the player with gain 0
            // and lets setVoiceRate seek a start offset into the sample.
            if (this.channelSustainFlag[i2] != 0) {
                camera2.player = VoiceFactory.create(sampleData, computeVoiceRate(31974, camera2), 0, computeVoiceVolume((byte) 10, camera2));
                setVoiceRate((~terrainLoader.tileOffsets[i]) > -1, -1933333626, camera2);
                if (debug) {
                    camera2.player = VoiceFactory.create(sampleData, computeVoiceRate(31974, camera2), computeVoiceGain(camera2, true), computeVoiceVolume((byte) 10, camera2));
                }
            } else {
                camera2.player = VoiceFactory.create(sampleData, computeVoiceRate(31974, camera2), computeVoiceGain(camera2, true), computeVoiceVolume((byte) 10, camera2));
            }
            // ~x > -1 means x < 0: a negative per-note offset makes the player loop without end.
            if (~terrainLoader.tileOffsets[i] > -1) {
                camera2.player.setLoopCount(-1);
            }
            // Exclusive tags: a voice with tag 0 or more releases the earlier held voice with the
            // same tag on this channel and takes its place.
            if ((~camera2.tagIndex) <= -1) {
                Camera camera3 = this.voiceSlots[i2][camera2.tagIndex];
                if (camera3 != null && camera3.delay < 0) {
                    this.activeVoices[i2][camera3.slot] = null;
                    camera3.delay = 0;
                }
                this.voiceSlots[i2][camera2.tagIndex] = camera2;
            }
            this.mixer.voiceList.addLast(32, camera2);
            this.activeVoices[i2][i] = camera2;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.R(" + i + ',' + i2 + ',' + i3 + ',' + i4 + ')');
        }
    }

    final synchronized CacheNode3 getSource() {
        try {
            pollCount++;
            return null;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.E(" + ')');
        }
    }

    /**
     * Does nothing unless i is 17284. Clears silent on every voice of channel i2, but only while
     * bit 4 of its flags is set. Controller 81 calls it before clearing bit 4, and resetChannel
     * calls it before zeroing the flags.
     */
    private void resetVoiceFlags(int i, int i2) {
        boolean debug = client.debugFlag;
        try {
            if (i != 17284) {
                return;
            }
            eventCount++;
            if ((channelFlags[i2] & 4) != 0) {
                Camera camera = (Camera) this.mixer.voiceList.removeFirst(3);
                boolean skipCheck = debug;
                while (skipCheck || camera != null) {
                    skipCheck = false;
                    if (i2 == camera.channel) {
                        camera.silent = 0;
                    }
                    camera = (Camera) this.mixer.voiceList.takeNext((byte) 7);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.IA(" + i + ',' + i2 + ')');
        }
    }

    /**
     * Note-off for note i2 on channel i. The held voice leaves activeVoices, and its delay becomes
     * 0 to start release, subject to bit 2 below.
     */
    private void noteOff(int i, boolean z, int i2, int i3) {
        boolean debug = client.debugFlag;
        try {
            noteOffCount++;
            Camera camera = this.activeVoices[i][i2];
            if (camera == null) {
                return;
            }
            this.activeVoices[i][i2] = null;
            release: {
                // ~(2 & flags) == -1 means bit 2 is clear, so the voice is released straight away.
                if (~(2 & channelFlags[i]) == -1) {
                    camera.delay = 0;
                    if (!debug) {
                        break release;
                    }
                }
                // With bit 2 set, the lifted voice is released only if another held voice exists
                // on its channel. A lone held voice keeps sounding until updateChannelFlags
                // releases it when bit 2 goes off.
                Camera camera2 = (Camera) this.mixer.voiceList.removeFirst(3);
                boolean skipCheck = debug;
                while (skipCheck || camera2 != null) {
                    skipCheck = false;
                    if (camera2.channel == camera.channel && ~camera2.delay > -1 && camera2 != camera) {
                        camera.delay = 0;
                        if (!debug) {
                            break;
                        }
                    }
                    camera2 = (Camera) this.mixer.voiceList.takeNext((byte) 7);
                }
            }
            if (z) {
                handleEvent(8, 71);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.I(" + i + ',' + z + ',' + i2 + ',' + i3 + ')');
        }
    }

    /**
     * Maps the channel's 14-bit controller 10 value through the voice's velocity field. With
     * velocity 64 the value passes through unchanged: 8192 gives 16384 − ((64 × 8192 + 32) >> 6) =
     * 8192. With velocity 0, values below 8192 give 0; with 128, values from 8192 up give 16384.
     */
    private int computeVoiceVolume(byte b, Camera camera) {
        try {
            if (b != 10) {
                return -23;
            }
            int i = channelAmplitude[camera.channel];
            panCount++;
            return i < 8192 ? (i * camera.velocity + 32) >> 6 : 16384 - (((128 - camera.velocity) * (16384 - i) + 32) >> 6);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.HA(" + b + ',' + (camera != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * With z true, unlinks every loader in the cache, so mixSound must load them again before
     * startVoice can use them; z false does nothing.
     */
    final synchronized void flushCache(boolean z) {
        boolean debug = client.debugFlag;
        try {
            if (!z) {
                return;
            }
            TerrainLoader terrainLoader = (TerrainLoader) this.cache.firstNode((byte) -127);
            boolean skipCheck = debug;
            while (skipCheck || terrainLoader != null) {
                skipCheck = false;
                terrainLoader.unlink(-95);
                terrainLoader = (TerrainLoader) this.cache.nextNode((byte) -13);
            }
            silenceCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.S(" + z + ')');
        }
    }

    /**
     * Restarts playback with a request. resetState clears the queue and resets the channels, then
     * the request's time is pushed, the remainder is zeroed and the loop mode is stored.
     */
    private synchronized void playSound(boolean z, boolean z2, SoundRequest soundRequest, int i) {
        boolean debug = client.debugFlag;
        try {
            if (i > -93) {
                this.channelAmplitude = null;
            }
            resetState(z, (byte) 123);
            playSoundCount++;
            this.tickQueue.push(soundRequest.time);
            this.sampleRemainder = 0;
            this.continuous = z2;
            // Each slot gets resetSlot, clearSlot and unlinkSlot, the same sequence
            // processSequence uses after dispatching an event, before pollSlot chooses the slot
            // that goes first.
            int count = this.tickQueue.count();
            int i2 = 0;
            boolean skipCheck = debug;
            while (skipCheck || i2 < count) {
                skipCheck = false;
                this.tickQueue.resetSlot(i2);
                this.tickQueue.clearSlot(i2);
                this.tickQueue.unlinkSlot(i2);
                i2++;
            }
            this.currentSlot = this.tickQueue.pollSlot();
            this.currentTime = this.tickQueue.slots[this.currentSlot];
            // mixSamples and advance render up to this converted time before processSequence
            // handles the first events.
            this.nextSampleTime = this.tickQueue.slotTime(this.currentTime);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.W(" + z + ',' + z2 + ',' + (soundRequest != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    /**
     * Computes a voice's output gain by chaining channel volume, master volume, channel level,
     * decay and the two envelope tables.
     */
    private int computeVoiceGain(Camera camera, boolean z) {
        try {
            pitchCount++;
            if (!z) {
                this.channelGains = null;
            }
            // A channel level of 0 silences the voice outright.
            if (~this.channelLevels[camera.channel] == -1) {
                return 0;
            }
            FriendMessenger friendMessenger = camera.envelope;
            // Volume and expression are multiplied and squared. With the reset values 12800 and
            // 16383, i is (12800 × 16383 + 4096) >> 13 = 25598 and the squared term is 19997,
            // about 0.61 of full scale.
            int i = (channelPitchRange[camera.channel] * channelExpression[camera.channel] + 4096) >> 13;
            int i2 = (((i * i + 16384) >> 15) * camera.gain + 16384) >> 15;
            // Master volume and channel level each scale by x / 256, with +128 for rounding.
            int i3 = (((this.masterVolume * i2 + 128) >> 8) * this.channelLevels[camera.channel] + 128) >> 8;
            // 1.953125E-5 is 1 / 51200, so gain halves every 51200 / chunkLength units of
            // envPhase. updateVoice ends the voice at envPhase × chunkLength ≥ 819200, which is 16
            // halvings.
            if (~friendMessenger.chunkLength < -1) {
                i3 = (int) (0.5 + i3 * Math.pow(0.5d, camera.envPhase * 1.953125E-5d * friendMessenger.chunkLength));
            }
            // Volume envelope of (time, level) byte pairs, with time × 256 compared to volumeEnv
            // and level 64 as unity. It interpolates linearly: between (0, 64) and (4, 0) at
            // volumeEnv 512, the level is 64 − 64 × 512 / 1024 = 32, halving the gain.
            if (friendMessenger.dataBuffer != null) {
                int i4 = friendMessenger.dataBuffer[camera.volumeCursor + 1];
                int i5 = camera.volumeEnv;
                if (camera.volumeCursor < friendMessenger.dataBuffer.length - 2) {
                    int i6 = (friendMessenger.dataBuffer[camera.volumeCursor] & 255) << 8;
                    int i7 = (friendMessenger.dataBuffer[camera.volumeCursor + 2] & 255) << 8;
                    i4 += (friendMessenger.dataBuffer[camera.volumeCursor + 3] - i4) * (i5 - i6) / (i7 - i6);
                }
                i3 = (i4 * i3 + 32) >> 6;
            }
            // The release envelope is read the same way, but with delay as the clock, and only
            // once the voice is released (delay ≥ 0).
            if (~camera.delay < -1 && friendMessenger.outputBuffer != null) {
                int i8 = camera.delay;
                int i9 = friendMessenger.outputBuffer[camera.envIndex + 1];
                if (friendMessenger.outputBuffer.length - 2 > camera.envIndex) {
                    int i10 = (friendMessenger.outputBuffer[camera.envIndex] << 8) & 65280;
                    int i11 = (friendMessenger.outputBuffer[camera.envIndex + 2] & 255) << 8;
                    i9 += (i8 - i10) * (friendMessenger.outputBuffer[camera.envIndex + 3] - i9) / (i11 - i10);
                }
                i3 = (i3 * i9 + 32) >> 6;
            }
            return i3;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.LA(" + (camera != null ? "{...}" : "null") + ',' + z + ')');
        }
    }

    /**
     * Polyphonic aftertouch from handleEvent arrives with i3 = 861238320 and only increments
     * noopCount.
     */
    private void resetChannelState(int i, int i2, int i3, int i4) {
        try {
            if (i3 != 861238320) {
                resetChannelState(-93, 108, 78, 26);
            }
            noopCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.O(" + i + ',' + i2 + ',' + i3 + ',' + i4 + ')');
        }
    }

    /**
     * Stores i as channel i2's program through storeChannelValue, which also selects it as the
     * current instrument.
     */
    final synchronized void setTempo(int i, byte b, int i2) {
        try {
            storeChannelValue(i2, (byte) 126, i);
            int ignored = 50 / ((-56 - b) / 45);
            tempoCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.Q(" + i + ',' + b + ',' + i2 + ')');
        }
    }

    /**
     * Sets the level that computeVoiceGain applies as x / 256, for one channel or for all 16 when
     * i is negative; 0 mutes the channel.
     */
    private synchronized void setChannelLevel(int i, boolean z, int i2) {
        boolean debug = client.debugFlag;
        try {
            levels: {
                if (i < 0) {
                    int i3 = 0;
                    boolean skipCheck = debug;
                    while (skipCheck || i3 < 16) {
                        skipCheck = false;
                        this.channelLevels[i3] = i2;
                        i3++;
                    }
                    if (!debug) {
                        break levels;
                    }
                }
                this.channelLevels[i] = i2;
            }
            clearCount++;
            if (!z) {
                updateVoice(null, 108, (byte) -108, null, 78);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.J(" + i + ',' + z + ',' + i2 + ')');
        }
    }

    /**
     * Changing a channel's instrument empties all 128 of its tag slots, so exclusive tags never
     * match voices of the previous instrument; setting the same value keeps them.
     */
    private void setChannelInstrument(int i, int i2, int i3) {
        boolean debug = client.debugFlag;
        try {
            if (i >= -4) {
                isVoiceDone(null, 91);
            }
            if ((~this.channelInstrument[i2]) != (~i3)) {
                this.channelInstrument[i2] = i3;
                int i4 = 0;
                boolean skipCheck = debug;
                while (skipCheck || i4 < 128) {
                    skipCheck = false;
                    this.voiceSlots[i2][i4] = null;
                    i4++;
                }
            }
            bankCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.FA(" + i + ',' + i2 + ',' + i3 + ')');
        }
    }

    /**
     * Stores the value and a derived table entry of 2^21 × 2^(i2 × 9 / 16384). A value of 0 gives
     * 2097152, and every 16384 / 9 units (about 1820) doubles it.
     */
    private void setChannelFrequency(byte b, int i, int i2) {
        try {
            if (b != 114) {
                return;
            }
            this.channelFrequency[i] = i2;
            this.frequencyTable[i] = (int) (2.097152E06 * Math.pow(2.0d, ((double) i2) * 5.4931640625E-4d) + 0.5);
            frequencyUpdates++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.TA(" + b + ',' + i + ',' + i2 + ')');
        }
    }

    /**
     * Mixes i2 samples into iArr from offset i, splitting the block at event times so events take
     * effect at the right sample.
     */
    final synchronized void mixSamples(int[] iArr, int i, int i2) {
        boolean debug = client.debugFlag;
        try {
            if (this.tickQueue.isReady()) {
                // Time step per output sample; the events stored in the TickQueue are compared
                // against sampleRemainder in these units.
                int i3 = (this.timeScale * this.tickQueue.tickRate) / Clock.frequency;
                do {
                    // If the whole block ends before the next event, only the remainder advances
                    // and the loop stops.
                    long l = this.sampleRemainder + (long) i2 * i3;
                    if (this.nextSampleTime - l >= 0L) {
                        this.sampleRemainder = l;
                        if (!debug) {
                            break;
                        }
                    }
                    // Samples until the event, rounded up. With a step of 100, a remainder of 0,
                    // the next event at 250 and 10 samples, 3 samples are mixed. The remainder
                    // becomes 300, events are dispatched, and 7 samples remain.
                    int i4 = (int) ((this.nextSampleTime - this.sampleRemainder + i3 - 1L) / i3);
                    this.sampleRemainder += ((long) i4) * ((long) i3);
                    i2 -= i4;
                    this.mixer.mix(iArr, i, i4);
                    i += i4;
                    processSequence((byte) 69);
                } while (this.tickQueue.isReady());
            }
            // Mixes whatever is left after the last event boundary, or the whole block when no
            // sequence is ready.
            this.mixer.mix(iArr, i, i2);
            writeCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.G(" + (iArr != null ? "{...}" : "null") + ',' + i + ',' + i2 + ')');
        }
    }

    // Dispatches one packed MIDI event: status in the low byte, data bytes above it.
    private void handleEvent(int i, int i2) {
        try {
            controlCount++;
            // The high nibble selects the message: 128 note off, 144 note on, 160 aftertouch, 176
            // controller, 192 program, 208 channel pressure, 224 pitch bend; the low nibble is the
            // channel.
            int i3 = i2 & 240;
            // ~i3 == -129 means i3 == 128. Every shift distance here reduces modulo 32, so the
            // data bytes come from bits 8 and 16.
            if (~i3 == -129) {
                noteOff(i2 & 15, false, (32514 & i2) >> 1270346088, 127 & (i2 >> 85250992));
                return;
            }
            if (i3 == 144) {
                int i4 = i2 & 15;
                int i5 = (i2 >> -943897752) & 127;
                int i6 = (i2 >> 861238320) & 127;
                // Note-on with velocity 0 acts as a note-off, as in standard MIDI.
                if ((~i6) >= -1) {
                    noteOff(i4, false, i5, 64);
                } else {
                    startVoice(i5, i4, i6, 109);
                }
            } else if (i3 == 160) {
                resetChannelState((i2 >> 1387941800) & 127, i2 & 15, 861238320, (i2 >> 1756008912) & 127);
            } else if (i3 == 176) {
                int i7 = i2 & 15;
                int i8 = (i2 >> 1666522824) & 127;
                int i9 = (i2 >> -2107275856) & 127;
                // ~i8 == -n means i8 == n − 1. Controller 0 writes its value at bit 14 and
                // controller 32 at bit 7 of the channel's bank base.
                if (~i8 == -1) {
                    this.channelGains[i7] = MathUtil.mix(this.channelGains[i7], -2080769) - -(i9 << 258005870);
                }
                if (~i8 == -33) {
                    this.channelGains[i7] = MathUtil.mix(this.channelGains[i7], -16257) - -(i9 << 1819493127);
                }
                // Coarse and fine pairs (1/33, 5/37, 7/39, 10/42, 11/43, 6/38, 16/48, 17/49) build
                // 14-bit values from 0 to 16383: the coarse value is shifted left 7, since each
                // shift constant reduces to 7 modulo 32, and the fine value fills the low bits.
                if (i8 == 1) {
                    this.channelVibratoDepth[i7] = MathUtil.mix(-16257, this.channelVibratoDepth[i7]) + (i9 << 1306138503);
                }
                if (i8 == 33) {
                    this.channelVibratoDepth[i7] = MathUtil.mix(this.channelVibratoDepth[i7], -128) - -i9;
                }
                if (i8 == 5) {
                    this.channelBend[i7] = MathUtil.mix(-16257, this.channelBend[i7]) + (i9 << -962779961);
                }
                if (~i8 == -38) {
                    this.channelBend[i7] = MathUtil.mix(this.channelBend[i7], -128) - -i9;
                }
                if (~i8 == -8) {
                    this.channelPitchRange[i7] = MathUtil.mix(this.channelPitchRange[i7], -16257) + (i9 << -534771641);
                }
                if (i8 == 39) {
                    this.channelPitchRange[i7] = MathUtil.mix(this.channelPitchRange[i7], -128) + i9;
                }
                if (i8 == 10) {
                    this.channelAmplitude[i7] = MathUtil.mix(-16257, this.channelAmplitude[i7]) + (i9 << 23155591);
                }
                if (i8 == 42) {
                    this.channelAmplitude[i7] = MathUtil.mix(-128, this.channelAmplitude[i7]) + i9;
                }
                if (~i8 == -12) {
                    this.channelExpression[i7] = MathUtil.mix(-16257, this.channelExpression[i7]) + (i9 << 668524615);
                }
                if (i8 == 43) {
                    this.channelExpression[i7] = MathUtil.mix(this.channelExpression[i7], -128) - -i9;
                }
                // Controller 64 sets or clears bit 1 at the threshold of 64; while bit 1 is set,
                // updateVoice does not advance release envelopes.
                if (i8 == 64) {
                    if (i9 >= 64) {
                        this.channelFlags[i7] = BitOps.setBit(this.channelFlags[i7], 1);
                        if (client.debugFlag) {
                            this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -2);
                        }
                    } else {
                        this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -2);
                    }
                }
                // Controller 65 drives bit 2, the glide mode used by startVoice and noteOff.
                // Turning it off first releases voices that were held only by that mode.
                if (~i8 == -66) {
                    if (i9 >= 64) {
                        this.channelFlags[i7] = BitOps.setBit(this.channelFlags[i7], 2);
                        if (client.debugFlag) {
                            updateChannelFlags(i7, 0);
                            this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -3);
                        }
                    } else {
                        updateChannelFlags(i7, 0);
                        this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -3);
                    }
                }
                // Controllers 99/98 and 101/100 write the parameter selector in channelDetune;
                // only 101 and 100 add 16384 to their value.
                if (i8 == 99) {
                    this.channelDetune[i7] = MathUtil.mix(this.channelDetune[i7], 127) - -(i9 << -90715481);
                }
                if (~i8 == -99) {
                    this.channelDetune[i7] = i9 + MathUtil.mix(16256, this.channelDetune[i7]);
                }
                if (~i8 == -102) {
                    this.channelDetune[i7] = (i9 << 995880007) + (16384 - -MathUtil.mix(this.channelDetune[i7], 127));
                }
                if (~i8 == -101) {
                    this.channelDetune[i7] = i9 + MathUtil.mix(this.channelDetune[i7], 16256) + 16384;
                }
                // Controller 120 stops the channel's voices at once, 121 resets its controllers,
                // and 123 releases its held notes.
                if (i8 == 120) {
                    stopChannel((byte) -88, i7);
                }
                if (~i8 == -122) {
                    resetChannel(i7, -94);
                }
                if (~i8 == -124) {
                    releaseVoices(false, i7);
                }
                // Data entry changes channelFilter, the pitch-bend depth, only while the selector
                // equals 16384; after a reset it is 32767, so data entry is ignored.
                if (~i8 == -7) {
                    if (~this.channelDetune[i7] == -16385) {
                        this.channelFilter[i7] = MathUtil.mix(-16257, this.channelFilter[i7]) + (i9 << 717374535);
                    }
                }
                if (~i8 == -39 && this.channelDetune[i7] == 16384) {
                    this.channelFilter[i7] = MathUtil.mix(this.channelFilter[i7], -128) - -i9;
                }
                if (i8 == 16) {
                    this.channelSustainFlag[i7] = MathUtil.mix(-16257, this.channelSustainFlag[i7]) + (i9 << -5407129);
                }
                if (~i8 == -49) {
                    this.channelSustainFlag[i7] = MathUtil.mix(-128, this.channelSustainFlag[i7]) - -i9;
                }
                // Controller 81 sets or clears bit 4; clearing it first clears silent on the
                // channel's voices.
                if (i8 == 81) {
                    if (i9 >= 64) {
                        this.channelFlags[i7] = BitOps.setBit(this.channelFlags[i7], 4);
                        if (client.debugFlag) {
                            resetVoiceFlags(17284, i7);
                            this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -5);
                        }
                    } else {
                        resetVoiceFlags(17284, i7);
                        this.channelFlags[i7] = MathUtil.mix(this.channelFlags[i7], -5);
                    }
                }
                if (i8 == 17) {
                    setChannelFrequency((byte) 114, i7, (this.channelFrequency[i7] & -16257) - -(i9 << 146285351));
                }
                if (~i8 == -50) {
                    setChannelFrequency((byte) 114, i7, (this.channelFrequency[i7] & -128) - -i9);
                }
            } else if (~i3 == -193) {
                int i10 = i2 & 15;
                setChannelInstrument(-24, i10, this.channelGains[i10] + ((32685 & i2) >> -1342170872));
            } else if (i3 == 208) {
                noteDrumEvent(i2 & 15, 2251, (32661 & i2) >> 1972629672);
            } else if (i3 == 224) {
                setChannelPitch(108, ((8323139 & i2) >> 1277419625) - -((i2 >> -975776024) & 127), i2 & 15);
            } else if (~(i2 & 255) == -256) {
                resetAll(true, 172031073);
            } else {
                int ignored = 65 % ((i + 15) / 46);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.MA(" + i + ',' + i2 + ')');
        }
    }

    /**
     * Steps one voice and, when it ends, flushes it. If the voice is finished it renders or skips
     * its last i samples from offset i2 and removes it, returning true; otherwise it reconfigures
     * the player and returns false.
     */
    final boolean updateVoice(Camera camera, int i, byte b, int[] iArr, int i2) {
        boolean debug = client.debugFlag;
        try {
            renderCount++;
            boolean z = false;
            // frameTime is Clock.frequency / 100, the ramp length passed to setVolume and
            // configure.
            camera.frameTime = Clock.frequency / 100;
            if (camera.delay < 0 || camera.player != null && !camera.player.isStopped()) {
                int i3 = camera.fade;
                int ignored = 8 / ((-5 - b) / 50);
                // Glide: fade drops each call by round(16 × 2^(bend / 2032)). That is 16 at a bend
                // of 0 (256 calls from 4096) and 262 at the reset value 8192 (16 calls); it stops
                // at 0.
                if (i3 > 0) {
                    int i5 = i3 - ((int) (0.5d + (16.0d * Math.pow(2.0d, 4.921259842519685E-4d * ((double) this.channelBend[camera.channel])))));
                    if (~i5 > -1) {
                        i5 = 0;
                    }
                    camera.fade = i5;
                }
                camera.player.setRate(computeVoiceRate(31974, camera));
                // Key scaling: distance of the effective pitch from note 60, divided by 196608.
                // Envelope speeds below multiply by 2^(rate × this), so higher notes move faster
                // when a rate is positive.
                double frameRemainder = ((double) (((camera.remainder * camera.fade) >> -207665172) + ((-60 + camera.slot) << 1976206568))) * 5.086263020833333E-6d;
                FriendMessenger friendMessenger = camera.envelope;
                camera.vibratoPhase += friendMessenger.headerLength;
                camera.ageTicks++;
                // Decay: envPhase grows by 128 per call, or by a key-scaled amount when chunkCount
                // is positive. The voice ends once envPhase × chunkLength reaches 819200.
                if (~friendMessenger.chunkLength < -1) {
                    if (friendMessenger.chunkCount <= 0) {
                        camera.envPhase += 128;
                        if (debug) {
                            camera.envPhase += (int) (128.0d * Math.pow(2.0d, frameRemainder * ((double) friendMessenger.chunkCount)) + 0.5);
                        }
                    } else {
                        camera.envPhase += (int) (128.0d * Math.pow(2.0d, frameRemainder * ((double) friendMessenger.chunkCount)) + 0.5);
                    }
                    if (~(camera.envPhase * friendMessenger.chunkLength) <= -819201) {
                        z = true;
                    }
                }
                // Volume envelope clock: volumeEnv advances like envPhase, using blockSize as its
                // rate.
                if (friendMessenger.dataBuffer != null) {
                    boolean skipCheck = false;
                    volume: {
                        if (~friendMessenger.blockSize >= -1) {
                            camera.volumeEnv += 128;
                            if (!debug) {
                                break volume;
                            }
                        }
                        camera.volumeEnv += (int) (0.5d + (128.0d * Math.pow(2.0d, friendMessenger.blockSize * frameRemainder)));
                        skipCheck = debug;
                    }
                    // ~a < ~b means a > b: the cursor moves to the next pair while the clock has
                    // passed that pair's time × 256.
                    while (skipCheck || camera.volumeCursor < friendMessenger.dataBuffer.length - 2 && (~camera.volumeEnv) < (~(65280 & (friendMessenger.dataBuffer[camera.volumeCursor + 2] << 8)))) {
                        skipCheck = false;
                        camera.volumeCursor += 2;
                    }
                    // Reaching the last pair with level 0 ends the voice.
                    if (~(friendMessenger.dataBuffer.length - 2) == (~camera.volumeCursor) && (~friendMessenger.dataBuffer[1 + camera.volumeCursor]) == -1) {
                        z = true;
                    }
                }
                // Release runs only for released voices with a release table, while bit 1
                // (sustain) is clear, and not for the voice that currently holds its tag slot.
                if (~camera.delay <= -1 && friendMessenger.outputBuffer != null && (1 & this.channelFlags[camera.channel]) == 0 && (camera.tagIndex < 0 || camera != this.voiceSlots[camera.channel][camera.tagIndex])) {
                    boolean skipCheck = false;
                    release: {
                        if (~friendMessenger.readOffset >= -1) {
                            camera.delay += 128;
                            if (!debug) {
                                break release;
                            }
                        }
                        camera.delay += (int) (Math.pow(2.0d, friendMessenger.readOffset * frameRemainder) * 128.0d + 0.5);
                        skipCheck = debug;
                    }
                    // Steps to later release points as delay passes their time × 256; reaching the
                    // final pair ends the voice.
                    while (skipCheck || (~camera.envIndex) > (~(friendMessenger.outputBuffer.length + -2)) && camera.delay > ((friendMessenger.outputBuffer[2 + camera.envIndex] & 255) << 8)) {
                        skipCheck = false;
                        camera.envIndex += 2;
                    }
                    if (~camera.envIndex == (~(friendMessenger.outputBuffer.length + -2))) {
                        z = true;
                    }
                }
                // Finishing ramps the player down over frameTime. The remaining i samples are
                // mixed into iArr or skipped, and the voice is detached and, once released,
                // unlinked and removed from its tag slot.
                if (z) {
                    camera.player.setVolume(camera.frameTime);
                    if (iArr != null) {
                        camera.player.mix(iArr, i2, i);
                        if (debug) {
                            camera.player.advance(i);
                        }
                    } else {
                        camera.player.advance(i);
                    }
                    if (camera.player.isFinished()) {
                        this.mixer.finished.add(camera.player);
                    }
                    camera.detach(-1);
                    if (~camera.delay <= -1) {
                        ((ChainNode) camera).unlink(-86);
                        if (~camera.tagIndex < -1 && camera == this.voiceSlots[camera.channel][camera.tagIndex]) {
                            this.voiceSlots[camera.channel][camera.tagIndex] = null;
                        }
                    }
                    return true;
                }
                // Voice still running: new ramp length, gain and pan value for the next block.
                camera.player.configure(camera.frameTime, computeVoiceGain(camera, true), computeVoiceVolume((byte) 10, camera));
                return false;
            }
            // A voice that is no longer held and whose player has stopped is removed without
            // rendering.
            camera.detach(-1);
            ((ChainNode) camera).unlink(127);
            if (~camera.tagIndex < -1 && this.voiceSlots[camera.channel][camera.tagIndex] == camera) {
                this.voiceSlots[camera.channel][camera.tagIndex] = null;
            }
            return true;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.H(" + (camera != null ? "{...}" : "null") + ',' + i + ',' + b + ',' + (iArr != null ? "{...}" : "null") + ',' + i2 + ')');
        }
    }

    final synchronized CacheNode3 getMixer() {
        try {
            outputCount++;
            return this.mixer;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.B(" + ')');
        }
    }

    final int getVolume(int i) {
        try {
            int ignored = 117 / ((i - 61) / 43);
            volumeQueryCount++;
            return this.masterVolume;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.QA(" + i + ')');
        }
    }

    /**
     * Seeks the player to a start offset in 1/256-sample units, computed as length ×
     * channelSustainFlag >> 6. With 1000 samples and 8192 that is 128000, half of 256000. For
     * looping samples the span adds the loop part, and positions past the end are mirrored back
     * and setPaused(true) is set.
     */
    final void setVoiceRate(boolean z, int i, Camera camera) {
        try {
            updateCount++;
            int length = camera.sampleData.samples.length;
            int i2 = (int) ((((long) length) * ((long) this.channelSustainFlag[camera.channel])) >> -1933333626);
            if (z && camera.sampleData.looping) {
                i2 = (int) ((((long) (length + (length - camera.sampleData.loopStart))) * ((long) this.channelSustainFlag[camera.channel])) >> -1933333626);
                if (i2 >= (length <<= 8)) {
                    camera.player.setPaused(true);
                    i2 = (-1 + length) - (-length - -i2);
                    if (client.debugFlag) {
                        i2 = (int) ((((long) length) * ((long) this.channelSustainFlag[camera.channel])) >> -24893242);
                    }
                }
            }
            camera.player.setPosition(i2);
            if (i != -1933333626) {
                playSound(false, false, null, 41);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.BA(" + z + ',' + i + ',' + (camera != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Returns every channel to defaults. z true stops all voices at once, z false only releases
     * held ones. Controllers are then reset, and each channel's instrument and bank base are
     * restored from savedValues.
     */
    private void resetAll(boolean z, int i) {
        boolean debug = client.debugFlag;
        try {
            resetAllCount++;
            if (!z) {
                releaseVoices(false, -1);
                if (debug) {
                    stopChannel((byte) -115, -1);
                }
            } else {
                stopChannel((byte) -115, -1);
            }
            resetChannel(-1, 104);
            int i2 = 0;
            boolean skipCheck = debug;
            while (skipCheck || i2 < 16) {
                skipCheck = false;
                this.channelInstrument[i2] = this.savedValues[i2];
                i2++;
            }
            if (i != 172031073) {
                return;
            }
            int i3 = 0;
            skipCheck = debug;
            while (skipCheck || i3 < 16) {
                skipCheck = false;
                this.channelGains[i3] = MathUtil.mix(this.savedValues[i3], -128);
                i3++;
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.PA(" + z + ',' + i + ')');
        }
    }

    /**
     * Receives channel pressure from handleEvent and only counts it.
     */
    private void noteDrumEvent(int i, int i2, int i3) {
        try {
            if (i2 != 2251) {
                return;
            }
            drumCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.L(" + i + ',' + i2 + ',' + i3 + ')');
        }
    }

    /**
     * Starts a request with a full hard reset of voices and channels; z chooses whether playback
     * loops at the end.
     */
    final synchronized void startSound(boolean z, int i, SoundRequest soundRequest) {
        try {
            soundRequests++;
            playSound(true, z, soundRequest, -127);
            if (i != 127) {
                pendingFlag = 112;
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.SA(" + z + ',' + i + ',' + (soundRequest != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * With z true, reports whether the TickQueue has a sequence ready to play; with false it
     * returns false.
     */
    final synchronized boolean hasPending(boolean z) {
        try {
            availableCount++;
            if (z) {
                return this.tickQueue.isReady();
            }
            return false;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.RA(" + z + ')');
        }
    }

    /**
     * Stores the volume used by computeVoiceGain; b below -98 also bumps resetCount.
     */
    final synchronized void setMasterVolume(int i, byte b) {
        try {
            this.masterVolume = i;
            if (b >= -98) {
                return;
            }
            resetCount++;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.GA(" + i + ',' + b + ')');
        }
    }

    /**
     * Releases the static prefix string and scratch buffer by setting them to null.
     */
    public static void clearBuffers(byte b) {
        try {
            tagPrefix = null;
            int ignored = 44 / ((b + 31) / 39);
            scratchBuffer = null;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.P(" + b + ')');
        }
    }

    /**
     * Stops playback: resetState clears the queue and the pending request, then stops every voice
     * at once and resets the channels.
     */
    final synchronized void stopAll(int i) {
        try {
            closeCount++;
            resetState(true, (byte) 110);
            if (i != 2430) {
                computeVoiceVolume((byte) -83, null);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.NA(" + i + ')');
        }
    }

    /**
     * Returns false while the voice still has a player. Otherwise a released voice is unlinked and
     * dropped from its tag slot, and the method returns true.
     */
    final boolean isVoiceDone(Camera camera, int i) {
        try {
            mutedCount++;
            if (i != -2148) {
                this.mixer = null;
            }
            if (camera.player != null) {
                return false;
            }
            if (~camera.delay <= -1) {
                ((ChainNode) camera).unlink(i ^ 0xfffff7f5);
                if (~camera.tagIndex < -1 && this.voiceSlots[camera.channel][camera.tagIndex] == camera) {
                    this.voiceSlots[camera.channel][camera.tagIndex] = null;
                }
            }
            return true;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.AA(" + (camera != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    /**
     * Case-insensitive search of MiscUtil.labelCache over its first AnimationLoader.lastFlag
     * entries; a null name gives false.
     */
    static final boolean matchesKnownName(int i, String str) {
        boolean debug = client.debugFlag;
        try {
            loopCount++;
            if (str == null) {
                return false;
            }
            int i2 = 0;
            boolean skipCheck = debug;
            while (skipCheck || i2 < AnimationLoader.lastFlag) {
                skipCheck = false;
                if (str.equalsIgnoreCase(MiscUtil.labelCache[i2])) {
                    return true;
                }
                i2++;
            }
            if (i > -86) {
                matchesKnownName(-110, null);
            }
            return false;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.DA(" + i + ',' + (str != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Same block splitting as mixSamples, but the mixer only advances by i samples without writing
     * output, so events still fire at their sample positions.
     */
    final synchronized void advance(int i) {
        boolean debug = client.debugFlag;
        try {
            if (this.tickQueue.isReady()) {
                int i2 = (this.timeScale * this.tickQueue.tickRate) / Clock.frequency;
                do {
                    long l = ((long) i) * ((long) i2) + this.sampleRemainder;
                    if (this.nextSampleTime - l >= 0L) {
                        this.sampleRemainder = l;
                        if (!debug) {
                            break;
                        }
                    }
                    int i3 = (int) ((this.nextSampleTime - this.sampleRemainder + i2 - 1L) / i2);
                    this.sampleRemainder += ((long) i2) * ((long) i3);
                    this.mixer.advance(i3);
                    processSequence((byte) 54);
                    i -= i3;
                } while (this.tickQueue.isReady());
            }
            tickCount++;
            this.mixer.advance(i);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.A(" + i + ')');
        }
    }

    /**
     * Resets one channel's controllers, or all 16 when i is negative.
     */
    private void resetChannel(int i, int i2) {
        boolean debug = client.debugFlag;
        try {
            channelResetCount++;
            if (i < 0) {
                i = 0;
                boolean skipCheck = debug;
                while (skipCheck || i < 16) {
                    skipCheck = false;
                    resetChannel(i, -56);
                    i++;
                }
                return;
            }
            // Defaults: volume 12800, pan centre 8192, expression full, pitch bend centre 8192, no
            // modulation, glide speed 8192.
            this.channelPitchRange[i] = 12800;
            this.channelAmplitude[i] = 8192;
            this.channelExpression[i] = 16383;
            this.channelPitch2[i] = 8192;
            this.channelVibratoDepth[i] = 0;
            this.channelBend[i] = 8192;
            // Both calls read the old flag bits, so they must run before the flags are zeroed.
            updateChannelFlags(i, 0);
            resetVoiceFlags(17284, i);
            this.channelFlags[i] = 0;
            int ignored = -88 % ((i2 - 8) / 52);
            // A selector of 32767 with filter 256 leaves pitch-bend depth at two semitones until
            // parameter 16384 is selected.
            this.channelDetune[i] = 32767;
            this.channelFilter[i] = 256;
            this.channelSustainFlag[i] = 0;
            setChannelFrequency((byte) 114, i, 8192);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.EA(" + i + ',' + i2 + ')');
        }
    }

    /**
     * Stores the 14-bit pitch bend that computeVoiceRate centres on 8192.
     */
    private void setChannelPitch(int i, int i2, int i3) {
        try {
            pitchSetCount++;
            int ignored = -71 / ((i - 23) / 56);
            this.channelPitch2[i3] = i2;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.JA(" + i + ',' + i2 + ',' + i3 + ')');
        }
    }

    /**
     * Dispatches every event at the current time and then finds the next time, recursing once
     * after switching to a pending request.
     */
    private void processSequence(byte b) {
        boolean debug = client.debugFlag;
        try {
            serviceCount++;
            int i = this.currentSlot;
            int i2 = this.currentTime;
            long j = this.nextSampleTime;
            // When a pending request's time has come, playback switches to it and this method
            // reruns on the new queue.
            if (this.pendingSoundX != null && (~this.preemptTime) == (~i2)) {
                playSound(this.preemptPending, this.continuous, this.pendingSoundX, -125);
                processSequence((byte) 81);
                return;
            }
            while (this.currentTime == i2) {
                // For each slot at the current time: an action with bit 7 set goes to handleEvent
                // as a status word, then the slot moves to its next event.
                while (this.tickQueue.slots[i] == i2) {
                    this.tickQueue.resetSlot(i);
                    int peekAction = this.tickQueue.peekAction(i);
                    if (peekAction != 1) {
                        if (~(peekAction & 128) != -1) {
                            handleEvent(34, peekAction);
                        }
                        this.tickQueue.clearSlot(i);
                        this.tickQueue.unlinkSlot(i);
                        continue;
                    }
                    // Action 1 ends a slot. When hasDueEvent then reports true, a pending request
                    // starts, or playback loops when continuous, or the channels reset and the
                    // queue empties.
                    this.tickQueue.dropHead();
                    this.tickQueue.unlinkSlot(i);
                    if (this.tickQueue.hasDueEvent()) {
                        if (this.pendingSoundX != null) {
                            startSound(this.continuous, 127, this.pendingSoundX);
                            processSequence((byte) 113);
                            return;
                        }
                        // Looping pushes the current converted time j and keeps polling; a
                        // sequence that ends at time 0 is never looped.
                        if (this.continuous && i2 != 0) {
                            this.tickQueue.push(j);
                            if (!debug) {
                                break;
                            }
                        }
                        resetAll(true, 172031073);
                        this.tickQueue.clearQueue();
                        return;
                    }
                    break;
                }
                i = this.tickQueue.pollSlot();
                i2 = this.tickQueue.slots[i];
                j = this.tickQueue.slotTime(i2);
            }
            this.nextSampleTime = j;
            this.currentSlot = i;
            if (b < 36) {
                storeChannelValue(85, (byte) -66, -63);
            }
            this.currentTime = i2;
            // A pending request due before the next queued event takes precedence: time is clamped
            // to preemptTime with slot −1, so the next call switches.
            if (this.pendingSoundX != null && i2 > this.preemptTime) {
                this.currentTime = this.preemptTime;
                this.currentSlot = -1;
                this.nextSampleTime = this.tickQueue.slotTime(this.currentTime);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.K(" + b + ')');
        }
    }

    /**
     * Allocates 16 channels of state and 16 × 128 voice tables before the mixer and cache, because
     * resetAll writes every channel's defaults through them.
     */
    public SoundMixer() {
        this.channelBend = new int[16];
        this.channelPitch2 = new int[16];
        this.channelFlags = new int[16];
        this.frequencyTable = new int[16];
        this.masterVolume = 256;
        this.channelInstrument = new int[16];
        this.channelFrequency = new int[16];
        this.channelExpression = new int[16];
        this.savedValues = new int[16];
        this.voiceSlots = new Camera[16][128];
        this.channelPitchRange = new int[16];
        this.channelSustainFlag = new int[16];
        this.channelAmplitude = new int[16];
        this.channelVibratoDepth = new int[16];
        this.activeVoices = new Camera[16][128];
        this.channelDetune = new int[16];
        this.channelFilter = new int[16];
        this.channelLevels = new int[16];
        this.tickQueue = new TickQueue();
        this.mixer = new AudioOutput(this);
        try {
            this.cache = new LruCache(128);
            // Gives all 16 channels level 256 (unity in computeVoiceGain) before resetting the
            // controllers and instruments.
            setChannelLevel(-1, true, 256);
            resetAll(true, 172031073);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "bc.<init>(" + ')');
        }
    }
}
