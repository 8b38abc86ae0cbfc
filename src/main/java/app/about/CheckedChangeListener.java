package app.about;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.database.AppDatabase;
import app.samples.Preferences;

/**
 * One listener class serves two switches. Kind 0 forwards to an InAppViewHolder, and any other
 * kind stores the last-topic preference from a SwitchCompat.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                ((InAppFragment.InAppViewHolder) target).onClick(null);
                return;
            default:
                // set value to last opened topic, -1 when switched off
                // Stores -1 when the switch is off, otherwise the id of the current database
                // instance.
                int value = !((SwitchCompat) target).isChecked() ? -1 : AppDatabase.getInstance().parentId;

                SharedPreferences.Editor editor = Preferences.getPrefs().edit();
                editor.putInt("lastIdTopic", value);
                // apply() writes asynchronously, so a read right after returns the new value from
                // memory.
                editor.apply();
                return;
        }
    }

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
