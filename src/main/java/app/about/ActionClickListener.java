/*
 * Runs one of three click actions, picked by the integer kind given at construction, and casts the
 * stored target to the type that kind expects. Kind 0 hides a review panel, kind 1 copies an email
 * address to the clipboard, and any other kind jumps to a topic's root list. Callers must pair
 * each kind with the matching target type, because a mismatch throws ClassCastException on the
 * first click.
 */
package app.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.database.AppDatabase;
import app.database.TopicRepository;

import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind)
        {
            case 0:
            {
                SampleHtmlFragment fragment = (SampleHtmlFragment)target;
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment returns a null activity, which fails the instanceof test, so
                // the click then does nothing.
                if (activity instanceof SampleHtmlFragment.ReviewPanel) {
                    ((SampleHtmlFragment.ReviewPanel)activity).hideReview();
                }
                break;
            }
            case 1:
            {
                AboutFragment fragment = (AboutFragment)target;
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the click arrives.
                Context context = fragment.requireActivity();
                String email = context.getString(R.string.email);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("email", email);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(context, context.getString(R.string.email_copy_info), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
            {
                TopicListFragment.TopicViewHolder viewHolder = (TopicListFragment.TopicViewHolder)target;
                TopicRepository repository = AppDatabase.getRepository();
                // The root id is written to the shared repository before MainActivity starts, so
                // the new activity's onCreate reads it as its parentId. The activity is started as
                // a list (not an example) with no pay flag.
                repository.parentId = viewHolder.topic.rootId;
                viewHolder.fragment.startMainActivity(false, false);
                break;
            }
        }
    }
}
