/*
 * Generates a horizontally wrapping intensity texture made of stacked, randomly sized blocks with
 * faded edges, and also holds static helpers for scene tiles, entity movement, shape drawing,
 * cached animation loading and a broad reset of shared static fields. readState sets one generator
 * parameter at a time from a PacketBuffer. When the inherited alphaBuffer is dirty, getMonoPixels
 * uses those parameters to lay courses of blocks starting from row 0, each course resting on the
 * one before it and displaced by a random horizontal shift. Each block and each gap goes to
 * interpolateRow, which writes it into the row arrays and wraps columns at
 * BufferedSocketStream.limit. getMonoPixels sets offsetX, and interpolateRow reads it, so
 * interpolateRow depends on a regeneration having set it first. Most methods rethrow
 * RuntimeException through PacketBuffer.wrapException, with a tag that names the method and its
 * arguments.
 */
import java.util.Random;

final class TerrainRenderer2 extends SpriteFilter {
   static int loadCount;
   /**
    * Minimum block height as a fraction of TextureGrid.height, in 4096ths; readState option 3 sets
    * it.
    */
   private int viewRange;
   static int flagState;
   static int resetCount5;
   static int readCount8;
   /**
    * Maximum block width as a fraction of BufferedSocketStream.limit, in 4096ths; readState option
    * 2 sets it.
    */
   private int tileSizeLimit;
   /**
    * When non-zero, faded corners take the smaller of the row and column fades; when zero, they
    * take the product of the two. readState option 6 sets it from one unsigned byte.
    */
   private int smoothing;
   static ArchiveCache imageCache;
   /**
    * When it is larger than the minRoughness argument of interpolateRow, each block's intensity is
    * lowered from 4096 by a random amount drawn with this value; readState option 8 sets it.
    */
   private int roughnessParam;
   /**
    * Scales offsetX, in 4096ths, into the range of a random amount taken off each block's fade
    * width; readState option 7 sets it.
    */
   private int heightScale;
   static int phase;
   /**
    * Seeds the Random in getMonoPixels, so the same parameters regenerate the same layout;
    * readState option 0 sets it from one unsigned byte.
    */
   private int randomSeed = 0;
   /**
    * Fade width in rows and columns; getMonoPixels recomputes it from detail before it draws any
    * block.
    */
   private int offsetX;
   /**
    * Sets offsetX to detail/4096 of one eighth of the texture width; readState option 5 sets it.
    */
   private int detail;
   static int regionX;
   static int updateCount;
   static int modelLoadCount;
   static Animation[] animationCache = new Animation[14];
   static int renderCount;
   static boolean initialised;
   static int tickCount;
   static int[] scratchBuffer3;
   static int drawCount;
   /**
    * Minimum block width in 4096ths of BufferedSocketStream.limit; it also fixes how many block
    * slots one course gets. readState option 1 sets it.
    */
   private int noiseScale;
   /**
    * Maximum block height in 4096ths of TextureGrid.height; if this gives 1 row or less,
    * getMonoPixels skips generation. readState option 4 sets it.
    */
   private int noiseAmount;

   /**
    * The defaults are fractions of 4096. Blocks run from a quarter to half of the width, and from
    * roughly a tenth (409) to a fifth (819) of the height. The fades are one thirty-second of the
    * width.
    */
   public TerrainRenderer2() {
      super(0, true);
      this.viewRange = '\u0199';
      this.tileSizeLimit = 2048;
      this.roughnessParam = 1024;
      this.detail = 1024;
      this.heightScale = 1024;
      this.smoothing = 0;
      this.noiseScale = 1024;
      this.noiseAmount = 819;
   }

   /**
    * Sets many static cache references to null and resets counters and selection indices to 0 or
    * -1. A check other than -4 first calls updateEntity with a null entity.
    * TitleScreenLoader.buffer.clearAll receives 7 + check, which is 3 when check is -4.
    */
   static final void reset(boolean keep, int check) {
      try {
         if(check != -4) {
            updateEntity((MovingEntity)null, -88, (byte)5);
         }

         OptionTexts.cached = null;
         textureTable.current = null;
         ++resetCount5;
         StoreState.activeStore = null;
         // The font cache id is read here because NodeList2.fontCache is set to null further down.
         // countC keeps that id only when keep is true and the cache exists; otherwise it becomes
         // -1 unless client.debugFlag is set.
         if(keep && NodeList2.fontCache != null) {
            LoginStateMachine.countC = NodeList2.fontCache.id;
         } else {
            LoginStateMachine.countC = -1;
            if(client.debugFlag) {
               LoginStateMachine.countC = NodeList2.fontCache.id;
            }
         }

         SceneCache.activeEntry = null;
         BitReader.table = null;
         HslTable.current = null;
         ObjectDefinitionData.tileOverlayData = null;
         Modes.current = null;
         NodeList2.fontCache = null;
         TileState.current = null;
         TileCache.cached = null;
         ModeState.counter = 0;
         TitleScreenLoader.buffer.clearAll(7 + check);
         UiState.renderer = null;
         GroundTile.font = null;
         TrigTable.current = null;
         SceneState.selectedIndex = -1;
         SceneLoader.loadedFile = null;
         WorldState.current = null;
         Camera2.cached = null;
         DebugCounters.data = null;
         LocDefinition.cacheRef = null;
         ResourceHolder.cache = null;
         IndexState.lastIndex = -1;
         RasterStatics.cached = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.E(" + keep + ',' + check + ')');
      }
   }

   /**
    * Returns the tile's wallObject without removing it, or null when the tile is absent or has no
    * wall object. The coordinates are not range-checked, so indices outside Scene.tiles throw
    * ArrayIndexOutOfBoundsException.
    */
   static final GlowObjectDefinition getGroundObject(int plane, int x, int y) {
      GroundTile tile = Scene.tiles[plane][x][y];
      return tile != null && tile.wallObject != null?tile.wallObject:null;
   }

   /**
    * Moves one entity by one step, snaps it back inside the map bounds if needed, and then updates
    * its movement state and sprite animation. The step takes one of three routes: smoothing while
    * fallbackIndex is ahead of WorldRenderer2.cycle, a forced move once the cycle has passed
    * restTicks, and otherwise a normal path step.
    */
   static final void updateEntity(MovingEntity entity, int mode, byte check) {
      boolean debug = client.debugFlag;

      try {
         movement: {
            if(entity.fallbackIndex > WorldRenderer2.cycle) {
               SoundManager.smoothEntityPosition(entity, check ^ 18223);
               if(!debug) {
                  break movement;
               }
            }

            if(WorldRenderer2.cycle > entity.restTicks) {
               EntityMovement.updateForcedMove(-120, entity);
               if(debug) {
                  PathStepper.step(entity, -10928);
               }
            } else {
               PathStepper.step(entity, -10928);
            }
         }

         // This test reads as worldY < 128, worldX < 128, worldY >= 13184 or worldX >= 13184, so a
         // position outside [128, 13184) on either axis is snapped back. The new position is 128
         // per location step plus 64 times getOffset, because subtracting a negated product is an
         // addition. For example, locationY[0] = 50 with an offset of 1 gives worldY = 50 * 128 +
         // 64 = 6464.
         if(~entity.worldY > -129 || ~entity.worldX > -129 || entity.worldY >= 13184 || ~entity.worldX <= -13185) {
            entity.activeAnimation = -1;
            entity.fallbackIndex = 0;
            entity.followTarget = -1;
            entity.restTicks = 0;
            entity.worldY = 128 * entity.locationY[0] - -(entity.getOffset((byte)87) * 64);
            entity.worldX = 128 * entity.locationXArray[0] - -(entity.getOffset((byte)-90) * 64);
            entity.resetPath((byte)-110);
         }

         ++updateCount;
         // The local player gets a tighter box on both axes, [1536, 11776), which is 12 * 128 to
         // 92 * 128. It is snapped back the same way when it leaves that box.
         if(AppHost.localPlayer == entity && (~entity.worldY > -1537 || entity.worldX < 1536 || ~entity.worldY <= -11777 || entity.worldX >= 11776)) {
            entity.restTicks = 0;
            entity.activeAnimation = -1;
            entity.fallbackIndex = 0;
            entity.followTarget = -1;
            entity.worldY = entity.locationY[0] * 128 + entity.getOffset((byte)-111) * 64;
            entity.worldX = entity.locationXArray[0] * 128 - -(entity.getOffset((byte)105) * 64);
            entity.resetPath((byte)88);
         }

         // A check other than 123 also runs reset(false, -6) on every call.
         if(check != 123) {
            reset(false, -6);
         }

         // These two calls run after the bounds checks above, so any snap-back has already been
         // applied.
         DataFrame.updateActorMovement(entity, -1);
         SpriteAnimation.updateSpriteAnimation((byte)-66, entity);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.J(" + (entity != null?"{...}":"null") + ',' + mode + ',' + check + ')');
      }
   }

   /**
    * Releases the scratch buffer, the animation cache and the image cache by setting them to null;
    * indexing either array before it is reassigned throws NullPointerException. A non-zero i_cnt
    * also calls drawTile with fixed arguments.
    */
   public static void clearCaches(int i_cnt) {
       try {
           scratchBuffer3 = null;
           animationCache = null;
           if (i_cnt != 0) {
               drawTile(-86, 121, 63, -111, (byte)-13, 67, 23, -124);
           }

           imageCache = null;
       } catch (RuntimeException ex) {
           throw PacketBuffer.wrapException(ex, "l.F(" + i_cnt + ')');
       }
   }

   /**
    * Chooses one of three raster routines for a shape centred at centerX, centerY with separate x
    * and y radii. drawCount counts every call that gets past the check test.
    */
   static final void drawTile(int colour, int radiusX, int radiusY, int centerY, byte check, int style, int centerX, int alpha) {
      try {
         // A check other than -19 first looks up a ground object at fixed coordinates and discards
         // the result.
         if(check != -19) {
            getGroundObject(117, -46, -118);
         }

         ++drawCount;
         if(radiusY == radiusX) {
            // Equal radii always go to the circle routine, whatever the clip bounds.
            Buffer2.drawCircle(style, centerX, alpha, 5, centerY, radiusX, colour);
         } else if(Ui.clipLeft <= centerX + -radiusX && ~(centerX - -radiusX) >= ~ServerInfo.clipRight && centerY + -radiusY >= ClipBounds.top && radiusY + centerY <= client.MAX_RETRIES) {
            // the whole shape lies inside the clip area
            SceneEntity.drawFan(style, colour, (byte)-35, radiusX, centerY, alpha, radiusY, centerX);
         } else {
            // Reached when the radii differ and the radius box crosses Ui.clipLeft,
            // ServerInfo.clipRight, ClipBounds.top or the lower bound client.MAX_RETRIES. In the
            // test above, ~(centerX + radiusX) >= ~clipRight means centerX + radiusX <= clipRight.
            ShadeRaster.rasteriseTriangle(colour, (byte)-128, centerY, radiusY, alpha, centerX, style, radiusX);
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.D(" + colour + ',' + radiusX + ',' + radiusY + ',' + centerY + ',' + check + ',' + style + ',' + centerX + ',' + alpha + ')');
      }
   }
   /**
    * Reads the one parameter that option i selects. Options 0 to 8 map to randomSeed, noiseScale,
    * tileSizeLimit, viewRange, noiseAmount, detail, smoothing, heightScale and roughnessParam.
    * Options 0 and 6 read an unsigned byte and the others read readUShortAlt; any other option
    * reads nothing. Each labelled block is left by a break that lands just above its read, and
    * with client.debugFlag clear each read then breaks to done.
    */
   final void readState(PacketBuffer packet, byte b, int i) {
      boolean debug = client.debugFlag;

      try {
         int option = i;
         done: {
            readHeightScale: {
               readSmoothing: {
                  readDetail: {
                     readNoiseAmount: {
                        readViewRange: {
                           readTileSize: {
                              readNoiseScale: {
                                 // ~option != -1 means option != 0, and ~option == -n means option
                                 // == n - 1, so -3 is 2 and -9 is 8. Option 0 skips this whole
                                 // test and lands on the randomSeed read.
                                 if(~option != -1) {
                                    if(option == 1) {
                                       break readNoiseScale;
                                    }
                                    if(~option == -3) {
                                       break readTileSize;
                                    }
                                    if(~option == -4) {
                                       break readViewRange;
                                    }
                                    if(~option == -5) {
                                       break readNoiseAmount;
                                    }
                                    if(~option == -6) {
                                       break readDetail;
                                    }
                                    if(~option == -7) {
                                       break readSmoothing;
                                    }
                                    if(option == 7) {
                                       break readHeightScale;
                                    }

                                    if(~option != -9) {
                                       break done;
                                    }

                                    if(!debug) {
                                       this.roughnessParam = packet.readUShortAlt(-56);
                                       break done;
                                    }
                                 }

                                 this.randomSeed = packet.readUByte(-96);
                                 if(!debug) {
                                    break done;
                                 }
                              }

                              this.noiseScale = packet.readUShortAlt(-124);
                              if(!debug) {
                                 break done;
                              }
                           }

                           this.tileSizeLimit = packet.readUShortAlt(-73);
                           if(!debug) {
                              break done;
                           }
                        }

                        this.viewRange = packet.readUShortAlt(-48);
                        if(!debug) {
                           break done;
                        }
                     }

                     this.noiseAmount = packet.readUShortAlt(b - 81);
                     if(!debug) {
                        break done;
                     }
                  }

                  this.detail = packet.readUShortAlt(-65);
                  if(!debug) {
                     break done;
                  }
               }

               this.smoothing = packet.readUByte(-49);
               if(!debug) {
                  break done;
               }
            }

            this.heightScale = packet.readUShortAlt(b ^ 116);
            if(debug) {
               this.roughnessParam = packet.readUShortAlt(-56);
            }
         }

         // Runs for every option, including unknown ones. A b other than -19 then sets detail to
         // 81 after the read, which also replaces a detail value just read under option 5.
         ++readCount8;
         if(b != -19) {
            this.detail = 81;
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.A(" + (packet != null?"{...}":"null") + ',' + b + ',' + i + ')');
      }
   }

   /**
    * Only counts the call in tickCount; a check other than -125 also sets the static phase to -96.
    */
   final void clearSubFilters(byte check) {
      try {
         ++tickCount;
         if(check != -125) {
            phase = -96;
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.N(" + check + ')');
      }
   }

   /**
    * Returns the Animation for id from SceneLoader.objectCache, and builds and caches it on a
    * miss. A cache hit is returned whatever check is. On a miss, the animation is built only when
    * check is 89; otherwise the method returns null.
    */
   static final Animation loadModel(byte check, int id) {
      try {
         Animation animation = (Animation)SceneLoader.objectCache.get((byte)108, id);
         ++modelLoadCount;
         if(animation != null) {
            return animation;
         } else if(check != 89) {
            return null;
         } else {
            // The archive entry is addressed by a group and a file, both derived from id by
            // ClientState2.groupId and FileIds.fileId.
            byte[] data = Animation.archive.getEntryBytes((byte)49, ClientState2.groupId(-122, id), FileIds.fileId(id, (byte)94));
            animation = new Animation();
            animation.id = id;
            // When the archive has no bytes, the Animation is left undecoded but is still
            // post-processed and cached. Later calls for this id therefore get it from the cache
            // and do not read the archive again.
            if(data != null) {
               animation.decode(0, new PacketBuffer(data));
            }

            animation.postDecode(113);
            // With check 89, the second argument is 89 ^ 0xffffff8b, which is -46.
            SceneLoader.objectCache.put(id, check ^ 0xffffff8b, animation);
            return animation;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.G(" + check + ',' + id + ')');
      }
   }

   /**
    * Detaches and returns the tile's floorObject and leaves the field null, so a second call
    * returns null. An absent tile also gives null.
    */
   static final ObjectDefinitionImpl takeGroundObject(int plane, int x, int y) {
      GroundTile tile = Scene.tiles[plane][x][y];
      if(tile == null) {
         return null;
      } else {
         ObjectDefinitionImpl object = tile.floorObject;
         tile.floorObject = null;
         return object;
      }
   }

   // Fills a block of rows with one intensity, fading its edges towards zero.
   private final void interpolateRow(int rows, int firstRow, Random random, int width, int minRoughness, int startX, int[][] pixels) {
      // rows and width give the block size, firstRow its first row and startX its first column.
      // Columns wrap, either by an AND with TextureSize.widthMask or by splitting at
      // BufferedSocketStream.limit. Rows do not wrap, so firstRow + rows must stay within
      // pixels.length.
      boolean debug = client.debugFlag;

      try {
         ++renderCount;
         // Intensity is the full scale of 4096, unless roughnessParam exceeds minRoughness
         // (callers in this class pass 0). In that case a random amount drawn with roughnessParam
         // is subtracted.
         int intensity = this.roughnessParam <= minRoughness ? 4096 : 4096 + -ModelRenderer.randomInRange(random, (byte)96, this.roughnessParam);
         // Java takes a shift count mod 32, so 748557292 acts as >> 12, a division by 4096; every
         // large shift count in this class reduces to 12. For example, offsetX 4 and heightScale
         // 1024 give a spread of 1.
         int spread = this.offsetX * this.heightScale >> 748557292;
         // edge is the fade width: offsetX, less a random amount when spread is positive. Here
         // ~spread >= -1 means spread <= 0.
         int edge = this.offsetX + -(~spread >= -1 ? 0 : ModelRenderer.randomInRange(random, (byte)-41, spread));
         // A start at or past limit, which happens when getMonoPixels adds its course shift, moves
         // back by one width. It is reduced only once, so it must be below twice the limit.
         if(~startX <= ~BufferedSocketStream.limit) {
            startX -= BufferedSocketStream.limit;
         }

         // With edge positive but rows or width zero or less, nothing is drawn. With edge zero or
         // less, the plain fills further down are used.
         if(edge > 0) {
            if(rows > 0 && ~width < -1) {
               int halfWidth = width / 2;
               int halfRows = rows / 2;
               // rowEdge and colEdge are edge capped at half the block, so opposite fades never
               // overlap. For example, rows 40, width 100 and edge 10 give rowEdge 10, colEdge 10,
               // innerStart startX + 10 and innerWidth 80.
               int rowEdge = ~halfRows <= ~edge ? edge : halfRows;
               int colEdge = ~edge < ~halfWidth ? halfWidth : edge;
               int innerStart = colEdge + startX;
               int innerWidth = width - 2 * colEdge;
               int row = 0;
               int checkRow;
               // With debugFlag clear, the checkRow flag makes each pass test row < rows before
               // drawing; each drawn row sets the flag again.
               if(debug) {
                  checkRow = 0;
               } else {
                  checkRow = 1;
               }

               while(true) {
                  if(checkRow != 0) {
                     if(row >= rows) {
                        return;
                     }
                     checkRow = 0;
                     continue;
                  }

                  int[] line = pixels[row + firstRow];
                  rowDone: {
                     // In the top fade rows, the row fade rises linearly from 0 at row 0. With
                     // rowEdge 10 and intensity 4096, row 5 gets 2048.
                     if(rowEdge > row) {
                        int rowValue = row * intensity / rowEdge;
                        topEdges: {
                           // With smoothing set, the edge columns take the smaller of the row and
                           // column fades and then skip the product loop below. Row 5, column 5 of
                           // the example gets min(2048, 2048) = 2048.
                           if(this.smoothing != 0) {
                              int col = 0;
                              int checkCol;
                              if(debug) {
                                 checkCol = 0;
                              } else {
                                 checkCol = 1;
                              }

                              while(true) {
                                 if(checkCol != 0) {
                                    if(~colEdge >= ~col) {
                                       if(debug) {
                                          break;
                                       }
                                       break topEdges;
                                    }
                                    checkCol = 0;
                                 } else {
                                    int colValue = intensity * col / colEdge;
                                    line[MathUtil.bitAnd(TextureSize.widthMask, col + startX)] = line[MathUtil.bitAnd(-1 + width + (startX + -col), TextureSize.widthMask)] = ~rowValue < ~colValue ? colValue : rowValue;
                                    ++col;
                                    checkCol = 1;
                                 }
                              }
                           }

                           // Without smoothing, the edge columns take the product of the two
                           // fades, scaled back by 4096. Row 5, column 5 gets 2048 * 2048 >> 12 =
                           // 1024, a softer corner than with smoothing.
                           int col = 0;
                           int checkCol;
                           if(debug) {
                              checkCol = 0;
                           } else {
                              checkCol = 1;
                           }

                           while(true) {
                              if(checkCol != 0) {
                                 if(~col <= ~colEdge) {
                                    break;
                                 }
                                 checkCol = 0;
                              } else {
                                 int colValue = intensity * col / colEdge;
                                 line[MathUtil.bitAnd(startX - -col, TextureSize.widthMask)] = line[MathUtil.bitAnd(TextureSize.widthMask, -1 + -col + (width + startX))] = rowValue * colValue >> 380299020;
                                 ++col;
                                 checkCol = 1;
                              }
                           }
                        }

                        // ~limit > ~x means limit < x. A span running past limit is split into
                        // limit - innerStart columns from innerStart and the rest from column 0.
                        if(~BufferedSocketStream.limit > ~(innerStart + innerWidth)) {
                           int firstPart = -innerStart + BufferedSocketStream.limit;
                           CollisionMatrix.fillInts(line, innerStart, firstPart, rowValue);
                           CollisionMatrix.fillInts(line, 0, innerWidth - firstPart, rowValue);
                           if(!debug) {
                              break rowDone;
                           }
                        }

                        CollisionMatrix.fillInts(line, innerStart, innerWidth, rowValue);
                        if(!debug) {
                           break rowDone;
                        }
                     }

                     // The bottom fade mirrors the top one, because mirrorRow counts from the last
                     // row. With 40 rows, row 39 gets a fade of 0 and row 35 gets 4 * 4096 / 10 =
                     // 1638.
                     int mirrorRow = -1 + -row + rows;
                     if(rowEdge > mirrorRow) {
                        int rowValue = intensity * mirrorRow / rowEdge;
                        bottomEdges: {
                           // The branch order is reversed from the top fade: here smoothing zero
                           // runs the product and otherwise the smaller-value loop runs, so each
                           // setting behaves the same at top and bottom.
                           if(this.smoothing == 0) {
                              int col = 0;
                              int checkCol;
                              if(debug) {
                                 checkCol = 0;
                              } else {
                                 checkCol = 1;
                              }

                              while(true) {
                                 if(checkCol != 0) {
                                    if(~colEdge >= ~col) {
                                       if(debug) {
                                          break;
                                       }
                                       break bottomEdges;
                                    }
                                    checkCol = 0;
                                 } else {
                                    int colValue = intensity * col / colEdge;
                                    line[MathUtil.bitAnd(col + startX, TextureSize.widthMask)] = line[MathUtil.bitAnd(TextureSize.widthMask, -col + width + startX - 1)] = colValue * rowValue >> -223232692;
                                    ++col;
                                    checkCol = 1;
                                 }
                              }
                           }

                           int col = 0;
                           int checkCol;
                           if(debug) {
                              checkCol = 0;
                           } else {
                              checkCol = 1;
                           }

                           while(true) {
                              if(checkCol != 0) {
                                 if(~colEdge >= ~col) {
                                    break;
                                 }
                                 checkCol = 0;
                              } else {
                                 int colValue = intensity * col / colEdge;
                                 line[MathUtil.bitAnd(startX - -col, TextureSize.widthMask)] = line[MathUtil.bitAnd(TextureSize.widthMask, -1 + -col + (width + startX))] = colValue < rowValue ? colValue : rowValue;
                                 ++col;
                                 checkCol = 1;
                              }
                           }
                        }

                        if(~(innerWidth + innerStart) >= ~BufferedSocketStream.limit) {
                           CollisionMatrix.fillInts(line, innerStart, innerWidth, rowValue);
                           if(!debug) {
                              break rowDone;
                           }
                        }

                        int firstPart = BufferedSocketStream.limit - innerStart;
                        CollisionMatrix.fillInts(line, innerStart, firstPart, rowValue);
                        CollisionMatrix.fillInts(line, 0, -firstPart + innerWidth, rowValue);
                        if(!debug) {
                           break rowDone;
                        }
                     }

                     // Between the two fades only the column fade applies, col * intensity /
                     // colEdge, so column 3 of the example gets 1228 at both ends. The inner span
                     // gets the full intensity.
                     int col = 0;
                     int checkCol;
                     if(debug) {
                        checkCol = 0;
                     } else {
                        checkCol = 1;
                     }

                     while(true) {
                        if(checkCol != 0) {
                           if(colEdge <= col) {
                              if(BufferedSocketStream.limit < innerStart + innerWidth) {
                                 int firstPart = -innerStart + BufferedSocketStream.limit;
                                 CollisionMatrix.fillInts(line, innerStart, firstPart, intensity);
                                 CollisionMatrix.fillInts(line, 0, -firstPart + innerWidth, intensity);
                                 if(!debug) {
                                    break;
                                 }
                              }

                              CollisionMatrix.fillInts(line, innerStart, innerWidth, intensity);
                              break;
                           }
                           checkCol = 0;
                        } else {
                           line[MathUtil.bitAnd(col + startX, TextureSize.widthMask)] = line[MathUtil.bitAnd(-1 + -col + width + startX, TextureSize.widthMask)] = col * intensity / colEdge;
                           ++col;
                           checkCol = 1;
                        }
                     }
                  }

                  ++row;
                  checkRow = 1;
               }
            }

            return;
         }

         // no fading edges: plain fill, split where the row wraps around
         if(~BufferedSocketStream.limit > ~(startX - -width)) {
            // firstPart columns run from startX up to limit, and the remaining width - firstPart
            // columns start at column 0. For example, limit 128, startX 100 and width 50 give 28
            // columns, then 22.
            int firstPart = BufferedSocketStream.limit - startX;
            int wrapRow = 0;
            int checkWrapRow;
            if(debug) {
               checkWrapRow = 0;
            } else {
               checkWrapRow = 1;
            }

            while(true) {
               if(checkWrapRow != 0) {
                  if(wrapRow >= rows) {
                     return;
                  }
                  checkWrapRow = 0;
                  continue;
               }

               int[] line = pixels[wrapRow + firstRow];
               CollisionMatrix.fillInts(line, startX, firstPart, intensity);
               CollisionMatrix.fillInts(line, 0, -firstPart + width, intensity);
               ++wrapRow;
               checkWrapRow = 1;
            }
         }

         // Reached when the block does not cross limit; with rows zero or less, nothing is drawn.
         int plainRow = 0;
         int checkPlainRow;
         if(debug) {
            checkPlainRow = 0;
         } else {
            checkPlainRow = 1;
         }

         while(true) {
            if(checkPlainRow != 0) {
               if(plainRow >= rows) {
                  return;
               }
               checkPlainRow = 0;
            } else {
               CollisionMatrix.fillInts(pixels[firstRow - -plainRow], startX, width, intensity);
               ++plainRow;
               checkPlainRow = 1;
            }
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.B(" + rows + ',' + firstRow + ',' + (random != null?"{...}":"null") + ',' + width + ',' + minRoughness + ',' + startX + ',' + (pixels != null?"{...}":"null") + ')');
      }
   }

   /**
    * Returns the pixel array for row from the inherited alphaBuffer, and first regenerates all
    * rows when the buffer is dirty. During regeneration, each block of a course is stored as a
    * {start, end, top} triple in current, and a finished course becomes previous for the next
    * course.
    */
   final int[] getMonoPixels(int check, int row) {
      boolean debug = client.debugFlag;

      try {
         ++loadCount;
         int[] output = super.alphaBuffer.getPixels((byte)-62, row);
         if(super.alphaBuffer.dirty) {
            int[][] rows = super.alphaBuffer.getAllImages(check ^ 0x239b);
            int offset = 0;
            int previousShift = 0;
            int x = 0;
            int shift = 0;
            int segment = 0;
            int firstPass = 1;
            int filled = 1;
            int previousCount = 0;
            int count = 0;
            // Block size bounds in pixels, each taken in 4096ths. With limit 128, height 128 and
            // the default parameters, widths run from 32 to 64 and heights from 12 (409 * 128 >>
            // 12) to 25 (819 * 128 >> 12).
            int minWidth = this.noiseScale * BufferedSocketStream.limit >> 160623436;
            int maxHeight = this.noiseAmount * TextureGrid.height >> 941409804;
            int minHeight = this.viewRange * TextureGrid.height >> 1643512428;
            int maxWidth = BufferedSocketStream.limit * this.tileSizeLimit >> 1728747116;
            // When maxHeight is 1 or less, rows[row] is returned at once with no blocks drawn.
            if(maxHeight <= 1) {
               return rows[row];
            }

            // offsetX is set here because interpolateRow reads it for every block. The defaults
            // with limit 128 give 1024 * 16 >> 12 = 4.
            this.offsetX = this.detail * (BufferedSocketStream.limit / 8) >> -1464423636;
            // There is one triple slot per minWidth of width plus one more: 1 + 128 / 32 = 5 for
            // the example.
            int capacity = 1 - -(BufferedSocketStream.limit / minWidth);
            int[][] current = new int[capacity][3];
            int[][] previous = new int[capacity][3];
            // Seeding from randomSeed makes regeneration repeat the same layout for the same
            // parameters.
            Random random = new Random(this.randomSeed);

            // each pass lays a course of randomly sized blocks on top of the previous course
            while(true) {
               // Width and height are drawn between their bounds. A block reaching past limit is
               // clipped to it, so end == limit marks the last block of a course.
               int blockWidth = minWidth - -ModelRenderer.randomInRange(random, (byte)-90, -minWidth + maxWidth);
               int blockHeight = minHeight + ModelRenderer.randomInRange(random, (byte)120, maxHeight - minHeight);
               int end = x - -blockWidth;
               if(end > BufferedSocketStream.limit) {
                  blockWidth = -x + BufferedSocketStream.limit;
                  end = BufferedSocketStream.limit;
               }

               int base;
               // After the first course, base is the height this block rests on, found in the
               // previous course through offset.
               if(firstPass == 0) {
                  int found = segment;
                  // wrappedEnd is end in the previous course's columns, brought back into 0..limit
                  // by one addition or one subtraction.
                  int wrappedEnd = end - -offset;
                  int[] startSegment = previous[segment];
                  int skipped = 0;
                  if(wrappedEnd < 0) {
                     wrappedEnd += BufferedSocketStream.limit;
                  }

                  if(wrappedEnd > BufferedSocketStream.limit) {
                     wrappedEnd -= BufferedSocketStream.limit;
                  }

                  // Walks the previous segments cyclically, starting from segment, until it
                  // reaches the one containing wrappedEnd; skipped counts the steps taken.
                  do {
                     int[] candidate = previous[found];
                     if(candidate[0] <= wrappedEnd && ~wrappedEnd >= ~candidate[1]) {
                        break;
                     }

                     ++found;
                     if(~found <= ~previousCount) {
                        found = 0;
                     }

                     ++skipped;
                  } while(!debug);

                  // base starts as the top of the segment under the block's left edge.
                  base = startSegment[2];
                  if(~segment != ~found) {
                     int wrappedStart = offset + x;
                     if(wrappedStart < 0) {
                        wrappedStart += BufferedSocketStream.limit;
                     }

                     if(~BufferedSocketStream.limit > ~wrappedStart) {
                        wrappedStart -= BufferedSocketStream.limit;
                     }

                     // When the block spans several previous segments, base is first raised to the
                     // highest of their tops. Then every spanned segment lower than base has the
                     // gap between its top and base filled.
                     int step = 1;
                     int checkStep;
                     if(debug) {
                        checkStep = 0;
                     } else {
                        checkStep = 1;
                     }

                     while(true) {
                        if(checkStep != 0) {
                           if(skipped < step) {
                              int index = 0;
                              int checkIndex;
                              if(debug) {
                                 checkIndex = 0;
                              } else {
                                 checkIndex = 1;
                              }

                              while(true) {
                                 if(checkIndex != 0) {
                                    // ~index < ~skipped means index > skipped, so index runs from
                                    // 0 to skipped inclusive and also covers the starting segment.
                                    if(~index < ~skipped) {
                                       break;
                                    }
                                    checkIndex = 0;
                                 } else {
                                    int[] covered = previous[(index + segment) % previousCount];
                                    int top = covered[2];
                                    if(~base != ~top) {
                                       int coveredStart = covered[0];
                                       int coveredEnd = covered[1];
                                       int from;
                                       int to;
                                       bounds: {
                                          // ~wrappedStart <= ~wrappedEnd means wrappedStart >=
                                          // wrappedEnd, which is a span wrapping past limit. In
                                          // that case a covered segment starting at 0 is clipped
                                          // from 0 to wrappedEnd, and any other segment from
                                          // wrappedStart to limit. A span that does not wrap takes
                                          // the plain overlap.
                                          if(~wrappedStart <= ~wrappedEnd) {
                                             if(~coveredStart == -1) {
                                                from = 0;
                                                to = Math.min(wrappedEnd, coveredEnd);
                                                if(!debug) {
                                                   break bounds;
                                                }
                                             }

                                             from = Math.max(wrappedStart, coveredStart);
                                             to = BufferedSocketStream.limit;
                                             if(debug) {
                                                from = Math.max(wrappedStart, coveredStart);
                                                to = Math.min(wrappedEnd, coveredEnd);
                                             }
                                          } else {
                                             from = Math.max(wrappedStart, coveredStart);
                                             to = Math.min(wrappedEnd, coveredEnd);
                                          }
                                       }

                                       // The gap covers the rows from top to base over the
                                       // overlap. It is drawn in the previous course's columns by
                                       // adding previousShift.
                                       this.interpolateRow(-top + base, top, random, to - from, 0, from - -previousShift, rows);
                                    }

                                    ++index;
                                    checkIndex = 1;
                                 }
                              }

                              break;
                           }
                           checkStep = 0;
                        } else {
                           base = Math.max(base, previous[(segment - -step) % previousCount][2]);
                           ++step;
                           checkStep = 1;
                        }
                     }
                  }

                  // The search for the next block starts from the segment this block ended in.
                  segment = found;
                  if(debug) {
                     base = 0;
                  }
               } else {
                  base = 0;
               }

               // filled stays 1 only while every block of the course has been clipped at
               // TextureGrid.height; any block that fits below the top clears it.
               if(TextureGrid.height >= base - -blockHeight) {
                  filled = 0;
                  if(debug) {
                     blockHeight = TextureGrid.height + -base;
                  }
               } else {
                  blockHeight = TextureGrid.height + -base;
               }

               // The last block of a course is drawn first. If the whole course reached the top,
               // generation stops; otherwise the course is closed and a new one starts.
               if(end == BufferedSocketStream.limit) {
                  this.interpolateRow(blockHeight, base, random, blockWidth, 0, x + shift, rows);
                  if(filled != 0) {
                     break;
                  }

                  previousShift = shift;
                  segment = 0;
                  int[][] swap = previous;
                  firstPass = 0;
                  // The last block is stored in current before the swap, so previous then holds
                  // the complete course and previousCount holds its block count.
                  int[] last = current[count++];
                  previousCount = count;
                  last[2] = blockHeight + base;
                  last[0] = x;
                  last[1] = end;
                  x = 0;
                  count = 0;
                  filled = 1;
                  previous = current;
                  current = swap;
                  // Each new course gets a fresh random shift, and offset converts the new
                  // course's columns into the previous course's columns. For example, shift 40
                  // after previousShift 100 gives offset -60, which wraps to 68 with limit 128.
                  shift = ModelRenderer.randomInRange(random, (byte)115, BufferedSocketStream.limit);
                  offset = shift + -previousShift;
                  int wrapped = offset;
                  if(~wrapped > -1) {
                     wrapped += BufferedSocketStream.limit;
                  }

                  if(~wrapped < ~BufferedSocketStream.limit) {
                     wrapped -= BufferedSocketStream.limit;
                  }

                  // Finds the previous segment under column 0 of the new course, where the first
                  // block's search starts.
                  while(true) {
                     int[] candidate = previous[segment];
                     if(wrapped >= candidate[0] && wrapped <= candidate[1]) {
                        break;
                     }

                     ++segment;
                     if(~previousCount < ~segment) {
                        continue;
                     }

                     segment = 0;
                     if(debug) {
                        break;
                     }
                  }

                  if(!debug) {
                     continue;
                  }
               }

               // A block that is not the last in its course is recorded with its top and drawn at
               // x + shift; x then moves to its end.
               int[] block = current[count++];
               block[1] = end;
               block[2] = base - -blockHeight;
               block[0] = x;
               this.interpolateRow(blockHeight, base, random, blockWidth, 0, x - -shift, rows);
               x = end;
               if(debug) {
                  break;
               }
            }
         }

         // A check other than 0 sets detail to 41, which changes offsetX at the next regeneration.
         if(check != 0) {
            this.detail = 41;
         }

         return output;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "l.H(" + check + ',' + row + ')');
      }
   }

   static {
      // Static defaults: phase 0, a 14-element scratch buffer, and initialised false.
      phase = 0;
      scratchBuffer3 = new int[14];
      initialised = false;
   }
}
