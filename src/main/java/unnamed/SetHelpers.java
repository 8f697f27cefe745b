/*
 * Set construction from an array.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SetHelpers {
    public static Set setOf(final String[] items) {
        // Duplicate items collapse into one entry; a null array throws from Arrays.asList.
        return new HashSet<String>(Arrays.asList(items));
    }
}
