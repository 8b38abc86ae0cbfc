/*
 * f clears the rewarded ad and pendingAction, then calls loadAds to request another; l clears only
 * the ad.
 */
package app.about;

public class RewardedCallback extends androidx.activity.result.d_2 {
    @Override
    public void f() {
        AdFragment.rewardedAd = null;
        AdFragment.pendingAction = null;
        AdFragment.loadAds();
    }

    @Override
    public void l() {
        AdFragment.rewardedAd = null;
    }

    @Override
    public void j() {
    }
}
