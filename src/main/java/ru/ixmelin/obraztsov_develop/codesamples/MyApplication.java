/*
 * Application subclass whose constructor runs once per process before any activity and marks
 * AppDatabase as running, the flag MainActivity.onDestroy clears.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import app.about.AdFragment;

import app.database.AppDatabase;

import java.util.LinkedList;

import android.app.Application;

public class MyApplication extends Application {

    public MyApplication() {
        // Чтение статических полей заранее инициализирует классы базы и рекламы.
        LinkedList topicIds = AppDatabase.recentTopicIds;
        boolean shouldInitAds = AdFragment.shouldInitAds;
        AppDatabase.setRunning(true);
    }
}
