/*
 * Builds MainActivity's tabs once the tab widget has been laid out with a non-zero width, then
 * caches the saved language list in the activity. It builds only while the widget has no tabs, so
 * later layout passes leave existing tabs alone.
 */
package app.about;

import android.view.ViewTreeObserver;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import app.samples.Preferences;
import app.samples.TabBarBuilder;

public final class TabsSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainActivity activity;

    public TabsSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {

        if (activity.tabWidget.getWidth() > 0) {

            if (activity.tabWidget.getTabCount() == 0) {
                TabBarBuilder.buildTabs(activity.tabHost, activity);
                activity.cachedPreference = Preferences.getLangList();
            }
        }
    }

}
