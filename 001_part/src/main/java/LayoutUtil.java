/*
 * Holds static helpers for four jobs: sorting a String array while keeping a parallel short array
 * in step, sizing and placing the game canvas inside its host component, advancing an entity's
 * per-tick animation counters, and dropping a shared pixel buffer. The methods do not call one
 * another; each reads and writes static fields of other classes or the entity it is given, and
 * bumps its own static counter on entry. Each method catches RuntimeException and rethrows it
 * through PacketBuffer.wrapException with a text of its arguments, where arrays and objects appear
 * only as "{...}" or "null". layoutWindow and sortStrings call themselves recursively.
 * updateSpriteAnimation runs its later stages only when its code argument is -66.
 */
import java.awt.Component;
import java.awt.Insets;

final class LayoutUtil {

    static int flagB;
    static int sheetState;
    /**
     * Holds 2500 ints until releasePixels is called with a code of -37 or less, after which it is
     * null.
     */
    static int[] pixelBuffer = new int[2500];
    /**
     * Set to -104 by sortStrings whenever a call runs with a depth other than 1.
     */
    static int dialogState = 0;
    /**
     * Counts every entry to layoutWindow, including its own recursive calls.
     */
    static int resizeCount;
    /**
     * Counts every call to sortStrings, recursive calls included, so one top-level sort adds one
     * for each subrange visited.
     */
    static int sortCount;
    static int updateTicks = 0;
    static int flagC = 0;
    static int animCounter;
    static int animTicks = 0;

    /**
     * Quicksorts keys[low..high] in place, both ends inclusive, and applies every swap to values
     * at the same indices so each short stays paired with its string. Example: keys {"c","a","b"}
     * with values {3,1,2}, low 0 and high 2: the middle pivot "a" is swapped to index 2, neither
     * "c" nor "b" moves left, and the pivot then trades places with index 0, giving {"a","b","c"}
     * and {1,2,3} before recursing on 0..-1 and 1..2.
     */
    static final void sortStrings(String[] keys, int depth, int low, int high, short[] values) {
        boolean debug = client.debugFlag;
        try {
            // Bitwise complement reverses the order, so this reads low < high; ranges of zero or
            // one element are left as they are.
            if (~low > ~high) {
                // Use the middle element as pivot
                int mid = (high + low) / 2;
                String pivot = keys[mid];
                keys[mid] = keys[high];
                keys[high] = pivot;

                // Keep the values array aligned with keys
                short pivotValue = values[mid];
                values[mid] = values[high];
                values[high] = pivotValue;

                // pivotPos marks the end of the lower partition: every index below it holds an
                // element that was moved left.
                int pivotPos = low;
                int scanPos = low;
                // The state flag turns the loop into a check-then-step cycle; when
                // client.debugFlag is false it starts at 1, so the bound is tested before the
                // first element is scanned.
                int state = debug ? 0 : 1;

                while (true) {
                    if (state != 0) {
                        // Stops once scanPos reaches high, the slot that holds the pivot, so the
                        // pivot itself is never compared.
                        if (~high >= ~scanPos) {
                            // Move pivot into its final position
                            keys[high] = keys[pivotPos];
                            keys[pivotPos] = pivot;
                            values[high] = values[pivotPos];
                            values[pivotPos] = pivotValue;

                            sortStrings(keys, 1, low, pivotPos - 1, values);
                            // pivotPos - -1 is pivotPos + 1; the left half is always sorted with
                            // depth 1, while the right half passes the caller's depth on.
                            sortStrings(keys, depth, pivotPos - -1, high, values);
                            break;
                        }
                        state = 0;
                    } else {
                        // Reads as compareTo(pivot) < (scanPos & 1): at even indices only strictly
                        // smaller keys move left, at odd indices equal keys move left too, which
                        // splits runs of equal keys between both sides. A null pivot sends every
                        // element left, and a null key never moves when the pivot is non-null.
                        if (pivot == null || keys[scanPos] != null && ~(scanPos & 1) < ~keys[scanPos].compareTo(pivot)) {
                            // Move the scanned element into the lower partition
                            String swapKey = keys[scanPos];
                            keys[scanPos] = keys[pivotPos];
                            keys[pivotPos] = swapKey;

                            short swapValue = values[scanPos];
                            values[scanPos] = values[pivotPos];
                            values[pivotPos++] = swapValue;
                        }
                        scanPos++;
                        state = 1;
                    }
                }
            }
            sortCount++;
            // Any call whose depth is not 1, including the right-hand recursion of such a call,
            // stores -104 in dialogState.
            if (depth != 1) {
                dialogState = -104;
            }
        } catch (RuntimeException e) {
            // Arrays are reported only as "{...}" or "null" so the message never prints their
            // contents.
            throw PacketBuffer.wrapException(e, "hd.C(" + (keys != null ? "{...}" : "null") + ',' + depth + ',' + low + ',' + high + ',' + (values != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Picks the host component, works out the canvas size and offset for the layout mode,
     * optionally rebinds input listeners, then flags the whole screen for redraw. Modes 3 and
     * below 0 are handled by calling again with another mode, so each of those entries counts
     * twice in resizeCount.
     */
    static final void layoutWindow(int width, boolean resizable, int x, int layoutMode, int padding, int extra, boolean fullLayout) {
        boolean debug = client.debugFlag;
        try {
            resizeCount++;
            // ~layoutMode == -4 means layoutMode == 3, which is replaced by whatever mode
            // RecordReader.sequence holds.
            if (~layoutMode == -4) {
                layoutWindow(68, true, -1, RecordReader.sequence, -1, extra, true);
                return;
            }

            Component component;
            // The component is LightingRenderer.frame when set; otherwise SymbolTable.frame, and
            // failing that the host container. Under client.debugFlag the later choices run even
            // when the first frame is set.
            componentSource:
            {
                if (LightingRenderer.frame != null) {
                    component = LightingRenderer.frame;
                    if (!debug) {
                        break componentSource;
                    }
                }

                if (SymbolTable.frame == null) {
                    component = GameHost.host.container;
                    if (debug) {
                        component = SymbolTable.frame;
                    }
                } else {
                    component = SymbolTable.frame;
                }
            }

            // The usable width and height are stored globally; when the component is
            // SymbolTable.frame its border insets are subtracted so only the client area counts.
            RecordReader.flagsWord = component.getSize().width;
            Dimensions.tick = component.getSize().height;
            if (component == SymbolTable.frame) {
                Insets insets = SymbolTable.frame.getInsets();
                RecordReader.flagsWord -= insets.right + insets.left;
                Dimensions.tick -= insets.bottom + insets.top;
            }

            layoutSet:
            {
                // ~layoutMode <= -3 means layoutMode >= 2: the canvas fills the whole area from
                // the origin.
                if (~layoutMode <= -3) {
                    SoundMixer.sustainCount = 0;
                    TerrainLoader.sequence = RecordReader.flagsWord;
                    HeightMapSmoother.lastMode = 0;
                    SceneRenderer4.pendingCount = Dimensions.tick;
                    if (!debug) {
                        break layoutSet;
                    }
                }

                // Smaller modes use a fixed 765 by 503 canvas centred horizontally; with a usable
                // width of 1000, the x offset is (1000 - 765) / 2 = 117 and the y offset is 0.
                TerrainLoader.sequence = 765;
                HeightMapSmoother.lastMode = 0;
                SoundMixer.sustainCount = (-765 + RecordReader.flagsWord) / 2;
                SceneRenderer4.pendingCount = 503;
            }

            windowSetup:
            {
                // With fullLayout the input listeners are detached from the canvas and attached
                // again, and the resize and placement below are skipped unless client.debugFlag is
                // set.
                if (fullLayout) {
                    TileRenderer.detachListeners(WorldListLoader.gameCanvas, 8175);
                    SpriteLoader2.removeListeners(true, WorldListLoader.gameCanvas);
                    if (PacketBuffer.cachedHandle != null) {
                        PacketBuffer.cachedHandle.detach(-89, WorldListLoader.gameCanvas);
                    }

                    ((Canvas3) TileMarker.clientRef).resetInput(false);
                    LightSprite.attachKeyListeners(WorldListLoader.gameCanvas, -128);
                    Checks.attachListeners((byte) 97, WorldListLoader.gameCanvas);
                    if (PacketBuffer.cachedHandle == null) {
                        break windowSetup;
                    }

                    PacketBuffer.cachedHandle.attach(WorldListLoader.gameCanvas, false);
                    if (!debug) {
                        break windowSetup;
                    }
                }

                // The canvas takes the size chosen above; inside SymbolTable.frame its position is
                // shifted by the left and top insets, because frame coordinates include the
                // border.
                WorldListLoader.gameCanvas.setSize(TerrainLoader.sequence, SceneRenderer4.pendingCount);
                if (component == SymbolTable.frame) {
                    Insets insets = SymbolTable.frame.getInsets();
                    WorldListLoader.gameCanvas.setLocation(insets.left + SoundMixer.sustainCount, insets.top - -HeightMapSmoother.lastMode);
                    if (debug) {
                        WorldListLoader.gameCanvas.setLocation(SoundMixer.sustainCount, HeightMapSmoother.lastMode);
                    }
                } else {
                    WorldListLoader.gameCanvas.setLocation(SoundMixer.sustainCount, HeightMapSmoother.lastMode);
                }
            }

            // Integer division: any width from -12 to 64 makes the divisor zero and raises
            // ArithmeticException, which the catch wraps; widths 68 and 81, used by the recursive
            // calls, both give -111.
            int scaleUnit = -111 / ((width - 26) / 39);
            // A negative mode is laid out again as the fixed mode 0.
            if (~layoutMode > -1) {
                layoutWindow(81, true, -1, 0, -1, extra, true);
            } else {
                // Only modes 0 to 2 reach this branch; each of them records whether TextureBuilder
                // is ready and may trigger a refresh or a settings packet.
                EmptyInputStream.resetPending = !TextureBuilder.isReady(false);
                // ~pendingFlag != 0 means pendingFlag != -1.
                if (~ImageCache.pendingFlag != 0) {
                    NpcTable.refresh(true, 74);
                }
                // ~clientState == -31 means clientState == 30, so the packet is sent only in
                // states 30 or 25 and only when a scene is pending.
                if (SceneShifter.pendingScene != null && (~Animation.clientState == -31 || Animation.clientState == 25)) {
                    HuffmanCodec.sendSettingsPacket(true);
                }

                // Sets the first 100 redraw flags, then sets fullRedraw and returns; when
                // client.debugFlag is false the index is checked before each write.
                int index = 0;
                int state = debug ? 0 : 1;

                while (true) {
                    if (state != 0) {
                        if (index >= 100) {
                            Config.fullRedraw = true;
                            return;
                        }
                        state = 0;
                    } else {
                        EntityCache.redrawFlags[index] = true;
                        ++index;
                        state = 1;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hd.A(" + width + ',' + resizable + ',' + x + ',' + layoutMode + ',' + padding + ',' + extra + ',' + fullLayout + ')');
        }
    }

    /**
     * Runs once per tick for an entity and drives up to four animation tracks: the animation at
     * ownerIndex, the one reached through followTarget, the active animation, and each spot
     * animation slot. Each track counts ticks in its current frame, moves on once that count
     * exceeds the frame's duration, and calls SceneBuilder.addSpriteMarker with the new frame
     * index. Tracks that run past their last frame either wrap, step back by loopOffset, or end by
     * setting their id to -1.
     */
    static final void updateSpriteAnimation(byte code, MovingEntity entity) {
        boolean debug = client.debugFlag;
        try {
            // isRunning is cleared first and is set again only from an active animation that
            // advances this tick.
            entity.isRunning = false;
            // ~ownerIndex != 0 means ownerIndex != -1, so -1 marks no animation on this track.
            if (~entity.ownerIndex != 0) {
                Animation anim = TerrainRenderer2.loadModel((byte) 89, entity.ownerIndex);
                if (anim != null && anim.frames != null) {
                    // deathTicks counts the ticks spent in frame pathIndex; once it passes that
                    // frame's duration the frame advances and the count restarts at 1.
                    entity.deathTicks++;
                    if (anim.frames.length > entity.pathIndex && anim.frameDurations[entity.pathIndex] < entity.deathTicks) {
                        entity.deathTicks = 1;
                        entity.dialogueId++;
                        entity.pathIndex++;
                        SceneBuilder.addSpriteMarker(anim, (byte) 126, entity.pathIndex, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                    }
                    // This track always wraps to frame 0 at its end and never stops on its own.
                    if (entity.pathIndex >= anim.frames.length) {
                        entity.pathIndex = 0;
                        entity.deathTicks = 0;
                        SceneBuilder.addSpriteMarker(anim, (byte) -118, entity.pathIndex, entity.worldX, entity == AppHost.localPlayer, entity.worldY);
                    }

                    // dialogueId holds the index of the next frame, or 0 when the current frame is
                    // the last.
                    entity.dialogueId = entity.pathIndex + 1;
                    if (anim.frames.length <= entity.dialogueId) {
                        entity.dialogueId = 0;
                        if (debug) {
                            entity.ownerIndex = -1;
                        }
                    }
                } else {
                    entity.ownerIndex = -1;
                }
            }

            flagB++;
            spriteDone:
            {
                // The followTarget track runs only when it is set and its start tick,
                // interactionTicks, is no later than the current ModelCache2.tick.
                if (entity.followTarget != -1 && ~entity.interactionTicks >= ~ModelCache2.tick) {
                    ModelDecoder model = DefinitionTable.getDefinition(entity.followTarget, (byte) 121);
                    int textureId = model.textureId;
                    if (textureId == -1) {
                        entity.followTarget = -1;
                        if (!debug) {
                            break spriteDone;
                        }
                    }

                    Animation anim = TerrainRenderer2.loadModel((byte) 89, textureId);
                    spriteCheck:
                    {
                        if (model.hasOverlay) {
                            // Interrupt modes 3 and 1 test the same condition: pathLength > 0,
                            // fallbackIndex <= tick and restTicks < tick. Mode 3 then cancels the
                            // track and mode 1 postpones it to the next tick.
                            if (anim.interruptMode == 3) {
                                if (~entity.pathLength >= -1 || ~ModelCache2.tick > ~entity.fallbackIndex || ~entity.restTicks <= ~ModelCache2.tick) {
                                    break spriteCheck;
                                }
                                entity.followTarget = -1;
                                if (!debug) {
                                    break spriteDone;
                                }
                            }

                            if (anim.interruptMode == 1 && entity.pathLength > 0 && ~ModelCache2.tick <= ~entity.fallbackIndex && ~entity.restTicks > ~ModelCache2.tick) {
                                entity.interactionTicks = ModelCache2.tick - -1;
                                if (!debug) {
                                    break spriteDone;
                                }
                            }
                        }
                    }

                    // A missing animation or one without frames cancels the track.
                    if (anim == null || anim.frames == null) {
                        entity.followTarget = -1;
                        if (!debug) {
                            break spriteDone;
                        }
                    }

                    // A negative frame index means the track has not started; it is set to frame 0
                    // and a marker is added once.
                    if (entity.pathCost < 0) {
                        entity.pathCost = 0;
                        SceneBuilder.addSpriteMarker(anim, (byte) -41, 0, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                    }
                    entity.bufferSize++;
                    // ~bufferSize < ~duration means bufferSize > duration, so a frame with
                    // duration 4 shows for 5 ticks before the index advances.
                    if (entity.pathCost < anim.frames.length && ~entity.bufferSize < ~anim.frameDurations[entity.pathCost]) {
                        entity.bufferSize = 1;
                        entity.pathCost++;
                        SceneBuilder.addSpriteMarker(anim, (byte) 127, entity.pathCost, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                    }
                    spriteAdvance:
                    {
                        // The end of the frames is reached when pathCost >= frames.length; without
                        // an overlay the track ends there instead of looping.
                        if (~anim.frames.length >= ~entity.pathCost) {
                            if (!model.hasOverlay) {
                                entity.followTarget = -1;
                                if (!debug) {
                                    break spriteAdvance;
                                }
                            }

                            // Looping steps back by loopOffset. Example: 6 frames and loopOffset 2
                            // turn index 6 into 4, and the pass is counted in loopCycleCount.
                            entity.pathCost -= anim.loopOffset;
                            entity.loopCycleCount++;
                            // The track ends once loopCycleCount reaches maxLoops.
                            if (~entity.loopCycleCount <= ~anim.maxLoops) {
                                entity.followTarget = -1;
                                if (!debug) {
                                    break spriteAdvance;
                                }
                            }

                            // A stepped-back index outside 0..frames.length-1 ends the track;
                            // otherwise a marker is added for the frame it landed on.
                            if (entity.pathCost < 0 || ~anim.frames.length >= ~entity.pathCost) {
                                entity.followTarget = -1;
                                if (debug) {
                                    SceneBuilder.addSpriteMarker(anim, (byte) -120, entity.pathCost, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                                }
                            } else {
                                SceneBuilder.addSpriteMarker(anim, (byte) -120, entity.pathCost, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                            }
                        }
                    }
                    // targetIndex is the frame after the current one, stepped back by loopOffset
                    // past the end, or -1 when no further frame exists, either because the last
                    // loop is running or because the index falls outside the frames.
                    entity.targetIndex = entity.pathCost + 1;
                    if (~entity.targetIndex <= ~anim.frames.length) {
                        if (model.hasOverlay) {
                            entity.targetIndex -= anim.loopOffset;
                            if (entity.loopCycleCount + 1 >= anim.maxLoops) {
                                entity.targetIndex = -1;
                                if (!debug) {
                                    break spriteDone;
                                }
                            }

                            if (~entity.targetIndex > -1 || anim.frames.length <= entity.targetIndex) {
                                entity.targetIndex = -1;
                                if (debug) {
                                    entity.targetIndex = -1;
                                }
                            }
                        } else {
                            entity.targetIndex = -1;
                        }
                    }
                }
            }

            activeCheck:
            {
                // ~speedTicks >= -2 means speedTicks <= 1, so the interrupt check runs only while
                // the delay is about to run out.
                if (entity.activeAnimation != -1 && ~entity.speedTicks >= -2) {
                    Animation anim = TerrainRenderer2.loadModel((byte) 89, entity.activeAnimation);
                    // ~interruptMode != -4 means any mode other than 3; mode 1 resets the delay to
                    // 1 under the same movement condition as above, while mode 3 drops the active
                    // animation.
                    if (~anim.interruptMode != -4) {
                        if (anim.interruptMode != 1 || entity.pathLength <= 0 || entity.fallbackIndex > ModelCache2.tick || ~entity.restTicks <= ~ModelCache2.tick) {
                            break activeCheck;
                        }
                        entity.speedTicks = 1;
                        if (!debug) {
                            break activeCheck;
                        }
                    }

                    if (entity.pathLength > 0 && ModelCache2.tick >= entity.fallbackIndex && ~ModelCache2.tick < ~entity.restTicks) {
                        entity.activeAnimation = -1;
                    }
                }
            }

            // Every other code stops here, leaving the active animation's frames, the delay
            // countdown and the spot animations untouched.
            if (code != -66) {
                return;
            }

            // ~speedTicks == -1 means speedTicks == 0: the active animation advances only after
            // its delay has counted down.
            if (entity.activeAnimation != -1 && ~entity.speedTicks == -1) {
                Animation anim = TerrainRenderer2.loadModel((byte) 89, entity.activeAnimation);
                if (anim != null && anim.frames != null) {
                    entity.headingOffset++;

                    // headingOffset is the tick count within frame routeIndex, handled as
                    // deathTicks is above.
                    if (anim.frames.length > entity.routeIndex && entity.headingOffset > anim.frameDurations[entity.routeIndex]) {
                        entity.routeIndex++;
                        entity.headingOffset = 1;
                        SceneBuilder.addSpriteMarker(anim, (byte) -36, entity.routeIndex, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                    }

                    activeEnd:
                    {
                        // At the end, tickOffsetMax counts the pass and routeIndex steps back by
                        // loopOffset. Example: 4 frames, loopOffset 2, maxLoops 3: index 4 becomes
                        // 2 on pass 1, and with 3 > 1 play resumes at frame 2.
                        if (anim.frames.length <= entity.routeIndex) {
                            entity.tickOffsetMax++;
                            entity.routeIndex -= anim.loopOffset;
                            // ~maxLoops < ~tickOffsetMax means maxLoops > tickOffsetMax, so
                            // another pass is allowed; otherwise the active animation is dropped.
                            if (~anim.maxLoops < ~entity.tickOffsetMax) {
                                if (entity.routeIndex >= 0 && ~entity.routeIndex > ~anim.frames.length) {
                                    SceneBuilder.addSpriteMarker(anim, (byte) -19, entity.routeIndex, entity.worldX, entity == AppHost.localPlayer, entity.worldY);
                                    if (!debug) {
                                        break activeEnd;
                                    }
                                }

                                entity.activeAnimation = -1;
                                if (debug) {
                                    entity.activeAnimation = -1;
                                }
                            } else {
                                entity.activeAnimation = -1;
                            }
                        }
                    }

                    // pathIndexStart is the next frame, wrapped by loopOffset, or -1 when no
                    // further frame exists.
                    entity.pathIndexStart = entity.routeIndex + 1;
                    if (entity.pathIndexStart >= anim.frames.length) {
                        entity.pathIndexStart -= anim.loopOffset;
                        if (entity.tickOffsetMax + 1 < anim.maxLoops) {
                            if (entity.pathIndexStart < 0 || ~entity.pathIndexStart <= ~anim.frames.length) {
                                entity.pathIndexStart = -1;
                                if (debug) {
                                    entity.pathIndexStart = -1;
                                }
                            }
                        } else {
                            entity.pathIndexStart = -1;
                        }
                    }

                    // Only an active animation that passes the checks above sets isRunning, taken
                    // from the animation's running flag.
                    entity.isRunning = anim.running;
                    if (debug) {
                        entity.activeAnimation = -1;
                    }
                } else {
                    entity.activeAnimation = -1;
                }
            }

            // The delay counts down by one per tick and stops at zero.
            if (entity.speedTicks > 0) {
                entity.speedTicks--;
            }

            // Goes through every slot of spotAnimations; a slot set to null is skipped and a
            // finished one is cleared to null.
            int index = 0;
            int state = debug ? 0 : 1;

            while (true) {
                if (state != 0) {
                    if (~index <= ~entity.spotAnimations.length) {
                        return;
                    }
                    state = 0;
                } else {
                    SpotAnimation hit = entity.spotAnimations[index];
                    chunkCheck:
                    {
                        if (hit != null) {
                            // ~delay < -1 means delay > 0: the slot only counts its delay down and
                            // does not advance this tick.
                            if (~hit.delay < -1) {
                                hit.delay--;
                                if (!debug) {
                                    break chunkCheck;
                                }
                            }

                            Animation anim = TerrainRenderer2.loadModel((byte) 89, hit.animationId);
                            if (anim != null && anim.frames != null) {
                                hit.frameTicks++;
                                // Frame advance works as on the other tracks, with frameTicks
                                // counting ticks within frame hit.frame.
                                if (hit.frame < anim.frames.length && hit.frameTicks > anim.frameDurations[hit.frame]) {
                                    hit.frameTicks = 1;
                                    hit.frame++;
                                    SceneBuilder.addSpriteMarker(anim, (byte) -17, hit.frame, entity.worldX, entity == AppHost.localPlayer, entity.worldY);
                                }

                                chunkEnd:
                                {
                                    // Past the last frame, the frame steps back by loopOffset and
                                    // loopCount grows; the slot is cleared if maxLoops is reached
                                    // or the new frame falls outside 0..frames.length-1.
                                    if (~anim.frames.length >= ~hit.frame) {
                                        hit.frame -= anim.loopOffset;
                                        hit.loopCount++;
                                        if (anim.maxLoops > hit.loopCount) {
                                            if (hit.frame >= 0 && ~anim.frames.length < ~hit.frame) {
                                                SceneBuilder.addSpriteMarker(anim, (byte) 126, hit.frame, entity.worldX, AppHost.localPlayer == entity, entity.worldY);
                                                if (!debug) {
                                                    break chunkEnd;
                                                }
                                            }

                                            entity.spotAnimations[index] = null;
                                            if (debug) {
                                                entity.spotAnimations[index] = null;
                                            }
                                        } else {
                                            entity.spotAnimations[index] = null;
                                        }
                                    }
                                }

                                // Even after the slot is cleared, the local reference still gets
                                // nextFrame: the following frame, wrapped by loopOffset, or -1
                                // when the last loop is running or the index is out of range.
                                hit.nextFrame = 1 + hit.frame;
                                if (~hit.nextFrame <= ~anim.frames.length) {
                                    hit.nextFrame -= anim.loopOffset;
                                    // ~(loopCount + 1) <= ~maxLoops means loopCount + 1 >=
                                    // maxLoops.
                                    if (~(hit.loopCount - -1) <= ~anim.maxLoops) {
                                        hit.nextFrame = -1;
                                        if (!debug) {
                                            break chunkCheck;
                                        }
                                    }

                                    if (~hit.nextFrame > -1 || anim.frames.length <= hit.nextFrame) {
                                        hit.nextFrame = -1;
                                        if (debug) {
                                            entity.spotAnimations[index] = null;
                                        }
                                    }
                                }
                            } else {
                                entity.spotAnimations[index] = null;
                            }
                        }
                    }

                    ++index;
                    state = 1;
                }
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hd.D(" + code + ',' + (entity != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Drops the reference to the shared pixel buffer, but only for codes of -37 or lower; larger
     * codes return without change.
     */
    public static void releasePixels(byte code) {
        try {
            if (code > -37) {
                return;
            }
            pixelBuffer = null;
        } catch (RuntimeException var2) {
            throw PacketBuffer.wrapException(var2, "hd.B(" + code + ')');
        }
    }
}
