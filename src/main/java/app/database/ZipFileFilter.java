package app.database;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only file names ending in .zip; ZIP_FILTER is one reusable instance.
 */
public final class ZipFileFilter implements FilenameFilter {
  public static final ZipFileFilter ZIP_FILTER = new ZipFileFilter();

  @Override
  public final boolean accept(File dir, String name) {
    return name.endsWith(".zip");
  }
}
