/*
 * Stand-in for androidx.core's IconCompat (an Android library that Maven can't put on a class
 * path): an icon of a type, whose field mObj1 holds the bitmap of a bitmap icon (type 1).
 */
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;

public final class IconCompat {
    public final int type;
    public Bitmap mObj1;

    public IconCompat(final int type) {
        this.type = type;
    }
}
