/*
 * The API level that the view helpers were set up for.
 */
package unnamed;

import android.os.Build;

public final class ViewSupport {
    public static final int level = Build.VERSION.SDK_INT;
}
