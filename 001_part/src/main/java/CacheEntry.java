/**
 * Holds one definition decoded from a byte stream. decode reads opcodes until a zero and hands
 * each one to decodeFields, which fills the fields; updateDefaults then derives state and priority
 * from what was read. buildModel loads the model parts from Archives.models and applies mirroring,
 * rotation, recoloring, retexturing, scaling and translation. buildRenderable and buildModelRender
 * cache its lit results in shared static caches and pass them out through the shared
 * RenderGlobals.labelRenderer, whose renderable field each call overwrites. resolveTarget picks an
 * override definition from varbit or varp values, getIntParam and getDisplayName read the
 * per-definition parameter table, and each method bumps its own static counter.
 */
final class CacheEntry {
	static int spawnCounter = 0;
	boolean hasBackface;
	/**
	 * Parallel to variantIds: the weight of each variant read by opcode 106, summed into
	 * totalWeight for pickWeighted.
	 */
	private int[] weights;
	int lightLevel;
	boolean visible;
	static int renderCounter;
	int groupId;
	boolean hasSmoothing = false;
	static int lookupCounter;
	int sizeY;
	/**
	 * Replacement colors, parallel to colorsFrom; an entry is used only when alphaLevels has no
	 * value at the same index.
	 */
	private short[] recolorTo;
	boolean isObstructive;
	static int complianceCounter;
	int opacity;
	/**
	 * Filled by opcode 77 or 92 with count + 1 read ids plus a final fallback slot, so its length
	 * is count + 2; -1 marks an empty slot.
	 */
	int[] overrideIds;
	int primaryCursor;
	static int actionCounter;
	int mapSceneId;
	private boolean shaded;
	private int offsetY;
	private byte[] alphaLevels;
	static int rebuildCounter;
	static int infoDecodeCounter;
	int sizeHint;
	int clipType;
	static int checkCounter;
	int ownerIndex;
	static int labelCounter;
	private boolean mirrored;
	int state;
	boolean hasOverrides;
	private short[] xOffsets;
	boolean hasTexture;
	static Template[] templates;
	/**
	 * Zero means no contouring; opcodes 21, 81, 93, 94 and 95 set it to 1 through 5, and any
	 * non-zero value makes the model builders call contour.
	 */
	private byte animationKind;
	static int cacheClearCounter;
	/**
	 * Model archive ids. When subIds is non-null the two arrays are parallel, pairing each model
	 * with its type; when subIds is null the whole list serves only type 10.
	 */
	private int[] archiveIds;
	private int scaleY;
	/**
	 * Parameter table built by opcode 249, keyed by a 3-byte key, holding DataTable string nodes
	 * or IntNode int nodes.
	 */
	private LruCache cache;
	/**
	 * Opcode 39 stores the read byte times 5, and the builders use contrast * 5 + 768, so a read
	 * byte of 2 yields 2 * 25 + 768 = 818.
	 */
	private int contrast;
	private short ambientScale;
	static int decodeCounter;
	private int shiftX;
	private short[] yOffsets;
	boolean isHollow;
	static boolean enabled = true;
	String label;
	int[] variantIds;
	int secondaryCursor;
	static int resetCounter;
	boolean isFlat;
	static int overrideCounter;
	static int opcode1Counter1;
	boolean isCastingShadow;
	int heading;
	static String[] indexedNames = null;
	int secondaryCursorOp;
	int frameIndex;
	boolean isLowRes;
	boolean hasDirectional;
	int primaryCursorOp;
	private int scaleZ;
	static int ordinalCounter;
	int idleSequence;
	private int shiftY;
	private short[] colorsFrom;
	/**
	 * Varbit id used by resolveTarget; -1 (read as 65535) means none, in which case categoryIndex
	 * is tried as a varp index.
	 */
	private int resolvedIndex;
	static int decodeCounter1 = 0;
	int[] ownerIds;
	static int lookupCounter3;
	int bodyLength;
	/**
	 * The three scale fields default to 128; any other value makes buildModel call scale.
	 */
	private int scaleX;
	static int reuseCounter;
	/**
	 * Running sum of every weight read by opcode 106; pickWeighted draws a number below it.
	 */
	private int totalWeight;
	int rotationX;
	int[] subIds;
	static int buildCounter2;
	static int defaultCounter;
	int rotationOffset;
	int actionFlag;
	String[] actions;
	private int categoryIndex;
	boolean isMultiPart;
	int priority;
	static int modelBuildCounter;
	private int ambient;

	/**
	 * Returns true when key is idleSequence or one of variantIds, and false for key -1 even if a
	 * field holds -1.
	 */
	final boolean hasValue(int key, byte mode) {
		try {
			actionCounter++;
			if(mode < 106)
				return true;
			if(key == -1)
				return false;
			if(idleSequence == key)
				return true;
			if(variantIds != null) {
				// ~i > ~n is the same test as i < n, and ~a == ~b is the same as a == b; this
				// idiom recurs throughout the class.
				for(int i = 0; ~i > ~variantIds.length; i++) {
					if(~variantIds[i] == ~key)
						return true;
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.Q(" + key + ',' + mode + ')');
		}
	}

	/**
	 * With typed models, only the first entry whose type equals id is checked, and a type not in
	 * the list counts as loaded. With an untyped list, only id 10 queries the archive.
	 */
	final boolean isLoaded(boolean flag, int id) {
		try {
			if(!flag)
				decodeInfo(null, -70);
			complianceCounter++;
			if(subIds == null) {
				if(archiveIds == null)
					return true;
				if(id != 10)
					return true;
				boolean allLoaded = true;
				// &= keeps evaluating, so every archive entry is queried, not just those up to the
				// first missing one.
				for(int i = 0; ~i > ~archiveIds.length; i++)
					allLoaded &= Archives.models.isEntryAvailable(0, (byte) -9, archiveIds[i] & 0xffff);
				return allLoaded;
			}
			for(int i = 0; ~subIds.length < ~i; i++) {
				if(subIds[i] == id)
					return Archives.models.isEntryAvailable(0, (byte) -51, archiveIds[i] & 0xffff);
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.O(" + flag + ',' + id + ')');
		}
	}

	/**
	 * Reads a Cache record from buf; the surrounding try wraps any failure with the key that was
	 * passed.
	 */
	static final Cache decodeInfo(PacketBuffer buf, int key) {
		try {
			infoDecodeCounter++;
			// fails with an ArithmeticException for keys in (31, 71]
			int guard = 121 / ((71 - key) / 40);
			// Java evaluates arguments left to right, so the stream is read in this order: four
			// signed shorts, two 3-byte values, then one unsigned byte.
			return new Cache(buf.readSignedShort(-110), buf.readSignedShort(-95), buf.readSignedShort(-91), buf.readSignedShort(-111), buf.readMedium(119), buf.readMedium(-50), buf.readUByte(-118));
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.K(" + (buf != null ? "{...}" : "null") + ',' + key + ')');
		}
	}

	/**
	 * extra is the model type to look up in subIds, and type is the orientation, whose low two
	 * bits pick a rotation; a return of null means no model matched or a part failed to load.
	 */
	private final ModelData2 buildModel(int skeletonID, int type, int extra) {
		try {
			modelBuildCounter++;
			ModelData2 base = null;
			boolean mirror = mirrored;
			// The ~ tests mean extra == 2 and type > 3; in that case the mirroring set by opcode
			// 62 is inverted.
			if(~extra == -3 && ~type < -4)
				mirror = !mirror;
			if(skeletonID != 15324)
				frameIndex = -118;
			if(subIds != null) {
				int modelIndex = -1;
				for(int i = 0; (subIds.length > i); i++) {
					if((~subIds[i] == ~extra)) {
						modelIndex = i;
						break;
					}
				}
				if(modelIndex == -1)
					return null;
				int vmp = archiveIds[modelIndex];
				// Adding 65536 gives the mirrored copy its own cache key, while the & 0xffff on
				// load still fetches the same archive entry; the flipped copy is stored under the
				// shifted key.
				if(mirror)
					vmp += 65536;
				base = (ModelData2) ModelStore.largeCache.getEntry((byte) 33, vmp);
				if(base == null) {
					base = ModelData2.loadFromArchive(Archives.models, 0xffff & vmp, 0);
					if(base == null)
						return null;
					if(mirror)
						base.flipZ();
					ModelStore.largeCache.put(vmp, -50, base);
				}
			} else {
				// An untyped model list only serves type 10 (~extra != -11 means extra != 10).
				if(~extra != -11)
					return null;
				if(archiveIds == null)
					return null;
				int l = archiveIds.length;
				for(int i = 0; ~l < ~i; i++) {
					int vmp = archiveIds[i];
					if(mirror)
						vmp += 65536;
					base = (ModelData2) ModelStore.largeCache.getEntry((byte) 118, vmp);
					if(base == null) {
						base = ModelData2.loadFromArchive(Archives.models, vmp & 0xffff, 0);
						if(base == null)
							return null;
						if(mirror)
							base.flipZ();
						ModelStore.largeCache.put(vmp, -82, base);
					}
					// Multi-part models are gathered in the shared ModelBuffers.parts array and
					// merged after the loop; a single part is used as is.
					if(l > 1)
						ModelBuffers.parts[i] = base;
				}
				if(l > 1)
					base = new ModelData2(ModelBuffers.parts, l);
			}
			// The ~ tests mean shiftX != 0 and offsetY != 0; any non-zero offset makes the model
			// be translated at the end.
			boolean needCopy = (~shiftX != -1 || ~offsetY != -1 || (shiftY != 0));
			boolean resize = (scaleX != 128 || scaleY != 128 || (scaleZ != 128));
			// The flags passed here record whether the type is 0 with no scaling or translation to
			// follow, and whether no recoloring and no retexturing will be applied.
			ModelData2 model = new ModelData2(base, type == 0 && !resize && !needCopy, (colorsFrom == null), (xOffsets == null), true);
			// Types 4 and up with extra 4 get an extra rotation of 256 and a shift of 45 on x and
			// -45 on z before the orientation is applied.
			if(extra == 4 && type > 3) {
				model.rotateAroundY(256);
				model.translate(45, 0, -45);
			}
			// Only the low two bits select the orientation: for example, type 6 gives 6 & 3 = 2,
			// which calls mirrorXZ, and 0 leaves the model as is.
			type &= 0x3;
			if(type == 1)
				model.rotateNeg90Y();
			if(type == 2)
				model.mirrorXZ();
			if(type == 3)
				model.rotate90Y();
			if(colorsFrom != null) {
				for(int i = 0; i < colorsFrom.length; i++) {
					if(alphaLevels == null || i >= alphaLevels.length)
						model.replaceColor(colorsFrom[i], recolorTo[i]);
					else {
						// An alpha entry replaces the recolor target with the
						// RenderGlobals.crcTable value at that unsigned byte index; for example, a
						// stored byte of -1 becomes index 255.
						int j = alphaLevels[i] & 0xff;
						model.replaceColor(colorsFrom[i], RenderGlobals.crcTable[j]);
					}
				}
			}
			if(xOffsets != null) {
				for(int i = 0; ~xOffsets.length < ~i; i++)
					model.replaceTexture(xOffsets[i], yOffsets[i]);
			}
			// Scaling is applied before translation, so the offsets are not scaled.
			if(resize)
				model.scale(scaleX, scaleY, scaleZ);
			if(needCopy)
				model.translate(shiftX, offsetY, shiftY);
			return model;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.P(" + skeletonID + ',' + type + ',' + extra + ')');
		}
	}

	/**
	 * Returns orig when there is no parameter table or no entry for key; otherwise it returns the
	 * entry's name.
	 */
	final String getDisplayName(String orig, int key, int titleID) {
		try {
			lookupCounter++;
			if(cache == null)
				return orig;
			// The entry is cast to DataTable, so a key that holds an int parameter throws, and the
			// exception is wrapped.
			DataTable acs = (DataTable) (cache.findByKey((long) key, (byte) -115));
			if(acs == null)
				return orig;
			if(titleID != 529853962)
				return null;
			return acs.name;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.G(" + (orig != null ? "{...}" : "null") + ',' + key + ',' + titleID + ')');
		}
	}

	/**
	 * Needs overrideIds to be set by opcode 77 or 92, since the fallback read below indexes it
	 * without a null check.
	 */
	final CacheEntry resolveTarget(int ownerCode) {
		try {
			ordinalCounter++;
			if(ownerCode != 3834)
				idleSequence = -56;
			int overrideSel = -1;
			// The varbit (resolvedIndex) wins when both are set; with neither set the selector
			// stays -1 and the fallback is used.
			if(~resolvedIndex != 0)
				overrideSel = Varbits.getValue((byte) -61, resolvedIndex);
			else if(~categoryIndex != 0)
				overrideSel = Varps.values[categoryIndex];
			// Accepts a selector from 0 to length - 2 that points at a non-empty slot. For
			// example, with [5, -1, 7, -1], selector 0 yields id 5, while 1 or 3 falls through to
			// the fallback of -1 and returns null.
			if(~overrideSel <= -1 && ~(overrideIds.length - 1) < ~overrideSel && (overrideIds[overrideSel] != -1))
				return IntNode.forId(-107, overrideIds[overrideSel]);
			int fallback = overrideIds[overrideIds.length - 1];
			if(~fallback == 0)
				return null;
			return IntNode.forId(120, fallback);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.B(" + ownerCode + ')');
		}
	}

	// decodes a base-37 encoded name
	static final String decodeName(long encoded, byte pfx_sfx) {
		try {
			decodeCounter++;
			// The first test means encoded <= 0; such values, and values at or above the upper
			// bound, give null.
			if(~encoded >= -1L || encoded >= 6582952005840035281L)
				return null;
			if(pfx_sfx != -103)
				return null;
			// A value divisible by 37 would make the first digit taken zero, and it is rejected.
			if(encoded % 37L == 0L)
				return null;
			long remaining = encoded;
			int chars;
			// Counts the base-37 digits so the buffer can be sized to fit.
			for(chars = 0; remaining != 0L; chars++) {
				remaining /= 37L;
			}
			StringBuffer strBuf = new StringBuffer(chars);
			while(encoded != 0L) {
				long tmp = encoded;
				encoded /= 37L;
				// Digits come out least significant first: for 79 = 2 * 37 + 5, validChars[5] is
				// appended before validChars[2], and the later reverse puts validChars[2] first.
				char c = NameCodec.validChars[(int) (tmp - encoded * 37L)];
				// '_' becomes a non-breaking space and upper-cases the character appended just
				// before it, which after the reverse is the character that follows the space.
				if(c == '_') {
					c = '\u00A0';
					int last = strBuf.length() - 1;
					strBuf.setCharAt(last, Character.toUpperCase(strBuf.charAt(last)));
				}
				strBuf.append(c);
			}
			strBuf.reverse();
			strBuf.setCharAt(0, Character.toUpperCase(strBuf.charAt(0)));
			return strBuf.toString();
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.I(" + encoded + ',' + pfx_sfx + ')');
		}
	}

	/**
	 * Returns deflt when there is no table or no entry for k; a string entry stored under k fails
	 * the IntNode cast.
	 */
	final int getIntParam(byte b, int k, int deflt) {
		try {
			lookupCounter3++;
			if(cache == null)
				return deflt;
			IntNode ci = (IntNode) (cache.findByKey((long) k, (byte) -115));
			if(b != 1)
				return 21;
			if(ci == null)
				return deflt;
			return ci.value;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.A(" + b + ',' + k + ',' + deflt + ')');
		}
	}

	/**
	 * Drops the static templates and indexedNames arrays so they can be rebuilt.
	 */
	public static void clearCaches(byte b) {
		try {
			templates = null;
			indexedNames = null;
			if(b >= 113)
				return;
			removeEntry(false, -102L);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.R(" + b + ')');
		}
	}

	final int pickWeighted(int unused) {
		try {
			if(unused != 0)
				return -105;
			reuseCounter++;
			if(variantIds != null) {
				// Draws a uniform value in [0, totalWeight) and walks the weights, subtracting
				// each one until a weight exceeds what is left.
				int seed = (int) (Math.random() * (double) totalWeight);
				// For example, weights [3, 1] pick the first variant for draws 0 to 2; draw 3
				// becomes 0 after subtracting 3, and the second weight of 1 exceeds it.
				for(int idx = 0; ; idx++) {
					if((~weights[idx] < ~seed))
						return variantIds[idx];
					seed -= weights[idx];
				}
			}
			return -1;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "vj.F(" + unused + ')');
		}
	}

	/**
	 * Clears the definition, large-model, render-model and object-model caches.
	 */
	static final void clearAllCaches(int i) {
		try {
			DefinitionCaches.definitions.clear(0);
			ModelStore.largeCache.clear(0);
			// fails with an ArithmeticException for i in (-19, 45]
			int guard = 78 / ((45 - i) / 32);
			// The first two caches are cleared before the guard above, so a value of i that makes
			// the guard throw still clears them but leaves the last two.
			cacheClearCounter++;
			RenderCaches.modelCache.clear(0);
			ObjectCaches.objectCache.clear(0);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.L(" + i + ')');
		}
	}

	/**
	 * Returns the shared label renderer with renderable set to the model, or set to null when no
	 * model could be built; callers must read it before the next call.
	 */
	final ModelHolder buildRenderable(boolean isPlayer, int playerAnim, boolean shouldShade, int nextFrame, int doClear, int[][] vertexRemap, int modelType, int rotation, int modelVersion, int[][] vertexRemap1, AuxModel extraModel) {
		try {
			renderCounter++;
			if(doClear != 0)
				hasModels((byte) 120);
			long key;
			// Java uses only the low five bits of an int shift count, so these shifts are by 3 and
			// 10: the key is (frameIndex << 10) + (playerAnim << 3) + modelType, with the anim
			// term only for typed models.
			if(subIds != null)
				key = (playerAnim << -1368676573) + ((frameIndex << -1815875798) - -modelType);
			else
				key = modelType + (frameIndex << 2054059786);
			int doRecolor = 0;
			// Setting the sign bit keeps the shaded and unshaded variants under separate cache
			// keys.
			if(shouldShade && shaded) {
				doRecolor = 1;
				key |= Long.MIN_VALUE;
			}
			AppHost mdl = (AppHost) RenderCaches.modelCache.getEntry((byte) 73, key);
			if(mdl == null) {
				ModelData2 raw = buildModel(doClear ^ 0x3BDC, modelType, playerAnim);
				if(raw == null) {
					RenderGlobals.labelRenderer.renderable = null;
					return RenderGlobals.labelRenderer;
				}
				raw.clearGroups();
				if(playerAnim == 10 && modelType > 3)
					raw.rotateAroundY(256);
				// In shaded mode the raw model itself is cached after its base scales and normals
				// are set; otherwise a lit Model is built with light levels ambient + 64 and
				// contrast * 5 + 768.
				if(doRecolor != 0) {
					raw.baseScaleX = (short) (ambient + 64);
					mdl = raw;
					raw.baseScaleY = (short) (contrast * 5 + 768);
					raw.computeNormals();
				} else
					mdl = new Model(raw, ambient + 64, (contrast * 5 + 768), -50, -10, -50);
				RenderCaches.modelCache.put(key, -92, mdl);
			}
			// Shaded entries are copied on every call, so later changes never alter the cached
			// instance.
			if(doRecolor != 0)
				mdl = ((ModelData2) mdl).copy();
			if(~animationKind != -1) {
				if(mdl instanceof Model) {
					Model q = (Model) mdl;
					mdl = q.contour(animationKind, ambientScale, vertexRemap1, vertexRemap, nextFrame, modelVersion, rotation, true);
					// A contoured Model is returned right away unless client.debugFlag is set.
					if(!client.debugFlag) {
						RenderGlobals.labelRenderer.renderable = mdl;
						return RenderGlobals.labelRenderer;
					}
				}
				if(mdl instanceof ModelData2)
					mdl = (((ModelData2) mdl).contour(animationKind, ambientScale, vertexRemap1, vertexRemap, nextFrame, modelVersion, rotation, true, false));
			}
			RenderGlobals.labelRenderer.renderable = mdl;
			return RenderGlobals.labelRenderer;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.E(" + isPlayer + ',' + playerAnim + ',' + shouldShade + ',' + nextFrame + ',' + doClear + ',' + (vertexRemap != null ? "{...}" : "null") + ',' + modelType + ',' + rotation + ',' + modelVersion + ',' + (vertexRemap1 != null ? "{...}" : "null") + ',' + (extraModel != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Handles a single opcode and reads exactly that opcode's payload, so the next opcode byte
	 * lines up; an unknown opcode reads nothing.
	 */
	private final void decodeFields(PacketBuffer buf, int versionReq, int opcode) {
		try {
			opcode1Counter1++;
			if(opcode == 1) {
				int count = buf.readUByte(versionReq ^ 0x54);
				if(count > 0) {
					// Only the first model list is kept unless LoaderFlags.resetPending is set;
					// later lists are skipped by advancing 3 bytes per entry (2 for the id, 1 for
					// the type).
					if(archiveIds == null || LoaderFlags.resetPending) {
						archiveIds = new int[count];
						subIds = new int[count];
						for(int idx = 0; idx < count; idx++) {
							archiveIds[idx] = buf.readUShortAlt(-82);
							subIds[idx] = buf.readUByte(-118);
						}
					} else
						buf.position += 3 * count;
				}
			} else if(opcode == 2)
				label = buf.readString((byte) -114);
			else if(opcode == 5) {
				int count = buf.readUByte(-65);
				if(count > 0) {
					if(archiveIds == null || LoaderFlags.resetPending) {
						// Opcode 5 stores untyped models, so subIds is cleared; a skipped list
						// advances 2 bytes per id.
						subIds = null;
						archiveIds = new int[count];
						for(int idx = 0; idx < count; idx++)
							archiveIds[idx] = buf.readUShortAlt(BitOps.combine(versionReq, 89));
					} else
						buf.position += count * 2;
				}
			} else if(opcode == 14)
				lightLevel = buf.readUByte(-64);
			else if(opcode == 15)
				sizeY = buf.readUByte(versionReq ^ 9);
			else if(opcode == 17) {
				hasDirectional = false;
				clipType = 0;
			} else if(opcode == 18)
				hasDirectional = false;
			else if(opcode == 19)
				state = buf.readUByte(-71);
			else if(opcode == 21)
				animationKind = 1;
			else if(opcode == 22)
				shaded = true;
			else if(opcode == 23)
				actionFlag = 1;
			else if(opcode == 24) {
				idleSequence = buf.readUShortAlt(-99);
				if(idleSequence == 65535)
					idleSequence = -1;
			} else if(opcode == 27)
				clipType = 1;
			else if(opcode == 28)
				sizeHint = buf.readUByte(-123);
			else if(opcode == 29)
				ambient = buf.readByte(16711680);
			else if(opcode == 39)
				contrast = buf.readByte(versionReq + 16711741) * 5;
			else if(opcode >= 30 && opcode < 35) {
				// Opcodes 30 to 34 fill action slots 0 to 4; text equal to Labels.hiddenLabel,
				// ignoring case, leaves the slot null.
				actions[opcode - 30] = buf.readString((byte) 106);
				if(actions[opcode - 30].equalsIgnoreCase(Labels.hiddenLabel))
					actions[opcode - 30] = null;
			} else if(opcode == 40) {
				int count = buf.readUByte(-113);
				colorsFrom = new short[count];
				recolorTo = new short[count];
				for(int idx = 0; idx < count; idx++) {
					colorsFrom[idx] = (short) buf.readUShortAlt(BitOps.combine(versionReq, 74));
					recolorTo[idx] = (short) buf.readUShortAlt(-101);
				}
			} else if(opcode == 41) {
				int count = buf.readUByte(versionReq - 21);
				xOffsets = new short[count];
				yOffsets = new short[count];
				for(int idx = 0; idx < count; idx++) {
					xOffsets[idx] = (short) buf.readUShortAlt(-50);
					yOffsets[idx] = (short) buf.readUShortAlt(-86);
				}
			} else if(opcode == 42) {
				int count = buf.readUByte(versionReq ^ 9);
				alphaLevels = new byte[count];
				for(int idx = 0; idx < count; idx++)
					alphaLevels[idx] = buf.readByte(16711680);
			} else if(opcode == 60)
				groupId = buf.readUShortAlt(versionReq ^ 0x71);
			else if(opcode == 62)
				mirrored = true;
			else if(opcode == 64)
				isCastingShadow = false;
			else if(opcode == 65)
				scaleX = buf.readUShortAlt(-102);
			else if(opcode == 66)
				scaleY = buf.readUShortAlt(-52);
			else if(opcode == 67)
				scaleZ = buf.readUShortAlt(versionReq ^ 0x65);
			else if(opcode == 69)
				buf.readUByte(-116);
			else if(opcode == 70)
				shiftX = buf.readSignedShort(-118);
			else if(opcode == 71)
				offsetY = buf.readSignedShort(-100);
			else if(opcode == 72)
				shiftY = buf.readSignedShort(-117);
			else if(opcode == 73)
				isObstructive = true;
			else if(opcode == 74)
				isHollow = true;
			else if(opcode == 75)
				priority = buf.readUByte(-89);
			else if(opcode == 77 || opcode == 92) {
				int fallback = -1;
				// A read of 65535 becomes -1 for the varbit, the varp and each override id.
				resolvedIndex = buf.readUShortAlt(-108);
				if(resolvedIndex == 65535)
					resolvedIndex = -1;
				categoryIndex = buf.readUShortAlt(-73);
				if(categoryIndex == 65535)
					categoryIndex = -1;
				if(opcode == 92) {
					fallback = buf.readUShortAlt(versionReq ^ 0x4a);
					if(fallback == 65535)
						fallback = -1;
				}
				int count = buf.readUByte(-95);
				// Reads count + 1 ids into slots 0 to count and puts the fallback in the last
				// slot; opcode 77 leaves that fallback at -1.
				overrideIds = new int[count + 2];
				for(int idx = 0; idx <= count; idx++) {
					overrideIds[idx] = buf.readUShortAlt(-59);
					if(overrideIds[idx] == 65535)
						overrideIds[idx] = -1;
				}
				overrideIds[count + 1] = fallback;
			} else if(opcode == 78) {
				ownerIndex = buf.readUShortAlt(-81);
				bodyLength = buf.readUByte(versionReq ^ 0x4b);
			} else if(opcode == 79) {
				rotationX = buf.readUShortAlt(-103);
				heading = buf.readUShortAlt(-120);
				bodyLength = buf.readUByte(-114);
				int count = buf.readUByte(versionReq - 27);
				ownerIds = new int[count];
				for(int idx = 0; idx < count; idx++)
					ownerIds[idx] = buf.readUShortAlt(-86);
			} else if(opcode == 81) {
				animationKind = 2;
				ambientScale = (short) (256 * buf.readUByte(versionReq ^ 0x57));
			} else if(opcode == 82) {
				// no data
			} else if(opcode == 88)
				hasOverrides = false;
			else if(opcode == 89)
				visible = false;
			else if(opcode == 90)
				hasTexture = true;
			else if(opcode == 91)
				isLowRes = true;
			else if(opcode == 93) {
				animationKind = 3;
				ambientScale = (short) buf.readUShortAlt(versionReq + 20);
			} else if(opcode == 94)
				animationKind = 4;
			else if(opcode == 95)
				animationKind = 5;
			else if(opcode == 96)
				hasBackface = true;
			else if(opcode == 97)
				isFlat = true;
			else if(opcode == 98)
				isMultiPart = true;
			else if(opcode == 99) {
				primaryCursorOp = buf.readUByte(-89);
				primaryCursor = buf.readUShortAlt(-99);
			} else if(opcode == 100) {
				secondaryCursorOp = buf.readUByte(-117);
				secondaryCursor = buf.readUShortAlt(versionReq ^ 7);
			} else if(opcode == 101)
				rotationOffset = buf.readUByte(-90);
			else if(opcode == 102)
				mapSceneId = buf.readUShortAlt(-109);
			else if(opcode == 103)
				actionFlag = 0;
			else if(opcode == 104)
				opacity = buf.readUByte(-63);
			else if(opcode == 105)
				hasSmoothing = true;
			else if(opcode == 106) {
				// Replaces both arrays, but the weights are added to totalWeight without resetting
				// it first.
				int count = buf.readUByte(-104);
				weights = new int[count];
				variantIds = new int[count];
				for(int idx = 0; idx < count; idx++) {
					variantIds[idx] = buf.readUShortAlt(-84);
					int weight = buf.readUByte(-59);
					weights[idx] = weight;
					totalWeight += weight;
				}
			} else if(opcode == 249) {
				int count = buf.readUByte(-105);
				// The table is created only once, so a second opcode 249 adds to the existing
				// table.
				if(cache == null) {
					int size = BitMath.scrambleBits(count, versionReq - 1675860379);
					cache = new LruCache(size);
				}
				for(int idx = 0; idx < count; idx++) {
					// A flag byte of 1 marks a string value; anything else is read as a 4-byte
					// int, after a 3-byte key.
					boolean isString = buf.readUByte(-97) == 1;
					int paramKey = buf.readMedium(versionReq - 48);
					ChainNode node;
					if(isString)
						node = new DataTable(buf.readString((byte) 117));
					else
						node = new IntNode(buf.readInt((byte) 99));
					cache.insert(paramKey, node, (byte) 93);
				}
			}
			// decode always passes -61, so when this method is called from decode, it returns
			// here.
			if(versionReq == -61)
				return;
			removeEntry(true, 112L);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.M(" + (buf != null ? "{...}" : "null") + ',' + versionReq + ',' + opcode + ')');
		}
	}

	/**
	 * Removes the first friend whose key equals matchKey by shifting six parallel lists down one
	 * slot. For example, with a count of 3 and a match at slot 1, slot 2 moves into slot 1 and the
	 * count becomes 2.
	 */
	static final void removeEntry(boolean flag, long matchKey) {
		try {
			if(flag)
				return;
			rebuildCounter++;
			// A zero key is never looked up.
			if(matchKey == 0L)
				return;
			for(int index = 0; (SocialState.friendCount > index); index++) {
				if((~matchKey == ~KeyLists.keys[index])) {
					SocialState.friendCount--;
					Counters.tally++;
					for(int shift = index; SocialState.friendCount > shift; shift++) {
						NameLists.names[shift] = NameLists.names[shift + 1];
						WorldLists.worlds[shift] = WorldLists.worlds[shift + 1];
						LabelLists.labels[shift] = LabelLists.labels[shift + 1];
						KeyLists.keys[shift] = KeyLists.keys[shift + 1];
						RankLists.ranks[shift] = RankLists.ranks[shift + 1];
						Labels.visitedFlags[shift] = Labels.visitedFlags[shift + 1];
					}
					// After removal, records the update cycle and queues a message of byte 0xE7
					// followed by the 8-byte key.
					ListUpdate.updateCycle = GameClock.tickScale;
					ViewportManager.sceneCache.writeByte(0xE7, -136478397);
					((PacketBuffer) ViewportManager.sceneCache).writeLong(matchKey, (byte) -70);
					// Stops at the first match, so duplicate keys are removed one call at a time.
					break;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.H(" + flag + ',' + matchKey + ')');
		}
	}

	/**
	 * Returns the shared label renderer only when detail is true; otherwise it returns null,
	 * though the base model has still been built and cached.
	 */
	final ModelHolder buildModelRender(int modelType, int modelVersion, int trans, Animator anim, int shadowIdx, boolean detail, AuxModel extraModel, int shadowColor, int[][] vertexRemap, int shadowFaceCount, boolean shouldShade, int shadowSize, int rotation, int[][] leftShadeVRemap) {
		try {
			resetCounter++;
			long key;
			// The shift counts reduce to 10 and 3 as in buildRenderable, giving (frameIndex << 10)
			// + (trans << 3 for typed models) + shadowFaceCount.
			if(subIds == null)
				key = shadowFaceCount + (frameIndex << 529853962);
			else
				key = shadowFaceCount + ((frameIndex << -520656790) - -(trans << -1548151869));
			Model shaded = (Model) ObjectCaches.objectCache.getEntry((byte) 100, key);
			if(shaded == null) {
				ModelData2 base = buildModel(15324, shadowFaceCount, trans);
				if(base == null)
					return null;
				shaded = (new Model(base, ambient + 64, contrast * 5 + 768, -50, -10, -50));
				ObjectCaches.objectCache.put(key, -113, shaded);
			}
			// Tracks whether shaded is already a private copy, so the cached Model is cloned at
			// most once and is never changed in place.
			boolean copy = false;
			if(anim != null) {
				copy = true;
				shaded = (Model) anim.apply(rotation, modelType, shaded, 65535, shadowFaceCount, shadowIdx);
			}
			if((trans == 10 && shadowFaceCount > 3)) {
				if(!copy) {
					copy = true;
					shaded = (Model) shaded.cloneModel(true, true, true);
				}
				shaded.rotateY(256);
			}
			if(~animationKind != -1) {
				if(!copy) {
					copy = true;
					shaded = (Model) (shaded.cloneModel(true, true, true));
				}
				shaded = (shaded.contour(animationKind, ambientScale, leftShadeVRemap, vertexRemap, shadowColor, shadowSize, modelVersion, false));
			}
			if(detail) {
				RenderGlobals.labelRenderer.renderable = shaded;
				return RenderGlobals.labelRenderer;
			}
			return null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.J(" + modelType + ',' + modelVersion + ',' + trans + ',' + (anim != null ? "{...}" : "null") + ',' + shadowIdx + ',' + detail + ',' + (extraModel != null ? "{...}" : "null") + ',' + shadowColor + ',' + (vertexRemap != null ? "{...}" : "null") + ',' + shadowFaceCount + ',' + shouldShade + ',' + shadowSize + ',' + rotation + ',' + (leftShadeVRemap != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Without overrides, true when ownerIndex is set or ownerIds exists; with overrides, true if
	 * any non-empty override definition has either.
	 */
	final boolean hasModels(byte unused) {
		try {
			overrideCounter++;
			if(overrideIds == null) {
				if(~ownerIndex == 0 && ownerIds == null)
					return false;
				return true;
			}
			// fails with an ArithmeticException for values above -17
			int guard = -50 % ((40 - unused) / 57);
			for(int i = 0; (overrideIds.length > i); i++) {
				if(overrideIds[i] != -1) {
					CacheEntry entity = IntNode.forId(119, overrideIds[i]);
					if(~entity.ownerIndex != 0 || entity.ownerIds != null)
						return true;
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.S(" + unused + ')');
		}
	}

	/**
	 * Must run after decoding, because it treats -1 in state and priority as unset.
	 */
	final void updateDefaults(int version) {
		try {
			defaultCounter++;
			if(state == -1) {
				state = 0;

				// An untyped model list, or a typed one whose first type is 10 (~x == -11 means x
				// == 10), marks the definition with state 1.
				if((archiveIds != null && (subIds == null || ~subIds[0] == -11)))
					state = 1;
				// Checks the five action slots filled by opcodes 30 to 34; any non-null slot also
				// gives state 1.
				for(int i = 0; ~i > -6; i++) {
					if(actions[i] != null) {
						state = 1;
						break;
					}
				}
			}
			if(version >= -127)
				lightLevel = 127;
			// An unset priority becomes 1 when clipType is non-zero and 0 otherwise.
			if(priority == -1)
				priority = clipType != 0 ? 1 : 0;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.D(" + version + ')');
		}
	}

	/**
	 * True when there are no models; otherwise true only if every archive entry reports itself
	 * available.
	 */
	final boolean isArchiveReady(int unused) {
		try {
			buildCounter2++;
			if(archiveIds == null)
				return true;
			boolean present = true;
			if(unused != 65535)
				return true;
			for(int i = 0; i < archiveIds.length; i++)
				present &= Archives.models.isEntryAvailable(0, (byte) 88, 0xffff & archiveIds[i]);
			return present;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.C(" + unused + ')');
		}
	}

	final void decode(boolean parsed, PacketBuffer buf) {
		try {
			labelCounter++;
			if(!parsed)
				isArchiveReady(69);
			// An opcode of 0 ends the definition; setting client.debugFlag stops after the first
			// opcode.
			for(;;) {
				int opcode = buf.readUByte(-92);
				if(~opcode == -1)
					break;
				decodeFields(buf, -61, opcode);
				if(client.debugFlag)
					break;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "vj.N(" + parsed + ',' + (buf != null ? "{...}" : "null") + ')');
		}

	}

	/**
	 * The values here act as defaults for any opcode missing from the stream; -1 in state and
	 * priority marks them as unset for updateDefaults.
	 */
	public CacheEntry() {
		visible = true;
		sizeY = 1;
		lightLevel = 1;
		clipType = 2;
		state = -1;
		groupId = -1;
		shaded = false;
		animationKind = 0;
		primaryCursor = -1;
		ambientScale = -1;
		hasOverrides = true;
		contrast = 0;
		isHollow = false;
		mapSceneId = -1;
		scaleY = 128;
		opacity = 255;
		hasTexture = false;
		idleSequence = -1;
		heading = 0;
		weights = null;
		shiftY = 0;
		scaleZ = 128;
		secondaryCursorOp = -1;
		hasDirectional = true;
		mirrored = false;
		ownerIndex = -1;
		resolvedIndex = -1;
		isLowRes = false;
		bodyLength = 0;
		primaryCursorOp = -1;
		hasBackface = false;
		shiftX = 0;
		rotationOffset = 0;
		scaleX = 128;
		categoryIndex = -1;
		// Five slots, one for each of opcodes 30 to 34.
		actions = new String[5];
		label = "null";
		sizeHint = 16;
		isMultiPart = false;
		variantIds = null;
		secondaryCursor = -1;
		rotationX = 0;
		isObstructive = false;
		offsetY = 0;
		isCastingShadow = true;
		actionFlag = -1;
		priority = -1;
		ambient = 0;
		totalWeight = 0;
		isFlat = false;
	}
}
