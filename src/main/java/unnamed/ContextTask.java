/*
 * Work that PushApi.submit runs on its executor with a context.
 */
package unnamed;

import android.content.Context;

public interface ContextTask {
    void run(Context context);
}
