package app.util;

import java.io.File;

import app.database.AppDatabase;

/**
 * Local copies of downloaded files (a sample's image) in the database folder. The name is made
 * from the URL without its query, so "x.jpg" and "x.jpg?dl=1" share one copy.
 */
public final class FileCache {
    public static String getLocalPath(String url) {
        // Everything from the first '?' on is dropped.
        int query = url.indexOf('?');
        String name = query < 0 ? url : url.substring(0, query);
        // Characters that can't stand in a file name become '_'
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(AppDatabase.getDbDirectory(), name).getPath();
    }
}
