/*
 * Checks the sample page end to end. AppSteps.newProcess resets the statics as a returning user
 * who chose language 1. open clicks list rows by title to reach a SampleHtmlFragment, and page
 * reads the HTML last loaded into its WebView. The page's buttons and links are checked against
 * prefs and the intents they start. The last group calls HtmlPageBuilder and getExampleText
 * directly after plainStart, without launching the app.
 */
package app.samples;

import static app.AppHost.launch;
import static app.samples.AppSteps.clickRow;
import static app.samples.AppSteps.find;
import static app.samples.AppSteps.open;
import static app.samples.AppSteps.openScreen;
import static app.samples.AppSteps.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppHost;
import app.about.ReviewFragment;
import app.database.AppDatabase;
import app.database.TopicRepository;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** The sample page, opened from the app's start as the topic list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SamplePageTest {

    /**
     * The intents the page starts are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        AppSteps.newProcess();
    }

    @Test
    public void pageShowsTheSampleInTheChosenFontWithDescriptionResultAndPlayground() {
        // Set before opening so the page is built with this font.
        AppHost.prefs().edit().putString("fontName", "DejaVuSansMono").commit();
        SampleHtmlFragment fragment = open("Basics", "Queries", "Select all rows");

        String page = page(fragment);
        // The code is highlighted, so the keyword ends in a span and the text after it follows
        // </span>.
        assertTrue(page, page.contains("FROM</span> users;"));
        // the font from assets/fonts through @font-face
        assertTrue(page, page.contains("@font-face") && page.contains("url('fonts/DejaVuSansMono.ttf')"));
        // the sample has no description of its own: its list's
        assertTrue(page, page.contains("<i>SELECT</i> reads rows from tables."));
        // The sample's result table is drawn with collapsed borders and th headers.
        assertTrue(page, page.contains("border-collapse: collapse\" border=1><tr><th>id</th>"));
        assertTrue(page, page.contains("href=\"https://sqlite.org/fiddle/\">Playground</a>"));
        // A ReviewFragment is placed next to the sample.
        assertTrue(fragment.getParentFragmentManager()
                .findFragmentById(R.id.review_container) instanceof ReviewFragment);
    }

    @Test
    public void shareOffersTheSampleAsTextWithTheTitleAsSubject() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        fragment.sendButton.performClick();

        // Share starts a chooser, and the plain-text send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(fragment.requireActivity().getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the sample's plain code, not its HTML.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("CREATE TABLE users ("));
    }

    @Test
    public void longPressGoesThroughTheCopyPathWithoutAPrompt() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        // copies are free while the paywall switch is on: no prompt, no copy counted, the press
        // is not consumed
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertFalse(fragment.htmlView.performLongClick());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // copyCodeKey is still unset, so its default 8 comes back, showing that no copy was
        // counted.
        assertEquals(8, Preferences.getPrefs().getInt("copyCodeKey", 8));
    }

    @Test
    public void newLineButtonTogglesWrappingReloadsAndSaysSo() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        // Wrapping is off by default, so the code keeps its lines through white-space: pre.
        assertTrue(page(fragment).contains("white-space: pre;"));

        fragment.newLineButton.performClick();
        assertTrue(Preferences.getPrefs().getBoolean("newLineKey", false));
        // With wrapping on, line breaks become <br/> and indentation becomes &nbsp; entities.
        assertTrue(page(fragment).contains("<br/>&nbsp;&nbsp;&nbsp;&nbsp;id INTEGER"));
        assertEquals("Line wrapping on", ShadowToast.getTextOfLatestToast());

        fragment.newLineButton.performClick();
        // Reading with a default of true shows that the key was written as false.
        assertFalse(Preferences.getPrefs().getBoolean("newLineKey", true));
        assertEquals("Line wrapping off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonAddsTheSampleToTheLanguagesFavouritesAndBack() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        assertEquals(R.drawable.best_add, imageOf(fragment.bestButton));

        fragment.bestButton.performClick();
        assertEquals(R.drawable.best, imageOf(fragment.bestButton));
        TopicRepository repository = AppDatabase.getRepository();
        // List 1000 is the current language's favourites, read straight from the repository.
        repository.parentId = 1000;
        assertEquals("Create a table", repository.getTopics().get(0).title);

        fragment.bestButton.performClick();
        assertEquals(R.drawable.best_add, imageOf(fragment.bestButton));
        // A second press removes the sample, leaving the favourites empty.
        assertTrue(repository.getTopics().isEmpty());
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void hideButtonHidesTheTopicListInTwoPaneMode() {
        MainActivity main = openScreen(launch(), "Basics");
        // in two panes the sample opens beside the list
        clickRow(main, "Create a table");
        SampleHtmlFragment fragment = (SampleHtmlFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.right_fragment_container);
        assertTrue(page(fragment).contains("CREATE TABLE</span> users"));
        View list = main.findViewById(R.id.left_fragment_container);
        // The hide button is shown because the list shares the screen with the sample.
        assertEquals(View.VISIBLE, fragment.hideButton.getVisibility());

        fragment.hideButton.performClick();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void pinchChangesAndStoresTheTextScale() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        WebView page = fragment.htmlView;
        assertEquals(100, page.getSettings().getTextZoom());

        page.dispatchTouchEvent(pinch(200));
        page.dispatchTouchEvent(pinch(300));
        // Moving the spread from 200 to 300 scales the zoom by 300/200, so 100 becomes 150, and
        // that value is stored.
        assertEquals(150, page.getSettings().getTextZoom());
        assertEquals(150, Preferences.getTextScale());
    }

    // A two-finger move with the fingers this far apart
    private static MotionEvent pinch(float spread) {
        // Two pointers with ids 0 and 1 at y 100, with x at 10 and 10 + spread, so they are the
        // spread apart.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * spread;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // A single ACTION_MOVE with both pointers, no meta or button state, precision 1 and no
        // edge flags.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void siteLinkOpensAboutAndOtherLinksTheBrowser() {
        SampleHtmlFragment fragment = open("Basics", "Create a table");
        WebView page = fragment.htmlView;

        // A link to the app's site about page is handled inside the app and opens AboutActivity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, App.siteUrl + "/about"));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        String link = "https://sqlite.org/lang_createtable.html";
        // Any other link is passed to a browser through ACTION_VIEW.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link), view.getData());
        // playTryKey, read with a default of 10, is now 9, so one Playground try was spent.
        assertEquals(9, Preferences.getPrefs().getInt("playTryKey", 10));
    }

    @Test
    public void openingASampleMarksItViewedSoItsNewIconGoes() {
        MainActivity root = launch();
        MainActivity basics = openScreen(root, "Basics");
        // code_new marks a sample that has not been viewed yet.
        assertEquals(R.drawable.code_new, imageOf(iconOf(basics, "Create a table")));

        openScreen(basics, "Create a table");
        assertTrue(Preferences.isSampleViewed(11));
        // Opening Basics again from the root draws the row with the plain code icon.
        assertEquals(R.drawable.code, imageOf(iconOf(openScreen(root, "Basics"), "Create a table")));
    }

    private static ImageView iconOf(MainActivity screen, String title) {
        View row = find(screen.findViewById(R.id.topic_recycler_view), title);
        while (row.findViewById(R.id.item_image) == null) row = (View) row.getParent();
        return row.findViewById(R.id.item_image);
    }

    private static int imageOf(ImageView view) {
        // The drawable's shadow returns the resource id it was created from, for comparison with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // HtmlPageBuilder's rules, on the shipped database

    private static void plainStart(String locale) {
        // Sets the locale, language 1 and a current activity without starting the app.
        App.currentLocale = locale;
        App.topicId = 1;
        App.currentActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * One highlighted line with black text and a blue keyword, the light-theme colours.
     */
    private static final String CODE =
            "<p style=\"margin: 0;color: #000000\"><span style=\"color: #0000FF\">SELECT</span> 1;</p>";

    @Test
    public void descriptionFallsBackFromOwnLocaleToEnglishToTheList() {
        plainStart("ru");
        TopicRepository repository = AppDatabase.getRepository();
        repository.topicId = 11;
        // Topic 11 has a Russian description of its own.
        assertTrue(repository.getExampleText(true).contains("создаёт новую таблицу"));
        repository.topicId = 12;
        // Topic 12 has none in Russian, so the English one is used.
        assertTrue(repository.getExampleText(true).contains("<i>INSERT</i> adds rows to a table."));
        repository.topicId = 131;
        // Topic 131 has no description of its own, so its list's Russian one is used.
        assertTrue(repository.getExampleText(true).contains("<i>SELECT</i> читает строки из таблиц."));
    }

    @Test
    public void formatNumbersGroupsDigitsAlignsCellsAndKeepsYears() {
        // Number cells are padded and right-aligned, integers get thousands commas and 3.14159 is
        // cut to two decimals. Text cells get only padding. Outside cells, 2024 is left as a year
        // while 35000 is grouped.
        assertEquals("<td style=\"padding: 1 4 1 4\" align=\"right\">1,234,567</td>"
                        + "<td style=\"padding: 1 4 1 4\" align=\"right\">3.14</td>"
                        + "<td style=\"padding: 1 4 1 4\">Ann</td> in 2024 and 35,000 rows",
                HtmlPageBuilder.formatNumbers(
                        "<td>1234567</td><td>3.14159</td><td>Ann</td> in 2024 and 35000 rows"));
    }

    @Test
    public void stripTagsLeavesTheTextWithEntitiesDecoded() {
        // Tags are removed, entities decoded, &nbsp; turned into a space, and the result is
        // trimmed, which also drops the leading space and the trailing backspace.
        assertEquals("SELECT a <b> c",
                HtmlPageBuilder.stripTags("<p> <span>SELECT</span> a &lt;b&gt;&nbsp;c\b</p>"));
    }

    @Test
    public void darkThemeMapsColoursThroughTheColorTable() {
        plainStart("en");
        String light = HtmlPageBuilder.buildPage(CODE, "", "", "", "", "", "");
        assertTrue(light.contains("#0000FF"));

        Preferences.getPrefs().edit().putBoolean("darkThemeKey", true).commit();
        String dark = HtmlPageBuilder.buildPage(CODE, "", "", "", "", "", "");
        assertFalse(dark.contains("#0000FF"));
        // In the dark table the keyword blue #0000FF becomes #78AAFF.
        assertTrue(dark, dark.contains("<span style=\"color: #78AAFF\">SELECT"));
        // No black text is left on the dark page
        assertFalse(dark.contains("#000000"));
        assertTrue(dark.contains("<body style=\"background-color:#292B36;\">"));
    }

    @Test
    public void wordsOfTheCodeAreItalicInTheResultButNotInItsMarkup() {
        plainStart("en");
        String page = HtmlPageBuilder.buildPage("<p>create table t (id int); select id from t;</p>", "", "", "", "", "",
                "<table border=1><tr><th>id</th></tr><tr><td>1</td></tr></table>");
        // id in the header cell is italic as a word of the code, while border=1 and the tags are
        // left unchanged; the 1 is treated as a number cell.
        assertTrue(page, page.contains(" border=1><tr><th><i>id</i></th></tr>"
                + "<tr><td style=\"padding: 1 4 1 4\" align=\"right\">1</td></tr></table>"));
    }

    @Test
    public void playgroundLinkWinsOverTheDiscussionPage() {
        plainStart("en");
        // The third argument is the page's own link and the sixth is the Playground link.
        String page = HtmlPageBuilder.buildPage(CODE, "", "https://doc.example/a", "", "", "https://play.example/run", "");
        assertTrue(page.contains("href=\"https://play.example/run\">Playground</a>"));
        // With a Playground link, the discussion-page text is left out.
        assertFalse(page.contains("this page"));

        page = HtmlPageBuilder.buildPage(CODE, "", "https://doc.example/a", "", "", "", "");
        assertTrue(page.contains("href=\"https://doc.example/a\">this page</a>"));
        // without a link of its own: the language's discussion page
        page = HtmlPageBuilder.buildPage(CODE, "", "", "", "", "", "");
        // With no link of its own, the page falls back to the language's forum.
        assertTrue(page.contains("href=\"https://sqlite.org/forum/\">this page</a>"));

        // the free Playground tries used up, after the first minutes, unpaid: the full version
        Calendar firstStart = Calendar.getInstance();
        firstStart.add(Calendar.MINUTE, -5);
        // A first start five minutes ago puts the app past its first minutes.
        Preferences.saveDate(firstStart.getTime(), "firstStartKey");
        Preferences.getPrefs().edit().putInt("playTryKey", 0).commit();
        page = HtmlPageBuilder.buildPage(CODE, "", "", "", "", "https://play.example/run", "");
        assertTrue(page.contains("To run code on the Playground, pay the"));
        // The Playground link gives way to a prompt that links to the app's site.
        assertTrue(page.contains("href=\"" + App.siteUrl + "\">"));
    }
}
