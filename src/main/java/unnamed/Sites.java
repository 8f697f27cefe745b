/*
 * The configured sites: entries holds their base URLs, current the one in use (the first unless
 * Principal restores the one saved under "atual" in the "sites" preferences).
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Sites {
    public static final ArrayList entries = new ArrayList();
    public static String current;

    static {
        entries.add("https://example.com");
        entries.add("https://example.org");
        current = (String) entries.get(0);
    }

    /**
     * The lowercased hosts of all entries.
     */
    public static List<String> domains() {
        final ArrayList<String> hosts = new ArrayList<String>();
        for (final Object entry : entries) {
            final String host = Uri.parse((String) entry).getHost();
            if (host != null) {
                hosts.add(host.toLowerCase(Locale.ROOT));
            }
        }
        return hosts;
    }

    public static String url(final String path) {
        return current + path;
    }
}
