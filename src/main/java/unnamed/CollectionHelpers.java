/*
 * Collection conversions; the set keeps the list's order and drops repeats.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionHelpers {
    public static <T> Set<T> toSet(final List<T> list) {
        return new LinkedHashSet<T>(list);
    }
}
