/**
 * Holds three static routines for scene work: findEntries returns map entries once
 * ViewportRenderer.loadSpriteData reports a region ready, renderTileRegion paints a bordered
 * rectangle into PixelGrid.tileGrid column by column, and updateCamera moves the camera position,
 * pitch and yaw part of the way toward targets built from tile coordinates and terrain height.
 * Camera state lives in other classes' static fields, and each updateCamera call covers only part
 * of the gap, so the camera reaches its target over repeated calls. Every method rethrows a
 * RuntimeException through PacketBuffer.wrapException, with its arguments in the message.
 */
final class CameraRenderer {

    static int entryCount;
    /**
     * Cleared to null by clearCache.
     */
    static String cachedText = "";
    /**
     * Set to -125 by updateCamera whenever its mode is 18 or less.
     */
    static int pendingFlag = 0;
    static int loadCount;
    static int cameraCount;
    static int renderCount;
    static int frameCount;

    /**
     * Returns the entries for the given ids, or null while they cannot be loaded.
     */
    static final MapEntry[] findEntries(int regionX, int tag, ArchiveCache loader, int regionY) {
        try {
            loadCount++;
            if (tag != -22808) {
                findEntries(126, -30, null, -71);
            }
            // createEntries runs only when loadSpriteData succeeds for this archive and region;
            // otherwise nothing is built and the result is null.
            if (ViewportRenderer.loadSpriteData((byte) -74, loader, regionX, regionY)) {
                return EntryFactory.createEntries(-28119);
            }
            return null;
        } catch (RuntimeException e) {
            // The loader appears only as {...} or null, so its contents never enter the message.
            throw PacketBuffer.wrapException(e, "nk.C(" + regionX + ',' + tag
                    + ',' + (loader != null ? "{...}" : "null") + ',' + regionY + ')');
        }
    }

    /**
     * Fills a rectangle with a border of one colour and an inner area of another,
     * clamped to the clip bounds.
     */
    static final void renderTileRegion(int plane, int baseY, int baseX, int offset, int spanY,
            int spanX, int flag, int scale) {
        boolean DEBUG = client.debugFlag;
        try {
            CameraRenderer.renderCount++;
            // x0 and x1 are the outer columns, taken from scale and spanY. y0 and y1 are the outer
            // rows, taken from baseX and baseY. Each one is passed through RangeUtil.median with
            // the clip limits.
            int x0 = RangeUtil.median(spanX ^ 0xfffffc50, scale, client.MAX_RETRIES, DrawBounds.clipLeft);
            int x1 = RangeUtil.median(-24914, spanY, client.MAX_RETRIES, DrawBounds.clipLeft);
            int y0 = RangeUtil.median(-24914, baseX, ServerInfo.clipBottom, Ui.clipTop);
            int y1 = RangeUtil.median(spanX - 50256, baseY, ServerInfo.clipBottom, Ui.clipTop);
            // x2 and x3 sit offset columns inside each side, so offset is the border width.
            // Example: scale 10, spanY 50 and offset 4 give left border columns 10 to 13, right
            // border columns 50 down to 47, and inner columns 14 to 46.
            int x2 = RangeUtil.median(-24914, offset + scale, client.MAX_RETRIES, DrawBounds.clipLeft);
            int x3 = RangeUtil.median(-24914, -offset + spanY, client.MAX_RETRIES, DrawBounds.clipLeft);
            // with the debug flag set, each loop runs its body once before checking its bound
            int i = x0;
            // Left border: each column from x0 up to x2 - 1 is filled over the full height in
            // colour plane. The right border loop below runs j down to x3 + 1, since ~x3 > ~j
            // means x3 < j.
            for (boolean bodyFirst = DEBUG; bodyFirst || x2 > i; bodyFirst = false) {
                Scanline.fillRow(128, y1, y0, plane, PixelGrid.tileGrid[i]);
                i++;
            }
            int j = x1;
            for (boolean bodyFirst = DEBUG; bodyFirst || ~x3 > ~j; bodyFirst = false) {
                Scanline.fillRow(128, y1, y0, plane, PixelGrid.tileGrid[j]);
                j--;
            }
            int y2 = RangeUtil.median(-24914, baseX + offset, ServerInfo.clipBottom, Ui.clipTop);
            int y3 = RangeUtil.median(-24914, baseY + (-offset), ServerInfo.clipBottom, Ui.clipTop);
            int k = x2;
            // Each inner column gets three fills: plane from y0 to y2, the inner colour flag from
            // y2 to y3, and plane again from y3 to y1. This closes the two remaining edges of the
            // frame.
            for (boolean bodyFirst = DEBUG; bodyFirst || k <= x3; bodyFirst = false) {
                int[] tileGrid = PixelGrid.tileGrid[k];
                Scanline.fillRow(128, y2, y0, plane, tileGrid);
                Scanline.fillRow(spanX ^ 0x627e, y3, y2, flag, tileGrid);
                Scanline.fillRow(128, y1, y3, plane, tileGrid);
                k++;
            }
            if (spanX != 25342) {
                renderTileRegion(127, 120, -51, 66, 3, 126, 42, 101);
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "nk.D(" + plane + ',' + baseY + ',' + baseX
                    + ',' + offset + ',' + spanY + ',' + spanX + ',' + flag
                    + ',' + scale + ')');
        }
    }

    /**
     * Eases the camera position and angles toward their targets.
     */
    static final void updateCamera(int mode) {
        try {
            cameraCount++;
            // The target is the centre of the focus tile. Tiles are 128 units wide and 64 is half
            // a tile, so tileX 10 gives 1344. The target height is the terrain height there minus
            // client.lastSettingValue.
            int targetX = SceneFocus.tileX * 128 + 64;
            int targetZ = ScenePosition.tileZ * 128 + 64;
            int targetY = TerrainHeights.heightAt(targetZ, WorldState.spareCount, targetX, 18) - client.lastSettingValue;
            // Below 100, each axis moves followRate/1000 of its remaining gap plus
            // CameraDrift.pendingCount per call, then is clamped so it never passes the target.
            // The tests ~a < ~b mean a > b. At 100 or more the else branch snaps straight to the
            // target.
            if (CameraSettings.followRate < 100) {
                if (targetY > Projectile.lastReset) {
                    // Example: height 1000 moving toward 2000 with followRate 50 and pendingCount
                    // 2 steps by 1000 * 50 / 1000 + 2 = 52, to 1052.
                    Projectile.lastReset += (-Projectile.lastReset + targetY) * CameraSettings.followRate / 1000 + CameraDrift.pendingCount;
                    if (Projectile.lastReset > targetY) {
                        Projectile.lastReset = targetY;
                    }
                }
                if (~targetZ < ~CameraState.posZ) {
                    CameraState.posZ += CameraSettings.followRate * (-CameraState.posZ + targetZ) / 1000 + CameraDrift.pendingCount;
                    if (~targetZ > ~CameraState.posZ) {
                        CameraState.posZ = targetZ;
                    }
                }
                if (CameraState.posZ > targetZ) {
                    CameraState.posZ -= (CameraState.posZ + -targetZ) * CameraSettings.followRate / 1000 + CameraDrift.pendingCount;
                    if (~CameraState.posZ > ~targetZ) {
                        CameraState.posZ = targetZ;
                    }
                }
                if (targetX > IntNode.posX) {
                    IntNode.posX += CameraDrift.pendingCount - (-(CameraSettings.followRate * (-IntNode.posX + targetX) / 1000));
                    if (~targetX > ~IntNode.posX) {
                        IntNode.posX = targetX;
                    }
                }
                if (Projectile.lastReset > targetY) {
                    Projectile.lastReset -= CameraDrift.pendingCount - (-((-targetY + Projectile.lastReset) * CameraSettings.followRate / 1000));
                    if (targetY > Projectile.lastReset) {
                        Projectile.lastReset = targetY;
                    }
                }
                if (~targetX > ~IntNode.posX) {
                    IntNode.posX -= CameraDrift.pendingCount + CameraSettings.followRate * (IntNode.posX + -targetX) / 1000;
                    if (IntNode.posX < targetX) {
                        IntNode.posX = targetX;
                        if (client.debugFlag) {
                            IntNode.posX = 64 + SceneFocus.tileX * 128;
                            CameraState.posZ = 64 + ScenePosition.tileZ * 128;
                            Projectile.lastReset = TerrainHeights.heightAt(CameraState.posZ, WorldState.spareCount, IntNode.posX, 119) + -client.lastSettingValue;
                        }
                    }
                }
            } else {
                IntNode.posX = 64 + SceneFocus.tileX * 128;
                CameraState.posZ = 64 + ScenePosition.tileZ * 128;
                Projectile.lastReset = TerrainHeights.heightAt(CameraState.posZ, WorldState.spareCount, IntNode.posX, 119) + -client.lastSettingValue;
            }
            int camX = 64 + LookTarget.tileX * 128;
            int camZ = 64 + SoundState.volume * 128;
            int camY = TerrainHeights.heightAt(camX, WorldState.spareCount, camZ, 85) + -CameraOffsets.heightOffset - Projectile.lastReset;
            int dx = camX + -CameraState.posZ;
            int dz = camZ + -IntNode.posX;
            // 325.949 is about 2048 / (2 pi), so atan2's radians become units of 2048 per full
            // turn, and the 0x7ff mask keeps 0..2047. With the checks below, pitch is held to
            // 128..383, since ~pitch < -384 means pitch > 383.
            int pitch = 0x7ff & (int) (325.949 * Math.atan2(camY, (int) Math.sqrt(dz * dz + dx * dx)));
            if (pitch < 128) {
                pitch = 128;
            }
            int yaw = 0x7ff & (int) (-325.949 * Math.atan2(dx, dz));
            if (~pitch < -384) {
                pitch = 383;
            }
            int yawDelta = yaw + -YawState.frameCount;
            // Pitch eases in the same way: TerrainRenderer.tickCount/1000 of the gap plus
            // TurnRate.lastMode per call, clamped at the target.
            if (~pitch < ~PitchState.applyCount) {
                PitchState.applyCount += (pitch - PitchState.applyCount) * TerrainRenderer.tickCount / 1000 + TurnRate.lastMode;
                if (pitch < PitchState.applyCount) {
                    PitchState.applyCount = pitch;
                }
            }
            if (PitchState.applyCount > pitch) {
                PitchState.applyCount -= TurnRate.lastMode + (-pitch + PitchState.applyCount) * TerrainRenderer.tickCount / 1000;
                if (PitchState.applyCount < pitch) {
                    PitchState.applyCount = pitch;
                }
            }
            // ~yawDelta < -1025 means yawDelta > 1024. With the next test, the delta is folded
            // into -1024..1024 so the yaw turns the shorter way. Example: target 100 and current
            // 2000 give -1900, folded to 148, so the yaw steps up through 0 and wraps via the
            // 0x7ff mask.
            if (~yawDelta < -1025) {
                yawDelta -= 2048;
            }
            if (yawDelta < -1024) {
                yawDelta += 2048;
            }
            if (yawDelta > 0) {
                YawState.frameCount += TurnRate.lastMode - (-(TerrainRenderer.tickCount * yawDelta / 1000));
                YawState.frameCount &= 0x7ff;
            }
            if (yawDelta < 0) {
                YawState.frameCount -= TurnRate.lastMode - (-(-yawDelta * TerrainRenderer.tickCount / 1000));
                YawState.frameCount &= 0x7ff;
            }
            int yawDiff = -YawState.frameCount + yaw;
            if (yawDiff > 1024) {
                yawDiff -= 2048;
            }
            if (~yawDiff > 1023) {
                yawDiff += 2048;
            }
            if (mode <= 18) {
                pendingFlag = -125;
            }
            // The gap is folded again, since ~yawDiff > 1023 means below -1024. If it now has the
            // opposite sign to the step just taken, the step passed the target, so yaw is set to
            // it exactly.
            if ((~yawDiff > -1 && yawDelta > 0) || (yawDiff > 0 && ~yawDelta > -1)) {
                YawState.frameCount = yaw;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "nk.B(" + mode + ')');
        }
    }

    public static void clearCache(byte b) {
        try {
            if (b != -125) {
                findEntries(14, 73, null, -89);
            }
            cachedText = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "nk.A(" + b + ')');
        }
    }

}
