/*
 * Implements an animated scene object that steps through an Animation's frames over time and
 * renders the current frame's model. The constructor looks up the type's sequence id; an id of -1
 * marks the object as finished, meaning static. advanceTime adds elapsed time and moves frame
 * forward while the leftover time exceeds the current frame's duration. drawFrame then asks
 * loadFrame for a model of the current or static pose, renders it and stores its result for
 * getLastResult. The static helpers paint black bars around the game canvas, queue a labelled
 * PathTask and drop the static arrays.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

final class RegionObject extends AppHost {
   static int labelCount;
   static int screenCheckCount;
   private DrawContext options;
   private int lastResult;
   static int getCount;
   private int lastIndex;
   static int instanceCount;
   static int unusedCount;
   static int fCount;
   int endIndex;
   private int typeId;
   boolean finished;
   private int remainder;
   private int frame;
   int offset;
   int level;
   static int advanceCount;
   int variant;
   static int drawCount;
   int id;
   /**
    * Index 4 is never assigned and keeps Java's default of 0.
    */
   static int[] frameSizes;
   /**
    * Stays null for static objects; advanceTime returns before using it because finished is
    * already set.
    */
   private Animation sequence;
   static int kCount;
   static int[] buffer;

   static {
      byte size = 9;
      int[] sizes = new int[size];
      sizes[0] = 160;
      sizes[1] = 192;
      sizes[2] = 80;
      sizes[3] = 96;
      sizes[5] = 144;
      sizes[6] = 80;
      sizes[7] = 48;
      sizes[8] = 160;
      frameSizes = sizes;
      buffer = new int[128];
   }

   /**
    * A finished object gets the static pose (frame -1, remainder 0); otherwise the current frame
    * and its leftover time pick the pose. A null model means nothing is drawn.
    */
   private final RenderModel loadFrame(int guard) {
      try {
         // drawFrame passes -125, giving 152 / 34 = 4 and 4 / 4 = 1; guards from -6 through 60
         // make the divisor zero and throw.
         int ignored = 4 / ((27 - guard) / 34);
         ModelDecoder decoder = DefinitionTable.getModelDecoder(this.typeId, (byte)102);
         ++fCount;
         RenderModel model = null;
         if(this.finished) {
            model = decoder.buildModel(-1, 0, false, -1);
            if(client.debugFlag) {
               model = decoder.buildModel(this.frame, this.remainder, false, this.lastIndex);
            }
         } else {
            model = decoder.buildModel(this.frame, this.remainder, false, this.lastIndex);
         }

         return model == null?null:model;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.F(" + guard + ')');
      }
   }

   public static void reset(int guard) {
      try {
         // Clearing these makes later use of frameSizes or buffer throw NullPointerException until
         // they are reassigned.
         frameSizes = null;
         buffer = null;
         if(guard < -100) {
            return;
         }

         reset(-18);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.C(" + guard + ')');
      }
   }

   /**
    * Still -32768 until the first successful drawFrame.
    */
   final int getLastResult() {
      try {
         ++getCount;
         return this.lastResult;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.V(" + ')');
      }
   }

   /**
    * Fills black bars on the four sides of the canvas. The width is RecordReader.flagsWord and the
    * height is Dimensions.tick; the left bar is SoundMixer.sustainCount wide and the top bar is
    * HeightMapSmoother.lastMode tall. The right and bottom sizes are what remains.
    */
   static final void drawLetterbox(int guard) {
      boolean debugFlag = client.debugFlag;

      try {
         ++screenCheckCount;
         int pendingCount = SoundMixer.sustainCount;
         int lastMode = HeightMapSmoother.lastMode;
         // Right bar width. Example: flagsWord 800, TerrainLoader.sequence 700 and left width 50
         // give 800 - 700 - 50 = 50, so the bar starts at x = left + 750.
         int pendingCount2 = -TerrainLoader.sequence + RecordReader.flagsWord - pendingCount;
         // Zero divisor, and an exception into the outer catch, for guard 23 through 85.
         int ignored = -60 % ((54 - guard) / 32);
         int pendingCount3 = Dimensions.tick - SceneRenderer4.pendingCount + -lastMode;
         // ~a < -1 is a > 0; nothing is painted unless at least one bar has positive size.
         if(~pendingCount < -1 || pendingCount2 > 0 || ~lastMode < -1 || pendingCount3 > 0) {
            try {
               Component canvasComponent = null;
               selection: {
                  // Target preference: LightingRenderer.frame, then SymbolTable.frame, then the
                  // host canvas.
                  if(LightingRenderer.frame != null) {
                     canvasComponent = LightingRenderer.frame;
                     if(!debugFlag) {
                        break selection;
                     }
                  }

                  if(SymbolTable.frame == null) {
                     canvasComponent = GameHost.host.canvas;
                     if(debugFlag) {
                        canvasComponent = SymbolTable.frame;
                     }
                  } else {
                     canvasComponent = SymbolTable.frame;
                  }
               }

               int left = 0;
               int top = 0;
               // Only a frame has a border, so its insets shift every bar inside it; the canvas
               // draws from 0,0.
               if(canvasComponent == SymbolTable.frame) {
                  Insets g = SymbolTable.frame.getInsets();
                  left = g.left;
                  top = g.top;
               }

               Graphics graphics = canvasComponent.getGraphics();
               graphics.setColor(Color.black);
               if(pendingCount > 0) {
                  graphics.fillRect(left, top, pendingCount, Dimensions.tick);
               }

               if(lastMode > 0) {
                  graphics.fillRect(left, top, RecordReader.flagsWord, lastMode);
               }

               if(pendingCount2 > 0) {
                  graphics.fillRect(left + RecordReader.flagsWord + -pendingCount2, top, pendingCount2, Dimensions.tick);
               }

               if(~pendingCount3 < -1) {
                  // top - -tick + -pendingCount3 is top + tick - pendingCount3, putting the bottom
                  // bar flush with the bottom edge.
                  graphics.fillRect(left, top - -Dimensions.tick + -pendingCount3, RecordReader.flagsWord, pendingCount3);
               }
            } catch (Exception ignoredException) {
               ;
            }

         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.E(" + guard + ')');
      }
   }

   /**
    * Does nothing when enabled is false. The label is set after enqueue, so the queued task
    * already exists when its text is filled in.
    */
   static final void setLabelText(boolean enabled, int id, String text) {
      try {
         if(!enabled) {
            return;
         } else {
            ++labelCount;
            PathTask task = OptionTexts.createTask(2, -118, id);
            task.enqueue(0);
            task.label = text;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.A(" + enabled + ',' + id + ',' + (text != null?"{...}":"null") + ')');
      }
   }

   final void skipFrame(int x, int y, int z, int rotation, int extra) {
      try {
         ++unusedCount;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.VA(" + x + ',' + y + ',' + z + ',' + rotation + ',' + extra + ')');
      }
   }

   /**
    * Leftover time carries over: only a remainder strictly larger than the current frame's
    * duration advances it. Example: durations 5 and 5, frame 0, remainder 3 and elapsed 9 give 12,
    * then frame 1 with 7, then frame 2 with 2, which is past the end and sets finished.
    */
   final void advanceTime(int guard, int elapsed) {
      boolean debugFlag = client.debugFlag;

      try {
         ++advanceCount;
         if(this.finished) {
            return;
         }

         this.remainder += elapsed;
         boolean checkDuration = !debugFlag;

         while(true) {
            if(checkDuration) {
               if(this.sequence.frameDurations[this.frame] < this.remainder) {
                  checkDuration = false;
                  continue;
               }
            } else {
               this.remainder -= this.sequence.frameDurations[this.frame];
               ++this.frame;
               // ~frame > ~length means frame < length.
               if(~this.frame > ~this.sequence.frameIds.length) {
                  checkDuration = true;
                  continue;
               }

               this.finished = true;
               if(debugFlag) {
                  checkDuration = true;
                  continue;
               }
            }
            break;
         }

         // A guard of -39 or higher returns before the marker, so only callers passing lower
         // guards report the new frame.
         if(guard >= -39) {
            return;
         }

         if(!this.finished) {
            SceneBuilder.addSpriteMarker(this.sequence, (byte)-119, this.frame, this.variant, false, this.level);
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.D(" + guard + ',' + elapsed + ')');
      }
   }

   /**
    * Renders with the options field; lastResult is only updated when a model exists, so a missing
    * model keeps the previous value.
    */
   final void drawFrame(int orientation, int sinX, int cosX, int sinY, int cosY, int x, int y, int z, long uid, int extra, DrawContext context) {
      try {
         ++drawCount;
         RenderModel model = this.loadFrame(-125);
         if(model != null) {
            model.render(orientation, sinX, cosX, sinY, cosY, x, y, z, uid, extra, this.options);
            this.lastResult = model.getResult();
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.B(" + orientation + ',' + sinX + ',' + cosX + ',' + sinY + ',' + cosY + ',' + x + ',' + y + ',' + z + ',' + uid + ',' + extra + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * endIndex is startIndex + length, so a length of 0 makes them equal and adds a sprite marker
    * for frame 0 right away.
    */
   RegionObject(int typeId, int id, int level, int variant, int offset, int length, int startIndex) {
      this.finished = false;
      this.lastIndex = -1;
      this.frame = 0;
      this.lastResult = -32768;
      this.remainder = 0;

      try {
         this.offset = offset;
         this.endIndex = startIndex + length;
         this.variant = variant;
         this.id = id;
         this.typeId = typeId;
         this.level = level;
         int sequenceId = DefinitionTable.getModelDecoder(this.typeId, (byte)98).textureId;
         // ~id == 0 means id == -1, meaning the type has no sequence, so the object stays finished
         // and loads nothing.
         if(~sequenceId == 0) {
            this.finished = true;
            if(client.debugFlag) {
               this.finished = false;
               this.sequence = TerrainRenderer2.loadModel((byte)89, sequenceId);
            }
         } else {
            this.finished = false;
            this.sequence = TerrainRenderer2.loadModel((byte)89, sequenceId);
         }

         if(startIndex == this.endIndex) {
            SceneBuilder.addSpriteMarker(this.sequence, (byte)126, this.frame, this.variant, false, this.level);
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jh.<init>(" + typeId + ',' + id + ',' + level + ',' + variant + ',' + offset + ',' + length + ',' + startIndex + ')');
      }
   }
}
