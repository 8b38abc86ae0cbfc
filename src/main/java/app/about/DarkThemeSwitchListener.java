/*
 * Handles the dark-theme switch: turning it on either applies the dark theme or asks first,
 * turning it off applies the light theme, and the choice is then stored after applyTheme returns.
 */
package app.about;

import android.widget.CompoundButton;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import app.samples.App;
import app.samples.Preferences;

public class DarkThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public DarkThemeSwitchListener(SettingsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Boolean dark;
        if (this.fragment.darkSwitch.isChecked()) {
            dark = true;
            if (App.shouldRefreshTranslator() || Preferences.shouldShowDarkPrompt()) {
                this.fragment.applyTheme(R.style.AppThemeDark);
            } else {
                App.showYesNoDialog(App.getResString(R.string.dark_theme_qestion), new AboutTabSwitchListener(fragment), null);
                // Unchecking the switch fires this listener again with it off, which takes the
                // else branch, applies AppTheme and stores false; the return then skips the save
                // for this call.
                this.fragment.darkSwitch.setChecked(false);
                return;
            }
        } else {
            dark = false;
            this.fragment.applyTheme(R.style.AppTheme);
        }

        Preferences.setDarkTheme(dark);
    }
}
