/**
 * Loads tile definitions by id through a shared cache, registers or requeues a player's scene
 * entity, and releases static caches, while subclasses supply getCapacity and fetchData.
 * loadDefinition checks DefinitionCache first; otherwise it reads the entry bytes from
 * Archives.sharedCache, parses them into a new TileLoader and caches it. The static initializer
 * creates objectCache with 50 and regionTable with two unset rows.
 */
abstract class ResourceLoader extends GameUiNode {
	static int loadCount;

	static int currentId;

	static int lastId;

	volatile boolean enabled = true;

	static EntityCache objectCache;

	static int[][][] regionTable;

	boolean active;

	static int serial;

	static int requestCount;

	static int priority = 0;

	boolean dirty;

	static ArchiveCache archiveCache;

	abstract int getCapacity(byte i);

	abstract byte[] fetchData(byte i);

	static final TileLoader loadDefinition(int id, int check) {
		try {
			requestCount++;
			// Any check other than 2 yields null before the cache is consulted, though
			// requestCount has already grown.
			if (check != 2) {
				return null;
			}
			TileLoader definitionTable = ((TileLoader) DefinitionCache.cache.get((byte) 126, id));
			if (null != definitionTable) {
				return definitionTable;
			}
			byte[] data = (Archives.sharedCache.getEntryBytes((byte) 79, IndexMath.wrapIndex(false, id),
					SceneLoader2.shiftIfPositive((byte) 115, id)));
			definitionTable = new TileLoader();
			if (null != data) {
				definitionTable.readTiles((byte) 101, new PacketBuffer(data));
			}
			// An empty TileLoader is cached when the archive has no bytes, so later calls for that
			// id return it without reading the archive again.
			DefinitionCache.cache.put(id, -58, definitionTable);
			return definitionTable;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer().append("pf.E(").append(id).append(',')
					.append(check).append(')').toString());
		}
	}

	public static void clearCaches(byte i) {
		try {
			archiveCache = null;
			if (i <= 97) {
				loadEntity(87, null);
			}
			objectCache = null;
			regionTable = null;
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, new StringBuffer().append("pf.C(").append(i).append(')').toString());
		}
	}

	static final void loadEntity(int i, Player player) {
		try {
			loadCount++;
			SceneEntity targetEntity = (SceneEntity) EntityRegistry.entities
					.findByKey(SettingsLoader.hashName(player.displayName, (byte) 79), (byte) -115);
			// The entity is found by the hash of the player's display name; when absent the player
			// is queued at its first x and y location, otherwise the entity is updated and
			// requeued only while client.debugFlag is set.
			if (null == targetEntity) {
				EntityQueue.queueEntity(((MovingEntity) player).locationY[0], ((MovingEntity) player).locationXArray[0],
						null, 0, PlaneState.spareCount, null, 128, player);
			} else {
				targetEntity.updateTarget((byte) -97);
				if (client.debugFlag) {
					EntityQueue.queueEntity(((MovingEntity) player).locationY[0],
							((MovingEntity) player).locationXArray[0], null, 0, PlaneState.spareCount, null, 128,
							player);
				}
			}
			if (i == -15079) {
				return;
			}
			loadDefinition(57, 19);
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					new StringBuffer().append("pf.A(").append(i).append(',')
							.append(player != null ? "{...}" : "null").append(')').toString());
		}
	}

	public ResourceLoader() {
	}

	static {
		objectCache = new EntityCache(50);
		regionTable = new int[2][][];
	}
}
