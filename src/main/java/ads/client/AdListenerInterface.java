/*
 * Binder-side interface for ad event listeners, with the single callback onAdSignal.
 */
package ads.client;

import android.os.IInterface;

public interface AdListenerInterface extends IInterface {
    void onAdSignal();
}
