/**
 * Holds a few static buffers and counters, and applies spot-animation updates to a MovingEntity.
 * updateChannels walks the parallel animIds, masks and starts arrays. Each set bit in a mask picks
 * a spotAnimations slot, which is then cleared, restarted, kept or replaced by a new SpotAnimation
 * according to the animation's restartMode and priority; each start or restart is reported through
 * SceneBuilder.addSpriteMarker. release nulls the static references, and tick advances
 * SpriteStore.spriteCache.
 */
final class SoundEngine {

    static int updateCount = 0;

    static String engineStatus = "Prepared sound engine";
    static short[] sampleBuffer;
    static int resetCount = 0;
    static ObjectCache2 soundQueue;
    static DefinitionTable soundSource;
    static int pendingValue = 0;

    /**
     * engineStatus is nulled whatever the value of z, along with the other references.
     */
    public static void release(boolean z) {
        try {
            sampleBuffer = null;
            soundSource = null;
            if (z) {
                engineStatus = null;
            }
            soundQueue = null;
            engineStatus = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("md.A(" + z + ')').toString());
        }
    }

    /**
     * Updates SpriteStore.spriteCache on each call; a non-zero delta sets pendingValue to -26.
     */
    static final void tick(int delta) {
        try {
            SpriteStore.spriteCache.update(-110);
            if (delta != 0) {
                pendingValue = -26;
            }
            updateCount++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("md.B(" + delta + ')').toString());
        }
    }

    /**
     * masks and starts must be at least as long as animIds, and player must be non-null; otherwise
     * the resulting exception is wrapped.
     */
    static final void updateChannels(MovingEntity player, int[] starts, int[] masks,
                                     byte tag, int[] animIds) {
        boolean debugFlag = client.debugFlag;
        try {
            int channel = 0;
            outer:
            while (true) {
                if (channel >= animIds.length) {
                    resetCount++;
                    if (tag <= 41) {
                        sampleBuffer = null;
                    }
                    return;
                }
                int animId = animIds[channel];
                int bits = masks[channel];
                int start = starts[channel];
                int slot = 0;
                while (true) {
                    // Bits are consumed low bit first, one slot per bit, until no bits remain or
                    // the slots run out, so mask 0b101 touches slots 0 and 2. An animId of -1
                    // clears every selected slot.
                    if (bits == 0 || ((MovingEntity) player).spotAnimations.length <= slot) {
                        channel++;
                        continue outer;
                    }
                    if (~(1 & bits) != -1) {
                        if (animId == -1) {
                            ((MovingEntity) player).spotAnimations[slot] = null;
                        } else {
                            Animation anim = TerrainRenderer2.loadModel(
                                    (byte) 89, animId);
                            // restartMode decides what happens when the slot already plays this
                            // animation. 0 drops it so a fresh SpotAnimation is built below, 1
                            // rewinds it in place and re-adds its marker, 2 only zeroes loopCount,
                            // and any other value leaves it running.
                            int mode = anim.restartMode;
                            SpotAnimation hit = ((MovingEntity) player).spotAnimations[slot];
                            if (hit != null) {
                                if (~animId == ~hit.animId) {
                                    if (mode == 0) {
                                        ((MovingEntity) player).spotAnimations[slot] = null;
                                        hit = null;
                                    } else if (~mode == -2 || ~mode == -3) {
                                        if (~mode == -3) {
                                            hit.loopCount = 0;
                                        }
                                        if (~mode == -2 || debugFlag) {
                                            hit.frame = 0;
                                            hit.nextFrame = 1;
                                            hit.frameCycle = 0;
                                            hit.startTime = start;
                                            hit.loopCount = 0;
                                            SceneBuilder.addSpriteMarker
                                                    (anim, (byte) 127, 0,
                                                            ((MovingEntity) player).worldX,
                                                            AppHost.localPlayer == player,
                                                            ((MovingEntity) player).worldY);
                                            if (debugFlag) {
                                                ((MovingEntity) player).spotAnimations[slot] = null;
                                                hit = null;
                                            }
                                        }
                                    }
                                } else if (anim.priority >= TerrainRenderer2
                                        .loadModel((byte) 89, hit.animId)
                                        .priority) {
                                    ((MovingEntity) player).spotAnimations[slot] = null;
                                    hit = null;
                                }
                            }
                            // Reached for an empty slot or one cleared above. The new entry starts
                            // at frame 0 with startTime taken from starts, and its marker is
                            // flagged when player is the local player.
                            if (hit == null) {
                                SpotAnimation newHit = ((MovingEntity) player).spotAnimations[slot] = new SpotAnimation();
                                newHit.animId = animId;
                                newHit.loopCount = 0;
                                newHit.frame = 0;
                                newHit.nextFrame = 1;
                                newHit.frameCycle = 0;
                                newHit.startTime = start;
                                SceneBuilder.addSpriteMarker
                                        (anim, (byte) 127, 0,
                                                ((MovingEntity) player).worldX,
                                                player == AppHost.localPlayer,
                                                ((MovingEntity) player).worldY);
                                if (debugFlag) {
                                    ((MovingEntity) player).spotAnimations[slot] = null;
                                }
                            }
                        }
                    }
                    bits >>>= 1;
                    slot++;
                }
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("md.C(" + (player != null ? "{...}" : "null")
                    + ','
                    + (starts != null ? "{...}" : "null") + ','
                    + (masks != null ? "{...}" : "null") + ','
                    + tag + ',' + (animIds != null ? "{...}" : "null") + ')').toString());
        }
    }

}
