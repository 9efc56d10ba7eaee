/*
 * Parses a byte table of groups into parallel arrays, and holds static helpers that share global
 * client state: one releases static arrays, one sets the render scale from a quality level, one
 * runs the next incoming packet and turns its failures into a disconnect or a logout, and one
 * loads sprite, model and font groups from an archive into static holders. The parser must read
 * fields in the exact order they are stored, because the buffer is consumed sequentially. The
 * loader calls the packet check partway through, unless told to skip it.
 */
import java.io.IOException;

final class ModelData extends ChainNode {

	int id;
	int[] sizes;
	boolean[] flags;
	int groupTotal;
	int[][] groups;
	int[] counts;

	/**
	 * Reads the whole layout from data in one pass: the group count, then one byte per group for
	 * counts, one flag byte per group, one readUShortAlt value per group for sizes, one length
	 * byte per group, and finally the entries of each group in group order.
	 */
	ModelData(int id,byte[] data) {
		try {
			this.id = id;
			PacketBuffer buffer = new PacketBuffer(data);
			// The group count sizes all five arrays; with a count of zero every array is empty and
			// nothing after this byte is read.
			groupTotal = buffer.readUByte(-65);
			sizes = new int[groupTotal];
			counts = new int[groupTotal];
			groups = new int[groupTotal][];
			flags = new boolean[groupTotal];
			for(int index = 0;index < groupTotal;index++) {
				counts[index] = buffer.readUByte(-111);
			}
			// Comparing the complements reverses the order, so this condition is the same as index
			// < groupTotal.
			for(int index = 0;(index ^ 0xffffffff) > (groupTotal ^ 0xffffffff);index++) {
				// Only a stored value of exactly 1 sets the flag; any other value, including 2,
				// leaves it false.
				flags[index] = buffer.readUByte(-79) == 1;
			}
			for(int index = 0;(index ^ 0xffffffff) > (groupTotal ^ 0xffffffff);index++) {
				sizes[index] = buffer.readUShortAlt(-94);
			}
			for(int index = 0;index < groupTotal;index++) {
				// All group lengths are read before any entries, so for groupTotal 2 with lengths
				// 3 and 1 the table holds 1 + 2 + 2 + 4 + 2 + 4 = 15 bytes, counting each
				// readUShortAlt value as two bytes.
				groups[index] = new int[buffer.readUByte(-85)];
			}
			for(int index = 0;groupTotal > index;index++) {
				for(int entry = 0;(entry ^ 0xffffffff) > (groups[index].length ^ 0xffffffff);entry++) {
					groups[index][entry] = buffer.readUByte(-114);
				}
			}
		}
		catch(RuntimeException runtimeexception) {
			// Only the id and whether data was null go into the wrapped message; the byte contents
			// are replaced by a placeholder.
			throw PacketBuffer.wrapException(runtimeexception,"ig.<init>(" + id + ',' + (data != null?"{...}":"null") + ')');
		}
	}

	static int checkCount4;
	public static void release(int mode) {
		try {
			// labels is always cleared, while pair is cleared only when mode is above 86.
			labels = null;
			if(mode > 86) {
				pair = null;
			}
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ig.D(" + mode + ')');
		}
	}

	static int callCount;
	static final void applyQuality(int level,int delayCheck) {
		try {
			// pendingDelay is reset to -1 on every call, whatever the level is.
			callCount++;
			TimerState.pendingDelay = -1;
			if(level == 75) {
				RenderSettings.scale = 6.0F;
			}
			else if(~level == -51) {
				RenderSettings.scale = 4.0F;
			}
			else if(level == 37) {
				RenderSettings.scale = 3.0F;
			}
			else if(level == 100) {
				RenderSettings.scale = 8.0F;
			}
			else if(~level == -201) {
				RenderSettings.scale = 16.0F;
			}
			if(delayCheck >= 5) {
				TimerState.pendingDelay = -1;
			}
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ig.B(" + level + ',' + delayCheck + ')');
		}
	}

	static final boolean verifyState(byte b) {
		try {
			checkCount4++;
			// throws ArithmeticException when b lies between -67 and 13
			int guard = 33 % ((-27 - b) / 41);
			try {
				// The handler's own result is returned only when it completes without an
				// exception; every caught failure ends with a return of true instead.
				return PacketHandler.handleOpcode(-83);
			}
			catch(IOException ioexception) {
				// An IOException drops the connection and then falls through to return true.
				ConnectionState.dropConnection(true);
			}
			catch(Exception exception) {
				// Builds a report from the three most recent opcodes, the priority, and the local
				// player's first Y and X entries, each shifted by a global offset.
				String string = "T2 - " + CurrentPacket.opcode + "," + PreviousPacket.opcode + "," + OlderPacket.opcode + " - " + FrameInfo.priority + "," + (((MovingEntity)AppHost.localPlayer).locationY[0] + RegionOrigin.lastMode) + "," + (((MovingEntity)AppHost.localPlayer).locationXArray[0] + RegionOffset.offset) + " - ";
				// Appends at most 50 bytes of the buffer, fewer when the priority is below 50.
				for(int index = 0;((index ^ 0xffffffff) > (FrameInfo.priority ^ 0xffffffff)) && index < 50;index++) {
					string += ((PacketBuffer)DebugState.spriteCache).data[index] + ",";
				}
				EntityCache.reportError(string,1,exception);
				// The report is sent before the logout, so it is not lost if the logout fails.
				SessionControl.logout(-1);
			}
			return true;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ig.A(" + b + ')');
		}
	}

	static int[] pair = new int[2];
	static int loadCount;
	static String[] labels = new String[200];
	static boolean ready = false;
	static int tick = 0;

	static final void loadAssets(ArchiveCache archive,boolean skipCheck) {
		try {
			loadCount++;
			IconSprites.sprites = EntityCache.findEntries(94,0,AnimationData.animTicks,archive);
			EntityTables.entityTable = SpriteLoader3.loadModels(0,IndexState.lastIndex,archive,(byte)29);
			TileModels.models = SpriteLoader3.loadModels(0,PixelHelper.pixelSkip,archive,(byte)29);
			ObjectModels.models = SpriteLoader3.loadModels(0,ResetState.resetValue,archive,(byte)29);
			ArchiveSet.archives = SpriteLoader3.loadModels(0,PassCounter.unusedPassCount,archive,(byte)29);
			WidgetStore.widgetCache = SpriteLoader3.loadModels(0,WidgetIds.groupId,archive,(byte)29);
			SpriteGroups.sprites = SpriteLoader3.loadModels(0,SpriteIds.groupId,archive,(byte)29);
			EntryHolder.entry = EntryResolver.resolveEntry(0,archive,(byte)84,LocalState.entryKey);
			SpriteIndex.primary = GroupLoader.loadGroup(archive,SceneRenderer2.tileKey,0,97);
			CacheEntry.templates = GroupLoader.loadGroup(archive,SpanData.spanCount,0,92);
			FontRefs.primary = EntryFinder.findEntries(IconSprites.groupId,-22808,archive,0);
			ModelStore.modelArray = EntryFinder.findEntries(SendStats.sendCount,-22808,archive,0);
			// The three setIcons calls must follow the load of ModelStore.modelArray, because each
			// of them is given that array.
			LoaderHost.loader.setIcons(ModelStore.modelArray,null);
			FontHolder.renderer.setIcons(ModelStore.modelArray,null);
			OwnerRef.owner.setIcons(ModelStore.modelArray,null);
			PixelSprite sprite = SpriteArchiveLoader.loadSprite(-104,PixelHelper.tickCount,archive,0);
			// The background sprite is expanded before it is published, so readers of
			// SpriteRefs.background never see the unexpanded sprite.
			sprite.expandToCanvas();
			SpriteRefs.background = sprite;
			PixelSprite[] sprites = EntityCache.findEntries(104,0,SpriteIndex.iconGroup,archive);
			for(int index = 0;index < sprites.length;index++) {
				sprites[index].expandToCanvas();
			}
			if(!skipCheck) {
				// With b = 52 the guard in verifyState computes (-27 - 52) / 41 = -1, so the
				// modulo succeeds and the packet check runs.
				verifyState((byte)52);
			}
			SpriteList.sprites = sprites;
			// Each channel shift lies in -10..10 and the base shift in -20..20, so each final
			// offset lies in -30..30; for example, base 5 and red -3 give a red offset of 2, and
			// every icon receives the same three offsets.
			int redShift = (int)(21.0 * Math.random()) - 10;
			int greenShift = (int)(21.0 * Math.random()) - 10;
			int blueShift = (int)(21.0 * Math.random()) - 10;
			int baseShift = (int)(41.0 * Math.random()) - 20;
			for(int index = 0;IconSprites.sprites.length > index;index++) {
				IconSprites.sprites[index].adjustColor(baseShift + redShift,baseShift + greenShift,baseShift + blueShift);
			}
			// The same recoloured array object is stored in both holders, so a later change made
			// through one holder is visible through the other.
			SpriteCacheHolder.spriteCache = IconSprites.sprites;
		}
		catch(RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,"ig.C(" + (archive != null?"{...}":"null") + ',' + skipCheck + ')');
		}
	}

}
