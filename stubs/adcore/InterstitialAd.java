// Stand-in for the Mobile Ads SDK's internal InterstitialAd binder; no member of it is called.
package adcore;

public interface InterstitialAd {
}
