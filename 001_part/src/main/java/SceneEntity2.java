/**
 * Renders one positioned object as a screen-facing sprite whose size and place depend on its
 * direction from a viewer. computeShadow must run first: from the viewer position it derives the
 * distance, on-screen radius, sprite size and pitch and yaw angles, and drops any cached sprite.
 * drawShadow then compares those angles with the camera's. Only when the sprite's square overlaps
 * the screen does ensureRenderTarget build the sprite, by one of three paths chosen by renderMode:
 * a texture sprite, a rendered archive model, or the shared sphere shaded with the radial table.
 * The sphere model, shade table and saved-clip buffer are static and shared by every instance.
 */
final class SceneEntity2 {

   /**
    * Sphere of radius 128, built once by initSharedModel; buildShadowModel recolours its faces on
    * every build, so its colours are those of whichever instance built last.
    */
   private static ModelData2 sharedModel = null;
   /**
    * 128x128 radial falloff of alpha values, row-major with stride 128, filled once by
    * initShadeTable and sampled by blendShadowRow and fillShadowRow.
    */
   private static byte[] shadeTable = null;
   /**
    * Cached sprite; null means ensureRenderTarget must build it on the next draw, and
    * computeShadow clears it whenever the angles or size may have changed.
    */
   private PixelSprite renderTarget = null;
   /**
    * Selects the build path in ensureRenderTarget: 0 texture sprite, 1 shaded sphere, 2 archive
    * model; any other value never produces a sprite.
    */
   private int renderMode;
   /**
    * Colour handed to the blend and fill passes; in buildShadowModel, 0 selects the plain opaque
    * pass and any other value the framed 13/16 layout.
    */
   private int style = 0;
   /**
    * When true the position is used as a direction, not a point: distance becomes a fixed large
    * value and the radius divisor is 1024.
    */
   private boolean absolute = false;
   private int modelId = 0;
   private int scale = 0;
   private int posX = 0;
   private int posY = 0;
   private int posZ = 0;
   /**
    * Side length of the square sprite in pixels, at most 512; set only by computeShadow, so it
    * stays 0 until that succeeds.
    */
   private int size;
   /**
    * On-screen side length used by drawShadow; values below 8 mean the object is not drawn.
    */
   private int shadowRadius = 0;
   /**
    * Angles in 2048 steps per turn, kept in 0..2047 by masking.
    */
   private int pitch = 0;
   private int yaw = 0;
   /**
    * Holds the canvas clip while a build redirects drawing into the sprite; it is restored before
    * the build returns.
    */
   private static int[] tempBuffer = new int[4];
   /**
    * Distance from the last viewer position, at least 1, or 1073741823 for absolute entries.
    */
   int distance = 0;


   /**
    * Releases the shared sphere and shade table, which the next shaded build recreates, and the
    * clip buffer, which this class does not reallocate.
    */
   public static void releaseStatics() {
      sharedModel = null;
      shadeTable = null;
      tempBuffer = null;
   }

   /**
    * Recomputes placement for a viewer at (x, y, z) and returns whether the object is large enough
    * to draw; a false result also clears the sprite.
    */
   final boolean computeShadow(int x, int y, int z, int sizeScale) {
      int dirX;
      int dirY;
      int dirZ;
      if(!this.absolute) {
         // Direction is the offset scaled to length 256: offset (300, 0, 400) gives distance 500
         // and direction (153, 0, 204).
         int dx = this.posX - x;
         int dy = this.posY - y;
         int dz = this.posZ - z;
         this.distance = (int)Math.sqrt((double)(dx * dx + dy * dy + dz * dz));
         // A viewer at the entity's own position gives distance 0; forcing 1 keeps the divisions
         // below defined.
         if(this.distance == 0) {
            this.distance = 1;
         }

         dirX = (dx << 8) / this.distance;
         dirY = (dy << 8) / this.distance;
         dirZ = (dz << 8) / this.distance;
      } else {
         this.distance = 1073741823;
         dirX = this.posX;
         dirY = this.posY;
         dirZ = this.posZ;
      }

      // length is 256 times the vector length, so a direction of length 256 gives 65536 and the
      // shifts below bring each component back to about 256. Vectors of length 0.5 or less give
      // radius 0.
      int length = (int)(256.0D * Math.sqrt((double)(dirX * dirX + dirY * dirY + dirZ * dirZ)));
      if(length > 128) {
         dirX = (dirX << 16) / length;
         dirY = (dirY << 16) / length;
         dirZ = (dirZ << 16) / length;
         // Example: scale 100, sizeScale 512 and distance 1000 give radius 51.
         this.shadowRadius = this.scale * sizeScale / (this.absolute?1024:this.distance);
      } else {
         this.shadowRadius = 0;
      }

      if(this.shadowRadius < 8) {
         this.dispose();
         this.renderTarget = null;
         return false;
      } else {
         // The result, capped at 512, becomes the sprite side length.
         int rawSize = client.clearHighestBit(1083397953, this.shadowRadius);
         if(rawSize > 512) {
            rawSize = 512;
         }

         if(rawSize != this.size) {
            this.size = rawSize;
         }

         // Angles are mapped onto the 2048-step rotation tables.
         this.pitch = (int)(Math.asin((double)((float)dirY / 256.0F)) * 325.94931030273437D) & 2047;
         // atan2 of x and -z gives the heading; & 2047 wraps negatives into range, so -10 becomes
         // 2038.
         this.yaw = (int)(Math.atan2((double)dirX, (double)(-dirZ)) * 325.94931030273437D) & 2047;
         this.renderTarget = null;
         return true;
      }
   }

   /**
    * Paints the whole shade table, stretched to size×size at the canvas origin, through
    * fillShadowRow, trimming rows and columns outside the clip. Steps are 16.16 fixed point across
    * the 128-texel table: size 64 gives 8388608 / 64 = 131072, two texels per pixel.
    */
   private final void drawClippedShadow() {
      int width = this.size;
      int height = this.size;
      int stepX = 8388608 / width;
      int stepY = 8388608 / height;
      int texX = 0;
      int texY = 0;
      int pixelIndex = 0;
      // pixelSkip moves the index from the end of one drawn row to the start of the next, so each
      // clipped column adds to it.
      int pixelSkip = Canvas2.width - width;
      if(height > Canvas2.clipBottom) {
         height -= height - Canvas2.clipBottom;
      }

      // Rows above clipTop are skipped by advancing both the pixel index and the table row.
      if(Canvas2.clipTop > 0) {
         int excess = Canvas2.clipTop;
         height -= excess;
         pixelIndex += excess * Canvas2.width;
         texY += stepY * excess;
      }

      if(width > Canvas2.clipRight) {
         int excess = width - Canvas2.clipRight;
         width -= excess;
         pixelSkip += excess;
      }

      // Columns left of clipLeft move the start and the table column and widen the per-row skip.
      if(Canvas2.clipLeft > 0) {
         int excess = Canvas2.clipLeft;
         width -= excess;
         pixelIndex += excess;
         texX += stepX * excess;
         pixelSkip += excess;
      }

      this.fillShadowRow(Canvas2.pixels, this.style, texX, texY, pixelIndex, pixelSkip, width, height, stepX, stepY, 128);
   }

   private final void dispose() {
   }

   /**
    * Builds the table only once; later calls find it set and return.
    */
   private static final void initShadeTable() {
      if(shadeTable == null) {
         shadeTable = new byte[16384];

         // Radial falloff, mirrored into all four quadrants of a 128x128 map.
         for(int y = 0; y < 64; ++y) {
            int dy = 64 - y;
            int dySq = dy * dy;
            int my = 128 - y - 1;
            int offset1 = y * 128;
            int offset2 = my * 128;

            for(int x = 0; x < 64; ++x) {
               int dx = 64 - x;
               int dxSq = dx * dx;
               int mx = 128 - x - 1;
               // Falloff over radius 64: shade is 256 at the centre and 0 where dx² + dy² reaches
               // 4096; the next line doubles it (16 * 192 / 1536 = 2), so values clamp to 255
               // within about 45 texels of the centre. At a corner, dx = dy = 64 gives 256 - 512 =
               // -256, clamped to 0.
               int shade = 256 - (dxSq + dySq << 8) / 4096;
               shade = shade * 16 * 192 / 1536;
               if(shade < 0) {
                  shade = 0;
               } else if(shade > 255) {
                  shade = 255;
               }

               byte[] shadeTable = SceneEntity2.shadeTable;
               // Each value fills four cells: (x, y), (127 - x, y), (x, 127 - y) and (127 - x, 127
               // - y).
               shadeTable[offset1 + x] = shadeTable[offset1 + mx] = shadeTable[offset2 + x] = shadeTable[offset2 + mx] = (byte)shade;
            }
         }
      }

   }

   /**
    * Mixes colour into every non-zero pixel of the clipped rectangle, weighted by the shade table;
    * zero pixels are left as they are. Counters run from minus the count up to 0, and u returns to
    * its start value at each row.
    */
   private final void blendShadowRow(int[] pixels, int padding, int colour, int u0, int v0, int pixelIndex, int rowSkip, int columnCount, int rowCount, int stepU, int stepV, int stride) {
      int initialU = u0;

      for(int row = -rowCount; row < 0; ++row) {
         int rowOffset = (v0 >> 16) * stride;

         for(int col = -columnCount; col < 0; ++col) {
            if(pixels[pixelIndex] != 0) {
               int existing = pixels[pixelIndex];
               // Adding 64 keeps at least a quarter of the existing pixel: table value 0 gives
               // weight 64 of 256 to the pixel and 192 to colour; 191 or more caps at 255.
               int shade = (shadeTable[(u0 >> 16) + rowOffset] & 255) + 64;
               if(shade > 255) {
                  shade = 255;
               }

               int inverse = 256 - shade;
               // Red and blue (0xFF00FF) are weighted together and masked to 0xFF00FF00 so each
               // keeps its high byte; green uses 0xFF00 and 0xFF0000. Shifting right by 8 divides
               // by 256 and the alpha byte is then forced to 0xFF.
               int blended = (existing & 16711935) * shade + (colour & 16711935) * inverse & -16711936;
               blended += (existing & '\uff00') * shade + (colour & '\uff00') * inverse & 16711680;
               pixels[pixelIndex] = -16777216 | blended >> 8;
            }

            ++pixelIndex;
            u0 += stepU;
         }

         v0 += stepV;
         u0 = initialU;
         pixelIndex += rowSkip;
      }

   }

   /**
    * Gives each empty (zero) pixel the table value as alpha over colour and makes each drawn pixel
    * fully opaque, so the table shows as a glow around what was drawn.
    */
   private final void fillShadowRow(int[] pixels, int colour, int u0, int v0, int pixelIndex, int rowSkip, int columnCount, int rowCount, int stepU, int stepV, int stride) {
      int initialU = u0;

      for(int row = -rowCount; row < 0; ++row) {
         int rowOffset = (v0 >> 16) * stride;

         for(int col = -columnCount; col < 0; ++col) {
            if(pixels[pixelIndex] == 0) {
               pixels[pixelIndex] = (shadeTable[(u0 >> 16) + rowOffset] & 255) << 24 | colour;
            } else {
               pixels[pixelIndex] |= -16777216;
            }

            ++pixelIndex;
            u0 += stepU;
         }

         v0 += stepV;
         u0 = initialU;
         pixelIndex += rowSkip;
      }

   }

   /**
    * Blends the shade table over a centred square of 13/16 of the sprite with a 3/32 margin per
    * side: size 64 gives margin 6 and inner side 52. This matches the 13/16 fit buildShadowModel
    * uses when style is non-zero, so the table lines up with the drawn sphere.
    */
   private final void drawSquareShadow() {
      int margin = 3 * this.size / 32;
      int marginY = margin;
      int innerWidth = 13 * this.size / 16;
      int innerHeight = innerWidth;
      int stepX = 8388608 / innerWidth;
      int stepY = 8388608 / innerHeight;
      int pixelStart = margin + marginY * Canvas2.width;
      int pixelSkip = Canvas2.width - innerWidth;
      int texX = 0;
      int texY = 0;
      // Clipping mirrors drawClippedShadow but is measured from the margin rather than the origin.
      if(marginY + innerHeight > Canvas2.clipBottom) {
         innerHeight -= marginY + innerHeight - Canvas2.clipBottom;
      }

      if(marginY < Canvas2.clipTop) {
         int excess = Canvas2.clipTop - marginY;
         innerHeight -= excess;
         pixelStart += excess * Canvas2.width;
         texY += stepY * excess;
      }

      if(margin + innerWidth > Canvas2.clipRight) {
         int excess = margin + innerWidth - Canvas2.clipRight;
         innerWidth -= excess;
         pixelSkip += excess;
      }

      if(margin < Canvas2.clipLeft) {
         int excess = Canvas2.clipLeft - margin;
         innerWidth -= excess;
         pixelStart += excess;
         texX += stepX * excess;
         pixelSkip += excess;
      }

      this.blendShadowRow(Canvas2.pixels, 0, this.style, texX, texY, pixelStart, pixelSkip, innerWidth, innerHeight, stepX, stepY, 128);
   }

   /**
    * Renders the archive model for modelId into a new size×size sprite, seen from the offset to
    * other after rotation by this entity's angles. If the model does not load, renderTarget stays
    * null and ensureRenderTarget reports false.
    */
   private final void buildModelView(SceneEntity2 other) {
      ModelData2 model = ModelData2.loadFromArchive(SpriteDrawer.context, this.modelId, 0);
      if(model == null) {
         return;
      }

      this.renderTarget = new PixelSprite(this.size, this.size);
      // The clip is saved before drawing goes to the sprite and restored at the end, leaving the
      // caller's clip unchanged.
      Canvas2.saveClip(tempBuffer);
      this.renderTarget.setAsTarget();
      TriangleRasterizer.drawScene();
      Canvas2.fillRect(0, 0, this.size, this.size, 0);
      int ox = 0;
      int oy = 0;
      // Without other, the model is viewed from 256 units along z.
      int oz = 256;
      if(other != null) {
         if(other.absolute) {
            ox = -other.posX;
            oy = -other.posY;
            oz = -other.posZ;
         } else {
            ox = this.posX - other.posX;
            oy = this.posY - other.posY;
            oz = this.posZ - other.posZ;
         }
      }

      if(this.pitch != 0) {
         int sinP = TriangleRasterizer.sinTable[this.pitch];
         int cosP = TriangleRasterizer.cosTable[this.pitch];
         // Table values are treated as 16-bit fixed point, so each product is shifted by 16 after
         // adding 32767 to round.
         int tmp = oy * cosP - oz * sinP + 32767 >> 16;
         oz = oy * sinP + oz * cosP + 32767 >> 16;
         oy = tmp;
      }

      if(this.yaw != 0) {
         // Yaw is offset by 1024, half the 2048-step turn, before rotating about the y axis.
         int angle = this.yaw - 1024 & 2047;
         int sinA = TriangleRasterizer.sinTable[angle];
         int cosA = TriangleRasterizer.cosTable[angle];
         int tmp = oz * sinA + ox * cosA + 32767 >> 16;
         oz = oz * cosA - ox * sinA + 32767 >> 16;
         ox = tmp;
      }

      Model instance = model.newModelInstance(64, 768, -ox, -oy, -oz);
      int width = instance.getMaxX() - instance.getMinX();
      int height = instance.getMaxY() - instance.getMinY();
      // The model is centred on its bounding box and scaled so its larger extent fills the sprite;
      // the scale argument is that extent times 512 divided by size.
      int centerX = instance.getMinX() + width / 2;
      int centerY = instance.getMinY() + height / 2;
      if(width > height) {
         instance.drawAtDepth(0, 0, 0, 0, -centerX, -centerY, 0, (width << 9) / this.size);
      } else {
         instance.drawAtDepth(0, 0, 0, 0, -centerX, -centerY, 0, (height << 9) / this.size);
      }

      MonthNames.screenBuffer.activate(-118);
      Canvas2.restoreClip(tempBuffer);
      TriangleRasterizer.drawScene();
   }

   protected final void finalize() throws Throwable {
      this.dispose();
      super.finalize();
   }

   /**
    * Places the sprite by how far its angles differ from the camera's pitch and yaw, wrapped into
    * -1023..1024. Example: this.pitch 100 and pitch 2000 give (100 - 2000) & 2047 = 148; this.yaw
    * 2000 and yaw 100 give 1900, wrapped to -148.
    */
   final void drawShadow(int offsetY, int offsetX, int screenHeight, int screenWidth, int pitch, int yaw, SceneEntity2 other) {
      int pitchDelta = this.pitch - pitch & 2047;
      int yawDelta = this.yaw - yaw & 2047;
      if(yawDelta > 1024) {
         yawDelta -= 2048;
      }

      if(pitchDelta > 1024) {
         pitchDelta -= 2048;
      }

      // 512 angle steps span screenWidth for both offsets, the yaw one reversed, and the square is
      // then centred: screenWidth 512, radius 64 and pitch difference 128 give x = 128 + 224 =
      // 352.
      pitchDelta = pitchDelta * screenWidth / 512;
      yawDelta = yawDelta * screenWidth / -512;
      pitchDelta += (screenWidth - this.shadowRadius) / 2;
      yawDelta += (screenHeight - this.shadowRadius) / 2;
      // The sprite is built only once its square overlaps the screen; a failed build skips the
      // draw.
      if(pitchDelta < screenWidth && pitchDelta + this.shadowRadius > 0 && yawDelta < screenHeight && yawDelta + this.shadowRadius > 0 && this.ensureRenderTarget(other)) {
         this.renderTarget.drawScaled(yawDelta + offsetY, pitchDelta + offsetX, this.shadowRadius, this.shadowRadius);
      }

   }

   /**
    * Draws the shared sphere, coloured from the texture source for modelId, into a new alpha
    * sprite, then applies the shade-table passes. Both statics are initialised first because the
    * sphere and the passes read them.
    */
   private final void buildShadowModel(SceneEntity2 other) {
      initSharedModel();
      initShadeTable();
      this.renderTarget = new AlphaSprite(this.size, this.size);
      Canvas2.saveClip(tempBuffer);
      this.renderTarget.setAsTarget();
      TriangleRasterizer.drawScene();
      // Clearing to 0 matters: later passes treat zero pixels as empty and non-zero ones as the
      // drawn sphere.
      Canvas2.fillRect(0, 0, this.size, this.size, 0);
      int ox = 0;
      int oy = 0;
      int oz = 256;
      if(other != null) {
         if(other.absolute) {
            ox = -other.posX;
            oy = -other.posY;
            oz = -other.posZ;
         } else {
            ox = this.posX - other.posX;
            oy = this.posY - other.posY;
            oz = this.posZ - other.posZ;
         }
      }

      if(this.pitch != 0) {
         int sinP = TriangleRasterizer.sinTable[this.pitch];
         int cosP = TriangleRasterizer.cosTable[this.pitch];
         int tmp = oy * cosP - oz * sinP + 32767 >> 16;
         oz = oy * sinP + oz * cosP + 32767 >> 16;
         oy = tmp;
      }

      if(this.yaw != 0) {
         int angle = this.yaw - 1024 & 2047;
         int sinA = TriangleRasterizer.sinTable[angle];
         int cosA = TriangleRasterizer.cosTable[angle];
         int tmp = oz * sinA + ox * cosA + 32767 >> 16;
         oz = oz * cosA - ox * sinA + 32767 >> 16;
         ox = tmp;
      }

      // All faces are recoloured just before the instance is made, since other instances recolour
      // the same shared arrays.
      ArrayOps.fillShorts(sharedModel.faceColor, 0, sharedModel.faceCount, (short)TriangleRasterizer.textureSource.getTextureColor(64, this.modelId));
      Model instance = sharedModel.newModelInstance(64, 512, -ox, -oy, -oz);
      int width = instance.getMaxX() - instance.getMinX();
      int height = instance.getMaxY() - instance.getMinY();
      if(width > height) {
         // With style non-zero the divisor becomes size * 13 / 16, fitting the sphere to the
         // square drawSquareShadow blends over; the sphere's x and y extents are symmetric about
         // 0, so no centring offset is passed.
         instance.drawAtDepth(0, 0, 0, 0, 0, 0, 0, this.style != 0?(width * 16 << 9) / (this.size * 13):(width << 9) / this.size);
      } else {
         instance.drawAtDepth(0, 0, 0, 0, 0, 0, 0, this.style != 0?(height * 16 << 9) / (this.size * 13):(height << 9) / this.size);
      }

      // Style 0 only makes every drawn pixel opaque, across the whole canvas pixel array.
      if(this.style == 0) {
         for(int index = 0; index < Canvas2.pixels.length; ++index) {
            if(Canvas2.pixels[index] != 0) {
               int[] pixels = Canvas2.pixels;
               pixels[index] |= -16777216;
            }
         }
      } else {
         // Order matters: the blend touches only sphere pixels, then the fill turns the remaining
         // empty pixels into the glow. Reversed, the fill would make every pixel non-zero and the
         // blend would cover the whole square.
         this.drawSquareShadow();
         this.drawClippedShadow();
      }

      MonthNames.screenBuffer.activate(-109);
      Canvas2.restoreClip(tempBuffer);
      TriangleRasterizer.drawScene();
   }

   /**
    * Builds the sphere once: poles at y = 128 and -128, then 15 ring vertices on each of 17
    * meridians, 257 vertices, and 480 faces. Meridian angles run 0..1024, half the 2048-step
    * circle.
    */
   private static final void initSharedModel() {
      if(sharedModel == null) {
         sharedModel = new ModelData2(260, 480, 0);
         int[] vertexX = sharedModel.vertexX;
         int[] vertexY = sharedModel.vertexY;
         int[] vertexZ = sharedModel.vertexZ;
         int[] faceVertexA = sharedModel.faceVertexA;
         int[] faceVertexB = sharedModel.faceVertexB;
         int[] faceVertexC = sharedModel.faceVertexC;
         sharedModel.vertexCount = 2;
         vertexX[0] = 0;
         vertexY[0] = 128;
         vertexZ[0] = 0;
         vertexX[1] = 0;
         vertexY[1] = -128;
         vertexZ[1] = 0;

         // Sphere built from 17 meridians of 15 vertices between the two poles.
         for(int step = 0; step <= 16; ++step) {
            int angle = step * 1024 / 16;
            // Values are halved before multiplying so the product fits an int; at table value
            // 65536, 32768 * 32768 >> 23 = 128, matching the poles' ±128, as does cos >> 9.
            int sinHalf = TriangleRasterizer.sinTable[angle] >> 1;
            int cosHalf = TriangleRasterizer.cosTable[angle] >> 1;

            for(int sub = 1; sub < 16; ++sub) {
               int angle2 = sub * 1024 / 16;
               int vy = TriangleRasterizer.cosTable[angle2] >> 9;
               int vz = (TriangleRasterizer.sinTable[angle2] >> 1) * sinHalf >> 23;
               int vx = (TriangleRasterizer.sinTable[angle2] >> 1) * cosHalf >> 23;
               vertexX[sharedModel.vertexCount] = vx;
               vertexY[sharedModel.vertexCount] = vy;
               vertexZ[sharedModel.vertexCount] = -vz;
               ++sharedModel.vertexCount;
            }

            if(step > 0) {
               // A meridian's vertices start at step * 15 + 2, after the poles; bottomRow is the
               // previous meridian. Each pair yields a cap at pole 0, 14 quads as two triangles,
               // and a cap at pole 1: 30 faces, times 16 pairs = 480.
               int topRow = step * 15 + 2;
               int bottomRow = topRow - 15;
               faceVertexA[sharedModel.faceCount] = 0;
               faceVertexB[sharedModel.faceCount] = bottomRow;
               faceVertexC[sharedModel.faceCount] = topRow;
               ++sharedModel.faceCount;

               for(int strip = 1; strip < 15; ++strip) {
                  int nextBottom = bottomRow + 1;
                  int nextTop = topRow + 1;
                  faceVertexA[sharedModel.faceCount] = bottomRow;
                  faceVertexB[sharedModel.faceCount] = nextBottom;
                  faceVertexC[sharedModel.faceCount] = topRow;
                  ++sharedModel.faceCount;
                  faceVertexA[sharedModel.faceCount] = nextBottom;
                  faceVertexB[sharedModel.faceCount] = nextTop;
                  faceVertexC[sharedModel.faceCount] = topRow;
                  ++sharedModel.faceCount;
                  bottomRow = nextBottom;
                  topRow = nextTop;
               }

               faceVertexA[sharedModel.faceCount] = topRow;
               faceVertexB[sharedModel.faceCount] = bottomRow;
               faceVertexC[sharedModel.faceCount] = 1;
               ++sharedModel.faceCount;
            }
         }

         // baseVertexCount records the final 257, and the per-face and per-vertex extras are
         // dropped.
         sharedModel.baseVertexCount = sharedModel.vertexCount;
         sharedModel.faceLink = null;
         sharedModel.faceTexture = null;
         sharedModel.faceLabel = null;
         sharedModel.vertexLabel = null;
         sharedModel.faceAlpha = null;
      }

   }

   /**
    * Builds the sprite on first use after computeShadow cleared it and reports whether one exists;
    * a renderMode other than 0, 1 or 2 always gives false.
    */
   private final boolean ensureRenderTarget(SceneEntity2 other) {
      if(this.renderTarget == null) {
         if(this.renderMode == 0) {
            this.renderTarget = TriangleRasterizer.textureSource.getTextureSprite(this.modelId, this.size, true, TriangleRasterizer.gamma, 2985);
         } else if(this.renderMode == 2) {
            this.buildModelView(other);
         } else if(this.renderMode == 1) {
            this.buildShadowModel(other);
         }
      }

      if(this.renderTarget == null) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Only stores the inputs; size, radius and angles stay 0 until computeShadow succeeds.
    */
   SceneEntity2(int renderMode, int modelId, int posX, int posY, int posZ, int scale, int style, boolean absolute) {
      this.posX = posX;
      this.posY = posY;
      this.posZ = posZ;
      this.absolute = absolute;
      this.modelId = modelId;
      this.style = style;
      this.scale = scale;
      this.renderMode = renderMode;
   }
}
