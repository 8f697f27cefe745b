/*
 * SimpleMap kept in a hash map.
 */
package unnamed;

import java.util.HashMap;

public final class HashArrayMap extends HashMap<Object, Object> implements SimpleMap {
    public HashArrayMap(final int capacity) {
        super(Math.max(capacity, 1));
    }
}
