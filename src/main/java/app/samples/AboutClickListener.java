package app.samples;

import android.content.DialogInterface;
import android.content.Intent;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

// Dialog listener that opens the About screen
public final class AboutClickListener implements DialogInterface.OnClickListener
{
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final AboutClickListener INSTANCE = new AboutClickListener();

    // Handle click in the Dialog
    @Override public final void onClick(final DialogInterface dialog, int which)
    {
        // Show About activity
        Intent intent = AboutActivity.createIntent(App.currentActivity);
        // App.currentActivity must be non-null when the button is pressed, or this throws.
        App.currentActivity.startActivity(intent);
    }
}
