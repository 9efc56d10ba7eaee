/**
 * Keeps a few scene-related static tables and resets them, along with tile and entity state held
 * in other classes. setViewport stores a camera scale and frame rate into client-wide fields.
 * releaseCaches drops this class's static references and, for a nonzero argument, also calls
 * setViewport. clearSceneData nulls tile grids and entity slots owned by other classes.
 */
final class SceneCacheReset {
   static String regionName;
   static int resetCount;
   static boolean flagReady = true;
   static InterfaceDefinition[][] tileCache;
   static int setCount;
   static ArchiveCache sceneCache;
   static int[] slotTable = new int[1000];

   static final void setViewport(int check, int cameraScale, int frameRate) {
      try {
         client.CAMERA_SCALE = cameraScale;
         ServerInfo.frameRate = frameRate;
         setCount++;
         // ~stateCode == -3 holds exactly when stateCode is 2; only then are both values mirrored
         // into ToneFilter and ClientState3.
         if(~NoiseMap.stateCode == -3) {
            ToneFilter.applyCount = cameraScale;
            ClientState3.frameCount = frameRate;
         }

         // Any check at or below -36 also refreshes HeightTable; releaseCaches passes -64, so its
         // call takes this branch.
         if(check <= -36) {
            HeightTable.refresh(126);
            DataTable.enabled = true;
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "qf.A(" + check + ',' + cameraScale + ',' + frameRate + ')');
      }
   }

   public static void releaseCaches(int i) {
      try {
         SceneCacheReset.regionName = null;
         slotTable = null;
         if(i != 0) {
            setViewport(-64, -103, 60);
         }

         tileCache = null;
         sceneCache = null;
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "qf.B(" + i + ')');
      }
   }

   static final void clearSceneData() {
      if(Scene.tiles != null) {
         for(int i = 0; i < Scene.tiles.length; i++) {
            // Only the first WorldMapRenderer.tickCount by ImageCache2.clearCalls cells of each
            // plane are cleared; cells past those bounds keep their contents.
            for(int x = 0; x < WorldMapRenderer.tickCount; x++) {
               for(int y = 0; y < ImageCache2.clearCalls; y++) {
                  Scene.tiles[i][x][y] = null;
               }
            }
         }
      }

      if(CameraManager.tileGrid != null) {
         for(int i = 0; i < CameraManager.tileGrid.length; i++) {
            for(int x = 0; x < WorldMapRenderer.tickCount; x++) {
               for(int y = 0; y < ImageCache2.clearCalls; y++) {
                  CameraManager.tileGrid[i][x][y] = null;
               }
            }
         }
      }

      FrameDefinition.entityCount = 0;
      if(AsyncWriter.buffers != null) {
         for(int i = 0; i < FrameDefinition.entityCount; i++) {
            AsyncWriter.buffers[i] = null;
         }
      }

      if(Camera2.entries != null) {
         // MenuManager.mode serves as the count of live entries, so it is zeroed only after they
         // are cleared.
         for(int i = 0; i < MenuManager.mode; i++) {
            Camera2.entries[i] = null;
         }

         MenuManager.mode = 0;
      }

      if(NameDecoder.slots != null) {
         for(int i = 0; i < NameDecoder.slots.length; i++) {
            NameDecoder.slots[i] = null;
         }
      }

   }
}
