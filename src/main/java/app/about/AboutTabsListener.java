/*
 * Builds the About screen's tab bar once it has been laid out with a nonzero width and still has
 * no tabs, then selects the activity's saved tab. Tabs are added in a fixed order: language
 * selection (only when more than one locale exists), settings, in-app purchases (only when not
 * pro), and about. On tablets and in portrait, each tab shows an icon background sized from the
 * bar's measured height and no title. On a phone in landscape, tabs show titles and take their
 * height from a dimension resource.
 */
package app.about;

import android.view.ViewTreeObserver;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.samples.App;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class AboutTabsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AboutActivity aboutActivity;
    public final TabWidget tabWidget;

    public AboutTabsListener(AboutActivity aboutActivity, TabWidget tabWidget) {
        this.aboutActivity = aboutActivity;
        this.tabWidget = tabWidget;
    }

    @Override
    public final void onGlobalLayout() {
        boolean showTitles;
        int tabIndex = 0;
        // Global layout fires repeatedly, so the zero-tab check makes the body run only once; the
        // width check waits until the bar has a real size.
        if (tabWidget.getWidth() > 0 && tabWidget.getTabCount() == 0) {
            TabHost tabHost = aboutActivity.tabHost;
            boolean isLandscape = App.isLandscape();
            // Titles appear only on a phone in landscape; tablets and portrait get empty
            // indicators and icon backgrounds instead.
            if (App.isTablet() || !isLandscape) {
                showTitles = false;
            } else {
                showTitles = true;
            }
            // The count starts at language, settings and about, drops to 2 without the language
            // tab, and gains one for the purchases tab, so it always equals the number of tabs
            // added (2 to 4).
            int tabCount = 3;
            if (AboutActivity.hasMultipleLocales()) {
                TabHost.TabSpec newTabSpec = tabHost.newTabSpec(aboutActivity.getString(R.string.languages_select));
                newTabSpec.setContent(R.id.lang_select_container);
                String langIndicator = "";
                if (showTitles) {
                    langIndicator = aboutActivity.getString(R.string.languages_select);
                }
                newTabSpec.setIndicator(langIndicator);
                tabHost.addTab(newTabSpec);
            } else {
                tabCount = 2;
            }
            TabHost.TabSpec newTabSpec2 = tabHost.newTabSpec(aboutActivity.getString(R.string.settings));
            newTabSpec2.setContent(R.id.setting_container);
            String settingsIndicator = "";
            if (showTitles) {
                settingsIndicator = aboutActivity.getString(R.string.settings);
            }
            newTabSpec2.setIndicator(settingsIndicator);
            tabHost.addTab(newTabSpec2);
            if (!App.isPro()) {
                TabHost.TabSpec newTabSpec3 = tabHost.newTabSpec(aboutActivity.getString(R.string.in_app));
                newTabSpec3.setContent(R.id.in_app_container);
                newTabSpec3.setIndicator(showTitles ? aboutActivity.getString(R.string.in_app) : "");
                tabHost.addTab(newTabSpec3);
                tabCount++;
            }
            TabHost.TabSpec newTabSpec4 = tabHost.newTabSpec(aboutActivity.getString(R.string.about_program));
            newTabSpec4.setContent(R.id.info_container);
            newTabSpec4.setIndicator(showTitles ? aboutActivity.getString(R.string.about_program) : "");
            tabHost.addTab(newTabSpec4);
            // Read after every tab is added and used as the base for icon size and tab height.
            int measuredHeight = tabHost.getTabWidget().getMeasuredHeight();
            while (tabIndex < tabCount) {
                TextView textView = tabHost.getTabWidget().getChildAt(tabIndex).findViewById(android.R.id.title);
                if (App.isTablet() || !isLandscape) {
                    int background = -1;
                    // position among all possible tabs, hidden ones included
                    int position = tabIndex;
                    // Maps the visible index to a slot among all four possible tabs. Example: one
                    // locale and pro gives tabs settings and about; index 0 becomes 1 (settings),
                    // and index 1 becomes 2, then 3 because pro skips purchases (about).
                    if (!AboutActivity.hasMultipleLocales()) {
                        position++;
                    }
                    if (position == 2 && App.isPro()) {
                        position++;
                    }
                    if (position == 0) {
                        if (aboutActivity.darkTheme.booleanValue()) {
                            background = R.drawable.lang_select_dark;
                        } else {
                            background = R.drawable.lang_select;
                        }
                    } else if (position == 1) {
                        if (aboutActivity.darkTheme.booleanValue()) {
                            background = R.drawable.settings_dark;
                        } else {
                            background = R.drawable.settings;
                        }
                    } else if (position == 2) {
                        if (aboutActivity.darkTheme.booleanValue()) {
                            background = R.drawable.in_app_dark;
                        } else {
                            background = R.drawable.in_app;
                        }
                    } else if (position == 3) {
                        if (aboutActivity.darkTheme.booleanValue()) {
                            background = R.drawable.about_dark;
                        } else {
                            background = R.drawable.about;
                        }
                    }
                    textView.setBackgroundResource(background);
                    // Icons take 90% of the bar height, for example a 100 px bar gives a 90 px
                    // square.
                    int iconSize = (int) (((double) measuredHeight) * 0.9d);
                    textView.setWidth(iconSize);
                    textView.setHeight(iconSize);
                    tabHost.getTabWidget().getChildAt(tabIndex).getLayoutParams().height = measuredHeight;
                } else {
                    float dimension = App.currentActivity.getResources().getDimension(R.dimen.tab_bar_height);
                    tabHost.getTabWidget().getChildAt(tabIndex).getLayoutParams().height = (int) dimension;
                }
                tabIndex++;
            }
            // Runs only after all tabs exist, because currentTab indexes the visible tab order.
            tabHost.setCurrentTab(aboutActivity.currentTab);
        }
    }
}
