/*
 * Closes a stream after its use; an error from closing is added to the one that ended the use.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    public static void closeFinally(final Closeable closeable, final Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (final Throwable ex) {
            cause.addSuppressed(ex);
        }
    }
}
