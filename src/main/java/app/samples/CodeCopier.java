package app.samples;

import android.content.SharedPreferences;

import app.about.FeedbackDialogListener;

// Help methods for copy of a sample
public final class CodeCopier
{
    /**
     * Returns true only when the question dialog is shown. The lock check and the free-copy
     * countdown both return false.
     */
    public static boolean tryCopyCode(String code)
    {
        SkuCatalog translator = App.getTranslator();
        boolean lock = translator.isPaywallActive() || translator.hasPaidAccess() || translator.copyAbility.isPurchased();

        if(lock)
            return false;

        // Free copies are counted down from 8
        if(Preferences.getPrefs().getInt("copyCodeKey", 8) > 0)
        {
            // A missing key counts as 8, so a fresh install allows 8 decrements before the dialog
            // appears.
            int key_count = Preferences.getPrefs().getInt("copyCodeKey", 8);
            key_count--;
            SharedPreferences.Editor editor = Preferences.getPrefs().edit();
            editor.putInt("copyCodeKey", key_count);
            editor.apply();
            return false;
        }

        // No free copies left: show the question dialog
        App.showYesNoDialog(code, FeedbackDialogListener.ACCEPT, null);
        return true;
    }
}
