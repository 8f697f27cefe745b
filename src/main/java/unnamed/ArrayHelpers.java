/*
 * Array conversions.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Returns a fixed-size list backed by the given array.
 */
public final class ArrayHelpers {
    public static List asList(final String[] items) {
        return Arrays.asList(items);
    }
}
