/*
 * Holds the callback and the payload that AdLoadCallbackStub delivers when a transaction with code
 * 1 arrives.
 */
package ads.client;

import androidx.activity.result.d_2;

public final class AdLoadResult extends AdLoadCallbackStub {
    public final d_2 callback;
    public final Object payload;

    public AdLoadResult(d_2 callback, Object payload) {
        this.callback = callback;
        this.payload = payload;
    }
}
