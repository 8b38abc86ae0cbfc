package reward;

import android.content.SharedPreferences;

import app.about.AdFragment;
import app.about.TopicListFragment;
import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;

/**
 * The action waiting on a rewarded ad (AdFragment.pendingAction), run when the reward is earned.
 * Action 1, the only one the topic list asks for, unlocks the sample the reward was asked for
 * (AdFragment.adRetryCount) and opens it.
 */
public final class RewardCallback implements Runnable {
    public final TopicListFragment fragment;
    public final int action;

    public RewardCallback(TopicListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        // Any other action does nothing.
        switch (action) {
            case 1:
                int topicId = AdFragment.adRetryCount;
                // Stored as "lang,id|", the form the topic list looks for when it draws the locks.
                String earnedTopics = Preferences.getPrefs().getString("earnedTopics", "");
                SharedPreferences.Editor editor = Preferences.getPrefs().edit();
                // Appends without checking for an existing entry. With App.topicId 3 and topic 17
                // it adds "3,17|".
                editor.putString("earnedTopics", earnedTopics + App.topicId + "," + topicId + "|");
                // apply updates the in-memory preferences at once, so the sample is already
                // unlocked when it is drawn.
                editor.apply();

                // Opens the sample as a tap on an unlocked one does.
                AppDatabase.getRepository().topicId = topicId;
                // With no listener, the main activity is started to show the sample. Otherwise the
                // listener redraws in place.
                if (fragment.listener == null) {
                    fragment.startMainActivity(true, false);
                } else {
                    fragment.listener.refresh();
                }
                break;
        }
    }
}
