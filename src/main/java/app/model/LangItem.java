package app.model;

import app.database.TopicRepository;

/**
 * One programming language of a database: its id, name, whether it is finished, how many samples
 * it has (and how many of them are free), and the page where samples can be discussed.
 */
public final class LangItem {
    public final int id;
    public final String name;
    public final boolean isReady;
    /**
     * AppDatabase.init sums this over a database's languages to get its sample count.
     */
    public final int exampleCount;
    public final int freeCount;
    public final String discussUrl;
    // The repository (database) the language was read from
    public final TopicRepository repository;

    /**
     * Every field is final, so an item is fixed once it is read.
     */
    public LangItem(int id, String name, boolean isReady, int exampleCount, int freeCount,
                    String discussUrl, TopicRepository repository) {
        this.id = id;
        this.name = name;
        this.isReady = isReady;
        this.exampleCount = exampleCount;
        this.freeCount = freeCount;
        this.discussUrl = discussUrl;
        this.repository = repository;
    }
}
