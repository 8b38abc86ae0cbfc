package app.about;

import android.content.DialogInterface;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class AboutTabSwitchListener implements android.content.DialogInterface.OnClickListener {
    public final SettingsFragment recorderFragment;

    public AboutTabSwitchListener(SettingsFragment recorderFragment) {
        this.recorderFragment = recorderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // switch to the in-app purchases tab
        AboutActivity aboutActivity = (AboutActivity) recorderFragment.requireActivity();
        // Index of the settings tab, moved one place to the right when the language tab comes
        // first.
        int tabNumber = 1;
        if (AboutActivity.hasMultipleLocales()) {
            tabNumber += 1;
        }
        aboutActivity.tabHost.setCurrentTab(tabNumber);
    }
}
