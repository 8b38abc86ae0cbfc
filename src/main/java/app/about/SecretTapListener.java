/*
 * Counts quick taps on a view and, on the tenth consecutive tap, writes the int 6 to preferences
 * under the key "topicTryKey". A tap counts as consecutive when it comes less than 500 ms after
 * the previous one.
 */
package app.about;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.samples.App;
import app.samples.Preferences;

public final class SecretTapListener implements View.OnClickListener {

    public double tapCounter = 0;
    public Date previousTapTime = new Date();
    private static final int secretCode = 10;
    public static final double arUnlockLevel = 6;

    @Override
    public final void onClick(View arg0) {

        Date currentTapTime = new Date();
        long timeDiffInMillis = App.getTimeDiff(previousTapTime, currentTapTime, TimeUnit.MILLISECONDS);

        // A gap of 500 ms or more restarts the count at 1, counting the current tap. For example,
        // taps at 0, 300 and 900 ms give counts 1, 2, 1.
        if(tapCounter!=0 && timeDiffInMillis>=500){
            tapCounter = 1;
        }else tapCounter++;

        // The equality test fires only at exactly ten; further quick taps count past it without
        // writing again.
        if(tapCounter==secretCode){
            SharedPreferences.Editor editor = Preferences.getPrefs().edit();
                               editor.putInt("topicTryKey", (int) arUnlockLevel);
                               editor.apply();
        }
        previousTapTime = new Date();
    }
}
