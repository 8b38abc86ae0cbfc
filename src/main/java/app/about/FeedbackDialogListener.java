/*
 * Dialog button handler keyed by an action code. Code 0 shows AdFragment's rewarded ad against the
 * current activity with the pending action, and does nothing if no ad is loaded. Any other code
 * shows a yes/no dialog with the copy-requirement message whose yes button opens the About screen.
 */
package app.about;

import android.content.DialogInterface;

import app.samples.App;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class FeedbackDialogListener implements android.content.DialogInterface.OnClickListener {

    public static final FeedbackDialogListener ACCEPT = new FeedbackDialogListener(0);
    public static final FeedbackDialogListener SHOW_REQUIREMENT = new FeedbackDialogListener(1);
    public final int action;

    public FeedbackDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                if (AdFragment.isRewardedLoaded()) {
                    AdFragment.rewardedAd.b(App.currentActivity, AdFragment.pendingAction);
                }
                return;
            default:
                String message = App.getResString(R.string.code_copy_requirement);
                App.showYesNoDialog(message, DialogActionListener.OPEN_SETTINGS, null);
                return;
        }
    }
}
