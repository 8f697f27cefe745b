/*
 * The data map of a push message.
 */
package unnamed;

public interface SimpleMap {
    Object get(Object key);

    Object put(Object key, Object value);
}
