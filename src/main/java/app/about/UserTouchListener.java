/*
 * A single touch listener that, on every touch event, sets App.localeChanged and calls
 * App.getTranslator(). It returns false so the view still handles the touch.
 */
package app.about;

import android.view.MotionEvent;
import android.view.View;

import app.samples.App;

public final class UserTouchListener implements View.OnTouchListener {
    public static final UserTouchListener instance = new UserTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        App.localeChanged = true;
        App.getTranslator();
        return false;
    }
}
