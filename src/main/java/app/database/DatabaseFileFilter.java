/*
 * Accepts every file name not ending in .zip, except that when allowSmall is false, names ending
 * in .sqlite are rejected whenever the given dir's length is 10000 or more.
 */
package app.database;

import java.io.File;
import java.io.FilenameFilter;

public final class DatabaseFileFilter implements FilenameFilter {
  public final boolean allowSmall;

  public DatabaseFileFilter(boolean allowSmall) {
    this.allowSmall = allowSmall;
  }

  @Override
  public final boolean accept(File dir, String name) {
    boolean allowLarge = allowSmall || !name.endsWith(".sqlite");
    if (!allowLarge && dir.length() >= 10000L)
      return false;
    return !name.endsWith(".zip");
  }
}
