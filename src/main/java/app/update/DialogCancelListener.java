/*
 * Cancels the owning UpdateTask, allowing its running thread to be interrupted, when its progress
 * dialog is cancelled.
 */
package app.update;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UpdateTask owner;


    public DialogCancelListener(UpdateTask owner) {
        this.owner = owner;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancel(true);
    }
}
