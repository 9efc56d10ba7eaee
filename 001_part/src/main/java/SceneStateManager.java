/**
 * Holds static scene state and four static helpers: rounding an int up to a power of two, zeroing
 * a 104x104 grid and clearing hasTarget on listed npcs and actors, refreshing after a Config node
 * is removed, and nulling the static caches. Each method rethrows any RuntimeException through
 * ClientError.wrapException, tagged with its arguments. Counters record how often each method
 * runs, and dirtyFlag is shared between scrambleBits and refreshScene. Every loop uses a phase
 * variable: when client.debugFlag is set, the body runs once before the first bound check.
 */
final class SceneStateManager extends SpriteFilter {

    /**
     * Incremented on every resetEntityFlags call before its pass check, so calls that return early
     * are counted too.
     */
    static int tickCounter;
    static int refreshCounter;
    /**
     * Holds 29 slots until clearCaches sets it to null.
     */
    static CacheStore[] entityCache = new CacheStore[29];
    static String tradeMessage = "wishes to trade with you.";
    static int pendingCount;
    /**
     * Set by scrambleBits when its arg is not -1675860440, and cleared by refreshScene when pass
     * is 61 or less.
     */
    static boolean dirtyFlag = false;
    static int idleCounter;
    static int accessCounter;

    // Rounds v up to the next power of two.
    static final int scrambleBits(int v, int arg) {
        try {
            --v;
            // Java uses only the low five bits of a shift count, so the five shifts are by 1, 2,
            // 4, 8 and 16, copying the highest set bit into every lower bit.
            v |= v >>> -462765023;
            ++idleCounter;
            v |= v >>> -525464126;
            v |= v >>> 864256484;
            // Only dirtyFlag is affected; the returned value does not depend on arg.
            if (arg != -1675860440)
                dirtyFlag = true;
            v |= v >>> -1675860440;
            v |= v >>> 1708268752;
            // Adds one. For example, 5 becomes 4, spreads to 7 and returns 8, while 8 becomes 7
            // and returns 8. An input of 0 becomes -1 (all ones) and returns 0, and inputs above
            // 2^30 overflow to a negative result.
            return v - -1;
        } catch (RuntimeException re) {
            throw ClientError.wrapException(re, "dg.B(" + v + ',' + arg + ')');
        }
    }

    // Clears the 104x104 grid, then the path flags of all listed npcs and actors.
    static final void resetEntityFlags(byte pass) {
        boolean debugFlag = client.debugFlag;
        try {
            // Both shift counts mask to 7. The check takes the target's world coordinate plus 64
            // minus 64 times getOffset, divided by 128, and compares it with stateCode for worldY
            // and with cameraX for worldX; if both match, stateCode is reset.
            if (AppHost.targetEntity != null && ~(((MovingEntity) AppHost.targetEntity).worldY - -64 - 64 * AppHost.targetEntity.getOffset((byte) -101) >> 1111453383) == ~TerrainShader.stateCode && ~(((MovingEntity) AppHost.targetEntity).worldX - (-1 + AppHost.targetEntity.getOffset((byte) -58)) * 64 >> 561783463) == ~Camera2.cameraX)
                TerrainShader.stateCode = 0;
            ++tickCounter;
            // Only a pass of -13 or lower goes on to the clearing; the counter and the stateCode
            // check above have already run.
            if (pass > -13)
                return;
            int row = 0;
            int rowPhase;
            if (debugFlag)
                rowPhase = 0;
            else
                rowPhase = 1;
            rows:
            while (true) {
                if (rowPhase == 0) {
                    int col = 0;
                    int colPhase;
                    if (debugFlag)
                        colPhase = 0;
                    else
                        colPhase = 1;
                    while (true) {
                        if (colPhase != 0) {
                            // ~col <= -105 holds when col >= 104, so each row clears columns 0 to
                            // 103.
                            if (~col <= -105) {
                                ++row;
                                rowPhase = 1;
                                continue rows;
                            }
                            colPhase = 0;
                            continue;
                        }
                        Cache.grid[row][col] = 0;
                        ++col;
                        colPhase = 1;
                    }
                }
                // Once row reaches 104 the whole grid is zero, and the npc pass begins.
                if (~row <= -105) {
                    int npcSlot = 0;
                    int npcPhase;
                    if (debugFlag)
                        npcPhase = 0;
                    else
                        npcPhase = 1;
                    while (true) {
                        if (npcPhase != 0) {
                            // Walks the first baseCount entries of npcIndexes, each an index into
                            // NpcTable.npcs; null slots are skipped.
                            if (npcSlot >= SceneRenderer7.baseCount) {
                                int actorSlot = 0;
                                int actorPhase;
                                if (debugFlag)
                                    actorPhase = 0;
                                else
                                    actorPhase = 1;
                                while (true) {
                                    if (actorPhase != 0) {
                                        if (actorSlot >= ActorCounts.actorCount)
                                            return;
                                        actorPhase = 0;
                                    } else {
                                        // Actors are reached the same way, through the first
                                        // actorCount entries of entryCounts.
                                        MovingEntity actor = ActorTable.actors[EntryTable.entryCounts[actorSlot]];
                                        if (actor != null)
                                            actor.hasTarget = false;
                                        ++actorSlot;
                                        actorPhase = 1;
                                    }
                                }
                            }
                            npcPhase = 0;
                        } else {
                            MovingEntity npc = NpcTable.npcs[NpcIndexTable.npcIndexes[npcSlot]];
                            if (npc != null)
                                npc.hasTarget = false;
                            ++npcSlot;
                            npcPhase = 1;
                        }
                    }
                }
                rowPhase = 0;
            }
        } catch (RuntimeException re) {
            throw ClientError.wrapException(re, "dg.E(" + pass + ')');
        }
    }

    /**
     * Only index 0 yields pixels. It counts the access and returns the ClipLeft.lookup array
     * itself; any other index returns null and is not counted.
     */
    final int[] getMonoPixels(int index, int pass) {
        try {
            if (index != 0)
                return null;
            ++accessCounter;
            return ClipLeft.lookup;
        } catch (RuntimeException re) {
            throw ClientError.wrapException(re, "dg.H(" + index + ',' + pass + ')');
        }
    }

    static final void refreshScene(Config parser, boolean bLoadAnim, int pass) {
        boolean debugFlag = client.debugFlag;
        try {
            ++refreshCounter;
            int instanceId = parser.id;
            int objId = (int) ((ChainNode) parser).key;
            ((ChainNode) parser).unlink(96);
            if (bLoadAnim)
                WorldMapRenderer.clearEntry(-90, instanceId);
            SoundManager.releaseChannels((byte) -86, instanceId);
            if (pass <= 61)
                dirtyFlag = false;
            InterfaceDefinition cfg = SceneLoader.getObject(8931, objId);
            if (cfg != null)
                BitOps.applyDefinition((byte) 51, cfg);
            // The bound is read once, so the loop covers the entries counted at this point even if
            // lastIndex changes later.
            int cnt = ListState.lastIndex;
            int i = 0;
            int phase;
            if (debugFlag)
                phase = 0;
            else
                phase = 1;
            while (true) {
                if (phase != 0) {
                    if (cnt <= i) {
                        resize:
                        {
                            // With exactly one entry, the width pass is skipped and only the flag
                            // reset and the marking below run.
                            if (ListState.lastIndex != 1) {
                                EntryTable.markVisibleEntries(PathTask.tickCount2, Layout.originX, Counters.unusedCounter, GameHost.originY, false);
                                // The header width is the starting value, so the box is never
                                // narrower than its header.
                                int best = PathTask.owner.getTextWidth(MenuText.header);
                                int entry = 0;
                                int entryPhase;
                                if (debugFlag)
                                    entryPhase = 0;
                                else
                                    entryPhase = 1;
                                while (true) {
                                    if (entryPhase != 0) {
                                        if (ListState.lastIndex <= entry) {
                                            Counters.unusedCounter = 8 + best;
                                            // Height is 15 per entry plus 26 or 22. For example, 3
                                            // entries with enabled2 set give 45 + 26 = 71.
                                            PathTask.tickCount2 = 15 * ListState.lastIndex - -(PercentBuffer.enabled2 ? 26 : 22);
                                            if (debugFlag)
                                                break;
                                            // Without debugFlag this leaves the labelled block and
                                            // skips the two lines below. With debugFlag, the plain
                                            // break above exits only the inner loop, so those
                                            // lines run as well.
                                            break resize;
                                        }
                                        entryPhase = 0;
                                    } else {
                                        int candidate = PathTask.owner.getTextWidth(EntryText.getText((byte) 51, entry));
                                        // ~best > ~candidate holds when best < candidate, so best
                                        // ends as the widest text.
                                        if (~best > ~candidate)
                                            best = candidate;
                                        ++entry;
                                        entryPhase = 1;
                                    }
                                }
                            }
                            Buffer2.flagged = false;
                            EntryTable.markVisibleEntries(PathTask.tickCount2, Layout.originX, Counters.unusedCounter, GameHost.originY, false);
                        }
                        // ~selectedIndex != 0 means selectedIndex != -1, so select is called only
                        // when a selection exists.
                        if (~SelectionState.selectedIndex != 0) {
                            SelectionHandler.select(SelectionState.selectedIndex, 1, 21767);
                            return;
                        }
                        return;
                    }
                    phase = 0;
                } else {
                    if (Canvas3.isReady(EntryData.shortBuffer[i], 32000))
                        ChatSource.onReady(-126, i);
                    ++i;
                    phase = 1;
                }
            }
        } catch (RuntimeException re) {
            throw ClientError.wrapException(re,
                    "dg.F(" + (parser != null ? "{...}" : "null") + ',' + bLoadAnim + ',' + pass + ')');
        }
    }

    public SceneStateManager() {
        super(0, true);
    }

    public static void clearCaches(byte pass) {
        try {
            entityCache = null;
            // The division throws ArithmeticException when (-57 - pass) / 52 is zero, which is
            // when pass is from -108 to -6. The exception is wrapped after entityCache is already
            // null and before tradeMessage is cleared.
            int x = 63 / ((-57 - pass) / 52);
            tradeMessage = null;
        } catch (RuntimeException re) {
            throw ClientError.wrapException(re, "dg.D(" + pass + ')');
        }
    }
}
