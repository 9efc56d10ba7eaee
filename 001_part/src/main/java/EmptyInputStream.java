import java.io.InputStream;
import java.util.Random;

/**
 * An InputStream that yields no data, plus static routines that reset client state, check entity
 * tables, step region loading and allocate scene tables. Every method except initScene rethrows a
 * RuntimeException wrapped with a tag naming the method and its argument.
 */
final class EmptyInputStream extends InputStream {
    static float zoomLevel;
    static int resetCount;
    static int cycleCount;
    static int frameCount;
    static int readCount;
    static Random random = new Random();
    static int loopCount;
    static float offset = 0.0F;
    static short clipLimit = (short) 32767;
    static boolean resetPending;
    static int state = 0;
    static int mode;
    static int pendingValue;
    static boolean[] dirtyFlags;

    /**
     * Always returns -1, the InputStream end-of-stream value, after counting the call and calling
     * gj.a(-127, 30000L). A RuntimeException is rethrown wrapped with the tag nc.read().
     */
    public final int read() {
        try {
            readCount++;
            LocDefinition.scheduleTick(-127, 30000L);
            return -1;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.read(" + ')');
        }
    }

    /**
     * Puts client state back to its starting values. Most fields go to 0 and a few to -1, tables
     * are cleared, and fresh objects are built. A code of 118 leaves clipLimit alone; any other
     * value sets it to -47.
     */
    static final void resetGameState(byte code) {
        boolean debugFlag = client.debugFlag;
        try {
            resetCount++;
            SceneOverlayRenderer.tickCount = 0;
            v.panel.state = 0;
            j.flag = true;
            ScaledPixelFilter.timestamp = 0L;
            SceneShifter.sceneReady = true;
            ToneFilter.sweepCount = 0;
            og.hitCount = 0;
            te.getDefCalls = 0;
            MenuManager.callCount = 0;
            eg.removeCount = 0;
            qi.dirtyCount = 0;
            ObjectDefinition2.readCount = 0;
            ve.pendingCount = 0;
            PacketBuffer.readUByteACalls = 0;
            ChainNode.gcCount = 0;
            GameUiNode.callCount = 0;
            TextureBuilder.blurCalls = 0;
            SceneRenderer3.buildCount = 0;
            TerrainShader.matrixCalls = 0;
            re.frameCount = 0;
            CacheStore.curveCallCount = 0;
            nh.drawTicks = 0;
            ViewportRenderer.loadRegionCalls = 0;
            ToneFilter.assignCount = 0;
            v.counterN = 0;
            CollisionMap.resetCount = 0;
            SceneObjectUpdater.decodeCount = 0;
            RegionObject.labelCount = 0;
            ClientState3.callCount = 0;
            MenuManager.tickCount = 0;
            s.K = 0;
            ArchiveLoader.flushCount = 0;
            RegionLoader.fetchCount = 0;
            ac.e = 0;
            gh.e = 0;
            vd.D = 0;
            nj.l = 0;
            CollisionMap.orFlagCount = 0;
            SampleResampler.setCount = 0;
            wk.l = 0;
            vc.k = 0;
            gl.p = 0;
            ObjectDefinition2.storeCount = 0;
            le.f = 0;
            UiState.clampCallCount = 0;
            BitStream.writeCount = 0;
            BitReader.popCountCalls = 0;
            CameraRenderer.loadCount = 0;
            wk.f = 0;
            DataTable.readCount = 0;
            UiLoader.unusedCounter = 0;
            ResourceLoader.loadCount = 0;
            CollisionMap.clearFlagCount = 0;
            WorldPageLinker.linkCount = 0;
            SoundMixer.loopCount = 0;
            ModelLoader.eCalls = 0;
            Projectile.createCount = 0;
            TileRenderer2.renderCount = 0;
            SceneLoader2.panelCount = 0;
            TileWriter.paintCalls = 0;
            ModelLoader.gCalls = 0;
            ObjectLoader.decodeCount = 0;
            v.P = 0;
            cf.a = 0;
            he.n = 0;
            pc.i = 0;
            og.K = 0;
            sb.m = 0;
            gl.g = 0;
            SceneNodeList.frameCount = 0;
            RenderCache.setContextCalls = 0;
            LightSprite.clearCount = 0;
            fb.N = 0;
            hc.c = 0;
            CacheEntry.spawnCounter = 0;
            ug.r = 0;
            if (code != 118)
                clipLimit = (short) -47;
            TerrainNoise.hCalls = 0;
            ShadeRaster.triangleCount = 0;
            gb.d_2 = 0;
            SceneUtil.entityCount = 0;
            tk.F = 0;
            v.m_2 = 0;
            HuffmanCodec.decompressCount = 0;
            hb.g = 0;
            ModelLoaderCache.rCallCount = 0;
            PercentBuffer.bufferCalls = 0;
            TileWriter.lookupCalls = 0;
            th.a = 0;
            FriendMessenger.assignCount = 0;
            ModelData.checkCount4 = 0;
            ArchiveCache.markVisibleEntriesCalls = 0;
            CacheEntry.renderCounter = 0;
            ObjectDefinition2.checkCount = 0;
            StreamCipher.sleepCalls = 0;
            wk.i = 0;
            PacketBuffer.encryptCalls = 0;
            LocDefinition.countT = 0;
            te.m = 0;
            v.O = 0;
            s.M = 0;
            LocDefinition.countS = 0;
            SoundMixer.serviceCount = 0;
            ec.J = 0;
            ArchiveCache.hasFileCalls = 0;
            NodeCursor.rewindCalls = 0;
            Gradient.bandCalls = 0;
            RecordReader.readCount = 0;
            PacketBuffer.decryptCalls = 0;
            TileWriter.removeCalls = 0;
            eg.i = 0;
            LightingRenderer.calcCount = 0;
            ViewportRenderer.drawSpriteCalls = 0;
            wf.b = 0;
            SoundMixer.mixSoundCount = 0;
            te.x = 0;
            tl.p = 0;
            AsyncWriter.smallCount = 0;
            SpriteFilter.monoCount = 0;
            vf.e = 0;
            ModelRenderer.flushCount = 0;
            BitStream.setPosCount = 0;
            bk.u = 0;
            TileLoader.validateCount = 0;
            SpriteLoader2.outputColourCount = 0;
            tk.O = 0;
            hb.e = 0;
            SpriteLoader2.ensureImageCount = 0;
            vc.g = 0;
            af.x = 0;
            SceneNodeList.syncCount = 0;
            ImageCache2.fullCount = 0;
            ObjectDefinitionData.frameCounter = 0;
            GlowObjectDefinition.charCount = 0;
            oe.c = 0;
            TileMarker.releaseCount = 0;
            SceneRenderer2.loaderSetCount = 0;
            TerrainRenderer2.loadCount = 0;
            si.q = 0;
            ShadeRaster.flushCount = 0;
            ac.a = 0;
            ArchiveLoader.setTrackCount = 0;
            fc.v = 0;
            SettingsDecoder.setCount = 0;
            df.S = 0;
            li.a = 0;
            SceneOverlayRenderer.renderCount = 0;
            tl.d = 0;
            v.s = 0;
            CacheEntry.lookupCounter = 0;
            FileStore.initCount = 0;
            s.y = 0;
            ArchiveLoader.logCount = 0;
            WorldPageLinker.flagCount = 0;
            BitReader.checkCalls = 0;
            SpriteFilter.defaultCount = 0;
            ModelLoader.dCalls = 0;
            ModelLoaderCache.tCallCount = 0;
            TileRenderer.pixelCalls = 0;
            TerrainShader.updateCalls = 0;
            WorldListLoader.resetCount = 0;
            el.h = 0;
            TerrainShader.readCalls = 0;
            CacheEntry.complianceCounter = 0;
            bf.y = 0;
            ArchiveLoader.checkCount = 0;
            FriendMessenger.friendCount = 0;
            TerrainRenderer2.resetCount5 = 0;
            ArchiveCache.getFileEntrySizeCalls = 0;
            bk.n = 0;
            jk.a_2 = 0;
            SpriteLoader3.drawTotal = 0;
            si.A = 0;
            ch.Q = 0;
            tl.g = 0;
            ModelDecoder.loadCount = 0;
            PacketBuffer.readVarIntCalls = 0;
            ClassCache.cacheCount = 0;
            ToneSynth.prepareCount = 0;
            AsyncWriter.addCount = 0;
            te.b = 0;
            te.jb = 0;
            NodeList2.firstNodeCount = 0;
            SplineCurve.callCount = 0;
            NpcController.finalizeCount = 0;
            WorldMapRenderer.releaseCount3 = 0;
            Projectile.updateCount = 0;
            SoundManager.filterCount = 0;
            gh.j = 0;
            CacheEntry.actionCounter = 0;
            MovingEntity.setCounter = 0;
            WorldMapRenderer.storeCount = 0;
            SettingsLoader.ipFormatCount = 0;
            ak.P = 0;
            LocDefinition.countZ = 0;
            WorldMapRenderer.readCount = 0;
            FriendMessenger.compareCount = 0;
            SceneStateManager.tickCounter = 0;
            CacheStore.linkCallCount = 0;
            Projectile.getLevelCount = 0;
            nf.k = 0;
            qa.e = 0;
            NodeList2.nextNodeCount = 0;
            PlayerAppearance.setCalls = 0;
            lb.c = 0;
            v.I = 0;
            ArchiveCache.getFileDataCalls = 0;
            RegionObject.screenCheckCount = 0;
            PacketBuffer.writeVarIntCalls = 0;
            SceneLoader3.clearCount = 0;
            ObjectCache2.shiftCount = 0;
            jc.H = 0;
            r.h = 0;
            se.B = 0;
            UiLoader.actionCount = 0;
            ClipLeft.smoothCalls = 0;
            LruCache.sizeCalls = 0;
            BitStream.readBitsCount = 0;
            p.e_2 = 0;
            PacketBuffer.readUShortCalls = 0;
            SplineCurve.buildCount = 0;
            r.a = 0;
            og.N = 0;
            ak.J = 0;
            nd.x = 0;
            MapSyncHandler.loadCount = 0;
            PacketBuffer.readMediumCalls = 0;
            PacketBuffer.readIntCalls = 0;
            af.A = 0;
            EntryCache.resetCount = 0;
            CacheEntry.rebuildCounter = 0;
            ModelLoader.cCalls = 0;
            InterfaceDefinition.setActionCount = 0;
            MapObjectLoader.spawnCount = 0;
            qi.c = 0;
            SceneController.cCount = 0;
            SceneNodeList.takePreviousCount = 0;
            BitStream.rendererCount = 0;
            SymbolTable.applyCount2 = 0;
            SoundMixer.stopSlotCount = 0;
            sh.k = 0;
            InterfaceDefinition.decodeCount = 0;
            SceneRenderer2.lightUpdates = 0;
            PercentBuffer.runesCount = 0;
            SpriteFilter.readCount = 0;
            ViewportRenderer.rowDataCalls = 0;
            gh.h = 0;
            vh.s = 0;
            TileRenderer.checkCount2 = 0;
            sb.j = 0;
            ModelLoader.fCalls = 0;
            PacketBuffer.writeNegByteCalls = 0;
            LoginSession.nameCount = 0;
            te.eb = 0;
            ChainNode.replaceCount = 0;
            fc.p = 0;
            SplineCurve.parseCount = 0;
            PercentBuffer.percentCalls = 0;
            ObjectCache2.removeCount = 0;
            SoundMixer.noopCount = 0;
            SoundMixer.programCount = 0;
            SceneLoader3.entryReadCount = 0;
            SplineCurve.fillCount = 0;
            ch.H = 0;
            MovingEntity.pathCounter = 0;
            SoundMixer.writeCount = 0;
            SceneLoader2.lineCount = 0;
            vh.b = 0;
            LightSprite.sizeCount = 0;
            SceneLoader2.shiftCount = 0;
            SceneRenderer.lCount = 0;
            tj.a = 0;
            GameUiNode.drawCount = 0;
            TextureBuilder.isReadyCalls = 0;
            resetCount = 0;
            ka.k = 0;
            SceneLoader.lookupCount = 0;
            SettingsLoader.computeCount = 0;
            qg.m = 0;
            cc.g = 0;
            ArchiveCache.getEntryPercentCalls = 0;
            j.b_2 = 0;
            jc.D = 0;
            cl.r = 0;
            ObjectDefinitionData.loadCounter = 0;
            gh.f = 0;
            rf.a = 0;
            ClassCache.throwCount = 0;
            kb.A = 0;
            UiLoader.hashCalls = 0;
            ModelLoader.mCalls = 0;
            gd.a = 0;
            s.I = 0;
            vc.m_2 = 0;
            v.L = 0;
            SceneRenderer5.spriteLoads = 0;
            SpriteLoader2.drawCount = 0;
            ol.j = 0;
            ha.a = 0;
            CacheEntry2.createCount = 0;
            SoundMixer.mutedCount = 0;
            SpriteLoader2.hookCount = 0;
            ModelLoader.dCalls2 = 0;
            kb.m = 0;
            ModelLoaderCache.bCallCount = 0;
            se.z = 0;
            EntryCache.takeCount = 0;
            v.t_2 = 0;
            NodeList2.insertCount = 0;
            vc.j = 0;
            HeightMapSmoother.blurCount = 0;
            SceneLoader3.modelLoadCount = 0;
            SceneRenderer.cCalls = 0;
            ke.k = 0;
            ToneFilter.coefficientCount = 0;
            ObjectCache2.cacheLookupCount = 0;
            va.P = 0;
            PacketBuffer.readLongCalls = 0;
            NodeList2.sizeCount = 0;
            ni.v = 0;
            he.d = 0;
            r.j_2 = 0;
            PacketBuffer.readStringCalls = 0;
            ViewportRenderer.entityDrawCalls = 0;
            CacheEntry.infoDecodeCounter = 0;
            UiLoader.indexCalls = 0;
            fj.t = 0;
            MovingEntity.renderCounter = 0;
            gl.f = 0;
            TerrainLoader.passCount = 0;
            ToneSynth.initCount = 0;
            RenderCache.resetNodesCalls = 0;
            InterfaceDefinition.modelLookupCount = 0;
            LoginSession.layerCount = 0;
            kb.w = 0;
            pc.n = 0;
            kb.v = 0;
            sb.g = 0;
            ObjectDefData.setCount = 0;
            se.C = 0;
            ModelLoader.aPrivateCalls = 0;
            nf.a = 0;
            th.b = 0;
            ImageCache.loadCount = 0;
            PercentBuffer.blendCalls = 0;
            SettingsLoader.reloadCount = 0;
            AsyncWriter.checkCount = 0;
            vh.a = 0;
            SampleResampler.delayCount = 0;
            NpcController.updateCount = 0;
            v.n_2 = 0;
            vf.j = 0;
            bb.u = 0;
            SceneRenderer5.renderCount = 0;
            SceneLoader.fillCount = 0;
            ResourceLoader.requestCount = 0;
            ChainNode.unlinkTotal = 0;
            MiscUtil.copyCount = 0;
            tl.f = 0;
            ArchiveCache.onEntryEvictedCalls = 0;
            PacketBuffer.writeChecksumCalls = 0;
            SceneRenderer2.readCount6 = 0;
            ObjectLoader.readStepCount = 0;
            cc.c = 0;
            ModelLoaderCache.lookupCount = 0;
            re.h = 0;
            v.o = 0;
            LoginSession.loginTicks = 0;
            CollisionMap.wallCount = 0;
            kb.y = 0;
            FileStore.lookupCount = 0;
            RenderCache.buildSpritesCalls = 0;
            va.F = 0;
            ArchiveCache.isEntryAvailableCalls = 0;
            SoundMixer.noteOffCount = 0;
            li.f_2 = 0;
            PlayerAppearance.hashStringCalls = 0;
            CollisionMap.addWallCount = 0;
            dh.L = 0;
            EntryCache.insertCount = 0;
            FriendMessenger.menuUpdateCount = 0;
            SoundMixer.eventCount = 0;
            PacketBuffer.writeLongSplitCalls = 0;
            df.K = 0;
            pc.f = 0;
            SceneController.aCount2 = 0;
            SpriteLoader3.missCount = 0;
            si.p = 0;
            ModelDecoder.decodeCount = 0;
            LocDefinition.countN = 0;
            el.g = 0;
            hg.m = 0;
            MapObjectLoader.hits = 0;
            ImageCache.releaseCount = 0;
            li.d = 0;
            SceneController.eCount = 0;
            HeightMapSmoother.resetCount11 = 0;
            SpriteLoader2.lookupCount = 0;
            LightingRenderer.sampleCount = 0;
            v.y = 0;
            ImageCache.opTicks = 0;
            ToneFilter.filterCount = 0;
            te.gb_2 = 0;
            CameraRenderer.cameraCount = 0;
            Gradient.buildCalls = 0;
            MovingEntity.moveCounter = 0;
            hl.q = 0;
            og.L = 0;
            p.f_2 = 0;
            SoundManager.stopCount = 0;
            PlayerAppearance.getKitHeadModelCalls = 0;
            SpriteLoader.stateCount = 0;
            LevelState.updateCount = 0;
            SoundMixer.playSoundCount = 0;
            ResourceCache.loadCount = 0;
            ag.g = 0;
            SceneNodeList.peekFirstCount = 0;
            InterfaceDefinition.iconLookupCount = 0;
            ArchiveCache.requestFileInGroupCalls = 0;
            ShadeRaster.digitCheckCount = 0;
            RecordTable.fieldCount = 0;
            wf.a_2 = 0;
            ModelLoader.cLoadCount = 0;
            client.gb_2 = 0;
            TextureLoader.loadCount = 0;
            LocDefinition.countM = 0;
            ArchiveCache.requestFileByNameCalls = 0;
            af.w = 0;
            p.o = 0;
            gl.i = 0;
            CollisionMap.setSolidCount = 0;
            TerrainRenderer2.readCount8 = 0;
            vb.f = 0;
            va.C = 0;
            SceneOverlayRenderer.drawCount = 0;
            od.l = 0;
            FileStore.flushCount = 0;
            ArchiveCache.getLoadPercentCalls = 0;
            ModelLoader.cStaticCalls = 0;
            sh.h = 0;
            LocDefinition.countLB = 0;
            ch.C = 0;
            LightSprite.nameCallCount = 0;
            MenuActionHandler.bCallCount = 0;
            LocDefinition.countQB = 0;
            ch.R = 0;
            SceneCacheReset.setCount = 0;
            wk.k = 0;
            oa.a = 0;
            SceneRenderer6.buildTableCount = 0;
            HeightMapSmoother.wrapCount = 0;
            TileLoader.readCount = 0;
            PacketBuffer.readIntLECalls = 0;
            ModelData.callCount = 0;
            bd.e = 0;
            LocDefinition.countMB = 0;
            bf.B = 0;
            ArchiveCache.clearAllEntriesCalls = 0;
            tb.g = 0;
            gh.a = 0;
            ak.G = 0;
            RegionLoader.lookupCount = 0;
            SampleResampler.configCount = 0;
            LevelState.sortCount = 0;
            CacheStore.checkCallCount = 0;
            PacketBuffer.writeStringCalls = 0;
            SceneEntity.drawCount = 0;
            SoundMixer.pitchCount = 0;
            gl.a = 0;
            CacheStore.lengthCount = 0;
            StreamCipher.mixCount = 0;
            kb.n = 0;
            CacheStore.dataCallCount = 0;
            th.g = 0;
            ShadeRaster.interpolateCount = 0;
            hc.a = 0;
            PacketBuffer.writeByteNegCalls = 0;
            PacketBuffer.readBigSmartCalls = 0;
            SceneObjectUpdater.updateCount = 0;
            LruCache.clearCount = 0;
            // This class's own readCount, frameCount, loopCount and cycleCount are among the
            // fields cleared in this list.
            readCount = 0;
            ObjectCache2.sleepCount = 0;
            lc.j = 0;
            fk.a = 0;
            LocDefinition.staticCounter = 0;
            SceneLoader.scratchA = 0;
            StreamCipher.setCount = 0;
            gh.t = 0;
            ModelLoader.bCalls = 0;
            wf.d = 0;
            nh.b = 0;
            vf.c = 0;
            InterfaceDefinition.readObjectArrayCount = 0;
            fk.d = 0;
            s.G = 0;
            FileStore.writeRequestCount = 0;
            SceneRenderer6.readSettingsCount = 0;
            fi.Fc = 0;
            GroupData.parseCount = 0;
            sh.i = 0;
            DataTable.decodeCallCount = 0;
            ClipLeft.initCalls = 0;
            ToneSynth.interpolateCount = 0;
            ac.c = 0;
            UiState.colorCallCount = 0;
            bd.h = 0;
            RenderCache.nextEntryCalls = 0;
            PacketBuffer.readSmallShortCalls = 0;
            client.jb_2 = 0;
            v.H = 0;
            CacheStore.readCallCount = 0;
            ConfigDefinitionLoader.readCount = 0;
            TileWriter.writeCalls = 0;
            StreamCipher.rekeyCount = 0;
            ImageCache.fullCalls = 0;
            MovingEntity.hitCounter = 0;
            SampleResampler.resampleCount = 0;
            od.o = 0;
            RecordReader.hitCount = 0;
            ha.j = 0;
            Gradient.refreshCalls = 0;
            SceneRenderer.iCalls = 0;
            LightingRenderer.renderCount = 0;
            HuffmanCodec.refreshCount = 0;
            kb.B = 0;
            SoundMixer.idleCount = 0;
            HeightMapSmoother.readCount11 = 0;
            ToneSynth.configCount = 0;
            sh.f = 0;
            ni.A = 0;
            LightingRenderer.stateCount = 0;
            SceneShifter.shiftCount = 0;
            TileMarker.markCount = 0;
            RegionLoader.decodeCount = 0;
            bk.s = 0;
            TerrainNoise.aCount = 0;
            SceneController.dCount2 = 0;
            hg.g = 0;
            PacketBuffer.readByteComplementCalls = 0;
            FileStore.writeCount = 0;
            ResourceCache.archiveLookups = 0;
            BitStream.alignCount = 0;
            PacketBuffer.writeByteOffsetCalls = 0;
            ArchiveCache.updateAnimationsCalls = 0;
            ObjectCache2.updateCount = 0;
            oa.e = 0;
            ModelDecoder.readCount = 0;
            tj.m = 0;
            ChainNode.checkCount = 0;
            ch.X = 0;
            sh.a_2 = 0;
            GroupData.checkCount = 0;
            InterfaceDefinition.overlayLookupCount = 0;
            HuffmanCodec.markCount = 0;
            SymbolTable.loadCount = 0;
            ed.A = 0;
            SpriteLoader2.listenerCount = 0;
            PacketBuffer.writeSmartPosCalls = 0;
            PacketBuffer.writeSmartCalls = 0;
            el.a = 0;
            PacketBuffer.readUByteNegCalls = 0;
            NoiseMap.callCount = 0;
            p.g = 0;
            LightSprite.charCheckCount = 0;
            ClientState3.inputCount = 0;
            sc.D = 0;
            SoundMixer.pollCount = 0;
            SceneLoader2.decodeCount = 0;
            MapRegion.modelCount = 0;
            SceneRenderer7.renderCount = 0;
            p.b = 0;
            LevelState.peekCount = 0;
            b.y = 0;
            AsyncWriter.requestCount = 0;
            wk.e = 0;
            PlayerAppearance.setColorCalls = 0;
            MenuActionHandler.cCallCount = 0;
            SpriteLoader.blendCount2 = 0;
            SoundMixer.bankCount = 0;
            ToneSynth.synthCount = 0;
            SpriteFilter.resetCount = 0;
            AssetLoader.drawCounter = 0;
            gl.n = 0;
            SymbolTable.indexCount = 0;
            df.F = 0;
            tj.c = 0;
            client.Y = 0;
            og.Q = 0;
            SoundMixer.drumCount = 0;
            SoundEngine.updateCount = 0;
            SpriteLoader.lookupCount = 0;
            hl.t = 0;
            si.C = 0;
            jc.P = 0;
            SceneRenderer3.drawCount = 0;
            j.c = 0;
            eg.g = 0;
            CollisionMap.setBlockCount = 0;
            MapRegion.clearCount = 0;
            sc.C = 0;
            wk.p = 0;
            CacheStore.cacheCallCount = 0;
            LruCache.lookupCalls = 0;
            LruCache.findCalls = 0;
            TerrainNoise.fStaticCount = 0;
            ArchiveCache.resetBuffersCalls = 0;
            HeightMapSmoother.blurChannelCount = 0;
            PacketBuffer.writeShortCalls = 0;
            si.B = 0;
            gl.c = 0;
            SceneRenderer.dCalls = 0;
            ArchiveCache.getGroupDataCalls = 0;
            SplineCurve.getCount = 0;
            hb.d = 0;
            ImageCache2.allCount = 0;
            ff.r = 0;
            v.C = 0;
            HuffmanCodec.addFriendCount = 0;
            SoundMixer.availableCount = 0;
            ag.d = 0;
            CacheEntry.labelCounter = 0;
            s.F = 0;
            PlayerAppearance.getHeadModelCalls = 0;
            CacheStore.callbackCount = 0;
            SplineCurve.tangentCount = 0;
            gh.m = 0;
            Projectile.frameCreateCount = 0;
            p.k = 0;
            TerrainNoise.fCount = 0;
            tl.j_2 = 0;
            NodeList2.peekCount = 0;
            GroupData.loadCount = 0;
            ClassCache.callCount = 0;
            SoundMixer.controlCount = 0;
            TileProcessor.countCallCount = 0;
            InterfaceDefinition.timestampCount = 0;
            ArchiveCache.isGroupLoadedCalls = 0;
            jg.H = 0;
            ec.G = 0;
            SymbolTable.clearCount = 0;
            nd.z = 0;
            KeyTable.resetRenderStateCalls = 0;
            SymbolTable.decodeCount = 0;
            eg.o = 0;
            PlayerAppearance.getAppearanceIdCalls = 0;
            rl.a = 0;
            AsyncWriter.loadCount = 0;
            SceneRenderer7.tickCount5 = 0;
            j.i = 0;
            UiState.drawCount = 0;
            DefinitionLoader.loadDefinitionCalls = 0;
            b.p = 0;
            SpriteLoader2.stateCount = 0;
            PacketBuffer.readByteCalls = 0;
            ArchiveCache.ensureIndexLoadedCalls = 0;
            FileStore.readOps = 0;
            RecordReader.counter = 0;
            cl.u = 0;
            ToneSynth.openCount = 0;
            PacketBuffer.readIntMixedCalls = 0;
            tl.r = 0;
            ConfigDefinitionLoader.intIndexBuildCount = 0;
            client.ab = 0;
            bd.g = 0;
            BitStream.bitCount = 0;
            MiscUtil.drawCalls = 0;
            SceneController.hCount2 = 0;
            ModelLoader.vCount = 0;
            RegionObject.getCount = 0;
            bf.G = 0;
            BitStream.byteCount = 0;
            s.A = 0;
            vd.E = 0;
            SpriteFilter.subPixelCount = 0;
            GroupData.addMenuCalls = 0;
            ClipLeft.resetCalls = 0;
            NodeCursor.buildStatesCalls = 0;
            LocDefinition.countVB = 0;
            UiState.updateCount = 0;
            vh.e = 0;
            ak.F = 0;
            ImageCache.resolveCount = 0;
            ArchiveCache.getGroupCountCalls = 0;
            TextureBuilder.loadCalls = 0;
            TerrainLoader.setCount = 0;
            ni.B = 0;
            og.T = 0;
            SceneRenderer.gCount = 0;
            bk.t = 0;
            PacketBuffer.writeShortPairCalls = 0;
            Gradient.presetCalls = 0;
            eg.p = 0;
            SceneNodeList.takeNextCount = 0;
            SoundManager.mixCount = 0;
            SceneNodeList.insertLastCount = 0;
            PlaneCacheLoader.bindCount = 0;
            ScaledPixelFilter.countA = 0;
            PacketBuffer.writeIntBackwardCalls = 0;
            TerrainRenderer2.updateCount = 0;
            ResourceCache.resetCount = 0;
            vh.i = 0;
            fb.G = 0;
            bf.F = 0;
            ld.l = 0;
            ObjectDefinition2.buildCount = 0;
            DefinitionLoader.setActiveWidgetsCalls = 0;
            tl.u = 0;
            fc.o = 0;
            ObjectCache2.flushCount = 0;
            va.G = 0;
            SoundMixer.renderCount = 0;
            AsyncWriter.exitCount = 0;
            AnimationLoader.createCount = 0;
            ff.y = 0;
            hh.m = 0;
            SceneRenderer4.drawCount = 0;
            MovingEntity.targetCounter = 0;
            ConfigDefinitionLoader.clearCount = 0;
            wg.b = 0;
            SceneRenderer2.blendCalls = 0;
            s.L = 0;
            SceneUtil.drawCalls = 0;
            ClipLeft.checkCalls = 0;
            CacheEntry.cacheClearCounter = 0;
            v.d_2 = 0;
            tl.n = 0;
            tl.s = 0;
            gh.n = 0;
            WorldListLoader.addCount = 0;
            ll.p = 0;
            RegionLoader.cleanupCount = 0;
            SpriteLoader.readCount3 = 0;
            SettingsDecoder.entryCount = 0;
            SampleResampler.lookupCount = 0;
            client.U = 0;
            SoundMixer.closeCount = 0;
            od.u = 0;
            ec.L = 0;
            ni.y = 0;
            th.e = 0;
            gd.e = 0;
            Projectile.eventCount = 0;
            gh.b = 0;
            vb.h = 0;
            tj.d_2 = 0;
            v.f_2 = 0;
            ObjectDefData.createCount = 0;
            of.d = 0;
            ni.i = 0;
            uk.c = 0;
            pj.d = 0;
            PacketBuffer.readIntAltCalls = 0;
            RegionLoader.callCount = 0;
            b.w = 0;
            SceneNodeList.insertFirstCount = 0;
            SceneBuilder.cleanupCalls = 0;
            re.i = 0;
            ObjectLoader.spawnCount = 0;
            ec.F = 0;
            ObjectCache2.waitCount = 0;
            ee.c = 0;
            NpcController.drawHudCount = 0;
            LayoutUtil.flagB = 0;
            ObjectDefinitionData.modeChanges = 0;
            TerrainShader.setCalls = 0;
            nf.c = 0;
            PercentBuffer.titleCalls = 0;
            SpriteLoader3.readCount = 0;
            p.c = 0;
            SceneController.gCount = 0;
            ArchiveCache.isValidEntryCalls = 0;
            client.eb_2 = 0;
            TileProcessor.sumCallCount = 0;
            nd.s = 0;
            SceneRenderer6.flushCount = 0;
            CollisionMap.clearBlockCount = 0;
            SoundManager.reloadCount = 0;
            SoundMixer.clearCount = 0;
            v.p_2 = 0;
            ni.x = 0;
            BufferTables.setCount = 0;
            TileWriter.flushCount = 0;
            ViewportRenderer.cameraCalls = 0;
            SpriteFilter.releaseCount = 0;
            fi.Kc = 0;
            tl.o = 0;
            ec.V = 0;
            ha.g_2 = 0;
            sh.l = 0;
            rf.c = 0;
            GroundTile.tickCount = 0;
            SpriteFilter.allocCount = 0;
            fd.z = 0;
            TextureLoader.rgbCount = 0;
            df.X = 0;
            fa.g = 0;
            LightSprite.readCount = 0;
            PacketBuffer.readMediumAltCalls = 0;
            client.cb_2 = 0;
            ViewportManager.searchCount = 0;
            AnimationLoader.refreshCount = 0;
            tk.G = 0;
            AnimationLoader.allocCount = 0;
            v.c = 0;
            sh.g_2 = 0;
            TerrainRenderer2.modelLoadCount = 0;
            th.j = 0;
            hl.l = 0;
            ak.H = 0;
            va.D = 0;
            fa.x = 0;
            TextureBuilder.modelCalls = 0;
            PacketBuffer.writeShortPairAltCalls = 0;
            PacketBuffer.readUShortAltCalls = 0;
            ObjectDefinition2.applyCount = 0;
            fi.zc = 0;
            CacheStore.indexCallCount = 0;
            ResourceCache.queueCount = 0;
            ObjectCache2.setCount = 0;
            s.B = 0;
            gb.b_2 = 0;
            SceneEntity.frameCount = 0;
            StreamCipher.byteCount = 0;
            gl.e = 0;
            NpcController.setTargetCount = 0;
            ni.b = 0;
            SceneBuilder.spriteCalls = 0;
            SoundMixer.volumeQueryCount = 0;
            SoundMixer.resetCount = 0;
            ak.E = 0;
            SceneRenderer6.resetCount12 = 0;
            SettingsLoader.fetchCount = 0;
            ed.D = 0;
            kb.z = 0;
            LoginSession.drawCount = 0;
            SoundMixer.updateCount = 0;
            ch.O = 0;
            BufferTables.resetCount = 0;
            InterfaceDefinition.fontLookupCount = 0;
            wk.t = 0;
            fb.H = 0;
            PacketBuffer.writeByteCalls = 0;
            ArchiveLoader.hashCount = 0;
            SceneRenderer3.findCount = 0;
            ObjectDefinitionData.bCounter = 0;
            PacketBuffer.writeLongBytesCalls = 0;
            gh.s = 0;
            SplineCurve.loginCount = 0;
            Dimensions.readCalls = 0;
            ld.b = 0;
            SceneLoader2.checkCount = 0;
            li.c = 0;
            LevelState.buildCount = 0;
            RecordTable.blockCount = 0;
            PercentBuffer.bindCalls = 0;
            SceneRenderer.nCalls = 0;
            ObjectCache2.linkCount = 0;
            SceneRenderer7.loadCount = 0;
            MovingEntity.heightCounter = 0;
            ArchiveCache.unloadEntryCalls = 0;
            ImageCache.getCount = 0;
            PacketBuffer.readOptStringCalls = 0;
            ObjectCache2.sendCount = 0;
            SceneRenderer3.loadCount = 0;
            ObjectCache2.getValueCount = 0;
            uk.f = 0;
            rf.b = 0;
            AsyncWriter.stopCount = 0;
            TerrainNoise.dCount = 0;
            te.rb = 0;
            uh.b = 0;
            ObjectDefinition2.decodeCount = 0;
            PlaneCacheLoader.parseCount = 0;
            PacketBuffer.writeByteAtCalls = 0;
            ll.o = 0;
            BitStream.readCount = 0;
            fd.r = 0;
            b.x = 0;
            sh.o = 0;
            SoundMixer.resetAllCount = 0;
            AsyncWriter.sendCount = 0;
            si.F = 0;
            CollisionMap.regionCount = 0;
            ConfigDefinitionLoader.nameIndexBuildCount = 0;
            ArchiveCache.resetViewportCalls = 0;
            CacheEntry.decodeCounter = 0;
            ToneFilter.charMapCount = 0;
            InterfaceDefinition.lookupCount = 0;
            te.D = 0;
            ModelDecoder.unusedCount = 0;
            re.b = 0;
            Projectile.getResultCount = 0;
            qi.a = 0;
            gd.g = 0;
            KeyTable.initKeyTableCalls = 0;
            uh.a = 0;
            LruCache.nextCalls = 0;
            SpriteFilter.monoOutputCount = 0;
            ve.q = 0;
            cc.a_2 = 0;
            ArchiveLoader.decodeCount = 0;
            te.V = 0;
            Dimensions.tableBuilds = 0;
            gl.k = 0;
            ld.c = 0;
            v.h_2 = 0;
            SpriteLoader2.setCount = 0;
            sb.c = 0;
            ViewportManager.resizeCount = 0;
            CacheEntry.resetCounter = 0;
            si.w = 0;
            TileRenderer.drawCount2 = 0;
            SceneStateManager.refreshCounter = 0;
            MenuActionHandler.dispatchCount = 0;
            ViewportRenderer.configReadCalls = 0;
            nh.a = 0;
            fa.w = 0;
            LocDefinition.countP = 0;
            s.C = 0;
            hg.a = 0;
            cf.i = 0;
            SplineCurve.readCount7 = 0;
            TerrainShader.tickCount = 0;
            ni.r = 0;
            PacketBuffer.readNegUByteCalls = 0;
            SoundMixer.flushCount = 0;
            ArchiveCache.findFileIndexCalls = 0;
            GameUiNode.stringCount = 0;
            InputHandler.inputCount = 0;
            ConfigDefinitionLoader.filterCount = 0;
            lb.h = 0;
            LightingRenderer.tickCount = 0;
            ConfigDefinitionLoader.stringLookupCount = 0;
            client.W = 0;
            SymbolTable.parseCount = 0;
            ShadeRaster.smoothCount = 0;
            jk.b = 0;
            CacheStore.lookupCallCount = 0;
            ClipLeft.renderCalls = 0;
            va.K = 0;
            EntryCache.takeLastCount = 0;
            el.d = 0;
            LightSprite.stringCount = 0;
            rl.c = 0;
            oa.d = 0;
            bf.Q = 0;
            ModelLoaderCache.pCallCount = 0;
            jg.F = 0;
            InputHandler.loopCount = 0;
            HeightMapSmoother.medianCount = 0;
            SoundMixer.noteStartCount = 0;
            hg.i = 0;
            ObjectLoader.stringLoadCount = 0;
            NpcController.renderCallCount = 0;
            StreamCipher.pendingCount = 0;
            SceneRenderer2.removeCount = 0;
            SymbolTable.lookupCount = 0;
            LocDefinition.countH = 0;
            TextureBuilder.paletteRounds = 0;
            kb.p_2 = 0;
            le.g = 0;
            CollisionMap.fillCount = 0;
            client.S = 0;
            gb.e_2 = 0;
            gh.g = 0;
            ld.g = 0;
            RegionLoader.formatCount = 0;
            bk.v = 0;
            nd.p = 0;
            ModelData.loadCount = 0;
            nd.A = 0;
            ScaledPixelFilter.pixelCount = 0;
            MiscUtil.charCount = 0;
            qg.s = 0;
            PacketBuffer.writeLongCalls = 0;
            SettingsLoader.cacheLookupCount = 0;
            LruCache.hashCalls = 0;
            SoundEngine.resetCount = 0;
            TileRenderer.renderCount = 0;
            td.a = 0;
            GameUiNode.applyCount = 0;
            re.a = 0;
            ee.d = 0;
            gh.c = 0;
            pc.b = 0;
            FileStore.resolveCount = 0;
            ArchiveCache.isIndexValidCalls = 0;
            ClipLeft.updateCalls = 0;
            SoundMixer.frequencyUpdates = 0;
            SpriteLoader3.convertCount = 0;
            WorldListLoader.createCount = 0;
            le.d = 0;
            TerrainRenderer2.renderCount = 0;
            ka.n = 0;
            GameUiNode.spriteClearCount = 0;
            WorldMapRenderer.lookupCount = 0;
            fa.L = 0;
            ni.h = 0;
            ToneSynth.hitCount = 0;
            LruCache.countCalls = 0;
            ViewportRenderer.tileColourCalls = 0;
            nd.B = 0;
            ConfigDefinitionLoader.entryReadCount = 0;
            CacheEntry.overrideCounter = 0;
            SceneShifter.shiftDepth = 0;
            kb.t = 0;
            af.q = 0;
            gb.g_2 = 0;
            ClientState3.messageCount = 0;
            PacketBuffer.readShortECalls = 0;
            ModelDecoder.sizeLimit = 0;
            Projectile.computeCount = 0;
            ak.L = 0;
            SceneRenderer3.releaseCount2 = 0;
            nd.v = 0;
            ObjectCache2.resetCount = 0;
            ObjectCache2.prepareCount = 0;
            TileRenderer2.interpolateCount = 0;
            CacheEntry.opcode1Counter1 = 0;
            th.c = 0;
            RecordReader.tickCount = 0;
            TerrainShader.lastIndex = 0;
            SoundMixer.channelResetCount = 0;
            b.l = 0;
            bb.k = 0;
            LoginSession.frameCount = 0;
            ImageCache2.getCalls = 0;
            HeightMapSmoother.configCount = 0;
            ObjectCache2.markCount = 0;
            gh.o = 0;
            PercentBuffer.drawCalls = 0;
            bf.O = 0;
            SoundMixer.outputCount = 0;
            v.x = 0;
            PacketBuffer.writeIntAltCalls = 0;
            ModelLoaderCache.nCallCount = 0;
            CacheStore.flagCallCount = 0;
            ConfigDefinitionLoader.cookieWriteCount = 0;
            GroundTile.moveCount = 0;
            SceneRenderer7.checkCount6 = 0;
            vh.n = 0;
            SceneBuilder.locationCalls = 0;
            af.s = 0;
            LocDefinition.countO = 0;
            SampleResampler.callCount = 0;
            TileWriter.drawCalls = 0;
            AnimationLoader.spawnCount = 0;
            SceneNodeList.refreshCount = 0;
            MapSyncHandler.spriteIndex = 0;
            ec.N = 0;
            LocDefinition.countPB = 0;
            nh.e = 0;
            WorldMapRenderer.setupCount = 0;
            jc.J = 0;
            PacketBuffer.readSignedByteCalls = 0;
            nd.t = 0;
            si.J = 0;
            TileProcessor.sceneCount = 0;
            vb.l = 0;
            SettingsLoader.hashCount = 0;
            MovingEntity.moveTicks = 0;
            RegionLoader.clearCount = 0;
            nf.b = 0;
            ModelRenderer.sceneCounter = 0;
            dh.M = 0;
            tb.l = 0;
            ha.f = 0;
            TerrainNoise.hCount = 0;
            InterfaceDefinition.decodeFullCount = 0;
            ak.Q = 0;
            hh.k = 0;
            SoundMixer.tempoCount = 0;
            ClipLeft.drawCalls = 0;
            wk.r = 0;
            CollisionMap.lineCount = 0;
            ca.y = 0;
            ScreenPacketHandler.loopCount = 0;
            se.A = 0;
            SpriteLoader3.fetchCount = 0;
            ScreenPacketHandler.renderCount = 0;
            gl.l = 0;
            MenuActionHandler.actionTotal = 0;
            uh.e = 0;
            RegionObject.unusedCount = 0;
            AnimationLoader.checkCount = 0;
            SceneRenderer6.collisionPassCount = 0;
            ViewportRenderer.spriteLoadCalls = 0;
            MovingEntity.lookupCounter = 0;
            MapRegion.renderCount = 0;
            TileProcessor.tickCount = 0;
            ch.A = 0;
            ac.f = 0;
            PacketBuffer.readSmartOffsetCalls = 0;
            af.y = 0;
            SceneLoader2.readCount9 = 0;
            v.r_2 = 0;
            CacheEntry.ordinalCounter = 0;
            frameCount = 0;
            eg.r = 0;
            p.j_2 = 0;
            RegionObject.fCount = 0;
            LocDefinition.countBB = 0;
            ModelDecoder.instanceCount = 0;
            DefinitionLoader.readFieldCalls = 0;
            CacheStore.entryCallCount = 0;
            PacketBuffer.writeShortOffsetCalls = 0;
            th.d = 0;
            client.X = 0;
            ArchiveCache.requestRecordCalls = 0;
            vb.a = 0;
            SceneUtil.typeCalls = 0;
            SceneLoader2.frameCount = 0;
            tk.J = 0;
            pc.a = 0;
            ImageCache2.clearAllCalls = 0;
            uh.c = 0;
            sc.E = 0;
            ArchiveCache.isEntryReadyCalls = 0;
            fa.o = 0;
            NodeList2.replaceCount = 0;
            sc.H = 0;
            NoiseMap.computeCount = 0;
            fi.Pc = 0;
            ld.k = 0;
            v.i_2 = 0;
            nd.o = 0;
            NpcController.checkTypeCount = 0;
            UiLoader.loadCalls = 0;
            fb.L = 0;
            gh.u = 0;
            LayoutUtil.resizeCount = 0;
            TerrainRenderer2.tickCount = 0;
            RegionLoader.renderCount = 0;
            wg.c = 0;
            ClientState3.pendingCount = 0;
            ug.u = 0;
            tj.p = 0;
            CacheEntry2.initCount = 0;
            LocDefinition.countJ = 0;
            kb.u = 0;
            Gradient.readCalls = 0;
            hh.r = 0;
            SceneUtil.parseCalls = 0;
            RegionObject.advanceCount = 0;
            oa.f = 0;
            ef.j = 0;
            TerrainRenderer2.drawCount = 0;
            ha.l_2 = 0;
            v.F = 0;
            GlowObjectDefinition.generation = 0;
            NodeList2.mixCount = 0;
            SplineCurve.callCount = 0;
            PacketBuffer.wrapCalls = 0;
            v.g_2 = 0;
            ug.v = 0;
            SceneRenderer3.resetCount9 = 0;
            NpcController.swapCount = 0;
            NpcController.readEntryCount = 0;
            ArchiveCache.getRevisionCalls = 0;
            bb.p = 0;
            GlowObjectDefinition.releaseCount = 0;
            va.Q = 0;
            tl.m = 0;
            TileRenderer.setCount = 0;
            SceneBuilder.animationLoads = 0;
            jc.N = 0;
            bb.K = 0;
            b.t = 0;
            loopCount = 0;
            Projectile.onEventCount = 0;
            NodeList2.drawHintCount = 0;
            RecordTable.recordCount = 0;
            ClientState3.updateCount = 0;
            sb.d = 0;
            PacketBuffer.verifyChecksumCalls = 0;
            InterfaceDefinition.getCalls = 0;
            p.d_2 = 0;
            SoundMixer.flagUpdates = 0;
            TitleScreenLoader.tickCount3 = 0;
            SpriteFilter.blendCount = 0;
            RecordTable.compareCount = 0;
            ModelLoader.aCalls = 0;
            s.z = 0;
            dh.I = 0;
            ClassCache.slotUpdateCount = 0;
            SceneStateManager.idleCounter = 0;
            InterfaceDefinition.inventoryCount = 0;
            gl.m = 0;
            TileLoader.placeCount = 0;
            ni.o = 0;
            qi.f = 0;
            PacketBuffer.loadStringsCalls = 0;
            CacheEntry.lookupCounter3 = 0;
            ToneSynth.buildCount = 0;
            tb.e = 0;
            Dimensions.sampleCalls = 0;
            SettingsDecoder.listCount = 0;
            wk.w = 0;
            TitleScreenLoader.decodeCount = 0;
            LruCache.putCalls = 0;
            BitStream.keyCount = 0;
            PacketBuffer.readVersionedStringCalls = 0;
            cc.e = 0;
            SceneNodeList.peekLastCount = 0;
            TileProcessor.updateCount = 0;
            tk.I = 0;
            Projectile.tickCount = 0;
            LevelState.slotCounter = 0;
            jg.E = 0;
            fj.s = 0;
            ModelRenderer.randomUseCount = 0;
            PacketBuffer.writeIntCheckedCalls = 0;
            si.I = 0;
            ImageCache2.drawCalls = 0;
            ScaledPixelFilter.opCount = 0;
            TileLoader.tileReadCount = 0;
            ClientState3.packetCount = 0;
            SceneRenderer2.lightCalls = 0;
            fi.rc = 0;
            wk.z = 0;
            NpcController.minYCount = 0;
            SettingsLoader.initCount = 0;
            ch.F = 0;
            ToneSynth.updateCount = 0;
            client.pb_2 = 0;
            ToneSynth.renderCount = 0;
            SoundMixer.envelopeCount = 0;
            CollisionMap.objectCount = 0;
            PlayerAppearance.setKitCalls = 0;
            SettingsDecoder.recordCount = 0;
            UiState.lastSeen = 0;
            fi.nc = 0;
            cf.j = 0;
            SceneRenderer.fCalls = 0;
            GameUiNode.resetCount = 0;
            el.j = 0;
            SoundManager.adjustCount = 0;
            ResourceCache.entityPassCount = 0;
            oa.b = 0;
            s.H = 0;
            cl.m = 0;
            SpriteLoader2.decodeCount = 0;
            pc.m = 0;
            re.k = 0;
            ImageCache.clearCount = 0;
            of.a_2 = 0;
            tk.E = 0;
            sc.L = 0;
            SplineCurve.buildCount = 0;
            ConfigDefinitionLoader.releaseCount = 0;
            ObjectCache2.drawCount = 0;
            wg.e = 0;
            ModelRenderer.loadCount = 0;
            ArchiveCache.createIndexArrayCalls = 0;
            GroundTile.callCount = 0;
            SpriteLoader.loadCount = 0;
            TerrainLoader.loadCount = 0;
            ConfigDefinitionLoader.loadCount = 0;
            LocDefinition.countSB = 0;
            v.B = 0;
            HeightMapSmoother.loadCount = 0;
            SceneOverlayRenderer.exitCount = 0;
            wk.A = 0;
            ka.s = 0;
            hb.a = 0;
            WorldListLoader.updateCount = 0;
            fb.E = 0;
            HuffmanCodec.compressCount = 0;
            PacketBuffer.readShortSumCalls = 0;
            SceneOverlayRenderer.renderPasses = 0;
            LightSprite.frameCallCount = 0;
            p.l_2 = 0;
            ClipLeft.decodeCalls = 0;
            DefinitionLoader.decodeCalls = 0;
            WorldMapRenderer.resetCount13 = 0;
            InterfaceDefinition.readIntArrayCount = 0;
            nj.m = 0;
            AnimationLoader.tickCount = 0;
            SoundMixer.stopCount = 0;
            Dimensions.resetCalls = 0;
            ModelLoaderCache.sCallCount = 0;
            SymbolTable.storeCount = 0;
            PacketBuffer.readBytesNegCalls = 0;
            SettingsDecoder.lookupCount = 0;
            ac.h = 0;
            hb.n = 0;
            ObjectDefinitionData.bCount = 0;
            ll.r = 0;
            bk.A = 0;
            SymbolTable.tickCount4 = 0;
            RegionObject.drawCount = 0;
            Dimensions.initCalls = 0;
            si.O = 0;
            ni.q = 0;
            va.L = 0;
            vd.F = 0;
            PercentBuffer.readCalls = 0;
            RenderCache.dispatchCalls = 0;
            fi.uc = 0;
            CameraRenderer.renderCount = 0;
            TileRenderer.detachCount = 0;
            Gradient.loadCalls = 0;
            NodeList2.drawFrameCount = 0;
            NodeCursor.nextNodeCalls = 0;
            SettingsDecoder.nameLookupCount = 0;
            CacheStore.reportCallCount = 0;
            ArchiveLoader.tickCount = 0;
            te.B = 0;
            RegionLoader.syncCount = 0;
            client.hb_2 = 0;
            bk.w = 0;
            sh.b = 0;
            eg.e = 0;
            hc.b = 0;
            ArchiveCache.getEntryBytesCalls = 0;
            ObjectCache2.attachCount = 0;
            LocDefinition.countV = 0;
            SceneObjectUpdater.frameCount = 0;
            fb.P = 0;
            SettingsDecoder.loadCount = 0;
            CacheStore.requestModeCount = 0;
            nf.g = 0;
            BitReader.bitLengthCalls = 0;
            jc.G = 0;
            PacketBuffer.readSmartCalls = 0;
            TileLoader.unusedFlag = 0;
            PacketBuffer.readShortOffsetCalls = 0;
            WorldMapRenderer.tickCounter = 0;
            NpcController.getLevelCount = 0;
            ri.t = 0;
            SceneLoader2.urlCount = 0;
            EntryCache.lookupCount = 0;
            v.K = 0;
            v.G = 0;
            NpcController.getParamCount = 0;
            MovingEntity.initCounter = 0;
            PacketBuffer.readUByteBCalls = 0;
            ve.m = 0;
            client.fb_2 = 0;
            ji.h = 0;
            MovingEntity.offsetCounter = 0;
            MovingEntity.clearCounter = 0;
            vb.i = 0;
            GameUiNode.unlinkCount = 0;
            el.b_2 = 0;
            AnimationLoader.drawCount = 0;
            ArchiveCache.readEntryCalls = 0;
            LocDefinition.countL = 0;
            ee.e = 0;
            fi.Sc = 0;
            v.v_2 = 0;
            SceneLoader2.updateCount = 0;
            ArchiveCache.getEntryDataCalls = 0;
            cc.k = 0;
            cc.l = 0;
            ConfigDefinitionLoader.intLookupCount = 0;
            sh.n = 0;
            fb.F = 0;
            SettingsLoader.tickCount = 0;
            SceneRenderer3.readCount10 = 0;
            ConfigDefinitionLoader.nameLookupCount = 0;
            rf.g = 0;
            fa.b = 0;
            SoundManager.tickCount = 0;
            TileProcessor.cycleIndex = 0;
            hg.k = 0;
            SceneRenderer2.resetCount = 0;
            MovingEntity.clientCounter = 0;
            sc.I = 0;
            PlayerAppearance.getBodyModelCalls = 0;
            vh.g_2 = 0;
            v.J = 0;
            li.b = 0;
            fi.Cc = 0;
            SoundMixer.silenceCount = 0;
            og.U = 0;
            df.L = 0;
            SceneRenderer.qCalls = 0;
            RenderCache.reservedCount = 0;
            EntryCache.loadCount = 0;
            SceneController.bCount = 0;
            ji.f = 0;
            RecordTable.scaleCount = 0;
            gh.w = 0;
            SpriteFilter.backCount = 0;
            ArchiveCache.decodeEntryCalls = 0;
            TextureBuilder.counterJ = 0;
            SpriteFilter.shutdownCount = 0;
            SceneController.iCount = 0;
            StreamCipher.unusedTally = 0;
            AsyncWriter.createCount = 0;
            gd.c = 0;
            vd.J = 0;
            fi.yc = 0;
            SceneStateManager.accessCounter = 0;
            ImageCache.shadeCount = 0;
            ll.m = 0;
            RegionLoader.loadCount = 0;
            bf.K = 0;
            ag.e = 0;
            TerrainLoader.resetCount = 0;
            SceneRenderer5.gcCount = 0;
            CollisionMap.spareA = 0;
            fa.H = 0;
            cf.g = 0;
            hl.p = 0;
            PacketBuffer.readBytesCalls = 0;
            nh.c = 0;
            SceneRenderer.kCalls = 0;
            AsyncWriter.colorCount = 0;
            gl.j_2 = 0;
            tb.d = 0;
            SceneRenderer3.spareCount = 0;
            SpriteLoader.layerCount = 0;
            NoiseMap.loadCount = 0;
            SceneStateManager.pendingCount = 0;
            SoundMixer.tickCount = 0;
            ShadeRaster.configCount = 0;
            ng.a = 0;
            hb.i = 0;
            client.mb_2 = 0;
            NodeCursor.writeHeaderCalls = 0;
            bd.b = 0;
            CacheStore.tileCallCount = 0;
            WorldPageLinker.countCalls = 0;
            ToneFilter.readCount2 = 0;
            SettingsLoader.fetchAlternateCount = 0;
            SoundMixer.soundRequests = 0;
            fc.r = 0;
            SettingsLoader.altFetchCount = 0;
            si.z = 0;
            MenuManager.frameCounter = 0;
            SceneRenderer6.layoutCount = 0;
            s.P = 0;
            uh.i = 0;
            ec.H = 0;
            eg.n = 0;
            j.f = 0;
            SceneNodeList.takeFirstCount = 0;
            LightSprite.resolveCount = 0;
            TileMarker.busyCounter = 0;
            vf.a = 0;
            SceneRenderer5.loadCount = 0;
            SceneRenderer.rCount = 0;
            FileStore.toStringCount = 0;
            SoundMixer.panCount = 0;
            ToneFilter.routeCount = 0;
            client.bb_2 = 0;
            InterfaceDefinition.setValueCount = 0;
            fj.q = 0;
            UiLoader.rowCalls = 0;
            hl.r = 0;
            Dimensions.startsCalls = 0;
            SoundMixer.releaseCount = 0;
            BitStream.beginCount = 0;
            PacketBuffer.updateStateCalls = 0;
            SceneRenderer5.hitCount = 0;
            CollisionMap.spareB = 0;
            ViewportRenderer.unusedCounterN = 0;
            ol.g = 0;
            ef.g_2 = 0;
            SceneRenderer6.drawCount = 0;
            SceneRenderer2.unusedCount = 0;
            dh.l = 0;
            UiLoader.flushCalls = 0;
            CacheEntry.reuseCounter = 0;
            jc.L = 0;
            rf.d = 0;
            ObjectCache2.spareFlag = 0;
            RegionLoader.resetCount3 = 0;
            CacheEntry.buildCounter2 = 0;
            j.g = 0;
            ToneFilter.clearCount = 0;
            ec.E = 0;
            CacheEntry.defaultCounter = 0;
            NpcController.isActiveCount = 0;
            SceneLoader.scratchB = 0;
            ObjectDefinition2.buildModelCount = 0;
            le.i = 0;
            si.P = 0;
            EntryCache.eValue = 0;
            LayoutUtil.sortCount = 0;
            tk.M = 0;
            PlayerAppearance.formatCountCalls = 0;
            SceneUtil.moveCalls = 0;
            PercentBuffer.tally = 0;
            ArchiveCache.isGroupCompleteCalls = 0;
            GroupData.initCount = 0;
            MiscUtil.layoutCount = 0;
            tb.a = 0;
            og.M = 0;
            SceneRenderer6.spareCounter = 0;
            ObjectCache2.spareCount = 0;
            SceneUtil.placeCalls = 0;
            BitReader.decodeCalls = 0;
            HuffmanCodec.spareTally = 0;
            cf.c = 0;
            cycleCount = 0;
            ObjectDefinition2.modelBuildCount = 0;
            tk.H = 0;
            SampleResampler.tickCount = 0;
            gb.l_2 = 0;
            SceneBuilder.modelLoads = 0;
            te.S = 0;
            LruCache.closeCalls = 0;
            PlayerAppearance.setFemaleCalls = 0;
            fd.s = 0;
            SceneBuilder.treeWalks = 0;
            client.ob_2 = 0;
            sc.M = 0;
            v.b_2 = 0;
            MiscUtil.gcdCount = 0;
            PacketBuffer.readShortCalls = 0;
            TileRenderer.buildCount = 0;
            ka.r = 0;
            ArchiveCache.decodeGroupCalls = 0;
            df.W = 0;
            SceneLoader.loadCount = 0;
            RenderCache.reservedIndex = 0;
            SceneCacheReset.resetCount = 0;
            TileRenderer2.tripleCount = 0;
            SpriteLoader3.loadCount = 0;
            ll.k = 0;
            CacheStore.drawCount = 0;
            DataTable.drawCallCount = 0;
            ec.I = 0;
            sb.i = 0;
            li.e = 0;
            vb.k = 0;
            PacketBuffer.readLongBitsCalls = 0;
            WorldPageLinker.openCount = 0;
            MenuManager.lastFrame = 0;
            GroupData.loginCheckCalls = 0;
            LightingRenderer.checkCount5 = 0;
            ImageCache.spare = 0;
            kb.x = 0;
            bd.d = 0;
            SceneLoader3.readCount = 0;
            bk.p = 0;
            RecordTable.initCount = 0;
            NodeList2.clearCount = 0;
            tj.h_2 = 0;
            og.R = 0;
            df.O = 0;
            bk.y = 0;
            ClipLeft.loadCalls = 0;
            LightSprite.renderCount = 0;
            v.k = 0;
            PacketBuffer.writeBytesCalls = 0;
            ScreenPacketHandler.cycleCount = 0;
            v.j_2 = 0;
            vd.L = 0;
            SceneBuilder.entityPasses = 0;
            af.t = 0;
            RegionObject.kCount = 0;
            ClassCache.bumpCount = 0;
            ToneSynth.loadCount = 0;
            SceneNodeList.buildViewCount = 0;
            HuffmanCodec.smoothCount = 0;
            bk.B = 0;
            kb.q = 0;
            GameUiNode.stateResetCount = 0;
            ShadeRaster.resetCount6 = 0;
            Gradient.initCalls = 0;
            v.z = 0;
            te.cb = 0;
            MapRegion.sceneCount = 0;
            lc.f = 0;
            fc.z = 0;
            of.e = 0;
            v.A = 0;
            eg.t = 0;
            SceneController.aCount3 = 0;
            qg.k = 0;
            ch.J = 0;
            PlayerAppearance.formatValueCalls = 0;
            TileRenderer2.flagCount = 0;
            RecordTable.auxCount = 0;
            CacheStore.modeCount = 0;
            LocDefinition.countA = 0;
            MovingEntity.cameraCounter = 0;
            NpcController.spareCount = 0;
            BitReader.fieldCalls = 0;
            df.Q = 0;
            lb.k = 0;
            tj.n = 0;
            PacketBuffer.writeMediumCalls = 0;
            CacheStore.decodeCount = 0;
            bk.z = 0;
            LruCache.pollCalls = 0;
            ri.s = 0;
            fi.tc = 0;
            SpriteLoader2.releaseBuffersCount = 0;
            SettingsLoader.settingsReadCount = 0;
            ImageCache.marker = 0;
            LightSprite.drawCount = 0;
            hb.j = 0;
            SoundMixer.pitchSetCount = 0;
            gh.x = 0;
            SceneRenderer.mCalls = 0;
            SceneController.aCount = 0;
            PacketBuffer.writeIntCalls = 0;
            SpriteLoader.spriteCount = 0;
            SceneNodeList.clearCount = 0;
            ArchiveCache.requestFileCalls = 0;
            ke.l = 0;
            nf.e = 0;
            sb.e = 0;
            ch.I = 0;
            ClientState3.loadCount = 0;
            HeightMapSmoother.refreshCount = 0;
            NoiseMap.hashCount = 0;
            ShadeRaster.unusedCountI = 0;
            SceneLoader3.templateLoadCount = 0;
            kb.k = 0;
            cf.e = 0;
            ObjectLoader.updateCount = 0;
            ObjectDefData.returnCount = 0;
            FriendMessenger.linkCount = 0;
            ug.q = 0;
            WorldPageLinker.sumCalls = 0;
            SceneObjectUpdater.tickCount = 0;
            fa.Q = 0;
            MenuActionHandler.actionCount13 = 0;
            ak.M = 0;
            ToneSynth.linkCount = 0;
            PlaneCacheLoader.readCount = 0;
            fj.r = 0;
            CameraRenderer.entryCount = 0;
            PlayerAppearance.updateHashCalls = 0;
            ObjectDefData.lookupCount = 0;
            PacketBuffer.encryptRsaCalls = 0;
            SceneLoader.placeCount = 0;
            ArchiveCache.getEntrySizeCalls = 0;
            GlowObjectDefinition.resetState(true);
            d.o = 0;
            // These three fields, and fb.K below, start at -1 rather than 0.
            le.h = -1;
            vd.G = -1;
            tj.b = -1;
            ((PacketBuffer) ViewportManager.sceneCache).position = 0;
            fb.K = -1;
            ((PacketBuffer) SpriteLoader.spriteCache).position = 0;
            StreamCipher.generation = 0;
            lb.i = 0;
            // Each loop below checks its bound first unless the debug flag
            // is set, in which case the first pass runs its body unchecked.
            int index = 0;
            int check;
            if (debugFlag) {
                v.Q = !v.Q;
                check = 0;
            } else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // ~index <= ~ef.i.length means index >= ef.i.length, so the whole of ef.i is
                    // cleared.
                    if (~index <= ~ef.i.length)
                        break;
                    check = 0;
                } else {
                    ef.i[index] = null;
                    index++;
                    check = 1;
                }
            }
            fc.w = 0;
            ve.u = false;
            ni.a((byte) -121, 0);
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // ~index <= -101 means index >= 100. Only wb.v[0..99] is cleared, so wb.v must
                    // hold at least 100 entries.
                    if (~index <= -101)
                        break;
                    check = 0;
                } else {
                    ObjectDefData.nameCache[index] = null;
                    index++;
                    check = 1;
                }
            }
            LoginSession.tickCount = 0;
            // Random start offsets: ik.q falls in -55..54, wl.f in -20..9 and pd.W in -50..49.
            BufferTables.fillIndex = (int) (Math.random() * 110.0) - 55;
            MenuActionHandler.spareCounter = 0;
            b.B = 0;
            ImageCache2.hitCount = (int) (Math.random() * 30.0) - 20;
            CacheEntry.modelBuildCounter = 0;
            ToneSynth.mode = -50 + (int) (Math.random() * 100.0);
            TerrainShader.stateCode = 0;
            ObjectCache2.spareTotal = 0;
            og.C = 0;
            SceneRenderer7.baseCount = 0;
            SceneStateManager.dirtyFlag = false;
            SceneNodeList.sentinelIndex = -1;
            // ji.k falls in -60..59; ad.u, two lines down, falls in -40..39.
            ji.k = -60 + (int) (Math.random() * 120.0);
            // + binds tighter than &, so the mask applies to the sum. The range -10..9 wraps into
            // 0..9 or 2038..2047.
            vd.H = -10 + (int) (Math.random() * 20.0) & 0x7ff;
            ArchiveLoader.pendingFlags = -40 + (int) (Math.random() * 80.0);
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // The first 2048 entries of sh.m and sk.s_2 are cleared together, so both
                    // arrays must hold at least 2048.
                    if (index >= 2048)
                        break;
                    check = 0;
                } else {
                    sh.m[index] = null;
                    ImageCache.buffers[index] = null;
                    index++;
                    check = 1;
                }
            }
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    if (index >= 32768)
                        break;
                    check = 0;
                } else {
                    tb.k[index] = null;
                    index++;
                    check = 1;
                }
            }
            // Slot 2047 is the only one refilled. li.j_2 and sh.m[2047] then hold the same fi, so
            // a change made through either one is seen by the other.
            li.j_2 = sh.m[2047] = new Player();
            nf.i.g(3);
            SceneRenderer5.sceneCache.clearAll(3);
            // When w.l exists, it is cleared across 4 planes of 104 by 104. Every inner array must
            // be at least that size.
            if (ClientState3.tileFlags != null) {
                int plane = 0;
                int planeCheck;
                if (debugFlag)
                    planeCheck = 0;
                else
                    planeCheck = 1;
                planeLoop: for (;;) {
                    if (planeCheck == 0) {
                        int row = 0;
                        int rowCheck;
                        if (debugFlag)
                            rowCheck = 0;
                        else
                            rowCheck = 1;
                        for (;;) {
                            if (rowCheck != 0) {
                                if (row >= 104) {
                                    plane++;
                                    planeCheck = 1;
                                    continue planeLoop;
                                }
                                rowCheck = 0;
                                continue;
                            }
                            int col = 0;
                            int colCheck;
                            if (debugFlag)
                                colCheck = 0;
                            else
                                colCheck = 1;
                            for (;;) {
                                if (colCheck != 0) {
                                    if (col >= 104) {
                                        row++;
                                        rowCheck = 1;
                                        break;
                                    }
                                    colCheck = 0;
                                    continue;
                                }
                                ClientState3.tileFlags[plane][row][col] = null;
                                col++;
                                colCheck = 1;
                            }
                        }
                    }
                    if (plane >= 4)
                        break;
                    planeCheck = 0;
                }
            }
            ng.b = new SceneNodeList();
            SocialState.friendCount = 0;
            ObjectDefinition2.loadCount = 0;
            BufferTables.clearEmptySlots((byte) -96);
            // With the usual code of 118, sh.a receives 122.
            sh.a(code + 4);
            client.T = 0;
            ec.M = 0;
            GroundTile.spareCount = 0;
            ObjectLoader.tickCounter = 0;
            LevelState.resetCount = 0;
            of.b = 0;
            ObjectDefinitionData.loadIndex = 0;
            SoundManager.volume = 0;
            vc.h = 0;
            SceneOverlayRenderer.lastMode = 0;
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // lb.l is filled with -1 across its whole length.
                    if (~index <= ~lb.l.length)
                        break;
                    check = 0;
                } else {
                    lb.l[index] = -1;
                    index++;
                    check = 1;
                }
            }
            // ~sk.k != 0 means sk.k != -1. wi.c runs only for a set value, and sk.k goes back to
            // -1 below.
            if (~ImageCache.pendingFlag != 0)
                WorldMapRenderer.clearEntry(-95, ImageCache.pendingFlag);
            // Every node still in oj.f is passed to dg.a before oj.f is replaced by a new gg(8).
            // Replacing it first would skip those nodes.
            Config node = (Config) TileLoader.tileCache.firstNode((byte) -115);
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    if (node == null)
                        break;
                    check = 0;
                } else {
                    SceneStateManager.refreshScene(node, true, 70);
                    node = (Config) TileLoader.tileCache.nextNode((byte) -13);
                    check = 1;
                }
            }
            ImageCache.pendingFlag = -1;
            TileLoader.tileCache = new LruCache(8);
            od.a((byte) -108);
            NodeList2.imageCache = null;
            // These are set again after the calls since their first assignment, so after the reset
            // they hold 0 and false whatever those calls did.
            fc.w = 0;
            ve.u = false;
            SceneRenderer.cachedState.set(Integer.MIN_VALUE, new int[5], false, -1, null, -1);
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // ~index <= -9 means index >= 8. The first 8 entries of le.b, uk.g and u.c
                    // become null, false and -1.
                    if (~index <= -9)
                        break;
                    check = 0;
                } else {
                    le.b[index] = null;
                    uk.g[index] = false;
                    ObjectLoader.pixelBuffer[index] = -1;
                    index++;
                    check = 1;
                }
            }
            AnimationLoader.allocateBuffer((byte) 106);
            FileStore.enabled = true;
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // The bound is 100, so eg.k[0..99] is set to true.
                    if (~index <= -101)
                        break;
                    check = 0;
                } else {
                    eg.k[index] = true;
                    index++;
                    check = 1;
                }
            }
            MapSyncHandler.pendingName = null;
            BitStream.spareCount = 0;
            ChainNode.entryPool = null;
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // The bound is 6: rd.f_2[0..5] each get a new sb.
                    if (~index <= -7)
                        break;
                    check = 0;
                } else {
                    AssetLoader.fonts[index] = new Checks();
                    index++;
                    check = 1;
                }
            }
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // The bound is 25: the first 25 entries of mi.f, b.u and pi.m are zeroed.
                    if (~index <= -26)
                        break;
                    check = 0;
                } else {
                    MiscUtil.table[index] = 0;
                    b.u[index] = 0;
                    CollisionMap.scratch[index] = 0;
                    index++;
                    check = 1;
                }
            }
            // One 256-entry array is shared by four fields, so a write through any of them is seen
            // by all four.
            short[] shared = new short[256];
            r.k = shared;
            gd.f = shared;
            hh.l = shared;
            CollisionMap.overlayData = shared;
            // tl.c refers to the same array as jf.n.
            tl.c = LogoutDefaults.restoreValue;
            nj.p = 0;
            DataTable.enabled = true;
            EntryCache.flag = false;
            ImageCache.clearCaches(98);
            PercentBuffer.enabled2 = false;
            HuffmanCodec.sendSettingsPacket(true);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.C(" + code + ')');
        }
    }

    static final void verifyState(int code) {
        boolean debugFlag = client.debugFlag;
        try {
            LruCache.initMark = 0;
            hl.y = 0;
            SoundManager.decodeSoundPacket((byte) 127);
            SceneNodeList.writeUpdateFlags(77);
            loopCount++;
            SceneRenderer.loadSprites((byte) 114);
            client.d((byte) -97);
            int index = 0;
            int check;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            for (;;) {
                if (check != 0) {
                    // ~hl.y >= ~index means index >= hl.y, so only the first hl.y entries of qj.V
                    // are visited. hl.y is set to 0 at the top of this method, so entries are
                    // visited only if one of the calls in between raises it.
                    if (~hl.y >= ~index)
                        break;
                    check = 0;
                } else {
                    int entityIndex = ViewportRenderer.scratchBuffer5[index];
                    // Every listed slot must hold an il, or the cast or the field read throws, and
                    // the exception is tagged nc.A. Entities whose ob differs from wh.o are
                    // dropped. tb.a receives the entity before its slot is cleared.
                    if (FileStore.mode != ((MovingEntity) sh.m[entityIndex]).npcIndexCache) {
                        if (sh.m[entityIndex].Jc > 0)
                            tb.a(sh.m[entityIndex], false);
                        sh.m[entityIndex] = null;
                    }
                    index++;
                    check = 1;
                }
            }
            // Any code below 95 also resets the whole state. It passes -25, which is not 118, so
            // clipLimit becomes -47.
            if (code < 95)
                resetGameState((byte) -25);
            // ((hi) db.L).F must equal pf.H. A mismatch throws with both values in the message.
            // resetGameState sets that F to 0.
            if (ResourceLoader.priority != ((PacketBuffer) SpriteLoader.spriteCache).position)
                throw new RuntimeException("gpp1 pos:" + ((PacketBuffer) SpriteLoader.spriteCache).position
                        + " psize:" + ResourceLoader.priority);
            index = 0;
            if (debugFlag)
                check = 0;
            else
                check = 1;
            // Every index in fb.M[0..wa.D) must name an occupied slot of sh.m, and the first empty
            // one throws with its position. Leaving this loop returns from the method. After a
            // reset, wa.D is 0 and the check passes at once.
            for (;;) {
                if (check != 0) {
                    if (index >= SceneRenderer7.baseCount)
                        return;
                    check = 0;
                } else {
                    if (sh.m[fb.M[index]] == null)
                        throw new RuntimeException("gpp2 pos:" + index + " size:"
                                + SceneRenderer7.baseCount);
                    index++;
                    check = 1;
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.A(" + code + ')');
        }
    }

    /**
     * Runs c(0) on ch.S, counts the cycle, then runs c(0) on jb.n.
     */
    static final void advanceFrame(byte code) {
        try {
            ch.S.c(0);
            if (code >= -55)
                advanceFrame((byte) 84);
            cycleCount++;
            FramePollers.secondary.c(0);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.E(" + code + ')');
        }
    }

    /**
     * Drops dirtyFlags and random, leaving random null until it is assigned again. A nonzero flag
     * also sets offset.
     */
    public static void releaseBuffers(int flag) {
        try {
            if (flag != 0)
                offset = -0.39066592F;
            dirtyFlags = null;
            random = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.D(" + flag + ')');
        }
    }

    // Runs one step of the region loading sequence tracked in jl.o.
    static final void loadRegion(final int code) {
        boolean debugFlag = client.debugFlag;
        try {
            // This counts every call, including calls that return at once because a.h is null.
            frameCount++;
            if (NodeList2.fontCache == null)
                return;
            // Below 10, this stage waits for the archive named by a.h.M. Until it is ready, jl.o
            // holds ti.i.a(...) / 10 and the call returns. Once it is ready, jl.o becomes 10 and
            // stage 10 runs in this same call.
            if (SettingsLoader.pendingCount < 10) {
                if (!TextureBuilder.texture.requestFile(NodeList2.fontCache.M, (byte) 110)) {
                    SettingsLoader.pendingCount = TextureBuilder.texture.getFileEntrySize(NodeList2.fontCache.M, 0) / 10;
                    return;
                }
                SampleResampler.clearCaches(-5);
                SettingsLoader.pendingCount = 10;
            }
            if (SettingsLoader.pendingCount == 10) {
                // Java keeps only the low five bits of an int shift count, so ">> 500909062"
                // shifts by 6 and "<< 1901462246" shifts by 6. Every shift pair in this stage
                // works the same way and rounds down to a multiple of 64. A T of 200 gives 192.
                ResourceLoader.currentId = (NodeList2.fontCache.T >> 500909062) << 1901462246;
                FriendMessenger.menuCount = (NodeList2.fontCache.L >> -643098650) << 1489867334;
                // Height of the area: Y rounded down to 64, minus pf.I, plus one more band of 64.
                // With T = 200 and Y = 500, tk.K is 448 - 192 + 64 = 320. It is always a multiple
                // of 64, so the chunk count below divides exactly.
                tk.K = (-ResourceLoader.currentId + ((NodeList2.fontCache.Y >> -794435738) << -1925285306))
                        - -64;
                int tileY = -1;
                int tileX = -1;
                // Width is built the same way from L and N, so bg.e is also a multiple of 64.
                MapSyncHandler.spareCounter = (-FriendMessenger.menuCount + ((NodeList2.fontCache.N >> 1932270214) << -973543994)) - -64;
                int[] pos = NodeList2.fontCache.a(code ^ 0x8ea9dd23, SceneRenderer2.spareCount, ji.b
                        + (((MovingEntity) li.j_2).worldX >> 648707303),
                        (((MovingEntity) li.j_2).worldY >> 1749311847) + TileRenderer.lastMode);
                if (pos != null) {
                    tileX = -FriendMessenger.menuCount + pos[1];
                    // Rows are flipped. A pos[2] equal to pf.I maps to row tk.K - 1, and pf.I +
                    // tk.K - 1 maps to row 0. When pos is null, both tile values stay -1 and the
                    // bounds test below fails.
                    tileY = -1 + tk.K + ResourceLoader.currentId + -pos[2];
                }
                startBlock: {
                    // ~tileY <= ~tk.K means tileY >= tk.K. The test is true when the tile lies
                    // outside columns 0..bg.e-1 or rows 0..tk.K-1.
                    if (tileX < 0 || tileX >= MapSyncHandler.spareCounter || tileY < 0 || ~tileY <= ~tk.K) {
                        // ~fe.l == 0 means fe.l == -1. If either stored coordinate is -1, the
                        // start comes from the packed value in a.h.y. Otherwise the stored pair is
                        // used once.
                        if (~AsyncWriter.state == 0 || jk.e == -1) {
                            // The shift count reduces to 14, so y holds two 14-bit fields, high
                            // then low. A y of (3 << 14) | 5 gives 3 and 5.
                            int[] startPos = NodeList2.fontCache.a(NodeList2.fontCache.y >> -10608050 & 0x3fff,
                                    NodeList2.fontCache.y & 0x3fff, true);
                            SpriteLoader2.spareCount = startPos[1] + -FriendMessenger.menuCount;
                            ed.G = -1 + tk.K + -startPos[2] + ResourceLoader.currentId;
                            if (!debugFlag)
                                break startBlock;
                        }
                        {
                            int[] startPos = NodeList2.fontCache.a(AsyncWriter.state, jk.e, true);
                            // Both stored coordinates are reset to -1 before startPos is checked,
                            // so the pair is consumed even when it does not resolve. A null
                            // startPos leaves mh.G and ed.G at their previous values.
                            jk.e = AsyncWriter.state = -1;
                            if (startPos != null) {
                                ed.G = -startPos[2] - (-ResourceLoader.currentId - tk.K) - 1;
                                SpriteLoader2.spareCount = -FriendMessenger.menuCount + startPos[1];
                                if (debugFlag) {
                                    ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                                    SpriteLoader2.spareCount = tileX
                                            + (-5 + (int) (10.0 * Math.random()));
                                }
                            }
                        }
                    } else {
                        // Inside the area, the start is the player's tile plus a jitter of -5..4
                        // on each axis. (int)(Math.random() * 10.0) yields 0..9.
                        ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                        SpriteLoader2.spareCount = tileX + (-5 + (int) (10.0 * Math.random()));
                    }
                }
                zoomBlock: {
                    // Without the debug flag, D maps to zoom as follows: 37 → 3, 50 → 4, 75 → 6,
                    // 100 → 8, 200 → 16, anything else → 8. zoomLevel and ld.p always receive the
                    // same value.
                    if (NodeList2.fontCache.D == 37) {
                        zoomLevel = ld.p = 3.0F;
                        if (!debugFlag)
                            break zoomBlock;
                    }
                    // ~a.h.D != -51 means D != 50, and ~a.h.D != -76 means D != 75.
                    if (~NodeList2.fontCache.D != -51) {
                        if (~NodeList2.fontCache.D != -76) {
                            if (NodeList2.fontCache.D == 100) {
                                zoomLevel = ld.p = 8.0F;
                                if (!debugFlag)
                                    break zoomBlock;
                            }
                            if (NodeList2.fontCache.D == 200) {
                                zoomLevel = ld.p = 16.0F;
                                if (!debugFlag)
                                    break zoomBlock;
                            }
                            zoomLevel = ld.p = 8.0F;
                            if (!debugFlag)
                                break zoomBlock;
                        }
                        zoomLevel = ld.p = 6.0F;
                        if (debugFlag)
                            zoomLevel = ld.p = 4.0F;
                    } else
                        zoomLevel = ld.p = 4.0F;
                }
                MenuManager.tickTimers(35);
                gd.h_2 = new int[CacheEntry.checkCounter + 1];
                // The shift counts reduce to 2 and 10, so originX is (jb.c >> 2) << 10; a jb.c of
                // 9 gives 2048. originY is uk.d >> 1.
                int originX = (WorldMapOrigin.packedX >> 1911844194) << 491991946;
                // A shift by 6 counts 64-wide chunks, so a bg.e of 320 gives 5. All eight
                // per-chunk tables below share this shape, and their innermost arrays start as
                // null.
                int chunksX = MapSyncHandler.spareCounter >> -1372525242;
                int originY = uk.d >> -1457696415;
                int chunksY = tk.K >> 483759878;
                TileWriter.landscapeData = new byte[chunksX][chunksY][];
                vb.g = new int[chunksX][chunksY][];
                BitReader.table = new byte[chunksX][chunksY][];
                oa.g = new byte[chunksX][chunksY][];
                od.t = new int[chunksX][chunksY][];
                lb.f = new byte[chunksX][chunksY][];
                ObjectDefinition2.textureTable = new int[chunksX][chunksY][];
                ObjectDefinitionData.tileOverlayData = new byte[chunksX][chunksY][];
                TerrainNoise.updateMinimapIcons((byte) -29, originX, originY);
                SettingsLoader.pendingCount = 20;
                return;
            }
            // ~jl.o == -21 means jl.o == 20. From here on, each stage does one piece of work,
            // moves jl.o to the next value and returns, so a full load takes one call per stage.
            if (~SettingsLoader.pendingCount == -21) {
                sh.a(new PacketBuffer(TextureBuilder.texture.getFileData("underlay", NodeList2.fontCache.M, -47)), (byte) -102);
                SettingsLoader.pendingCount = 30;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 72);
                return;
            }
            if (SettingsLoader.pendingCount == 30) {
                RegionLoader.loadTileData(new PacketBuffer(TextureBuilder.texture.getFileData("overlay", NodeList2.fontCache.M, -78)), (byte) -63);
                SettingsLoader.pendingCount = 40;
                ConfigDefinitionLoader.clearLongBuffer((byte) 70);
                return;
            }
            // Only calls that get past stages 10, 20 and 30 reach this test. So dirtyFlags is
            // cleared only on calls at stage 40 or later with a code other than 1901462246.
            if (code != 1901462246)
                dirtyFlags = null;
            // ~jl.o == -41 means jl.o == 40. Likewise -74, -77, -80 and -83 below mean 73, 76, 79
            // and 82.
            if (~SettingsLoader.pendingCount == -41) {
                vb.a(
                        2007883430,
                        new PacketBuffer(TextureBuilder.texture.getFileData("overlay2", NodeList2.fontCache.M, -105)));
                SettingsLoader.pendingCount = 50;
                ConfigDefinitionLoader.clearLongBuffer((byte) 96);
                return;
            }
            if (SettingsLoader.pendingCount == 50) {
                SpriteLoader.readSpriteData(23,
                        new PacketBuffer(TextureBuilder.texture.getFileData("loc", NodeList2.fontCache.M, -113)));
                SettingsLoader.pendingCount = 60;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 111);
                return;
            }
            if (SettingsLoader.pendingCount == 60) {
                // The first check asks whether a "<M>_labels" entry exists, and the second asks
                // whether it is ready. An entry that exists but is not ready returns without
                // advancing, so the stage repeats on the next call. A missing entry gives an empty
                // pc(0).
                if (TextureBuilder.texture.hasFile((byte) 126, new StringBuffer(
                        String.valueOf(NodeList2.fontCache.M)).append("_labels").toString())) {
                    if (!TextureBuilder.texture.requestFile(new StringBuffer(String.valueOf(NodeList2.fontCache.M))
                            .append("_labels").toString(), (byte) 111))
                        return;
                    tk.N = ResourceCache.loadSpriteSheet(
                            TextureBuilder.texture,
                            (byte) -54,
                            new StringBuffer(String.valueOf(NodeList2.fontCache.M))
                                    .append("_labels").toString());
                    // With the debug flag set, the labels just loaded fall through and are
                    // replaced by the empty pc(0).
                    if (!debugFlag) {
                        SettingsLoader.pendingCount = 70;
                        ConfigDefinitionLoader.clearLongBuffer((byte) 95);
                        return;
                    }
                }
                tk.N = new Chat2(0);
                SettingsLoader.pendingCount = 70;
                ConfigDefinitionLoader.clearLongBuffer((byte) 95);
                return;
            }
            if (SettingsLoader.pendingCount == 70) {
                // Stages 70 to 88 each build one cg, with ids 11, 12, 14, 17, 19, 22 and 26, and
                // step jl.o by 3.
                UiState.renderer = new FontRenderer(11, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 73;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 94);
                return;
            }
            if (~SettingsLoader.pendingCount == -74) {
                GroundTile.font = new FontRenderer(12, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 76;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 117);
                return;
            }
            if (~SettingsLoader.pendingCount == -77) {
                og.H = new FontRenderer(14, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 79;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 108);
                return;
            }
            if (~SettingsLoader.pendingCount == -80) {
                MenuManager.cache = new FontRenderer(17, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 82;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 123);
                return;
            }
            if (~SettingsLoader.pendingCount == -83) {
                wk.j = new FontRenderer(19, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 85;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 113);
                return;
            }
            if (SettingsLoader.pendingCount == 85) {
                ShadeRaster.fontRenderer = new FontRenderer(22, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 88;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 87);
                return;
            }
            if (SettingsLoader.pendingCount == 88) {
                ArchiveProviders.index26 = new FontRenderer(26, true, WorldListLoader.gameCanvas);
                SettingsLoader.pendingCount = 91;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.clearLongBuffer((byte) 97);
                return;
            }
            // This is reached at 91 and at every jl.o that no branch above matches, including 100.
            // Each such call builds a new cg(30) and requests a collection.
            uh.d = new FontRenderer(30, true, WorldListLoader.gameCanvas);
            SettingsLoader.pendingCount = 100;
            ni.a((byte) 39, true);
            ConfigDefinitionLoader.clearLongBuffer((byte) 95);
            System.gc();
            return;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.B(" + code + ')');
        }
    }

    /**
     * Allocates scene tables of planes by sizeX by sizeY. RecordTable.cachedTiles and ff.u are one larger on each
     * axis than Scene.tiles: 104 by 104 tiles gives 105 by 105. This method does not wrap exceptions.
     */
    static final void initScene(final int planes, final int sizeX,
            final int sizeY, final int depth, final boolean extraLayer) {
        WorldMapRenderer.tickCount = sizeX;
        ImageCache2.clearCalls = sizeY;
        SceneEntity.tickCounter = depth;
        Scene.tiles = new GroundTile[planes][WorldMapRenderer.tickCount][ImageCache2.clearCalls];
        RecordTable.cachedTiles = new int[planes][WorldMapRenderer.tickCount + 1][ImageCache2.clearCalls + 1];
        // extraLayer adds single-plane versions of these tables. Without it, all three are set to
        // null.
        if (extraLayer) {
            hg.d = new GroundTile[1][WorldMapRenderer.tickCount][ImageCache2.clearCalls];
            TileRenderer2.cachedRows = new int[WorldMapRenderer.tickCount][ImageCache2.clearCalls];
            HeightMaps.defaultHeights = new int[1][WorldMapRenderer.tickCount + 1][ImageCache2.clearCalls + 1];
        } else {
            hg.d = null;
            TileRenderer2.cachedRows = null;
            HeightMaps.defaultHeights = null;
        }
        bk.a(false);
        // These are fixed capacities. bf.E, l.F and hj.s start at 0 for the arrays allocated with
        // them.
        AsyncWriter.buffers = new Buffer2[500];
        bf.E = 0;
        RenderCache.buffers = new Buffer2[500];
        TerrainRenderer2.flagState = 0;
        ff.u = new int[planes][WorldMapRenderer.tickCount + 1][ImageCache2.clearCalls + 1];
        og.I = new ObjectDefData[5000];
        MenuManager.mode = 0;
        ke.n = new ObjectDefData[100];
        // The square's side is 2 × depth + 1, so a depth of 25 gives 51. mk.c is one larger, at
        // 52.
        oa.c = new boolean[(SceneEntity.tickCounter + SceneEntity.tickCounter) + 1][(SceneEntity.tickCounter + SceneEntity.tickCounter) + 1];
        LoginSession.flags = new boolean[(SceneEntity.tickCounter + SceneEntity.tickCounter) + 2][(SceneEntity.tickCounter + SceneEntity.tickCounter) + 2];
        pc.o = new byte[planes][WorldMapRenderer.tickCount][ImageCache2.clearCalls];
    }
}
