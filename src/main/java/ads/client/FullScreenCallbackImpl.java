/*
 * Holds the d_2 callback that FullScreenCallbackStub forwards its transactions to.
 */
package ads.client;

import androidx.activity.result.d_2;

public final class FullScreenCallbackImpl extends ads.client.FullScreenCallbackStub {
    public final d_2 callback;

    public FullScreenCallbackImpl(d_2 callback) {
        this.callback = callback;
    }
}
