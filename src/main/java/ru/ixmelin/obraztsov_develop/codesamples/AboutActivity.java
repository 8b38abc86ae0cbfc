/*
 * Hosts the About screen: a TabHost whose tabs hold settings, in-app, optional language select and
 * about fragments. Static factories build launch intents carrying the starting tab index. onCreate
 * applies the dark theme before inflating the layout, then adds each fragment only when its
 * container is still empty, so a recreated activity reuses the fragments the FragmentManager
 * restored. The current tab index is saved across recreation and overrides the intent's value.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.about.AboutFragment;
import app.about.AboutTabsListener;
import app.about.InAppFragment;
import app.about.LanguageSelectFragment;
import app.about.SettingsFragment;
import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.model.LocaleInfo;

import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class AboutActivity extends AppCompatActivity {

    /**
     * Tab index used when neither the intent nor the saved state supplies one.
     */
    public static final int DEFAULT_TAB = 0;
    /**
     * Shared key for the tab index in both the launch intent and the saved instance state.
     */
    private static final String CURRENT_TAB = "CURRENT_TAB";
    private static final String SHOW_DARK_DIALOG = "SHOW_DARK_DIALOG";

    /**
     * Set up in onCreate; onSaveInstanceState reads its current tab, so it must not be called
     * earlier.
     */
    public TabHost tabHost;
    /**
     * Requested tab: from the intent, replaced by the saved value after recreation.
     */
    public int currentTab = DEFAULT_TAB;
    public InAppFragment inAppFragment;
    public Boolean darkTheme = false;
    public boolean showDarkDialog = false;

    public static Intent createIntent(Context context) {
        // With more than one locale the start tab is 2, otherwise 1; for example three locales
        // give tab 2.
        int tab = hasMultipleLocales() ? 2 : 1;
        return createTabIntent(context, tab);
    }

    public static boolean hasMultipleLocales() {
        // Queries the locale list on every call; the same size test decides whether the language
        // select fragment is added in onCreate.
        List<LocaleInfo> localeInfos = AppDatabase.getLocaleInfoList();
        return localeInfos.size() > 1;
    }

    public static Intent createTabIntent(Context context, int tab) {
        Intent result = new Intent(context, AboutActivity.class);
        result.putExtra(CURRENT_TAB, tab);
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set both here and in onResume so the app-wide reference tracks whichever activity is in
        // front.
        App.currentActivity = this;

        // The theme must be set before setContentView, or the layout is inflated with the default
        // theme.
        darkTheme = Preferences.isDarkThemeEnabled();
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBarDark));
        }
        App.getTranslator();

        setContentView(R.layout.activity_about);

        Intent intent = getIntent();
        currentTab = intent.getIntExtra(CURRENT_TAB, DEFAULT_TAB);
        // Only the launch intent carries this flag; it reaches SettingsFragment through its
        // arguments when that fragment is first created.
        showDarkDialog = getIntent().getBooleanExtra(SHOW_DARK_DIALOG, false);

        if (savedInstanceState != null) {
            // Saved state wins over the intent, so after rotation the tab the user was on is kept
            // instead of the one first requested.
            currentTab = savedInstanceState.getInt(CURRENT_TAB, DEFAULT_TAB);
        }

        FragmentManager fm = getSupportFragmentManager();
        // A non-null result means the fragment was restored after recreation; adding another would
        // duplicate it.
        Fragment settingsFragment = fm.findFragmentById(R.id.setting_container);
        if (settingsFragment == null) {
            final SettingsFragment fragment = new SettingsFragment();
            final Bundle args = new Bundle();
            args.putBoolean(SHOW_DARK_DIALOG, showDarkDialog);
            fragment.setArguments(args);
            fm.beginTransaction().add(R.id.setting_container, fragment).commit();
        }

        // Kept in a field so the rest of the activity can reach the in-app fragment, whether
        // restored or newly added.
        inAppFragment = (InAppFragment) fm.findFragmentById(R.id.in_app_container);
        if (inAppFragment == null) {
            inAppFragment = new InAppFragment();
            fm.beginTransaction().add(R.id.in_app_container, inAppFragment).commit();
        }

        if (fm.findFragmentById(R.id.lang_select_container) == null) {
            List<LocaleInfo> locales = AppDatabase.getLocaleInfoList();

            // With one locale or none there is nothing to choose, so this container stays empty.
            if (locales.size() > 1) {
                LanguageSelectFragment fragment = new LanguageSelectFragment();
                fm.beginTransaction().add(R.id.lang_select_container, fragment).commit();
            }
        }

        if (fm.findFragmentById(R.id.info_container) == null) {
            final AboutFragment aboutFragment = new AboutFragment();
            fm.beginTransaction().add(R.id.info_container, aboutFragment).commit();
        }

        tabHost = findViewById(R.id.tabHost);
        // setup() must run before getTabWidget and adding tabs when the TabHost is found by id
        // rather than used in a TabActivity.
        tabHost.setup();

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setBackgroundResource(darkTheme ? R.color.colorTabHostDark : R.color.colorTextBackground);
        // The tab id passed to the listener becomes the activity title whenever the selected tab
        // changes.
        tabHost.setOnTabChangedListener(this::setTitle);

        // The listener receives the activity and the widget once layout has run, when the tab
        // views have their sizes.
        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new AboutTabsListener(this, tabWidget));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the tab actually shown, which may differ from currentTab if the user switched
        // tabs.
        outState.putInt(CURRENT_TAB, tabHost.getCurrentTab());
    }

    @Override
    public final void onResume() {
        super.onResume();

        App.currentActivity = this;
    }

}
