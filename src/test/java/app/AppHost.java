package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;

import app.about.TopicListFragment;
import app.database.AppDatabase;
import app.samples.App;
import app.samples.FontFamilies;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SplashActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * The host's part for tests: a fresh process state, the app's start as Android runs it, and
 * the framework's own TabHost (robolectric.properties names the two shadows below).
 */
public final class AppHost {

    // Robolectric's own TabHost shadow keeps tabs in a list and adds no tab views: these empty
    // shadows let the framework's TabHost run as on a device.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty like RealTabHost, so the framework's TabSpec code runs unchanged.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Puts the app's static state back as a new process has it. */
    public static void reset() {
        App.topicId = -1;
        App.currentLocale = "-";
        App.translator = null;
        App.currentActivity = null;
        Preferences.prefs = null;
        Preferences.viewedCache.clear();
        // Databases are closed before the list is cleared, so no file handle stays open into the
        // next test.
        for (AppDatabase.DbVersionInfo info : AppDatabase.versions)
            if (info.repository.database != null) info.repository.database.close();
        AppDatabase.versions.clear();
        AppDatabase.recentTopicIds.clear();
        while (FontFamilies.fontFamilies.size() > 4) FontFamilies.fontFamilies.remove(4);
        // Background tasks (topic lists) run at once; their results still come through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public static void settle() {
        // Runs everything now queued on the main looper, including posted task results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher activity and returns the MainActivity it opens. */
    public static MainActivity launch() {
        return launchController().get();
    }

    /** The same start, with the main screen's controller. */
    public static ActivityController<MainActivity> launchController() {
        // The splash runs through create, start and resume, then nextController follows the intent
        // it sent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextController();
    }

    /** The topic list row with this title. */
    public static TopicListFragment.TopicViewHolder holder(MainActivity main, String title) {
        // Only rows attached as children are searched, so a row scrolled off screen is not found.
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TopicListFragment.TopicViewHolder holder =
                    (TopicListFragment.TopicViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (holder.titleView.getText().toString().equals(title)) return holder;
        }
        throw new AssertionError("no row " + title);
    }

    /** Builds the MainActivity the app started last. */
    public static MainActivity next() {
        return nextController().get();
    }

    public static ActivityController<MainActivity> nextController() {
        // If no activity was started, the intent is null and the next line throws.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Fails the test if the app opened anything other than MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Lets the topic list's queued results reach the screen before the test reads it.
        settle();
        return main;
    }
}
