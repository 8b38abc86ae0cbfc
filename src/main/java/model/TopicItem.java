package model;

import java.util.List;

/**
 * One row of a topic list: a list of topics or a sample. Ordered by search rank (1 is the best
 * match, 0 when not searched) and then by title.
 */
public final class TopicItem implements Comparable<TopicItem> {
    public final int id;
    // The id of the list that holds the topic (its parent)
    public final int rootId;
    public final String title;
    // The English title when it differs from the title, else ""
    public final String subtitle;
    // A paid topic
    public boolean locked;
    // The topic has its own sample
    public final boolean example;
    // Number of samples below the topic
    public final int count;
    // Titles of the ancestors, the parent first
    public final List<String> path;
    // Lowercased sample text without tags, set for searching
    public String exampleText = "";
    /**
     * Search rank: lower sorts first, and 0 means the list was not searched.
     */
    public int matchRank = 0;

    public TopicItem(int id, int rootId, String title, String subtitle, boolean locked,
                     boolean example, int count, List<String> path) {
        this.id = id;
        this.rootId = rootId;
        this.title = title;
        this.subtitle = subtitle;
        this.locked = locked;
        this.example = example;
        this.count = count;
        this.path = path;
    }

    @Override
    public int compareTo(TopicItem other) {
        // Rank decides first, so a rank 0 item comes before a rank 2 item. Equal ranks fall back
        // to the title, ignoring case, so "apple" comes before "Banana".
        if (matchRank != other.matchRank)
            return matchRank < other.matchRank ? -1 : 1;
        return title.compareToIgnoreCase(other.title);
    }
}
