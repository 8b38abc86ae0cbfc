/*
 * Opens the named SQLite database at schema version 1, using App.currentActivity as the context.
 * The create, upgrade and downgrade hooks do nothing, so the tables already in the file are used
 * as they are.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.samples.App;

public final class DatabaseHelper extends SQLiteOpenHelper {
  public DatabaseHelper(String databaseName) {
    super(App.currentActivity, databaseName, null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  @Override
  public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
