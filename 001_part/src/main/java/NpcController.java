/*
 * Represents a non-player character as a moving entity tied to an NpcDefinition, and exposes it
 * through the NPC hook interface. setTarget binds the definition. pickAndProject later reads it to
 * load up to two animations, build the model and record its lowest Y for getMinY. It may then
 * project an extra model, merge a spot overlay and project the result. getSpeed and hasTarget read
 * the same definition, resolving transforms where present, while the static helpers work on shared
 * arrays, drawing state and lookup tables and bump their own call counters.
 */
import com.brisavik.bot.hooks.NPC;
import com.brisavik.bot.hooks.NPCDef;

final class NpcController extends MovingEntity implements NPC {


    /**
     * Definition this entity renders from. While it is null, pickAndProject draws nothing,
     * hasTarget returns false and getNPCDef returns null. In the code here it is assigned only
     * through setTarget.
     */
    NpcDefinition targetNpc;


    /**
     * Each static int ending in Count is incremented once per call of its method and is not read
     * in this class.
     */
    static int spareCount;
    static int finalizeCount;
    static int updateCount;
    static int drawHudCount;
    static int setTargetCount;


    /**
     * Bubble-sorts seven parallel arrays in step, keyed by SortColumns.shortBuffer, so that every
     * row stays aligned across all of them. Passes repeat until one makes no swap.
     */
    static final void swapEntries(int value) {
        try {
            int swapped = 0;
            int guard = -4 / ((value - 34) / 59);
            swapCount++;
            // Bubble entries keyed above 1000 ahead of entries keyed below 1000
            while (swapped == 0) {
                swapped = 1;
                int index = 0;
                // ~a > ~b is the same as a < b, so the scan stops at lastIndex - 1 and index + 1
                // stays within the used range. With lastIndex 0 or 1 the body never runs.
                while (~index > ~(-1 + ItemStack.lastIndex)) {
                    // A pair swaps only when the left key is below 1000 and the right key is above
                    // 1000, so a key of exactly 1000 never moves and blocks movement past it.
                    // Example keys [5, 1200, 1000, 2000]: the first pass gives [1200, 5, 1000,
                    // 2000], and the next pass finds no qualifying pair, so 2000 stays behind 5.
                    if (~SortColumns.shortBuffer[index] > -1001 && SortColumns.shortBuffer[1 + index] > 1000) {
                        swapped = 0;
                        // Each array below must swap the same pair; leaving one out would misalign
                        // that column with its key.
                        String tmpText = Text.texts[index];
                        Text.texts[index] = Text.texts[index - -1];
                        Text.texts[index - -1] = tmpText;

                        String tmpLabel = ModelFaces.names[index];
                        ModelFaces.names[index] = ModelFaces.names[1 + index];
                        ModelFaces.names[1 + index] = tmpLabel;

                        int tmpLink = WorldPageLinker.linkBuffer[index];
                        WorldPageLinker.linkBuffer[index] = WorldPageLinker.linkBuffer[index - -1];
                        WorldPageLinker.linkBuffer[index - -1] = tmpLink;

                        int tmpD = SortColumns.tempBuffer[index];
                        SortColumns.tempBuffer[index] = SortColumns.tempBuffer[1 + index];
                        SortColumns.tempBuffer[index + 1] = tmpD;

                        int tmpO = ToneSynth.sampleBuffer[index];
                        ToneSynth.sampleBuffer[index] = ToneSynth.sampleBuffer[index - -1];
                        ToneSynth.sampleBuffer[1 + index] = tmpO;

                        short tmpShort = SortColumns.shortBuffer[index];
                        SortColumns.shortBuffer[index] = SortColumns.shortBuffer[index + 1];
                        SortColumns.shortBuffer[index + 1] = tmpShort;

                        long tmpLong = ClientState2.stamps[index];
                        ClientState2.stamps[index] = ClientState2.stamps[index - -1];
                        ClientState2.stamps[1 + index] = tmpLong;
                    }
                    index++;
                }

            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.A(" + value + ')');
        }
    }


    static int renderCallCount;


    /**
     * Draws into the rectangle (x, y, w, h). While fewer than 100 items are pending, it draws a
     * progress bar with a message. Otherwise it draws the area around (MathUtil.gCounter,
     * WorldView.baseY) scaled by EmptyInputStream.zoomLevel, plus optional frame rate and memory
     * text.
     */
    static final void drawHud(int w, int h, int x, int seed, int y) {
        try {
            // ~p > -101 means p < 100, which is the same condition as the bar branch below, so
            // loading advances on every call that then draws the bar.
            if (~SettingsLoader.pendingCount > -101) {
                EmptyInputStream.loadRegion(1901432569 + seed);
            }
            Canvas2.drawRectCorners(x, y, x + w, h + y);
            drawHudCount++;
            if (SettingsLoader.pendingCount < 100) {
                // The outer border is 304 wide and starts 152 left of center. The fill is 3 px per
                // pending item inside a 300 px track that starts 150 left of center. Example: 40
                // pending fills 120 px and paints the remaining 180 px in backColor. At most 99
                // pending gives 297 px, which stays inside the track.
                int centerX = w / 2 + x;
                int textOffset = 20;
                int barWidth = 304;
                byte barHeight = 34;
                int pad = 2;
                int barColor = 9179409;
                int backColor = 0;
                // This simplifies to y + h/2 - 38, and the message is drawn 20 px lower.
                int barY = -textOffset + (y - (-(h / 2) + 18));
                Canvas2.fillRect(x, y, w, h, 0);
                Canvas2.drawBorder(centerX - 152, barY, barWidth, barHeight, barColor);
                Canvas2.drawBorder(-151 + centerX, 1 + barY, -2 + barWidth, -2 + barHeight, backColor);
                Canvas2.fillRect(centerX - 150, pad + barY, 3 * SettingsLoader.pendingCount, barHeight - 4, barColor);
                Canvas2.fillRect(-150 + centerX + 3 * SettingsLoader.pendingCount, pad + barY, -(3 * SettingsLoader.pendingCount) + (barWidth - 4), barHeight - 4, backColor);
                PathTask.owner.drawStringCentered(PathTask.loadingMessage, centerX, textOffset + barY, 16777215, -1);
                // Returning here skips the map and the debug text while loading.
                return;
            }
            // The visible span is half the pixel size divided by zoom on each side of the center.
            // Example: w 512, h 334 and zoom 2.0 give leftX = gCounter - 256, rightX = gCounter +
            // 256, and vertical bounds of baseY ± 167.
            GlowObjectDefinition.index = -((int) (w / EmptyInputStream.zoomLevel)) + MathUtil.gCounter;
            ViewportState.lastFlag = (int) (h * 2 / EmptyInputStream.zoomLevel);
            Buffers.topY = -((int) (h / EmptyInputStream.zoomLevel)) + WorldView.baseY;
            MapObjectLoader.spawnCount = (int) (2 * w / EmptyInputStream.zoomLevel);
            int leftX = MathUtil.gCounter - (int) (w / EmptyInputStream.zoomLevel);
            int rightX = (int) (w / EmptyInputStream.zoomLevel) + MathUtil.gCounter;
            int topY = WorldView.baseY + (int) (h / EmptyInputStream.zoomLevel);
            int bottomY = WorldView.baseY + -(int) (h / EmptyInputStream.zoomLevel);
            // The same bounds feed three passes in this order: scaled area, then lines, then
            // entity labels on top.
            DataTable.drawScaledRect(x + w, leftX, x, h + y, y, topY, 0, rightX, bottomY);
            CollisionMap.drawLine(y, 0, leftX, bottomY, x, rightX, x + w, topY, h + y, OptionTexts.isLoaded);
            EntityUpdater.drawEntityLabels(rightX, bottomY, y, h + y, x, leftX, topY, x + w, 28734);
            if (seed != 29677) intBuffer = null;
            // Each call decrements flushCount. When it reaches 0, frameCount drops by one and
            // flushCount restarts at 20, so frameCount falls by one every 20 calls until it
            // reaches 0.
            if (CameraRenderer.frameCount > 0) {
                FriendMessenger.flushCount--;
                if (FriendMessenger.flushCount == 0) {
                    CameraRenderer.frameCount--;
                    FriendMessenger.flushCount = 20;
                }
            }
            if (!DebugFlags.enabled) {

                return;
            }
            // Text starts 5 px in from the right edge and 8 px above the bottom, and each further
            // line moves up 15 px.
            int drawX = x - (-w + 5);
            int drawY = y + (h - 8);
            int fps = EmptyInputStream.mode;
            int drawColor = 16776960;
            Ui.font.drawString("Fps:" + fps, drawX, drawY, drawColor, -1);
            drawY -= 15;
            Runtime runtime = Runtime.getRuntime();
            // Heap in use, in KB.
            int memoryUsed = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
            // ~m < -65537 means m > 65536, so more than 64 MB in use switches the text color.
            if (~memoryUsed < -65537) {
                drawColor = 16711680;
            }
            Ui.font.drawString("Mem:" + memoryUsed + "k", drawX, drawY, drawColor, -1);
            drawY -= 15;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.D(" + w + ',' + h + ',' + x + ',' + seed + ',' + y + ')');
        }
    }


    static int[] intBuffer = new int[32];
    static int checkTypeCount;
    static CachedSlot[] cachedSlots = new CachedSlot[50];
    static int swapCount;
    static int readEntryCount;


    /**
     * Returns a new record whose id is an unsigned short read from the buffer and whose data
     * LocalObj.resolveLocal derives from that id.
     */
    static final EntryRecord readEntry(PacketBuffer buffer, int flags) {
        try {
            if (flags != 9179409) {
                cachedSlots = null;
            }
            readEntryCount++;
            EntryRecord entry = new EntryRecord();
            entry.id = buffer.readUShortAlt(flags ^ 0xff73ee8b);
            entry.data = LocalObj.resolveLocal((byte) -42, entry.id);
            return entry;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.J(" + (buffer != null ? "{...}" : "null") + ',' + flags + ')');
        }
    }


    final void onUpdate(int arg1, int arg2, int arg3, int arg4, int arg5) {
        try {
            updateCount++;
            NpcDefinition entityType = this.targetNpc;
            if (entityType == null) return;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.VA(" + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ',' + arg5 + ')');
        }
    }


    static int minYCount;
    static int getLevelCount;


    /**
     * Returns false for any category other than 4. Otherwise it normalizes subtype (11 becomes 10,
     * and 5 through 8 become 4) and asks the node for key whether it matches. Example: (key, 4, 6)
     * tests matches(true, 4), while (key, 3, 6) returns false without the lookup or the counter
     * update.
     */
    static final boolean checkType(int key, int category, int subtype) {
        try {
            if (subtype == 11) subtype = 10;
            if (category != 4) return false;
            if (subtype >= 5 && subtype <= 8) subtype = 4;
            checkTypeCount++;
            return IntNode.getNode(125, key).matches(true, subtype);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.E(" + key + ',' + category + ',' + subtype + ')');
        }
    }


    /**
     * Returns the lowest Y of the model last built by pickAndProject; before any successful
     * render, it returns the inherited field's value.
     */
    final int getMinY() {
        try {
            minYCount++;


            return super.heightValue;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.V(" + ')');
        }
    }


    static int getParamCount;


    /**
     * Returns the transformed definition's animation id when transform ids exist, the transform
     * resolves and its id is not -1 (~id != 0 means id != -1). In every other case it falls back
     * to the inherited facingIndex.
     */
    final int getSpeed(int value) {
        try {
            getLevelCount++;

            if (targetNpc != null && targetNpc.transformIds != null) {
                NpcDefinition switched = targetNpc.getTransform(-8159);
                if (switched != null && ~switched.animationId != 0) return switched.animationId;
            }
            int guard = -51 / ((value - -42) / 40);
            return super.facingIndex;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.H(" + value + ')');
        }
    }


    /**
     * Returns values[index] of the entry stored under key in the shared sound pool. A missing
     * entry, or an index outside 0..length-1, gives 0, so callers cannot tell a miss from a stored
     * 0.
     */
    static final int getParam(int key, boolean check, int index) {
        try {
            // clearCaches(103) returns at once because 103 > -43, so this call clears nothing.
            if (!check) clearCaches(103);
            getParamCount++;
            MathUtil entry = (MathUtil) SoundPools.soundPool.findByKey((long) key, (byte) -115);
            if (entry == null) return 0;
            // ~index <= -1 means index >= 0.
            if (~index <= -1 && entry.values.length > index) return entry.values[index];
            return 0;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.K(" + key + ',' + check + ',' + index + ')');
        }
    }


    /**
     * Only flag 7324 keeps the given target; any other flag leaves targetNpc null. The attached
     * model's state is cleared whenever one exists.
     */
    final void setTarget(NpcDefinition target, int flag) {
        try {
            setTargetCount++;
            this.targetNpc = target;

            if (flag != 7324) {
                this.targetNpc = null;
            }
            if (super.attachedModel == null) return;
            super.attachedModel.clearState();

        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.I(" + (target != null ? "{...}" : "null") + ',' + flag + ')');
        }
    }


    /**
     * Nulls cachedSlots and intBuffer only when value <= -43; larger values change nothing. Once
     * cleared, indexing either array throws NullPointerException until it is reassigned.
     */
    public static void clearCaches(int value) {
        try {
            if (value > -43) {
                return;
            }
            cachedSlots = null;

            intBuffer = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.C(" + value + ')');
        }
    }


    final void pickAndProject(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, long stamp, int flags, DrawContext context) {
        try {
            renderCallCount++;

            // With no definition, nothing is built or projected and heightValue keeps its previous
            // value.
            if (this.targetNpc == null) return;
            Animation primaryAnim = null;
            Animation secondaryAnim = null;
            // The primary animation is used only when activeAnimation is not -1 and speedTicks is
            // 0.
            if (~super.activeAnimation != 0 && super.speedTicks == 0)
                primaryAnim = TerrainRenderer2.loadModel((byte) 89, super.activeAnimation);
            // A secondary animation is loaded when ownerIndex is not -1 and either differs from
            // the frameIndex of lookupInfo(0) or no primary was loaded.
            if (~super.ownerIndex != 0 && (super.ownerIndex != ((MovingEntity) this).lookupInfo(0).frameIndex || primaryAnim == null)) {
                secondaryAnim = TerrainRenderer2.loadModel((byte) 89, super.ownerIndex);
            }
            RenderModel model = this.targetNpc.buildModel(super.pathIndexStart, 1, super.headingOffset, super.dialogueId, secondaryAnim, super.deathTicks, super.pathIndex, super.routeIndex, super.spotAnimations, primaryAnim);
            if (model == null) return;
            // Stored for getMinY before any overlay is merged.
            super.heightValue = model.getMinY();
            NpcDefinition entityType = this.targetNpc;
            // The transformed definition decides only showModel; the base definition still
            // supplies every build parameter.
            if (entityType.transformIds != null) {
                entityType = entityType.getTransform(-8159);
            }

            if (RenderFlags.enabled && entityType.showModel) {
                // The extra model takes pathIndex when a secondary animation exists, otherwise
                // routeIndex, and is projected with stamp -1 instead of the caller's stamp.
                Model billboard = TextureBuilder.buildModel(this.targetNpc.shadowAlpha, super.worldX, secondaryAnim == null ? super.routeIndex : super.pathIndex, this.targetNpc.minimapOffset, this.targetNpc.boundingSize, secondaryAnim != null ? secondaryAnim : primaryAnim, 6, this.targetNpc.translucency, model, super.tickOffset, super.worldY, super.isRunning, arg1, this.targetNpc.offsetX);
                billboard.pickAndProject(0, arg2, arg3, arg4, arg5, arg6, arg7, arg8, -1L, flags, super.attachedModel);
            }
            ((MovingEntity) this).applyCameraSmoothing((byte) 106, model);
            ((MovingEntity) this).updateOrientation(arg1, model, (byte) -73);
            RenderModel overlayModel = null;
            // An overlay is built only when followTarget and pathCost are both not -1. It is
            // raised by visibleTicks, and low-detail definitions also get the shared X and Z
            // rotations and vertical offset when these are non-zero.
            if (~super.followTarget != 0 && ~super.pathCost != 0) {
                ModelDecoder overlayDef = DefinitionTable.getDefinition(super.followTarget, (byte) 119);
                overlayModel = overlayDef.buildModel(super.pathCost, super.bufferSize, false, super.targetIndex);
                if (overlayModel != null) {
                    overlayModel.translate(0, -super.visibleTicks, 0);
                    if (overlayDef.lowDetail) {
                        if (TileProcessor.stateCode != 0) {
                            overlayModel.rotateX(TileProcessor.stateCode);
                        }
                        // ~v != -1 means v != 0.
                        if (~DrawCounter.lastValue != -1) {
                            overlayModel.rotateZ(DrawCounter.lastValue);
                        }
                        if (ResourceCache.pendingReset != 0) {
                            overlayModel.translate(0, ResourceCache.pendingReset, 0);
                        }
                    }
                }

            }
            // The merged model replaces the base model for the final projection.
            if (overlayModel != null) model = ((Model) model).merge(overlayModel);
            // ~size == -2 means boundingSize == 1.
            if (~this.targetNpc.boundingSize == -2) model.forceDraw = true;
            model.pickAndProject(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, stamp, flags, super.attachedModel);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.B(" + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ',' + arg5 + ',' + arg6 + ',' + arg7 + ',' + arg8 + ',' + stamp + ',' + flags + ',' + (context != null ? "{...}" : "null") + ')');
        }
    }


    protected final void finalize() {
        try {
            finalizeCount++;


        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.finalize(" + ')');
        }
    }


    static int isActiveCount;


    /**
     * Returns whether a definition is bound. For any value other than -11127, it also calls
     * getSpeed(28) and discards the result.
     */
    final boolean hasTarget(int value) {
        try {
            isActiveCount++;
            if (this.targetNpc == null) return false;
            if (value != -11127) getSpeed(28);
            return true;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "hk.G(" + value + ')');
        }
    }


    /**
     * Null when no target is set.
     */
    public final NPCDef getNPCDef() {
        return this.targetNpc;
    }

}
