package app.about;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Press-and-hold zoom for the settings screen: holding either button keeps the fragment's
 * ProgressTask stepping until the finger lifts.
 */
public final class ZoomButtonTouchListener implements android.view.View.OnTouchListener {
    public final SettingsFragment fragment;
    public final ImageButton increaseButton;

    public ZoomButtonTouchListener(SettingsFragment fragment, ImageButton increaseButton) {
        this.fragment = fragment;
        this.increaseButton = increaseButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The mask keeps only the action code, so pointer index bits are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Pressing starts a repeating task that runs while running is true; the argument
                // tells whether the increase button was the one pressed.
                boolean increase = (v == increaseButton);
                // Set before the task starts, so its first check already sees the loop as running.
                fragment.running = true;
                // Each press sets the delay back to 200 before the task starts.
                fragment.delayMillis = 200;
                fragment.new ProgressTask().execute(increase);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The task watches this flag, so clearing it is what ends the repeating.
                fragment.running = false;
                // Releasing or a cancelled gesture stops the loop; a click is forwarded for
                // accessibility.
                v.performClick();
                break;
            }
        }
        // Returns false so the view's own touch handling still runs.
        return false;
    }
}
