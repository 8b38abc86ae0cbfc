// Stand-in for the Mobile Ads SDK's ad request, made from its builder a_2 (which sets nothing
// here). It also holds the stand-in's one switch: there is no ad network, so every load fails with
// "no fill" unless a test sets testFill.
package z1;

import ads.client.RequestConfig;

public final class e_2 {
    /** Set only by tests: when true, every ad load (banner, interstitial, rewarded) succeeds. */
    public static boolean testFill = false;

    public final RequestConfig a;

    public e_2(a_2 builder) {
        a = new RequestConfig();
    }

    public static final class a_2 {
    }
}
