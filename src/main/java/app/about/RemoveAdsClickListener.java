package app.about;

import android.view.View;

import app.database.AppDatabase;

/**
 * Shared stateless listener that marks ads as removed in the database.
 */
public final class RemoveAdsClickListener implements android.view.View.OnClickListener {

    public static final RemoveAdsClickListener INSTANCE = new RemoveAdsClickListener();

    @Override
    public final void onClick(View v) {
        AppDatabase.setAdsRemoved(true);
    }
}
