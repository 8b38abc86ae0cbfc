package callback;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.samples.App;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Hears the answer of the licence check started by the activity current when it is made. A
 * refusal or an error tells the user this copy is not licensed and closes that activity.
 */
public final class LicenseCallback {
    /**
     * Taken at construction, so the dialog and finish() act on that activity even if another
     * becomes current later.
     */
    private final Activity activity = App.currentActivity;

    // Licensed: the screen stays as it is.
    public void allow() {
    }

    // The licensing service answered "not licensed".
    public void dontAllow() {
        showNotLicensed();
    }

    // The check could not be made.
    public void applicationError() {
        showNotLicensed();
    }

    // The dialog cannot be dismissed; its only button closes the activity.
    private void showNotLicensed() {
        // The AppCompat builder needs the activity to use an AppCompat theme.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.not_licensed_title)
                .setMessage(R.string.not_licensed)
                .setCancelable(false)
                .setPositiveButton(R.string.close, (dialog, which) -> activity.finish())
                .show();
    }
}
