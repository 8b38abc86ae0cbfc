// Stand-in for Play Billing's consume call: the stand-in store keeps the purchase and marks it
// acknowledged, then the listener is told on the client's handler.
package x1;

import java.util.concurrent.Callable;

import app.samples.PurchaseAcknowledger;
import playbilling.BillingClientCore;

public class a0_2 implements Callable<Object> {
    private final BillingClientCore client;
    private final c1.a_2 params;
    private final PurchaseAcknowledger listener;

    public a0_2(BillingClientCore client, c1.a_2 params, PurchaseAcknowledger listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        client.acknowledge(params.c);
        client.callbackHandler.post(listener::acknowledge);
        return null;
    }
}
