/*
 * Stores the back-button switch's state in shared preferences under the showBackBotton key
 * whenever the switch is toggled.
 */
package app.about;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.samples.Preferences;

public class BackButtonSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SwitchCompat backButtonSwitch;

    public BackButtonSwitchListener(SwitchCompat backButtonSwitch) {
        this.backButtonSwitch = backButtonSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reads the held switch rather than isChecked; both give the new state here, and apply()
        // writes it in the background.
        boolean checked = this.backButtonSwitch.isChecked();
        SharedPreferences.Editor editor = Preferences.getPrefs().edit();
        editor.putBoolean("showBackBotton", checked);
        editor.apply();
    }
}
