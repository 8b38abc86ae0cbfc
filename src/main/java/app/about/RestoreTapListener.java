/*
 * Handles a click by calling ReviewFragment.openPlayStore, shared as one static instance by every
 * view using it.
 */
package app.about;

import android.view.View;

public final class RestoreTapListener implements View.OnClickListener {

    public static final RestoreTapListener INSTANCE = new RestoreTapListener();

    @Override
    public final void onClick(View view) {
        int def = AboutFragment.DEBUG;
        ReviewFragment.openPlayStore();
    }

}
