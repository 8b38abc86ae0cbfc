/*
 * Dialog button handler whose action code picks the behavior: code 0 sets AdFragment's
 * pending-reward flag, and any other code opens AboutActivity from the current activity.
 */
package app.about;

import android.content.DialogInterface;
import android.content.Intent;

import app.samples.App;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class DialogActionListener implements android.content.DialogInterface.OnClickListener {

    public static final DialogActionListener DISMISS = new DialogActionListener(0);
    public static final DialogActionListener OPEN_SETTINGS = new DialogActionListener(1);
    public final int action;

    public DialogActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                AdFragment.rewardPending = true;
                return;
            // Any nonzero code reaches this branch, not just the code used by OPEN_SETTINGS.
            default:
                Intent navigation = AboutActivity.createIntent(App.currentActivity);
                App.currentActivity.startActivity(navigation);
                return;
        }
    }
}
