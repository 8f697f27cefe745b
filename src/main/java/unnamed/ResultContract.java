/*
 * What a ResultLauncher starts: kind 0 asks for the permission named by its input, kind 1 opens
 * the file picker (several files when the input's chooser mode allows it) and gives the picked
 * files' URIs, or null when the pick was cancelled.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

public final class ResultContract {
    public final byte kind;

    public ResultContract(final byte kind) {
        this.kind = kind;
    }

    public void launch(final Activity activity, final Object input, final int requestCode) {
        if (this.kind == 0) {
            activity.requestPermissions(new String[] { (String) input }, requestCode);
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        if (input instanceof WebChromeClient.FileChooserParams && ((WebChromeClient.FileChooserParams) input).getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public Object parse(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        final ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            final Uri[] uris = new Uri[clip.getItemCount()];
            for (int index = 0; index < uris.length; index++) {
                uris[index] = clip.getItemAt(index).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[] { data.getData() } : null;
    }
}
