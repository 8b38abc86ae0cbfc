// Stand-in for Play Billing's BillingClientStateListener: a(result) is told when the
// connection is set up.
package x1;

import playbilling.BillingResponse;

public interface c_2 {
    void a(BillingResponse result);
}
