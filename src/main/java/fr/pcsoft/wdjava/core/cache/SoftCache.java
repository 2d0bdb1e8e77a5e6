/*
 * Maps keys to soft references to their values, so the garbage collector may reclaim a cached
 * value under memory pressure while its key stays in the map. Every access runs under the instance
 * lock, and get, put and remove all unwrap the reference, so a reclaimed value reads as null just
 * like an absent key.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * This class implements {@link Cache} and holds its values through soft references
 *
 * @param <C> the type of the keys
 * @param <V> the type of the values
 */
public class SoftCache<C, V> implements Cache<C, V> {

	private static final String nullArgMessage = decode(stringToChars(""));

	private final HashMap<C, SoftReference<V>> softRefs = new HashMap<>();

	private static String decode(char[] sParam) {		
		int i = 0, code = 0, sl = sParam.length;
		for (; sl > i; i++) {
			switch (i % 5) {
				case 0:
					code = 18;
					break;
				case 1:
					code = 24;
					break;
				case 2:
					code = 12;
					break;
				case 3:
					code = 104;
					break;
				default:
					code = 96;
					break;
			}
			sParam[i] = (char) (sParam[i] ^ code);
		}
		return new String(sParam).intern();
	}

	private static char[] stringToChars(String sParam) {
		char[] chars = sParam.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (char) 96;
		}
		return chars;
	}

	@Override
	public V remove(C keyP) {
		V value = null;
		if (keyP != null) {
			synchronized (this) {
				// The containsKey check comes first because calling get() on the result of
				// removing an absent key would throw; a present entry whose value was reclaimed
				// still returns null here.
				if (softRefs.containsKey(keyP)) {
					value = softRefs.remove(keyP).get();
				}
			}
		}
		return value;
	}

	@Override
	public V put(C keyP, V valueP) {
		V previous = null;
		if (keyP != null && valueP != null) {
			synchronized (this) {
				if (softRefs.containsKey(keyP)) {
					// Returns the previous value only if it is still reachable; the old reference
					// is replaced in the map, not cleared.
					previous = softRefs.get(keyP).get();
				}
				softRefs.put(keyP, new SoftReference<V>(valueP));
			}
		} else {
			// A null key or value changes nothing and returns null after logging.
			DebugLog.logError(nullArgMessage);
		}
		return previous;
	}

	@Override
	public synchronized void clear() {
		if (softRefs != null) {
			softRefs.clear();
		}
	}

	@Override
	public V get(C keyP) {
		V value = null;
		if (keyP != null) {
			synchronized (this) {
				if (softRefs.containsKey(keyP)) {
					value = softRefs.get(keyP).get();
				}
			}
		}
		return value;
	}
}
