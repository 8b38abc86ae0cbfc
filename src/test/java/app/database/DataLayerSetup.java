/*
 * Resets the static state kept in AppDatabase, Preferences and App so each test starts as a new
 * process would, sets the locale and language for it, then builds a Robolectric activity and
 * stores it as App.currentActivity. ids reduces a topic list to its ids so that order can be
 * asserted as a list.
 */
package app.database;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Robolectric;

import app.samples.App;
import app.samples.Preferences;
import model.TopicItem;

/** Puts the app's static state back to a fresh start, as a new process would have it. */
final class DataLayerSetup {

    static AppCompatActivity freshStart(String locale, int langId) {
        AppDatabase.versions.clear();
        AppDatabase.recentTopicIds = new LinkedList<>();
        Preferences.prefs = null;
        Preferences.viewedCache.clear();
        App.translator = null;
        App.currentLocale = locale;
        App.topicId = langId;
        App.isRtl = false;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        App.currentActivity = activity;
        return activity;
    }

    static List<Integer> ids(List<TopicItem> topics) {
        List<Integer> ids = new ArrayList<>();
        for (TopicItem topic : topics) ids.add(topic.id);
        return ids;
    }
}
