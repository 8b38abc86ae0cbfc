package app.about;

/**
 * A pane of MainActivity (the topic list or the sample page): reloads itself when the state it
 * shows has changed, takes the search text, and reports the parent topic it shows.
 */
public interface ProgressCallback {
    void refresh();

    void setTitle(String title);

    int getCount();

    /** The position MainActivity compares with its saved one: the parent topic the pane shows. */
    default int getPosition() {
        return getCount();
    }
}
