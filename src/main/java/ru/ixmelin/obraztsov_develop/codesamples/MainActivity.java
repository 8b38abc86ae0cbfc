/*
 * Hosts the tabbed main screen. onCreate loads the database, applies the theme and restores each
 * language's topic ids from the saved bundle. It then places a topic list in the left container,
 * or an HTML fragment in info mode, and adds an HTML fragment in the right container when the
 * window is wider than 600 dp. Two maps keyed by CodeLanguage hold each language's list position
 * (repository parentId) and open HTML topic (repository topicId): saveState copies repository
 * values into them, and onResume and refreshContent copy them back before the left pane reloads.
 * onResume compares the cached theme, locale, language list, best list and data version with
 * current values, and refreshes or restarts the activity when they differ. onCreate ends by
 * starting a license check through LicenseChecker.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.about.AdFragment;
import app.about.ProgressCallback;
import app.about.TabChangeListener;
import app.about.TabsSetupListener;
import app.about.TopicListFragment;

import callback.LicenseCallback;

import codec.Base64Codec;

import app.database.AppDatabase;
import app.database.TopicRepository;

import decoding.DecodingException;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import keys.LicenseKey;

import licensing.AppSecret;
import licensing.CheckRequest;
import licensing.LicenseChecker;
import licensing.ResponsePolicy;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import app.samples.App;
import app.samples.CodeLanguage;
import app.samples.Preferences;
import app.samples.TabBarBuilder;

import support.CoroutineUtils;

/**
 * Главное Activity приложения. Может работать двумя режимами. В первом уагловом режиме размеры экрана позволяют
 * одновременно показывать закладки и примеры кода. Таким образом мы видим одновременно список разделов и тему.
 * Во втором небольшом отображается либо список тем, либо тема. Список тем и тема могут переключаться.
 */
public class MainActivity extends AppCompatActivity implements SampleHtmlFragment.ReviewPanel {

    /**
     * Returned by getStoredValue when a language has no stored id or a null one; onResume treats 0
     * as the root topic and shows the main title for it.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from the ACTIVITY_INFO intent extra. When true, the left pane holds an HTML fragment
     * instead of the topic list, no right pane is created, the title follows topicId, and the
     * search item is hidden on non-tablets.
     */
    public boolean hasActivityInfo;
    /**
     * Set only when the window is wider than 600 dp and not in info mode, otherwise null;
     * refreshContent and onResume test it before copying HTML topic ids into the repositories.
     */
    public ProgressCallback rightFragment;
    /**
     * Holds either a TopicListFragment or, in info mode, a SampleHtmlFragment; hideReview and
     * isReviewShown decide by its type.
     */
    public ProgressCallback leftFragment;
    /**
     * Theme applied in onCreate; onResume restarts the activity when the preference no longer
     * matches it.
     */
    public Boolean darkTheme;
    public String defaultSelection = "1";

    public TabWidget tabWidget;
    /**
     * Time of the last tab build, compared in refreshTabsIfStale with the date stored under
     * lastUpdateKey.
     */
    public Date lastUpdate;
    /**
     * Repository version at the last tab build; a larger current version makes refreshTabsIfStale
     * rebuild.
     */
    public double lastTopicsVersion;
    /**
     * From the NEED_PAY extra, passed to each SampleHtmlFragment created in onCreate.
     */
    public boolean needPay;

    /**
     * Список выбранных языков на момент последнего построения вкладок.
     */
    public String cachedPreference;
    /**
     * Locale at the end of the last onCreate or onResume; a different App.currentLocale in
     * onResume forces refreshContent.
     */
    public String cachedLanguage;
    /**
     * Best-topic ids of the root position as last seen; onResume compares it with the stored list,
     * and onSaveInstanceState writes it under BEST_LIST_ plus the position.
     */
    public HashSet bestList = new HashSet<String>();
    /**
     * App.topicId at the end of the previous onResume; -1 until the first resume, so the first
     * resume never restores the tab.
     */
    public int lastLanguageId = -1;

    /**
     * Per-language list position, filled by saveState(false) in onCreate and then overwritten from
     * a restored bundle.
     */
    public final HashMap<CodeLanguage, Integer> savedTopicIds = new HashMap<>();
    /**
     * Per-language open HTML topic; saveState refreshes it on every create and pause.
     */
    public final HashMap<CodeLanguage, Integer> savedHtmlTopicIds = new HashMap<>();

    public TabHost tabHost;

    /**
     * Adds an AdFragment only when the container has none yet, which covers both a fragment
     * restored after recreation and repeat calls from onResume; with paid access the container is
     * hidden instead.
     */
    public final void showAds() {
        if (!App.getTranslator().hasPaidAccess()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment adFragment = fragmentManager.findFragmentById(R.id.ad_fragment_container);
            if (adFragment == null) {
                adFragment = new AdFragment();
                fragmentManager.beginTransaction().add(R.id.ad_fragment_container, adFragment).commit();
            }
        } else {
            View adContainer = findViewById(R.id.ad_fragment_container);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Если данные обновились после последнего построения вкладок (по дате последнего обновления
     * или по версии базы), очищает вкладки и перезагружает содержимое.
     */
    public final void refreshTabsIfStale() {

        Date savedLastUpdateDate = Preferences.getOrCreateDate("lastUpdateKey", -5);

        // Rebuilds only when the stored update date is newer than the last build or the repository
        // version has grown. lastUpdate and lastTopicsVersion are reset first so the same change
        // does not trigger again.
        if (lastUpdate.compareTo(savedLastUpdateDate) < 0
                || lastTopicsVersion < AppDatabase.getRepository().getVersion()) {
            lastUpdate = new Date();
            lastTopicsVersion = AppDatabase.getRepository().getVersion();
            tabHost.getTabWidget().removeAllViews();
            refreshContent();
        }
    }

    /**
     * Toggles the left container between visible and gone, only while the left pane is the topic
     * list; in info mode the call does nothing. Implements the ReviewPanel interface nested in
     * SampleHtmlFragment.
     */
    @Override
    public final void hideReview() {
        boolean isReview = leftFragment != null
                && leftFragment instanceof TopicListFragment;
        if (isReview) {
            LinearLayout leftContainer = findViewById(R.id.left_fragment_container);
            leftContainer.setVisibility(leftContainer.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Order matters: the theme is set before setContentView so the inflated layout uses it;
     * saveState(false) captures the repository ids before a saved bundle overwrites them; and each
     * pane is looked up before one is created, so a recreated activity reuses the fragments the
     * fragment manager restored.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because later steps, including the license block, read App.currentActivity.
        App.currentActivity = this;

        AppDatabase.load();

        SharedPreferences.Editor editor = Preferences.getPrefs().edit();
        // Records the current system night mode; SplashActivity compares its next reading against
        // this key to follow a system theme change.
        editor.putBoolean("lastSystemDarkKey", Preferences.isNightMode());
        editor.apply();

        AdFragment.loadAds();

        // A stored dark theme is dropped when shouldShowDarkPrompt is false, so darkTheme below is
        // true only when both hold.
        if (Preferences.isDarkThemeEnabled() && !Preferences.shouldShowDarkPrompt()) {
            Preferences.setDarkTheme(false);
        }

        darkTheme = Preferences.isDarkThemeEnabled();
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);

            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorNavBarDark));
        }

        // "-" means no locale has been read in this process yet; SplashActivity makes the same
        // check.
        if (App.currentLocale.equals("-")) {
            App.currentLocale = Preferences.getLocale();
        }

        // -1 means no language chosen yet. With several languages the stored lastIdLang is used,
        // falling back to -1 itself; with one language its code is used.
        if (App.topicId == -1) {
            App.topicId = App.hasMultipleLangs() ?
                    Preferences.getPrefs().getInt("lastIdLang", App.topicId) :
                    App.getLangCode();
        }

        AppDatabase.setCacheEnabled(false);
        tabHost = findViewById(R.id.tabHost);
        hasActivityInfo = getIntent().getBooleanExtra("ACTIVITY_INFO", false);
        needPay = getIntent().getBooleanExtra("NEED_PAY",false);
        // Snapshot of the chosen language list; onResume rebuilds the tabs when
        // Preferences.getLangList() no longer equals it.
        cachedPreference = Preferences.getLangList();

        // A list reopened from the kept chain of the last topic brings its id (TopicListFragment).
        if (getIntent().hasExtra("ID_TOPIC")) {
            AppDatabase.getRepository().parentId = getIntent().getIntExtra("ID_TOPIC", 0);
        }

        // Запоминаем текущие идентификаторы тем всех версий.
        saveState(false);
        cachedLanguage = App.currentLocale;
        // Bundle keys are numbered from 1 in AppDatabase.getVersions() order, matching
        // onSaveInstanceState. A missing key yields -1, which goes into both the maps and the
        // repositories.
        if (savedInstanceState != null) {
            int i = 0;
            for (AppDatabase.DbVersionInfo version : AppDatabase.getVersions()) {
                i++;
                int id = savedInstanceState.getInt("ID_TOPIC" + i, -1);
                savedTopicIds.remove(version.language);
                savedTopicIds.put(version.language, id);
                version.repository.parentId = id;

                id = savedInstanceState.getInt("ID_HTML_TOPIC" + i, -1);
                savedHtmlTopicIds.remove(version.language);
                savedHtmlTopicIds.put(version.language, id);
                version.repository.topicId = id;
            }

            // Only the root position (0) restores a best list, read from the key BEST_LIST_0.
            int currentPosition = getCurrentTopicPosition();
            if (currentPosition == 0) {
                String[] topicIds = savedInstanceState.getStringArray("BEST_LIST_" + currentPosition);
                if (topicIds != null) {
                    bestList = new HashSet<String>(Arrays.asList(topicIds));
                }
            }
        }

        // Baseline for refreshTabsIfStale, so only updates after this moment count as stale.
        lastUpdate = new Date();
        lastTopicsVersion = AppDatabase.getRepository().getVersion();

        setContentView(R.layout.activity_main);
        tabHost = findViewById(R.id.tabHost);
        // TabHost.setup() must run before tabs are added. The two listeners receive this activity,
        // one for tab switches and one for layout passes of the tab bar.
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        tabWidget.setBackgroundResource(darkTheme ? R.color.colorTabHostDark : R.color.colorTextBackground);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        ViewTreeObserver tabViewObserver = tabWidget.getViewTreeObserver();

        tabViewObserver.addOnGlobalLayoutListener(new TabsSetupListener(this));

        boolean isTablet = App.isTablet();

        FragmentManager fragmentManager = getSupportFragmentManager();
        //Определие размеров вюьюпорта
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        // Width in dp is pixels divided by density. For example, 1080 px at density 2.625 gives
        // 411 dp and the single-pane branch, while 1600 px at density 2.0 gives 800 dp and shows
        // the right pane.
        int widthInDP = (int) (outMetrics.widthPixels / density);

        if (widthInDP > 600 && !hasActivityInfo) {
            LinearLayout rightFragmentContainer = findViewById(R.id.right_fragment_container);
            rightFragmentContainer.setVisibility(View.VISIBLE);

            Fragment rightPane = fragmentManager.findFragmentById(R.id.right_fragment_container);
            // A fragment already in the container after recreation is reused; only an empty
            // container gets a new SampleHtmlFragment.
            rightFragment = (ProgressCallback) rightPane;
            if (rightPane == null) {
                SampleHtmlFragment htmlFragment = SampleHtmlFragment.newInstance(isTablet, needPay);
                rightFragment = htmlFragment;
                fragmentManager.beginTransaction().add(R.id.right_fragment_container, htmlFragment).commit();
            }
        } else {

            // In single-pane layouts the fragments below are created with isTablet false, even on
            // a tablet.
            isTablet = false;
        }

        Fragment leftPane = fragmentManager.findFragmentById(R.id.left_fragment_container);
        leftFragment = (ProgressCallback) leftPane;
        if (leftPane == null) {
            if (hasActivityInfo) {
                leftPane = SampleHtmlFragment.newInstance(isTablet, needPay);
                leftFragment = (ProgressCallback) leftPane;
            } else {
                leftPane = new TopicListFragment();
                leftFragment = (ProgressCallback) leftPane;
            }

            fragmentManager.beginTransaction().add(R.id.left_fragment_container, leftPane).commit();
        }

        // The topic list forwards to the right pane; in single-pane mode rightFragment is null, so
        // the listener is null too.
        if (leftPane instanceof TopicListFragment) {
            ((TopicListFragment) leftPane).listener = rightFragment;
        }
        showAds();
        if (Preferences.shouldShowBackButton()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The Up button shows when the list is below the root or in info mode.
                actionBar.setDisplayHomeAsUpEnabled(getCurrentTopicPosition() > 0 | hasActivityInfo);
            }
        }

        // Filled below from the first 20 characters of the license key, so the key must be at
        // least 20 characters long or charAt throws.
        byte[] SALT = new byte[20];

        // A null activity skips the whole license check.
        Activity activity = App.currentActivity instanceof Activity ? App.currentActivity : null;
        if (activity != null) {
            String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            LicenseCallback licenseCheckerCallback = new LicenseCallback();

            // Соль выводится из символов ключа лицензии.
            if (SALT[0] == 0) {
                final String KEYSALT = LicenseKey.get();

                // Each byte is the key character times 1 at even indexes and times 2 at odd ones,
                // and values above 128 are lowered by 256. For example, 'A' (65) stays 65 at index
                // 0 and gives 130 at index 1, stored as -126. A value of exactly 128 is not
                // lowered, and the byte cast wraps it to -128.
                for (int i = 0; i < SALT.length; i++) {
                    char keyBit = KEYSALT.charAt(i);
                    int type = i % 2 + 1;
                    int value = keyBit * type;
                    if (value > 128) {
                        value -= 256;
                    }

                    SALT[i] = (byte) value;
                }
            }
            String appPackageName = activity.getPackageName();
            // The salt, package name and device id together form the AppSecret that the
            // ResponsePolicy receives.
            AppSecret secret = new AppSecret(SALT, appPackageName, deviceId);

            ResponsePolicy policy = new ResponsePolicy(activity, secret);
            final String KEYSEED = LicenseKey.get();
            LicenseChecker checker = new LicenseChecker(activity, policy, KEYSEED);
            activity.setProgressBarIndeterminateVisibility(true);
            // Runs under the checker's lock. A cached policy response allows at once and returns
            // from onCreate, which is why the check is the last step of onCreate.
            synchronized (checker) {
                if (checker.policy.isCached()) {
                    Log.i("LicenseChecker", "Using cached license response");
                    licenseCheckerCallback.allow();
                    return;
                }
                ResponsePolicy responsePolicy = checker.policy;
                CoroutineUtils coroutineUtils = new CoroutineUtils();
                int nonce = LicenseChecker.random.nextInt();
                String deviceKey = checker.deviceKey;
                String accountId = checker.accountId;
                // The request carries a fresh random nonce along with the checker's device key and
                // account id.
                CheckRequest request = new CheckRequest(responsePolicy, coroutineUtils, licenseCheckerCallback, nonce, deviceKey, accountId);
                // Without a bound service, the request is queued only if binding starts, and a
                // failed bind is reported through onCheckError. With a bound service, it is queued
                // and run at once.
                if (checker.service == null) {
                    Log.i("LicenseChecker", "Binding to licensing service.");
                    try {
                        Context context = checker.context;
                        // The service action and its package are decoded from Base64 at run time;
                        // a DecodingException is only printed, and the request is neither queued
                        // nor reported.
                        byte[] serviceBytes = Base64Codec.decode(
                                "Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U="
                        );
                        String serviceName = new String(serviceBytes);
                        Intent intent = new Intent(serviceName);
                        byte[] packageBytes = Base64Codec.decode(
                                "Y29tLmFuZHJvaWQudmVuZGluZw=="
                        );
                        intent.setPackage(new String(packageBytes));
                        if (context.bindService(intent, checker, 1)) {
                            checker.pendingRequests.offer(request);
                        } else {
                            Log.e("LicenseChecker", "Could not bind to service.");
                            checker.onCheckError(request);
                        }
                    } catch (SecurityException e) {
                        // A SecurityException is logged only when the build fingerprint lacks
                        // "generic"; in both cases the request is neither queued nor reported.
                        if (!Build.FINGERPRINT.contains("generic")) {
                            Log.i("LICENSE", "applicationError");
                        }
                    } catch (DecodingException e11) {
                        e11.printStackTrace();
                    }
                } else {
                    checker.pendingRequests.offer(request);
                    checker.runPending();
                }
            }

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The settings icon follows the dark theme preference.
        if (Preferences.isDarkThemeEnabled()) {
            MenuItem menuItem = menu.findItem(R.id.menu_info);
            menuItem.setIcon(R.drawable.settings_dark);
        }

        MenuItem searchItem = menu.findItem(R.id.menu_topic_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Search is hidden in info mode on phones, but its listener below is still attached.
        boolean hideSearch = hasActivityInfo && !App.isTablet();
        if (hideSearch) {
            searchItem.setVisible(false);
        }

        // Returning false on submit leaves the SearchView to its default handling; each text
        // change is handled here and returns true.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // The typed text becomes the list's search query.
                leftFragment.setTitle(newText);
                return true;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Writes the saved ids back into every repository, taking HTML ids only when a right pane
     * exists, then sets the title. It then, in order, restarts on a theme change, reselects the
     * tab on a language change, and refreshes when the position, best list, locale, language list
     * or data version changed. The caches are updated at the end, so the next resume compares
     * against this one.
     */
    @Override
    public final void onResume() {
        super.onResume();
        App.currentActivity = this;
        for (AppDatabase.DbVersionInfo info : AppDatabase.getVersions()) {
            info.repository.parentId = getStoredValue(savedTopicIds, info.language);
            if (rightFragment != null)
                info.repository.topicId = getStoredValue(savedHtmlTopicIds, info.language);
        }

        TopicRepository repository = AppDatabase.getRepository();
        // Info mode titles by topicId, list mode by parentId. 0 means the root and shows the
        // main title.
        int titleTopicId = hasActivityInfo ?
                repository.topicId :
                repository.parentId;
        this.setTitle(titleTopicId == 0 ? repository.context.getString(R.string.main_title) :
                repository.getTopicPath(titleTopicId, repository.getLangId(), repository.getLangCode()));


        // A changed theme cannot be applied in place: the activity finishes and starts again from
        // the same intent with animations off, and onCreate sets the new theme before inflating.
        if (darkTheme != Preferences.isDarkThemeEnabled()) {
            darkTheme = Preferences.isDarkThemeEnabled();

            setTheme(darkTheme ? R.style.AppThemeDark : R.style.AppTheme);
            final Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);

            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        // A language switched since the last resume reselects the stored tab.
        if (lastLanguageId != -1 && lastLanguageId != App.topicId) {
            TabBarBuilder.restoreSelectedTab(tabHost);
        }

        int currentPosition = getCurrentTopicPosition();
        Set<String> savedBestList = new HashSet<>();
        if (currentPosition == 0) {
            // Обновляем ранее сохраненный список лучших статей
            savedBestList = Preferences.getBestList(App.topicId);
        }

        if (leftFragment != null) {
            if (leftFragment.getPosition() == currentPosition) {
                // Позиция не изменилась: перезагружаем, если на корневой вкладке изменился
                // список лучших тем или если изменился язык.
                boolean updateContent = !savedBestList.equals(bestList)
                        && (AppDatabase.getRepository().parentId == 0
                        || AppDatabase.getRepository().parentId == 1000);
                if (updateContent) {
                    refreshContent();
                } else if (!cachedLanguage.equals(App.currentLocale)) {
                    refreshContent();
                }
            } else {
                // Если позиция обновилась, перезагружаем содержимое основной области.
                refreshContent();
            }

            // A changed language list rebuilds the tabs and reloads, so content can be refreshed
            // twice in one resume.
            if (!cachedPreference.equals(Preferences.getLangList())) {
                TabBarBuilder.buildTabs(tabHost, this);
                cachedPreference = Preferences.getLangList();
                refreshContent();
            }

            refreshTabsIfStale();
            showAds();
        }

        lastLanguageId = App.topicId;
        if (currentPosition == 0) {
            // The stored best list becomes the baseline only at the root; at any other position
            // the previous one is kept.
            bestList = new HashSet<>(savedBestList);
        }
        cachedLanguage = App.currentLocale;
    }

    /**
     * Writes ID_TOPIC1..n and ID_HTML_TOPICn keys in getVersions() order, as onCreate reads them.
     * The best list is stored only when non-empty, under the current position, and onCreate
     * restores it only for position 0.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int i = 0;
        for (AppDatabase.DbVersionInfo info : AppDatabase.getVersions()) {
            i++;
            outState.putInt("ID_TOPIC" + i, getStoredValue(savedTopicIds, info.language));
            outState.putInt("ID_HTML_TOPIC" + i, getStoredValue(savedHtmlTopicIds, info.language));
        }

        if (bestList != null && bestList.size() > 0) {
            outState.putStringArray("BEST_LIST_" + getCurrentTopicPosition(),
                    (String[]) bestList.toArray(new String[]{}));
        }
    }

    /**
     * Copies the stored ids into each repository and reloads the left pane. An HTML topic id is
     * always copied in single-pane mode, but with a right pane only when positive, so a 0 or -1
     * does not overwrite the repository's topicId.
     */
    public final void refreshContent() {
        if (leftFragment != null) {
            for (AppDatabase.DbVersionInfo info : AppDatabase.getVersions()) {
                info.repository.parentId = getStoredValue(savedTopicIds, info.language);
                int htmlTopicId = getStoredValue(savedHtmlTopicIds, info.language);
                if (rightFragment == null || htmlTopicId > 0) {
                    info.repository.topicId = htmlTopicId;
                }
            }
            Preferences.saveLastTopicId();
            leftFragment.refresh();
        }
    }

    @Override
    public final boolean isReviewShown() {
        // The instanceof test is already false for null, so this is true only when the left pane
        // is the topic list.
        return leftFragment != null && leftFragment instanceof TopicListFragment;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with setRunning(true) in MyApplication's constructor.
        AppDatabase.setRunning(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_info:
                startActivity(AboutActivity.createTabIntent(this, AboutActivity.DEFAULT_TAB));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // List positions are not taken on pause, so those captured in onCreate or restored from
        // the bundle stay in force.
        saveState(true);
    }

    /**
     * The current repository's sourceType picks the stored list position; 0, also the default,
     * means the root.
     */
    public final int getCurrentTopicPosition() {
        return getStoredValue(savedTopicIds, AppDatabase.getRepository().sourceType);
    }

    /**
     * Missing keys and null values both give DEFAULT_VALUE, so callers never unbox a null.
     */
    public final int getStoredValue(HashMap<CodeLanguage, Integer> savedIds, CodeLanguage language) {
        if (!savedIds.containsKey(language)) {
            return DEFAULT_VALUE;
        }

        Integer value = savedIds.get(language);
        return value != null ? value : DEFAULT_VALUE;
    }

    /**
     * With htmlOnly=false both maps are taken. With htmlOnly=true (onPause) only the HTML ids are taken
     * and the topic ids keep their values.
     */
    public final void saveState(boolean htmlOnly) {
        for (AppDatabase.DbVersionInfo version : AppDatabase.getVersions()) {
            if (!htmlOnly) {
                savedTopicIds.remove(version.language);
                savedTopicIds.put(version.language, version.repository.parentId);
            }
            savedHtmlTopicIds.remove(version.language);
            savedHtmlTopicIds.put(version.language, version.repository.topicId);
        }
        Preferences.saveLastTopicId();
    }
}
