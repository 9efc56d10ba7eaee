/**
 * A chained cache entry holding a key, its hash, a value and a size, plus a volatile access count
 * that starts at zero.
 */
public class CacheNode2 {

	public volatile int accessCount;
	int index;
	CacheNode2 next;
	int keyHash;
	Object key;
	public volatile Object value;
	public int size;

	public CacheNode2() {
		this.accessCount = 0;
	}
}
