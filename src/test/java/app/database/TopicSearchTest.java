package app.database;

import static app.database.DataLayerSetup.freshStart;
import static app.database.DataLayerSetup.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.TopicCacheKey;
import search.TopicSearcher;

/** TopicSearcher and TopicRepository.searchTopics on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest {

    @Test
    public void searchKeepsTopicsHoldingEveryWordBestMatchFirst() {
        freshStart("en", 1);
        TopicRepository repository = AppDatabase.getRepository();
        // A fresh start leaves the cache empty for the first search to load.
        assertTrue(repository.searchCache.isEmpty());

        // the title holds the word (rank 1) before samples that hold it (rank 2, by title)
        assertEquals(Arrays.asList(131, 21, 132, 22), ids(TopicSearcher.search("SELECT")));
        // the first search loaded the cache; the next ones filter it
        assertTrue(repository.searchCache.containsKey(new TopicCacheKey(1, "en")));

        // every word must occur, in the title or in the sample text
        assertEquals(Arrays.asList(11, 132, 12, 22), ids(TopicSearcher.search("users name")));
        // Word order in the text does not matter. Only topics holding both words remain.
        assertEquals(Arrays.asList(21, 131), ids(TopicSearcher.search("rows select")));
        // One word found nowhere empties the whole result.
        assertEquals(Collections.emptyList(), ids(TopicSearcher.search("users zebra")));
    }

    @Test
    public void emptyTextGivesTheCurrentList() {
        freshStart("en", 1);
        // Empty text gives the current list, here the root with Favorites.
        assertEquals(Arrays.asList(1, 2, 1000), ids(TopicSearcher.search("")));
    }
}
