/*
 * String checks that accept a null subject.
 */
package unnamed;

public final class StringHelpers {
    public static boolean startsWith(final String s, final String prefix) {
        return s != null && s.startsWith(prefix);
    }
}
