/**
 * Hashes long ids into a fixed number of buckets, each a circular doubly linked chain of ChainNode
 * entries hanging off a sentinel that links to itself when empty. insert links a node beside its
 * bucket's sentinel on the next side. findByKey walks the chain through previous links and records
 * the key and cursor, so removeByKey can resume the walk for later entries with the same key.
 * firstNode followed by repeated nextNode visits every entry bucket by bucket, keeping its place
 * in cursorIndex and iterNode. clearBuckets empties every chain and resets both cursors;
 * countNodes counts entries, while getSize returns the bucket count.
 */
final class LruCache {
    /**
     * One sentinel per bucket. An id goes to index id & (size - 1): with 8 buckets, id 21 lands in
     * 5, and a negative id still maps into 0..7 because the mask is non-negative.
     */
    ChainNode[] buckets;
    /**
     * Next node a key walk will test; null once a walk has been closed or after clearBuckets.
     */
    private ChainNode cursor;
    /**
     * Bucket count. The mask keeps every index below it for any positive size, but only a power of
     * two lets every bucket be reached.
     */
    int size;
    /**
     * Id of the most recent findByKey, reused by removeByKey to pick the bucket and match entries.
     */
    private long key;
    private int cursorIndex = 0;
    static int sizeCalls = 0;
    /**
     * Next entry nextNode will return from the bucket it is in, saved one step ahead.
     */
    private ChainNode iterNode;

    /**
     * Walks from the sentinel's previous neighbour and returns the first node whose key equals id,
     * leaving cursor on the node after it for removeByKey. Because insert places new nodes on the
     * sentinel's next side, inserting A then B gives the walk order A, B. With no match it returns
     * null; b equal to -115 also clears cursor, and otherwise cursor rests on the sentinel, which
     * removeByKey treats as the end.
     */
    final ChainNode findByKey(long id, byte b) {
        boolean debug = client.debugFlag;
        try {
            lookupCalls++;
            this.key = id;
            ChainNode node = this.buckets[(int) (id & (long) (this.size - 1))];
            this.cursor = node.previous;
            int flag;
            if(debug)
                flag = 0;
            else
                flag = 1;
            while(true) {
                if(flag != 0) {
                    if(node == this.cursor) {
                        if(b != -115)
                            return null;
                        this.cursor = null;
                        return null;
                    }
                    flag = 0;
                    continue;
                }
                if(this.cursor.key == id) {
                    ChainNode found = this.cursor;
                    this.cursor = this.cursor.previous;
                    return found;
                }
                this.cursor = this.cursor.previous;
                flag = 1;
            }
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.K(").append(id).append(',').append(b).append(')').toString());
        }
    }

    static int getCalls = -1;

    /**
     * Does nothing for i of 12 or less. Otherwise it keeps unlinking each bucket's previous
     * neighbour until the sentinel points back to itself, so the loop only ends once unlink has
     * taken each node out of its chain. The cursors are then cleared so no walk resumes on
     * detached nodes.
     */
    final void clearBuckets(int i) {
        boolean debug = client.debugFlag;
        try {
            if(i <= 12)
                return;
            int index = 0;
            int flag;
            if(debug)
                flag = 0;
            else
                flag = 1;
            while(true) {
                if(flag == 0) {
                    ChainNode node = this.buckets[index];
                    do {
                        ChainNode p = node.previous;
                        if(node == p)
                            break;
                        p.unlink(124);
                    } while(!debug);
                    index++;
                    flag = 1;
                    continue;
                }
                // ~size >= ~index means index >= size.
                if(~this.size >= ~index) {
                    this.iterNode = null;
                    this.cursor = null;
                    clearCount++;
                    return;
                }
                flag = 0;
            }
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.D(").append(i).append(')').toString());
        }
    }

    /**
     * Returns the bucket count, not the number of entries (see countNodes); any i other than 17822
     * also overwrites cursorIndex, which nextNode reads.
     */
    final int getSize(int i) {
        try {
            sizeCalls++;
            if(i != 17822)
                cursorIndex = -59;
            return this.size;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.I(").append(i).append(')').toString());
        }
    }

    public static void clearPool(int i) {
        try {
            pool = null;
            if(i == -29383)
                return;
            pool = null;
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.E(").append(i).append(')').toString());
        }
    }

    /**
     * While the current bucket still has entries ahead (iterNode is not its sentinel), returns
     * iterNode and steps it back. Otherwise it scans forward from cursorIndex, skipping empty
     * buckets, and returns null after the last one. The following node is stored before returning,
     * so the next call never reads the returned node's links. Any b other than -13 also sets pool
     * to null.
     */
    final ChainNode nextNode(byte b) {
        try {
            if(b != -13)
                pool = null;
            nextCalls++;
            // ~cursorIndex < -1 means cursorIndex > 0, so this branch is skipped right after
            // firstNode.
            if(~cursorIndex < -1 && this.buckets[-1 + cursorIndex] != this.iterNode) {
                ChainNode t = this.iterNode;
                this.iterNode = t.previous;
                return t;
            }
            ChainNode next;
            // For example, with bucket 0 empty and A alone in bucket 1, a scan from 0 skips bucket
            // 0 and returns A with cursorIndex 2. iterNode becomes bucket 1's sentinel, so the
            // next call scans from bucket 2.
            do {
                if(cursorIndex >= size)
                    return null;
                next = this.buckets[cursorIndex++].previous;
            } while(this.buckets[-1 + cursorIndex] == next);
            this.iterNode = next.previous;
            return next;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.B(").append(b).append(')').toString());
        }
    }

    /**
     * Resumes the walk started by findByKey and returns the next node whose key matches the stored
     * key, without changing any links. It returns null when no walk is active, or when the walk
     * reaches the sentinel, which also clears cursor.
     */
    final ChainNode removeByKey(int i) {
        boolean debug = client.debugFlag;
        try {
            findCalls++;
            if(this.cursor == null)
                return null;
            ChainNode node = this.buckets[(int) (this.key & (long) (this.size - 1))];
            int flag;
            if(debug)
                flag = 0;
            else
                flag = 1;
            do {
                if(flag != 0) {
                    if(this.cursor == node) {
                        this.cursor = null;
                        int unused = -13 % ((i - -81) / 34);
                        return null;
                    }
                    flag = 0;
                } else {
                    // Comparing complements is the same as comparing key with this.key directly.
                    if(~this.cursor.key == ~this.key) {
                        ChainNode found = this.cursor;
                        this.cursor = this.cursor.previous;
                        return found;
                    }
                    this.cursor = this.cursor.previous;
                    flag = 1;
                }
            } while(true);
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.H(").append(i).append(')').toString());
        }
    }

    static int clearCount = 0;
    static int lookupCalls = 0;
    static int findCalls = 0;

    /**
     * Counts entries by walking each chain through previous links back to its sentinel; buckets
     * holding two, zero and one entries give 3.
     */
    final int countNodes(byte b) {
        boolean debug = client.debugFlag;
        try {
            int unused = 53 % ((b - -78) / 39);
            countCalls++;
            int count = 0;
            int index = 0;
            int flag;
            if(debug)
                flag = 0;
            else
                flag = 1;
            while(true) {
                if(flag != 0) {
                    if(index >= this.size)
                        return count;
                    flag = 0;
                    continue;
                }
                ChainNode node = this.buckets[index];
                ChainNode p = node.previous;
                int flag2;
                if(debug)
                    flag2 = 0;
                else
                    flag2 = 1;
                while(true) {
                    if(flag2 != 0) {
                        if(p == node) {
                            index++;
                            flag = 1;
                            break;
                        }
                        flag2 = 0;
                        continue;
                    }
                    p = p.previous;
                    count++;
                    flag2 = 1;
                }
            }
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.G(").append(b).append(')').toString());
        }
    }

    static int nextCalls = 0;

    /**
     * Each sentinel points to itself in both directions, the empty state every walk tests for.
     * size must be positive: a negative size fails when the array is created, and zero leaves no
     * bucket for an index to reach.
     */
    LruCache(int size) {
        try {
            this.size = size;
            this.buckets = new ChainNode[size];
            // ~size < ~index means index < size.
            for(int index = 0; ~size < ~index; index++) {
                ChainNode node = this.buckets[index] = new ChainNode();
                node.previous = node;
                node.next = node;
            }
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.<init>(").append(size).append(')').toString());
        }
    }

    static int stateMark = 0;

    /**
     * Clears both shared caches with clear(0); b above -87 also sets resetMark to -14.
     */
    static final void flushAll(byte b) {
        try {
            Chat2.cache.clear(0);
            closeCalls++;
            if(b > -87)
                resetMark = -14;
            DataTable.cache.clear(0);
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.J(").append(b).append(')').toString());
        }
    }

    /**
     * Restarts iteration at bucket 0 and returns the first entry, or null if every bucket is
     * empty; b above -91 also sets stateMark to 93.
     */
    final ChainNode firstNode(byte b) {
        try {
            pollCalls++;
            if(b > -91)
                stateMark = 93;
            cursorIndex = 0;
            return nextNode((byte) -13);
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.C(").append(b).append(')').toString());
        }
    }

    /**
     * A node whose next link is set is detached first, so it sits in only one chain at a time. It
     * then gets id as its key and is placed between the bucket's sentinel and the sentinel's old
     * next neighbour, so a previous-side walk reaches it after older entries. The sentinel's own
     * next link is updated only when flag is 93.
     */
    final void insert(long id, ChainNode node, byte flag) {
        try {
            putCalls++;
            if(node.next != null)
                node.unlink(119);
            ChainNode bucket = this.buckets[(int) (id & (long) (-1 + size))];
            node.key = id;
            node.next = bucket.next;
            node.previous = bucket;
            node.next.previous = node;
            if(flag != 93)
                return;
            node.previous.next = node;
            return;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.A(").append(id).append(',').append(node != null ? "{...}" : "null").append(',').append(flag).append(')').toString());
        }
    }

    /**
     * Four-slot array; clearPool sets it to null, and so does nextNode for any b other than -13.
     */
    static CollisionMap[] pool = new CollisionMap[4];
    static int hashCalls = 0;

    /**
     * For i1 above 99, shifts value right by 8 with zero fill, because the low five bits of
     * 1892845512 are 8; -1 becomes 16777215 and 0x12345678 becomes 0x123456. For i1 of 99 or less
     * it returns -101 without counting the call.
     */
    static final int unsignedShift(int value, int i1) {
        try {
            if(i1 <= 99)
                return -101;
            hashCalls++;
            return value >>> 1892845512;
        } catch(RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuffer()).append("gg.F(").append(value).append(',').append(i1).append(')').toString());
        }
    }

    static int countCalls = 0;

    static int putCalls = 0;

    static int resetMark = -1;

    static int initMark = 0;

    static int closeCalls = 0;

    static int pollCalls = 0;

}
