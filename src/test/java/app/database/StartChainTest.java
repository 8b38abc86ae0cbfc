/*
 * Launches SplashActivity on a reset state and checks two results. The shipped data_sql.sqlite
 * file ends up in AppDatabase's directory. recentTopicIds receives the chain from the root down to
 * the last list stored under lastIdTopic, or stays empty when none is stored.
 */
package app.database;

import static app.database.DataLayerSetup.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.SplashActivity;

/** The start: the shipped database is copied and the chain of the last list is queued. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void splashQueuesTheAncestorsOfTheLastListTopmostFirst() {
        freshStart("-", -1);
        Preferences.getPrefs().edit().putInt("lastIdTopic", 13).commit();
        AppDatabase.versions.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertTrue(new File(AppDatabase.getDbDirectory(), "data_sql.sqlite").exists());
        // Topic 13 sits under topic 1, so the queue holds 1 first and then 13 itself.
        assertEquals(Arrays.asList(1, 13), AppDatabase.recentTopicIds);
    }

    @Test
    public void withoutALastTopicNothingIsQueued() {
        freshStart("-", -1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppDatabase.recentTopicIds.isEmpty());
    }
}
