/**
 * Keeps up to a fixed number of nodes, each findable by a long key through a hash table and
 * ordered in a list for eviction. Until the count of free slots set at construction reaches zero,
 * insert only adds; after that, each insert first takes the node at the head of the list and
 * unlinks it from both the table chain and the list. find moves a hit to the list's tail, so nodes
 * that are read or added recently stay longest. reset empties both structures and restores the
 * free-slot count to the capacity.
 */
final class EntryCache {

	static int resetCount;
	/**
	 * Free slots left; eviction starts only once this reaches zero.
	 */
	private int delay;
	private int capacity;
	private NodeList2 store;
	static boolean flag;
	private LruCache table;
	private GameUiNode current;

	/**
	 * Returns the sprite cached under id, or builds it from the map cache's bytes, initializes it
	 * with the shared model array and caches it before returning it.
	 */
	static final SpriteDrawer2 loadModel(byte tag, int id) {
		try {
			++loadCount;
			SpriteDrawer2 cached = (SpriteDrawer2) EntityCache.instance.get((byte) 111, id);
			if (cached != null) {
				return cached;
			} else {
				int check = -70 / ((tag - -15) / 33);
				byte[] data = ViewRenderer.mapCache.getEntryBytes((byte) 46, 0, id);
				SpriteDrawer2 sprite = new SpriteDrawer2(data);
				((Loadable) sprite).initialize(ScenePlayer.modelArray, null);
				EntityCache.instance.put(id, -95, sprite);
				return sprite;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("ui.C(").append(tag).append(',').append(id).append(')').toString());
		}
	}

	final void reset(int guard) {
		try {
			if (guard != 0) {
				this.takeFirst((byte) -17);
			}
			resetCount++;
			this.store.clear((byte) -105);
			this.table.clearBuckets(77);
			this.current = new GameUiNode();
			// Restoring the free-slot count matters here: without it, later inserts would evict
			// from an emptied list.
			this.delay = this.capacity;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, new StringBuffer("ui.B(").append(guard).append(')').toString());
		}
	}

	final void insert(GameUiNode node, long key, int guard) {
		try {
			evict: {
				// While free slots remain, the count drops by one and eviction is skipped.
				if (this.delay != 0) {
					--this.delay;
					if (!client.debugFlag) {
						break evict;
					}
				}
				// The head node is removed from the table chain and from the list, so a later find
				// cannot return it.
				GameUiNode evicted = this.store.pollFirst((byte) -71);
				((ChainNode) evicted).unlink(110);
				evicted.unlink(true);
				// If the head node is the current node, the next node is removed as well.
				if (evicted == this.current) {
					GameUiNode next = this.store.pollFirst((byte) -71);
					((ChainNode) next).unlink(guard ^ 0xffffffc3);
					next.unlink(true);
				}
			}
			this.table.insert(key, node, (byte) 93);
			if (guard != 50) {
				this.takeLast((byte) -26);
			}
			this.store.addLast((byte) 113, node);
			++insertCount;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, new StringBuffer("ui.A(")
					.append(node != null ? "{...}" : "null").append(',').append(key).append(',').append(guard).append(')')
					.toString());
		}
	}

	final GameUiNode find(long key, int guard) {
		try {
			if (guard != 0) {
				this.insert(null, -82L, 109);
			}
			++lookupCount;
			GameUiNode node = (GameUiNode) this.table.findByKey(key, (byte) -115);
			if (node != null) {
				// Re-appending a hit moves it behind nodes not read since, delaying its eviction.
				this.store.addLast((byte) 63, node);
			}

			return node;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("ui.D(").append(key).append(',').append(guard).append(')').toString());
		}
	}

	final ChainNode takeFirst(byte guard) {
		try {
			++takeCount;
			int check = 23 / ((guard - -28) / 45);
			return this.table.nextNode((byte) -13);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("ui.E(").append(guard).append(')').toString());
		}
	}

	final ChainNode takeLast(byte guard) {
		try {
			if (guard > -35) {
				cValue = -107;
			}
			++takeLastCount;
			return this.table.firstNode((byte) -105);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("ui.F(").append(guard).append(')').toString());
		}
	}

	EntryCache(int size) {
		try {
			this.current = new GameUiNode();
			this.store = new NodeList2();
			this.delay = size;
			int buckets;
			// Largest power of two whose double is not below size.
			for (buckets = 1; ~(buckets + buckets) > ~size; buckets += buckets) {
				;
			}

			// For size 100 the loop stops at 64 buckets, because 128 is not below 100; a size of 1
			// or less leaves one bucket.
			this.capacity = size;
			this.table = new LruCache(buckets);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, new StringBuffer("ui.<init>(").append(size).append(')').toString());
		}
	}

	static int cValue;
	static int dValue;
	static int eValue;
	static int takeCount;
	static int insertCount;
	static int takeLastCount;
	static int lookupCount;
	static int loadCount;

	static {
		flag = false;
		EntryCache.cValue = 0;
		EntryCache.dValue = 0;
	}
}
