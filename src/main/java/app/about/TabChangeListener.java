/*
 * Handles a tab switch in MainActivity, where each tab tag is a numeric topic id. Normally it
 * accepts the new topic: it updates App.topicId, the activity's selection fields and the
 * "lastIdLang" preference, then refreshes the content. It rejects the switch when the topic's
 * need_pay is positive, the translator reports locked and a prompt is due. In that case it
 * switches the tab back to defaultSelection, shows a prompt for the topic and restores the
 * previous topic id.
 */
package app.about;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TabHost;

import app.database.TopicRepository;
import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener {

    public final MainActivity activity;

    public TabChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }


    @Override
    public final void onTabChanged(String tabId) {//tabId is mean here as topic, but not tab id

        int topicIdNew;

        // single tab with a cached preference: keep current tab selection
        if(activity.tabWidget.getTabCount()==1 && activity.cachedPreference.length()>1){
            return;
        }
        // A tag that is not numeric makes parseInt throw NumberFormatException.
        topicIdNew = Integer.parseInt(tabId);
        if(activity.leftFragment!=null && activity.hasActivityInfo) {

            int topicIdOld;
            topicIdOld = App.topicId;
            App.topicId = topicIdNew;

            TopicRepository repo =  AppDatabase.getRepository();
            String query = "select need_pay from topic where   topic.id_topic = " + repo.topicId;
            Cursor cursor = repo.openDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            // A missing row, or a value of 0 or below, gives need_pay = 0; only positive values
            // give 1.
            int need_pay = cursor.isAfterLast() || cursor.getInt(0) <= 0 ? 0 : 1;
            cursor.close();

            if (need_pay>0 && App.getTranslator().isLocked() && Preferences.shouldShowTopicPrompt()) {

                // Setting the tab back goes through the tab host's normal switch, so this listener
                // runs again for that tag.
                activity.tabHost.setCurrentTabByTag(activity.defaultSelection);
                App.getTranslator().showSampleQuestion(topicIdNew);

                // App.topicId was set to the new topic before the check; it is restored and saved,
                // so the rejected topic is not remembered.
                App.topicId = topicIdOld;
                SharedPreferences.Editor editor = Preferences.getPrefs().edit();
                editor.putInt("lastIdLang", App.topicId);
                editor.apply();

                return;
            }
        }

        activity.defaultSelection = tabId;
        App.topicId = topicIdNew;
        activity.lastLanguageId = topicIdNew;
        SharedPreferences.Editor editor = Preferences.getPrefs().edit();
        editor.putInt("lastIdLang", topicIdNew);
        editor.apply();

        activity.refreshContent();
    }
}
