/*
 * Binder interface for creating ad objects and the settings manager. Every method takes the
 * context as an ObjectWrapper; the variants differ in whether they also take an AdSizeParcel, an
 * ad unit id string and an AdapterCreator, and createBannerAdManager, createAdManagerWithCallback
 * and createNativeAdManager share the AdManager return type.
 */
package ads.client;

import android.os.IInterface;

import wrapper.ObjectWrapper;
import adcore.AdapterCreator;
import adcore.InterstitialAd;
import adcore.OutOfContextAd;
import adcore.RewardedAd;

public interface AdServiceInterface extends IInterface {
    MobileAdsSettingManager newMobileAdsSettingManager(ObjectWrapper context);

    RewardedAd createRewardedAd(ObjectWrapper context, AdapterCreator adCreator);

    AdManager createBannerAdManager(ObjectWrapper context, AdSizeParcel adSize, String adUnitId);

    InterstitialAd createInterstitialAd(ObjectWrapper context, String adUnitId, AdapterCreator adCreator);

    AdManager createAdManagerWithCallback(ObjectWrapper context, AdSizeParcel adSize, String adUnitId, AdapterCreator adCreator);

    AdManager createNativeAdManager(ObjectWrapper context, AdSizeParcel adSize, String adUnitId, AdapterCreator adCreator);

    OutOfContextAd createOutOfContextAd(ObjectWrapper context);

    RewardedVideoAd createRewardedVideoAd(ObjectWrapper context, String adUnitId, AdapterCreator adCreator);
}
