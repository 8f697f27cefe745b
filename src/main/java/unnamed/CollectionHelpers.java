/*
 * Collection conversions; the set keeps the list's order and drops repeats.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionHelpers {
    public static Set toSet(final List list) {
        return new LinkedHashSet(list);
    }
}
