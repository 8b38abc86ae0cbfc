/*
 * Each test resets the state and compares getTopicPath results for a topic, language and locale.
 * The back-button pref and the land qualifier change how much of the path is kept.
 */
package app.database;

import static app.database.DataLayerSetup.freshStart;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.samples.Preferences;

/** getTopicPath: leading ancestors are dropped until the path fits the screen's width budget. */
@RunWith(RobolectricTestRunner.class)
public class TopicPathTest {

    @Test
    public void phonePortraitDropsLeadingAncestors() {
        freshStart("ru", 1);
        TopicRepository repository = AppDatabase.getRepository();
        // 25 characters, 20 with the back button
        assertEquals("Основы -> Запросы", repository.getTopicPath(13, 1, "ru"));
        // With the back button shown, "Запросы -> Отбор с WHERE" is 24 characters, over 20, so
        // only the last title is left.
        assertEquals("Отбор с WHERE", repository.getTopicPath(132, 1, "ru"));
        Preferences.getPrefs().edit().putBoolean("showBackBotton", false).commit();
        assertEquals("Запросы -> Отбор с WHERE", repository.getTopicPath(132, 1, "ru"));
        // Topic 1000, the favourites list, has its own title as its whole path.
        assertEquals("Favorites", repository.getTopicPath(1000, 1, "ru"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeKeepsTheWholePath() {
        freshStart("en", 1);
        assertEquals("Basics -> Queries -> Select all rows",
                AppDatabase.getRepository().getTopicPath(131, 1, "en"));
    }
}
