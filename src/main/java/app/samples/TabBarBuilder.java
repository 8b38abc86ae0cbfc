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
        float sp = tabs.getContext().getResources().getDisplayMetrics().density;
        float dp = tabs.getWidth() / sp;
        int maxItems = 8;
        if (dp > 600F) maxItems = 10;

        List<LangItem> lang_list = Preferences.getOrderedLangs();
        List<Integer> selected_langs = Preferences.getSelectedLangs();
        ArrayList<LangItem> fav_langs = new ArrayList<>();

        // Select favorites languages only
        for (LangItem it : lang_list)
            for (int item_id : selected_langs)
            {
                if (it.id == item_id && (it.isReady || it.exampleCount > 150))
                {
                    if (fav_langs.size() < maxItems)
                        fav_langs.add(it);
                    break;
                }
            }

        // If the user don't select favorites languages
        if (fav_langs.size() == 0)
            fav_langs.add(lang_list.get(0));

        // Hide the tab bar when only one language is shown
        if (fav_langs.size() == 1)
            tabs.getTabWidget().setVisibility(View.GONE);
        else
            tabs.getTabWidget().setVisibility(View.VISIBLE);

        int bar_height = tabs.getTabWidget().getMeasuredHeight();
        tabs.clearAllTabs();

        LinearLayout container = new LinearLayout(tabs.getContext());
        container.setId(R.id.tab_container);
        tabs.getTabContentView().addView(container);

        for (int counter = 0; counter < fav_langs.size(); ++counter)
        {
            LangItem lang = fav_langs.get(counter);
            String lang_name = lang.name
                    .replace("Objective", "Obj")
                    .replace("JavaScript", "JS ES6")
                    .replace("TypeScript", "TScript");

            TabHost.TabSpec spec = tabs.newTabSpec(lang.id + "");
            spec.setContent(container.getId());
            spec.setIndicator(lang_name);
            tabs.addTab(spec);

            if(!App.isTablet() && App.isLandscape())
            {
                float tab_height = App.currentActivity.getResources().getDimension(R.dimen.tab_bar_height);
                tabs.getTabWidget().getChildAt(counter).getLayoutParams().height = (int) tab_height;
            }
            else
            {
                TextView lang_tab_name = (TextView) tabs.getTabWidget().getChildAt(counter).findViewById(android.R.id.title);

                if(lang.name.indexOf(" ") > 0)
                    lang_name = lang.name.substring(0, lang.name.indexOf(" ")).toLowerCase();

                lang_name = lang_name.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("obj-c", "obj_c").
                        replace("js es6", "java_script").replace("tscript", "type_script");
                int resource_id;

                if (Preferences.isDarkThemeEnabled())
                {
                    lang_name = lang_name + "_dark";
                    resource_id = context.getResources().getIdentifier(lang_name, "drawable", context.getPackageName());
                }
                else
                {
                    resource_id = context.getResources().getIdentifier(lang_name, "drawable", context.getPackageName());
                }

                if(resource_id != 0)
                    lang_tab_name.setBackgroundResource(resource_id);

                // Install text color
                lang_tab_name.setTextColor(ContextCompat.getColor(context, Preferences.isDarkThemeEnabled() ? R.color.colorWhite : R.color.colorBlack));

                // The width of the icon as a fraction of the height
                double icon_width_as_fraction_of_height = 0.74;
                // Set the width of the icon
                double label_width = bar_height * icon_width_as_fraction_of_height;
                lang_tab_name.setWidth((int) label_width);

                // The height of the tab matches the height of the tab bar
                int y = bar_height;
                tabs.getTabWidget().getChildAt(counter).getLayoutParams().height = y;

                // The distance from the bottom of the text label to the bottom of the tab bar in dp
                double distance_in_dp;

                // The height of the label as a fraction of the tab bar height
                double icon_final_height = 0.85;

                // Set the height of the label
                y = (int) (tabs.getTabWidget().getMeasuredHeight() * icon_final_height);
                lang_tab_name.setHeight(y);

                float text_size = 12;

                if(App.isLandscape())
                {
                    distance_in_dp = 5.5;
                    if(App.isTablet())
                        distance_in_dp += 3;
                    text_size = 11;
                }
                else
                    distance_in_dp = 8;

                // Set the text size
                lang_tab_name.setTextSize(text_size);
                lang_tab_name.setTypeface(null, Typeface.NORMAL);
                lang_tab_name.setGravity(Gravity.CENTER_HORIZONTAL);
                lang_tab_name.setAllCaps(false);

                // Move the text label closer to the bottom of the tab bar
                sp = context.getResources().getDisplayMetrics().density;
                int fonts_height = tabs.getTabWidget().getMeasuredHeight();
                TextView txt = new TextView(App.currentActivity);
                txt.setText("Hg");
                txt.setTextSize(text_size);
                Display display = ((WindowManager) App.currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                txt.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                fonts_height -= txt.getMeasuredHeight();
                lang_tab_name.setPadding(0, (int) (fonts_height - distance_in_dp * sp), 0, 0);

                lang_tab_name.setAllCaps(false);
            }
        }

        restoreSelectedTab(tabs);
    }

    public static void restoreSelectedTab(final TabHost tabs)
    {
        // Restore the last selected language
        SharedPreferences prefs = Preferences.getPrefs();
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
                    tabs.setCurrentTabByTag(App.topicId + "");
                    return;
                }
            }
        }

        tabs.setCurrentTab(0);
        App.topicId = (App.getAppLang() == CodeLanguage.Universal) ? selected_langs.get(0) : App.getLangCode();
    }
}
