// Stand-in for Play Billing's acknowledge call: the stand-in store marks the purchase
// acknowledged, then the listener is told on the client's handler.
package x1;

import java.util.concurrent.Callable;

import app.samples.PurchaseAcknowledger;
import playbilling.BillingClientCore;

public class c0_2 implements Callable<Object> {
    private final BillingClientCore client;
    private final a_2 params;
    private final PurchaseAcknowledger listener;

    public c0_2(BillingClientCore client, a_2 params, PurchaseAcknowledger listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        client.acknowledge(params.a);
        client.callbackHandler.post(listener::acknowledge);
        return null;
    }
}
