/*
 * Shows a banner ad inside a fragment and keeps an interstitial and a rewarded ad preloaded in
 * static fields that InterstitialCallback and RewardedCallback also write. loadAds requests each
 * kind only for free builds without paid access, and only while its field is null. The load
 * callbacks fill the field, and the ad callbacks clear it so that the next loadAds call requests
 * again. onCreateView runs the SDK setup once, bumps a stored no-ad counter, then tries four
 * banner views in turn until one loads. onPause counts consecutive pauses of fragments whose
 * banner loaded.
 */
package app.about;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;

import ads.client.v1_2;
import ads.client.w1_2;
import ads.client.y1_2;
import ads.client.z1_2;

import java.util.Objects;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import app.samples.App;
import app.samples.Preferences;

import u2.a5_2;
import u2.q4_2;
import u2.u1_2;
import u2.w4_2;

public class AdFragment extends Fragment {
    /**
     * Null means no interstitial is held; it is set by the load callback in loadAds and cleared on
     * a failed load and by InterstitialCallback.
     */
    public static ads.InterstitialAd interstitialAd;
    /**
     * Follows the same rules as interstitialAd for the rewarded ad, cleared by a failed load and
     * by RewardedCallback.
     */
    public static k2.a_2 rewardedAd;
    /**
     * Static, so the run of paused fragments with a loaded banner carries over between fragment
     * instances; see onPause.
     */
    public static int backCount = 0;
    public static boolean rewardPending = false;
    /**
     * Cleared together with rewardedAd when a rewarded load fails and in RewardedCallback.f.
     */
    public static Runnable pendingAction;
    public static int adRetryCount = 0;
    public static int clickCount = 0;
    /**
     * Turns false only when setup is found past both of its in-progress states, after which later
     * views skip the setup block.
     */
    public static boolean shouldInitAds=true;
    /**
     * Per instance: true once any banner in this fragment's fallback chain has loaded; onPause
     * reads it.
     */
    public boolean adLoaded = false;

    /**
     * Fires the requests without waiting; the fields fill in later, when the callbacks run.
     */
    public static void loadAds() {
        if (App.isFreeVersion() && canShowAds() && interstitialAd == null) {
            z1.e_2 adRequest = new z1.e_2(new z1.e_2.a_2());
            // The interstitial unit id comes from the banner_ad_page_unit_id string resource.
            ads.InterstitialAd.a(App.currentActivity, App.getResString(R.string.banner_ad_page_unit_id), adRequest,
                    new f2.b_2() {
                        @Override
                        public void h(z1.i_2 loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void k(Object interstitialAdLoaded) {
                            interstitialAd = (ads.InterstitialAd) interstitialAdLoaded;
                            // Attaching InterstitialCallback lets the held ad clear interstitialAd
                            // later, which opens the null check above again.
                            interstitialAd.b(new InterstitialCallback());
                        }
                    });
        }

        if (App.isFreeVersion() && canShowAds() && rewardedAd == null) {
            z1.e_2 adRequest = new z1.e_2(new z1.e_2.a_2());
            androidx.appcompat.app.AppCompatActivity activity = App.currentActivity;
            String adUnitId = App.getResString(R.string.banner_ad_reward_unit_id);
            f2.b_2 loadCallback = new f2.b_2() {
                @Override
                public void h(z1.i_2 loadAdError) {
                    rewardedAd = null;
                    // A failed load drops pendingAction along with the ad.
                    pendingAction = null;
                    Log.d("TAG_Rewarded", loadAdError.b);
                }

                @Override
                public void k(Object loadedAd) {
                    rewardedAd = (k2.a_2) loadedAd;
                    rewardedAd.a(new RewardedCallback());
                }
            };
            o2.a_2.c(activity, "Context cannot be null.");
            o2.a_2.c(adUnitId, "AdUnitId cannot be null.");
            o2.a_2.a();
            u2.p_2.a(activity);
            // Load on a background executor when the SDK flags allow it
            if ((Boolean) u2.v.i.c()) {
                u2.f_2 flag = u2.p_2.k;
                if ((Boolean) d2.m_2.d.c.a(flag)) {
                    w4_2.b.execute(new f2.c_2(activity, adUnitId, adRequest, loadCallback, 1));
                    // This return leaves loadAds entirely, so any code added after this block
                    // would be skipped on the background path.
                    return;
                }
            }
            a5_2.b("Loading on UI thread");
            new q4_2(activity, adUnitId).c(adRequest.a, loadCallback);
        }
    }

    /**
     * True only while a rewarded ad is held; it turns false once RewardedCallback or a failed load
     * clears the field.
     */
    public static boolean isRewardedLoaded() {
        return rewardedAd != null;
    }

    /**
     * Depends only on paid access; loadAds also requires App.isFreeVersion.
     */
    public static boolean canShowAds() {
        return !App.getTranslator().hasPaidAccess();
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad, container, false);

        if (canShowAds()) {

            if(shouldInitAds) {

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ResetFlagCallback resetListener = ResetFlagCallback.INSTANCE;
                    z1_2 settingManager = z1_2.b();
                    boolean startInit = false;

                    // Three cases under lock a: if c is set, an earlier caller already took the
                    // setup path, and this one only adds the listener to b; if neither c nor d is
                    // set, this caller sets c, adds the listener and runs setup below; if only d
                    // is set, a() is called and shouldInitAds turns off.
                    synchronized (settingManager.a) {
                        if (settingManager.c) {
                            settingManager.b.add(resetListener);
                        } else if (!settingManager.d) {
                            settingManager.c = true;
                            settingManager.b.add(resetListener);
                            startInit = true;
                        } else {
                            settingManager.a();
                            shouldInitAds=false;
                        }
                    }

                    // Only the first caller runs the SDK initialization
                    if (startInit) {
                        // Setup runs under lock e after lock a is released, so other callers can
                        // still add themselves to b meanwhile.
                        synchronized (settingManager.e) {
                            try {
                                settingManager.e(activity);
                                settingManager.f.u0(new y1_2(settingManager));
                                settingManager.f.o1(new u1_2());
                                Objects.requireNonNull(settingManager.g);
                                Objects.requireNonNull(settingManager.g);
                            } catch (RemoteException e) {
                                a5_2.f("MobileAdsSettingManager initialization failed", e);
                            }
                            u2.p_2.a(activity);
                            // The first two branches both need the p_2.j flag; when neither pair
                            // of flags holds, setup runs on this thread.
                            if ((Boolean) u2.v.a.c() && (Boolean) d2.m_2.d.c.a(u2.p_2.j)) {
                                a5_2.b("Initializing on bg thread");
                                w4_2.a.execute(new v1_2(settingManager, activity));
                            } else if ((Boolean) u2.v.b.c() && (Boolean) d2.m_2.d.c.a(u2.p_2.j)) {
                                w4_2.b.execute(new w1_2(settingManager, activity));
                            } else {
                                a5_2.b("Initializing on calling thread");
                                settingManager.d(activity);
                            }
                        }
                    }
                }
            }


            // Counts views shown with ads enabled, capped at 11: a stored 10 becomes 11, and 11
            // stays 11. Any banner that loads resets it to 1.
            int noAdCount = Preferences.getNoAdCount();
            noAdCount++;
            noAdCount = Math.min(noAdCount, 11);
            SharedPreferences.Editor editor = Preferences.getPrefs().edit();
            editor.putInt("noAdCount", noAdCount);
            editor.apply();

            // Falls back from the highest to the lowest ad unit when loading fails
            AdView adView = root.findViewById(R.id.adViewHighPro);
            z1.e_2 request = new z1.e_2(new z1.e_2.a_2());
            try {
                // A thrown exception is only printed, and the listener is still attached below.
                adView.a(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The chain runs adViewHighPro, adViewHigh, adViewMedium, then adViewLow: each d
            // callback, which receives the error, loads the next view, and each f shows its own
            // view, sets adLoaded and stores 1.
            adView.setAdListener(new z1.c_2() {
                @Override
                public void f() {
                    Preferences.setNoAdCount(1);
                    adView.setVisibility(View.VISIBLE);
                    adLoaded = true;
                }

                @Override
                public void d(z1.i_2 adError) {
                    AdView highAdView = root.findViewById(R.id.adViewHigh);
                    z1.e_2 highRequest = new z1.e_2(new z1.e_2.a_2());
                    try {
                        highAdView.a(highRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    highAdView.setAdListener(new z1.c_2() {
                        @Override
                        public void d(z1.i_2 adError) {
                            AdView mediumAdView = root.findViewById(R.id.adViewMedium);
                            z1.e_2 mediumRequest = new z1.e_2(new z1.e_2.a_2());
                            try {
                                mediumAdView.a(mediumRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mediumAdView.setAdListener(new z1.c_2() {
                                @Override
                                public void d(z1.i_2 adError) {
                                    // Only the last step re-checks the free build and paid access,
                                    // so the low unit is skipped if either changed while the
                                    // earlier requests were failing.
                                    if (App.isFreeVersion() && !App.getTranslator().hasPaidAccess()) {
                                        AdView lowAdView = root.findViewById(R.id.adViewLow);
                                        z1.e_2 lowRequest = new z1.e_2(new z1.e_2.a_2());
                                        try {
                                            lowAdView.a(lowRequest);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        lowAdView.setAdListener(new z1.c_2() {
                                            @Override
                                            public void f() {
                                                Preferences.setNoAdCount(1);
                                                lowAdView.setVisibility(View.VISIBLE);
                                                adLoaded = true;
                                            }

                                            // When the last unit also fails, no banner is shown
                                            // and adLoaded stays false.
                                            @Override
                                            public void d(z1.i_2 adError) {

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void f() {
                                    Preferences.setNoAdCount(1);
                                    mediumAdView.setVisibility(View.VISIBLE);
                                    adLoaded = true;
                                }
                            });
                        }

                        @Override
                        public void f() {
                            Preferences.setNoAdCount(1);
                            highAdView.setVisibility(View.VISIBLE);
                            adLoaded = true;
                        }
                    });
                }
            });
        } else {
            // With paid access, the whole ad block is hidden and no setup, counter change or
            // request happens.
            root.findViewById(R.id.ad_block).setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Only an unbroken run counts. Example: four pauses with a loaded banner give 4; the fifth
     * reaches 5, resets to 0 and saves the last topic id. A pause without a loaded banner sets the
     * count back to 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(adLoaded) {
            ++backCount;
        } else {
            backCount = 0;
        }
        if(backCount == 5) {
            backCount = 0;
            Preferences.saveLastTopicId();
        }
    }

}
