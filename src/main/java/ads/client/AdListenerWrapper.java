/*
 * Concrete AdListenerStub that holds the AdListener its transactions forward to; onAdSignal does
 * nothing.
 */
package ads.client;

import adapi.AdListener;

public final class AdListenerWrapper extends AdListenerStub {
    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdSignal() {
    }
}
