/*
 * Runs TopicRepository.getTopics against the shipped database. The language comes from freshStart
 * and the list from repository.parentId. Counts are the samples below a topic in that language,
 * and sample rows carry their ancestors' titles as a path.
 */
package app.database;

import static app.database.DataLayerSetup.freshStart;
import static app.database.DataLayerSetup.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.samples.Preferences;
import model.TopicItem;

/** getTopics on the shipped database (SQLite is language 1, MySQL language 2). */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

    @Test
    public void rootListCountsTheSamplesBelowEachTopicInTheChosenLanguage() {
        freshStart("en", 1);
        List<TopicItem> topics = AppDatabase.getRepository().getTopics();
        // "Triggers" has no sample in any language and is left out; Favorites is a list
        assertEquals(Arrays.asList(1, 2, 1000), ids(topics));
        assertFalse(topics.get(2).example);
        assertEquals("Basics", topics.get(0).title);
        assertFalse(topics.get(0).example);
        assertEquals(4, topics.get(0).count);
        assertEquals(2, topics.get(1).count);

        freshStart("en", 2);
        // the WHERE sample exists only for SQLite
        assertEquals(3, AppDatabase.getRepository().getTopics().get(0).count);
    }

    @Test
    public void subListMarksSamplesKeepsIdOrderAndCarriesThePath() {
        freshStart("en", 1);
        TopicRepository repository = AppDatabase.getRepository();
        // parentId picks the list that getTopics returns; 13 is the Queries list under Basics.
        repository.parentId = 13;
        List<TopicItem> topics = repository.getTopics();
        // the SQL edition keeps id order: "Select all rows" before "Filter with WHERE"
        assertEquals(Arrays.asList(131, 132), ids(topics));
        assertTrue(topics.get(0).example);
        assertEquals(0, topics.get(0).count);
        // The path runs from the nearest ancestor up to the root.
        assertEquals(Arrays.asList("Queries", "Basics"), topics.get(0).path);

        repository.parentId = 2;
        topics = repository.getTopics();
        assertTrue(topics.get(0).locked);
        assertFalse(topics.get(1).locked);
    }

    @Test
    public void aDeepTopicCarriesItsNineAncestors() {
        freshStart("en", 1);
        TopicRepository repository = AppDatabase.getRepository();
        SQLiteDatabase db = repository.openDatabase();
        long parent = 13;
        // Eight topics, 139, 1399 … 1399999999, each appending a 9 and each a child of the one
        // before. The long lets the step past the last id, to 13999999999, exceed int range so the
        // loop ends.
        for (long id = 139; id <= 1399999999L; id = id * 10 + 9) {
            db.execSQL("insert into topic values (?, ?, 0, ?, ?)", new Object[]{id, parent, "Level " + id, "Level " + id});
            parent = id;
        }
        // Only the deepest topic gets a language-1 sample, which makes it a sample row.
        db.execSQL("insert into example (id_topic, id_lang, example) values (?, 1, ?)", new Object[]{parent, "select 1;"});
        repository.parentId = 139999999;
        List<TopicItem> topics = repository.getTopics();
        assertEquals(Arrays.asList(1399999999), ids(topics));
        // Its ancestors are 139999999 down to 139, then 13 and 1: nine titles, with Basics last at
        // index 8.
        assertEquals(9, topics.get(0).path.size());
        assertEquals("Basics", topics.get(0).path.get(8));
    }

    @Test
    public void titlesFollowTheLocaleAndTheLanguagesOwnTitle() {
        freshStart("ru", 2);
        TopicRepository repository = AppDatabase.getRepository();
        repository.parentId = 2;
        // For the ru locale the title is the Russian text, while the subtitle keeps the English
        // one.
        TopicItem length = repository.getTopics().get(1);
        assertEquals("CHAR_LENGTH строки", length.title);
        assertEquals("CHAR_LENGTH of a string", length.subtitle);
    }

    @Test
    public void favouritesListTheTopicsStoredForTheLanguage() {
        freshStart("en", 1);
        Preferences.getPrefs().edit()
                .putStringSet("bestList1", new HashSet<>(Arrays.asList("131", "21"))).commit();
        TopicRepository repository = AppDatabase.getRepository();
        repository.parentId = 1000;
        // Favourites are stored unordered as a string set under bestList1, yet the list comes back
        // in ascending id order: 21, then 131.
        assertEquals(Arrays.asList(21, 131), ids(repository.getTopics()));
    }
}
