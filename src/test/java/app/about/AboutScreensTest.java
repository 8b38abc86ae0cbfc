/*
 * Walks through each job of the About screen as a user reaches it. These are the tab bar, the
 * settings tab with its text scale, switches, locale screen and font screen, and the language
 * list's check marks and drag reordering. They also cover the About tab's texts, store link and
 * e-mail copy, and the review prompt on a sample page. Every test resets static state, opens the
 * screen through AboutScreens, drives views with clicks or touch events, and checks both the views
 * and what Preferences stored. Screens started from the About activity are built from the intents
 * it recorded, with the About controller paused and resumed around them.
 */
package app.about;

import static app.about.AboutScreens.idle;
import static app.about.AboutScreens.openAbout;
import static app.about.AboutScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** The jobs of the About screen, each reached from the main screen's info menu item. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @Before
    public void setUp() {
        // Static flags and counters carry over between tests unless they are cleared here.
        AboutScreens.reset();
    }

    /**
     * Tab 1 is the settings tab; idle runs before the lookup so the switch has taken effect.
     */
    private static SettingsFragment settings(AboutActivity about) {
        about.tabHost.setCurrentTab(1);
        idle();
        return (SettingsFragment) about.getSupportFragmentManager().findFragmentById(R.id.setting_container);
    }

    private static CheckedTextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_text);
    }

    @Test
    public void infoMenuOpensTheLanguageTabAndUpClosesTheScreen() {
        AboutActivity about = openAbout();
        // The info menu lands on tab 0, the language tab, whose name becomes the activity title.
        assertEquals(0, about.tabHost.getCurrentTab());
        assertEquals("Languages", about.getTitle().toString());

        // The home item reports it was handled and finishes the About activity.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    // Portrait: the icon-only tabs have a height of their own, and a tap on each opens it.
    @Test
    public void portraitTabIndicatorsShowAndOpenTheirTabs() {
        AboutActivity about = openAbout();
        List<String> titles = new ArrayList<>();
        // Counting down from the last tab means every click changes the current tab, since the
        // screen opens on tab 0; the titles are therefore collected in reverse order.
        for (int i = 3; i >= 0; i--) {
            View indicator = about.tabHost.getTabWidget().getChildTabViewAt(i);
            assertTrue(indicator.getHeight() > 0);
            indicator.performClick();
            idle();
            assertEquals(i, about.tabHost.getCurrentTab());
            titles.add(about.getTitle().toString());
        }
        assertEquals(Arrays.asList("About", "Purchases", "Settings", "Languages"), titles);
    }

    @Test
    public void settingsChangeTextScaleSwitchesAndOpenLocaleAndFontScreens() throws Exception {
        AboutActivity about = openAbout();
        SettingsFragment settings = settings(about);

        // The scale is the progress plus 30, so 120 gives 150, and the label shows 12 × 150 / 100
        // = 18.00 points.
        settings.zoomSeekBar.setProgress(120);
        assertEquals(150, Preferences.getTextScale());
        assertEquals("Font size  18.00", settings.fontSizeLabel.getText().toString());

        // Holding + steps the bar from a background task until it is released.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // With the real thread pool the stepping task runs on its own thread. Each round sleeps 20
        // ms and idles so its steps reach the bar, giving up after 250 rounds (about five seconds)
        // or once progress reaches 130.
        long now = SystemClock.uptimeMillis();
        settings.getView().findViewById(R.id.plus_button).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < 250 && settings.zoomSeekBar.getProgress() < 130; i++) {
            Thread.sleep(20);
            idle();
        }
        settings.getView().findViewById(R.id.plus_button).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A progress of at least 130 means a scale of at least 160, and after release the bar and
        // the stored scale still differ by exactly 30.
        assertTrue(Preferences.getTextScale() >= 160);
        assertEquals(Preferences.getTextScale() - 30, settings.zoomSeekBar.getProgress());
        // a cancelled gesture stops the steps too
        View minus = settings.getView().findViewById(R.id.minus_button);
        minus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        minus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // The running flag must already be false right after the cancel, without waiting for
        // another step.
        assertFalse(settings.running);

        SwitchCompat lastTopic = settings.getView().findViewById(R.id.last_id_topic_switch);
        // Turning the switch on stores the repository's parentId as the last topic; turning it off
        // stores -1.
        lastTopic.performClick();
        assertEquals(AppDatabase.getRepository().parentId, Preferences.getLastTopicId());
        lastTopic.performClick();
        assertEquals(-1, Preferences.getLastTopicId());

        // The back button setting is on in a reset app, and one click turns it off.
        assertTrue(Preferences.shouldShowBackButton());
        settings.getView().findViewById(R.id.back_button_switch).performClick();
        assertFalse(Preferences.shouldShowBackButton());

        // The locale and font buttons each start their own activity; getNextStartedActivity takes
        // the recorded intents one at a time.
        settings.localeButton.performClick();
        assertEquals(LocalsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        settings.fontButton.performClick();
        assertEquals(FontsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The dark theme is stored and the screen reopens on the settings tab without animation.
        settings.darkSwitch.performClick();
        // Finishing and restarting applies the theme; the restart intent carries tab index 1 and
        // the no-animation flag.
        assertTrue(Preferences.isDarkThemeEnabled());
        assertTrue(about.isFinishing());
        Intent reopened = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(1, reopened.getIntExtra("CURRENT_TAB", -1));
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void localeScreenAppliesAndStoresTheChosenLocale() {
        // The controller is kept so the About activity can be paused while the locale screen is in
        // front and resumed afterwards.
        ActivityController<AboutActivity> screen = AboutScreens.aboutScreen();
        AboutActivity about = screen.get();
        SettingsFragment settings = settings(about);
        // With the first locale active, the button shows its name followed by >.
        assertEquals("English >", settings.localeButton.getText().toString());
        settings.localeButton.performClick();
        // Pausing now, as when the locale screen covers it, lets the later resume refresh the
        // label.
        screen.pause();

        LocalsActivity locals = Robolectric.buildActivity(LocalsActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        RecyclerView list = locals.findViewById(R.id.locals_recycler_view);
        // Two locales are listed, and the current one is checked.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(list, 0).getCheckMarkDrawable());
        assertNull(row(list, 1).getCheckMarkDrawable());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertNull(row(list, 0).getCheckMarkDrawable());
        assertNotNull(row(list, 1).getCheckMarkDrawable());
        // The done item is handled, closes the locale screen and stores the chosen locale code
        // under localKey.
        assertTrue(shadowOf(locals).clickMenuItem(R.id.menu_done));
        assertTrue(locals.isFinishing());
        assertEquals("ru", Preferences.getPrefs().getString("localKey", ""));

        // Back on the settings tab the label shows the new locale.
        screen.resume();
        // After resume the label shows the second locale's display name.
        assertEquals(AppDatabase.getLocales().get(1).displayName + " >", settings.localeButton.getText().toString());
    }

    @Test
    public void fontScreenAsksToBuyAFullVersionFontAndStoresTheChosenFont() {
        ActivityController<AboutActivity> screen = AboutScreens.aboutScreen();
        AboutActivity about = screen.get();
        SettingsFragment settings = settings(about);
        settings.fontButton.performClick();
        screen.pause();

        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        RecyclerView list = fonts.findViewById(R.id.locals_recycler_view);
        // Monospace is the default and comes first, checked; the last font is the full-version
        // one, tagged in its row text.
        int count = list.getAdapter().getItemCount();
        assertEquals("monospace", row(list, 0).getText().toString());
        assertNotNull(row(list, 0).getCheckMarkDrawable());
        assertEquals("DejaVuSansMono [Full version]", row(list, count - 1).getText().toString());

        // Without the full-version purchase, a tap on that font opens a dialog asking about buying
        // and leaves monospace selected.
        list.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(fonts.getString(R.string.font_qestion), question.getText().toString());
        assertEquals("monospace", fonts.selectedFont.name);

        // Once the full version is bought, the font can be chosen.
        Preferences.addInAppKey(App.getTranslator().fullVersion.id);
        list.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        assertEquals("DejaVuSansMono", fonts.selectedFont.name);

        // Row 3 is serif; done stores its name under fontName, and the resumed About screen shows
        // it on the font button.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertNotNull(row(list, 3).getCheckMarkDrawable());
        assertTrue(shadowOf(fonts).clickMenuItem(R.id.menu_done));
        assertEquals("serif", Preferences.getPrefs().getString("fontName", ""));

        screen.resume();
        assertEquals("serif >", settings.fontButton.getText().toString());
    }

    @Test
    public void languageTabChecksAndReordersLanguages() {
        AboutActivity about = openAbout();
        LanguageSelectFragment fragment = (LanguageSelectFragment)
                about.getSupportFragmentManager().findFragmentById(R.id.lang_select_container);
        RecyclerView list = fragment.getView().findViewById(R.id.lang_select_recycler_view);
        // In a reset app MySQL comes first and is checked.
        assertEquals("MySQL", row(list, 0).getText().toString());
        assertNotNull(row(list, 0).getCheckMarkDrawable());
        int first = fragment.langs.get(0).id;
        int second = fragment.langs.get(1).id;

        // Unchecking the first language leaves only the second id in the stored list. Checking it
        // again restores both ids in list order, first then second.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNull(row(list, 0).getCheckMarkDrawable());
        assertEquals("" + second, Preferences.getLangList());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNotNull(row(list, 0).getCheckMarkDrawable());
        assertEquals(first + "," + second, Preferences.getLangList());

        // Dragging the first row by its move button below the second.
        AboutScreens.drag(list, 0, 1);
        // The drag swaps the two rows on screen.
        assertEquals("SQLite", row(list, 0).getText().toString());
        assertEquals("MySQL", row(list, 1).getText().toString());
        // Once the drag ends the dragged row is no longer grey.
        assertNull(fragment.draggedHolder);
        ColorDrawable background = (ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground();
        assertEquals(Color.TRANSPARENT, background.getColor());
    }

    @Test
    public void aboutTabShowsVersionsAndCountsAndOpensStoreAndCopiesEmail() {
        AboutActivity about = openAbout();
        // Tab 3 is the About tab; its fragment is found by the container id.
        about.tabHost.setCurrentTab(3);
        idle();
        View view = about.getSupportFragmentManager().findFragmentById(R.id.info_container).getView();
        // texts lists the visible non-empty TextViews depth first. Each language line gives the
        // total, the free samples and the free share as a whole percent: 5 of 6 is 83, and 4 of 5
        // is 80.
        assertEquals("[SQL code samples, 1.0, data_sql.sqlite: 1.0, SQLite: 6;  free: 5;  83%\n"
                + "MySQL: 5;  free: 4;  80%, support@app-site.example, Leave a review]", texts(view).toString());

        // Tapping the app name opens the store page for the package through a market: URI. It also
        // sets isReviewOkKey, the flag that keeps the review prompt hidden.
        view.findViewById(R.id.app_name_text_view).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        assertTrue(Preferences.getPrefs().getBoolean("isReviewOkKey", false));

        // Tapping the e-mail puts it in the clipboard as the first item of the primary clip and
        // confirms with a toast.
        view.findViewById(R.id.email_text_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@app-site.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("E-mail address copied.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 10; i++) view.findViewById(R.id.callibri_image_view).performClick();
        assertEquals(6, Preferences.getPrefs().getInt("topicTryKey", 0));
    }

    @Test
    public void reviewPromptOnTheSamplePageLeadsToMessageAndStore() {
        // reviewDue runs before openReview, because the prompt's visibility is checked right after
        // the page is built.
        Intent samplePage = AboutScreens.samplePageIntent();
        AboutScreens.reviewDue();
        ReviewFragment review = AboutScreens.openReview(samplePage);
        assertEquals(View.VISIBLE, review.getView().getVisibility());
        assertEquals(View.VISIBLE, review.firstQuestionLayout.getVisibility());

        // No: the message question, and the prompt waits a day.
        review.getView().findViewById(R.id.review_first_no).performClick();
        assertEquals(View.GONE, review.firstQuestionLayout.getVisibility());
        assertEquals(View.VISIBLE, review.messageQuestionLayout.getVisibility());
        // The stored review date is now more than 23 hours ahead, so the wait counts from this
        // answer.
        long wait = Preferences.getOrCreateDate("reviweTimeKey", 0).getTime() - System.currentTimeMillis();
        assertTrue(wait > 23 * 3_600_000L);
        // Yes to the message question starts an intent that wraps, in EXTRA_INTENT, the
        // ACTION_SEND mail with the address and subject.
        review.getView().findViewById(R.id.review_message_yes).performClick();
        Intent mail = shadowOf(review.requireActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app-site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Questions and offers (android, sql)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Yes: the send question; its yes opens the store page and ends the prompt.
        review.getView().findViewById(R.id.review_first_yes).performClick();
        assertEquals(View.VISIBLE, review.sendQuestionLayout.getVisibility());
        // Agreeing to send hides the send question, starts an ACTION_VIEW store intent and sets
        // isReviewOkKey, which keeps the prompt hidden afterwards.
        review.getView().findViewById(R.id.review_send_yes).performClick();
        assertEquals(View.GONE, review.sendQuestionLayout.getVisibility());
        assertEquals(Intent.ACTION_VIEW, shadowOf(review.requireActivity()).getNextStartedActivity().getAction());
        assertTrue(Preferences.getPrefs().getBoolean("isReviewOkKey", false));
    }
}
