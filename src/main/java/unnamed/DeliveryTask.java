/*
 * Reports a push delivery to the site: posts envio, with the push token when one is known.
 */
package unnamed;

import android.content.Context;

public final class DeliveryTask implements ContextTask {
    public final String envio;

    public DeliveryTask(final String envio, final byte kind) {
        this.envio = envio;
    }

    @Override
    public void run(final Context context) {
        if (PushApi.token != null) {
            PushApi.post("envio", this.envio, "token", PushApi.token);
        } else {
            PushApi.post("envio", this.envio);
        }
    }
}
