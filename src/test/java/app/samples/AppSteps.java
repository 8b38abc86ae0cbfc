package app.samples;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;


import app.AppHost;
import app.update.UpdateConfig;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** The user's steps through the topic lists to a sample page (sample page and update tests). */
public final class AppSteps {

    /**
     * Starts as a first launch. Locale.US keeps texts and number formats the same on any machine.
     */
    public static void newProcess() {
        AppHost.reset();
        UpdateConfig.nTasks = 0;
        Locale.setDefault(Locale.US);
        // A returning user who last chose SQLite
        AppHost.prefs().edit().putString("langListKey", "1,2").putInt("lastIdLang", 1).commit();
    }

    // Clicks the topic list row with this title
    public static void clickRow(MainActivity screen, String title) {
        View row = find(screen.findViewById(R.id.topic_recycler_view), title);
        // Fails naming the title when no row shows it. The listener sits on an ancestor of the
        // text, so the loop climbs to it.
        assertNotNull(title, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppHost.settle();
    }

    /**
     * Depth-first search, in child order, for a TextView whose text equals the given text exactly.
     * Returns null when there is none.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Each title opens the next screen: lists, then the sample's
    public static MainActivity openScreen(MainActivity screen, String... titles) {
        for (String title : titles) {
            clickRow(screen, title);
            screen = AppHost.next();
        }
        return screen;
    }

    // From the start to the sample page
    public static SampleHtmlFragment open(String... titles) {
        return sample(openScreen(AppHost.launch(), titles));
    }

    public static SampleHtmlFragment sample(MainActivity screen) {
        // On one pane the sample shows in the left container. Two-pane screens use the right one.
        return (SampleHtmlFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.left_fragment_container);
    }

    public static String page(SampleHtmlFragment fragment) {
        // The HTML last handed to loadDataWithBaseURL: the page as built, not as rendered.
        return shadowOf(fragment.htmlView).getLastLoadDataWithBaseURL().data;
    }
}
