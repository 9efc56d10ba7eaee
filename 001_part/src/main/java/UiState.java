/*
 * Static UI helpers: a grow-only shared int buffer, a colour tag chosen from the difference of two
 * values, a rescaling of the low seven bits of a packed number, and per-widget sprite, rotation
 * and model updates chosen by the widget's content type. resetState clears the static renderer,
 * cache, image and widget references together. All helpers except resetState bump their own call
 * counter, and every one rethrows a RuntimeException through PacketBuffer.wrapException, tagged
 * with its arguments.
 */
import java.awt.Image;

final class UiState {

    AppHost panelState;
    static int idleTicks = 0;
    static int mode = 0;
    static volatile int pendingFlag = 0;
    static InterfaceDefinition[] widgets;
    static ArchiveCache menuCache;
    static Image backgroundImage;
    static FontRenderer renderer;

    static int lastSeen;
    static int clampCallCount = 0;
    static int colorCallCount = 0;
    static int drawCount = 0;
    static int updateCount = 0;

    static final void ensureBuffer(int size, int code) {
        try {
            if (code != -325) {
                mode = 53;
            }
            updateCount++;
            // The complemented comparison means length is less than size, so the buffer only grows
            // and never shrinks: length 100 with size 50 is kept, while size 200 replaces it with
            // a fresh zeroed array and discards the old contents.
            if (Buffers.intBuffer == null || ~Buffers.intBuffer.length > ~size) {
                Buffers.intBuffer = new int[size];
            }
        } catch (RuntimeException var4) {
            throw PacketBuffer.wrapException(var4, "gk.C(" + size + ',' + code + ')');
        }
    }

    static final String getDeltaColorTag(int flag, int current, int reference) {
        try {
            // delta is current minus reference; for current 5 and reference 10 it is -5, which
            // passes the two red checks and lands on the "ff7000" tag below.
            int delta = -reference + current;
            colorCallCount++;
            if (delta < -9) {
                return "<col=ff0000>";
            } else if (delta < -6) {
                return "<col=ff3000>";
            } else {
                // Any flag other than -3 runs ensureBuffer with code 9, which sets mode to 53
                // before the remaining branches are tested.
                if (flag != -3) {
                    ensureBuffer(-70, 9);
                }
                // Complemented tests: this one means delta < -3, and the later one means delta >
                // 6, so the bands run -6..-4, -3..-1, above 9, 7..9, 4..6, 1..3 and exactly 0.
                if (~delta > 2) {
                    return "<col=ff7000>";
                } else if (delta < 0) {
                    return "<col=ffb000>";
                } else if (delta > 9) {
                    return "<col=00ff00>";
                } else if (~delta < -7) {
                    return "<col=40ff00>";
                } else if (delta > 3) {
                    return "<col=80ff00>";
                } else if (delta > 0) {
                    return "<col=c0ff00>";
                } else {
                    return "<col=ffff00>";
                }
            }
        } catch (RuntimeException var6) {
            throw PacketBuffer.wrapException(var6, "gk.E(" + flag + ',' + current + ',' + reference + ')');
        }
    }

    static final int clampValue(int packed, int threshold, int scale) {
        boolean debug = client.debugFlag;
        try {
            clampCallCount++;
            // The fixed value for -2 is returned before threshold is even looked at.
            if (packed == -2) {
                return 12345678;
            } else {
                // Any threshold of -81 or more clears backgroundImage as a side effect, for both
                // -1 and ordinary packed values.
                if (threshold >= -81) {
                    backgroundImage = null;
                }
                // For -1 the scale argument itself becomes the result, clamped into 2..126.
                if (packed == -1) {
                    if (scale < 2) {
                        scale = 2;
                        if (!debug) {
                            return scale;
                        }
                    }
                    if (scale > 126) {
                        scale = 126;
                    }
                    return scale;
                } else {
                    // The shift count reduces to 7, so the low seven bits are multiplied by scale
                    // and divided by 128: packed 0x1234 has low bits 52, and scale 64 gives 26.
                    scale = (packed & 0x7f) * scale >> -1635983609;
                    if (~scale <= -3) {
                        if (~scale < -127) {
                            scale = 126;
                            if (debug) {
                                scale = 2;
                            }
                        }
                    } else {
                        scale = 2;
                    }
                    // The upper bits from 0x0080 to 0x8000 are kept and the clamped value replaces
                    // the low seven, so the example returns 0x1200 + 26.
                    return (packed & 0xff80) - -scale;
                }
            }
        } catch (RuntimeException var8) {
            throw PacketBuffer.wrapException(var8, "gk.B(" + packed + ',' + threshold + ',' + scale + ')');
        }
    }

    static final void applyHintState(InterfaceDefinition definition, int code) {
        try {
            drawCount++;
            int valueA = definition.contentType;
            // The complement test means content type 324; 325 below uses the same saved pair with
            // the opposite choice.
            if (~valueA == -325) {
                // The first call of either type, while savedDefaultModelId is still -1, records
                // this widget's spriteId and activeSpriteId; later calls reuse that pair.
                if (TerrainRenderer.savedDefaultModelId == -1) {
                    Camera2.savedAltModelId = definition.activeSpriteId;
                    TerrainRenderer.savedDefaultModelId = definition.spriteId;
                }
                if (SceneRenderer.cachedState.female) {
                    definition.spriteId = TerrainRenderer.savedDefaultModelId;
                } else {
                    definition.spriteId = Camera2.savedAltModelId;
                }
            } else if (~valueA == -326) {
                if (TerrainRenderer.savedDefaultModelId == -1) {
                    TerrainRenderer.savedDefaultModelId = definition.spriteId;
                    Camera2.savedAltModelId = definition.activeSpriteId;
                }
                if (!SceneRenderer.cachedState.female) {
                    definition.spriteId = TerrainRenderer.savedDefaultModelId;
                } else {
                    definition.spriteId = Camera2.savedAltModelId;
                }
            } else {
                if (valueA == 327) {
                    definition.rotationX = 150;
                    // The sine term lies in -256..256 and the mask keeps eleven bits, so negative
                    // values wrap: -1 becomes 2047, and tick 0 gives 0.
                    definition.rotationY = 2047 & (int) (256.0 * Math.sin((double) ModelCache2.tick / 40.0));
                    definition.modelType = 5;
                    definition.modelId = -1;
                } else {
                    // Types 324, 325 and 327 are handled whatever code is; only type 328 also
                    // needs code 5.
                    if (code != 5) {
                        return;
                    }
                    if (valueA == 328) {
                        if (AppHost.localPlayer.displayName == null) {
                            definition.modelId = 0;
                            return;
                        }
                        definition.rotationX = 150;
                        definition.rotationY = (int) (256.0 * Math.sin(ModelCache2.tick / 40.0)) & 2047;
                        definition.modelType = 5;
                        // The shift count reduces to 11, so the name hash is truncated to int,
                        // shifted left 11 bits and then 2047 is added.
                        definition.modelId = ((int) SettingsLoader.hashName(AppHost.localPlayer.displayName, (byte) 127) << -1097641781) - -2047;
                        definition.animationFrame = ((MovingEntity) AppHost.localPlayer).pathIndex;
                        definition.modelFrame = ((MovingEntity) AppHost.localPlayer).dialogueId;
                        definition.animationId = ((MovingEntity) AppHost.localPlayer).ownerIndex;
                        definition.animationCycle = 0;
                    }
                }
            }
        } catch (RuntimeException var5) {
            throw PacketBuffer.wrapException(var5, "gk.D(" + (definition != null ? "{...}" : "null") + ',' + code + ')');
        }
    }

    public static void resetState(int code) {
        try {
            renderer = null;
            menuCache = null;
            backgroundImage = null;
            widgets = null;
            // A code of -39 or less returns right after the four references are cleared.
            if (code <= -39) {
                return;
            }
            // Here the clamped result is discarded; threshold 74 makes the call clear
            // backgroundImage again and bump clampCallCount.
            clampValue(122, 74, -119);
        } catch (RuntimeException var3) {
            throw PacketBuffer.wrapException(var3, "gk.A(" + code + ')');
        }
    }

    public UiState() {
    }
}
