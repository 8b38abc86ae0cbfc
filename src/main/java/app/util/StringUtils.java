package app.util;

/**
 * String joining used for file suffixes, stored keys and SQL text.
 */
public final class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    // Appends a clause (e.g. "order by ...") to a query that ends with a space
    public static String buildQuery(String query, String clause) {
        // No space is added, so the query must already end with one.
        return query + clause;
    }
}
