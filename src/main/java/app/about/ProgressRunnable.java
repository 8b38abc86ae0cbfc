/*
 * Moves the settings zoom bar five steps up or down on the UI thread; SeekBar clamps the result to
 * 0–270, and its listener saves the new scale.
 */
package app.about;

public final class ProgressRunnable implements Runnable {
    public final boolean increase;
    public final SettingsFragment.ProgressTask task;

    public ProgressRunnable(SettingsFragment.ProgressTask task, boolean increase) {
        this.task = task;
        this.increase = increase;
    }

    public void run() {
        SettingsFragment fragment = this.task.getFragment();
        int progress = fragment.zoomSeekBar.getProgress();
        if (this.increase)
            progress += 5;

        else
            progress -= 5;

        fragment.zoomSeekBar.setProgress(progress);
    }

}
