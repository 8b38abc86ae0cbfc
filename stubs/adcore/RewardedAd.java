// Stand-in for the Mobile Ads SDK's internal RewardedAd binder; no member of it is called.
package adcore;

public interface RewardedAd {
}
