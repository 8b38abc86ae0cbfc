/*
 * For kind 0, first offers the copy path through CodeCopier and, only when that returns false,
 * shares the sample as plain text. The share uses the activity title as subject and the sample's
 * HTML with tags stripped as body. Any other kind hides the review fragment's message layout.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.samples.App;
import app.samples.CodeCopier;
import app.samples.HtmlPageBuilder;

import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class ShareClickListener implements View.OnClickListener {
    public final Fragment host;
    public final int kind;

    public ShareClickListener(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (kind)
        {
            case 0:
            {
                SampleHtmlFragment fragment = (SampleHtmlFragment)host;
                Context context = fragment.getActivity();
                String title = (String) fragment.requireActivity().getTitle();
                // The text is built before the copy attempt, so it is computed even when no share
                // follows.
                String text = HtmlPageBuilder.stripTags(fragment.buildHtml(false));
                String question = App.getResString(R.string.code_copy_sent_question);
                boolean copied = CodeCopier.tryCopyCode(question);
                // A false result from tryCopyCode is the only path to the share chooser.
                if (!copied)
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    try
                    {
                        // The chooser lets the user pick a target app. If no activity can handle
                        // the intent, the catch turns the ActivityNotFoundException into a short
                        // toast.
                        context.startActivity(Intent.createChooser(shareIntent, "Share sample..."));
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        Toast.makeText(context, "Failed to share sample.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            default:
            {
                ReviewFragment fragment = (ReviewFragment)host;
                fragment.messageQuestionLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
