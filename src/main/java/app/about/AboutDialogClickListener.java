/*
 * Starts AboutActivity from App.currentActivity when a dialog button using this one shared
 * listener is clicked, whatever the dialog or button.
 */
package app.about;

import android.content.DialogInterface;
import android.content.Intent;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

import app.samples.App;

public final class AboutDialogClickListener implements DialogInterface.OnClickListener {
    public static final AboutDialogClickListener instance = new AboutDialogClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = AboutActivity.createIntent(App.currentActivity);
        App.currentActivity.startActivity(intent);
    }
}
