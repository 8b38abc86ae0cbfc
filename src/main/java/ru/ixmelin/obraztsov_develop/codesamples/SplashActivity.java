/*
 * Startup activity that prepares shared state and then hands over to MainActivity. It sets the
 * theme and locale, creates the translator when missing or after a locale change, loads the
 * database, and rebuilds the ancestor chain of the last opened topic into
 * AppDatabase.recentTopicIds. It then aligns the dark theme with the system night mode, resets the
 * no-ad counter, and registers fonts found in assets/fonts. Finally it starts MainActivity and
 * finishes itself.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppDatabase;
import app.database.TopicRepository;

import app.model.FontItem;

import java.util.ArrayList;
import java.util.LinkedList;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import app.samples.App;
import app.samples.FontFamilies;
import app.samples.Preferences;
import app.samples.SkuCatalog;

/**
 * Activity с сплекшеном. Отображается сразу после запуска и предназачена для инициализации приложения.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * All work, including the database query and the asset listing, runs synchronously before
     * MainActivity starts.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.currentActivity = this;
        setTheme(Preferences.isDarkThemeEnabled() ? R.style.AppThemeDark : R.style.AppTheme);

        if (App.currentLocale.equals("-")) {
            App.currentLocale = Preferences.getLocale();
        }

        if (App.translator == null || App.localeChanged) {
            App.translator = new SkuCatalog();
            App.localeChanged = false;
        }

        AppDatabase.load();

        final int lastTopicId = Preferences.getLastTopicId();
        // A value of -1 means no topic was saved, and recentTopicIds keeps its previous value.
        if (lastTopicId > -1) {
            TopicRepository repository = AppDatabase.getRepository();

            // Выбираем цепочку родительских тем последней открытой темы (до 10 уровней).
            String lastTopicIdSql = "select t1.id_topic as id_topic1 [fieldList]  \n" +
                    "from topic t1\n" +
                    " [leftJoinList] where t1.id_topic = " + lastTopicId + " \n";

            StringBuilder fieldList = new StringBuilder();
            StringBuilder joinList = new StringBuilder();
            // Adds t2 to t10, each joined on the previous table's parent, giving 10 id columns:
            // column 0 is the topic and column 9 the most distant ancestor. For topic 42 with
            // parent 7 under root 3, the row is 42, 7, 3 followed by seven empty columns.
            for (int i = 2; i <= 10; i++) {
                fieldList.append(", t").append(i).append(".id_topic as id_topic").append(i);
                joinList.append("left join topic t").append(i).append(" on \n")
                        .append("  t").append(i).append(".id_topic = t").append(i - 1)
                        .append(".id_topic_parent \n");
            }

            lastTopicIdSql = lastTopicIdSql
                    .replace("[fieldList]", fieldList.toString())
                    .replace("[leftJoinList]", joinList.toString());

            SQLiteDatabase db = repository.openDatabase();
            Cursor cursor = db.rawQuery(lastTopicIdSql, null);
            // With no matching topic the cursor is empty, and the chain stays an empty list.
            cursor.moveToFirst();
            LinkedList<Integer> lastTopicIds = new LinkedList<>();

            if (cursor.getCount() > 0) {
                lastTopicIds = new LinkedList<>();
                // More than 8 columns means all 10 built above are present.
                if (cursor.getColumnCount() > 8) {
                    // Идём от самого верхнего предка к самой теме.
                    for (int i = 9; i >= 0; i--) {
                        Integer topicIdValue = cursor.getInt(i);
                        // The > 0 test drops the empty columns of the left joins, so the example
                        // row yields the list 3, 7, 42.
                        if (topicIdValue > 0) {
                            lastTopicIds.add(topicIdValue);
                        }
                    }
                }
            }

            cursor.close();
            // Stored in a static field, where it outlives this activity.
            AppDatabase.recentTopicIds = lastTopicIds;
        }

        // When either check holds, a system night-mode change since lastSystemDarkKey was recorded
        // switches the dark theme to match; when neither holds, the dark theme is turned off.
        boolean shouldRefreshContent = App.shouldRefreshTranslator() || Preferences.shouldShowDarkPrompt();
        if (shouldRefreshContent) {
            // Системная тема изменилась с момента последнего сохранения — переключаемся на неё.
            if (Preferences.isNightMode() != Preferences.getPrefs().getBoolean("lastSystemDarkKey", false)) {
                Preferences.setDarkTheme(Preferences.isNightMode());
            }
        } else {
            Preferences.setDarkTheme(false);
        }

        Preferences.resetNoAdCount();

        // Регистрируем шрифты из папки assets/fonts.
        ArrayList<FontItem> fonts = FontFamilies.fontFamilies;
        // Any failure while listing or splitting names is printed and skipped, so startup still
        // reaches MainActivity.
        try {
            String[] fontFiles = App.currentActivity.getAssets().list("fonts");
            if (fontFiles != null) {
                for (String fileName : fontFiles) {
                    String extension = "";
                    int dotIndex = fileName.lastIndexOf('.');
                    // dotIndex > 0 keeps names that start with a dot whole: "mono.ttf" gives name
                    // "mono" and extension "ttf", while ".hidden" keeps its name with an empty
                    // extension.
                    if (dotIndex > 0) {
                        extension = fileName.substring(dotIndex + 1);
                        fileName = fileName.substring(0, dotIndex);
                    }
                    FontItem fontItem = new FontItem(fileName, extension);
                    // A splash started again in the same process finds the font registered.
                    if (fonts.stream().noneMatch(it -> it.getFileName().equals(fontItem.getFileName())))
                        fonts.add(fontItem);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
