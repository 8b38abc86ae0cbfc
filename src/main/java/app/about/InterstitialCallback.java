/*
 * Clears AdFragment.interstitialAd so loadAds can request another; l also stores a no-ad count of
 * 5.
 */
package app.about;

import app.samples.Preferences;

public class InterstitialCallback extends androidx.activity.result.d_2 {
    @Override
    public void f() {
        AdFragment.interstitialAd = null;
    }

    @Override
    public void l() {
        AdFragment.interstitialAd = null;
        Preferences.setNoAdCount(5);
    }

    @Override
    public void j() {
    }
}
