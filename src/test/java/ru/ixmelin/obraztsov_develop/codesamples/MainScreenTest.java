package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.AppHost.app;
import static app.AppHost.holder;
import static app.AppHost.launch;
import static app.AppHost.next;
import static app.AppHost.prefs;
import static app.AppHost.settle;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.about.TopicListFragment;
import app.AppHost;
import app.database.AppDatabase;
import app.model.FontItem;
import app.samples.App;
import app.samples.FontFamilies;
import app.samples.Preferences;
import app.util.KeyFormat;
import model.TopicItem;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * The start-up and the main screen, each job driven from SplashActivity on the shipped
 * database: start-up, language tabs, the topic list, search and the last-topic chain.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void freshApp() {
        // Every test starts from a fresh app state, and the preferences below are then layered on
        // it.
        AppHost.reset();
        // A returning user who last chose SQLite (a first start opens the first tab in display order).
        prefs().edit().putString("langListKey", "1,2").putInt("lastIdLang", 1).commit();
    }

    // The splash applies the locale, builds the SKU catalogue, loads the database,
    // registers the bundled font and opens the main screen.
    @Test
    public void startUpPreparesTheAppAndOpensTheMainScreen() {
        // The Russian locale is why the titles checked below are in Russian.
        prefs().edit().putString("localKey", "ru").commit();

        MainActivity main = launch();

        assertEquals("ru", App.currentLocale);
        assertNotNull(App.translator);
        assertEquals(1, AppDatabase.versions.size());
        assertTrue(app().getDatabasePath("data_sql.sqlite").exists());
        assertEquals(Arrays.asList("Основы", "Функции", "Избранное"), titles(main));
        assertTrue(AppDatabase.recentTopicIds.isEmpty());

        // started again in the same process, the font is registered once
        launch();
        int fonts = 0;
        for (FontItem font : FontFamilies.fontFamilies)
            if (font.name.equals("DejaVuSansMono") && font.extension.equals("ttf")) fonts++;
        assertEquals(1, fonts);
    }

    // A list refreshed after the repository's parent changed loads the new parent's topics.
    @Test
    public void refreshAfterAParentChangeReloadsTheList() {
        MainActivity root = launch();
        // parentId is set on the repository directly, and refresh reads it. 13 is the Queries
        // list, as the last-topic chain test shows.
        AppDatabase.getRepository().parentId = 13;
        root.leftFragment.refresh();
        settle();
        assertEquals(Arrays.asList("Select all rows", "Filter with WHERE"), titles(root));
    }

    // One tab per selected language once laid out; choosing a tab switches the list's
    // language and keeps the choice.
    @Test
    public void languageTabsSwitchTheListAndKeepTheChoice() {
        MainActivity root = launch();
        assertEquals(2, root.tabWidget.getTabCount());
        // Tab tags are the language ids as strings. 1 and 2 come from langListKey.
        assertEquals("" + App.topicId, root.tabHost.getCurrentTabTag());
        // The test picks whichever language is not current, so it holds for either starting tab.
        int other = App.topicId == 1 ? 2 : 1;

        root.tabHost.setCurrentTabByTag("" + other);
        settle();

        assertEquals(other, App.topicId);
        assertEquals(other, prefs().getInt("lastIdLang", -1));
        // Basics holds 4 SQLite samples and 3 MySQL ones
        assertEquals(other == 1 ? "4" : "3", holder(root, "Basics").countView.getText().toString());
    }

    // Rows show counts and icons; a list opens its children in a new MainActivity, a
    // sample opens MainActivity in info mode; a right swipe in a sub-list or Up closes it.
    @Test
    public void topicListOpensListsAndSamplesAndClosesOnSwipeOrUp() {
        MainActivity root = launch();
        TopicListFragment.TopicViewHolder basicsRow = holder(root, "Basics");
        assertEquals("4", basicsRow.countView.getText().toString());
        assertEquals(R.drawable.list, icon(basicsRow));
        // A right swipe on the root list must not finish it. Only sub-lists close that way.
        swipeRight(basicsRow.itemView);
        assertFalse(root.isFinishing());

        MainActivity basics = open(root, "Basics");
        assertEquals(1, AppDatabase.getRepository().parentId);
        assertEquals("Basics", basics.getTitle().toString());
        assertTrue((basics.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Arrays.asList("Create a table", "Insert rows", "Queries"), titles(basics));
        TopicListFragment.TopicViewHolder sampleRow = holder(basics, "Create a table");
        // Sample rows show no count, only list rows do.
        assertEquals("", sampleRow.countView.getText().toString());
        assertEquals(R.drawable.code_new, icon(sampleRow));

        sampleRow.itemView.performClick();
        // The icon changes from code_new to code once the sample has been opened.
        assertEquals(R.drawable.code, icon(sampleRow));
        assertEquals(11, AppDatabase.getRepository().topicId);
        MainActivity sample = next();
        assertTrue(sample.hasActivityInfo);
        assertTrue(sample.leftFragment instanceof SampleHtmlFragment);
        assertEquals("Create a table", sample.getTitle().toString());

        // The same right swipe inside a sub-list finishes that activity.
        swipeRight(holder(basics, "Insert rows").itemView);
        assertTrue(basics.isFinishing());

        MainActivity functions = open(root, "Functions");
        // The paid sample shows no lock and opens like any other for an unpaid user.
        TopicListFragment.TopicViewHolder paidRow = holder(functions, "Count rows");
        assertEquals(R.drawable.code_new, icon(paidRow));
        paidRow.itemView.performClick();
        assertEquals(R.drawable.code, icon(paidRow));
        assertEquals(21, AppDatabase.getRepository().topicId);
        assertTrue(next().hasActivityInfo);
        // Up arrives as android.R.id.home.
        functions.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(functions.isFinishing());
    }

    // On a wide screen, a tapped sample shows in the right pane, no activity is started.
    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void wideScreenShowsTheSampleInTheRightPane() {
        MainActivity basics = open(launch(), "Basics");
        assertNotNull(basics.rightFragment);
        assertEquals(View.VISIBLE, basics.findViewById(R.id.right_fragment_container).getVisibility());

        holder(basics, "Insert rows").itemView.performClick();
        settle();

        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(12, AppDatabase.getRepository().topicId);
    }

    // The Favorites row opens parent 1000, the language's stored favourites; each row
    // shows its path, which opens its root list.
    @Test
    public void favouritesListShowsPathsThatOpenTheirLists() {
        MainActivity root = launch();
        // Favourites are stored per language, as a set of topic ids in string form under bestList
        // keyed by the language id.
        Preferences.getPrefs().edit().putStringSet(KeyFormat.withId("bestList", App.topicId),
                new HashSet<>(Arrays.asList("131"))).commit();
        MainActivity favourites = open(root, "Favorites");
        assertEquals(1000, AppDatabase.getRepository().parentId);
        assertEquals("Favorites", favourites.getTitle().toString());

        assertEquals(Arrays.asList("Select all rows"), titles(favourites));
        TopicListFragment.TopicViewHolder row = holder(favourites, "Select all rows");
        assertEquals("Basics -> Queries", row.detailView.getText().toString());
        row.detailView.performClick();
        assertEquals(13, AppDatabase.getRepository().parentId);
    }

    // A first start: the tab chosen stays selected after a list is opened and closed.
    @Test
    public void firstStartKeepsTheChosenTabWhenAListCloses() {
        // This clears the preferences the @Before step wrote, to simulate a first start.
        prefs().edit().clear().commit();
        ActivityController<MainActivity> root = AppHost.launchController();
        int other = App.topicId == 1 ? 2 : 1;
        root.get().tabHost.setCurrentTabByTag("" + other);
        settle();

        // The root is paused while the sub-list is open and resumed after it closes, as under a
        // real back press.
        root.pause();
        open(root.get(), "Basics").finish();
        root.resume();
        settle();

        assertEquals("" + other, root.get().tabHost.getCurrentTabTag());
        assertEquals(other, prefs().getInt("lastIdLang", -1));
    }

    // Typing in the search box reloads the list with the matching topics.
    @Test
    public void searchBoxReloadsTheListWithMatches() {
        MainActivity root = launch();
        MenuItem item = shadowOf(root).getOptionsMenu().findItem(R.id.menu_topic_search);
        SearchView searchView = (SearchView) item.getActionView();

        // The query is not submitted, so the reload comes from the text change alone.
        searchView.setQuery("select", false);
        settle();
        assertEquals(Arrays.asList("Select all rows", "Count rows", "Filter with WHERE", "String length"), titles(root));

        // An empty query brings back the root list.
        searchView.setQuery("", false);
        settle();
        assertEquals(Arrays.asList("Basics", "Functions", "Favorites"), titles(root));
    }

    // With the last-topic switch on, the next start reopens the chain down to the last list.
    @Test
    public void lastTopicChainReopensOnTheNextStart() {
        // With lastIdTopic set, start-up opens root, then Basics, then Queries, each as its own
        // MainActivity.
        prefs().edit().putInt("lastIdTopic", 13).commit();

        MainActivity root = launch();
        assertEquals(Arrays.asList("Basics", "Functions", "Favorites"), titles(root));
        MainActivity basics = next();
        assertEquals(Arrays.asList("Create a table", "Insert rows", "Queries"), titles(basics));
        MainActivity queries = next();
        assertEquals(Arrays.asList("Select all rows", "Filter with WHERE"), titles(queries));
        // Reopening the chain leaves the stored last topic unchanged.
        assertEquals(13, prefs().getInt("lastIdTopic", -1));
    }

    // Taps a list row and builds the MainActivity it opens.
    private static MainActivity open(MainActivity main, String title) {
        holder(main, title).itemView.performClick();
        return next();
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (TopicItem topic : ((TopicListFragment) main.leftFragment).adapter.topics)
            titles.add(topic.title);
        return titles;
    }

    private static int icon(TopicListFragment.TopicViewHolder holder) {
        return shadowOf(holder.iconView.getDrawable()).getCreatedFromResId();
    }

    private static void swipeRight(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The pointer moves 190 px right and 2 px down within 100 ms, read as a right swipe.
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 12, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
