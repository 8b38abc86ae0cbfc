// Stand-in for the Mobile Ads SDK's internal RewardedVideoAd; no member of it is called.
package ads.client;

public interface RewardedVideoAd {
}
