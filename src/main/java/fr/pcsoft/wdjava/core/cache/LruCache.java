package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class implements {@link Cache} and provides standard implementation of a LRU Cache
 *
 * @param <C> the type of the keys
 * @param <V> the type of the values
 */
public class LruCache<C, V> implements Cache<C, V> {

	private static final String[] messages = {decode(stringToChars("")),
			decode(stringToChars("")),
			decode(stringToChars(""))};
	private final LinkedHashMap<C, V> map;

	private int size = 0;
	private int maxSize = 0;

	/**
	 * Instantiates a new {@link LruCache}.
	 *
	 * @param maxSizeP the maximum sum of the sizes of the values that this cache can hold before it starts evicting oldest entries.
	 */
	public LruCache(int maxSizeP) {
		DebugLog.check(maxSizeP > 0, messages[2]);
		this.maxSize = maxSizeP;
		this.map = new LinkedHashMap<>(0, 0.75f, true);
	}

	/**
	 * Removes the eldest entries until the total of remaining entries is at or below the requested size.<br>
	 * This method does not do anything only if size is already less or equal to maxSize
	 */
	private void evict() {
		C key;
		V value;
		while (true) {
			synchronized (this) {
				if (size < 0 || (map.isEmpty() && size != 0)) {
					DebugLog.logError(messages[1]);
					size = 0;
					map.clear();
					break;
				}
				if (size <= maxSize || map.isEmpty()) {
					break;
				}
				Map.Entry<C, V> toEvict = map.entrySet().iterator().next();
				key = toEvict.getKey();
				value = toEvict.getValue();
				map.remove(key);
				size -= sizeOf(key, value);
			}
			onEntryRemoved(value);
		}
	}

	/**
	 * A method made to return a correctly formatted string
	 *
	 * @param sParam the string to restore in a readable form
	 * @return a readable string
	 */
	private static String decode(char[] sParam) {
		int i = 0, code = 0, sl = sParam.length;
		for (; sl > i; i++) {
			switch (i % 5) {
				case 0:
					code = 32;
					break;
				case 1:
					code = 92;
					break;
				case 2:
					code = 11;
					break;
				case 3:
					code = 15;
					break;
				default:
					code = 70;
					break;
			}
			sParam[i] = (char) (sParam[i] ^ code);
		}
		return new String(sParam).intern();
	}

	/**
	 * A method made to format a string
	 *
	 * @param sParam the string to format
	 * @return a char[] containing the formatted string
	 */
	private static char[] stringToChars(String sParam) {
		char[] chars = sParam.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (char) 70;
		}
		return chars;
	}

	@Override
	public V remove(C keyP) {
		if (keyP == null) {
			return null;
		}

		V previous;
		synchronized (this) {
			previous = map.remove(keyP);
			if (previous != null) {
				size -= sizeOf(keyP, previous);
			}
		}

		if (previous != null) {
			onEntryRemoved(previous);
		}

		return previous;
	}

	@Override
	public V put(C keyP, V valueP) {
		if (keyP == null || valueP == null) {
			DebugLog.logError(messages[0]);
			return null;
		}

		V previous;
		synchronized (this) {
			size += Math.abs(sizeOf(keyP, valueP));
			previous = map.put(keyP, valueP);
			if (previous != null) {
				size -= Math.abs(sizeOf(keyP, previous));
			}
		}

		if (previous != null) {
			onEntryRemoved(previous);
		}

		evict();

		return previous;
	}

	@Override
	public synchronized void clear() {
		if (map != null) {
			map.clear();
		}
		size = 0;
	}

	/**
	 * Returns the size of the entry for {@code key} and {@code value} in user-defined units.
	 *
	 * @param keyP the key
	 * @param valueP the value
	 *
	 * @return the size of the entry
	 */
	protected int sizeOf(C keyP, V valueP) {
		return 1;
	}

	/**
	 * Method called for entries that have been evicted or removed
	 *
	 * @param valueP the removed value
	 */
	protected void onEntryRemoved(V valueP) {
	}
	
	/**
	 * Retrieves the value of a specific key.
	 * <P>
	 * @param keyP the key to retrieve values for
	 * <P>
	 * @return the value
	 */
	@Override
	public V get(C keyP) {
		if (keyP == null) {
			return null;
		}

		synchronized (this) {
			return map.get(keyP);
		}
	}
}
