// Stand-in for Play Billing's timeout action of the acknowledge call: tells the listener.
package x1;

import app.samples.PurchaseAcknowledger;

public class d0_2 implements Runnable {
    private final PurchaseAcknowledger listener;

    public d0_2(PurchaseAcknowledger listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.acknowledge();
    }
}
