package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Readies strings read from the database and unpacks downloaded archives.
 */
public final class DataUtils {

    // The attributes support.AttributeValue reads; the app declares none of them
    public static int[] styleAttributes = new int[0];

    // A database string ready for use: null gives ""
    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    // Unpacks a zip stream into the folder, replacing files of the same name; closes the stream
    public static void unzip(String folder, InputStream stream) throws IOException {
        ZipInputStream zip = new ZipInputStream(stream);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made for each file, since an entry can come before its folder's own
                // entry or without one.
                file.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(file);
                try {
                    int count;
                    // read gives -1 at the end of the current entry, not the whole archive, so the
                    // loop writes exactly one file.
                    while ((count = zip.read(buffer)) != -1)
                        output.write(buffer, 0, count);
                } finally {
                    // Closed even when a write fails, so no file handle stays open.
                    output.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
