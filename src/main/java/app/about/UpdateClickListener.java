package app.about;

import android.view.View;

import app.database.AppDatabase;

/**
 * Shared stateless listener of the update button: checks the databases for a newer version.
 */
public final class UpdateClickListener implements android.view.View.OnClickListener {

    public static final UpdateClickListener INSTANCE = new UpdateClickListener();

    @Override
    public final void onClick(View v) {
        // true shows the progress dialog and any error to the user.
        AppDatabase.checkForUpdates(true);
    }
}
