package app.about;

import android.content.DialogInterface;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class AboutTabSwitchListener implements android.content.DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public AboutTabSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // switch to the in-app purchases tab
        AboutActivity aboutActivity = (AboutActivity) fragment.requireActivity();
        // Index of the purchases tab, moved one place to the right when the language tab comes
        // first.
        int tabNumber = 1;
        if (AboutActivity.hasMultipleLocales()) {
            tabNumber += 1;
        }
        aboutActivity.tabHost.setCurrentTab(tabNumber);
    }
}
