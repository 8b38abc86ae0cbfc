package app.util;

/**
 * Preference keys made of a name and an id, e.g. "bestList" and 2 give "bestList2".
 */
public final class KeyFormat {

    public static String build(String name, int id) {
        // The id is appended in decimal with no separator, e.g. -1 gives "bestList-1".
        return name + id;
    }

    public static String withId(String name, int id) {
        return build(name, id);
    }
}
