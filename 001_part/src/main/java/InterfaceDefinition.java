/*
 * Holds the definition of one interface component and turns its ids into renderable resources.
 * decodeDefinition reads a compact layout from a PacketBuffer and decodeFull reads a longer one;
 * each reads fields in a fixed order and ends by building the layout Clock from a flag word. The
 * lookup methods resolve model, icon, font, sprite and overlay ids through shared caches. Each
 * clears WidgetLoadState.resourceMissing at the start and sets it when an archive load comes back
 * empty, so callers can try again later. swapSlots, setValueAt and setAction change the decoded
 * arrays in place, and the Interface getters at the end return the fields directly.
 */
import com.brisavik.bot.hooks.Interface;

final class InterfaceDefinition implements Interface {
	/**
	 * Incremented on every setAction call. The other static fields named with Count count calls of
	 * their own methods in the same way.
	 */
	static int setActionCount = 0;

	/**
	 * Value table indexed by slot. decodeFull fills the slots it does not set with -1, and
	 * setValueAt grows the table on demand.
	 */
	int[] sparseValues;

	/**
	 * Item id for each grid slot, with width*height entries for types 2 and 7 in decodeDefinition.
	 * It runs parallel to stackSizes, and swapSlots keeps the two arrays in step.
	 */
	int[] inventory;

	Object[] extraObjects;

	int contentOffset;

	Object[] cachedArgs;

	int lineSpacing;

	/**
	 * Starts as the shared WidgetDefaults.settings object. Both decode methods replace it with a
	 * new Clock built from their decoded flag word, except that decodeFull returns early and
	 * leaves it unchanged when its salt is not -21213.
	 */
	Clock layout;

	/**
	 * Parallel to conditionTypes: decodeDefinition allocates both with the same length and reads
	 * one type and one value per condition.
	 */
	int[] conditionValues;

	int actionType = 0;

	int itemSpacingY;

	Object[] dragListener;

	boolean enabled;

	boolean flipHorizontal;

	int activeHoverColour;

	int[] statTriggers;

	int scrollHeight;

	int selectedCursor;

	int scrollY;

	int parentLayer;

	static int decodeCount = 0;

	int[] iconOffsetsX;

	InterfaceDefinition parent;

	/**
	 * Set true by readObjectArray whenever it returns a non-empty array. Nothing in this class
	 * clears it again.
	 */
	boolean hasArgs;

	int itemSpacingX;

	Object[] opListener;

	boolean dragRenders;

	boolean alphaSprite = false;

	String[] options;

	Object[] mouseLeaveListener;

	int[] inventoryTriggers;

	int mouseOverTarget;

	Object[] stateArgs;

	int[] varTriggers;

	int rotationZ;

	static int modelLookupCount = 0;

	int[] varcStringTriggers;

	byte[] keyModifiers;

	boolean tiled;

	byte heightMode;

	String text;

	Object[] tooltipArgs;

	int overlayColour;

	int hoverColour;

	Object[] mouseOverListener;

	int scrollX;

	static int iconLookupCount = 0;

	int[] stackSizes;

	int fontId;

	int lastCycle;

	static int readObjectArrayCount = 0;

	int[] iconSpriteIds;

	int width;

	int modelZoom;

	String targetVerb;

	/**
	 * Model kind that findComponent uses when alt is true. decodeDefinition sets it to 1 for type
	 * 6, and the constructor also defaults it to 1.
	 */
	private int activeModelType;

	int modelOffsetX;

	int parentId;

	boolean loaded;

	int dragCycle;

	int rotationY;

	boolean pressed;

	Object[] scrollListener;

	String optionBase;

	Object[] resizeArgs;

	int activeColour;

	Object[] soundArgs;

	static int overlayLookupCount = 0;

	int modelOffsetY;

	Object[] targetEnterListener;

	int modelHeightParam;

	int modelFrame;

	int[] rowWidths;

	int[] conditionTypes;

	int mouseOverPopup;

	Object[] timerListener;

	Object[] targetLeaveListener;

	int linkedId;

	int spriteAngle;

	/**
	 * Returned as-is by getCache.
	 */
	InterfaceDefinition[] childWidgets;

	boolean dirty;

	int height;

	int modelFrameCycle;

	Object[] inputArgs;

	Object[] varcListener;

	Object[] varTransmitListener;

	int modelType;

	int animationId;

	int lastHeight;

	Object[] loadListener;

	static int idleCount = 0;

	Object[] releaseListener;

	int lineWidth;

	Object[] varcStringListener;

	int animationCycle;

	int baseX;

	int horizontalAlign;

	Object[] renderArgs;

	int overlaySpriteId;

	byte widthMode;

	private int activeModelId;

	Object[] clickListener;

	static int timestampCount = 0;

	Object[] targetArgs;

	int cycleOffset;

	Object[] holdListener;

	boolean noClickThrough;

	int scale;

	Object[] invTransmitListener;

	int drawY;

	int type;

	Object[] hoverRepeatListener;

	int animationFrame;

	int transparency;

	int id;

	byte xMode;

	boolean orthographic;

	int[] iconOffsetsY;

	boolean filled;

	int activeSpriteId;

	String activeText;

	int[] keyCodes;

	int clickedOption;

	static int fontLookupCount = 0;

	int itemModelId;

	static int lookupCount = 0;

	int outlineWidth;

	static int decodeFullCount = 0;

	int zoomFactor;

	byte[] keyRates;

	static int bulkCount = 0;

	int verticalAlign;

	static int getCalls = 0;

	boolean lineMirrored;

	int x;

	int transmitCycle;

	int baseY;

	Object[] transmitArgs;

	int rotationX;

	boolean hidden;

	Object[] clickRepeatListener;

	boolean hovered;

	int overlayOffsetX;

	static ArchiveCache sharedArchive;

	/**
	 * Jagged rows read by decodeDefinition. Each entry is an unsigned short, and 65535 is stored
	 * as -1.
	 */
	int[][] valueIndexes;

	int modelWidthParam;

	int renderOrder;

	int overlayOffsetY;

	int drawX;

	boolean flipVertical;

	static int inventoryCount = 0;

	/**
	 * clearStatics(10) sets this to null.
	 */
	static int[] dirTable = { 0, -1, 0, 1 };

	Object[] layoutArgs;

	int spriteId;

	int lastWidth;

	int activeAnimationId;

	static int readIntArrayCount = 0;

	int dragDelay;

	String tooltip;

	Object[] statTransmitListener;

	int hoverCycle;

	int[] varcTriggers;

	int y;

	String[] actions;

	int selectedIndex;

	String targetName;

	int[] rowStarts;

	int itemCount;

	int colour;

	int shadowColour;

	int dragZone;

	int contentType;

	String componentName;

	static int setValueCount = 0;

	int[] cachedWidths;

	byte yMode;

	int scrollWidth;

	boolean inventoryInterface;

	int targetCursor;

	int modelId;

	int masterX, masterY;

	/**
	 * Only code 10 has an effect: it drops both static references. Any other code returns at once.
	 */
	public static void clearStatics(int code) {
		try {
			if (code != 10)
				return;
			dirTable = null;
			sharedArchive = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "eb.L(" + code + ')');
		}
	}

	/**
	 * Reads a count byte, then that many tagged entries. When skip is true it returns null before
	 * reading anything, so no bytes are consumed.
	 */
	private final Object[] readObjectArray(PacketBuffer buffer, boolean skip) {
		boolean debug = client.debugFlag;
		try {
			readObjectArrayCount++;
			if (skip)
				return null;
			// A count of zero returns null rather than an empty array, so callers must treat null
			// as meaning no entries.
			int count = buffer.readUByte(-81);
			if (count == 0)
				return null;
			Object[] values = new Object[count];
			int i = 0;
			// with the debug flag set, the first pass skips the bound check
			boolean bool = false;
			if (!debug)
				bool = true;
			while (true) {
				if (bool) {
					if (count <= i) {
						hasArgs = true;
						return values;
					}
					bool = false;
					continue;
				}
				// Each entry starts with a kind byte. Kind 0 gives an Integer from an unsigned
				// short, kind 1 gives a string, and any other kind reads nothing more and leaves
				// the slot null. For example, count 2 followed by kind 0 with the short 7 and then
				// kind 1 with a string yields {7, that string}.
				int kind = buffer.readUByte(-60);
				entry: {
					// The test ~x == -n is the same as x == n - 1, so this checks kind == 0. The
					// same idiom recurs throughout the class.
					if (~kind == -1) {
						values[i] = new Integer(buffer.readUShortAlt((byte) 91));
						if (!debug)
							break entry;
					}
					if (~kind == -2) {
						values[i] = buffer.readString((byte) -119);
					}
				}
				i++;
				bool = true;
			}
		} catch (RuntimeException e) {
			String mode = (buffer != null ? "{...}" : "null");

			throw PacketBuffer.wrapException(e,
					("eb.G(" + mode + ',' + skip + ')'));
		}
	}

	/**
	 * Builds the 3D model for this component, choosing the source by model kind. It returns null
	 * when the kind has no model, when a needed input is absent, or when loading fails; only a
	 * failed load sets resourceMissing.
	 */
	final RenderModel findComponent(int mode, Animation primary,
			int tileX, int tileY, byte dx, PlayerAppearance cache,
			boolean alt) {
		try {
			modelLookupCount++;
			WidgetLoadState.resourceMissing = false;
			int kind;
			int modelRef;
			// alt selects the active model pair instead of the normal one.
			if (alt) {
				kind = activeModelType;
				modelRef = activeModelId;
				if (client.debugFlag) {
					kind = modelType;
					modelRef = modelId;
				}
			} else {
				kind = modelType;
				modelRef = modelId;
			}
			// Kind 0 has no model. Kind 1 with id -1 also returns null, and neither case sets
			// resourceMissing.
			if ((~kind == -1))
				return null;
			if ((~kind == -2) && (modelRef == -1))
				return null;
			// dx must be -83. The same value is reused in the kind 6 call below.
			if (dx != -83)
				return null;
			RenderModel model;
			if (kind == 1) {
				// Java masks int shift counts to their low five bits, so both -1980209936 and
				// 579373520 reduce to 16. The get and the put therefore use the same key, modelRef
				// + (kind << 16); for example, model 300 gives 300 + 65536 = 65836.
				model = (RenderModel) ModelCacheStore.cache.get((byte) 32, modelRef + (kind << -1980209936));
				if (model == null) {
					ModelData2 desc = ModelData2.loadFromArchive(Archives.models, modelRef, 0);
					if (desc == null) {
						WidgetLoadState.resourceMissing = true;
						return null;
					}
					model = desc.newInstance(64, 768, -50, -10, -50);
					ModelCacheStore.cache.put(modelRef + (kind << 579373520), -82, model);
				}
				// The animation is applied only after the model is stored, so the cache key does
				// not depend on primary or on the frame arguments.
				if (primary != null) {
					model = primary.apply(model, tileY, (byte) 60, mode,
							tileX);
				}
				return model;
			}
			// Kind 2 takes the head model from the NPC definition.
			if (~kind == -3) {
				model = NpcDefinitions.get((byte) -78, modelRef).getHeadModel(tileX, mode,
						-39, tileY, primary);
				if (model == null) {
					WidgetLoadState.resourceMissing = true;
					return null;
				}
				return model;
			}

			// Kind 3 needs the appearance argument. A null cache returns null without setting
			// resourceMissing.
			if (~kind == -4) {
				if (cache == null)
					return null;
				model = cache.getHeadModel(primary, (byte) 97, tileY,
						tileX, mode);
				if (model == null) {
					WidgetLoadState.resourceMissing = true;
					return null;
				}
				return model;
			}

			if (kind == 4) {
				model = DefinitionLoader.loadDefinition(modelRef, 0).buildModel(mode, tileY,
						tileX, 10, cache, primary, (byte) 99);
				if (model == null) {
					WidgetLoadState.resourceMissing = true;
					return null;
				}
				return model;
			}

			// With dx fixed at -83 (0xffffffad), dx ^ 0xffffffac is 1, so this call always
			// receives 1 in that position.
			if (~kind == -7) {
				model = NpcDefinitions.get((byte) -87, modelRef).buildModel(mode, dx ^ 0xffffffac, tileY,
						0, null, 0, 0, tileX, null, primary);
				if (model == null) {
					WidgetLoadState.resourceMissing = true;
					return null;
				}
				return model;
			}

			// Kind 7 reads modelId itself rather than modelRef. The shift count -916177200 reduces
			// to 16, so the high and low halves are passed separately; for example, 0x00030005
			// gives 3 and 5.
			if (kind == 7) {
				if (cache == null)
					return null;
				model = cache.getKitHeadModel(primary, modelId >>> -916177200,
						tileY, modelId & 0xffff, itemModelId,
						mode, true, tileX);
				if (model == null) {
					WidgetLoadState.resourceMissing = true;
					return null;
				}
				return model;
			}

			// Kind 5 and any unlisted kind end here with no model and no resourceMissing flag.
			return null;
		} catch (RuntimeException ex) {
			String pri = (primary != null ? "{...}" : "null");
			String cacheStr = (cache != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(ex, ("eb.E(" + mode + ','
					+ pri + ',' + tileX + ',' + tileY + ',' + dx
					+ ',' + cacheStr + ',' + alt + ')'));
		}
	}

	/**
	 * Reads the compact format. The order of the reads is the stream layout, so reordering or
	 * skipping one shifts every later field. loaded is cleared to mark this format. Bits gathered
	 * in flags become the Clock at the end.
	 */
	final void decodeDefinition(PacketBuffer buf, int salt) {
		boolean debug = client.debugFlag;
		try {
			loaded = false;
			decodeCount++;
			type = buf.readUByte(salt + 65409);
			actionType = buf.readUByte(-125);

			contentType = buf.readUShort(-103);
			baseX = buf.readSignedShort(-113);
			baseY = buf.readSignedShort(salt ^ 0xff9c);

			width = buf.readUShort(-95);
			height = buf.readUShort(salt + 65416);

			// This format carries no position or size modes, so all four are reset to 0.
			xMode = yMode = widthMode = heightMode = 0;
			transparency = buf.readUByte(salt ^ 0xff89);
			parentId = buf.readUShort(-93);
			// 65535 means no parent. Any other value is joined to the high 16 bits of this
			// component's own id; for example, id 0x00120005 with 3 read gives 0x00120003.
			if (~parentId == -65536) {
				parentId = -1;
				if (debug) {
					parentId = (~0xffff & id) - -parentId;
				}
			} else {
				parentId = (~0xffff & id) - -parentId;
			}
			mouseOverPopup = buf.readUShort(-37);
			if (~mouseOverPopup == salt) {
				mouseOverPopup = -1;
			}
			// Conditions arrive as pairs of a type byte and an unsigned short value.
			int conditionCount = buf.readUByte(salt + 65411);
			if (conditionCount > 0) {
				conditionTypes = new int[conditionCount];
				conditionValues = new int[conditionCount];
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (~i <= ~conditionCount)
							break;
						bool = false;
					} else {
						conditionTypes[i] = buf.readUByte(-117);
						conditionValues[i] = buf.readUShort(-92);
						i++;
						bool = true;
					}
				}
			}
			// Each row starts with its own unsigned-short length, followed by that many unsigned
			// shorts.
			int indexCount = buf.readUByte(-118);
			if (~indexCount < -1) {
				valueIndexes = new int[indexCount][];
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				rows: while (true) {
					if (!bool) {
						int length = buf.readUShort(-112);
						valueIndexes[i] = new int[length];
						int j = 0;
						boolean bool1 = false;
						if (!debug)
							bool1 = true;
						while (true) {
							if (bool1) {
								if (j >= length) {
									i++;
									bool = true;
									continue rows;
								}
								bool1 = false;
								continue;
							}
							valueIndexes[i][j] = buf.readUShort(salt + 65490);
							if (~valueIndexes[i][j] == -65536) {
								valueIndexes[i][j] = -1;
							}
							j++;
							bool1 = true;
						}
					}
					if (~i <= ~indexCount)
						break;
					bool = false;
				}
			}
			if (~type == -1) {
				scrollHeight = buf.readUShort(-101);
				hidden = ~buf.readUByte(salt + 65445) == -2;
			}
			// Type 1 carries three bytes (a short and a byte) that are read only to keep the
			// stream aligned.
			if (type == 1) {
				buf.readUShort(-103);
				buf.readUByte(salt + 65438);
			}
			int flags = 0;
			if (type == 2) {
				// Type 2 is an item grid. Width and height count slots, so 4 by 7 gives 28 entries
				// in both parallel arrays.
				stackSizes = new int[width * height];
				widthMode = 3;
				inventory = new int[width * height];
				heightMode = 3;

				// Each of these bytes sets one flag bit only when it equals 1. In read order they
				// set bit 28, then 30, then 31, and flagByte (read before the X spacing) sets bit
				// 29.
				if (~buf.readUByte(-87) == -2) {
					flags |= 0x10000000;
				}

				if (~buf.readUByte(-51) == -2) {
					flags |= 0x40000000;
				}
				if (~buf.readUByte(-91) == -2) {
					flags |= 0x80000000;
				}
				int flagByte = buf.readUByte(-67);
				itemSpacingX = buf.readUByte(-68);
				if (~flagByte == -2) {
					flags |= 0x20000000;
				}
				this.itemSpacingY = buf.readUByte(-67);

				// There are twenty icon slots, and each begins with a byte. Only a value of 1 is
				// followed by two offsets and a sprite id. Otherwise the sprite id becomes -1 and
				// the offsets keep the array default of 0.
				iconOffsetsX = new int[20];
				iconSpriteIds = new int[20];
				iconOffsetsY = new int[20];
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (i >= 20)
							break;
						bool = false;
					} else {
						if (~buf.readUByte(salt + 65444) != -2) {
							iconSpriteIds[i] = -1;
							if (debug) {
								iconOffsetsX[i] = buf.readSignedShort(BitOps.mix(salt,
										65437));
								iconOffsetsY[i] = buf.readSignedShort(BitOps.mix(salt,
										65424));
								iconSpriteIds[i] = buf.readUShortAlt((byte) 121);
							}
						} else {
							iconOffsetsX[i] = buf.readSignedShort(BitOps.mix(salt,
									65437));
							iconOffsetsY[i] = buf.readSignedShort(BitOps.mix(salt,
									65424));
							iconSpriteIds[i] = buf.readUShortAlt((byte) 121);
						}
						i++;
						bool = true;
					}
				}

				// There are five actions. A non-empty action j is stored and sets bit 23 + j, so j
				// = 2 sets 1 << 25. Empty strings leave the slot null and the bit clear.
				actions = new String[5];
				int j = 0;
				boolean bool2 = false;
				if (!debug)
					bool2 = true;
				while (true) {
					if (bool2) {
						if (~j <= -6)
							break;
						bool2 = false;
					} else {
						String s = buf.readString((byte) 86);
						if (~s.length() < -1) {
							actions[j] = s;
							flags |= 1 << j + 23;
						}
						j++;
						bool2 = true;
					}
				}

			}
			if (type == 3) {
				filled = buf.readUByte(-70) == 1;
			}
			// This branch covers types 4 and 1. The font id 65535 becomes -1, meaning no font.
			if ((~type == -5) || ~type == -2) {
				horizontalAlign = buf.readUByte(-116);
				verticalAlign = buf.readUByte(-76);
				lineSpacing = buf.readUByte(-103);
				fontId = buf.readUShort(-47);
				if (~fontId == -65536) {
					fontId = -1;
				}
				inventoryInterface = buf.readUByte(salt + 65458) == 1;
			}
			if (~type == -5) {
				text = buf.readString((byte) -120);
				activeText = buf.readString((byte) 121);
			}
			// Types 1, 3 and 4 all carry a base colour. Types 3 and 4 add three more colours
			// below.
			if (~type == -2 || ~type == -4 || type == 4) {
				colour = buf.readUShortAlt((byte) 121);
			}

			if ((~type == -4) || (type == 4)) {
				activeColour = buf.readUShortAlt((byte) 96);
				hoverColour = buf.readUShortAlt((byte) 123);
				activeHoverColour = buf.readUShortAlt((byte) 115);
			}
			if (~type == -6) {
				spriteId = buf.readUShortAlt((byte) 126);
				activeSpriteId = buf.readUShortAlt((byte) 93);
			}
			// Type 6 holds a model. Each id of 65535 becomes -1; rotations and zoom are stored as
			// read.
			if (~type == -7) {
				modelType = 1;
				modelId = buf.readUShort(-77);
				activeModelType = 1;
				if (modelId == 65535) {
					modelId = -1;
				}
				activeModelId = buf.readUShort(-118);
				if (activeModelId == 65535) {
					activeModelId = -1;
				}

				animationId = buf.readUShort(-89);
				if (~animationId == -65536) {
					animationId = -1;
				}

				activeAnimationId = buf.readUShort(salt + 65425);
				if (activeAnimationId == 65535) {
					activeAnimationId = -1;
				}

				modelZoom = buf.readUShort(-81);
				rotationX = buf.readUShort(-83);
				rotationY = buf.readUShort(-43);
			}
			// Type 7 is an item grid with text. Unlike type 2, its spacings are signed, and its
			// actions set the same bits 23 to 27.
			if (~type == -8) {
				stackSizes = new int[width * height];
				heightMode = 3;
				widthMode = 3;
				inventory = new int[width * height];
				horizontalAlign = buf.readUByte(-53);
				fontId = buf.readUShort(-71);
				if (~fontId == -65536)
					fontId = -1;
				inventoryInterface = buf.readUByte(salt + 65421) == 1;
				colour = buf.readUShortAlt((byte) 90);
				itemSpacingX = buf.readSignedShort(-125);
				this.itemSpacingY = buf.readSignedShort(-99);
				int flagByte = buf.readUByte(-51);
				actions = new String[5];
				if (~flagByte == -2) {
					flags |= 0x40000000;
				}
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (i >= actions.length)
							break;
						bool = false;
					} else {
						String s = buf.readString((byte) 111);
						if (s.length() > 0) {
							actions[i] = s;
							flags |= 1 << 23 - -i;
						}
						i++;
						bool = true;
					}
				}
			}
			if (type == 8) {
				text = buf.readString((byte) -80);
			}
			// This applies when actionType or type is 2. The shift count -1856977909 reduces to
			// 11, so the low six bits of the short land in flag bits 11 to 16.
			if ((actionType == 2) || ~type == -3) {
				targetVerb = buf.readString((byte) 108);
				targetName = buf.readString((byte) -88);
				flags |= (buf.readUShort(-119) & 0x3f) << -1856977909;
			}
			// An empty tooltip falls back to a label picked by action type: 1 uses the primary
			// label, 4 and 5 the select label, and 6 the dialog label.
			if ((~actionType == -2) || (actionType == 4) || (actionType == 5) || ~actionType == -7) {
				tooltip = buf.readString((byte) -56);
				if (tooltip.length() == 0) {
					if (~actionType == -2) {
						tooltip = PrimaryLabel.text;
					}
					if (actionType == 4) {
						tooltip = SelectLabel.text;
					}
					if (actionType == 5) {
						tooltip = SelectLabel.text;
					}
					if (actionType == 6) {
						tooltip = DialogLabel.text;
					}
				}
			}
			// Action types 1, 4 and 5 set bit 22 (0x400000), and type 6 sets bit 0.
			if ((~actionType == -2) || (~actionType == -5)
					|| (~actionType == -6)) {
				flags |= 0x400000;
			}
			if (actionType == 6) {
				flags |= 1;
			}
			// This format has no target parameter, so the Clock gets -1.
			layout = new Clock(flags, -1);
		} catch (RuntimeException e) {
			String mode = (buf != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(e,
					("eb.A(" + mode + ',' + salt + ')'));
		}
	}

	/**
	 * Exchanges both the item id and the stack size between slots a and b. Both indices must fall
	 * inside inventory, which exists only after a grid type was decoded.
	 */
	final void swapSlots(int salt, int a, int b) {
		try {
			inventoryCount++;
			int item = inventory[b];
			// A nonzero salt also clears dragListener as a side effect.
			if (salt != 0)
				dragListener = null;
			inventory[b] = inventory[a];
			inventory[a] = item;
			int stack = stackSizes[b];
			stackSizes[b] = stackSizes[a];
			stackSizes[a] = stack;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, ("eb.F(" + salt + ',' + a + ','
					+ b + ')'));
		}
	}

	/**
	 * Returns the icon sprite for grid slot index, looked up from iconSpriteIds and cached by
	 * sprite id.
	 */
	final DefinitionTable getModel(int index, byte salt) {
		try {
			iconLookupCount++;
			WidgetLoadState.resourceMissing = false;
			// This checks 0 <= index < iconSpriteIds.length. An index outside that range returns
			// null with resourceMissing left false.
			if (~index <= -1 && ~index > ~iconSpriteIds.length) {
				int spriteRef = iconSpriteIds[index];
				// The salt must make (-7 - salt) / 61 nonzero, or this integer division throws.
				// For example, salt -70 gives 63 / 61 = 1.
				int guard = -25 % ((-7 - salt) / 61);
				if (spriteRef == -1)
					return null;
				DefinitionTable model = (DefinitionTable) SpriteCacheStore.cache.get((byte) 76, spriteRef);
				if (model != null)
					return model;

				DefinitionTable loadedModel = IconLoader.load(0, SpriteIndex.archive, (byte) 84, spriteRef);
				if (loadedModel != null) {
					SpriteCacheStore.cache.put(spriteRef, -37, loadedModel);
					if (!client.debugFlag)
						return loadedModel;
				}

				// Reached when the archive load returned null, so the caller sees both null and
				// the missing flag.
				WidgetLoadState.resourceMissing = true;
				return loadedModel;
			}
			return null;
		} catch (RuntimeException e) {

			throw PacketBuffer.wrapException(e,
					("eb.N(" + index + ',' + salt + ')'));
		}
	}

	/**
	 * Builds an overlay drawer from the overlay sprite, offsets and colour each time it is called;
	 * nothing is cached here.
	 */
	final SpriteDrawer getOverlayModel(byte b) {
		try {
			// Values of b below 106 return null before the call counter is bumped.
			if (b < 106)
				return null;
			overlayLookupCount++;
			if (overlaySpriteId == -1)
				return null;
			return Collator.create((byte) 43, overlaySpriteId,
					overlayOffsetX, overlayOffsetY, overlayColour);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "eb.J(" + b + ')');
		}
	}

	/**
	 * Stores value at index, growing sparseValues first if it is too short.
	 */
	final void setValueAt(int index, int value, byte b) {
		boolean debug = client.debugFlag;
		try {
			setValueCount++;
			// Growth copies the old entries and fills the gap with -1, up to but not including
			// index. For example, length 3 and index 5 gives [old0, old1, old2, -1, -1, 0] before
			// the write.
			if (sparseValues == null || index >= sparseValues.length) {
				int[] newValues = new int[index + 1];
				if (sparseValues != null) {
					int i = 0;
					boolean bool = false;
					if (!debug)
						bool = true;
					while (true) {
						if (bool) {
							if (i >= sparseValues.length)
								break;
							bool = false;
						} else {
							newValues[i] = sparseValues[i];
							i++;
							bool = true;
						}
					}
					int next = sparseValues.length;
					bool = false;
					if (!debug)
						bool = true;
					while (true) {
						if (bool) {
							if (index <= next)
								break;
							bool = false;
						} else {
							newValues[next] = -1;
							next++;
							bool = true;
						}
					}
				}
				sparseValues = newValues;

			}
			// Growth happens for any b, but the value is written only when b is -115.
			if(b != -115) return;
			sparseValues[index] = value;

		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(
					ex,
					"eb.B(" + index + ',' + value + ',' + b + ')');
		}
	}

	/**
	 * Reads the full format. As in decodeDefinition, the read order is the stream layout. The salt
	 * both feeds the read arguments and, at -21213, allows the trailing listener section to be
	 * read.
	 */
	final void decodeFull(int salt, PacketBuffer buf) {
		boolean debug = client.debugFlag;
		try {
			decodeFullCount++;
			// One leading byte is skipped before the type.
			buf.position++;
			loaded = true;
			type = buf.readUByte(-74);
			// A set high bit means a name string follows; it is read and discarded. For example,
			// 0x85 gives type 5.
			if ((0x80 & type) != 0) {
				type &= 0x7f;
				buf.readString((byte) -81);
			}
			contentType = buf.readUShort(-106);
			baseX = buf.readSignedShort(-97);
			baseY = buf.readSignedShort(-93);
			width = buf.readUShort(-122);
			height = buf.readUShort(salt ^ 0x52f0);

			widthMode = buf.readByte(0xff0000);
			heightMode = buf.readByte(16711680);
			xMode = buf.readByte(16711680);
			yMode = buf.readByte(16711680);

			parentId = buf.readUShort(-53);
			// 65535 means no parent. Otherwise the read value is added to the high half of this
			// component's id, the same join as in decodeDefinition.
			if (parentId != 65535) {
				parentId += id & 0xffff0000;
				if (debug) {
					parentId = -1;
				}
			} else {
				parentId = -1;
			}

			hidden = buf.readUByte(salt ^ 0x52e9) == 1;

			if (type == 0) {
				scrollWidth = buf.readUShort(salt + 21103);
				scrollHeight = buf.readUShort(salt ^ 0x52a1);
				noClickThrough = buf.readUByte(salt ^ 0x52e4) == 1;
			}
			// In the sprite flags, bit 0 means tiled and bit 1 means alpha, so 3 sets both.
			if (~type == -6) {
				spriteId = buf.readUShortAlt((byte) 108);
				spriteAngle = buf.readUShort(-128);
				int spriteFlags = buf.readUByte(-114);

				tiled = (spriteFlags & 1) != 0;
				alphaSprite = (spriteFlags & 2) != 0 ? true : false;
				transparency = buf.readUByte(-121);
				outlineWidth = buf.readUByte(-77);
				shadowColour = buf.readUShortAlt((byte) 94);
				flipHorizontal = ~buf.readUByte(-58) == -2;
				flipVertical = buf.readUByte(salt ^ 0x5283) == 1;
				colour = buf.readUShortAlt((byte) 97);
			}

			// Three values are read only to stay aligned. The size parameters are present only
			// when the matching mode is nonzero.
			if (~type == -7) {
				modelType = 1;
				modelId = buf.readUShort(-79);
				if (modelId == 65535) {
					modelId = -1;
				}
				modelOffsetX = buf.readSignedShort(-121);
				modelOffsetY = buf.readSignedShort(-108);
				rotationX = buf.readUShort(salt + 21156);
				rotationY = buf.readUShort(-107);
				rotationZ = buf.readUShort(-46);
				modelZoom = buf.readUShort(-93);
				animationId = buf.readUShort(salt ^ 0x52e7);
				if (~animationId == -65536) {
					animationId = -1;
				}
				orthographic = buf.readUByte(salt ^ 0x528c) == 1;
				buf.readUShort(salt + 21111);
				buf.readUShort(salt + 21101);
				buf.readUByte(-85);
				if (~widthMode != -1) {
					modelWidthParam = buf.readUShort(salt + 21131);
				}
				if (~heightMode != -1) {
					modelHeightParam = buf.readUShort(-62);
				}
			}
			if (type == 4) {
				fontId = buf.readUShort(salt + 21145);
				if (~fontId == -65536)
					fontId = -1;

				text = buf.readString((byte) -65);
				lineSpacing = buf.readUByte(-86);
				horizontalAlign = buf.readUByte(-74);
				verticalAlign = buf.readUByte(salt ^ 0x528d);
				inventoryInterface = ~buf.readUByte(-105) == -2;
				colour = buf.readUShortAlt((byte) 109);
			}
			if (type == 3) {
				colour = buf.readUShortAlt((byte) 109);
				filled = buf.readUByte(salt ^ 0x529a) == 1;
				transparency = buf.readUByte(-80);
			}
			if (~type == -10) {
				lineWidth = buf.readUByte(-111);
				colour = buf.readUShortAlt((byte) 111);
				lineMirrored = ~buf.readUByte(salt + 21156) == -2;
			}
			// This 24-bit word later feeds both targetMask and the Clock.
			int settingsFlags = buf.readMedium(salt + 21164);
			// Key bindings come as a list that ends with a zero byte. Each entry fills one of ten
			// slots with a code, a modifier byte and a rate byte.
			int keyEntry = buf.readUByte(-64);
			if (~keyEntry != -1) {
				keyModifiers = new byte[10];
				keyCodes = new int[10];
				keyRates = new byte[10];
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (~keyEntry == -1)
							break;
						bool = false;
					} else {
						// Shift counts reduce to 4 and 8, so the high nibble picks the slot (1 to
						// 10 becomes 0 to 9) and the low nibble becomes the top of a 12-bit code.
						// For example, entry 0x23 followed by byte 0x45 gives slot 1 and code
						// 0x345.
						int slot = (keyEntry >> -330283612) - 1;
						int code = (keyEntry << 1378266312 | buf
								.readUByte(salt + 21134)) & 0xfff;
						// The code 0xfff means the slot has no key, stored as -1.
						if (~code == -4096) {
							keyCodes[slot] = -1;
							if (debug)
								keyCodes[slot] = code;
						} else {
							keyCodes[slot] = code;
						}
						keyModifiers[slot] = buf.readByte(0xff0000);
						keyRates[slot] = buf.readByte(0xff0000);
						keyEntry = buf.readUByte(-57);
						bool = true;
					}
				}
			}
			componentName = buf.readString((byte) -98);
			// The shift count reduces to 4: the low nibble holds the option count (0 to 15) and
			// the high nibble holds valueMode.
			int optionInfo = buf.readUByte(-110);
			int optionCount = optionInfo & 0xf;
			int valueMode = optionInfo >> -820761244;

			if (optionCount > 0) {
				options = new String[optionCount];
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (~i <= ~optionCount)
							break;
						bool = false;
					} else {
						options[i] = buf.readString((byte) -85);
						i++;
						bool = true;
					}
				}
			}
			// Every slot before lastIndex is set to -1, and the last slot takes the next value.
			// For example, lastIndex 3 gives [-1, -1, -1, v].
			if (valueMode > 0) {
				int lastIndex = buf.readUByte(-64);
				sparseValues = new int[lastIndex + 1];
				int i = 0;
				boolean bool = false;
				if (!debug)
					bool = true;
				while (true) {
					if (bool) {
						if (~i <= ~sparseValues.length) {
							sparseValues[lastIndex] = buf.readUShort(-37);
							break;
						}
						bool = false;
					} else {
						sparseValues[i] = -1;
						i++;
						bool = true;
					}
				}

			}
			// The test means valueMode > 1. One more index and value pair follows, and its index
			// must not exceed lastIndex.
			if (~valueMode < -2) {
				int valueIndex = buf.readUByte(-83);
				sparseValues[valueIndex] = buf.readUShort(-96);
			}
			optionBase = buf.readString((byte) 77);
			int targetParam = -1;
			if (optionBase.equals(""))
				optionBase = null;
			dragZone = buf.readUByte(-61);
			dragDelay = buf.readUByte(-83);
			dragRenders = ~buf.readUByte(-55) == -2;
			// Any other salt stops here, leaving layout, the target fields and every listener as
			// they were.
			if (salt != -21213)
				return;
			targetVerb = buf.readString((byte) -61);
			// When targetMask is nonzero, three unsigned shorts follow, and each 65535 becomes -1.
			if (WidgetFlags.targetMask(settingsFlags, -103) != 0) {
				targetParam = buf.readUShort(salt + 21104);
				selectedCursor = buf.readUShort(-126);
				if (targetParam == 65535) {
					targetParam = -1;
				}
				if (~selectedCursor == -65536) {
					selectedCursor = -1;
				}
				targetCursor = buf.readUShort(-104);
				if (~targetCursor == -65536) {
					targetCursor = -1;
				}
			}
			layout = new Clock(settingsFlags, targetParam);
			// Twenty object arrays and then five int arrays are read in this fixed order, each one
			// able to come back null.
			loadListener = readObjectArray(buf, false);
			mouseOverListener = readObjectArray(buf, false);
			mouseLeaveListener = readObjectArray(buf, false);
			targetLeaveListener = readObjectArray(buf, false);
			targetEnterListener = readObjectArray(buf, false);
			varTransmitListener = readObjectArray(buf, false);
			invTransmitListener = readObjectArray(buf, false);
			statTransmitListener = readObjectArray(buf, false);
			timerListener = readObjectArray(buf, false);
			opListener = readObjectArray(buf, false);
			hoverRepeatListener = readObjectArray(buf, false);
			clickListener = readObjectArray(buf, false);
			clickRepeatListener = readObjectArray(buf, false);
			releaseListener = readObjectArray(buf, false);
			holdListener = readObjectArray(buf, false);
			this.dragListener = readObjectArray(buf, false);
			extraObjects = readObjectArray(buf, false);
			scrollListener = readObjectArray(buf, false);
			varcListener = readObjectArray(buf, false);
			varcStringListener = readObjectArray(buf, false);
			varTriggers = readIntArray(buf, 337);
			inventoryTriggers = readIntArray(buf, 337);
			statTriggers = readIntArray(buf, 337);
			varcTriggers = readIntArray(buf, 337);
			varcStringTriggers = readIntArray(buf, 337);
		} catch (RuntimeException e) {
			String mode = (buf != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(e,
					("eb.D(" + salt + ',' + mode + ')'));
		}
	}

	/**
	 * Returns this component's font, loading it on a cache miss. The salt must be below -120,
	 * otherwise the result is null.
	 */
	final Loadable getCachedModel(int salt, IconSprite[] models) {
		try {
			fontLookupCount++;
			WidgetLoadState.resourceMissing = false;
			if (salt >= -120)
				return null;
			if (fontId == -1) {
				return null;
			}
			Loadable fo = (Loadable) FontCacheStore.cache.get((byte) 72, fontId);

			if (fo != null)
				return fo;
			fo = FontLoader.load(SpriteIndex.archive, fontId, FontIndex.archive, 0, -117);
			if (fo == null) {
				WidgetLoadState.resourceMissing = true;
				if (!client.debugFlag)
					return fo;
			}
			// The icons are attached before the font is stored, so a cached font already carries
			// them.
			fo.setIcons(models, null);
			FontCacheStore.cache.put(fontId, -56, fo);
			return fo;
		} catch (RuntimeException e) {
			String omod = (models != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(e,
					("eb.C(" + salt + ',' + omod + ')'));
		}
	}

	/**
	 * Builds the component sprite with its flips, outline and shadow applied, caching the finished
	 * image. useAlt selects activeSpriteId.
	 */
	final DefinitionTable loadSprite(int salt, boolean useAlt) {
		boolean debug = client.debugFlag;
		try {
			int imageId = spriteId;
			if (useAlt) {
				imageId = activeSpriteId;
				if (debug) {
					imageId = spriteId;
				}
			}
			WidgetLoadState.resourceMissing = false;
			getCalls++;
			// An image id of -1 means no sprite.
			if (~imageId == 0) {
				return null;
			}
			// cache key packs the sprite id with its outline, flips and shadow
			long location = ((long) outlineWidth << 1088970660) + (imageId - -((!alphaSprite ? 0L : 1L) << -178216605))
					- -((!flipHorizontal ? 0L : 1L) << -633204698)
					- (-((flipVertical ? 1L : 0L) << -1651100633) + -((long) shadowColour << 464189224));
			// Long shift counts are masked to six bits, so the key is imageId + alpha << 35 +
			// outlineWidth << 36 + flipH << 38 + flipV << 39 + shadowColour << 40. For example,
			// image 10 with only alpha set gives 10 + 2^35.
			DefinitionTable model = (DefinitionTable) SpriteCacheStore.cache.get((byte) 80, location);

			if (model != null)
				return model;
			PixelSprite sprite;
			if (alphaSprite) {
				sprite = AlphaSpriteLoader.load(-128, 0, imageId, SpriteIndex.archive);
				if (debug) {
					sprite = SpriteArchiveLoader.loadSprite(-104, imageId, SpriteIndex.archive,
							0);
				}
			} else {
				sprite = SpriteArchiveLoader.loadSprite(-104, imageId, SpriteIndex.archive, 0);
			}
			if (sprite == null) {
				WidgetLoadState.resourceMissing = true;
				return null;
			}
			// Every transform is applied once, before the put below, so cache hits return the
			// finished sprite.
			if (flipHorizontal)
				sprite.flipHorizontal();
			if (flipVertical)
				sprite.flipVertical();
			if (~outlineWidth < -1)
				sprite.pad(outlineWidth);
			PixelSprite result = sprite;

			if (outlineWidth >= 1) {
				sprite.fillEdges(1);
			}
			if (outlineWidth >= 2) {
				sprite.fillEdges(16777215);
			}
			if (salt <= 57)
				swapSlots(35, 87, 6);
			if (~shadowColour != -1) {
				sprite.outline(shadowColour);
			}
			SpriteCacheStore.cache.put(location, -119, result);
			return result;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					("eb.H(" + salt + ',' + useAlt + ')'));
		}
	}

	/**
	 * Reads a count byte, then that many alt-order unsigned shorts. A count of zero returns null.
	 */
	private final int[] readIntArray(PacketBuffer buf, int salt) {
		boolean debug = client.debugFlag;
		try {
			readIntArrayCount++;
			// Any salt other than 337 clears targetName; decodeFull always passes 337.
			if (salt != 337)
				targetName = null;
			int count = buf.readUByte(-75);
			if (~count == -1)
				return null;
			int[] values = new int[count];
			int i = 0;
			boolean er = false;
			if (!debug)
				er = true;
			while (true) {
				if (er) {
					if (~i <= ~count)
						return values;
					er = false;
					continue;
				}
				values[i] = buf.readUShortAlt((byte) 98);
				i++;
				er = true;
			}
		} catch (RuntimeException e) {
			String str = (buf != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(e, ("eb.O(" + str + "," + salt
					+ ")"));
		}
	}

	/**
	 * Stores s at index in options (not actions), growing the array when needed.
	 */
	final void setAction(int salt, int index, String s) {
		boolean debug = client.debugFlag;
		try {
			setActionCount++;
			// The test means options.length <= index. For example, length 2 and index 4 gives a
			// new length of 5, with entries 2 and 3 left null.
			if (options == null || ~options.length >= ~index) {
				String[] newActions = new String[index - -1];
				if (options != null) {
					int i = 0;
					boolean bool = false;
					if (!debug)
						bool = true;
					while (true) {
						if (bool) {
							if (options.length <= i)
								break;
							bool = false;
						} else {
							newActions[i] = options[i];
							i++;
							bool = true;
						}
					}

				}
				options = newActions;
			}
			options[index] = s;
			// Only a salt of 100 returns right after the store.
			if (salt == 100)
				return;
			decodeDefinition(null, -115);
		} catch (RuntimeException e) {
			String oda = (s != null ? "{...}" : "null");
			throw PacketBuffer.wrapException(e,
					("eb.I(" + salt + ',' + index + ',' + oda + ')'));
		}
	}

	/**
	 * Computes, for each row of the sprite, the start and length of its first run of non-zero
	 * pixels. It returns true once the rows are ready.
	 */
	final boolean loadBounds(int salt) {
		boolean debug = client.debugFlag;
		try {
			lookupCount++;
			// The rows are computed once and then reused.
			if (rowStarts != null)
				return true;
			if (salt != 30834)
				getOverlayModel((byte) 46);
			IndexedSprite is = Scene.load(95, 0, SpriteIndex.archive,
					spriteId);
			// Returns false when the sprite is not available yet. Nothing is stored, so a later
			// call tries again.
			if (is == null) {
				return false;
			}
			// The sprite is expanded before height and width size the row arrays.
			is.expandToBounds();
			rowWidths = new int[is.height];
			rowStarts = new int[is.height];
			int row = 0;
			boolean bool = false;
			if (!debug)
				bool = true;
			while (true) {
				if (bool) {
					if (row >= is.height)
						return true;
					bool = false;
					continue;
				}
				// first opaque pixel of the row
				int start = 0;
				int col = 0;
				boolean bool_2 = false;
				if (!debug)
					bool_2 = true;
				while (true) {
					if (!bool_2) {
						if (~is.indices[col + is.width * row] != -1) {
							start = col;
							if (!debug)
								break;
						}
						col++;
						bool_2 = true;
						continue;
					}
					if (col >= is.width)
						break;
					bool_2 = false;
				}
				// first transparent pixel after it
				int end = is.width;
				int col2 = start;
				bool_2 = false;
				if (!debug)
					bool_2 = true;
				while (true) {
					if (!bool_2) {
						if (is.indices[col2 + is.width * row] == 0) {
							end = col2;
							if (!debug)
								break;
						}
						col2++;
						bool_2 = true;
						continue;
					}
					if (~col2 <= ~is.width)
						break;
					bool_2 = false;
				}
				// For a row [0, 0, 3, 4, 0, 5], start is 2 and end is 4, giving width 2, and later
				// runs are ignored. An all-zero row gives start 0 and width 0.
				rowStarts[row] = start;
				rowWidths[row] = end + -start;
				row++;
				bool = true;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, ("eb.K(" + salt + ')'));
		}
	}

	/**
	 * Any argument other than 1 returns -36 without consulting the cache.
	 */
	static final long getTimestamp(int unused) {
		try {
			timestampCount++;
			if (unused != 1)
				return -36L;
			return BitStream.cache.computeLong(22651);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, ("eb.M(" + unused + ')'));
		}
	}

	/**
	 * Ids default to -1, meaning none. layout shares the WidgetDefaults.settings object until a
	 * decode replaces it.
	 */
	public InterfaceDefinition() {
		parentLayer = -1;
		text = "";
		lineSpacing = 0;
		contentOffset = 0;
		tiled = false;
		fontId = -1;
		width = 0;
		targetVerb = "";
		modelOffsetX = 0;
		pressed = false;
		modelHeightParam = 0;
		scrollX = 0;
		scrollY = 0;
		itemSpacingY = 0;
		linkedId = -1;
		selectedCursor = -1;
		hasArgs = false;
		mouseOverTarget = -1;
		lastCycle = 0;
		rotationY = 0;
		loaded = false;
		layout = WidgetDefaults.settings;
		itemSpacingX = 0;
		dirty = false;
		parentId = -1;
		widthMode = 0;
		heightMode = 0;
		height = 0;
		activeColour = 0;
		modelOffsetY = 0;
		mouseOverPopup = -1;
		animationFrame = 0;
		rotationZ = 0;
		animationCycle = 0;
		spriteAngle = 0;
		itemModelId = -1;
		activeModelId = -1;
		activeSpriteId = -1;
		modelZoom = 100;
		id = -1;
		lineWidth = 1;
		orthographic = false;
		animationId = -1;
		modelType = 1;
		lineMirrored = false;
		enabled = true;
		baseX = 0;
		hoverColour = 0;
		transmitCycle = -1;
		activeHoverColour = 0;
		scale = 1;
		modelFrame = 0;
		overlaySpriteId = -1;
		transparency = 0;
		horizontalAlign = 0;
		dragCycle = 0;
		modelFrameCycle = 0;
		hovered = false;
		drawX = 0;
		parent = null;
		x = 0;
		scrollHeight = 0;
		xMode = 0;
		outlineWidth = 0;
		spriteId = -1;
		clickedOption = -1;
		rotationX = 0;
		hidden = false;
		lastWidth = 0;
		baseY = 0;
		drawY = 0;
		dragDelay = 0;
		filled = false;
		activeModelType = 1;
		tooltip = PrimaryLabel.text;
		modelWidthParam = 0;
		activeText = "";
		lastHeight = 0;
		dragRenders = false;
		itemCount = 1;
		zoomFactor = 1;
		contentType = 0;
		activeAnimationId = -1;
		targetName = "";
		colour = 0;
		dragZone = 0;
		verticalAlign = 0;
		selectedIndex = 0;
		shadowColour = 0;
		y = 0;
		renderOrder = 0;
		inventoryInterface = false;
		componentName = "";
		noClickThrough = false;
		yMode = 0;
		scrollWidth = 0;
		targetCursor = -1;
	}

	public final int getMasterX() {
		return masterX;
	}

	public final int getMasterY() {
		return masterY;
	}

	/**
	 * These getters return the live arrays, so a caller's writes change this definition.
	 */
	public final Interface[] getCache() {
		return childWidgets;
	}

	public final int[][] getValueIndexArray() {
		return valueIndexes;
	}

	public final int[] getInventory() {
		return inventory;
	}

	public final int[] getInventoryStackSizes() {
		return stackSizes;
	}

	public final int getType() {
		return type;
	}

	public final int getActionType() {
		return actionType;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String[] getActions() {
		return actions;
	}

	public final boolean isInventoryInterface() {
		return inventoryInterface;
	}

	public final String getText() {
		return text;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
}
