/*
 * Handles "yes" on the message step: it hides that step, then either hands off to CodeCopier or
 * opens an email chooser. The subject and body are built from string resources. For example, the
 * title "Questions:" with suffix "_x" gives the subject "Questions (android, x)".
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import app.samples.App;
import app.samples.CodeCopier;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class ReviewMessageYesListener implements android.view.View.OnClickListener {

    public final ReviewFragment reviewFragment;

    public ReviewMessageYesListener(ReviewFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public final void onClick(View v) {
        reviewFragment.messageQuestionLayout.setVisibility(View.GONE);
        Context currentActivity = App.currentActivity;
        String title = currentActivity.getString(R.string.questions_and_offers).replace(":", "");
        String subject = title + " (android";
        String suffix = App.getSuffix().replace("_", "");
        // An empty suffix leaves the subject as "Title (android)".
        if (suffix.length() > 0) {
            subject = subject + ", " + suffix;
        }
        String subject2 = subject + ")";
        String email = currentActivity.getString(R.string.email);
        String emailBody = new StringBuilder("...").append(currentActivity.getString(R.string.suggestions)).toString();
        String question = App.getResString(R.string.code_sent_question) + " " + App.getResString(R.string.by_email) + "?";
        // Compares the email string read through the current activity with the same resource read
        // through App. CodeCopier is tried only when they differ, and a true result ends the
        // handler without sending mail.
        if (!email.equals(App.getResString(R.string.email)) && CodeCopier.tryCopyCode(question)) {
            return;
        }

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        // With an empty address, no recipient is preset and the user fills it in the mail app.
        if (email.length() > 0) {
            intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
        }
        intent.putExtra("android.intent.extra.SUBJECT", subject2);
        // The body is parsed as HTML, so markup in the suggestions string is rendered rather than
        // sent as raw tags.
        intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(emailBody));
        try {
            currentActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(currentActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
