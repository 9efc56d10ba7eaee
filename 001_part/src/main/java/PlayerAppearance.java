/**
 * Builds and caches the 3D models for a character's look from twelve equipment slot values, five
 * colour indices and a gender flag, or hands the work to an NPC definition when npcId is not -1.
 * Only set assigns the equipment and colors arrays; set, setKit, setColor and setFemale change
 * state and then call updateHash, which folds the state into modelHash. modelHash is the cache key
 * for body models in ModelCaches.bodyModels and head models in HeadModelCache.models, and
 * updateHash drops the stale body entry when the key changes. getBodyModel checks that each slot's
 * data is ready, assembles and recolours the parts, applies per-slot transforms, caches the result
 * and then animates a copy with action, movement and spot-animation layers. The class also holds
 * static helpers: a string hash, number formatting with comma grouping and colour tags, and
 * placement of ground tiles into Scene.tiles.
 */
final class PlayerAppearance {
   /**
    * Written only by getHeadModel, when its dummy argument is not 97.
    */
   static int dummyValue = 0;
   /**
    * Only clear touches this array, setting it to null.
    */
   static int[] sharedIds;
   /**
    * Each counter named after a method goes up by one at the start of a call to that method, and
    * none of them is read here.
    */
   static int setCalls;
   static int hashStringCalls;
   static int getKitHeadModelCalls;
   static int setColorCalls;
   static int getHeadModelCalls;
   /**
    * Colour choices for indices 0 to 4, each used as a row index into the recolour tables; the
    * array reference passed to set is stored as is.
    */
   int[] colors;
   static int getAppearanceIdCalls;
   /**
    * Key of the body model this instance last put into the cache. It is the fallback getBodyModel
    * returns while some slot's data is still loading.
    */
   private long lastCachedHash;
   static int setKitCalls;
   static int getBodyModelCalls;
   static int unusedCounter = 0;
   /**
    * Id passed to TransformLoader.get for per-slot offsets and rotations; -1 means no transforms
    * are applied.
    */
   private int modelTransformId;
   static int formatCountCalls;
   /**
    * Picks the female body-part table in set, is passed to every item model and readiness call,
    * and is the last value folded into modelHash.
    */
   boolean female;
   static int setFemaleCalls;
   /**
    * One lazily built 15-int array per slot: entries 0 to 8 are a fixed-point rotation matrix, 9
    * to 11 the raw offsets and 12 to 14 the negated, rotated offsets. Rows are reused across calls
    * until set changes modelTransformId.
    */
   private int[][] slotTransforms;
   /**
    * Twelve slot values whose low 30 bits (mask 0x3fffffff) hold a kit or item id; a value with
    * neither flag bit set adds no part.
    */
   private int[] equipment;
   static int formatValueCalls;
   static int updateHashCalls;
   /**
    * -1 marks a player; any other value makes getBodyModel and getHeadModel delegate to that NPC
    * definition.
    */
   int npcId;
   /**
    * Eight body-part ids that set matches against kit bodyPartId for females, index for index with
    * MobUpdate.maleBodyParts; clear sets it to null.
    */
   static int[] femaleBodyParts = new int[]{7, 8, 9, 10, 11, 12, 13, 15};
   static int unusedValue = 0;
   /**
    * 64-bit digest of modelTransformId, equipment, colors and female, recomputed by updateHash
    * after each change.
    */
   private long modelHash;

   /**
    * Returns the 31-based polynomial hash of text from index start to its end, so "ab" from 0
    * gives 97, then 97 * 31 + 98 = 3105. An empty text, or a start at or past the end, returns 0;
    * a null text throws inside the loop and is wrapped like any other RuntimeException.
    */
   static final long hashString(int start, String text) {
      boolean flag = client.controlFlag;

      try {
         ++hashStringCalls;
         int length = text.length();
         long hash = 0L;
         int index = start;
         int step;
         // With client.controlFlag false, step starts at 1 so the loop tests its bound before the
         // first pass, like a plain while loop; each pass sets step back to 1. The same pattern
         // drives every loop in this class.
         if(flag) {
            step = 0;
         } else {
            step = 1;
         }

         while(true) {
            if(step != 0) {
               // ~index <= ~length is the same test as index >= length.
               if(~index <= ~length) {
                  return hash;
               }

               step = 0;
               continue;
            }

            // hash = hash * 31 + character
            hash = -hash + (hash << 1245959173) + text.charAt(index);
            ++index;
            step = 1;
         }
      } catch (RuntimeException ex) {
         // Each method wraps any RuntimeException with PacketBuffer.wrapException, adding a tag
         // and the argument values; object arguments appear only as "{...}" or "null".
         throw PacketBuffer.wrapException(ex, "sf.I(" + start + ',' + (text != null?"{...}":"null") + ')');
      }
   }

   /**
    * Stores the colour and rehashes at once, so the next model lookup uses the new key. An index
    * outside colors throws before the hash is touched. The dummy value is passed on to updateHash,
    * which will not evict an old hash equal to it.
    */
   final void setColor(int color, int dummy, int index) {
      try {
         this.colors[index] = color;
         ++setColorCalls;
         this.updateHash(dummy);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.D(" + color + ',' + dummy + ',' + index + ')');
      }
   }

   /**
    * Returns the decimal text of any count below 999999999, negative counts included, and "*" for
    * that value or more: 999999998 gives "999999998", 999999999 gives "*".
    */
   static final String formatCount(byte dummy, int count) {
      try {
         ++formatCountCalls;
         if(count < 999999999) {
            return Integer.toString(count);
         } else {
            if(dummy != 115) {
               hashString(89, null);
            }

            return "*";
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.G(" + dummy + ',' + count + ')');
      }
   }

   /**
    * Returns the posed body model. After an NPC check and the hand-item overrides, it looks up the
    * cached base model by hash. On a miss it confirms that every slot's data is ready, falling
    * back to the last cached model or null if not, then builds, transforms, recolours and
    * optionally caches the model. Each layer's frame data is gathered into shared static buffers.
    * With no layers and no animations the base model is returned as is; otherwise a copy is
    * animated and the layer entries of the buffers are cleared.
    */
   final Model getBodyModel(Animation movementAnimation, int actionFrame, int movementFrame, Animation actionAnimation, int actionNextFrame, byte dummy, boolean cacheResult, int movementCycle, int movementNextFrame, SpotAnimation[] layers, int actionCycle) {
      boolean flag = client.controlFlag;

      try {
         ++getBodyModelCalls;
         // ~npcId != 0 holds exactly when npcId is not -1.
         if(~this.npcId != 0) {
            return ObjectCache2.loadDefinition((byte)-55, this.npcId).buildModel(actionNextFrame, 1, actionCycle, movementNextFrame, movementAnimation, movementCycle, movementFrame, actionFrame, layers, actionAnimation);
         }

         // The override works on a 12-entry copy of equipment and on a local hash, so the stored
         // slots and modelHash stay untouched and the overridden look is cached under its own key.
         long hash = this.modelHash;
         int[] slots = this.equipment;
         // the action animation may override the shield (slot 5) and the weapon (slot 3)
         if(actionAnimation != null && (~actionAnimation.leftHandItem <= -1 || ~actionAnimation.rightHandItem <= -1)) {
            slots = new int[12];
            int index = 0;
            int step;
            if(flag) {
               step = 0;
            } else {
               step = 1;
            }

            while(true) {
               if(step != 0) {
                  if(index >= 12) {
                     if(~actionAnimation.leftHandItem <= -1) {
                        // ~leftHandItem == -65536 means leftHandItem is 65535, which empties the
                        // shield slot instead of putting an item there.
                        if(~actionAnimation.leftHandItem == -65536) {
                           hash ^= 0xffffffff00000000L;
                           slots[5] = 0;
                           if(flag) {
                              slots[5] = BitUtil.or(1073741824, actionAnimation.leftHandItem);
                              hash ^= (long)slots[5] << -1816126752;
                           }
                        } else {
                           slots[5] = BitUtil.or(1073741824, actionAnimation.leftHandItem);
                           hash ^= (long)slots[5] << -1816126752;
                        }
                     }

                     if(~actionAnimation.rightHandItem <= -1) {
                        // A right-hand item of 65535 empties the weapon slot and flips the low 32
                        // bits of the hash, then the loop exits without writing an item.
                        if(~actionAnimation.rightHandItem == -65536) {
                           slots[3] = 0;
                           hash ^= 0xffffffffL;
                           if(!flag) {
                              break;
                           }
                        }

                        // Weapon ids get the 0x40000000 item flag and are XORed into the hash, so
                        // each override value changes the cache key.
                        slots[3] = BitUtil.or(actionAnimation.rightHandItem, 1073741824);
                        hash ^= (long)slots[3];
                     }
                     break;
                  }

                  step = 0;
               } else {
                  slots[index] = this.equipment[index];
                  ++index;
                  step = 1;
               }
            }
         }

         // The lookup uses the possibly overridden hash, so a hit skips both the readiness checks
         // and the build.
         Model model = (Model)ModelCaches.bodyModels.get((byte)35, hash);
         if(model == null) {
            // Becomes 1 when any kit or item slot has data that is not yet loaded.
            int missing = 0;
            int slot = 0;
            int step;
            if(flag) {
               step = 0;
            } else {
               step = 1;
            }

            while(true) {
               if(step != 0) {
                  // ~slot <= -13 is slot >= 12, the end of the twelve slots.
                  if(~slot <= -13) {
                     // While data is missing, the model last cached by this instance stands in, so
                     // the character keeps its old look instead of vanishing. With no cached model
                     // to use, null is returned.
                     if(missing != 0) {
                        if(this.lastCachedHash != -1L) {
                           model = (Model)ModelCaches.bodyModels.get((byte)95, this.lastCachedHash);
                        }

                        if(model == null) {
                           return null;
                        }
                     }

                     if(model == null) {
                        // Parts stay at their slot positions, so empty slots leave nulls in this
                        // array.
                        ModelData2[] parts = new ModelData2[12];
                        int part = 0;
                        int partStep;
                        if(flag) {
                           partStep = 0;
                        } else {
                           partStep = 1;
                        }

                        while(true) {
                           if(partStep != 0) {
                              if(~part <= -13) {
                                 EquipmentTransforms transforms = null;
                                 // Transforms are only looked up when an id is set; -1 skips them.
                                 if(this.modelTransformId != -1) {
                                    transforms = TransformLoader.get(false, this.modelTransformId);
                                 }

                                 if(transforms != null && transforms.slotOffsets != null) {
                                    int transformSlot = 0;
                                    int transformStep;
                                    if(flag) {
                                       transformStep = 0;
                                    } else {
                                       transformStep = 1;
                                    }

                                    while(true) {
                                       if(transformStep != 0) {
                                          if(transformSlot >= transforms.slotOffsets.length) {
                                             break;
                                          }

                                          transformStep = 0;
                                       } else {
                                          // Only slots that have an offset row and a loaded part
                                          // are moved. Each row holds offsets x, y, z at 0 to 2
                                          // and rotations x, y, z at 3 to 5.
                                          if(transforms.slotOffsets[transformSlot] != null && (parts[transformSlot] != null || flag)) {
                                             int offsetX = transforms.slotOffsets[transformSlot][0];
                                             int offsetY = transforms.slotOffsets[transformSlot][1];
                                             int rotationX = transforms.slotOffsets[transformSlot][3];
                                             int rotationY = transforms.slotOffsets[transformSlot][4];
                                             int rotationZ = transforms.slotOffsets[transformSlot][5];
                                             int offsetZ = transforms.slotOffsets[transformSlot][2];
                                             // Sized to the transform table's slot count on first
                                             // use. set drops the whole array when
                                             // modelTransformId changes, so rows never mix two
                                             // transform sets.
                                             if(this.slotTransforms == null) {
                                                this.slotTransforms = new int[transforms.slotOffsets.length][];
                                             }

                                             if(this.slotTransforms[transformSlot] == null) {
                                                // fixed-point rotation matrix followed by the inverse translation
                                                int[] matrix = this.slotTransforms[transformSlot] = new int[15];
                                                buildMatrix: {
                                                   // ~rotationY != -1 means rotationY is not 0. Any
                                                   // non-zero rotation takes the trigonometric path,
                                                   // where each product adds 16384 before the right
                                                   // shift so the fixed-point result rounds instead of
                                                   // truncating.
                                                   if(rotationX != 0 || ~rotationY != -1 || ~rotationZ != -1) {
                                                      int cosX = InterfaceParent.cosine[rotationX] >> -1462968543;
                                                      int sinX = InterfaceParent.sine[rotationX] >> -595729919;
                                                      int sinY = InterfaceParent.sine[rotationY] >> 511226145;
                                                      int cosZ = InterfaceParent.cosine[rotationZ] >> 1730118017;
                                                      int cosY = InterfaceParent.cosine[rotationY] >> 817357665;
                                                      int sinZ = InterfaceParent.sine[rotationZ] >> -1028603743;
                                                      matrix[8] = cosY * cosX - -16384 >> -2127036881;
                                                      matrix[4] = cosX * cosZ - -16384 >> -2133276401;
                                                      matrix[3] = 16384 + sinZ * cosX >> -1275970513;
                                                      int sinXsinZ = 16384 + sinX * sinZ >> -959161009;
                                                      matrix[2] = 16384 + cosX * sinY >> -1384740337;
                                                      matrix[5] = -sinX;
                                                      matrix[0] = cosY * cosZ - -(sinXsinZ * sinY) + 16384 >> 228923535;
                                                      matrix[14] = 16384 + matrix[2] * -offsetX + (matrix[5] * -offsetY + matrix[8] * -offsetZ) >> -460047281;
                                                      int sinXcosZ = sinX * cosZ + 16384 >> 581960495;
                                                      matrix[7] = 16384 + (sinXcosZ * cosY + -sinY * -sinZ) >> 1830494127;
                                                      matrix[6] = cosZ * -sinY + cosY * sinXsinZ - -16384 >> 561708815;
                                                      matrix[1] = 16384 + (-sinZ * cosY + sinY * sinXcosZ) >> -2006106801;
                                                      matrix[13] = matrix[4] * -offsetY + -offsetX * matrix[1] + (matrix[7] * -offsetZ + 16384) >> -637224209;
                                                      matrix[12] = -offsetY * matrix[3] + -offsetX * matrix[0] + (-offsetZ * matrix[6] + 16384) >> -307683537;
                                                      // With client.controlFlag false the rotated path
                                                      // leaves here, and the identity entries below are
                                                      // not written over it.
                                                      if(!flag) {
                                                         break buildMatrix;
                                                      }
                                                   }

                                                   // With no rotation the matrix is the identity with
                                                   // 32768 on the diagonal, and the inverse translation
                                                   // is just the negated offsets.
                                                   matrix[12] = -offsetX;
                                                   matrix[13] = -offsetY;
                                                   matrix[8] = 32768;
                                                   matrix[4] = 32768;
                                                   matrix[0] = 32768;
                                                   matrix[14] = -offsetZ;
                                                }

                                                // The raw offsets are stored in every row, whichever
                                                // path built the matrix.
                                                matrix[11] = offsetZ;
                                                matrix[9] = offsetX;
                                                matrix[10] = offsetY;
                                             }

                                             // The part is rotated about its own origin before it
                                             // is moved. Translating first would also swing the
                                             // offset around the origin.
                                             if(~rotationX != -1 || rotationY != 0 || rotationZ != 0) {
                                                parts[transformSlot].rotate(rotationX, rotationY, rotationZ);
                                             }

                                             if(~offsetX != -1 || ~offsetY != -1 || offsetZ != 0) {
                                                parts[transformSlot].translate(offsetX, offsetY, offsetZ);
                                             }
                                          }

                                          ++transformSlot;
                                          transformStep = 1;
                                       }
                                    }
                                 }

                                 // The full length of 12 is passed, nulls included, unlike
                                 // getHeadModel, which packs its parts and passes a count.
                                 ModelData2 combined = new ModelData2(parts, parts.length);
                                 // For each of the five indices, the chosen colour picks a
                                 // replacement from IntNode.values and from Tallies.counts. These
                                 // replace the source colours in SoundEngine.sampleBuffer and
                                 // TerrainRenderer.tileColors, and a choice past a table's end is
                                 // skipped for that table.
                                 int colorIndex = 0;
                                 int colorStep;
                                 if(flag) {
                                    colorStep = 0;
                                 } else {
                                    colorStep = 1;
                                 }

                                 while(true) {
                                    if(colorStep != 0) {
                                       if(~colorIndex <= -6) {
                                          model = combined.newModelInstance(64, 850, -30, -50, -30);
                                          // Only callers that pass cacheResult store the model.
                                          // The stored hash also becomes the fallback used while
                                          // later looks are still loading.
                                          if(cacheResult) {
                                             ModelCaches.bodyModels.put(hash, -75, model);
                                             this.lastCachedHash = hash;
                                          }
                                          break;
                                       }

                                       colorStep = 0;
                                    } else {
                                       if(this.colors[colorIndex] < IntNode.values[colorIndex].length) {
                                          combined.replaceColor(SoundEngine.sampleBuffer[colorIndex], IntNode.values[colorIndex][this.colors[colorIndex]]);
                                       }

                                       if(this.colors[colorIndex] < Tallies.counts[colorIndex].length) {
                                          combined.replaceColor(TerrainRenderer.tileColors[colorIndex], Tallies.counts[colorIndex][this.colors[colorIndex]]);
                                       }

                                       ++colorIndex;
                                       colorStep = 1;
                                    }
                                 }
                                 break;
                              }

                              partStep = 0;
                           } else {
                              int value = slots[part];
                              loadPart: {
                                 // ~(value & 0x40000000) == -1 means the item flag is clear, so
                                 // only the kit flag is checked here.
                                 if(~(value & 0x40000000) == -1) {
                                    if((0x80000000 & value) == 0) {
                                       break loadPart;
                                    }

                                    // A kit whose body model comes back null leaves the slot
                                    // empty.
                                    ModelData2 kitModel = KitLoader.get(-119, 0x3fffffff & value).getBodyModel(0);
                                    if(kitModel == null) {
                                       break loadPart;
                                    }

                                    parts[part] = kitModel;
                                    if(!flag) {
                                       break loadPart;
                                    }
                                 }

                                 // Reached for item-flagged values; the item model depends on
                                 // female.
                                 ModelData2 itemModel = DefinitionLoader.loadDefinition(value & 0x3fffffff, 0).buildSprite(this.female, -1);
                                 if(itemModel != null) {
                                    parts[part] = itemModel;
                                 }
                              }

                              ++part;
                              partStep = 1;
                           }
                        }
                     }
                     break;
                  }

                  step = 0;
               } else {
                  // slot values: 0x40000000 marks an item, 0x80000000 a kit
                  int value = slots[slot];
                  checkSlot: {
                     if(~(value & 0x40000000) == -1) {
                        // A value with neither flag counts as ready, and so does a kit whose body
                        // model can be built.
                        if((0x80000000 & value) == 0 || KitLoader.get(-77, value & 0x3fffffff).isBodyModelReady(0)) {
                           break checkSlot;
                        }

                        missing = 1;
                        if(!flag) {
                           break checkSlot;
                        }
                     }

                     // An item slot also counts as missing until its animation data for this
                     // gender is ready.
                     if(!DefinitionLoader.loadDefinition(value & 0x3fffffff, 0).checkAnimReady(0, this.female)) {
                        missing = 1;
                     }
                  }

                  ++slot;
                  step = 1;
               }
            }
         }

         // Set to 1 when any layer has frames, which forces the animated copy even without action
         // or movement animations.
         int animated = 0;
         boolean vertexChange = false;
         boolean colorChange = false;
         boolean alphaChange = false;
         // A null layers array is treated as zero layers.
         int layerCount = layers == null ? 0 : layers.length;
         int layer = 0;
         int step;
         if(flag) {
            step = 0;
         } else {
            step = 1;
         }

         while(true) {
            if(step != 0) {
               if(layerCount <= layer) {
                  // With nothing to animate, the base model is returned directly. When it was
                  // cached, this is the very instance stored in the cache.
                  if(animated == 0 && actionAnimation == null && movementAnimation == null) {
                     return model;
                  }

                  int actionNextFrameIndex = -1;
                  int actionFrameIndex = -1;
                  // dummy must keep (88 - dummy) / 33 non-zero: dummy 0 gives 2, while any value
                  // from 56 to 120 gives zero and the division throws.
                  int ignored = 46 / ((88 - dummy) / 33);
                  FrameSet actionNextFrameSet = null;
                  int actionDelay = 0;
                  FrameSet actionFrameSet = null;
                  if(actionAnimation != null) {
                     // A frame id's low 16 bits are the frame index inside its FrameSet, and the
                     // unsigned shift extracts the id used to load that set.
                     int frameId = actionAnimation.frameIds[actionFrame];
                     int setId = frameId >>> 141450704;
                     actionFrameSet = FileStore.getEntry(setId, 1545049680);
                     actionFrameIndex = frameId & 0xffff;
                     if(actionFrameSet != null) {
                        colorChange |= actionFrameSet.transformsColors(actionFrameIndex, 121);
                        vertexChange |= actionFrameSet.transformsVertices(1, actionFrameIndex);
                        alphaChange |= actionAnimation.transformsAlpha;
                     }

                     // Tweening needs the animation's own tween flag or the global
                     // ClientState.tweenAll, plus a next frame that is not -1 and lies inside
                     // frameIds. The delay comes from the current frame.
                     if((actionAnimation.tween || ClientState.tweenAll) && ~actionNextFrame != 0 && actionNextFrame < actionAnimation.frameIds.length) {
                        actionDelay = actionAnimation.frameDelays[actionFrame];
                        int nextFrameId = actionAnimation.frameIds[actionNextFrame];
                        int nextSetId = nextFrameId >>> -1431722320;
                        actionNextFrameIndex = nextFrameId & 0xffff;
                        // When both frames sit in the same set, the loaded set is reused instead
                        // of fetched again.
                        if(~setId != ~nextSetId) {
                           actionNextFrameSet = FileStore.getEntry(nextFrameId >>> 45016176, 1545049680);
                        } else {
                           actionNextFrameSet = actionFrameSet;
                        }

                        if(actionNextFrameSet != null) {
                           colorChange |= actionNextFrameSet.transformsColors(actionNextFrameIndex, -93);
                           vertexChange |= actionNextFrameSet.transformsVertices(1, actionNextFrameIndex);
                        }
                     }
                  }

                  int movementFrameIndex = -1;
                  int movementNextFrameIndex = -1;
                  FrameSet movementFrameSet = null;
                  FrameSet movementNextFrameSet = null;
                  int movementDelay = 0;
                  // Same steps as the action animation, applied to the movement animation and its
                  // own frame, next frame and cycle.
                  if(movementAnimation != null) {
                     int frameId = movementAnimation.frameIds[movementFrame];
                     int setId = frameId >>> 1825584464;
                     movementFrameIndex = frameId & 0xffff;
                     movementFrameSet = FileStore.getEntry(setId, 1545049680);
                     if(movementFrameSet != null) {
                        colorChange |= movementFrameSet.transformsColors(movementFrameIndex, -97);
                        vertexChange |= movementFrameSet.transformsVertices(1, movementFrameIndex);
                        alphaChange |= movementAnimation.transformsAlpha;
                     }

                     if((movementAnimation.tween || ClientState.tweenAll) && movementNextFrame != -1 && movementNextFrame < movementAnimation.frameIds.length) {
                        int nextFrameId = movementAnimation.frameIds[movementNextFrame];
                        movementDelay = movementAnimation.frameDelays[movementFrame];
                        int nextSetId = nextFrameId >>> 463120336;
                        movementNextFrameIndex = nextFrameId & 0xffff;
                        if(~setId != ~nextSetId) {
                           movementNextFrameSet = FileStore.getEntry(nextFrameId >>> 1124385136, 1545049680);
                        } else {
                           movementNextFrameSet = movementFrameSet;
                        }

                        if(movementNextFrameSet != null) {
                           colorChange |= movementNextFrameSet.transformsColors(movementNextFrameIndex, 124);
                           vertexChange |= movementNextFrameSet.transformsVertices(1, movementNextFrameIndex);
                        }
                     }
                  }

                  // Each argument is true when no frame in use touches that aspect, vertices,
                  // colours or alpha, so the copy only has to separate what the frames will
                  // change.
                  Model animatedModel = model.copy(!vertexChange, !colorChange, !alphaChange);
                  // One bit per layer, 1, 2, 4 and so on, passed with that layer's frame so the
                  // model can tell the layers apart.
                  int mask = 1;
                  int index = 0;
                  int indexStep;
                  if(flag) {
                     indexStep = 0;
                  } else {
                     indexStep = 1;
                  }

                  while(true) {
                     if(indexStep != 0) {
                        if(layerCount <= index) {
                           applyBase: {
                              // With both action and movement frames present, animateBlended
                              // merges them using the action's interleave data. With only one
                              // present, animate applies that one. Every cycle is passed minus
                              // one.
                              if(actionFrameSet == null || movementFrameSet == null) {
                                 if(actionFrameSet != null) {
                                    animatedModel.animate(actionFrameSet, actionFrameIndex, actionNextFrameSet, actionNextFrameIndex, -1 + actionCycle, actionDelay, actionAnimation.transformsAlpha);
                                    if(!flag) {
                                       break applyBase;
                                    }
                                 }

                                 if(movementFrameSet == null) {
                                    break applyBase;
                                 }

                                 animatedModel.animate(movementFrameSet, movementFrameIndex, movementNextFrameSet, movementNextFrameIndex, movementCycle - 1, movementDelay, movementAnimation.transformsAlpha);
                                 if(!flag) {
                                    break applyBase;
                                 }
                              }

                              animatedModel.animateBlended(actionFrameSet, actionFrameIndex, actionNextFrameSet, actionNextFrameIndex, actionCycle - 1, actionDelay, movementFrameSet, movementFrameIndex, movementNextFrameSet, movementNextFrameIndex, -1 + movementCycle, movementDelay, actionAnimation.interleave, actionAnimation.transformsAlpha | movementAnimation.transformsAlpha);
                           }

                           // The layer buffers are static and shared, so their entries are cleared
                           // after use; otherwise a later call with fewer layers could read frames
                           // left from this one.
                           int clearIndex = 0;
                           int clearStep;
                           if(flag) {
                              clearStep = 0;
                           } else {
                              clearStep = 1;
                           }

                           while(true) {
                              if(clearStep != 0) {
                                 // ~layerCount >= ~clearIndex is clearIndex >= layerCount.
                                 if(~layerCount >= ~clearIndex) {
                                    return animatedModel;
                                 }

                                 clearStep = 0;
                                 continue;
                              }

                              SceneBuilder.planes[clearIndex] = null;
                              MenuActionHandler.slots[clearIndex] = null;
                              AnimationBuffer.animations[clearIndex] = null;
                              ++clearIndex;
                              clearStep = 1;
                           }
                        }

                        indexStep = 0;
                        continue;
                     }

                     // Layers with no loaded frame set are skipped. A layer uses the transform row
                     // of the same index, if one has been built.
                     if(SceneBuilder.planes[index] != null) {
                        animatedModel.animateLayer(SceneBuilder.planes[index], FrameIndexBuffer.frames[index], MenuActionHandler.slots[index], NextFrameIndexBuffer.frames[index], -1 + CycleBuffer.cycles[index], TransformLoader.layerDelays[index], mask, AnimationBuffer.animations[index].transformsAlpha, this.slotTransforms == null ? null : this.slotTransforms[index]);
                     }

                     mask <<= 1;
                     ++index;
                     indexStep = 1;
                  }
               }

               step = 0;
               continue;
            }

            layerDone: {
               // Null layer entries leave the buffers as they are and do not set animated.
               if(layers[layer] != null) {
                  Animation layerAnimation = TerrainRenderer2.loadModel((byte)89, layers[layer].animationId);
                  if(layerAnimation.frameIds != null) {
                     AnimationBuffer.animations[layer] = layerAnimation;
                     animated = 1;
                     int frame = layers[layer].frame;
                     int frameId = layerAnimation.frameIds[frame];
                     int nextFrame = layers[layer].nextFrame;
                     // The layer's current frame set, frame index and animation go into the shared
                     // static buffers under the layer index, for the animation pass above to read.
                     SceneBuilder.planes[layer] = FileStore.getEntry(frameId >>> -1561208944, 1545049680);
                     int frameIndex = frameId & 0xffff;
                     FrameIndexBuffer.frames[layer] = frameIndex;
                     if(SceneBuilder.planes[layer] != null) {
                        colorChange |= SceneBuilder.planes[layer].transformsColors(frameIndex, 71);
                        vertexChange |= SceneBuilder.planes[layer].transformsVertices(1, frameIndex);
                        alphaChange |= layerAnimation.transformsAlpha;
                     }

                     // Without tweening, or with a next frame of -1 or past the end, the layer's
                     // next-frame entries are reset to null, -1 and zero.
                     if(!layerAnimation.tween && !ClientState.tweenAll || ~nextFrame == 0 || nextFrame >= layerAnimation.frameIds.length) {
                        TransformLoader.layerDelays[layer] = 0;
                        CycleBuffer.cycles[layer] = 0;
                        MenuActionHandler.slots[layer] = null;
                        NextFrameIndexBuffer.frames[layer] = -1;
                        if(!flag) {
                           break layerDone;
                        }
                     }

                     // Tweened layers also record the delay, the cycle and the next frame's set
                     // and index, and merge that frame's changes into the flags.
                     TransformLoader.layerDelays[layer] = layerAnimation.frameDelays[frame];
                     CycleBuffer.cycles[layer] = layers[layer].cycle;
                     int nextFrameId = layerAnimation.frameIds[nextFrame];
                     MenuActionHandler.slots[layer] = FileStore.getEntry(nextFrameId >>> 1394409168, 1545049680);
                     int nextFrameIndex = nextFrameId & 0xffff;
                     NextFrameIndexBuffer.frames[layer] = nextFrameIndex;
                     if(MenuActionHandler.slots[layer] != null) {
                        colorChange |= MenuActionHandler.slots[layer].transformsColors(nextFrameIndex, 81);
                        vertexChange |= MenuActionHandler.slots[layer].transformsVertices(1, nextFrameIndex);
                     }
                  }
               }
            }

            ++layer;
            step = 1;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.E(" + (movementAnimation != null?"{...}":"null") + ',' + actionFrame + ',' + movementFrame + ',' + (actionAnimation != null?"{...}":"null") + ',' + actionNextFrame + ',' + dummy + ',' + cacheResult + ',' + movementCycle + ',' + movementNextFrame + ',' + (layers != null?"{...}":"null") + ',' + actionCycle + ')');
      }
   }

   /**
    * Replaces the whole look, then rehashes. When equipment is null, a default kit is chosen for
    * each of the eight body parts. Otherwise the caller's array and colors are stored by
    * reference, so later changes to them show up without a rehash.
    */
   final void set(int dummy, int[] colors, boolean female, int modelTransformId, int[] equipment, int npcId) {
      boolean flag = client.controlFlag;

      try {
         // Cached transform rows belong to one transform id, so a new id throws them all away.
         if(this.modelTransformId != modelTransformId) {
            this.modelTransformId = modelTransformId;
            this.slotTransforms = null;
         }

         // Unless dummy is Integer.MIN_VALUE, formatCount is called with 78 and its result
         // dropped; the only lasting effect is its counter.
         if(dummy != Integer.MIN_VALUE) {
            formatCount((byte)116, 78);
         }

         // without equipment, each body part gets the first matching kit
         if(equipment == null) {
            equipment = new int[12];
            int part = 0;
            int step;
            if(flag) {
               step = 0;
            } else {
               step = 1;
            }

            while(true) {
               if(step == 0) {
                  int kitId = 0;
                  int kitStep;
                  if(flag) {
                     kitStep = 0;
                  } else {
                     kitStep = 1;
                  }

                  while(true) {
                     if(kitStep == 0) {
                        KitDefinition kit = KitLoader.get(98, kitId);
                        // A kit matches when it exists, is selectable and has the body part for
                        // this gender. Its id gets the kit flag and goes to the slot given by
                        // SceneLoader3.slotOrder.
                        if(kit != null && !kit.nonSelectable && kit.bodyPartId == (!female?MobUpdate.maleBodyParts[part]:femaleBodyParts[part])) {
                           equipment[SceneLoader3.slotOrder[part]] = BitUtil.or(Integer.MIN_VALUE, kitId);
                           if(!flag) {
                              break;
                           }
                        }

                        ++kitId;
                        kitStep = 1;
                        continue;
                     }

                     // ~KitIndex.count >= ~kitId is kitId >= KitIndex.count, which ends the scan.
                     // Body parts with no matching kit leave their slot at 0.
                     if(~KitIndex.count >= ~kitId) {
                        break;
                     }

                     kitStep = 0;
                  }

                  ++part;
                  step = 1;
                  continue;
               }

               if(part >= 8) {
                  break;
               }

               step = 0;
            }
         }

         this.female = female;
         this.colors = colors;
         this.equipment = equipment;
         ++setCalls;
         this.npcId = npcId;
         // Called last because the hash reads every field assigned above.
         this.updateHash(0);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.L(" + dummy + ',' + (colors != null?"{...}":"null") + ',' + female + ',' + modelTransformId + ',' + (equipment != null?"{...}":"null") + ',' + npcId + ')');
      }
   }

   /**
    * Recomputes modelHash as a table-driven checksum. It starts from -1, and each step combines
    * the shifted hash with a SceneBuilder.crcTable entry chosen by the low 8 bits of an input
    * XORed with the hash. It then evicts the body model cached under the old key.
    */
   private final void updateHash(int dummy) {
      boolean flag = client.controlFlag;

      try {
         long previousHash = this.modelHash;
         ++updateHashCalls;
         this.modelHash = -1L;
         // table-driven hash over the transform id, equipment, colors and gender
         long[] table = SceneBuilder.crcTable;
         // modelTransformId feeds two lookups, one shifted and one plain.
         this.modelHash = this.modelHash >>> 16951880 ^ table[(int)((this.modelTransformId >> -951536376 ^ this.modelHash) & 0xffL)];
         this.modelHash = this.modelHash >>> 1547708808 ^ table[(int)((this.modelHash ^ this.modelTransformId) & 0xffL)];
         int slot = 0;
         int step;
         if(flag) {
            step = 0;
         } else {
            step = 1;
         }

         while(true) {
            if(step != 0) {
               if(~slot <= -13) {
                  int colorIndex = 0;
                  int colorStep;
                  if(flag) {
                     colorStep = 0;
                  } else {
                     colorStep = 1;
                  }

                  while(true) {
                     if(colorStep != 0) {
                        if(~colorIndex <= -6) {
                           // Gender is folded in last, as 1 or 0.
                           this.modelHash = this.modelHash >>> 858868552 ^ table[(int)(((this.female?1:0) ^ this.modelHash) & 0xffL)];
                           // The old body model is dropped only when the key really changed and
                           // the old key differs from dummy. Head models in HeadModelCache are not
                           // removed here.
                           if(previousHash != dummy && previousHash != this.modelHash) {
                              ModelCaches.bodyModels.remove(dummy, previousHash);
                              return;
                           }

                           return;
                        }

                        colorStep = 0;
                     } else {
                        // Only the low 8 bits of each colour reach the table index.
                        this.modelHash = table[(int)(0xffL & (this.colors[colorIndex] ^ this.modelHash))] ^ this.modelHash >>> 115751688;
                        ++colorIndex;
                        colorStep = 1;
                     }
                  }
               }

               step = 0;
            } else {
               // Each slot feeds four lookups, three from shifted copies of the value and one from
               // the value itself.
               this.modelHash = this.modelHash >>> 1024642312 ^ table[(int)(0xffL & (this.equipment[slot] >> 324154424 ^ this.modelHash))];
               this.modelHash = this.modelHash >>> -1963576696 ^ table[(int)((this.equipment[slot] >> -1213319728 ^ this.modelHash) & 0xffL)];
               this.modelHash = this.modelHash >>> 1912369032 ^ table[(int)((this.modelHash ^ this.equipment[slot] >> -1587362520) & 0xffL)];
               this.modelHash = this.modelHash >>> -1696829944 ^ table[(int)((this.equipment[slot] ^ this.modelHash) & 0xffL)];
               ++slot;
               step = 1;
            }
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.H(" + dummy + ')');
      }
   }

   /**
    * Sets both static arrays to null; afterwards set with null equipment for a female can no
    * longer pick default kits. dummy must keep (-53 - dummy) / 53 non-zero, so any value from -105
    * to -1 makes the modulo throw.
    */
   public static void clear(int dummy) {
      try {
         sharedIds = null;
         femaleBodyParts = null;
         int ignored = 80 % ((-53 - dummy) / 53);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.K(" + dummy + ')');
      }
   }

   /**
    * Places ground data for one tile. Shape 0 stores an underlay paint built from color1 to color4
    * with no texture. Shape 1 stores a textured paint from the overlay colours. Any other shape
    * stores a TileOverlay carrying the shape, rotation and every height and colour.
    */
   static final void addTile(int level, int x, int y, int shape, int rotation, int texture, int height1, int height2, int height3, int height4, int color1, int color2, int color3, int color4, int overlayColor1, int overlayColor2, int overlayColor3, int overlayColor4, int minimapColor, int overlayMinimapColor) {
      if(shape == 0) {
         WorldListLoader paint = new WorldListLoader(color1, color2, color3, color4, -1, minimapColor, false);

         // Missing tiles are created on this plane and on every plane below it, down to 0. x and y
         // must lie within Scene.tiles.
         for(int plane = level; plane >= 0; --plane) {
            if(Scene.tiles[plane][x][y] == null) {
               Scene.tiles[plane][x][y] = new GroundTile(plane, x, y);
            }
         }

         // Only the tile on the given level gets the paint; tiles created on lower planes stay
         // empty.
         Scene.tiles[level][x][y].loader = paint;
      } else if(shape == 1) {
         // The last argument is true only when all four corner heights are equal: heights 10, 10,
         // 10, 10 give true, and 10, 10, 12, 10 give false.
         WorldListLoader paint = new WorldListLoader(overlayColor1, overlayColor2, overlayColor3, overlayColor4, texture, overlayMinimapColor, height1 == height2 && height1 == height3 && height1 == height4);

         for(int plane = level; plane >= 0; --plane) {
            if(Scene.tiles[plane][x][y] == null) {
               Scene.tiles[plane][x][y] = new GroundTile(plane, x, y);
            }
         }

         Scene.tiles[level][x][y].loader = paint;
      } else {
         TileOverlay overlay = new TileOverlay(shape, rotation, texture, x, y, height1, height2, height3, height4, color1, color2, color3, color4, overlayColor1, overlayColor2, overlayColor3, overlayColor4, minimapColor, overlayMinimapColor);

         for(int plane = level; plane >= 0; --plane) {
            if(Scene.tiles[plane][x][y] == null) {
               Scene.tiles[plane][x][y] = new GroundTile(plane, x, y);
            }
         }

         // Overlay shapes set overlay and leave any existing loader on the tile.
         Scene.tiles[level][x][y].overlay = overlay;
      }

   }

   /**
    * Puts a kit on the slot for a body part, but only when that slot already holds something and
    * the kit exists; then it rehashes. Any dummy other than 1073741823 also sets female to true
    * before anything else.
    */
   final void setKit(int kitId, int dummy, int bodyPart) {
      try {
         if(dummy != 1073741823) {
            this.female = true;
         }

         ++setKitCalls;
         int slot = SceneLoader3.slotOrder[bodyPart];
         // ~equipment[slot] == -1 means the slot value is 0, and empty slots are left as they are.
         if(~this.equipment[slot] == -1) {
            return;
         }

         if(KitLoader.get(-127, kitId) == null) {
            return;
         }

         this.equipment[slot] = BitUtil.or(Integer.MIN_VALUE, kitId);
         this.updateHash(0);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.F(" + kitId + ',' + dummy + ',' + bodyPart + ')');
      }
   }

   final void setFemale(boolean female, int dummy) {
      try {
         this.female = female;
         ++setFemaleCalls;
         // dummy ^ dummy is always 0, so this rehashes exactly as set and setKit do.
         this.updateHash(dummy ^ dummy);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.M(" + female + ',' + dummy + ')');
      }
   }

   /**
    * Returns the head model for this look, keyed by modelHash in HeadModelCache, which is kept
    * apart from the body cache. Unlike getBodyModel there is no fallback: if any slot's head data
    * is not ready it returns null. A built head is always cached, and the animation is applied
    * afresh on each call rather than stored.
    */
   final Model getHeadModel(Animation animation, byte dummy, int frame, int cycle, int nextFrame) {
      boolean flag = client.controlFlag;

      try {
         if(dummy != 97) {
            dummyValue = -23;
         }

         ++getHeadModelCalls;
         if(this.npcId != -1) {
            return ObjectCache2.loadDefinition((byte)-49, this.npcId).getHeadModel(cycle, nextFrame, -90, frame, animation);
         }

         Model model = (Model)HeadModelCache.models.get((byte)117, this.modelHash);
         if(model == null) {
            int missing = 0;
            int slot = 0;
            int step;
            if(flag) {
               step = 0;
            } else {
               step = 1;
            }

            search:
            while(true) {
               if(step != 0) {
                  if(slot >= 12) {
                     if(missing != 0) {
                        return null;
                     }

                     ModelData2[] parts = new ModelData2[12];
                     int partCount = 0;
                     int part = 0;
                     int partStep;
                     if(flag) {
                        partStep = 0;
                     } else {
                        partStep = 1;
                     }

                     while(true) {
                        if(partStep != 0) {
                           if(part >= 12) {
                              ModelData2 combined = new ModelData2(parts, partCount);
                              int colorIndex = 0;
                              int colorStep;
                              if(flag) {
                                 colorStep = 0;
                              } else {
                                 colorStep = 1;
                              }

                              while(true) {
                                 if(colorStep != 0) {
                                    if(colorIndex >= 5) {
                                       model = combined.newModelInstance(64, 768, -50, -10, -50);
                                       HeadModelCache.models.put(this.modelHash, -63, model);
                                       break search;
                                    }

                                    colorStep = 0;
                                 } else {
                                    // ~length < ~colour means colour < length, the same range
                                    // check getBodyModel makes.
                                    if(~IntNode.values[colorIndex].length < ~this.colors[colorIndex]) {
                                       combined.replaceColor(SoundEngine.sampleBuffer[colorIndex], IntNode.values[colorIndex][this.colors[colorIndex]]);
                                    }

                                    if(~Tallies.counts[colorIndex].length < ~this.colors[colorIndex]) {
                                       combined.replaceColor(TerrainRenderer.tileColors[colorIndex], Tallies.counts[colorIndex][this.colors[colorIndex]]);
                                    }

                                    ++colorIndex;
                                    colorStep = 1;
                                 }
                              }
                           }

                           partStep = 0;
                        } else {
                           int value = this.equipment[part];
                           loadPart: {
                              // Non-null parts are packed from index 0, and partCount tells
                              // ModelData2 how many are in use.
                              if(~(0x40000000 & value) != -1) {
                                 // Items use their head-specific builder here, for this gender.
                                 ModelData2 itemModel = DefinitionLoader.loadDefinition(0x3fffffff & value, 0).buildSpriteAlt(-1, this.female);
                                 if(itemModel == null) {
                                    break loadPart;
                                 }

                                 parts[partCount++] = itemModel;
                                 if(!flag) {
                                    break loadPart;
                                 }
                              }

                              if((value & 0x80000000) != 0) {
                                 // The argument dummy ^ 0xffffeafd depends on the caller's dummy,
                                 // which is compared with 97 above.
                                 ModelData2 kitModel = KitLoader.get(-99, value & 0x3fffffff).getHeadModel(dummy ^ 0xffffeafd);
                                 if(kitModel != null) {
                                    parts[partCount++] = kitModel;
                                 }
                              }
                           }

                           ++part;
                           partStep = 1;
                        }
                     }
                  }

                  step = 0;
               } else {
                  int value = this.equipment[slot];
                  checkSlot: {
                     // An item-flagged slot checks only its recolour readiness, and a kit-flagged
                     // one its head model readiness; other values count as ready.
                     if(~(value & 0x40000000) != -1) {
                        if(DefinitionLoader.loadDefinition(value & 0x3fffffff, 0).checkRecolorReady(0, this.female)) {
                           break checkSlot;
                        }

                        missing = 1;
                        if(!flag) {
                           break checkSlot;
                        }
                     }

                     if((value & 0x80000000) != 0 && !KitLoader.get(-106, value & 0x3fffffff).isHeadModelReady(false)) {
                        missing = 1;
                     }
                  }

                  ++slot;
                  step = 1;
               }
            }
         }

         if(animation != null) {
            // The cached model is given to applyTo together with the frame, next frame and cycle,
            // and the result is what is returned.
            model = animation.applyTo(model, frame, (byte)50, nextFrame, cycle);
         }

         return model;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.N(" + (animation != null?"{...}":"null") + ',' + dummy + ',' + frame + ',' + cycle + ',' + nextFrame + ')');
      }
   }

   /**
    * Packs the look into one int, built from equipment slots 1, 8, 0 and 11 and colours 0 and 4,
    * each shifted by its own amount and then added; the sum wraps on overflow. For an NPC it
    * returns 305419896 plus the definition's id. dummy must keep (dummy - 40) / 46 non-zero, so
    * any value from -5 to 85 makes the modulo throw.
    */
   final int getAppearanceId(int dummy) {
      try {
         ++getAppearanceIdCalls;
         int ignored = 84 % ((dummy - 40) / 46);
         if(this.npcId == -1) {
            // The - -(...) term is simply added.
            return this.equipment[1] + (this.equipment[8] << -1588957302) + (this.equipment[0] << 1678427631) + ((this.colors[4] << -1314944140) + ((this.colors[0] << -1996427239) - -(this.equipment[11] << -2138793371)));
         }

         return 305419896 + ObjectCache2.loadDefinition((byte)-86, this.npcId).id;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.A(" + dummy + ')');
      }
   }

   /**
    * Builds a head from three kit ids, recoloured with this instance's colors, and caches it in
    * HeadModelCache under a key made from the three ids. That key shares the cache with modelHash
    * keys. If any of the three kits is not ready it returns null, and kits whose head model is
    * null are left out of the packed parts. When dummyFlag is false, getAppearanceId is called and
    * its result discarded, and the first kit's readiness check gets true.
    */
   final Model getKitHeadModel(Animation animation, int firstKit, int frame, int secondKit, int thirdKit, int nextFrame, boolean dummyFlag, int cycle) {
      boolean flag = client.controlFlag;

      try {
         // thirdKit is widened to long before its shift, while secondKit is shifted as an int; the
         // parts are then ORed together with firstKit.
         long key = (long)thirdKit << 1450578080 | secondKit << 1865860752 | firstKit;
         ++getKitHeadModelCalls;
         Model model = (Model)HeadModelCache.models.get((byte)110, key);
         if(!dummyFlag) {
            this.getAppearanceId(-36);
         }

         build: {
            if(model == null) {
               ModelData2[] parts = new ModelData2[3];
               int count = 0;
               if(KitLoader.get(-82, firstKit).isHeadModelReady(!dummyFlag) && KitLoader.get(-101, secondKit).isHeadModelReady(false) && KitLoader.get(-47, thirdKit).isHeadModelReady(false)) {
                  ModelData2 first = KitLoader.get(105, firstKit).getHeadModel(-5476);
                  if(first != null) {
                     parts[count++] = first;
                  }

                  ModelData2 second = KitLoader.get(-52, secondKit).getHeadModel(-5476);
                  if(second != null) {
                     parts[count++] = second;
                  }

                  ModelData2 third = KitLoader.get(-77, thirdKit).getHeadModel(-5476);
                  if(third != null) {
                     parts[count++] = third;
                  }

                  ModelData2 combined = new ModelData2(parts, count);
                  int colorIndex = 0;
                  int step;
                  if(flag) {
                     step = 0;
                  } else {
                     step = 1;
                  }

                  while(true) {
                     if(step != 0) {
                        if(colorIndex >= 5) {
                           model = combined.newModelInstance(64, 768, -50, -10, -50);
                           HeadModelCache.models.put(key, -86, model);
                           if(flag) {
                              return null;
                           }

                           // Leaving the block goes on to the optional animation below, with the
                           // model just built.
                           break build;
                        }

                        step = 0;
                     } else {
                        if(~IntNode.values[colorIndex].length < ~this.colors[colorIndex]) {
                           combined.replaceColor(SoundEngine.sampleBuffer[colorIndex], IntNode.values[colorIndex][this.colors[colorIndex]]);
                        }

                        if(this.colors[colorIndex] < Tallies.counts[colorIndex].length) {
                           combined.replaceColor(TerrainRenderer.tileColors[colorIndex], Tallies.counts[colorIndex][this.colors[colorIndex]]);
                        }

                        ++colorIndex;
                        step = 1;
                     }
                  }
               }

               // Reached only when at least one kit's head model is not yet ready.
               return null;
            }
         }

         if(animation != null) {
            model = animation.applyTo(model, frame, (byte)70, nextFrame, cycle);
         }

         return model;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.B(" + (animation != null?"{...}":"null") + ',' + firstKit + ',' + frame + ',' + secondKit + ',' + thirdKit + ',' + nextFrame + ',' + dummyFlag + ',' + cycle + ')');
      }
   }

   /**
    * Groups the digits with commas, then wraps the text in a colour tag chosen by the grouped
    * length. Over 9 characters it shows the leading digits with MillionsText.suffix and the full
    * number in brackets; over 6 it uses ThousandsText.suffix. For example, 1234567 becomes
    * "1,234,567", which is 9 characters, so it shows "1,234" with the thousands suffix. 100000
    * becomes "100,000", so it shows "100" with that suffix.
    */
   static final String formatValue(int value, boolean dummy) {
      boolean flag = client.controlFlag;

      try {
         ++formatValueCalls;
         String text = Integer.toString(value);
         if(!dummy) {
            addTile(-63, -34, 37, 106, -127, -38, -24, -15, -39, 97, 39, 72, 75, 4, 121, -116, 37, -11, -22, -43);
         }

         // insert a comma every three digits from the right
         int position = text.length() - 3;
         int step;
         if(flag) {
            step = 0;
         } else {
            step = 1;
         }

         while(true) {
            if(step != 0) {
               // ~position >= -1 is position <= 0, which stops the grouping before a comma could
               // lead the text.
               if(~position >= -1) {
                  if(text.length() > 9) {
                     // Cutting 8 characters drops ",xxx,xxx", so "10,000,000" shows "10" before
                     // the millions suffix.
                     return new StringBuffer(" <col=00ff80>").append(text.substring(0, text.length() - 8)).append(MillionsText.suffix).append(" (").append(text).append(")</col>").toString();
                  }

                  if(text.length() > 6) {
                     return new StringBuffer(" <col=ffffff>").append(text.substring(0, -4 + text.length())).append(ThousandsText.suffix).append(" (").append(text).append(")</col>").toString();
                  }

                  return new StringBuffer(" <col=ffff00>").append(text).append("</col>").toString();
               }

               step = 0;
               continue;
            }

            // For "1234567", position 4 gives "1234,567", then position 1 gives "1,234,567", and
            // position -2 ends the loop.
            text = new StringBuffer(String.valueOf(text.substring(0, position))).append(",").append(text.substring(position)).toString();
            position -= 3;
            step = 1;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "sf.J(" + value + ',' + dummy + ')');
      }
   }

   public PlayerAppearance() {}
}
