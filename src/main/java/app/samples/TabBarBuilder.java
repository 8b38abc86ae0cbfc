/*
 * Rebuilds the TabHost's tabs from the user's selected languages and then selects one from stored
 * preferences. buildTabs keeps selected languages that are ready or have over 150 examples, caps
 * them by screen width, hides the bar for a single tab, and adds one tab per language tagged with
 * its id. All tabs point at one shared container. Outside phone-landscape mode it styles each
 * title with an icon drawable found by a name derived from the language, sized from the measured
 * bar height. restoreSelectedTab then sets App.topicId and picks the tab whose tag matches,
 * falling back to the first tab.
 */
package app.samples;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.model.LangItem;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

// Builds the tab bar with the titles of the favourite programming languages
public final class TabBarBuilder
{
    public static void buildTabs(final TabHost tabs, Context context)
    {
        // Converts the host width to dp; a host that has not been laid out has width 0 and so gets
        // the 8-tab cap.
        float density = tabs.getContext().getResources().getDisplayMetrics().density;
        float widthDp = tabs.getWidth() / density;
        int maxItems = 8;
        // Example: 1080 px at density 2.625 is about 411 dp, giving 8 tabs; more than 600 dp
        // allows 10.
        if (widthDp > 600F) maxItems = 10;

        List<LangItem> lang_list = Preferences.getOrderedLangs();
        List<Integer> selected_langs = Preferences.getSelectedLangs();
        ArrayList<LangItem> favLangs = new ArrayList<>();

        // Select favorites languages only
        for (LangItem it : lang_list)
            for (int item_id : selected_langs)
            {
                // The break stops at the first matching selected id, so duplicate ids cannot add a
                // language twice; once the cap is reached, matches are simply dropped.
                if (it.id == item_id && (it.isReady || it.exampleCount > 150))
                {
                    if (favLangs.size() < maxItems)
                        favLangs.add(it);
                    break;
                }
            }

        // If the user don't select favorites languages
        if (favLangs.size() == 0)
            favLangs.add(lang_list.get(0));

        // Hide the tab bar when only one language is shown
        if (favLangs.size() == 1)
            tabs.getTabWidget().setVisibility(View.GONE);
        else
            tabs.getTabWidget().setVisibility(View.VISIBLE);

        // The bar height is read before the tabs are cleared; it is 0 if the widget has not been
        // measured yet.
        int barHeight = tabs.getTabWidget().getMeasuredHeight();
        tabs.clearAllTabs();

        // Every tab uses this one container as content, so switching tabs does not swap views.
        LinearLayout container = new LinearLayout(tabs.getContext());
        container.setId(R.id.tab_container);
        tabs.getTabContentView().addView(container);

        for (int counter = 0; counter < favLangs.size(); ++counter)
        {
            LangItem lang = favLangs.get(counter);
            // These shortened names are the tab labels and also the starting point for the icon
            // names.
            String langName = lang.name
                    .replace("Objective", "Obj")
                    .replace("JavaScript", "JS ES6")
                    .replace("TypeScript", "TScript");

            // The tag is the language id as a string, the same format restoreSelectedTab uses when
            // selecting.
            TabHost.TabSpec spec = tabs.newTabSpec(lang.id + "");
            spec.setContent(container.getId());
            spec.setIndicator(langName);
            tabs.addTab(spec);

            // On a phone in landscape only the tab height is set from a dimension, and no icon or
            // text styling is applied.
            if(!App.isTablet() && App.isLandscape())
            {
                float tab_height = App.currentActivity.getResources().getDimension(R.dimen.tab_bar_height);
                tabs.getTabWidget().getChildAt(counter).getLayoutParams().height = (int) tab_height;
            }
            else
            {
                TextView tabTitle = tabs.getTabWidget().getChildAt(counter).findViewById(android.R.id.title);

                // A name containing a space after its first character is cut to its first word,
                // for example "Abc Def" becomes "abc". Otherwise the shortened label is kept, so
                // "JavaScript" becomes "JS ES6", which the replacements below turn into
                // "java_script".
                if(lang.name.indexOf(" ") > 0)
                    langName = lang.name.substring(0, lang.name.indexOf(" ")).toLowerCase();

                langName = langName.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("obj-c", "obj_c").
                        replace("js es6", "java_script").replace("tscript", "type_script");
                int resourceId;

                // The dark theme looks up a variant with "_dark" appended.
                if (Preferences.isDarkThemeEnabled())
                {
                    langName = langName + "_dark";
                    resourceId = context.getResources().getIdentifier(langName, "drawable", context.getPackageName());
                }
                else
                {
                    resourceId = context.getResources().getIdentifier(langName, "drawable", context.getPackageName());
                }

                // getIdentifier returns 0 when no drawable has that name, and then the title keeps
                // its background.
                if(resourceId != 0)
                    tabTitle.setBackgroundResource(resourceId);

                // Install text color
                tabTitle.setTextColor(ContextCompat.getColor(context, Preferences.isDarkThemeEnabled() ? R.color.colorWhite : R.color.colorBlack));

                // The width of the icon as a fraction of the height
                double icon_width_as_fraction_of_height = 0.74;
                // Set the width of the icon
                double label_width = barHeight * icon_width_as_fraction_of_height;
                // Example: with a 100 px bar the label is 74 px wide.
                tabTitle.setWidth((int) label_width);

                // The height of the tab matches the height of the tab bar
                int y = barHeight;
                tabs.getTabWidget().getChildAt(counter).getLayoutParams().height = y;

                // The distance from the bottom of the text label to the bottom of the tab bar in dp
                double distance_in_dp;

                // The height of the label as a fraction of the tab bar height
                double icon_final_height = 0.85;

                // Set the height of the label
                y = (int) (tabs.getTabWidget().getMeasuredHeight() * icon_final_height);
                // The label is 85% of the measured bar height, for example 85 px for a 100 px bar.
                tabTitle.setHeight(y);

                float text_size = 12;

                if(App.isLandscape())
                {
                    distance_in_dp = 5.5;
                    // In landscape the gap is 5.5 dp (8.5 dp on a tablet) with 11 sp text; in
                    // portrait it is 8 dp with 12 sp text.
                    if(App.isTablet())
                        distance_in_dp += 3;
                    text_size = 11;
                }
                else
                    distance_in_dp = 8;

                // Set the text size
                tabTitle.setTextSize(text_size);
                tabTitle.setTypeface(null, Typeface.NORMAL);
                tabTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                tabTitle.setAllCaps(false);

                // Move the text label closer to the bottom of the tab bar
                density = context.getResources().getDisplayMetrics().density;
                int fonts_height = tabs.getTabWidget().getMeasuredHeight();
                TextView txt = new TextView(App.currentActivity);
                txt.setText("Hg");
                txt.setTextSize(text_size);
                Display display = ((WindowManager) App.currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                txt.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                fonts_height -= txt.getMeasuredHeight();
                // The top padding is the bar height minus the measured height of "Hg" minus the
                // gap in pixels. Example: a 150 px bar, 40 px of text and 8 dp at density 2 give
                // 150 - 40 - 16 = 94 px.
                tabTitle.setPadding(0, (int) (fonts_height - distance_in_dp * density), 0, 0);

                tabTitle.setAllCaps(false);
            }
        }

        // The selection is restored only after all tabs exist, so their tags can be found.
        restoreSelectedTab(tabs);
    }

    public static void restoreSelectedTab(final TabHost tabs)
    {
        // Restore the last selected language
        SharedPreferences prefs = Preferences.getPrefs();
        // A missing preference falls back to the current topicId, and only values above -1 replace
        // it.
        int stored_topic_id = prefs.getInt("lastIdLang", App.topicId);

        if (stored_topic_id > -1)
            App.topicId = stored_topic_id;

        List<Integer> selected_langs = Preferences.getSelectedLangs();

        // Shift the current selected tab, in accordance with the selected favorites
        if (!(App.getSqlState() == 1 && App.topicId <= 0))
        {
            for (int counter = 0; counter < selected_langs.size(); ++counter)
            {
                if (selected_langs.get(counter) == App.topicId)
                {
                    // This selects the tab tagged with the same id-plus-empty-string format used
                    // in buildTabs.
                    tabs.setCurrentTabByTag(App.topicId + "");
                    return;
                }
            }
        }

        // As a fallback the first tab is shown. topicId becomes the first selected language in the
        // Universal edition, which needs a non-empty selection, and the edition's language code
        // otherwise.
        tabs.setCurrentTab(0);
        App.topicId = (App.getAppLang() == CodeLanguage.Universal) ? selected_langs.get(0) : App.getLangCode();
    }
}
