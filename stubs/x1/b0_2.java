// Stand-in for Play Billing's timeout action of the consume call: tells the listener.
package x1;

import app.samples.PurchaseAcknowledger;

public class b0_2 implements Runnable {
    private final PurchaseAcknowledger listener;

    public b0_2(PurchaseAcknowledger listener, c1.a_2 params, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.acknowledge();
    }
}
