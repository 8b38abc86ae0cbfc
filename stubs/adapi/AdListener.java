// Stand-in for the Mobile Ads SDK's ad listener as its library-internal classes call it; each
// event does nothing unless overridden.
package adapi;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
