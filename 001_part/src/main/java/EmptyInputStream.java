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
            LocDefinition.a(-127, 30000L);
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
            CollisionMap.y = 0;
            SceneObjectUpdater.b = 0;
            RegionObject.n = 0;
            ClientState3.b = 0;
            MenuManager.r = 0;
            s.K = 0;
            ArchiveLoader.t = 0;
            RegionLoader.D = 0;
            ac.e = 0;
            gh.e = 0;
            vd.D = 0;
            nj.l = 0;
            CollisionMap.s = 0;
            SampleResampler.i = 0;
            wk.l = 0;
            vc.k = 0;
            gl.p = 0;
            ObjectDefinition2.v = 0;
            le.f = 0;
            UiState.d = 0;
            BitStream.Db = 0;
            BitReader.A = 0;
            CameraRenderer.e = 0;
            wk.f = 0;
            DataTable.n = 0;
            UiLoader.O = 0;
            ResourceLoader.G = 0;
            CollisionMap.u = 0;
            WorldPageLinker.F = 0;
            SoundMixer.M = 0;
            ModelLoader.Q = 0;
            Projectile.B = 0;
            TileRenderer2.H = 0;
            SceneLoader2.G = 0;
            TileWriter.g = 0;
            ModelLoader.x = 0;
            ObjectLoader.b = 0;
            v.P = 0;
            cf.a = 0;
            he.n = 0;
            pc.i = 0;
            og.K = 0;
            sb.m = 0;
            gl.g = 0;
            SceneNodeList.a = 0;
            RenderCache.g = 0;
            LightSprite.L = 0;
            fb.N = 0;
            hc.c = 0;
            CacheEntry.f = 0;
            ug.r = 0;
            if (code != 118)
                clipLimit = (short) -47;
            TerrainNoise.L = 0;
            ShadeRaster.M = 0;
            gb.d_2 = 0;
            SceneUtil.c = 0;
            tk.F = 0;
            v.m_2 = 0;
            HuffmanCodec.b = 0;
            hb.g = 0;
            ModelLoaderCache.a = 0;
            PercentBuffer.Z = 0;
            TileWriter.f = 0;
            th.a = 0;
            FriendMessenger.u = 0;
            ModelData.m = 0;
            ArchiveCache.x = 0;
            CacheEntry.v = 0;
            ObjectDefinition2.u = 0;
            StreamCipher.h = 0;
            wk.i = 0;
            PacketBuffer.db_2 = 0;
            LocDefinition.t_2 = 0;
            te.m = 0;
            v.O = 0;
            s.M = 0;
            LocDefinition.s = 0;
            SoundMixer.S = 0;
            ec.J = 0;
            ArchiveCache.z = 0;
            NodeCursor.b = 0;
            Gradient.E = 0;
            RecordReader.e = 0;
            PacketBuffer.o = 0;
            TileWriter.e = 0;
            eg.i = 0;
            LightingRenderer.M = 0;
            ViewportRenderer.O = 0;
            wf.b = 0;
            SoundMixer.cb = 0;
            te.x = 0;
            tl.p = 0;
            AsyncWriter.h = 0;
            SpriteFilter.x = 0;
            vf.e = 0;
            ModelRenderer.W = 0;
            BitStream.Eb = 0;
            bk.u = 0;
            TileLoader.d = 0;
            SpriteLoader2.F = 0;
            tk.O = 0;
            hb.e = 0;
            SpriteLoader2.O = 0;
            vc.g = 0;
            af.x = 0;
            SceneNodeList.m = 0;
            ImageCache2.s = 0;
            ObjectDefinitionData.r_2 = 0;
            GlowObjectDefinition.i = 0;
            oe.c = 0;
            TileMarker.E = 0;
            SceneRenderer2.S = 0;
            TerrainRenderer2.U = 0;
            si.q = 0;
            ShadeRaster.K = 0;
            ac.a = 0;
            ArchiveLoader.d = 0;
            fc.v = 0;
            SettingsDecoder.K = 0;
            df.S = 0;
            li.a = 0;
            SceneOverlayRenderer.i = 0;
            tl.d = 0;
            v.s = 0;
            CacheEntry.X = 0;
            FileStore.c = 0;
            s.y = 0;
            ArchiveLoader.m = 0;
            WorldPageLinker.G = 0;
            BitReader.z = 0;
            SpriteFilter.q_2 = 0;
            ModelLoader.J = 0;
            ModelLoaderCache.s = 0;
            TileRenderer.y = 0;
            TerrainShader.D = 0;
            WorldListLoader.c = 0;
            el.h = 0;
            TerrainShader.Q = 0;
            CacheEntry.ub = 0;
            bf.y = 0;
            ArchiveLoader.k = 0;
            FriendMessenger.c = 0;
            TerrainRenderer2.V = 0;
            ArchiveCache.A = 0;
            bk.n = 0;
            jk.a_2 = 0;
            SpriteLoader3.j = 0;
            si.A = 0;
            ch.Q = 0;
            tl.g = 0;
            ModelDecoder.o = 0;
            PacketBuffer.k = 0;
            ClassCache.f = 0;
            ToneSynth.I = 0;
            AsyncWriter.p = 0;
            te.b = 0;
            te.jb = 0;
            NodeList2.r = 0;
            SplineCurve.V = 0;
            NpcController.pc = 0;
            WorldMapRenderer.T = 0;
            Projectile.w = 0;
            SoundManager.D = 0;
            gh.j = 0;
            CacheEntry.zb = 0;
            MovingEntity.Wb = 0;
            WorldMapRenderer.K = 0;
            SettingsLoader.u_2 = 0;
            ak.P = 0;
            LocDefinition.Z = 0;
            WorldMapRenderer.F = 0;
            FriendMessenger.b = 0;
            SceneStateManager.G = 0;
            CacheStore.E = 0;
            Projectile.y = 0;
            nf.k = 0;
            qa.e = 0;
            NodeList2.f = 0;
            PlayerAppearance.u = 0;
            lb.c = 0;
            v.I = 0;
            ArchiveCache.I = 0;
            RegionObject.z = 0;
            PacketBuffer.xb = 0;
            SceneLoader3.c = 0;
            ObjectCache2.c = 0;
            jc.H = 0;
            r.h = 0;
            se.B = 0;
            UiLoader.C = 0;
            ClipLeft.S = 0;
            LruCache.h_2 = 0;
            BitStream.Bb = 0;
            p.e_2 = 0;
            PacketBuffer.tb = 0;
            SplineCurve.L = 0;
            r.a = 0;
            og.N = 0;
            ak.J = 0;
            nd.x = 0;
            MapSyncHandler.a = 0;
            PacketBuffer.B = 0;
            PacketBuffer.J = 0;
            af.A = 0;
            EntryCache.e = 0;
            CacheEntry.yb = 0;
            ModelLoader.C = 0;
            InterfaceDefinition.rd = 0;
            MapObjectLoader.b = 0;
            qi.c = 0;
            SceneController.U = 0;
            SceneNodeList.l = 0;
            BitStream.Jb = 0;
            SymbolTable.O = 0;
            SoundMixer.bb = 0;
            sh.k = 0;
            InterfaceDefinition.pb = 0;
            SceneRenderer2.H = 0;
            PercentBuffer.L = 0;
            SpriteFilter.n_2 = 0;
            ViewportRenderer.S = 0;
            gh.h = 0;
            vh.s = 0;
            TileRenderer.N = 0;
            sb.j = 0;
            ModelLoader.S = 0;
            PacketBuffer.gb_2 = 0;
            LoginSession.i = 0;
            te.eb = 0;
            ChainNode.j_2 = 0;
            fc.p = 0;
            SplineCurve.I = 0;
            PercentBuffer.N = 0;
            ObjectCache2.k = 0;
            SoundMixer.r = 0;
            SoundMixer.q = 0;
            SceneLoader3.g = 0;
            SplineCurve.P = 0;
            ch.H = 0;
            MovingEntity.C = 0;
            SoundMixer.J = 0;
            SceneLoader2.F = 0;
            vh.b = 0;
            LightSprite.O = 0;
            SceneLoader2.J = 0;
            SceneRenderer.L = 0;
            tj.a = 0;
            GameUiNode.m_2 = 0;
            TextureBuilder.q_2 = 0;
            resetCount = 0;
            ka.k = 0;
            SceneLoader.m = 0;
            SettingsLoader.g = 0;
            qg.m = 0;
            cc.g = 0;
            ArchiveCache.i = 0;
            j.b_2 = 0;
            jc.D = 0;
            cl.r = 0;
            ObjectDefinitionData.o = 0;
            gh.f = 0;
            rf.a = 0;
            ClassCache.e = 0;
            kb.A = 0;
            UiLoader.I = 0;
            ModelLoader.w = 0;
            gd.a = 0;
            s.I = 0;
            vc.m_2 = 0;
            v.L = 0;
            SceneRenderer5.a = 0;
            SpriteLoader2.J = 0;
            ol.j = 0;
            ha.a = 0;
            CacheEntry2.i = 0;
            SoundMixer.Z = 0;
            SpriteLoader2.R = 0;
            ModelLoader.L = 0;
            kb.m = 0;
            ModelLoaderCache.m = 0;
            se.z = 0;
            EntryCache.i = 0;
            v.t_2 = 0;
            NodeList2.e = 0;
            vc.j = 0;
            HeightMapSmoother.K = 0;
            SceneLoader3.d = 0;
            SceneRenderer.C = 0;
            ke.k = 0;
            ToneFilter.Q = 0;
            ObjectCache2.e = 0;
            va.P = 0;
            PacketBuffer.E = 0;
            NodeList2.c = 0;
            ni.v = 0;
            he.d = 0;
            r.j_2 = 0;
            PacketBuffer.bb = 0;
            ViewportRenderer.F = 0;
            CacheEntry.w = 0;
            UiLoader.G = 0;
            fj.t = 0;
            MovingEntity.Zb = 0;
            gl.f = 0;
            TerrainLoader.t = 0;
            ToneSynth.Z = 0;
            RenderCache.l = 0;
            InterfaceDefinition.Yb = 0;
            LoginSession.g = 0;
            kb.w = 0;
            pc.n = 0;
            kb.v = 0;
            sb.g = 0;
            ObjectDefData.e = 0;
            se.C = 0;
            ModelLoader.H = 0;
            nf.a = 0;
            th.b = 0;
            ImageCache.l_2 = 0;
            PercentBuffer.T = 0;
            SettingsLoader.f_2 = 0;
            AsyncWriter.o = 0;
            vh.a = 0;
            SampleResampler.p = 0;
            NpcController.tc = 0;
            v.n_2 = 0;
            vf.j = 0;
            bb.u = 0;
            SceneRenderer5.c = 0;
            SceneLoader.p = 0;
            ResourceLoader.D = 0;
            ChainNode.d_2 = 0;
            MiscUtil.j = 0;
            tl.f = 0;
            ArchiveCache.t = 0;
            PacketBuffer.G = 0;
            SceneRenderer2.K = 0;
            ObjectLoader.d = 0;
            cc.c = 0;
            ModelLoaderCache.l = 0;
            re.h = 0;
            v.o = 0;
            LoginSession.f = 0;
            CollisionMap.o = 0;
            kb.y = 0;
            FileStore.h = 0;
            RenderCache.k = 0;
            va.F = 0;
            ArchiveCache.L = 0;
            SoundMixer.C = 0;
            li.f_2 = 0;
            PlayerAppearance.o = 0;
            CollisionMap.n = 0;
            dh.L = 0;
            EntryCache.g = 0;
            FriendMessenger.m = 0;
            SoundMixer.s = 0;
            PacketBuffer.rb = 0;
            df.K = 0;
            pc.f = 0;
            SceneController.Q = 0;
            SpriteLoader3.m = 0;
            si.p = 0;
            ModelDecoder.v = 0;
            LocDefinition.n = 0;
            el.g = 0;
            hg.m = 0;
            MapObjectLoader.c = 0;
            ImageCache.r = 0;
            li.d = 0;
            SceneController.N = 0;
            HeightMapSmoother.M = 0;
            SpriteLoader2.K = 0;
            LightingRenderer.O = 0;
            v.y = 0;
            ImageCache.h_2 = 0;
            ToneFilter.K = 0;
            te.gb_2 = 0;
            CameraRenderer.c = 0;
            Gradient.L = 0;
            MovingEntity.yb = 0;
            hl.q = 0;
            og.L = 0;
            p.f_2 = 0;
            SoundManager.M = 0;
            PlayerAppearance.i = 0;
            SpriteLoader.H = 0;
            LevelState.v = 0;
            SoundMixer.N = 0;
            ResourceCache.j = 0;
            ag.g = 0;
            SceneNodeList.p_2 = 0;
            InterfaceDefinition.xc = 0;
            ArchiveCache.n = 0;
            ShadeRaster.F = 0;
            RecordTable.e = 0;
            wf.a_2 = 0;
            ModelLoader.A = 0;
            client.gb_2 = 0;
            TextureLoader.G = 0;
            LocDefinition.m = 0;
            ArchiveCache.v = 0;
            af.w = 0;
            p.o = 0;
            gl.i = 0;
            CollisionMap.h = 0;
            TerrainRenderer2.C = 0;
            vb.f = 0;
            va.C = 0;
            SceneOverlayRenderer.f = 0;
            od.l = 0;
            FileStore.i = 0;
            ArchiveCache.G = 0;
            ModelLoader.M = 0;
            sh.h = 0;
            LocDefinition.lb = 0;
            ch.C = 0;
            LightSprite.N = 0;
            MenuActionHandler.w_2 = 0;
            LocDefinition.qb = 0;
            ch.R = 0;
            SceneCacheReset.d = 0;
            wk.k = 0;
            oa.a = 0;
            SceneRenderer6.C = 0;
            HeightMapSmoother.C = 0;
            TileLoader.h = 0;
            PacketBuffer.L = 0;
            ModelData.u = 0;
            bd.e = 0;
            LocDefinition.mb = 0;
            bf.B = 0;
            ArchiveCache.C = 0;
            tb.g = 0;
            gh.a = 0;
            ak.G = 0;
            RegionLoader.I = 0;
            SampleResampler.a = 0;
            LevelState.s = 0;
            CacheStore.k = 0;
            PacketBuffer.ob = 0;
            SceneEntity.p = 0;
            SoundMixer.ab = 0;
            gl.a = 0;
            CacheStore.m = 0;
            StreamCipher.q = 0;
            kb.n = 0;
            CacheStore.r = 0;
            th.g = 0;
            ShadeRaster.J = 0;
            hc.a = 0;
            PacketBuffer.ab = 0;
            PacketBuffer.z = 0;
            SceneObjectUpdater.e = 0;
            LruCache.j = 0;
            // This class's own readCount, frameCount, loopCount and cycleCount are among the
            // fields cleared in this list.
            readCount = 0;
            ObjectCache2.u = 0;
            lc.j = 0;
            fk.a = 0;
            LocDefinition.c = 0;
            SceneLoader.g = 0;
            StreamCipher.p = 0;
            gh.t = 0;
            ModelLoader.D = 0;
            wf.d = 0;
            nh.b = 0;
            vf.c = 0;
            InterfaceDefinition.Uc = 0;
            fk.d = 0;
            s.G = 0;
            FileStore.q = 0;
            SceneRenderer6.L = 0;
            fi.Fc = 0;
            GroupData.q_2 = 0;
            sh.i = 0;
            DataTable.p = 0;
            ClipLeft.D = 0;
            ToneSynth.V = 0;
            ac.c = 0;
            UiState.g = 0;
            bd.h = 0;
            RenderCache.m = 0;
            PacketBuffer.C = 0;
            client.jb_2 = 0;
            v.H = 0;
            CacheStore.v = 0;
            ConfigDefinitionLoader.P = 0;
            TileWriter.a = 0;
            StreamCipher.m = 0;
            ImageCache.f = 0;
            MovingEntity.B = 0;
            SampleResampler.h = 0;
            od.o = 0;
            RecordReader.h = 0;
            ha.j = 0;
            Gradient.I = 0;
            SceneRenderer.I = 0;
            LightingRenderer.N = 0;
            HuffmanCodec.e = 0;
            kb.B = 0;
            SoundMixer.u = 0;
            HeightMapSmoother.F = 0;
            ToneSynth.eb_2 = 0;
            sh.f = 0;
            ni.A = 0;
            LightingRenderer.T = 0;
            SceneShifter.a_2 = 0;
            TileMarker.m = 0;
            RegionLoader.L = 0;
            bk.s = 0;
            TerrainNoise.J = 0;
            SceneController.V = 0;
            hg.g = 0;
            PacketBuffer.N = 0;
            FileStore.j_2 = 0;
            ResourceCache.i = 0;
            BitStream.Lb = 0;
            PacketBuffer.H = 0;
            ArchiveCache.r = 0;
            ObjectCache2.w = 0;
            oa.e = 0;
            ModelDecoder.g = 0;
            tj.m = 0;
            ChainNode.c = 0;
            ch.X = 0;
            sh.a_2 = 0;
            GroupData.s = 0;
            InterfaceDefinition.Cc = 0;
            HuffmanCodec.h = 0;
            SymbolTable.z = 0;
            ed.A = 0;
            SpriteLoader2.N = 0;
            PacketBuffer.pb = 0;
            PacketBuffer.X = 0;
            el.a = 0;
            PacketBuffer.fb_2 = 0;
            NoiseMap.P = 0;
            p.g = 0;
            LightSprite.R = 0;
            ClientState3.m = 0;
            sc.D = 0;
            SoundMixer.ub = 0;
            SceneLoader2.M = 0;
            MapRegion.e = 0;
            SceneRenderer7.F = 0;
            p.b = 0;
            LevelState.u = 0;
            b.y = 0;
            AsyncWriter.c = 0;
            wk.e = 0;
            PlayerAppearance.e = 0;
            MenuActionHandler.H = 0;
            SpriteLoader.J = 0;
            SoundMixer.D = 0;
            ToneSynth.G = 0;
            SpriteFilter.w_2 = 0;
            AssetLoader.c = 0;
            gl.n = 0;
            SymbolTable.M = 0;
            df.F = 0;
            tj.c = 0;
            client.Y = 0;
            og.Q = 0;
            SoundMixer.ob = 0;
            SoundEngine.a = 0;
            SpriteLoader.K = 0;
            hl.t = 0;
            si.C = 0;
            jc.P = 0;
            SceneRenderer3.J = 0;
            j.c = 0;
            eg.g = 0;
            CollisionMap.b = 0;
            MapRegion.g = 0;
            sc.C = 0;
            wk.p = 0;
            CacheStore.D = 0;
            LruCache.m = 0;
            LruCache.s = 0;
            TerrainNoise.I = 0;
            ArchiveCache.y = 0;
            HeightMapSmoother.J = 0;
            PacketBuffer.O = 0;
            si.B = 0;
            gl.c = 0;
            SceneRenderer.D = 0;
            ArchiveCache.F = 0;
            SplineCurve.F = 0;
            hb.d = 0;
            ImageCache2.k = 0;
            ff.r = 0;
            v.C = 0;
            HuffmanCodec.d = 0;
            SoundMixer.Db = 0;
            ag.d = 0;
            CacheEntry.i = 0;
            s.F = 0;
            PlayerAppearance.l_2 = 0;
            CacheStore.n = 0;
            SplineCurve.O = 0;
            gh.m = 0;
            Projectile.F = 0;
            p.k = 0;
            TerrainNoise.G = 0;
            tl.j_2 = 0;
            NodeList2.n = 0;
            GroupData.c = 0;
            ClassCache.g = 0;
            SoundMixer.X = 0;
            TileProcessor.j = 0;
            InterfaceDefinition.ad = 0;
            ArchiveCache.N = 0;
            jg.H = 0;
            ec.G = 0;
            SymbolTable.A = 0;
            nd.z = 0;
            KeyTable.a = 0;
            SymbolTable.L = 0;
            eg.o = 0;
            PlayerAppearance.k = 0;
            rl.a = 0;
            AsyncWriter.m = 0;
            SceneRenderer7.y = 0;
            j.i = 0;
            UiState.j = 0;
            DefinitionLoader.C = 0;
            b.p = 0;
            SpriteLoader2.M = 0;
            PacketBuffer.K = 0;
            ArchiveCache.M = 0;
            FileStore.g = 0;
            RecordReader.k = 0;
            cl.u = 0;
            ToneSynth.db = 0;
            PacketBuffer.zb = 0;
            tl.r = 0;
            ConfigDefinitionLoader.G = 0;
            client.ab = 0;
            bd.g = 0;
            BitStream.Kb = 0;
            MiscUtil.d = 0;
            SceneController.T = 0;
            ModelLoader.v = 0;
            RegionObject.o = 0;
            bf.G = 0;
            BitStream.Ob = 0;
            s.A = 0;
            vd.E = 0;
            SpriteFilter.A = 0;
            GroupData.d = 0;
            ClipLeft.E = 0;
            NodeCursor.h = 0;
            LocDefinition.vb = 0;
            UiState.k = 0;
            vh.e = 0;
            ak.F = 0;
            ImageCache.j = 0;
            ArchiveCache.d = 0;
            TextureBuilder.k = 0;
            TerrainLoader.l = 0;
            ni.B = 0;
            og.T = 0;
            SceneRenderer.G = 0;
            bk.t = 0;
            PacketBuffer.sb_2 = 0;
            Gradient.F = 0;
            eg.p = 0;
            SceneNodeList.k = 0;
            SoundManager.L = 0;
            SceneNodeList.o = 0;
            PlaneCacheLoader.a = 0;
            ScaledPixelFilter.K = 0;
            PacketBuffer.eb = 0;
            TerrainRenderer2.cb = 0;
            ResourceCache.a = 0;
            vh.i = 0;
            fb.G = 0;
            bf.F = 0;
            ld.l = 0;
            ObjectDefinition2.w = 0;
            DefinitionLoader.I = 0;
            tl.u = 0;
            fc.o = 0;
            ObjectCache2.a_2 = 0;
            va.G = 0;
            SoundMixer.nb = 0;
            AsyncWriter.i = 0;
            AnimationLoader.k = 0;
            ff.y = 0;
            hh.m = 0;
            SceneRenderer4.a_2 = 0;
            MovingEntity.vb = 0;
            ConfigDefinitionLoader.C = 0;
            wg.b = 0;
            SceneRenderer2.F = 0;
            s.L = 0;
            SceneUtil.f = 0;
            ClipLeft.L = 0;
            CacheEntry.P = 0;
            v.d_2 = 0;
            tl.n = 0;
            tl.s = 0;
            gh.n = 0;
            WorldListLoader.f = 0;
            ll.p = 0;
            RegionLoader.E = 0;
            SpriteLoader.M = 0;
            SettingsDecoder.C = 0;
            SampleResampler.j = 0;
            client.U = 0;
            SoundMixer.sb = 0;
            od.u = 0;
            ec.L = 0;
            ni.y = 0;
            th.e = 0;
            gd.e = 0;
            Projectile.P = 0;
            gh.b = 0;
            vb.h = 0;
            tj.d_2 = 0;
            v.f_2 = 0;
            ObjectDefData.j = 0;
            of.d = 0;
            ni.i = 0;
            uk.c = 0;
            pj.d = 0;
            PacketBuffer.S = 0;
            RegionLoader.H = 0;
            b.w = 0;
            SceneNodeList.i = 0;
            SceneBuilder.y = 0;
            re.i = 0;
            ObjectLoader.g = 0;
            ec.F = 0;
            ObjectCache2.b = 0;
            ee.c = 0;
            NpcController.Ac = 0;
            LayoutUtil.g = 0;
            ObjectDefinitionData.l_2 = 0;
            TerrainShader.M = 0;
            nf.c = 0;
            PercentBuffer.V = 0;
            SpriteLoader3.e = 0;
            p.c = 0;
            SceneController.P = 0;
            ArchiveCache.u = 0;
            client.eb_2 = 0;
            TileProcessor.e = 0;
            nd.s = 0;
            SceneRenderer6.I = 0;
            CollisionMap.e = 0;
            SoundManager.P = 0;
            SoundMixer.z = 0;
            v.p_2 = 0;
            ni.x = 0;
            BufferTables.r = 0;
            TileWriter.b = 0;
            ViewportRenderer.L = 0;
            SpriteFilter.l_2 = 0;
            fi.Kc = 0;
            tl.o = 0;
            ec.V = 0;
            ha.g_2 = 0;
            sh.l = 0;
            rf.c = 0;
            GroundTile.k = 0;
            SpriteFilter.m_2 = 0;
            fd.z = 0;
            TextureLoader.E = 0;
            df.X = 0;
            fa.g = 0;
            LightSprite.S = 0;
            PacketBuffer.x = 0;
            client.cb_2 = 0;
            ViewportManager.a = 0;
            AnimationLoader.b = 0;
            tk.G = 0;
            AnimationLoader.a = 0;
            v.c = 0;
            sh.g_2 = 0;
            TerrainRenderer2.G = 0;
            th.j = 0;
            hl.l = 0;
            ak.H = 0;
            va.D = 0;
            fa.x = 0;
            TextureBuilder.j = 0;
            PacketBuffer.lb = 0;
            PacketBuffer.u_2 = 0;
            ObjectDefinition2.x = 0;
            fi.zc = 0;
            CacheStore.B = 0;
            ResourceCache.f_2 = 0;
            ObjectCache2.p = 0;
            s.B = 0;
            gb.b_2 = 0;
            SceneEntity.s = 0;
            StreamCipher.c = 0;
            gl.e = 0;
            NpcController.xc = 0;
            ni.b = 0;
            SceneBuilder.D = 0;
            SoundMixer.kb_2 = 0;
            SoundMixer.K = 0;
            ak.E = 0;
            SceneRenderer6.F = 0;
            SettingsLoader.r = 0;
            ed.D = 0;
            kb.z = 0;
            LoginSession.d = 0;
            SoundMixer.o = 0;
            ch.O = 0;
            BufferTables.p = 0;
            InterfaceDefinition.U = 0;
            wk.t = 0;
            fb.H = 0;
            PacketBuffer.mb_2 = 0;
            ArchiveLoader.s = 0;
            SceneRenderer3.Q = 0;
            ObjectDefinitionData.d = 0;
            PacketBuffer.D = 0;
            gh.s = 0;
            SplineCurve.U = 0;
            Dimensions.E = 0;
            ld.b = 0;
            SceneLoader2.S = 0;
            li.c = 0;
            LevelState.D = 0;
            RecordTable.f = 0;
            PercentBuffer.S = 0;
            SceneRenderer.N = 0;
            ObjectCache2.i = 0;
            SceneRenderer7.z = 0;
            MovingEntity.gb_2 = 0;
            ArchiveCache.j = 0;
            ImageCache.q = 0;
            PacketBuffer.vb_2 = 0;
            ObjectCache2.x = 0;
            SceneRenderer3.P = 0;
            ObjectCache2.q = 0;
            uk.f = 0;
            rf.b = 0;
            AsyncWriter.a = 0;
            TerrainNoise.H = 0;
            te.rb = 0;
            uh.b = 0;
            ObjectDefinition2.q = 0;
            PlaneCacheLoader.e = 0;
            PacketBuffer.jb_2 = 0;
            ll.o = 0;
            BitStream.Ib = 0;
            fd.r = 0;
            b.x = 0;
            sh.o = 0;
            SoundMixer.Cb = 0;
            AsyncWriter.e = 0;
            si.F = 0;
            CollisionMap.l = 0;
            ConfigDefinitionLoader.D = 0;
            ArchiveCache.p = 0;
            CacheEntry.B = 0;
            ToneFilter.L = 0;
            InterfaceDefinition.u_2 = 0;
            te.D = 0;
            ModelDecoder.c = 0;
            re.b = 0;
            Projectile.v = 0;
            qi.a = 0;
            gd.g = 0;
            KeyTable.e = 0;
            uh.a = 0;
            LruCache.g = 0;
            SpriteFilter.o = 0;
            ve.q = 0;
            cc.a_2 = 0;
            ArchiveLoader.c = 0;
            te.V = 0;
            Dimensions.S = 0;
            gl.k = 0;
            ld.c = 0;
            v.h_2 = 0;
            SpriteLoader2.D = 0;
            sb.c = 0;
            ViewportManager.c = 0;
            CacheEntry.kb = 0;
            si.w = 0;
            TileRenderer.F = 0;
            SceneStateManager.C = 0;
            MenuActionHandler.t_2 = 0;
            ViewportRenderer.P = 0;
            nh.a = 0;
            fa.w = 0;
            LocDefinition.p = 0;
            s.C = 0;
            hg.a = 0;
            cf.i = 0;
            SplineCurve.S = 0;
            TerrainShader.G = 0;
            ni.r = 0;
            PacketBuffer.v_2 = 0;
            SoundMixer.U = 0;
            ArchiveCache.w_2 = 0;
            GameUiNode.t_2 = 0;
            InputHandler.f = 0;
            ConfigDefinitionLoader.Q = 0;
            lb.h = 0;
            LightingRenderer.R = 0;
            ConfigDefinitionLoader.E = 0;
            client.W = 0;
            SymbolTable.J = 0;
            ShadeRaster.C = 0;
            jk.b = 0;
            CacheStore.h = 0;
            ClipLeft.Z = 0;
            va.K = 0;
            EntryCache.h = 0;
            el.d = 0;
            LightSprite.K = 0;
            rl.c = 0;
            oa.d = 0;
            bf.Q = 0;
            ModelLoaderCache.g = 0;
            jg.F = 0;
            InputHandler.g = 0;
            HeightMapSmoother.P = 0;
            SoundMixer.hb = 0;
            hg.i = 0;
            ObjectLoader.j = 0;
            NpcController.uc = 0;
            StreamCipher.i = 0;
            SceneRenderer2.C = 0;
            SymbolTable.K = 0;
            LocDefinition.H = 0;
            TextureBuilder.m = 0;
            kb.p_2 = 0;
            le.g = 0;
            CollisionMap.q = 0;
            client.S = 0;
            gb.e_2 = 0;
            gh.g = 0;
            ld.g = 0;
            RegionLoader.G = 0;
            bk.v = 0;
            nd.p = 0;
            ModelData.p = 0;
            nd.A = 0;
            ScaledPixelFilter.H = 0;
            MiscUtil.b = 0;
            qg.s = 0;
            PacketBuffer.l = 0;
            SettingsLoader.b = 0;
            LruCache.f = 0;
            SoundEngine.d = 0;
            TileRenderer.O = 0;
            td.a = 0;
            GameUiNode.w_2 = 0;
            re.a = 0;
            ee.d = 0;
            gh.c = 0;
            pc.b = 0;
            FileStore.e = 0;
            ArchiveCache.k = 0;
            ClipLeft.M = 0;
            SoundMixer.p = 0;
            SpriteLoader3.p = 0;
            WorldListLoader.h = 0;
            le.d = 0;
            TerrainRenderer2.ab = 0;
            ka.n = 0;
            GameUiNode.x = 0;
            WorldMapRenderer.I = 0;
            fa.L = 0;
            ni.h = 0;
            ToneSynth.cb = 0;
            LruCache.b = 0;
            ViewportRenderer.D = 0;
            nd.B = 0;
            ConfigDefinitionLoader.H = 0;
            CacheEntry.q = 0;
            SceneShifter.c = 0;
            kb.t = 0;
            af.q = 0;
            gb.g_2 = 0;
            ClientState3.n = 0;
            PacketBuffer.P = 0;
            ModelDecoder.a = 0;
            Projectile.J = 0;
            ak.L = 0;
            SceneRenderer3.I = 0;
            nd.v = 0;
            ObjectCache2.o = 0;
            ObjectCache2.j = 0;
            TileRenderer2.E = 0;
            CacheEntry.rb = 0;
            th.c = 0;
            RecordReader.t = 0;
            TerrainShader.H = 0;
            SoundMixer.wb = 0;
            b.l = 0;
            bb.k = 0;
            LoginSession.e = 0;
            ImageCache2.m = 0;
            HeightMapSmoother.H = 0;
            ObjectCache2.y = 0;
            gh.o = 0;
            PercentBuffer.W = 0;
            bf.O = 0;
            SoundMixer.O = 0;
            v.x = 0;
            PacketBuffer.p = 0;
            ModelLoaderCache.r = 0;
            CacheStore.g = 0;
            ConfigDefinitionLoader.R = 0;
            GroundTile.x = 0;
            SceneRenderer7.B = 0;
            vh.n = 0;
            SceneBuilder.K = 0;
            af.s = 0;
            LocDefinition.O = 0;
            SampleResampler.n = 0;
            TileWriter.d = 0;
            AnimationLoader.n = 0;
            SceneNodeList.h = 0;
            MapSyncHandler.d = 0;
            ec.N = 0;
            LocDefinition.pb = 0;
            nh.e = 0;
            WorldMapRenderer.G = 0;
            jc.J = 0;
            PacketBuffer.Z = 0;
            nd.t = 0;
            si.J = 0;
            TileProcessor.l = 0;
            vb.l = 0;
            SettingsLoader.n = 0;
            MovingEntity.Mb = 0;
            RegionLoader.R = 0;
            nf.b = 0;
            ModelRenderer.V = 0;
            dh.M = 0;
            tb.l = 0;
            ha.f = 0;
            TerrainNoise.E = 0;
            InterfaceDefinition.vc = 0;
            ak.Q = 0;
            hh.k = 0;
            SoundMixer.gb = 0;
            ClipLeft.G = 0;
            wk.r = 0;
            CollisionMap.g = 0;
            ca.y = 0;
            ScreenPacketHandler.f = 0;
            se.A = 0;
            SpriteLoader3.i = 0;
            ScreenPacketHandler.d = 0;
            gl.l = 0;
            MenuActionHandler.s = 0;
            uh.e = 0;
            RegionObject.t = 0;
            AnimationLoader.l = 0;
            SceneRenderer6.J = 0;
            ViewportRenderer.N = 0;
            MovingEntity.Z = 0;
            MapRegion.d = 0;
            TileProcessor.g = 0;
            ch.A = 0;
            ac.f = 0;
            PacketBuffer.cb = 0;
            af.y = 0;
            SceneLoader2.R = 0;
            v.r_2 = 0;
            CacheEntry.Z = 0;
            frameCount = 0;
            eg.r = 0;
            p.j_2 = 0;
            RegionObject.s = 0;
            LocDefinition.bb = 0;
            ModelDecoder.q = 0;
            DefinitionLoader.J = 0;
            CacheStore.o = 0;
            PacketBuffer.nb = 0;
            th.d = 0;
            client.X = 0;
            ArchiveCache.m_2 = 0;
            vb.a = 0;
            SceneUtil.a_2 = 0;
            SceneLoader2.Q = 0;
            tk.J = 0;
            pc.a = 0;
            ImageCache2.p = 0;
            uh.c = 0;
            sc.E = 0;
            ArchiveCache.D = 0;
            fa.o = 0;
            NodeList2.g = 0;
            sc.H = 0;
            NoiseMap.F = 0;
            fi.Pc = 0;
            ld.k = 0;
            v.i_2 = 0;
            nd.o = 0;
            NpcController.Bc = 0;
            UiLoader.L = 0;
            fb.L = 0;
            gh.u = 0;
            LayoutUtil.d_2 = 0;
            TerrainRenderer2.Y = 0;
            RegionLoader.O = 0;
            wg.c = 0;
            ClientState3.k = 0;
            ug.u = 0;
            tj.p = 0;
            CacheEntry2.d = 0;
            LocDefinition.J = 0;
            kb.u = 0;
            Gradient.G = 0;
            hh.r = 0;
            SceneUtil.b = 0;
            RegionObject.G = 0;
            oa.f = 0;
            ef.j = 0;
            TerrainRenderer2.H = 0;
            ha.l_2 = 0;
            v.F = 0;
            GlowObjectDefinition.e = 0;
            NodeList2.b = 0;
            SplineCurve.T = 0;
            PacketBuffer.q_2 = 0;
            v.g_2 = 0;
            ug.v = 0;
            SceneRenderer3.O = 0;
            NpcController.yc = 0;
            NpcController.zc = 0;
            ArchiveCache.g = 0;
            bb.p = 0;
            GlowObjectDefinition.j = 0;
            va.Q = 0;
            tl.m = 0;
            TileRenderer.I = 0;
            SceneBuilder.C = 0;
            jc.N = 0;
            bb.K = 0;
            b.t = 0;
            loopCount = 0;
            Projectile.o = 0;
            NodeList2.j = 0;
            RecordTable.h = 0;
            ClientState3.c = 0;
            sb.d = 0;
            PacketBuffer.qb = 0;
            InterfaceDefinition.Y = 0;
            p.d_2 = 0;
            SoundMixer.H = 0;
            TitleScreenLoader.y = 0;
            SpriteFilter.B = 0;
            RecordTable.c = 0;
            ModelLoader.N = 0;
            s.z = 0;
            dh.I = 0;
            ClassCache.c = 0;
            SceneStateManager.I = 0;
            InterfaceDefinition.tc = 0;
            gl.m = 0;
            TileLoader.k = 0;
            ni.o = 0;
            qi.f = 0;
            PacketBuffer.kb_2 = 0;
            CacheEntry.m_2 = 0;
            ToneSynth.C = 0;
            tb.e = 0;
            Dimensions.I = 0;
            SettingsDecoder.E = 0;
            wk.w = 0;
            TitleScreenLoader.z = 0;
            LruCache.e = 0;
            BitStream.Fb = 0;
            PacketBuffer.Y = 0;
            cc.e = 0;
            SceneNodeList.g = 0;
            TileProcessor.b = 0;
            tk.I = 0;
            Projectile.x = 0;
            LevelState.r = 0;
            jg.E = 0;
            fj.s = 0;
            ModelRenderer.Y = 0;
            PacketBuffer.wb_2 = 0;
            si.I = 0;
            ImageCache2.r = 0;
            ScaledPixelFilter.G = 0;
            TileLoader.b = 0;
            ClientState3.a = 0;
            SceneRenderer2.R = 0;
            fi.rc = 0;
            wk.z = 0;
            NpcController.qc = 0;
            SettingsLoader.s = 0;
            ch.F = 0;
            ToneSynth.P = 0;
            client.pb_2 = 0;
            ToneSynth.F = 0;
            SoundMixer.L = 0;
            CollisionMap.a = 0;
            PlayerAppearance.f = 0;
            SettingsDecoder.y = 0;
            UiState.e = 0;
            fi.nc = 0;
            cf.j = 0;
            SceneRenderer.F = 0;
            GameUiNode.s = 0;
            el.j = 0;
            SoundManager.E = 0;
            ResourceCache.h = 0;
            oa.b = 0;
            s.H = 0;
            cl.m = 0;
            SpriteLoader2.P = 0;
            pc.m = 0;
            re.k = 0;
            ImageCache.o = 0;
            of.a_2 = 0;
            tk.E = 0;
            sc.L = 0;
            SplineCurve.N = 0;
            ConfigDefinitionLoader.y = 0;
            ObjectCache2.s = 0;
            wg.e = 0;
            ModelRenderer.cb = 0;
            ArchiveCache.s = 0;
            GroundTile.m = 0;
            SpriteLoader.O = 0;
            TerrainLoader.p = 0;
            ConfigDefinitionLoader.z = 0;
            LocDefinition.sb = 0;
            v.B = 0;
            HeightMapSmoother.E = 0;
            SceneOverlayRenderer.c = 0;
            wk.A = 0;
            ka.s = 0;
            hb.a = 0;
            WorldListLoader.e = 0;
            fb.E = 0;
            HuffmanCodec.i_2 = 0;
            PacketBuffer.T = 0;
            SceneOverlayRenderer.g = 0;
            LightSprite.C = 0;
            p.l_2 = 0;
            ClipLeft.H = 0;
            DefinitionLoader.D = 0;
            WorldMapRenderer.U = 0;
            InterfaceDefinition.J = 0;
            nj.m = 0;
            AnimationLoader.f = 0;
            SoundMixer.P = 0;
            Dimensions.X = 0;
            ModelLoaderCache.d = 0;
            SymbolTable.E = 0;
            PacketBuffer.U = 0;
            SettingsDecoder.z = 0;
            ac.h = 0;
            hb.n = 0;
            ObjectDefinitionData.k = 0;
            ll.r = 0;
            bk.A = 0;
            SymbolTable.F = 0;
            RegionObject.u = 0;
            Dimensions.P = 0;
            si.O = 0;
            ni.q = 0;
            va.L = 0;
            vd.F = 0;
            PercentBuffer.Q = 0;
            RenderCache.i = 0;
            fi.uc = 0;
            CameraRenderer.d = 0;
            TileRenderer.Q = 0;
            Gradient.K = 0;
            NodeList2.a = 0;
            NodeCursor.d = 0;
            SettingsDecoder.H = 0;
            CacheStore.x = 0;
            ArchiveLoader.a = 0;
            te.B = 0;
            RegionLoader.M = 0;
            client.hb_2 = 0;
            bk.w = 0;
            sh.b = 0;
            eg.e = 0;
            hc.b = 0;
            ArchiveCache.O = 0;
            ObjectCache2.d = 0;
            LocDefinition.V = 0;
            SceneObjectUpdater.a = 0;
            fb.P = 0;
            SettingsDecoder.A = 0;
            CacheStore.p = 0;
            nf.g = 0;
            BitReader.E = 0;
            jc.G = 0;
            PacketBuffer.ub_2 = 0;
            TileLoader.a = 0;
            PacketBuffer.t_2 = 0;
            WorldMapRenderer.E = 0;
            NpcController.rc = 0;
            ri.t = 0;
            SceneLoader2.I = 0;
            EntryCache.f = 0;
            v.K = 0;
            v.G = 0;
            NpcController.nc_2 = 0;
            MovingEntity.Q = 0;
            PacketBuffer.Q = 0;
            ve.m = 0;
            client.fb_2 = 0;
            ji.h = 0;
            MovingEntity.jc = 0;
            MovingEntity.fc_2 = 0;
            vb.i = 0;
            GameUiNode.o = 0;
            el.b_2 = 0;
            AnimationLoader.p = 0;
            ArchiveCache.a = 0;
            LocDefinition.l = 0;
            ee.e = 0;
            fi.Sc = 0;
            v.v_2 = 0;
            SceneLoader2.P = 0;
            ArchiveCache.o = 0;
            cc.k = 0;
            cc.l = 0;
            ConfigDefinitionLoader.I = 0;
            sh.n = 0;
            fb.F = 0;
            SettingsLoader.x = 0;
            SceneRenderer3.L = 0;
            ConfigDefinitionLoader.J = 0;
            rf.g = 0;
            fa.b = 0;
            SoundManager.K = 0;
            TileProcessor.h = 0;
            hg.k = 0;
            SceneRenderer2.E = 0;
            MovingEntity.fb = 0;
            sc.I = 0;
            PlayerAppearance.g = 0;
            vh.g_2 = 0;
            v.J = 0;
            li.b = 0;
            fi.Cc = 0;
            SoundMixer.I = 0;
            og.U = 0;
            df.L = 0;
            SceneRenderer.Q = 0;
            RenderCache.h = 0;
            EntryCache.b = 0;
            SceneController.R = 0;
            ji.f = 0;
            RecordTable.j = 0;
            gh.w = 0;
            SpriteFilter.t = 0;
            ArchiveCache.l = 0;
            TextureBuilder.n = 0;
            SpriteFilter.r_2 = 0;
            SceneController.M = 0;
            StreamCipher.k = 0;
            AsyncWriter.d = 0;
            gd.c = 0;
            vd.J = 0;
            fi.yc = 0;
            SceneStateManager.J = 0;
            ImageCache.e = 0;
            ll.m = 0;
            RegionLoader.Q = 0;
            bf.K = 0;
            ag.e = 0;
            TerrainLoader.r = 0;
            SceneRenderer5.b = 0;
            CollisionMap.k = 0;
            fa.H = 0;
            cf.g = 0;
            hl.p = 0;
            PacketBuffer.hb_2 = 0;
            nh.c = 0;
            SceneRenderer.K = 0;
            AsyncWriter.g = 0;
            gl.j_2 = 0;
            tb.d = 0;
            SceneRenderer3.D = 0;
            SpriteLoader.N = 0;
            NoiseMap.I = 0;
            SceneStateManager.D = 0;
            SoundMixer.W = 0;
            ShadeRaster.E = 0;
            ng.a = 0;
            hb.i = 0;
            client.mb_2 = 0;
            NodeCursor.e = 0;
            bd.b = 0;
            CacheStore.F = 0;
            WorldPageLinker.C = 0;
            ToneFilter.R = 0;
            SettingsLoader.p = 0;
            SoundMixer.Y = 0;
            fc.r = 0;
            SettingsLoader.q = 0;
            si.z = 0;
            MenuManager.l = 0;
            SceneRenderer6.O = 0;
            s.P = 0;
            uh.i = 0;
            ec.H = 0;
            eg.n = 0;
            j.f = 0;
            SceneNodeList.c = 0;
            LightSprite.I = 0;
            TileMarker.s = 0;
            vf.a = 0;
            SceneRenderer5.h = 0;
            SceneRenderer.R = 0;
            FileStore.a = 0;
            SoundMixer.F = 0;
            ToneFilter.D = 0;
            client.bb_2 = 0;
            InterfaceDefinition.a = 0;
            fj.q = 0;
            UiLoader.J = 0;
            hl.r = 0;
            Dimensions.J = 0;
            SoundMixer.mb = 0;
            BitStream.Mb = 0;
            PacketBuffer.R = 0;
            SceneRenderer5.g = 0;
            CollisionMap.t = 0;
            ViewportRenderer.G = 0;
            ol.g = 0;
            ef.g_2 = 0;
            SceneRenderer6.K = 0;
            SceneRenderer2.I = 0;
            dh.l = 0;
            UiLoader.H = 0;
            CacheEntry.ab = 0;
            jc.L = 0;
            rf.d = 0;
            ObjectCache2.v = 0;
            RegionLoader.S = 0;
            CacheEntry.Gb = 0;
            j.g = 0;
            ToneFilter.N = 0;
            ec.E = 0;
            CacheEntry.J = 0;
            NpcController.Cc = 0;
            SceneLoader.i = 0;
            ObjectDefinition2.i = 0;
            le.i = 0;
            si.P = 0;
            EntryCache.a = 0;
            LayoutUtil.f = 0;
            tk.M = 0;
            PlayerAppearance.c = 0;
            SceneUtil.d_2 = 0;
            PercentBuffer.B = 0;
            ArchiveCache.E = 0;
            GroupData.g_2 = 0;
            MiscUtil.h = 0;
            tb.a = 0;
            og.M = 0;
            SceneRenderer6.H = 0;
            ObjectCache2.n = 0;
            SceneUtil.e = 0;
            BitReader.F = 0;
            HuffmanCodec.g = 0;
            cf.c = 0;
            cycleCount = 0;
            ObjectDefinition2.f = 0;
            tk.H = 0;
            SampleResampler.b = 0;
            gb.l_2 = 0;
            SceneBuilder.A = 0;
            te.S = 0;
            LruCache.d = 0;
            PlayerAppearance.d = 0;
            fd.s = 0;
            SceneBuilder.B = 0;
            client.ob_2 = 0;
            sc.M = 0;
            v.b_2 = 0;
            MiscUtil.i = 0;
            PacketBuffer.n_2 = 0;
            TileRenderer.D = 0;
            ka.r = 0;
            ArchiveCache.h_2 = 0;
            df.W = 0;
            SceneLoader.j = 0;
            RenderCache.j = 0;
            SceneCacheReset.g = 0;
            TileRenderer2.J = 0;
            SpriteLoader3.h = 0;
            ll.k = 0;
            CacheStore.i = 0;
            DataTable.q = 0;
            ec.I = 0;
            sb.i = 0;
            li.e = 0;
            vb.k = 0;
            PacketBuffer.w = 0;
            WorldPageLinker.K = 0;
            MenuManager.w_2 = 0;
            GroupData.o = 0;
            LightingRenderer.U = 0;
            ImageCache.n = 0;
            kb.x = 0;
            bd.d = 0;
            SceneLoader3.b = 0;
            bk.p = 0;
            RecordTable.b = 0;
            NodeList2.m = 0;
            tj.h_2 = 0;
            og.R = 0;
            df.O = 0;
            bk.y = 0;
            ClipLeft.P = 0;
            LightSprite.Q = 0;
            v.k = 0;
            PacketBuffer.yb = 0;
            ScreenPacketHandler.e_2 = 0;
            v.j_2 = 0;
            vd.L = 0;
            SceneBuilder.E = 0;
            af.t = 0;
            RegionObject.J = 0;
            ClassCache.i = 0;
            ToneSynth.ab = 0;
            SceneNodeList.j = 0;
            HuffmanCodec.l = 0;
            bk.B = 0;
            kb.q = 0;
            GameUiNode.v_2 = 0;
            ShadeRaster.I = 0;
            Gradient.M = 0;
            v.z = 0;
            te.cb = 0;
            MapRegion.c = 0;
            lc.f = 0;
            fc.z = 0;
            of.e = 0;
            v.A = 0;
            eg.t = 0;
            SceneController.X = 0;
            qg.k = 0;
            ch.J = 0;
            PlayerAppearance.q = 0;
            TileRenderer2.C = 0;
            RecordTable.d = 0;
            CacheStore.w = 0;
            LocDefinition.A = 0;
            MovingEntity.K = 0;
            NpcController.oc_2 = 0;
            BitReader.C = 0;
            df.Q = 0;
            lb.k = 0;
            tj.n = 0;
            PacketBuffer.m_2 = 0;
            CacheStore.C = 0;
            bk.z = 0;
            LruCache.q = 0;
            ri.s = 0;
            fi.tc = 0;
            SpriteLoader2.T = 0;
            SettingsLoader.i_2 = 0;
            ImageCache.g_2 = 0;
            LightSprite.T = 0;
            hb.j = 0;
            SoundMixer.t = 0;
            gh.x = 0;
            SceneRenderer.M = 0;
            SceneController.Y = 0;
            PacketBuffer.V = 0;
            SpriteLoader.G = 0;
            SceneNodeList.b = 0;
            ArchiveCache.H = 0;
            ke.l = 0;
            nf.e = 0;
            sb.e = 0;
            ch.I = 0;
            ClientState3.p = 0;
            HeightMapSmoother.D = 0;
            NoiseMap.D = 0;
            ShadeRaster.N = 0;
            SceneLoader3.f = 0;
            kb.k = 0;
            cf.e = 0;
            ObjectLoader.l = 0;
            ObjectDefData.b = 0;
            FriendMessenger.l = 0;
            ug.q = 0;
            WorldPageLinker.E = 0;
            SceneObjectUpdater.c = 0;
            fa.Q = 0;
            MenuActionHandler.J = 0;
            ak.M = 0;
            ToneSynth.Q = 0;
            PlaneCacheLoader.c = 0;
            fj.r = 0;
            CameraRenderer.a = 0;
            PlayerAppearance.t = 0;
            ObjectDefData.k = 0;
            PacketBuffer.r_2 = 0;
            SceneLoader.k = 0;
            ArchiveCache.B = 0;
            GlowObjectDefinition.a(true);
            d.o = 0;
            // These three fields, and fb.K below, start at -1 rather than 0.
            le.h = -1;
            vd.G = -1;
            tj.b = -1;
            ((PacketBuffer) ViewportManager.b).F = 0;
            fb.K = -1;
            ((PacketBuffer) SpriteLoader.L).F = 0;
            StreamCipher.l = 0;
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
                    ObjectDefData.v[index] = null;
                    index++;
                    check = 1;
                }
            }
            LoginSession.b = 0;
            // Random start offsets: ik.q falls in -55..54, wl.f in -20..9 and pd.W in -50..49.
            BufferTables.q = (int) (Math.random() * 110.0) - 55;
            MenuActionHandler.I = 0;
            b.B = 0;
            ImageCache2.f = (int) (Math.random() * 30.0) - 20;
            CacheEntry.pb = 0;
            ToneSynth.W = -50 + (int) (Math.random() * 100.0);
            TerrainShader.I = 0;
            ObjectCache2.z = 0;
            og.C = 0;
            SceneRenderer7.D = 0;
            SceneStateManager.H = false;
            SceneNodeList.d = -1;
            // ji.k falls in -60..59; ad.u, two lines down, falls in -40..39.
            ji.k = -60 + (int) (Math.random() * 120.0);
            // + binds tighter than &, so the mask applies to the sum. The range -10..9 wraps into
            // 0..9 or 2038..2047.
            vd.H = -10 + (int) (Math.random() * 20.0) & 0x7ff;
            ArchiveLoader.u = -40 + (int) (Math.random() * 80.0);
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
                    ImageCache.s_2[index] = null;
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
            li.j_2 = sh.m[2047] = new fi();
            nf.i.g(3);
            SceneRenderer5.d.g(3);
            // When w.l exists, it is cleared across 4 planes of 104 by 104. Every inner array must
            // be at least that size.
            if (ClientState3.l != null) {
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
                                ClientState3.l[plane][row][col] = null;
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
            PacketBuffer.ib = 0;
            ObjectDefinition2.e = 0;
            BufferTables.a((byte) -96);
            // With the usual code of 118, sh.a receives 122.
            sh.a(code + 4);
            client.T = 0;
            ec.M = 0;
            GroundTile.N = 0;
            ObjectLoader.m_2 = 0;
            LevelState.z = 0;
            of.b = 0;
            ObjectDefinitionData.f_2 = 0;
            SoundManager.C = 0;
            vc.h = 0;
            SceneOverlayRenderer.m = 0;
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
            if (~ImageCache.k != 0)
                WorldMapRenderer.c(-95, ImageCache.k);
            // Every node still in oj.f is passed to dg.a before oj.f is replaced by a new gg(8).
            // Replacing it first would skip those nodes.
            d node = (d) TileLoader.f.d((byte) -115);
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
                    SceneStateManager.a(node, true, 70);
                    node = (d) TileLoader.f.a((byte) -13);
                    check = 1;
                }
            }
            ImageCache.k = -1;
            TileLoader.f = new LruCache(8);
            od.a((byte) -108);
            NodeList2.i = null;
            // These are set again after the calls since their first assignment, so after the reset
            // they hold 0 and false whatever those calls did.
            fc.w = 0;
            ve.u = false;
            SceneRenderer.E.a(Integer.MIN_VALUE, new int[5], false, -1, null, -1);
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
                    ObjectLoader.c[index] = -1;
                    index++;
                    check = 1;
                }
            }
            AnimationLoader.a((byte) 106);
            FileStore.n = true;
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
            MapSyncHandler.c = null;
            BitStream.Pb = 0;
            ChainNode.h_2 = null;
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
                    AssetLoader.f_2[index] = new sb();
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
                    MiscUtil.f[index] = 0;
                    b.u[index] = 0;
                    CollisionMap.m[index] = 0;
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
            CollisionMap.w = shared;
            // tl.c refers to the same array as jf.n.
            tl.c = ModelLoaderCache.n;
            nj.p = 0;
            DataTable.l = true;
            EntryCache.l = false;
            ImageCache.b(98);
            PercentBuffer.P = false;
            HuffmanCodec.a(true);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.C(" + code + ')');
        }
    }

    static final void verifyState(int code) {
        boolean debugFlag = client.debugFlag;
        try {
            LruCache.k = 0;
            hl.y = 0;
            SoundManager.d((byte) 127);
            SceneNodeList.f(77);
            loopCount++;
            SceneRenderer.d((byte) 114);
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
                    int entityIndex = ViewportRenderer.V[index];
                    // Every listed slot must hold an il, or the cast or the field read throws, and
                    // the exception is tagged nc.A. Entities whose ob differs from wh.o are
                    // dropped. tb.a receives the entity before its slot is cleared.
                    if (FileStore.o != ((MovingEntity) sh.m[entityIndex]).ob) {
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
            if (ResourceLoader.H != ((PacketBuffer) SpriteLoader.L).F)
                throw new RuntimeException("gpp1 pos:" + ((PacketBuffer) SpriteLoader.L).F
                        + " psize:" + ResourceLoader.H);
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
                    if (index >= SceneRenderer7.D)
                        return;
                    check = 0;
                } else {
                    if (sh.m[fb.M[index]] == null)
                        throw new RuntimeException("gpp2 pos:" + index + " size:"
                                + SceneRenderer7.D);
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
            TileWriter.n.c(0);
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
            if (NodeList2.h == null)
                return;
            // Below 10, this stage waits for the archive named by a.h.M. Until it is ready, jl.o
            // holds ti.i.a(...) / 10 and the call returns. Once it is ready, jl.o becomes 10 and
            // stage 10 runs in this same call.
            if (SettingsLoader.o < 10) {
                if (!TextureBuilder.r_2.a(NodeList2.h.M, (byte) 110)) {
                    SettingsLoader.o = TextureBuilder.i.a(NodeList2.h.M, 0) / 10;
                    return;
                }
                SampleResampler.b(-5);
                SettingsLoader.o = 10;
            }
            if (SettingsLoader.o == 10) {
                // Java keeps only the low five bits of an int shift count, so ">> 500909062"
                // shifts by 6 and "<< 1901462246" shifts by 6. Every shift pair in this stage
                // works the same way and rounds down to a multiple of 64. A T of 200 gives 192.
                ResourceLoader.I = (NodeList2.h.T >> 500909062) << 1901462246;
                FriendMessenger.f = (NodeList2.h.L >> -643098650) << 1489867334;
                // Height of the area: Y rounded down to 64, minus pf.I, plus one more band of 64.
                // With T = 200 and Y = 500, tk.K is 448 - 192 + 64 = 320. It is always a multiple
                // of 64, so the chunk count below divides exactly.
                tk.K = (-ResourceLoader.I + ((NodeList2.h.Y >> -794435738) << -1925285306))
                        - -64;
                int tileY = -1;
                int tileX = -1;
                // Width is built the same way from L and N, so bg.e is also a multiple of 64.
                MapSyncHandler.e = (-FriendMessenger.f + ((NodeList2.h.N >> 1932270214) << -973543994)) - -64;
                int[] pos = NodeList2.h.a(code ^ 0x8ea9dd23, SceneRenderer2.N, ji.b
                        + (((MovingEntity) li.j_2).x >> 648707303),
                        (((MovingEntity) li.j_2).y >> 1749311847) + TileRenderer.P);
                if (pos != null) {
                    tileX = -FriendMessenger.f + pos[1];
                    // Rows are flipped. A pos[2] equal to pf.I maps to row tk.K - 1, and pf.I +
                    // tk.K - 1 maps to row 0. When pos is null, both tile values stay -1 and the
                    // bounds test below fails.
                    tileY = -1 + tk.K + ResourceLoader.I + -pos[2];
                }
                startBlock: {
                    // ~tileY <= ~tk.K means tileY >= tk.K. The test is true when the tile lies
                    // outside columns 0..bg.e-1 or rows 0..tk.K-1.
                    if (tileX < 0 || tileX >= MapSyncHandler.e || tileY < 0 || ~tileY <= ~tk.K) {
                        // ~fe.l == 0 means fe.l == -1. If either stored coordinate is -1, the
                        // start comes from the packed value in a.h.y. Otherwise the stored pair is
                        // used once.
                        if (~AsyncWriter.l == 0 || jk.e == -1) {
                            // The shift count reduces to 14, so y holds two 14-bit fields, high
                            // then low. A y of (3 << 14) | 5 gives 3 and 5.
                            int[] startPos = NodeList2.h.a(NodeList2.h.y >> -10608050 & 0x3fff,
                                    NodeList2.h.y & 0x3fff, true);
                            SpriteLoader2.G = startPos[1] + -FriendMessenger.f;
                            ed.G = -1 + tk.K + -startPos[2] + ResourceLoader.I;
                            if (!debugFlag)
                                break startBlock;
                        }
                        {
                            int[] startPos = NodeList2.h.a(AsyncWriter.l, jk.e, true);
                            // Both stored coordinates are reset to -1 before startPos is checked,
                            // so the pair is consumed even when it does not resolve. A null
                            // startPos leaves mh.G and ed.G at their previous values.
                            jk.e = AsyncWriter.l = -1;
                            if (startPos != null) {
                                ed.G = -startPos[2] - (-ResourceLoader.I - tk.K) - 1;
                                SpriteLoader2.G = -FriendMessenger.f + startPos[1];
                                if (debugFlag) {
                                    ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                                    SpriteLoader2.G = tileX
                                            + (-5 + (int) (10.0 * Math.random()));
                                }
                            }
                        }
                    } else {
                        // Inside the area, the start is the player's tile plus a jitter of -5..4
                        // on each axis. (int)(Math.random() * 10.0) yields 0..9.
                        ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                        SpriteLoader2.G = tileX + (-5 + (int) (10.0 * Math.random()));
                    }
                }
                zoomBlock: {
                    // Without the debug flag, D maps to zoom as follows: 37 → 3, 50 → 4, 75 → 6,
                    // 100 → 8, 200 → 16, anything else → 8. zoomLevel and ld.p always receive the
                    // same value.
                    if (NodeList2.h.D == 37) {
                        zoomLevel = ld.p = 3.0F;
                        if (!debugFlag)
                            break zoomBlock;
                    }
                    // ~a.h.D != -51 means D != 50, and ~a.h.D != -76 means D != 75.
                    if (~NodeList2.h.D != -51) {
                        if (~NodeList2.h.D != -76) {
                            if (NodeList2.h.D == 100) {
                                zoomLevel = ld.p = 8.0F;
                                if (!debugFlag)
                                    break zoomBlock;
                            }
                            if (NodeList2.h.D == 200) {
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
                MenuManager.d(35);
                gd.h_2 = new int[CacheEntry.z + 1];
                // The shift counts reduce to 2 and 10, so originX is (jb.c >> 2) << 10; a jb.c of
                // 9 gives 2048. originY is uk.d >> 1.
                int originX = (TileWriter.c >> 1911844194) << 491991946;
                // A shift by 6 counts 64-wide chunks, so a bg.e of 320 gives 5. All eight
                // per-chunk tables below share this shape, and their innermost arrays start as
                // null.
                int chunksX = MapSyncHandler.e >> -1372525242;
                int originY = uk.d >> -1457696415;
                int chunksY = tk.K >> 483759878;
                TileWriter.l = new byte[chunksX][chunksY][];
                vb.g = new int[chunksX][chunksY][];
                BitReader.y = new byte[chunksX][chunksY][];
                oa.g = new byte[chunksX][chunksY][];
                od.t = new int[chunksX][chunksY][];
                lb.f = new byte[chunksX][chunksY][];
                ObjectDefinition2.l = new int[chunksX][chunksY][];
                ObjectDefinitionData.e = new byte[chunksX][chunksY][];
                TerrainNoise.b((byte) -29, originX, originY);
                SettingsLoader.o = 20;
                return;
            }
            // ~jl.o == -21 means jl.o == 20. From here on, each stage does one piece of work,
            // moves jl.o to the next value and returns, so a full load takes one call per stage.
            if (~SettingsLoader.o == -21) {
                sh.a(new PacketBuffer(TextureBuilder.r_2.b("underlay", NodeList2.h.M, -47)), (byte) -102);
                SettingsLoader.o = 30;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 72);
                return;
            }
            if (SettingsLoader.o == 30) {
                RegionLoader.a(new PacketBuffer(TextureBuilder.r_2.b("overlay", NodeList2.h.M, -78)), (byte) -63);
                SettingsLoader.o = 40;
                ConfigDefinitionLoader.b((byte) 70);
                return;
            }
            // Only calls that get past stages 10, 20 and 30 reach this test. So dirtyFlags is
            // cleared only on calls at stage 40 or later with a code other than 1901462246.
            if (code != 1901462246)
                dirtyFlags = null;
            // ~jl.o == -41 means jl.o == 40. Likewise -74, -77, -80 and -83 below mean 73, 76, 79
            // and 82.
            if (~SettingsLoader.o == -41) {
                vb.a(
                        2007883430,
                        new PacketBuffer(TextureBuilder.r_2.b("overlay2", NodeList2.h.M, -105)));
                SettingsLoader.o = 50;
                ConfigDefinitionLoader.b((byte) 96);
                return;
            }
            if (SettingsLoader.o == 50) {
                SpriteLoader.a(23,
                        new PacketBuffer(TextureBuilder.r_2.b("loc", NodeList2.h.M, -113)));
                SettingsLoader.o = 60;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 111);
                return;
            }
            if (SettingsLoader.o == 60) {
                // The first check asks whether a "<M>_labels" entry exists, and the second asks
                // whether it is ready. An entry that exists but is not ready returns without
                // advancing, so the stage repeats on the next call. A missing entry gives an empty
                // pc(0).
                if (TextureBuilder.r_2.a((byte) 126, new StringBuffer(
                        String.valueOf(NodeList2.h.M)).append("_labels").toString())) {
                    if (!TextureBuilder.r_2.a(new StringBuffer(String.valueOf(NodeList2.h.M))
                            .append("_labels").toString(), (byte) 111))
                        return;
                    tk.N = ResourceCache.a(
                            TextureBuilder.r_2,
                            (byte) -54,
                            new StringBuffer(String.valueOf(NodeList2.h.M))
                                    .append("_labels").toString());
                    // With the debug flag set, the labels just loaded fall through and are
                    // replaced by the empty pc(0).
                    if (!debugFlag) {
                        SettingsLoader.o = 70;
                        ConfigDefinitionLoader.b((byte) 95);
                        return;
                    }
                }
                tk.N = new pc(0);
                SettingsLoader.o = 70;
                ConfigDefinitionLoader.b((byte) 95);
                return;
            }
            if (SettingsLoader.o == 70) {
                // Stages 70 to 88 each build one cg, with ids 11, 12, 14, 17, 19, 22 and 26, and
                // step jl.o by 3.
                UiState.m = new cg(11, true, WorldListLoader.b);
                SettingsLoader.o = 73;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 94);
                return;
            }
            if (~SettingsLoader.o == -74) {
                GroundTile.O = new cg(12, true, WorldListLoader.b);
                SettingsLoader.o = 76;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 117);
                return;
            }
            if (~SettingsLoader.o == -77) {
                og.H = new cg(14, true, WorldListLoader.b);
                SettingsLoader.o = 79;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 108);
                return;
            }
            if (~SettingsLoader.o == -80) {
                MenuManager.o = new cg(17, true, WorldListLoader.b);
                SettingsLoader.o = 82;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 123);
                return;
            }
            if (~SettingsLoader.o == -83) {
                wk.j = new cg(19, true, WorldListLoader.b);
                SettingsLoader.o = 85;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 113);
                return;
            }
            if (SettingsLoader.o == 85) {
                ShadeRaster.R = new cg(22, true, WorldListLoader.b);
                SettingsLoader.o = 88;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 87);
                return;
            }
            if (SettingsLoader.o == 88) {
                SceneLoader.n = new cg(26, true, WorldListLoader.b);
                SettingsLoader.o = 91;
                ni.a((byte) 39, true);
                ConfigDefinitionLoader.b((byte) 97);
                return;
            }
            // This is reached at 91 and at every jl.o that no branch above matches, including 100.
            // Each such call builds a new cg(30) and requests a collection.
            uh.d = new cg(30, true, WorldListLoader.b);
            SettingsLoader.o = 100;
            ni.a((byte) 39, true);
            ConfigDefinitionLoader.b((byte) 95);
            System.gc();
            return;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "nc.B(" + code + ')');
        }
    }

    /**
     * Allocates scene tables of planes by sizeX by sizeY. ec.Q and ff.u are one larger on each
     * axis than hc.e: 104 by 104 tiles gives 105 by 105. This method does not wrap exceptions.
     */
    static final void initScene(final int planes, final int sizeX,
            final int sizeY, final int depth, final boolean extraLayer) {
        WorldMapRenderer.J = sizeX;
        ImageCache2.q = sizeY;
        SceneEntity.H = depth;
        hc.e = new GroundTile[planes][WorldMapRenderer.J][ImageCache2.q];
        ec.Q = new int[planes][WorldMapRenderer.J + 1][ImageCache2.q + 1];
        // extraLayer adds single-plane versions of these tables. Without it, all three are set to
        // null.
        if (extraLayer) {
            hg.d = new GroundTile[1][WorldMapRenderer.J][ImageCache2.q];
            TileRenderer2.G = new int[WorldMapRenderer.J][ImageCache2.q];
            ve.o = new int[1][WorldMapRenderer.J + 1][ImageCache2.q + 1];
        } else {
            hg.d = null;
            TileRenderer2.G = null;
            ve.o = null;
        }
        bk.a(false);
        // These are fixed capacities. bf.E, l.F and hj.s start at 0 for the arrays allocated with
        // them.
        AsyncWriter.k = new ve[500];
        bf.E = 0;
        RenderCache.q = new ve[500];
        TerrainRenderer2.F = 0;
        ff.u = new int[planes][WorldMapRenderer.J + 1][ImageCache2.q + 1];
        og.I = new ObjectDefData[5000];
        MenuManager.s = 0;
        ke.n = new ObjectDefData[100];
        // The square's side is 2 × depth + 1, so a depth of 25 gives 51. mk.c is one larger, at
        // 52.
        oa.c = new boolean[(SceneEntity.H + SceneEntity.H) + 1][(SceneEntity.H + SceneEntity.H) + 1];
        LoginSession.c = new boolean[(SceneEntity.H + SceneEntity.H) + 2][(SceneEntity.H + SceneEntity.H) + 2];
        pc.o = new byte[planes][WorldMapRenderer.J][ImageCache2.q];
    }
}
