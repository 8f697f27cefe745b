/*
 * Big-picture style: the IconCompat's bitmap, with the summary when showSummary is set.
 */
package unnamed;

import android.app.Notification;

import androidx.core.graphics.drawable.IconCompat;

public final class PictureStyle extends NotificationStyle {
    public IconCompat picture;
    public CharSequence summary;
    public boolean showSummary;

    @Override
    public void applyTo(final Notification.Builder builder) {
        // picture must be set before this runs, because its held object is read at once and
        // becomes the big picture.
        final Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(this.picture.mObj1);
        // Without showSummary the expanded view shows no summary line, even when summary holds
        // text.
        if (this.showSummary) {
            style.setSummaryText(this.summary);
        }
        builder.setStyle(style);
    }
}
