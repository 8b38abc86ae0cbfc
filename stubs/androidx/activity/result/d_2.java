// Stand-in for the Mobile Ads SDK's callback base (the shrunk build put it under this name and
// merged the load callback and the full-screen callback into it): k(ad) an ad loaded, h(error) the
// load failed; j() a full-screen ad was shown, f() it was dismissed, l() it failed to show.
// Each does nothing unless overridden.
package androidx.activity.result;

import z1.i_2;

public abstract class d_2 {
    public void k(Object ad) {
    }

    public void h(i_2 error) {
    }

    public void j() {
    }

    public void f() {
    }

    public void l() {
    }
}
