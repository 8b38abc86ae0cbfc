package app.about;

import static app.AppHost.app;
import static app.AppHost.holder;
import static app.AppHost.launch;
import static app.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.AppHost;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Ads on the stand-in ad network, where every load fails with "no fill" unless a test
 * sets z1.e_2.testFill. This build is the SQL edition; the free edition's paths are reached by
 * setting App.freeFlag once the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void freshApp() {
        // The ad state is static, so whatever earlier tests loaded or counted is cleared here.
        AppHost.reset();
        // freeFlag 3 is the SQL edition that this build runs as.
        App.freeFlag = 3;
        z1.e_2.testFill = false;
        AdFragment.interstitialAd = null;
        AdFragment.rewardedAd = null;
        AdFragment.pendingAction = null;
        AdFragment.rewardPending = false;
        AdFragment.clickCount = 0;
        AdFragment.backCount = 0;
        // True makes the next banner view start the SDK's initialisation.
        AdFragment.shouldInitAds = true;
    }

    @After
    public void backToTheSqlEdition() {
        // Puts back the SQL edition and failing loads for the tests that follow.
        App.freeFlag = 3;
        z1.e_2.testFill = false;
    }

    // On a normal start every banner unit fails, nothing shows, the view is counted and
    // the SDK's initialisation completes once.
    @Test
    public void bannerOnTheFailingNetworkShowsNothingAndCountsTheView() {
        MainActivity main = launch();

        AdFragment ad = adFragment(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_fragment_container).getVisibility());
        assertEquals(0, shownBanner(ad.getView()));
        assertFalse(ad.adLoaded);
        // SplashActivity starts the count at 0; this banner view adds one.
        assertEquals(1, Preferences.getNoAdCount());
        assertFalse(AdFragment.shouldInitAds);
    }

    // Fallback order: HighPro, High, Medium, then Low only in the free edition.
    @Test
    public void bannerFallsBackUnitByUnit() {
        MainActivity main = launch();
        AdFragment ad = adFragment(main);
        assertEquals(R.id.adViewHighPro, bannerAfterFailures(main, ad, 0));
        assertEquals(R.id.adViewHigh, bannerAfterFailures(main, ad, 1));
        assertEquals(R.id.adViewMedium, bannerAfterFailures(main, ad, 2));
        // In the SQL edition no unit follows Medium, so three failures leave nothing shown.
        assertEquals(0, bannerAfterFailures(main, ad, 3));

        // freeFlag 1 is the free edition, which adds Low as a fourth unit.
        App.freeFlag = 1;
        assertEquals(R.id.adViewLow, bannerAfterFailures(main, ad, 3));
    }

    // No-ad counter: one more per banner view, at most 11; a loaded banner puts it back to 1.
    @Test
    public void noAdCountIsCappedAndResetByALoadedBanner() {
        MainActivity main = launch();
        AdFragment ad = adFragment(main);
        // From 10 one more view gives 11, and further views keep it at 11.
        Preferences.setNoAdCount(10);
        ad.onCreateView(main.getLayoutInflater(), null, null);
        settle();
        assertEquals(11, Preferences.getNoAdCount());
        ad.onCreateView(main.getLayoutInflater(), null, null);
        settle();
        assertEquals(11, Preferences.getNoAdCount());

        z1.e_2.testFill = true;
        View root = ad.onCreateView(main.getLayoutInflater(), null, null);
        settle();
        assertEquals(R.id.adViewHighPro, shownBanner(root));
        assertTrue(ad.adLoaded);
        // A loaded banner resets the count to 1.
        assertEquals(1, Preferences.getNoAdCount());
    }

    // In the free edition every tenth topic tap shows the loaded interstitial, which is
    // dropped once dismissed.
    @Test
    public void everyTenthTopicTapShowsTheInterstitial() {
        // Fill is switched on before launch so the interstitial loads. The edition changes only
        // after the app has started.
        z1.e_2.testFill = true;
        MainActivity main = launch();
        App.freeFlag = 1;
        AdFragment.loadAds();
        settle();
        assertNotNull(AdFragment.interstitialAd);

        View basics = holder(main, "Basics").itemView;
        // Nine taps leave the loaded interstitial in place. The tenth shows it, and dismissing it
        // drops it.
        for (int tap = 1; tap <= 9; tap++) {
            basics.performClick();
            settle();
        }
        assertNotNull(AdFragment.interstitialAd);
        basics.performClick();
        settle();
        assertNull(AdFragment.interstitialAd);
    }

    // The banner fragment counts the pauses with a loaded banner; the fifth keeps the
    // last topic and starts the count again. Without a loaded banner the count stays at 0.
    @Test
    public void fifthPauseWithALoadedBannerKeepsTheLastTopic() {
        z1.e_2.testFill = true;
        holder(launch(), "Basics").itemView.performClick();
        ActivityController<MainActivity> basics = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        settle();
        assertTrue(adFragment(basics.get()).adLoaded);
        // The stored topic starts at 0 so that the fifth pause is seen writing 1.
        Preferences.getPrefs().edit().putInt("lastIdTopic", 0).commit();

        for (int pause = 1; pause <= 4; pause++) {
            basics.pause().resume();
            assertEquals(pause, AdFragment.backCount);
        }
        basics.pause();
        assertEquals(0, AdFragment.backCount);
        assertEquals(1, Preferences.getLastTopicId());

        // Without a loaded banner, pauses are not counted.
        adFragment(basics.get()).adLoaded = false;
        basics.resume().pause();
        assertEquals(0, AdFragment.backCount);
    }

    /** Makes a new banner request in the fragment, lets the first loads fail, then fills. */
    private static int bannerAfterFailures(MainActivity main, AdFragment ad, int failures) {
        z1.e_2.testFill = false;
        View root = ad.onCreateView(main.getLayoutInflater(), null, null);
        for (int i = 0; i < failures; i++) {
            // Runs one queued main-looper task per wanted failure while loads still fail. The rest
            // run after fill is switched on.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        z1.e_2.testFill = true;
        settle();
        return shownBanner(root);
    }

    private static AdFragment adFragment(MainActivity main) {
        return (AdFragment) main.getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);
    }

    /**
     * Returns the id of the one visible banner, or 0 if none is visible, and fails if two are
     * visible.
     */
    private static int shownBanner(View root) {
        int[] ids = {R.id.adViewHighPro, R.id.adViewHigh, R.id.adViewMedium, R.id.adViewLow};
        int shown = 0;
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals("one banner at most", 0, shown);
                shown = id;
            }
        }
        return shown;
    }
}
