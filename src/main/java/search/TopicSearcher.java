package search;

import app.database.AppDatabase;
import app.database.TopicRepository;

import java.util.List;

import model.TopicItem;

/**
 * Gives the topic list to show: the current parent's topics when nothing is typed, else the topics
 * whose title or sample text holds every typed word, best matches first.
 */
public final class TopicSearcher {

    /**
     * text must not be null.
     */
    public static List<TopicItem> search(String text) {
        TopicRepository repository = AppDatabase.getRepository();
        // Trimmed, so text of only spaces counts as nothing typed and shows the plain list.
        String query = text.trim();
        if (query.length() == 0)
            return repository.getTopics();
        return repository.searchTopics(query);
    }
}
