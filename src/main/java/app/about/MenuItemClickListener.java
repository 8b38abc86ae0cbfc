/*
 * Runs one of three click actions over a host fragment, picked by kind. Kind 0 flips the
 * "newLineKey" preference, reloads the sample and shows a toast with the new state. Kind 1 shows
 * the send-question layout of the review fragment. Any other kind opens LocalsActivity from the
 * settings fragment.
 */
package app.about;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.samples.App;
import app.samples.Preferences;

import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class MenuItemClickListener implements View.OnClickListener {
    public final Fragment host;
    public final int kind;

    public MenuItemClickListener(Fragment host, int kind) {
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
                // The stored value defaults to false, so the first click turns the option on.
                boolean newLine = !Preferences.getPrefs().getBoolean("newLineKey", false);

                Preferences.getPrefs().edit().putBoolean("newLineKey", newLine).apply();
                // apply updates the in-memory preferences at once, so any read of newLineKey
                // during reloadContent already sees the new value.
                fragment.reloadContent();
                String message = App.getResString(newLine ? R.string.new_line_activated : R.string.new_line_deactivated);
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                break;
            }
            case 1:
            {
                ReviewFragment fragment = (ReviewFragment)host;
                fragment.firstQuestionLayout.setVisibility(View.GONE);
                // Only the first-question layout is hidden here; the message layout is left as it
                // is.
                fragment.sendQuestionLayout.setVisibility(View.VISIBLE);
                break;
            }
            default:
            {
                SettingsFragment fragment = (SettingsFragment)host;

                Intent intent = new Intent(fragment.getActivity(), LocalsActivity.class);
                fragment.requireActivity().startActivity(intent);
                break;
            }
        }
    }
}
