/*
 * Runs one of three click actions over a host fragment, picked by kind. Kind 0 adds or removes the
 * current topic in a per-language favourites set kept in preferences and swaps the button icon.
 * Kind 1 swaps the review layouts and stores a time one day ahead. Any other kind opens
 * FontsActivity from the settings fragment.
 */
package app.about;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.samples.App;
import app.samples.Preferences;
import app.database.AppDatabase;
import app.util.KeyFormat;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SampleHtmlFragment;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class BestListClickListener implements View.OnClickListener {
    public final Fragment host;
    public final int kind;

    public BestListClickListener(Fragment host, int kind) {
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
                // The favourites set holds topic ids as strings: topicId 42 is stored as "42".
                String key = "" + AppDatabase.getRepository().topicId;
                int langId = App.topicId;
                Set<String> bestList = Preferences.getBestList(langId);
                boolean contains = bestList.contains(key);
                ImageView bestItem = fragment.bestButton;
                // The icon shows the state after the toggle: a removed topic shows best_add, and
                // an added one shows best.
                if (contains) {
                    bestItem.setImageResource(R.drawable.best_add);
                    bestList.remove(key);
                } else {
                    bestItem.setImageResource(R.drawable.best);
                    bestList.add(key);
                }

                // A fresh HashSet copy is stored rather than the edited set itself. The key
                // combines "bestList" with the language id, so each language keeps its own set.
                // apply writes to disk asynchronously.
                Preferences.getPrefs().edit().putStringSet(KeyFormat.build("bestList", langId), new HashSet<>(bestList)).apply();
                break;
            }
            case 1:
            {
                ReviewFragment fragment = (ReviewFragment)host;
                fragment.firstQuestionLayout.setVisibility(View.GONE);
                fragment.messageQuestionLayout.setVisibility(View.VISIBLE);
                // Store the time one day ahead
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Calendar.add rolls over month and year boundaries, so 31 January becomes 1
                // February.
                calendar.add(Calendar.DATE, 1);
                Preferences.saveDate(calendar.getTime(), "reviweTimeKey");
                break;
            }
            default:
            {
                SettingsFragment fragment = (SettingsFragment)host;
                Intent intent = new Intent(fragment.getActivity(), FontsActivity.class);
                fragment.requireActivity().startActivity(intent);
                break;
            }
        }
    }
}
