/**
 * Checks a byte array against an expected checksum, then decodes it into an index table of groups,
 * each with an offset, flags, an optional value, and a list of item ids with optional per-item
 * values. The constructor runs the check first and then parseData. parseData reads the fields in a
 * fixed order, rebuilding delta-coded ids into arrays indexed directly by group id. The static
 * methods do not touch the table. They build context menu entries for an interface component, pick
 * or restart an NPC animation, load terrain data, and reset shared state in other classes, and
 * each bumps its own static call counter.
 */
final class GroupData {

  /**
   * Number of groups listed in the table; also the length of groupIds and the number of values in
   * each per-entry block.
   */
  int entryTotal;
  /**
   * Read from the stream only for header version 6; version 5 leaves it at 0 unless debugFlag is
   * set.
   */
  int formatVersion;
  /**
   * Set to 29 by clearMessage whenever its code is below 78.
   */
  static int tagKey = 3353893;
  /**
   * Highest listed group id plus one, so every per-group array can be indexed by a raw group id.
   */
  int groupCount;
  static int parseCount;
  static int checkCount;
  /**
   * Per group, the highest item id plus one; this sizes the group's row in groupValues.
   */
  int[] groupSizes;
  /**
   * Group ids in stream order, each rebuilt by adding its delta to the previous id.
   */
  int[] groupIds;
  /**
   * Per group, how many item ids the stream lists for it.
   */
  int[] itemCounts;
  /**
   * Per group, the optional value read when the header's value flag is set; -1 marks ids that are
   * not listed.
   */
  int[] slotValues;
  /**
   * Per group, per-item values indexed by item id; unlisted item ids hold -1.
   */
  int[][] groupValues;
  /**
   * Per group, the item ids in stream order, or null when they run 0, 1, 2 and so on, so that item
   * k is at index k.
   */
  int[][] groupDeltas;
  ChunkState[] slotBuffers;
  ChunkState valueBuffer;
  /**
   * Per group, one int read from the stream; ids that are not listed stay 0.
   */
  int[] groupOffsets;
  int[] groupFlags;
  /**
   * Result of PercentBuffer.readInto over the whole buffer, compared with the expected crc before
   * any parsing.
   */
  int checksum;
  static String pendingMessage;
  static int loadCount;
  static long timestamp = 0L;
  static int addMenuCalls;
  static int initCount;
  static int loginCheckCalls;

  /**
   * Every block after the header is read in the same entry order as groupIds, so the reads must
   * stay in this order. Any cycle above -11 stops after the group ids, leaving groupCount 0 and
   * the per-group arrays null; the constructor passes -71.
   */
  private void parseData(byte[] data, int cycle) {
    boolean x = client.debugFlag;
    try {
      parseCount++;
      // The raw bytes go through Checks.unpack before any field is read.
      PacketBuffer buf = new PacketBuffer(Checks.unpack(-100, data));
      int version = buf.readUByte(-128);
      // Only header versions 5 and 6 are accepted; any other value throws, and the catch below
      // rethrows it wrapped.
      if (version != 5 && version != 6) {
        throw new RuntimeException();
      }
      if (version >= 6) {
        this.formatVersion = buf.readInt((byte)121);
      } else {
        this.formatVersion = 0;
        if (x) {
          this.formatVersion = buf.readInt((byte)121);
        }
      }

      // A nonzero byte means two value blocks are present: one value per group here, and one value
      // per item after the item deltas.
      int hasValues = buf.readUByte(-113);
      int groupId = 0;
      int groupIdx = -1;
      this.entryTotal = buf.readUShortAlt(-85);
      this.groupIds = new int[this.entryTotal];
      // With debugFlag set, every loop makes its first pass without checking its bound.
      for (int j = 0; j < this.entryTotal || x && j == 0; j++) {
        // Example: deltas 3, 2, 5 give ids 3, 5, 10; groupIdx ends at 10, so groupCount becomes
        // 11.
        groupId += buf.readUShortAlt(-84);
        this.groupIds[j] = groupId;
        if (groupIdx < this.groupIds[j]) {
          groupIdx = this.groupIds[j];
        }
      }
      if (cycle > -11) {
        return;
      }

      // Arrays are sized by the highest id rather than by entryTotal, so ids skipped by the deltas
      // keep 0 or null entries.
      this.groupCount = groupIdx + 1;
      this.itemCounts = new int[this.groupCount];
      this.groupFlags = new int[this.groupCount];
      this.groupDeltas = new int[this.groupCount][];
      this.groupSizes = new int[this.groupCount];
      this.groupOffsets = new int[this.groupCount];
      if (hasValues != 0) {
        this.slotValues = new int[this.groupCount];
        // Prefilled with -1 so that groups with no read value stay distinct from those that have
        // one.
        for (int i = 0; i < this.groupCount || x && i == 0; i++) {
          this.slotValues[i] = -1;
        }
        for (int i = 0; i < this.entryTotal || x && i == 0; i++) {
          this.slotValues[this.groupIds[i]] = buf.readInt((byte)97);
        }
        this.valueBuffer = new ChunkState(this.slotValues);
      }

      // Offsets, flags and item counts follow as three separate blocks, each holding one value per
      // entry in groupIds order.
      for (int j = 0; j < this.entryTotal || x && j == 0; j++) {
        this.groupOffsets[this.groupIds[j]] = buf.readInt((byte)117);
      }
      for (int j = 0; j < this.entryTotal || x && j == 0; j++) {
        this.groupFlags[this.groupIds[j]] = buf.readInt((byte)111);
      }
      for (int j = 0; j < this.entryTotal || x && j == 0; j++) {
        this.itemCounts[this.groupIds[j]] = buf.readUShortAlt(-112);
      }
      for (int j = 0; j < this.entryTotal || x && j == 0; j++) {
        int gid = this.groupIds[j];
        int total = 0;
        int bitLimit = -1;
        int count = this.itemCounts[gid];
        this.groupDeltas[gid] = new int[count];
        // Item ids are delta-coded like group ids, and bitLimit keeps the largest one.
        for (int k = 0; k < count || x && k == 0; k++) {
          total += buf.readUShortAlt(-91);
          this.groupDeltas[gid][k] = total;
          if (total > bitLimit) {
            bitLimit = total;
          }
        }
        // Example: item deltas 0, 1, 1 give ids 0, 1, 2, so size 3 equals count 3 and the list is
        // dropped. Deltas 0, 2 give ids 0, 2, so size is 3 but count is 2, and the list is kept.
        this.groupSizes[gid] = bitLimit + 1;
        if (count == bitLimit + 1) {
          this.groupDeltas[gid] = null;
        }
      }
      if (hasValues != 0) {
        this.groupValues = new int[this.groupCount][];
        this.slotBuffers = new ChunkState[this.groupCount];

        for (int k = 0; k < this.entryTotal || x && k == 0; k++) {
          int bitPos = this.groupIds[k];
          int count = this.itemCounts[bitPos];
          // The row is sized by groupSizes rather than itemCounts, so ids missing from the list
          // keep -1.
          this.groupValues[bitPos] = new int[this.groupSizes[bitPos]];
          for (int l = 0; l < this.groupSizes[bitPos] || x && l == 0; l++) {
            this.groupValues[bitPos][l] = -1;
          }
          for (int l = 0; l < count || x && l == 0; l++) {
            // A null list means the item's position is its id.
            int groupId2 = this.groupDeltas[bitPos] != null ? this.groupDeltas[bitPos][l] : l;
            if (x) {
              groupId2 = l;
            }
            // Values arrive in the group's item order and are stored at the item id, not at the
            // position.
            this.groupValues[bitPos][groupId2] = buf.readInt((byte)101);
          }
          this.slotBuffers[bitPos] = new ChunkState(this.groupValues[bitPos]);
        }
        return;
      }
      return;
    } catch (RuntimeException re) {
      // Any failure is rethrown through wrapException with a tag and the arguments; the byte array
      // is shown only as present or null.
      throw PacketBuffer.wrapException(re, "rb.B(" + (data != null ? "{...}" : "null") + ',' + cycle + ')');
    }
  }

  /**
   * Returns true unless ModelRenderer.cacheMissed is set and a reflective call to showingVideoAd
   * on ClientShell.instance.host returns true.
   */
  final static boolean isNotShowingVideoAd(int cycle) {
    try {
      checkCount++;
      // Cycle must lie outside -86 to 28. Inside that range (cycle + 29) / 58 is 0, and the
      // resulting ArithmeticException is rethrown wrapped.
      int x = -62 % ((cycle + 29) / 58);
      if (!ModelRenderer.cacheMissed) {
        return true;
      } else {
        try {
          // Any Throwable from the reflective call, including a null result failing to unbox, is
          // treated as no ad showing.
          Boolean b = (Boolean)ReflectionCaller.invoke((byte)89, "showingVideoAd", ClientShell.instance.host);
          if (b) {
            return false;
          }
          return true;
        } catch (Throwable throwable) {
          return true;
        }
      }
    } catch (RuntimeException rE) {
      throw PacketBuffer.wrapException(rE, "rb.G(" + cycle + ')');
    }
  }

  /**
   * Returns null when the cache has no data for the group. Otherwise it builds a TerrainLoader,
   * but only when x is -1; any other x gives null even when data exists.
   */
  final static TerrainLoader loadData(int groupId, int x, ArchiveCache cache) {
    try {
      loadCount++;
      byte[] data = cache.getGroupData(true, groupId);
      if (data == null) {
        return null;
      } else {
        return x != -1 ? null : new TerrainLoader(data);
      }
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "rb.A(" + groupId + ',' + x + ',' + (cache != null ? "{...}" : "null") + ')');
    }
  }

  /**
   * Appends menu entries for component def at the given mouse position, and does nothing unless
   * offset is 3. Each actionType from 1 to 6 adds one entry with its own op code, and types 2 and
   * 6 also depend on global state. Grid components then add item entries for the hovered cell, and
   * loaded components add their own options.
   */
  final static void addMenuOptions(int mouseX, int mouseY, int offset, InterfaceDefinition def) {
    boolean b = client.debugFlag;

    try {
      addMenuCalls++;
      if (offset != 3) {
        return;
      } else {
        if (def.actionType == 1) {
          WorldListLoader.addWorldEntry(0, def.tooltip, "", (short)45, -1, 57, 0L, def.id);
          TileMarker.busyCounter++;
        }

        if (def.actionType == 2 && !SceneStateManager.dirtyFlag) {
          String s = LoginSession.getTooltip(def, 124);
          if (s != null) {
            EntityChecks.menuTally++;
            WorldListLoader.addWorldEntry(-1, s, "<col=00ff00>" + def.targetName, (short)47, -1, 63, 0L, def.id);
          }
        }

        if (def.actionType == 3) {
          WorldListLoader.addWorldEntry(0, ClientState.actionLabel, "", (short)19, -1, 115, 0L, def.id);
          FriendMessenger.linkCount++;
        }

        if (def.actionType == 4) {
          Flags.tally++;
          WorldListLoader.addWorldEntry(0, def.tooltip, "", (short)35, -1, 93, 0L, def.id);
        }

        if (def.actionType == 5) {
          SceneRenderer5.loadCount++;
          WorldListLoader.addWorldEntry(0, def.tooltip, "", (short)38, -1, 120, 0L, def.id);
        }

        if (def.actionType == 6 && NodeList2.textCache == null) {
          WorldListLoader.addWorldEntry(-1, def.tooltip, "", (short)18, -1, 107, 0L, def.id);
          Ui.continueTally++;
        }

        if (def.type == 2) {
          int i = 0;
          // With debugFlag set, each loop makes its first pass without checking its bound.
          for (int j = 0; j < def.height || b && j == 0; j++) {
            for (int k = 0; k < def.width || b && k == 0; k++) {
              // Cells are 32 by 32 pixels with itemSpacingX or itemSpacingY as the gap. For
              // example, with a gap of 10, column 2 starts at x 84. Only the first 20 cells add the
              // per-cell iconOffsetsX and iconOffsetsY shifts.
              int y = j * (def.itemSpacingY + 32);
              int x = k * (32 + def.itemSpacingX);
              if (i < 20) {
                x += def.iconOffsetsX[i];
                y += def.iconOffsetsY[i];
              }

              option:
              if (mouseX >= x && y <= mouseY && mouseX < x + 32 && mouseY < y + 32) {
                // The hovered slot and panel are recorded even when the slot is empty.
                HoverState.slot = i;
                ObjectLoader.currentPanel = def;
                // Inventory stores item id plus one, so values above 0 mark filled slots and the
                // lookup below subtracts one.
                if (def.inventory[i] > 0) {
                  Clock c = client.getComponentState(def);
                  LocDefinition configDef = DefinitionLoader.loadDefinition(-1 + def.inventory[i], 0);
                  // When tickCount is 1 and item options are allowed, the whole block is skipped
                  // and only the use-with entry below can be added.
                  if (LoginSession.tickCount != 1 || !c.allowsItemOptions(-2061)) {
                    // In targeting mode this adds just one target entry and stops. The entry is
                    // skipped when bit 16 of targetFlags is clear, or when the item's plane level
                    // for the selected id equals reader.count.
                    if (SceneStateManager.dirtyFlag && c.allowsItemOptions(-2061)) {
                      BitReader reader = Friends.selectedId == -1 ? null : HeightMapSmoother.loadConfig(11, Friends.selectedId);
                      if ((Chat.targetFlags & 16) == 0 || reader != null && configDef.getPlaneLevel(reader.count, Friends.selectedId, false) == reader.count) {
                        break option;
                      }
                      WorldListLoader.addWorldEntry(i, ChatSource.targetAction, Animation.targetName + " -> <col=ff9040>" + configDef.name, (short)46, InputHandler.pendingRetries, 112, configDef.modelKey, def.id);
                      UiState.lastSeen++;
                      if (!b) {
                        break option;
                      }
                    }

                    SpriteFilter.shutdownCount++;
                    // A non-null actions array must have at least five elements, since indices 0
                    // to 4 are read. Entries are added in this order: indices 4 and 3, then use,
                    // then 2 down to 0, then the component's own actions 4 down to 0, and finally
                    // examine.
                    String[] panelActions = configDef.actions;
                    if (ScaledPixelFilter.dirty) {
                      panelActions = RegionLoader.labelArray(panelActions, (byte)85);
                    }

                    int menuOp;
                    if (c.allowsItemOptions(-2061)) {
                      for (int l = 4; l >= 3 || b && l == 4; --l) {
                        if (panelActions != null && panelActions[l] != null) {
                          SpriteLoader.spriteCount++;
                          menuOp = 43;
                          // Index 4 uses op 43 and index 3 uses op 57; with debugFlag both use 43.
                          if (l == 3) {
                            menuOp = 57;
                            if (b) {
                              menuOp = 43;
                            }
                          }

                          WorldListLoader.addWorldEntry(i, panelActions[l], "<col=ff9040>" + configDef.name, (short)menuOp, -1, 111, configDef.modelKey, def.id);
                        }
                      }
                    }

                    if (c.allowsUse((byte)111)) {
                      WorldListLoader.addWorldEntry(i, OptionTexts.useLabel, "<col=ff9040>" + configDef.name, (short)26, WorldListLoader.selectedWorld, 112, configDef.modelKey, def.id);
                      HuffmanCodec.spareTally++;
                    }

                    int configOp;
                    if (c.allowsItemOptions(-2061) && panelActions != null) {
                      for (configOp = 2; configOp >= 0 || b && configOp == 2; --configOp) {
                        if (panelActions[configOp] != null) {
                          LocalObj.opTally++;
                          // Item actions 0, 1 and 2 map to ops 11, 37 and 32.
                          menuOp = 0;
                          if (configOp == 0) {
                            menuOp += 11;
                          }

                          if (configOp == 1) {
                            menuOp += 37;
                          }

                          if (configOp == 2) {
                            menuOp += 32;
                          }

                          WorldListLoader.addWorldEntry(i, panelActions[configOp], "<col=ff9040>" + configDef.name, (short)menuOp, -1, 84, configDef.modelKey, def.id);
                        }
                      }
                    }

                    panelActions = def.actions;
                    if (ScaledPixelFilter.dirty) {
                      panelActions = RegionLoader.labelArray(panelActions, (byte)85);
                    }

                    if (panelActions != null) {
                      for (configOp = 4; configOp >= 0 || b && configOp == 4; --configOp) {
                        if (panelActions[configOp] != null) {
                          ImageCache.loadCount++;
                          // Component actions 0 to 4 map to ops 39, 17, 44, 8 and 25.
                          menuOp = 0;
                          if (configOp == 0) {
                            menuOp += 39;
                          }

                          if (configOp == 1) {
                            menuOp += 17;
                          }

                          if (configOp == 2) {
                            menuOp += 44;
                          }

                          if (configOp == 3) {
                            menuOp += 8;
                          }

                          if (configOp == 4) {
                            menuOp += 25;
                          }

                          WorldListLoader.addWorldEntry(i, panelActions[configOp], "<col=ff9040>" + configDef.name, (short)menuOp, -1, 92, configDef.modelKey, def.id);
                        }
                      }
                    }

                    // Examine is always added last for a filled slot, with op 1002.
                    WorldListLoader.addWorldEntry(i, BitOps.examineLabel, "<col=ff9040>" + configDef.name, (short)1002, ViewportRenderer.settingsMarker, 113, configDef.modelKey, def.id);
                    if (!b) {
                      break option;
                    }
                  }

                  // Offers using the selected item on this one, unless the selection is this same
                  // component and slot.
                  if (def.id != StreamCipher.instanceCount || TileMarker.drawCount != i) {
                    WorldListLoader.addWorldEntry(i, OptionTexts.useLabel, Names.itemName + " -> <col=ff9040>" + configDef.name, (short)50, -1, 93, configDef.modelKey, def.id);
                    CollisionMap.spareB++;
                  }
                }
              }

              ++i;
            }
          }
        }

        // Component-level options follow only once def.loaded is set; the grid entries above do
        // not depend on it.
        if (!def.loaded) {
          return;
        } else {
          if (!SceneStateManager.dirtyFlag) {
            // Options 9 down to 5 use op 1007 and come before the tooltip. Options 4 down to 0 use
            // op 16 and come after it. Each passes option number plus one as its long argument.
            for (int j = 9; j >= 5 || b && j == 9; j--) {
              String optionLabel = ComponentOps.getOptionLabel(-1, j, def);
              if (optionLabel != null) {
                WorldListLoader.addWorldEntry(def.parentLayer, optionLabel, def.optionBase, (short)1007, RegionLoader.getValueAt(def, -1, j), 112, 1 + j, def.id);
                Camera2.optionTally++;
              }
            }

            String s = LoginSession.getTooltip(def, -96);
            if (s != null) {
              WorldListLoader.addWorldEntry(def.parentLayer, s, def.optionBase, (short)47, -1, 76, 0L, def.id);
              EntityChecks.menuTally++;
            }

            for (int j = 4; j >= 0 || b && j == 4; --j) {
              String optionLabel = ComponentOps.getOptionLabel(-1, j, def);
              if (optionLabel != null) {
                Camera2.optionTally++;
                WorldListLoader.addWorldEntry(def.parentLayer, optionLabel, def.optionBase, (short)16, RegionLoader.getValueAt(def, -1, j), 118, 1 + j, def.id);
              }
            }

            Clock cState = client.getComponentState(def);
            if (cState.allowsContinue(1)) {
              Ui.continueTally++;
              // A component name replaces the default continue label. The default entry's argument
              // is 88 ^ offset, which is 91, since offset is 3 here.
              if (def.componentName == null) {
                WorldListLoader.addWorldEntry(def.parentLayer, ClipLeft.continueLabel, "", (short)18, -1, 88 ^ offset, 0L, def.id);
              } else {
                WorldListLoader.addWorldEntry(def.parentLayer, def.componentName, "", (short)18, -1, 116, 0L, def.id);
              }
            }

            return;
          } else {
            Clock cState = client.getComponentState(def);
            // In targeting mode the only possible entry is a target entry, and it needs both
            // allowsTarget and bit 32 of targetFlags.
            if (!cState.allowsTarget((byte)60) || (Chat.targetFlags & 32) == 0) {
              return;
            } else {
              WorldListLoader.addWorldEntry(def.parentLayer, ChatSource.targetAction, Animation.targetName + " -> " + def.optionBase, (short)33, InputHandler.pendingRetries, 57, 0L, def.id);
              ModelDecoder.unusedCount++;
              return;
            }
          }
        }
      }
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "rb.E(" + mouseX + ',' + mouseY + ',' + offset + ',' + (def != null ? "{...}" : "null") + ')');
    }
  }

  /**
   * Always clears pendingMessage; codes below 78 also set tagKey to 29.
   */
  public static void clearMessage(int code) {
    try {
      pendingMessage = null;
      if (code >= 78) {
        return;
      } else {
        tagKey = 29;
      }
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "rb.D(" + code + ')');
    }
  }

  /**
   * The entity must be an NpcController, or the cast throws and is rethrown wrapped. x must lie
   * outside -121 to -25, because every return divides by (x + 73) / 49. A different or -1
   * animation id resets playback; an equal id is handled by its replay mode.
   */
  final static void setSequence(int animationId, byte x, int speed, MovingEntity c) {
    try {
      if (((NpcController)c).activeAnimation != animationId || animationId == -1) {
        // A new animation of lower priority than the one playing is ignored. Example: if the
        // current priority is 5 and the new one is 3, nothing changes.
        if (animationId != -1 && ((NpcController)c).activeAnimation != -1 && TerrainRenderer2.loadModel((byte)89, animationId).priority < TerrainRenderer2.loadModel((byte)89, ((NpcController)c).activeAnimation).priority) {
          int check = -26 / ((x + 73) / 49);
          ++loginCheckCalls;
          return;
        }

        ((NpcController)c).speedTicks = speed;
        ((NpcController)c).tickOffsetMax = 0;
        ((NpcController)c).routeIndex = 0;
        ((NpcController)c).headingOffset = 1;
        ((NpcController)c).activeAnimation = animationId;
        ((NpcController)c).pathIndexStart = 0;
        ((NpcController)c).pathLength = ((NpcController)c).queueLength;
        // An id of -1 stops here after the reset, which clears the animation.
        if (((NpcController)c).activeAnimation == -1) {
          int check = -26 / ((x + 73) / 49);
          ++loginCheckCalls;
          return;
        }

        // Only a real animation gets a sprite marker at the entity's world position, starting from
        // frame 0.
        Animation anim = TerrainRenderer2.loadModel((byte)89, ((NpcController)c).activeAnimation);
        SceneBuilder.addSpriteMarker(anim, (byte)126, ((NpcController)c).routeIndex, ((NpcController)c).worldX, false, ((NpcController)c).worldY);
        if (!client.debugFlag) {
          int check = -26 / ((x + 73) / 49);
          ++loginCheckCalls;
          return;
        }
      }

      // Reached when animationId equals the one already playing (and is not -1), or when debugFlag
      // is set.
      Animation anim = TerrainRenderer2.loadModel((byte)89, animationId);
      int mode = anim.replayMode;
      // Replay mode 1 restarts the animation from frame 0 and adds a new marker. Mode 2 only
      // resets tickOffsetMax, and other modes change nothing.
      if (mode == 1) {
        ((NpcController)c).speedTicks = speed;
        ((NpcController)c).routeIndex = 0;
        ((NpcController)c).pathIndexStart = 0;
        ((NpcController)c).tickOffsetMax = 0;
        ((NpcController)c).headingOffset = 1;
        SceneBuilder.addSpriteMarker(anim, (byte)126, ((NpcController)c).routeIndex, ((NpcController)c).worldX, false, ((NpcController)c).worldY);
      }

      if (mode == 2) {
        ((NpcController)c).tickOffsetMax = 0;
      }

      int check = -26 / ((x + 73) / 49);
      ++loginCheckCalls;
    } catch (RuntimeException rE) {
      throw PacketBuffer.wrapException(rE, "rb.F(" + animationId + ',' + x + ',' + speed + ',' + (c != null ? "{...}" : "null") + ')');
    }
  }

  final static void resetState(int x, int deadline) {
    try {
      // Both indices are set to -1, spareCount takes deadline, and then MenuManager.tickTimers
      // runs.
      HuffmanCodec.lastIndex = -1;
      SceneBuilder.pendingDelay = -1;
      if (x != 0) {
        resetState(-77, 55);
      }

      initCount++;
      SpriteLoader2.spareCount = deadline;
      MenuManager.tickTimers(94);
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "rb.C(" + x + ',' + deadline + ')');
    }
  }

  /**
   * The checksum over the full buffer must equal crc, or the constructor throws before parsing. It
   * then passes -71 so that parseData reads the whole table rather than stopping after the group
   * ids.
   */
  GroupData(byte[] buffer, int crc) {
    try {
      this.checksum = PercentBuffer.readInto(true, buffer.length, buffer);
      if (crc != this.checksum) {
        throw new RuntimeException();
      } else {
        this.parseData(buffer, -71);
      }
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "rb.<init>(" + (buffer != null ? "{...}" : "null") + ',' + crc + ')');
    }
  }
}
