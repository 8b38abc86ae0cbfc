package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;

import app.database.AppDatabase;
import app.samples.App;
import app.samples.FontFamilies;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SplashActivity;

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
        for (AppDatabase.DbVersionInfo info : AppDatabase.versions)
            if (info.state.database != null) info.state.database.close();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher activity and returns the MainActivity it opens. */
    public static MainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Builds the MainActivity the app started last. */
    public static MainActivity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }
}
