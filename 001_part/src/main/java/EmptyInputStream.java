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
            gj.a(-127, 30000L);
            return -1;
        } catch (RuntimeException ex) {
            throw hi.wrapException(ex, "nc.read(" + ')');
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
            la.tickCount = 0;
            v.panel.state = 0;
            j.flag = true;
            ij.timestamp = 0L;
            ba.sceneReady = true;
            aa.sweepCount = 0;
            og.hitCount = 0;
            te.getDefCalls = 0;
            hj.callCount = 0;
            eg.removeCount = 0;
            qi.dirtyCount = 0;
            dc.readCount = 0;
            ve.pendingCount = 0;
            hi.readUByteACalls = 0;
            wd.gcCount = 0;
            ei.callCount = 0;
            ti.blurCalls = 0;
            pg.buildCount = 0;
            vi.matrixCalls = 0;
            re.frameCount = 0;
            gi.curveCallCount = 0;
            nh.drawTicks = 0;
            qj.loadRegionCalls = 0;
            aa.assignCount = 0;
            v.counterN = 0;
            pi.y = 0;
            uc.b = 0;
            jh.n = 0;
            w.b = 0;
            hj.r = 0;
            s.K = 0;
            ad.t = 0;
            g.D = 0;
            ac.e = 0;
            gh.e = 0;
            vd.D = 0;
            nj.l = 0;
            pi.s = 0;
            na.i = 0;
            wk.l = 0;
            vc.k = 0;
            gl.p = 0;
            dc.v = 0;
            le.f = 0;
            gk.d = 0;
            fh.Db = 0;
            uf.A = 0;
            nk.e = 0;
            wk.f = 0;
            h.n = 0;
            vk.O = 0;
            pf.G = 0;
            pi.u = 0;
            qh.F = 0;
            bc.M = 0;
            ah.Q = 0;
            i.B = 0;
            lh.H = 0;
            ob.G = 0;
            jb.g = 0;
            ah.x = 0;
            u.b = 0;
            v.P = 0;
            cf.a = 0;
            he.n = 0;
            pc.i = 0;
            og.K = 0;
            sb.m = 0;
            gl.g = 0;
            sj.a = 0;
            kh.g = 0;
            ie.L = 0;
            fb.N = 0;
            hc.c = 0;
            vj.f = 0;
            ug.r = 0;
            if (code != 118)
                clipLimit = (short) -47;
            ai.L = 0;
            lf.M = 0;
            gb.d_2 = 0;
            e.c = 0;
            tk.F = 0;
            v.m_2 = 0;
            vg.b = 0;
            hb.g = 0;
            jf.a = 0;
            m.Z = 0;
            jb.f = 0;
            th.a = 0;
            oc.u = 0;
            ig.m = 0;
            jj.x = 0;
            vj.v = 0;
            dc.u = 0;
            lj.h = 0;
            wk.i = 0;
            hi.db_2 = 0;
            gj.t_2 = 0;
            te.m = 0;
            v.O = 0;
            s.M = 0;
            gj.s = 0;
            bc.S = 0;
            ec.J = 0;
            jj.z = 0;
            kj.b = 0;
            bi.E = 0;
            mj.e = 0;
            hi.o = 0;
            jb.e = 0;
            eg.i = 0;
            sl.M = 0;
            qj.O = 0;
            wf.b = 0;
            bc.cb = 0;
            te.x = 0;
            tl.p = 0;
            fe.h = 0;
            cj.x = 0;
            vf.e = 0;
            n.W = 0;
            fh.Eb = 0;
            bk.u = 0;
            oj.d = 0;
            mh.F = 0;
            tk.O = 0;
            hb.e = 0;
            mh.O = 0;
            vc.g = 0;
            af.x = 0;
            sj.m = 0;
            wl.s = 0;
            id.r_2 = 0;
            rj.i = 0;
            oe.c = 0;
            q.E = 0;
            ih.S = 0;
            l.U = 0;
            si.q = 0;
            lf.K = 0;
            ac.a = 0;
            ad.d = 0;
            fc.v = 0;
            oi.K = 0;
            df.S = 0;
            li.a = 0;
            la.i = 0;
            tl.d = 0;
            v.s = 0;
            vj.X = 0;
            wh.c = 0;
            s.y = 0;
            ad.m = 0;
            qh.G = 0;
            uf.z = 0;
            cj.q_2 = 0;
            ah.J = 0;
            jf.s = 0;
            dj.y = 0;
            vi.D = 0;
            qd.c = 0;
            el.h = 0;
            vi.Q = 0;
            vj.ub = 0;
            bf.y = 0;
            ad.k = 0;
            oc.c = 0;
            l.V = 0;
            jj.A = 0;
            bk.n = 0;
            jk.a_2 = 0;
            ml.j = 0;
            si.A = 0;
            ch.Q = 0;
            tl.g = 0;
            pb.o = 0;
            hi.k = 0;
            lg.f = 0;
            pd.I = 0;
            fe.p = 0;
            te.b = 0;
            te.jb = 0;
            a.r = 0;
            ii.V = 0;
            hk.pc = 0;
            wi.T = 0;
            i.w = 0;
            ua.D = 0;
            gh.j = 0;
            vj.zb = 0;
            il.Wb = 0;
            wi.K = 0;
            jl.u_2 = 0;
            ak.P = 0;
            gj.Z = 0;
            wi.F = 0;
            oc.b = 0;
            dg.G = 0;
            gi.E = 0;
            i.y = 0;
            nf.k = 0;
            qa.e = 0;
            a.f = 0;
            sf.u = 0;
            lb.c = 0;
            v.I = 0;
            jj.I = 0;
            jh.z = 0;
            hi.xb = 0;
            ra.c = 0;
            ic.c = 0;
            jc.H = 0;
            r.h = 0;
            se.B = 0;
            vk.C = 0;
            bh.S = 0;
            gg.h_2 = 0;
            fh.Bb = 0;
            p.e_2 = 0;
            hi.tb = 0;
            ii.L = 0;
            r.a = 0;
            og.N = 0;
            ak.J = 0;
            nd.x = 0;
            bg.a = 0;
            hi.B = 0;
            hi.J = 0;
            af.A = 0;
            ui.e = 0;
            vj.yb = 0;
            ah.C = 0;
            eb.rd = 0;
            dd.b = 0;
            qi.c = 0;
            aj.U = 0;
            sj.l = 0;
            fh.Jb = 0;
            tg.O = 0;
            bc.bb = 0;
            sh.k = 0;
            eb.pb = 0;
            ih.H = 0;
            m.L = 0;
            cj.n_2 = 0;
            qj.S = 0;
            gh.h = 0;
            vh.s = 0;
            dj.N = 0;
            sb.j = 0;
            ah.S = 0;
            hi.gb_2 = 0;
            mk.i = 0;
            te.eb = 0;
            wd.j_2 = 0;
            fc.p = 0;
            ii.I = 0;
            m.N = 0;
            ic.k = 0;
            bc.r = 0;
            bc.q = 0;
            ra.g = 0;
            ii.P = 0;
            ch.H = 0;
            il.C = 0;
            bc.J = 0;
            ob.F = 0;
            vh.b = 0;
            ie.O = 0;
            ob.J = 0;
            fl.L = 0;
            tj.a = 0;
            ei.m_2 = 0;
            ti.q_2 = 0;
            resetCount = 0;
            ka.k = 0;
            me.m = 0;
            jl.g = 0;
            qg.m = 0;
            cc.g = 0;
            jj.i = 0;
            j.b_2 = 0;
            jc.D = 0;
            cl.r = 0;
            id.o = 0;
            gh.f = 0;
            rf.a = 0;
            lg.e = 0;
            kb.A = 0;
            vk.I = 0;
            ah.w = 0;
            gd.a = 0;
            s.I = 0;
            vc.m_2 = 0;
            v.L = 0;
            t.a = 0;
            mh.J = 0;
            ol.j = 0;
            ha.a = 0;
            wj.i = 0;
            bc.Z = 0;
            mh.R = 0;
            ah.L = 0;
            kb.m = 0;
            jf.m = 0;
            se.z = 0;
            ui.i = 0;
            v.t_2 = 0;
            a.e = 0;
            vc.j = 0;
            ub.K = 0;
            ra.d = 0;
            fl.C = 0;
            ke.k = 0;
            aa.Q = 0;
            ic.e = 0;
            va.P = 0;
            hi.E = 0;
            a.c = 0;
            ni.v = 0;
            he.d = 0;
            r.j_2 = 0;
            hi.bb = 0;
            qj.F = 0;
            vj.w = 0;
            vk.G = 0;
            fj.t = 0;
            il.Zb = 0;
            gl.f = 0;
            da.t = 0;
            pd.Z = 0;
            kh.l = 0;
            eb.Yb = 0;
            mk.g = 0;
            kb.w = 0;
            pc.n = 0;
            kb.v = 0;
            sb.g = 0;
            wb.e = 0;
            se.C = 0;
            ah.H = 0;
            nf.a = 0;
            th.b = 0;
            sk.l_2 = 0;
            m.T = 0;
            jl.f_2 = 0;
            fe.o = 0;
            vh.a = 0;
            na.p = 0;
            hk.tc = 0;
            v.n_2 = 0;
            vf.j = 0;
            bb.u = 0;
            t.c = 0;
            me.p = 0;
            pf.D = 0;
            wd.d_2 = 0;
            mi.j = 0;
            tl.f = 0;
            jj.t = 0;
            hi.G = 0;
            ih.K = 0;
            u.d = 0;
            cc.c = 0;
            jf.l = 0;
            re.h = 0;
            v.o = 0;
            mk.f = 0;
            pi.o = 0;
            kb.y = 0;
            wh.h = 0;
            kh.k = 0;
            va.F = 0;
            jj.L = 0;
            bc.C = 0;
            li.f_2 = 0;
            sf.o = 0;
            pi.n = 0;
            dh.L = 0;
            ui.g = 0;
            oc.m = 0;
            bc.s = 0;
            hi.rb = 0;
            df.K = 0;
            pc.f = 0;
            aj.Q = 0;
            ml.m = 0;
            si.p = 0;
            pb.v = 0;
            gj.n = 0;
            el.g = 0;
            hg.m = 0;
            dd.c = 0;
            sk.r = 0;
            li.d = 0;
            aj.N = 0;
            ub.M = 0;
            mh.K = 0;
            sl.O = 0;
            v.y = 0;
            sk.h_2 = 0;
            aa.K = 0;
            te.gb_2 = 0;
            nk.c = 0;
            bi.L = 0;
            il.yb = 0;
            hl.q = 0;
            og.L = 0;
            p.f_2 = 0;
            ua.M = 0;
            sf.i = 0;
            db.H = 0;
            pl.v = 0;
            bc.N = 0;
            ce.j = 0;
            ag.g = 0;
            sj.p_2 = 0;
            eb.xc = 0;
            jj.n = 0;
            lf.F = 0;
            am.e = 0;
            wf.a_2 = 0;
            ah.A = 0;
            client.gb_2 = 0;
            ph.G = 0;
            gj.m = 0;
            jj.v = 0;
            af.w = 0;
            p.o = 0;
            gl.i = 0;
            pi.h = 0;
            l.C = 0;
            vb.f = 0;
            va.C = 0;
            la.f = 0;
            od.l = 0;
            wh.i = 0;
            jj.G = 0;
            ah.M = 0;
            sh.h = 0;
            gj.lb = 0;
            ch.C = 0;
            ie.N = 0;
            lk.w_2 = 0;
            gj.qb = 0;
            ch.R = 0;
            qf.d = 0;
            wk.k = 0;
            oa.a = 0;
            ud.C = 0;
            ub.C = 0;
            oj.h = 0;
            hi.L = 0;
            ig.u = 0;
            bd.e = 0;
            gj.mb = 0;
            bf.B = 0;
            jj.C = 0;
            tb.g = 0;
            gh.a = 0;
            ak.G = 0;
            g.I = 0;
            na.a = 0;
            pl.s = 0;
            gi.k = 0;
            hi.ob = 0;
            de.p = 0;
            bc.ab = 0;
            gl.a = 0;
            gi.m = 0;
            lj.q = 0;
            kb.n = 0;
            gi.r = 0;
            th.g = 0;
            lf.J = 0;
            hc.a = 0;
            hi.ab = 0;
            hi.z = 0;
            uc.e = 0;
            gg.j = 0;
            // This class's own readCount, frameCount, loopCount and cycleCount are among the
            // fields cleared in this list.
            readCount = 0;
            ic.u = 0;
            lc.j = 0;
            fk.a = 0;
            gj.c = 0;
            me.g = 0;
            lj.p = 0;
            gh.t = 0;
            ah.D = 0;
            wf.d = 0;
            nh.b = 0;
            vf.c = 0;
            eb.Uc = 0;
            fk.d = 0;
            s.G = 0;
            wh.q = 0;
            ud.L = 0;
            fi.Fc = 0;
            rb.q_2 = 0;
            sh.i = 0;
            h.p = 0;
            bh.D = 0;
            pd.V = 0;
            ac.c = 0;
            gk.g = 0;
            bd.h = 0;
            kh.m = 0;
            hi.C = 0;
            client.jb_2 = 0;
            v.H = 0;
            gi.v = 0;
            uj.P = 0;
            jb.a = 0;
            lj.m = 0;
            sk.f = 0;
            il.B = 0;
            na.h = 0;
            od.o = 0;
            mj.h = 0;
            ha.j = 0;
            bi.I = 0;
            fl.I = 0;
            sl.N = 0;
            vg.e = 0;
            kb.B = 0;
            bc.u = 0;
            ub.F = 0;
            pd.eb_2 = 0;
            sh.f = 0;
            ni.A = 0;
            sl.T = 0;
            ba.a_2 = 0;
            q.m = 0;
            g.L = 0;
            bk.s = 0;
            ai.J = 0;
            aj.V = 0;
            hg.g = 0;
            hi.N = 0;
            wh.j_2 = 0;
            ce.i = 0;
            fh.Lb = 0;
            hi.H = 0;
            jj.r = 0;
            ic.w = 0;
            oa.e = 0;
            pb.g = 0;
            tj.m = 0;
            wd.c = 0;
            ch.X = 0;
            sh.a_2 = 0;
            rb.s = 0;
            eb.Cc = 0;
            vg.h = 0;
            tg.z = 0;
            ed.A = 0;
            mh.N = 0;
            hi.pb = 0;
            hi.X = 0;
            el.a = 0;
            hi.fb_2 = 0;
            mb.P = 0;
            p.g = 0;
            ie.R = 0;
            w.m = 0;
            sc.D = 0;
            bc.ub = 0;
            ob.M = 0;
            ma.e = 0;
            wa.F = 0;
            p.b = 0;
            pl.u = 0;
            b.y = 0;
            fe.c = 0;
            wk.e = 0;
            sf.e = 0;
            lk.H = 0;
            db.J = 0;
            bc.D = 0;
            pd.G = 0;
            cj.w_2 = 0;
            rd.c = 0;
            gl.n = 0;
            tg.M = 0;
            df.F = 0;
            tj.c = 0;
            client.Y = 0;
            og.Q = 0;
            bc.ob = 0;
            md.a = 0;
            db.K = 0;
            hl.t = 0;
            si.C = 0;
            jc.P = 0;
            pg.J = 0;
            j.c = 0;
            eg.g = 0;
            pi.b = 0;
            ma.g = 0;
            sc.C = 0;
            wk.p = 0;
            gi.D = 0;
            gg.m = 0;
            gg.s = 0;
            ai.I = 0;
            jj.y = 0;
            ub.J = 0;
            hi.O = 0;
            si.B = 0;
            gl.c = 0;
            fl.D = 0;
            jj.F = 0;
            ii.F = 0;
            hb.d = 0;
            wl.k = 0;
            ff.r = 0;
            v.C = 0;
            vg.d = 0;
            bc.Db = 0;
            ag.d = 0;
            vj.i = 0;
            s.F = 0;
            sf.l_2 = 0;
            gi.n = 0;
            ii.O = 0;
            gh.m = 0;
            i.F = 0;
            p.k = 0;
            ai.G = 0;
            tl.j_2 = 0;
            a.n = 0;
            rb.c = 0;
            lg.g = 0;
            bc.X = 0;
            ci.j = 0;
            eb.ad = 0;
            jj.N = 0;
            jg.H = 0;
            ec.G = 0;
            tg.A = 0;
            nd.z = 0;
            kf.a = 0;
            tg.L = 0;
            eg.o = 0;
            sf.k = 0;
            rl.a = 0;
            fe.m = 0;
            wa.y = 0;
            j.i = 0;
            gk.j = 0;
            kg.C = 0;
            b.p = 0;
            mh.M = 0;
            hi.K = 0;
            jj.M = 0;
            wh.g = 0;
            mj.k = 0;
            cl.u = 0;
            pd.db = 0;
            hi.zb = 0;
            tl.r = 0;
            uj.G = 0;
            client.ab = 0;
            bd.g = 0;
            fh.Kb = 0;
            mi.d = 0;
            aj.T = 0;
            ah.v = 0;
            jh.o = 0;
            bf.G = 0;
            fh.Ob = 0;
            s.A = 0;
            vd.E = 0;
            cj.A = 0;
            rb.d = 0;
            bh.E = 0;
            kj.h = 0;
            gj.vb = 0;
            gk.k = 0;
            vh.e = 0;
            ak.F = 0;
            sk.j = 0;
            jj.d = 0;
            ti.k = 0;
            da.l = 0;
            ni.B = 0;
            og.T = 0;
            fl.G = 0;
            bk.t = 0;
            hi.sb_2 = 0;
            bi.F = 0;
            eg.p = 0;
            sj.k = 0;
            ua.L = 0;
            sj.o = 0;
            f.a = 0;
            ij.K = 0;
            hi.eb = 0;
            l.cb = 0;
            ce.a = 0;
            vh.i = 0;
            fb.G = 0;
            bf.F = 0;
            ld.l = 0;
            dc.w = 0;
            kg.I = 0;
            tl.u = 0;
            fc.o = 0;
            ic.a_2 = 0;
            va.G = 0;
            bc.nb = 0;
            fe.i = 0;
            dl.k = 0;
            ff.y = 0;
            hh.m = 0;
            sa.a_2 = 0;
            il.vb = 0;
            uj.C = 0;
            wg.b = 0;
            ih.F = 0;
            s.L = 0;
            e.f = 0;
            bh.L = 0;
            vj.P = 0;
            v.d_2 = 0;
            tl.n = 0;
            tl.s = 0;
            gh.n = 0;
            qd.f = 0;
            ll.p = 0;
            g.E = 0;
            db.M = 0;
            oi.C = 0;
            na.j = 0;
            client.U = 0;
            bc.sb = 0;
            od.u = 0;
            ec.L = 0;
            ni.y = 0;
            th.e = 0;
            gd.e = 0;
            i.P = 0;
            gh.b = 0;
            vb.h = 0;
            tj.d_2 = 0;
            v.f_2 = 0;
            wb.j = 0;
            of.d = 0;
            ni.i = 0;
            uk.c = 0;
            pj.d = 0;
            hi.S = 0;
            g.H = 0;
            b.w = 0;
            sj.i = 0;
            eh.y = 0;
            re.i = 0;
            u.g = 0;
            ec.F = 0;
            ic.b = 0;
            ee.c = 0;
            hk.Ac = 0;
            hd.g = 0;
            id.l_2 = 0;
            vi.M = 0;
            nf.c = 0;
            m.V = 0;
            ml.e = 0;
            p.c = 0;
            aj.P = 0;
            jj.u = 0;
            client.eb_2 = 0;
            ci.e = 0;
            nd.s = 0;
            ud.I = 0;
            pi.e = 0;
            ua.P = 0;
            bc.z = 0;
            v.p_2 = 0;
            ni.x = 0;
            ik.r = 0;
            jb.b = 0;
            qj.L = 0;
            cj.l_2 = 0;
            fi.Kc = 0;
            tl.o = 0;
            ec.V = 0;
            ha.g_2 = 0;
            sh.l = 0;
            rf.c = 0;
            pk.k = 0;
            cj.m_2 = 0;
            fd.z = 0;
            ph.E = 0;
            df.X = 0;
            fa.g = 0;
            ie.S = 0;
            hi.x = 0;
            client.cb_2 = 0;
            ib.a = 0;
            dl.b = 0;
            tk.G = 0;
            dl.a = 0;
            v.c = 0;
            sh.g_2 = 0;
            l.G = 0;
            th.j = 0;
            hl.l = 0;
            ak.H = 0;
            va.D = 0;
            fa.x = 0;
            ti.j = 0;
            hi.lb = 0;
            hi.u_2 = 0;
            dc.x = 0;
            fi.zc = 0;
            gi.B = 0;
            ce.f_2 = 0;
            ic.p = 0;
            s.B = 0;
            gb.b_2 = 0;
            de.s = 0;
            lj.c = 0;
            gl.e = 0;
            hk.xc = 0;
            ni.b = 0;
            eh.D = 0;
            bc.kb_2 = 0;
            bc.K = 0;
            ak.E = 0;
            ud.F = 0;
            jl.r = 0;
            ed.D = 0;
            kb.z = 0;
            mk.d = 0;
            bc.o = 0;
            ch.O = 0;
            ik.p = 0;
            eb.U = 0;
            wk.t = 0;
            fb.H = 0;
            hi.mb_2 = 0;
            ad.s = 0;
            pg.Q = 0;
            id.d = 0;
            hi.D = 0;
            gh.s = 0;
            ii.U = 0;
            gf.E = 0;
            ld.b = 0;
            ob.S = 0;
            li.c = 0;
            pl.D = 0;
            am.f = 0;
            m.S = 0;
            fl.N = 0;
            ic.i = 0;
            wa.z = 0;
            il.gb_2 = 0;
            jj.j = 0;
            sk.q = 0;
            hi.vb_2 = 0;
            ic.x = 0;
            pg.P = 0;
            ic.q = 0;
            uk.f = 0;
            rf.b = 0;
            fe.a = 0;
            ai.H = 0;
            te.rb = 0;
            uh.b = 0;
            dc.q = 0;
            f.e = 0;
            hi.jb_2 = 0;
            ll.o = 0;
            fh.Ib = 0;
            fd.r = 0;
            b.x = 0;
            sh.o = 0;
            bc.Cb = 0;
            fe.e = 0;
            si.F = 0;
            pi.l = 0;
            uj.D = 0;
            jj.p = 0;
            vj.B = 0;
            aa.L = 0;
            eb.u_2 = 0;
            te.D = 0;
            pb.c = 0;
            re.b = 0;
            i.v = 0;
            qi.a = 0;
            gd.g = 0;
            kf.e = 0;
            uh.a = 0;
            gg.g = 0;
            cj.o = 0;
            ve.q = 0;
            cc.a_2 = 0;
            ad.c = 0;
            te.V = 0;
            gf.S = 0;
            gl.k = 0;
            ld.c = 0;
            v.h_2 = 0;
            mh.D = 0;
            sb.c = 0;
            ib.c = 0;
            vj.kb = 0;
            si.w = 0;
            dj.F = 0;
            dg.C = 0;
            lk.t_2 = 0;
            qj.P = 0;
            nh.a = 0;
            fa.w = 0;
            gj.p = 0;
            s.C = 0;
            hg.a = 0;
            cf.i = 0;
            ii.S = 0;
            vi.G = 0;
            ni.r = 0;
            hi.v_2 = 0;
            bc.U = 0;
            jj.w_2 = 0;
            ei.t_2 = 0;
            ga.f = 0;
            uj.Q = 0;
            lb.h = 0;
            sl.R = 0;
            uj.E = 0;
            client.W = 0;
            tg.J = 0;
            lf.C = 0;
            jk.b = 0;
            gi.h = 0;
            bh.Z = 0;
            va.K = 0;
            ui.h = 0;
            el.d = 0;
            ie.K = 0;
            rl.c = 0;
            oa.d = 0;
            bf.Q = 0;
            jf.g = 0;
            jg.F = 0;
            ga.g = 0;
            ub.P = 0;
            bc.hb = 0;
            hg.i = 0;
            u.j = 0;
            hk.uc = 0;
            lj.i = 0;
            ih.C = 0;
            tg.K = 0;
            gj.H = 0;
            ti.m = 0;
            kb.p_2 = 0;
            le.g = 0;
            pi.q = 0;
            client.S = 0;
            gb.e_2 = 0;
            gh.g = 0;
            ld.g = 0;
            g.G = 0;
            bk.v = 0;
            nd.p = 0;
            ig.p = 0;
            nd.A = 0;
            ij.H = 0;
            mi.b = 0;
            qg.s = 0;
            hi.l = 0;
            jl.b = 0;
            gg.f = 0;
            md.d = 0;
            dj.O = 0;
            td.a = 0;
            ei.w_2 = 0;
            re.a = 0;
            ee.d = 0;
            gh.c = 0;
            pc.b = 0;
            wh.e = 0;
            jj.k = 0;
            bh.M = 0;
            bc.p = 0;
            ml.p = 0;
            qd.h = 0;
            le.d = 0;
            l.ab = 0;
            ka.n = 0;
            ei.x = 0;
            wi.I = 0;
            fa.L = 0;
            ni.h = 0;
            pd.cb = 0;
            gg.b = 0;
            qj.D = 0;
            nd.B = 0;
            uj.H = 0;
            vj.q = 0;
            ba.c = 0;
            kb.t = 0;
            af.q = 0;
            gb.g_2 = 0;
            w.n = 0;
            hi.P = 0;
            pb.a = 0;
            i.J = 0;
            ak.L = 0;
            pg.I = 0;
            nd.v = 0;
            ic.o = 0;
            ic.j = 0;
            lh.E = 0;
            vj.rb = 0;
            th.c = 0;
            mj.t = 0;
            vi.H = 0;
            bc.wb = 0;
            b.l = 0;
            bb.k = 0;
            mk.e = 0;
            wl.m = 0;
            ub.H = 0;
            ic.y = 0;
            gh.o = 0;
            m.W = 0;
            bf.O = 0;
            bc.O = 0;
            v.x = 0;
            hi.p = 0;
            jf.r = 0;
            gi.g = 0;
            uj.R = 0;
            pk.x = 0;
            wa.B = 0;
            vh.n = 0;
            eh.K = 0;
            af.s = 0;
            gj.O = 0;
            na.n = 0;
            jb.d = 0;
            dl.n = 0;
            sj.h = 0;
            bg.d = 0;
            ec.N = 0;
            gj.pb = 0;
            nh.e = 0;
            wi.G = 0;
            jc.J = 0;
            hi.Z = 0;
            nd.t = 0;
            si.J = 0;
            ci.l = 0;
            vb.l = 0;
            jl.n = 0;
            il.Mb = 0;
            g.R = 0;
            nf.b = 0;
            n.V = 0;
            dh.M = 0;
            tb.l = 0;
            ha.f = 0;
            ai.E = 0;
            eb.vc = 0;
            ak.Q = 0;
            hh.k = 0;
            bc.gb = 0;
            bh.G = 0;
            wk.r = 0;
            pi.g = 0;
            ca.y = 0;
            nb.f = 0;
            se.A = 0;
            ml.i = 0;
            nb.d = 0;
            gl.l = 0;
            lk.s = 0;
            uh.e = 0;
            jh.t = 0;
            dl.l = 0;
            ud.J = 0;
            qj.N = 0;
            il.Z = 0;
            ma.d = 0;
            ci.g = 0;
            ch.A = 0;
            ac.f = 0;
            hi.cb = 0;
            af.y = 0;
            ob.R = 0;
            v.r_2 = 0;
            vj.Z = 0;
            frameCount = 0;
            eg.r = 0;
            p.j_2 = 0;
            jh.s = 0;
            gj.bb = 0;
            pb.q = 0;
            kg.J = 0;
            gi.o = 0;
            hi.nb = 0;
            th.d = 0;
            client.X = 0;
            jj.m_2 = 0;
            vb.a = 0;
            e.a_2 = 0;
            ob.Q = 0;
            tk.J = 0;
            pc.a = 0;
            wl.p = 0;
            uh.c = 0;
            sc.E = 0;
            jj.D = 0;
            fa.o = 0;
            a.g = 0;
            sc.H = 0;
            mb.F = 0;
            fi.Pc = 0;
            ld.k = 0;
            v.i_2 = 0;
            nd.o = 0;
            hk.Bc = 0;
            vk.L = 0;
            fb.L = 0;
            gh.u = 0;
            hd.d_2 = 0;
            l.Y = 0;
            g.O = 0;
            wg.c = 0;
            w.k = 0;
            ug.u = 0;
            tj.p = 0;
            wj.d = 0;
            gj.J = 0;
            kb.u = 0;
            bi.G = 0;
            hh.r = 0;
            e.b = 0;
            jh.G = 0;
            oa.f = 0;
            ef.j = 0;
            l.H = 0;
            ha.l_2 = 0;
            v.F = 0;
            rj.e = 0;
            a.b = 0;
            ii.T = 0;
            hi.q_2 = 0;
            v.g_2 = 0;
            ug.v = 0;
            pg.O = 0;
            hk.yc = 0;
            hk.zc = 0;
            jj.g = 0;
            bb.p = 0;
            rj.j = 0;
            va.Q = 0;
            tl.m = 0;
            dj.I = 0;
            eh.C = 0;
            jc.N = 0;
            bb.K = 0;
            b.t = 0;
            loopCount = 0;
            i.o = 0;
            a.j = 0;
            am.h = 0;
            w.c = 0;
            sb.d = 0;
            hi.qb = 0;
            eb.Y = 0;
            p.d_2 = 0;
            bc.H = 0;
            rc.y = 0;
            cj.B = 0;
            am.c = 0;
            ah.N = 0;
            s.z = 0;
            dh.I = 0;
            lg.c = 0;
            dg.I = 0;
            eb.tc = 0;
            gl.m = 0;
            oj.k = 0;
            ni.o = 0;
            qi.f = 0;
            hi.kb_2 = 0;
            vj.m_2 = 0;
            pd.C = 0;
            tb.e = 0;
            gf.I = 0;
            oi.E = 0;
            wk.w = 0;
            rc.z = 0;
            gg.e = 0;
            fh.Fb = 0;
            hi.Y = 0;
            cc.e = 0;
            sj.g = 0;
            ci.b = 0;
            tk.I = 0;
            i.x = 0;
            pl.r = 0;
            jg.E = 0;
            fj.s = 0;
            n.Y = 0;
            hi.wb_2 = 0;
            si.I = 0;
            wl.r = 0;
            ij.G = 0;
            oj.b = 0;
            w.a = 0;
            ih.R = 0;
            fi.rc = 0;
            wk.z = 0;
            hk.qc = 0;
            jl.s = 0;
            ch.F = 0;
            pd.P = 0;
            client.pb_2 = 0;
            pd.F = 0;
            bc.L = 0;
            pi.a = 0;
            sf.f = 0;
            oi.y = 0;
            gk.e = 0;
            fi.nc = 0;
            cf.j = 0;
            fl.F = 0;
            ei.s = 0;
            el.j = 0;
            ua.E = 0;
            ce.h = 0;
            oa.b = 0;
            s.H = 0;
            cl.m = 0;
            mh.P = 0;
            pc.m = 0;
            re.k = 0;
            sk.o = 0;
            of.a_2 = 0;
            tk.E = 0;
            sc.L = 0;
            ii.N = 0;
            uj.y = 0;
            ic.s = 0;
            wg.e = 0;
            n.cb = 0;
            jj.s = 0;
            pk.m = 0;
            db.O = 0;
            da.p = 0;
            uj.z = 0;
            gj.sb = 0;
            v.B = 0;
            ub.E = 0;
            la.c = 0;
            wk.A = 0;
            ka.s = 0;
            hb.a = 0;
            qd.e = 0;
            fb.E = 0;
            vg.i_2 = 0;
            hi.T = 0;
            la.g = 0;
            ie.C = 0;
            p.l_2 = 0;
            bh.H = 0;
            kg.D = 0;
            wi.U = 0;
            eb.J = 0;
            nj.m = 0;
            dl.f = 0;
            bc.P = 0;
            gf.X = 0;
            jf.d = 0;
            tg.E = 0;
            hi.U = 0;
            oi.z = 0;
            ac.h = 0;
            hb.n = 0;
            id.k = 0;
            ll.r = 0;
            bk.A = 0;
            tg.F = 0;
            jh.u = 0;
            gf.P = 0;
            si.O = 0;
            ni.q = 0;
            va.L = 0;
            vd.F = 0;
            m.Q = 0;
            kh.i = 0;
            fi.uc = 0;
            nk.d = 0;
            dj.Q = 0;
            bi.K = 0;
            a.a = 0;
            kj.d = 0;
            oi.H = 0;
            gi.x = 0;
            ad.a = 0;
            te.B = 0;
            g.M = 0;
            client.hb_2 = 0;
            bk.w = 0;
            sh.b = 0;
            eg.e = 0;
            hc.b = 0;
            jj.O = 0;
            ic.d = 0;
            gj.V = 0;
            uc.a = 0;
            fb.P = 0;
            oi.A = 0;
            gi.p = 0;
            nf.g = 0;
            uf.E = 0;
            jc.G = 0;
            hi.ub_2 = 0;
            oj.a = 0;
            hi.t_2 = 0;
            wi.E = 0;
            hk.rc = 0;
            ri.t = 0;
            ob.I = 0;
            ui.f = 0;
            v.K = 0;
            v.G = 0;
            hk.nc_2 = 0;
            il.Q = 0;
            hi.Q = 0;
            ve.m = 0;
            client.fb_2 = 0;
            ji.h = 0;
            il.jc = 0;
            il.fc_2 = 0;
            vb.i = 0;
            ei.o = 0;
            el.b_2 = 0;
            dl.p = 0;
            jj.a = 0;
            gj.l = 0;
            ee.e = 0;
            fi.Sc = 0;
            v.v_2 = 0;
            ob.P = 0;
            jj.o = 0;
            cc.k = 0;
            cc.l = 0;
            uj.I = 0;
            sh.n = 0;
            fb.F = 0;
            jl.x = 0;
            pg.L = 0;
            uj.J = 0;
            rf.g = 0;
            fa.b = 0;
            ua.K = 0;
            ci.h = 0;
            hg.k = 0;
            ih.E = 0;
            il.fb = 0;
            sc.I = 0;
            sf.g = 0;
            vh.g_2 = 0;
            v.J = 0;
            li.b = 0;
            fi.Cc = 0;
            bc.I = 0;
            og.U = 0;
            df.L = 0;
            fl.Q = 0;
            kh.h = 0;
            ui.b = 0;
            aj.R = 0;
            ji.f = 0;
            am.j = 0;
            gh.w = 0;
            cj.t = 0;
            jj.l = 0;
            ti.n = 0;
            cj.r_2 = 0;
            aj.M = 0;
            lj.k = 0;
            fe.d = 0;
            gd.c = 0;
            vd.J = 0;
            fi.yc = 0;
            dg.J = 0;
            sk.e = 0;
            ll.m = 0;
            g.Q = 0;
            bf.K = 0;
            ag.e = 0;
            da.r = 0;
            t.b = 0;
            pi.k = 0;
            fa.H = 0;
            cf.g = 0;
            hl.p = 0;
            hi.hb_2 = 0;
            nh.c = 0;
            fl.K = 0;
            fe.g = 0;
            gl.j_2 = 0;
            tb.d = 0;
            pg.D = 0;
            db.N = 0;
            mb.I = 0;
            dg.D = 0;
            bc.W = 0;
            lf.E = 0;
            ng.a = 0;
            hb.i = 0;
            client.mb_2 = 0;
            kj.e = 0;
            bd.b = 0;
            gi.F = 0;
            qh.C = 0;
            aa.R = 0;
            jl.p = 0;
            bc.Y = 0;
            fc.r = 0;
            jl.q = 0;
            si.z = 0;
            hj.l = 0;
            ud.O = 0;
            s.P = 0;
            uh.i = 0;
            ec.H = 0;
            eg.n = 0;
            j.f = 0;
            sj.c = 0;
            ie.I = 0;
            q.s = 0;
            vf.a = 0;
            t.h = 0;
            fl.R = 0;
            wh.a = 0;
            bc.F = 0;
            aa.D = 0;
            client.bb_2 = 0;
            eb.a = 0;
            fj.q = 0;
            vk.J = 0;
            hl.r = 0;
            gf.J = 0;
            bc.mb = 0;
            fh.Mb = 0;
            hi.R = 0;
            t.g = 0;
            pi.t = 0;
            qj.G = 0;
            ol.g = 0;
            ef.g_2 = 0;
            ud.K = 0;
            ih.I = 0;
            dh.l = 0;
            vk.H = 0;
            vj.ab = 0;
            jc.L = 0;
            rf.d = 0;
            ic.v = 0;
            g.S = 0;
            vj.Gb = 0;
            j.g = 0;
            aa.N = 0;
            ec.E = 0;
            vj.J = 0;
            hk.Cc = 0;
            me.i = 0;
            dc.i = 0;
            le.i = 0;
            si.P = 0;
            ui.a = 0;
            hd.f = 0;
            tk.M = 0;
            sf.c = 0;
            e.d_2 = 0;
            m.B = 0;
            jj.E = 0;
            rb.g_2 = 0;
            mi.h = 0;
            tb.a = 0;
            og.M = 0;
            ud.H = 0;
            ic.n = 0;
            e.e = 0;
            uf.F = 0;
            vg.g = 0;
            cf.c = 0;
            cycleCount = 0;
            dc.f = 0;
            tk.H = 0;
            na.b = 0;
            gb.l_2 = 0;
            eh.A = 0;
            te.S = 0;
            gg.d = 0;
            sf.d = 0;
            fd.s = 0;
            eh.B = 0;
            client.ob_2 = 0;
            sc.M = 0;
            v.b_2 = 0;
            mi.i = 0;
            hi.n_2 = 0;
            dj.D = 0;
            ka.r = 0;
            jj.h_2 = 0;
            df.W = 0;
            me.j = 0;
            kh.j = 0;
            qf.g = 0;
            lh.J = 0;
            ml.h = 0;
            ll.k = 0;
            gi.i = 0;
            h.q = 0;
            ec.I = 0;
            sb.i = 0;
            li.e = 0;
            vb.k = 0;
            hi.w = 0;
            qh.K = 0;
            hj.w_2 = 0;
            rb.o = 0;
            sl.U = 0;
            sk.n = 0;
            kb.x = 0;
            bd.d = 0;
            ra.b = 0;
            bk.p = 0;
            am.b = 0;
            a.m = 0;
            tj.h_2 = 0;
            og.R = 0;
            df.O = 0;
            bk.y = 0;
            bh.P = 0;
            ie.Q = 0;
            v.k = 0;
            hi.yb = 0;
            nb.e_2 = 0;
            v.j_2 = 0;
            vd.L = 0;
            eh.E = 0;
            af.t = 0;
            jh.J = 0;
            lg.i = 0;
            pd.ab = 0;
            sj.j = 0;
            vg.l = 0;
            bk.B = 0;
            kb.q = 0;
            ei.v_2 = 0;
            lf.I = 0;
            bi.M = 0;
            v.z = 0;
            te.cb = 0;
            ma.c = 0;
            lc.f = 0;
            fc.z = 0;
            of.e = 0;
            v.A = 0;
            eg.t = 0;
            aj.X = 0;
            qg.k = 0;
            ch.J = 0;
            sf.q = 0;
            lh.C = 0;
            am.d = 0;
            gi.w = 0;
            gj.A = 0;
            il.K = 0;
            hk.oc_2 = 0;
            uf.C = 0;
            df.Q = 0;
            lb.k = 0;
            tj.n = 0;
            hi.m_2 = 0;
            gi.C = 0;
            bk.z = 0;
            gg.q = 0;
            ri.s = 0;
            fi.tc = 0;
            mh.T = 0;
            jl.i_2 = 0;
            sk.g_2 = 0;
            ie.T = 0;
            hb.j = 0;
            bc.t = 0;
            gh.x = 0;
            fl.M = 0;
            aj.Y = 0;
            hi.V = 0;
            db.G = 0;
            sj.b = 0;
            jj.H = 0;
            ke.l = 0;
            nf.e = 0;
            sb.e = 0;
            ch.I = 0;
            w.p = 0;
            ub.D = 0;
            mb.D = 0;
            lf.N = 0;
            ra.f = 0;
            kb.k = 0;
            cf.e = 0;
            u.l = 0;
            wb.b = 0;
            oc.l = 0;
            ug.q = 0;
            qh.E = 0;
            uc.c = 0;
            fa.Q = 0;
            lk.J = 0;
            ak.M = 0;
            pd.Q = 0;
            f.c = 0;
            fj.r = 0;
            nk.a = 0;
            sf.t = 0;
            wb.k = 0;
            hi.r_2 = 0;
            me.k = 0;
            jj.B = 0;
            rj.a(true);
            d.o = 0;
            // These three fields, and fb.K below, start at -1 rather than 0.
            le.h = -1;
            vd.G = -1;
            tj.b = -1;
            ((hi) ib.b).F = 0;
            fb.K = -1;
            ((hi) db.L).F = 0;
            lj.l = 0;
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
                    wb.v[index] = null;
                    index++;
                    check = 1;
                }
            }
            mk.b = 0;
            // Random start offsets: ik.q falls in -55..54, wl.f in -20..9 and pd.W in -50..49.
            ik.q = (int) (Math.random() * 110.0) - 55;
            lk.I = 0;
            b.B = 0;
            wl.f = (int) (Math.random() * 30.0) - 20;
            vj.pb = 0;
            pd.W = -50 + (int) (Math.random() * 100.0);
            vi.I = 0;
            ic.z = 0;
            og.C = 0;
            wa.D = 0;
            dg.H = false;
            sj.d = -1;
            // ji.k falls in -60..59; ad.u, two lines down, falls in -40..39.
            ji.k = -60 + (int) (Math.random() * 120.0);
            // + binds tighter than &, so the mask applies to the sum. The range -10..9 wraps into
            // 0..9 or 2038..2047.
            vd.H = -10 + (int) (Math.random() * 20.0) & 0x7ff;
            ad.u = -40 + (int) (Math.random() * 80.0);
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
                    sk.s_2[index] = null;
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
            t.d.g(3);
            // When w.l exists, it is cleared across 4 planes of 104 by 104. Every inner array must
            // be at least that size.
            if (w.l != null) {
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
                                w.l[plane][row][col] = null;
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
            ng.b = new sj();
            hi.ib = 0;
            dc.e = 0;
            ik.a((byte) -96);
            // With the usual code of 118, sh.a receives 122.
            sh.a(code + 4);
            client.T = 0;
            ec.M = 0;
            pk.N = 0;
            u.m_2 = 0;
            pl.z = 0;
            of.b = 0;
            id.f_2 = 0;
            ua.C = 0;
            vc.h = 0;
            la.m = 0;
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
            if (~sk.k != 0)
                wi.c(-95, sk.k);
            // Every node still in oj.f is passed to dg.a before oj.f is replaced by a new gg(8).
            // Replacing it first would skip those nodes.
            d node = (d) oj.f.d((byte) -115);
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
                    dg.a(node, true, 70);
                    node = (d) oj.f.a((byte) -13);
                    check = 1;
                }
            }
            sk.k = -1;
            oj.f = new gg(8);
            od.a((byte) -108);
            a.i = null;
            // These are set again after the calls since their first assignment, so after the reset
            // they hold 0 and false whatever those calls did.
            fc.w = 0;
            ve.u = false;
            fl.E.a(Integer.MIN_VALUE, new int[5], false, -1, null, -1);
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
                    u.c[index] = -1;
                    index++;
                    check = 1;
                }
            }
            dl.a((byte) 106);
            wh.n = true;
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
            bg.c = null;
            fh.Pb = 0;
            wd.h_2 = null;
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
                    rd.f_2[index] = new sb();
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
                    mi.f[index] = 0;
                    b.u[index] = 0;
                    pi.m[index] = 0;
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
            pi.w = shared;
            // tl.c refers to the same array as jf.n.
            tl.c = jf.n;
            nj.p = 0;
            h.l = true;
            ui.l = false;
            sk.b(98);
            m.P = false;
            vg.a(true);
        } catch (RuntimeException ex) {
            throw hi.wrapException(ex, "nc.C(" + code + ')');
        }
    }

    static final void verifyState(int code) {
        boolean debugFlag = client.debugFlag;
        try {
            gg.k = 0;
            hl.y = 0;
            ua.d((byte) 127);
            sj.f(77);
            loopCount++;
            fl.d((byte) 114);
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
                    int entityIndex = qj.V[index];
                    // Every listed slot must hold an il, or the cast or the field read throws, and
                    // the exception is tagged nc.A. Entities whose ob differs from wh.o are
                    // dropped. tb.a receives the entity before its slot is cleared.
                    if (wh.o != ((il) sh.m[entityIndex]).ob) {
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
            if (pf.H != ((hi) db.L).F)
                throw new RuntimeException("gpp1 pos:" + ((hi) db.L).F
                        + " psize:" + pf.H);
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
                    if (index >= wa.D)
                        return;
                    check = 0;
                } else {
                    if (sh.m[fb.M[index]] == null)
                        throw new RuntimeException("gpp2 pos:" + index + " size:"
                                + wa.D);
                    index++;
                    check = 1;
                }
            }
        } catch (RuntimeException ex) {
            throw hi.wrapException(ex, "nc.A(" + code + ')');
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
            jb.n.c(0);
        } catch (RuntimeException ex) {
            throw hi.wrapException(ex, "nc.E(" + code + ')');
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
            throw hi.wrapException(ex, "nc.D(" + flag + ')');
        }
    }

    // Runs one step of the region loading sequence tracked in jl.o.
    static final void loadRegion(final int code) {
        boolean debugFlag = client.debugFlag;
        try {
            // This counts every call, including calls that return at once because a.h is null.
            frameCount++;
            if (a.h == null)
                return;
            // Below 10, this stage waits for the archive named by a.h.M. Until it is ready, jl.o
            // holds ti.i.a(...) / 10 and the call returns. Once it is ready, jl.o becomes 10 and
            // stage 10 runs in this same call.
            if (jl.o < 10) {
                if (!ti.r_2.a(a.h.M, (byte) 110)) {
                    jl.o = ti.i.a(a.h.M, 0) / 10;
                    return;
                }
                na.b(-5);
                jl.o = 10;
            }
            if (jl.o == 10) {
                // Java keeps only the low five bits of an int shift count, so ">> 500909062"
                // shifts by 6 and "<< 1901462246" shifts by 6. Every shift pair in this stage
                // works the same way and rounds down to a multiple of 64. A T of 200 gives 192.
                pf.I = (a.h.T >> 500909062) << 1901462246;
                oc.f = (a.h.L >> -643098650) << 1489867334;
                // Height of the area: Y rounded down to 64, minus pf.I, plus one more band of 64.
                // With T = 200 and Y = 500, tk.K is 448 - 192 + 64 = 320. It is always a multiple
                // of 64, so the chunk count below divides exactly.
                tk.K = (-pf.I + ((a.h.Y >> -794435738) << -1925285306))
                        - -64;
                int tileY = -1;
                int tileX = -1;
                // Width is built the same way from L and N, so bg.e is also a multiple of 64.
                bg.e = (-oc.f + ((a.h.N >> 1932270214) << -973543994)) - -64;
                int[] pos = a.h.a(code ^ 0x8ea9dd23, ih.N, ji.b
                        + (((il) li.j_2).x >> 648707303),
                        (((il) li.j_2).y >> 1749311847) + dj.P);
                if (pos != null) {
                    tileX = -oc.f + pos[1];
                    // Rows are flipped. A pos[2] equal to pf.I maps to row tk.K - 1, and pf.I +
                    // tk.K - 1 maps to row 0. When pos is null, both tile values stay -1 and the
                    // bounds test below fails.
                    tileY = -1 + tk.K + pf.I + -pos[2];
                }
                startBlock: {
                    // ~tileY <= ~tk.K means tileY >= tk.K. The test is true when the tile lies
                    // outside columns 0..bg.e-1 or rows 0..tk.K-1.
                    if (tileX < 0 || tileX >= bg.e || tileY < 0 || ~tileY <= ~tk.K) {
                        // ~fe.l == 0 means fe.l == -1. If either stored coordinate is -1, the
                        // start comes from the packed value in a.h.y. Otherwise the stored pair is
                        // used once.
                        if (~fe.l == 0 || jk.e == -1) {
                            // The shift count reduces to 14, so y holds two 14-bit fields, high
                            // then low. A y of (3 << 14) | 5 gives 3 and 5.
                            int[] startPos = a.h.a(a.h.y >> -10608050 & 0x3fff,
                                    a.h.y & 0x3fff, true);
                            mh.G = startPos[1] + -oc.f;
                            ed.G = -1 + tk.K + -startPos[2] + pf.I;
                            if (!debugFlag)
                                break startBlock;
                        }
                        {
                            int[] startPos = a.h.a(fe.l, jk.e, true);
                            // Both stored coordinates are reset to -1 before startPos is checked,
                            // so the pair is consumed even when it does not resolve. A null
                            // startPos leaves mh.G and ed.G at their previous values.
                            jk.e = fe.l = -1;
                            if (startPos != null) {
                                ed.G = -startPos[2] - (-pf.I - tk.K) - 1;
                                mh.G = -oc.f + startPos[1];
                                if (debugFlag) {
                                    ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                                    mh.G = tileX
                                            + (-5 + (int) (10.0 * Math.random()));
                                }
                            }
                        }
                    } else {
                        // Inside the area, the start is the player's tile plus a jitter of -5..4
                        // on each axis. (int)(Math.random() * 10.0) yields 0..9.
                        ed.G = tileY + ((int) (Math.random() * 10.0) - 5);
                        mh.G = tileX + (-5 + (int) (10.0 * Math.random()));
                    }
                }
                zoomBlock: {
                    // Without the debug flag, D maps to zoom as follows: 37 → 3, 50 → 4, 75 → 6,
                    // 100 → 8, 200 → 16, anything else → 8. zoomLevel and ld.p always receive the
                    // same value.
                    if (a.h.D == 37) {
                        zoomLevel = ld.p = 3.0F;
                        if (!debugFlag)
                            break zoomBlock;
                    }
                    // ~a.h.D != -51 means D != 50, and ~a.h.D != -76 means D != 75.
                    if (~a.h.D != -51) {
                        if (~a.h.D != -76) {
                            if (a.h.D == 100) {
                                zoomLevel = ld.p = 8.0F;
                                if (!debugFlag)
                                    break zoomBlock;
                            }
                            if (a.h.D == 200) {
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
                hj.d(35);
                gd.h_2 = new int[vj.z + 1];
                // The shift counts reduce to 2 and 10, so originX is (jb.c >> 2) << 10; a jb.c of
                // 9 gives 2048. originY is uk.d >> 1.
                int originX = (jb.c >> 1911844194) << 491991946;
                // A shift by 6 counts 64-wide chunks, so a bg.e of 320 gives 5. All eight
                // per-chunk tables below share this shape, and their innermost arrays start as
                // null.
                int chunksX = bg.e >> -1372525242;
                int originY = uk.d >> -1457696415;
                int chunksY = tk.K >> 483759878;
                jb.l = new byte[chunksX][chunksY][];
                vb.g = new int[chunksX][chunksY][];
                uf.y = new byte[chunksX][chunksY][];
                oa.g = new byte[chunksX][chunksY][];
                od.t = new int[chunksX][chunksY][];
                lb.f = new byte[chunksX][chunksY][];
                dc.l = new int[chunksX][chunksY][];
                id.e = new byte[chunksX][chunksY][];
                ai.b((byte) -29, originX, originY);
                jl.o = 20;
                return;
            }
            // ~jl.o == -21 means jl.o == 20. From here on, each stage does one piece of work,
            // moves jl.o to the next value and returns, so a full load takes one call per stage.
            if (~jl.o == -21) {
                sh.a(new hi(ti.r_2.b("underlay", a.h.M, -47)), (byte) -102);
                jl.o = 30;
                ni.a((byte) 39, true);
                uj.b((byte) 72);
                return;
            }
            if (jl.o == 30) {
                g.a(new hi(ti.r_2.b("overlay", a.h.M, -78)), (byte) -63);
                jl.o = 40;
                uj.b((byte) 70);
                return;
            }
            // Only calls that get past stages 10, 20 and 30 reach this test. So dirtyFlags is
            // cleared only on calls at stage 40 or later with a code other than 1901462246.
            if (code != 1901462246)
                dirtyFlags = null;
            // ~jl.o == -41 means jl.o == 40. Likewise -74, -77, -80 and -83 below mean 73, 76, 79
            // and 82.
            if (~jl.o == -41) {
                vb.a(
                        2007883430,
                        new hi(ti.r_2.b("overlay2", a.h.M, -105)));
                jl.o = 50;
                uj.b((byte) 96);
                return;
            }
            if (jl.o == 50) {
                db.a(23,
                        new hi(ti.r_2.b("loc", a.h.M, -113)));
                jl.o = 60;
                ni.a((byte) 39, true);
                uj.b((byte) 111);
                return;
            }
            if (jl.o == 60) {
                // The first check asks whether a "<M>_labels" entry exists, and the second asks
                // whether it is ready. An entry that exists but is not ready returns without
                // advancing, so the stage repeats on the next call. A missing entry gives an empty
                // pc(0).
                if (ti.r_2.a((byte) 126, new StringBuffer(
                        String.valueOf(a.h.M)).append("_labels").toString())) {
                    if (!ti.r_2.a(new StringBuffer(String.valueOf(a.h.M))
                            .append("_labels").toString(), (byte) 111))
                        return;
                    tk.N = ce.a(
                            ti.r_2,
                            (byte) -54,
                            new StringBuffer(String.valueOf(a.h.M))
                                    .append("_labels").toString());
                    // With the debug flag set, the labels just loaded fall through and are
                    // replaced by the empty pc(0).
                    if (!debugFlag) {
                        jl.o = 70;
                        uj.b((byte) 95);
                        return;
                    }
                }
                tk.N = new pc(0);
                jl.o = 70;
                uj.b((byte) 95);
                return;
            }
            if (jl.o == 70) {
                // Stages 70 to 88 each build one cg, with ids 11, 12, 14, 17, 19, 22 and 26, and
                // step jl.o by 3.
                gk.m = new cg(11, true, qd.b);
                jl.o = 73;
                ni.a((byte) 39, true);
                uj.b((byte) 94);
                return;
            }
            if (~jl.o == -74) {
                pk.O = new cg(12, true, qd.b);
                jl.o = 76;
                ni.a((byte) 39, true);
                uj.b((byte) 117);
                return;
            }
            if (~jl.o == -77) {
                og.H = new cg(14, true, qd.b);
                jl.o = 79;
                ni.a((byte) 39, true);
                uj.b((byte) 108);
                return;
            }
            if (~jl.o == -80) {
                hj.o = new cg(17, true, qd.b);
                jl.o = 82;
                ni.a((byte) 39, true);
                uj.b((byte) 123);
                return;
            }
            if (~jl.o == -83) {
                wk.j = new cg(19, true, qd.b);
                jl.o = 85;
                ni.a((byte) 39, true);
                uj.b((byte) 113);
                return;
            }
            if (jl.o == 85) {
                lf.R = new cg(22, true, qd.b);
                jl.o = 88;
                ni.a((byte) 39, true);
                uj.b((byte) 87);
                return;
            }
            if (jl.o == 88) {
                me.n = new cg(26, true, qd.b);
                jl.o = 91;
                ni.a((byte) 39, true);
                uj.b((byte) 97);
                return;
            }
            // This is reached at 91 and at every jl.o that no branch above matches, including 100.
            // Each such call builds a new cg(30) and requests a collection.
            uh.d = new cg(30, true, qd.b);
            jl.o = 100;
            ni.a((byte) 39, true);
            uj.b((byte) 95);
            System.gc();
            return;
        } catch (RuntimeException ex) {
            throw hi.wrapException(ex, "nc.B(" + code + ')');
        }
    }

    /**
     * Allocates scene tables of planes by sizeX by sizeY. ec.Q and ff.u are one larger on each
     * axis than hc.e: 104 by 104 tiles gives 105 by 105. This method does not wrap exceptions.
     */
    static final void initScene(final int planes, final int sizeX,
            final int sizeY, final int depth, final boolean extraLayer) {
        wi.J = sizeX;
        wl.q = sizeY;
        de.H = depth;
        hc.e = new pk[planes][wi.J][wl.q];
        ec.Q = new int[planes][wi.J + 1][wl.q + 1];
        // extraLayer adds single-plane versions of these tables. Without it, all three are set to
        // null.
        if (extraLayer) {
            hg.d = new pk[1][wi.J][wl.q];
            lh.G = new int[wi.J][wl.q];
            ve.o = new int[1][wi.J + 1][wl.q + 1];
        } else {
            hg.d = null;
            lh.G = null;
            ve.o = null;
        }
        bk.a(false);
        // These are fixed capacities. bf.E, l.F and hj.s start at 0 for the arrays allocated with
        // them.
        fe.k = new ve[500];
        bf.E = 0;
        kh.q = new ve[500];
        l.F = 0;
        ff.u = new int[planes][wi.J + 1][wl.q + 1];
        og.I = new wb[5000];
        hj.s = 0;
        ke.n = new wb[100];
        // The square's side is 2 × depth + 1, so a depth of 25 gives 51. mk.c is one larger, at
        // 52.
        oa.c = new boolean[(de.H + de.H) + 1][(de.H + de.H) + 1];
        mk.c = new boolean[(de.H + de.H) + 2][(de.H + de.H) + 2];
        pc.o = new byte[planes][wi.J][wl.q];
    }
}
