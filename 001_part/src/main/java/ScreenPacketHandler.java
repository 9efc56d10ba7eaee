/**
 * Handles pointer interaction with a scrollbar attached to an InterfaceDefinition, and applies
 * per-entity update blocks read from SpriteLoader.spriteCache as a PacketBuffer to entries of
 * ActorTable.npcs. refreshUi and releaseBuffer reset shared caches and drop the static buffer.
 * Drag state persists between calls in Camera.scrollDragging and ScrollState.dragPadding, so the
 * widened hit band applies from the call after a drag began. Every method rethrows runtime
 * failures through PacketBuffer.wrapException, tagged with its arguments.
 */
final class ScreenPacketHandler {

  static int lastMode = 0;
  static int pendingCount = 0;
  static int loopCount;
  static byte[] buffer;
  static int renderCount;
  static int cycleCount;

  /**
   * A b of -67 or above also runs refreshUi(55), which resets only the first two caches before
   * returning.
   */
  public static void releaseBuffer(byte b) {
    try {
      if(b >= -67) {
        refreshUi(55);
      }

      buffer = null;
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "nb.C(" + b + ')');
    }
  }

  /**
   * The bar spans y to y + 16 across and x to x + trackSize along. Its first and last 16 units
   * step scrollY by 4, and the span between is the drag track. Pointer input is handled only while
   * ModelLoaderCache.qValue is nonzero.
   */
  static final void updateScrollState(int x, int y, int contentSize, int mouseY, int mouseX, int trackSize, byte flag, InterfaceDefinition component) {
    boolean newDebug = client.debugFlag;
    try {
      // While a drag from the previous call is active, the track's hit band widens by 32 on each
      // side of y, so the pointer can stray off the bar without losing the drag. The flag is
      // cleared and set again only if the drag branch matches.
      if(Camera.scrollDragging) {
        ScrollState.dragPadding = 32;
        if(newDebug) {
          ScrollState.dragPadding = 0;
        }
      } else {
        ScrollState.dragPadding = 0;
      }

      renderCount++;
      Camera.scrollDragging = false;
      if(~ModelLoaderCache.qValue != -1) {
        // ~a <= ~b equals a >= b, so this tests y <= mouseY < y + 16 and x <= mouseX < x + 16.
        if(~mouseY <= ~y && ~mouseY > ~(y + 16) && x <= mouseX && x + 16 > mouseX) {
          component.scrollY -= 4;
          BitOps.redraw((byte) 59, component);
        } else if(~mouseY <= ~y && ~mouseY > ~(y + 16) && x + (trackSize - 16) <= mouseX && ~mouseX > ~(x + trackSize)) {
          component.scrollY += 4;
          BitOps.redraw((byte) 80, component);
          if(newDebug) {
            component.scrollY -= 4;
            BitOps.redraw((byte) 59, component);
          }
        } else if(~mouseY <= ~(y - ScrollState.dragPadding) && ~mouseY > ~(y + 16 - -ScrollState.dragPadding) && ~mouseX <= ~(16 + x) && mouseX < x + (trackSize - 16)) {
          // Thumb length is trackSize * (trackSize - 32) / contentSize with a floor of 8, and
          // scrollY follows the thumb centre. For trackSize 100 and contentSize 200 the thumb is
          // 34, and mouseX - x = 50 gives (50 - 16 - 17) * 100 / 34 = 50.
          int thumbSize = trackSize * (trackSize - 32) / contentSize;
          if(thumbSize < 8) {
            thumbSize = 8;
          }

          component.scrollY = (mouseX + -x - 16 - thumbSize / 2) * (contentSize + -trackSize) / (-32 + (trackSize + -thumbSize));
          BitOps.redraw((byte) 111, component);
          Camera.scrollDragging = true;
          if(newDebug) {
            component.scrollY += 4;
            BitOps.redraw((byte) 80, component);
            component.scrollY -= 4;
            BitOps.redraw((byte) 59, component);
          }
        }
      }

      // A nonzero SceneRenderer.tCount adds 45 per unit when the pointer lies between x and x +
      // trackSize, and between component.lastWidth above y and y + 16.
      if(SceneRenderer.tCount != 0 && mouseY >= y - component.lastWidth && ~mouseX <= ~x && mouseY < y + 16 && x - -trackSize >= mouseX) {
        component.scrollY += SceneRenderer.tCount * 45;
        BitOps.redraw((byte) 121, component);
      }

      if(flag != -94) {
        lastMode = 34;
      }
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "nb.D(" + x + ',' + y + ',' + contentSize + ',' + mouseY + ',' + mouseX + ',' + trackSize + ',' + flag + ',' + (component != null?"{...}":"null") + ')');
    }
  }

  /**
   * RecordReader.cache and Dimensions.pool are reset on every call. Only i == -23988 goes on to
   * reset ShadeRaster.cache, and then i ^ 23944 evaluates to -60.
   */
  static final void refreshUi(int i) {


    try {
      cycleCount++;
      RecordReader.cache.reset(-101);
      Dimensions.pool.reset(-106);

      if(i != -23988) {
        return;
      }

      ShadeRaster.cache.reset(i ^ 23944);
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "nb.B(" + i + ')');
    }
  }

  /**
   * Reads one block per entity listed in SceneRenderer2.colorTable, for LruCache.stateMark
   * entries. Each block is a flag mask followed by fields for each set bit in the fixed order 64,
   * 1, 16, 4, 512, 8, 2, 0x100, 0x80. Fields are read back to back, so this order must match the
   * order they were written in.
   */
  static final void readInterfaceUpdates(byte b) {
	 
	  boolean test = client.debugFlag;
	boolean newDebug11 = client.debugFlag;

	try {
	  for (int index = 0; test || LruCache.stateMark > index; ++index)
	   {
		  test = false;
		   int id = SceneRenderer2.colorTable[index];
		  NpcController npc = ActorTable.npcs[id];
		  int flags = ((PacketBuffer)SpriteLoader.spriteCache).readUByte(-59);
		  if(~(flags & 32) != -1) {
			  // Bit 32 signals a second flag byte. The shift count is taken mod 32, so -290277112
			  // shifts by 8 and the mask grows to 16 bits.
			  flags += ((PacketBuffer)SpriteLoader.spriteCache).readUByte(-115) << -290277112;
		  }

		  if((flags & 64) != 0) {
			  // Bit 64 reads a byte, then a negated byte, and passes them to addToPathTable in the
			  // reverse order.
			  int anim = ((PacketBuffer)SpriteLoader.spriteCache).readUByte(-102);
			  ((MovingEntity)npc).addToPathTable(0, ((PacketBuffer)SpriteLoader.spriteCache).readUByteNeg(115), anim, FileStore.mode);
		  }

		  // Bit 1 swaps the definition: the entity is removed while its old definition is active,
		  // takes size, facing and turn speed from the new one, and is queued back at its first
		  // location if the new one is active.
		  if(~(1 & flags) != -1) {
			  if(npc.targetNpc.isActive(-1)) {
				  LightingRenderer.removeNode(4096, npc);
			  }

			  npc.setTarget(ObjectCache2.loadDefinition((byte) -66, ((PacketBuffer)SpriteLoader.spriteCache).readShortOffset((byte)-26)), 7324);
			  ((MovingEntity)npc).setDefaultStance(npc.targetNpc.size, (byte) 98);
			  ((MovingEntity)npc).facingIndex = npc.targetNpc.facingIndex;
			  ((MovingEntity)npc).turnSpeed = npc.targetNpc.turnSpeed;
			  if(npc.targetNpc.isActive(-1)) {
				  SceneUtil.queueEntity(((MovingEntity)npc).locationY[0], ((MovingEntity)npc).locationXArray[0], null, 0, SceneRenderer2.spareCount, npc, 128, null);
			  }
		  }

		  if(~(16 & flags) != -1) {
			  int tag = ((PacketBuffer)SpriteLoader.spriteCache).readUShortAlt(-82);
			  // 65535 is turned into -1; the same mapping recurs for slot ids, sequences and the
			  // interacting index.
			  if(~tag == -65536) {
				  tag = -1;
			  }

			  // The int packs two halves. start >> 16 (the count -288716528 reduces to 16) becomes
			  // visibleTicks, and the low 16 bits plus FileStore.mode become interactionTicks.
			  int start = ((PacketBuffer)SpriteLoader.spriteCache).readIntAlt((byte)-59);
			  boolean visible = 1 != 0;
			  // While another tag is set, a new tag is refused if its animation priority is lower
			  // than the current one's; ~a > ~b means a < b.
			  if(~tag != 0 && ~((MovingEntity)npc).followTarget != 0 && ~TerrainRenderer2.loadModel((byte) 89, DefinitionTable.get(tag, (byte) 101).animationId).priority > ~TerrainRenderer2.loadModel((byte) 89, DefinitionTable.get(((MovingEntity)npc).followTarget, (byte) 122).animationId).priority) {
				  visible = false;
			  }

			  if(visible) {
				  ((MovingEntity)npc).bufferSize = 0;
				  ((MovingEntity)npc).targetIndex = 1;
				  ((MovingEntity)npc).visibleTicks = start >> -288716528;
				  ((MovingEntity)npc).interactionTicks = FileStore.mode + (start & '\uffff');
				  ((MovingEntity)npc).followTarget = tag;
				  ((MovingEntity)npc).pathCost = 0;
				  // pathCost becomes -1 while interactionTicks still lies after FileStore.mode.
				  if(~FileStore.mode > ~((MovingEntity)npc).interactionTicks) {
					  ((MovingEntity)npc).pathCost = -1;
				  }

				  // With zero delay, a sprite marker is placed at the entity's world position if
				  // the animation has frames.
				  if(~((MovingEntity)npc).followTarget != 0 && ~((MovingEntity)npc).interactionTicks == ~FileStore.mode) {
					  int seq = DefinitionTable.get(((MovingEntity)npc).followTarget, (byte) 126).animationId;
					  if(~seq != 0) {
						  Animation seqDef = TerrainRenderer2.loadModel((byte) 89, seq);
						  if(seqDef != null && seqDef.frames != null) {
							  SceneBuilder.addSpriteMarker(seqDef, (byte) 127, 0, ((MovingEntity)npc).worldX, false, ((MovingEntity)npc).worldY);
						  }
					  }
				  }
			  }
		  }

		  // Bit 4 reads a value and a type for addToPathTable, sets loopCycleStatus to
		  // FileStore.mode + 300, then reads hpRatio.
		  if((4 & flags) != 0) {
			  int ndamage = ((PacketBuffer)SpriteLoader.spriteCache).readUByteNeg(116);
			  ((MovingEntity)npc).addToPathTable(0, ((PacketBuffer)SpriteLoader.spriteCache).readUByteA((byte)21), ndamage, FileStore.mode);
			  ((MovingEntity)npc).loopCycleStatus = 300 + FileStore.mode;
			  ((MovingEntity)npc).hpRatio = ((PacketBuffer)SpriteLoader.spriteCache).readUByteA((byte)21);
		  }

		  if((flags & 512) != 0) {
			  // Bit 512 carries a count, then an id, a flag byte and a value for each slot,
			  // collected into parallel arrays for ClassCache.updateSlots.
			  int kfxcount = ((PacketBuffer)SpriteLoader.spriteCache).readUByteNeg(123);
			  int[] slotFlags = new int[kfxcount];
			  int[] slotValues = new int[kfxcount];
			  int[] slotIds = new int[kfxcount];

			  boolean assign = 1 != 0;
			  boolean next12 = false;
			  int slot;
			  if(newDebug11)
			  {
				  next12 = true;
			  } else
				  next12 = false;
			  for (slot = 0; next12 || slot < kfxcount; ++slot)
			  {
				  next12 = false;
				  int slotId = ((PacketBuffer)SpriteLoader.spriteCache).readUShortAlt(-88);
				  if(~slotId == -65536) {
					  slotId = -1;
				  }

				  slotIds[slot] = slotId;
				  slotFlags[slot] = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-107);
				  slotValues[slot] = ((PacketBuffer)SpriteLoader.spriteCache).readUShortAlt(-50);
			  }
			  ClassCache.updateSlots(npc, assign, slotValues, slotIds, slotFlags);
		  }

		  // Bit 8 sets a text message and an idleTimer of 100.
		  if(~(8 & flags) != -1) {
			  ((MovingEntity)npc).message = ((PacketBuffer)SpriteLoader.spriteCache).readString((byte)-128);
			  ((MovingEntity)npc).idleTimer = 100;
		  }

		  // Bit 2 reads a sequence id and a delay for GroupData.setSequence.
		  if(~(flags & 2) != -1) {
			  int sequence = ((PacketBuffer)SpriteLoader.spriteCache).readUShort((byte)-101);
			  int sequenceDelay = ((PacketBuffer)SpriteLoader.spriteCache).readUByteA((byte)21);
			  if(~sequence == -65536) {
				  sequence = -1;
			  }

			  GroupData.setSequence(sequence, (byte) 46, sequenceDelay, npc);
		  }

		  // Bit 0x100 reads animationDelay, then stepDelay.
		  if((0x100 & flags) != 0) {
			  ((MovingEntity)npc).animationDelay = ((PacketBuffer)SpriteLoader.spriteCache).readUShort((byte)-121);
			  ((MovingEntity)npc).stepDelay = ((PacketBuffer)SpriteLoader.spriteCache).readUShortAlt(-82);
		  }

		  // Bit 0x80 reads the interacting index.
		  if((0x80 & flags) != 0) {
			  ((MovingEntity)npc).interacting = ((PacketBuffer)SpriteLoader.spriteCache).readUShortAlt(-85);
			  if(~((MovingEntity)npc).interacting == -65536) {
				  ((MovingEntity)npc).interacting = -1;
			  }
		  }
	  }

    ++loopCount;

    int unused = -31 % ((b - 67) / 56);
    } catch (RuntimeException re) {
      throw PacketBuffer.wrapException(re, "nb.A(" + b + ')');
    }
  }
}
