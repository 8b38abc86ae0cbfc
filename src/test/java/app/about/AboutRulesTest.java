/*
 * Checks the limits the About screen enforces. These are which tabs appear and with which icons,
 * how many languages may stay checked, how a dragged language keeps its place, the range of the
 * text scale, and when the review prompt on a sample page shows. Each test starts from
 * AboutScreens.reset and drives real activities under Robolectric through AboutScreens. It then
 * reads the results back from the views and from Preferences.
 */
package app.about;

import static app.about.AboutScreens.idle;
import static app.about.AboutScreens.openAbout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** The rules the About screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AboutRulesTest {

    @Before
    public void setUp() {
        // Static counters and flags outlive a single test, so each test starts from the same
        // launch count, start time and review count.
        AboutScreens.reset();
    }

    /**
     * Makes each tab current in turn so the activity title follows it. It then names the drawable
     * resource the title view's background was created from, giving entries such as
     * Settings:settings_dark.
     */
    private static List<String> tabs(AboutActivity about) {
        List<String> tabs = new ArrayList<>();
        TabWidget widget = about.tabHost.getTabWidget();
        for (int i = 0; i < widget.getTabCount(); i++) {
            about.tabHost.setCurrentTab(i);
            int icon = shadowOf(widget.getChildTabViewAt(i).findViewById(android.R.id.title)
                    .getBackground()).getCreatedFromResId();
            tabs.add(about.getTitle() + ":" + about.getResources().getResourceEntryName(icon));
        }
        return tabs;
    }

    /**
     * Returns the checked text of a bound row; the row must be laid out on screen, or there is no
     * view holder to read.
     */
    private static CheckedTextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_text);
    }

    @Test
    public void tabsInOrderWithTheirIconsAndTheLanguageTabOnlyForSeveralLocales() {
        AboutActivity about = openAbout();
        // With two locales the Languages tab comes first; each entry is the tab title and its icon
        // resource name.
        assertEquals("[Languages:lang_select, Settings:settings, Purchases:in_app, About:about]",
                tabs(about).toString());
        // The purchases offer opens the purchases tab.
        AboutActivity offer = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.createIntent(about)).setup().get();
        // The title is read only after idle, once the tab chosen by createIntent has become
        // current.
        idle();
        assertEquals("Purchases", offer.getTitle().toString());

        // One locale and the dark theme: no language tab, the dark icons.
        AppDatabase.getLocales().remove(1);
        Preferences.setDarkTheme(true);
        offer = Robolectric.buildActivity(AboutActivity.class, AboutActivity.createIntent(about)).setup().get();
        idle();
        assertEquals("Purchases", offer.getTitle().toString());
        assertEquals("[Settings:settings_dark, Purchases:in_app_dark, About:about_dark]", tabs(offer).toString());
    }

    @Test
    @Config(qualifiers = "w100dp-h470dp")
    public void atLeastOneAndAtMostAScreenfulOfLanguagesStaySelected() {
        // 100 dp leave room for one language column.
        AboutActivity about = openAbout();
        LanguageSelectFragment fragment = (LanguageSelectFragment)
                about.getSupportFragmentManager().findFragmentById(R.id.lang_select_container);
        RecyclerView list = fragment.getView().findViewById(R.id.lang_select_recycler_view);
        // One language is selected.
        int on = row(list, 0).getCheckMarkDrawable() != null ? 0 : 1;
        int off = 1 - on;
        assertNull(row(list, off).getCheckMarkDrawable());

        // Checking a second language would pass the limit of one, so it is refused with a toast
        // and the row stays unchecked.
        list.findViewHolderForAdapterPosition(off).itemView.performClick();
        idle();
        assertEquals("You can select at most 1 languages.", ShadowToast.getTextOfLatestToast());
        assertNull(row(list, off).getCheckMarkDrawable());

        // Unchecking the only checked language is refused too, so the stored list still holds just
        // that language's id.
        list.findViewHolderForAdapterPosition(on).itemView.performClick();
        idle();
        assertEquals("At least one language must stay selected.", ShadowToast.getTextOfLatestToast());
        assertNotNull(row(list, on).getCheckMarkDrawable());
        assertEquals("" + fragment.langs.get(on).id, Preferences.getLangList());
    }

    @Test
    public void aMovedLanguageKeepsItsPlaceAndTheSelectionFollowsTheOrder() {
        AboutActivity about = openAbout();
        LanguageSelectFragment fragment = (LanguageSelectFragment)
                about.getSupportFragmentManager().findFragmentById(R.id.lang_select_container);
        RecyclerView list = fragment.getView().findViewById(R.id.lang_select_recycler_view);
        // The first row's text is kept so it can be looked for in a freshly opened screen.
        String first = row(list, 0).getText().toString();
        int a = fragment.langs.get(0).id;
        int b = fragment.langs.get(1).id;

        // Moving row 0 onto row 1 swaps the two ids, so both the stored order and the stored
        // selection now read b,a.
        AboutScreens.drag(list, 0, 1);
        assertEquals(b + "," + a, Preferences.getPrefs().getString("langOrderKey", ""));
        assertEquals(b + "," + a, Preferences.getLangList());

        // A new About screen lists the moved language second.
        about = openAbout();
        // A new activity builds a new list, so seeing the language second here shows the moved
        // order outlives the first screen.
        list = about.getSupportFragmentManager().findFragmentById(R.id.lang_select_container)
                .getView().findViewById(R.id.lang_select_recycler_view);
        assertEquals(first, row(list, 1).getText().toString());
    }

    @Test
    public void textScaleStaysBetween30And300AndTheLabelShowsThePointSize() {
        AboutActivity about = openAbout();
        // Tab 1 holds the settings fragment.
        about.tabHost.setCurrentTab(1);
        SettingsFragment settings = (SettingsFragment)
                about.getSupportFragmentManager().findFragmentById(R.id.setting_container);

        // The bar clamps 1000 to its maximum and the scale is the progress plus 30, so it stops at
        // 300. The label shows 12 × scale / 100 points, so 300 gives 36.00.
        settings.zoomSeekBar.setProgress(1000);
        assertEquals(300, Preferences.getTextScale());
        assertEquals("Font size  36.00", settings.fontSizeLabel.getText().toString());

        // A negative progress clamps to 0, giving the lowest scale of 30 and 30 × 12 / 100 = 3.60
        // points.
        settings.zoomSeekBar.setProgress(-50);
        assertEquals(30, Preferences.getTextScale());
        assertEquals("Font size  3.60", settings.fontSizeLabel.getText().toString());
    }

    @Test
    public void reviewPromptNeedsADayFourMinutesFiveOpeningsAndNoReviewAndShowsThreeTimes() {
        // The first sample page's intent is found once and reused for every opening below.
        Intent samplePage = AboutScreens.samplePageIntent();

        // Each of the next three blocks arms every condition, breaks exactly one and expects the
        // prompt to stay hidden. Three launches are too few, a start time of now is short of four
        // minutes, and a review date of now is less than a day back.
        AboutScreens.reviewDue();
        ReviewFragment.appLaunchCount = 3;
        assertEquals(View.GONE, AboutScreens.openReview(samplePage).getView().getVisibility());

        AboutScreens.reviewDue();
        App.appStartTime = new Date();
        assertEquals(View.GONE, AboutScreens.openReview(samplePage).getView().getVisibility());

        AboutScreens.reviewDue();
        Preferences.saveDate(new Date(), "reviweTimeKey");
        assertEquals(View.GONE, AboutScreens.openReview(samplePage).getView().getVisibility());

        // With every condition met, the prompt shows on three openings in a row within one run.
        for (int i = 0; i < 3; i++) {
            AboutScreens.reviewDue();
            assertEquals(View.VISIBLE, AboutScreens.openReview(samplePage).getView().getVisibility());
        }
        // The fourth time in a process it only restarts the day of waiting.
        AboutScreens.reviewDue();
        assertEquals(View.GONE, AboutScreens.openReview(samplePage).getView().getVisibility());
        // Instead of showing, the fourth opening saves the review date as now, checked here to
        // within two minutes.
        assertTrue(System.currentTimeMillis() - Preferences.getOrCreateDate("reviweTimeKey", 0).getTime() < 120_000);

        // Clearing the shown count isolates the last condition: once isReviewOkKey is true the
        // prompt stays hidden.
        ReviewFragment.reviewShownCount = 0;
        AboutScreens.reviewDue();
        Preferences.getPrefs().edit().putBoolean("isReviewOkKey", true).apply();
        assertEquals(View.GONE, AboutScreens.openReview(samplePage).getView().getVisibility());
    }
}
