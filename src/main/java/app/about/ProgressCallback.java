package app.about;

/**
 * Callbacks for reporting work start, text progress messages, and the current progress value.
 */
public interface ProgressCallback {
    void onStarted();

    void onProgress(String progressMessage);

    int getProgress();
}
