package app.about;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public final class HoldToRecordTouchListener implements android.view.View.OnTouchListener {
    public final SettingsFragment recorderFragment;
    public final ImageButton recordButton;

    public HoldToRecordTouchListener(SettingsFragment recorderFragment, ImageButton recordButton) {
        this.recorderFragment = recorderFragment;
        this.recordButton = recordButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The mask keeps only the action code, so pointer index bits are ignored: 0 is down, 1 is
        // up and 3 is cancel.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Pressing starts a repeating task that runs while running is true; the argument
                // tells whether the record button was the one pressed.
                boolean increase = (v == recordButton);
                recorderFragment.running = true;
                recorderFragment.delayMillis = 200;
                recorderFragment.new ProgressTask().execute(increase);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                recorderFragment.running = false;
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
