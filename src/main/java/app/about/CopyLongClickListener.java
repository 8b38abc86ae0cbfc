/*
 * A single stateless long-click listener that asks CodeCopier to copy code using a localized
 * question. The long press counts as handled only when that call returns true.
 */
package app.about;

import android.view.View;

import app.samples.App;
import app.samples.CodeCopier;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class CopyLongClickListener implements View.OnLongClickListener {
    public static final CopyLongClickListener instance = new CopyLongClickListener();

    @Override
    public boolean onLongClick(View v) {
        String question = App.getResString(R.string.code_copy_sent_question);
        return CodeCopier.tryCopyCode(question);
    }
}
