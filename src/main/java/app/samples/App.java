/*
 * Holds global state shared through static fields: the current activity, topic, locale and
 * translator, plus build flags taken from the application id. The build flags are the language,
 * free, SQL and pro variants. Each flag is worked out lazily on first request, cached in a field,
 * and returned from that field afterwards. The activity-based helpers (resources, strings,
 * dialogs, column count) need currentActivity to be set before they are called.
 * Preferences.applyLocale sets isRtl and localeChanged, and getTranslator reads localeChanged.
 */
package app.samples;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.database.AppDatabase;
import app.model.LocaleInfo;
import androidx.appcompat.app.AppCompatActivity;
import app.util.StringUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.ixmelin.obraztsov_develop.codesamples_sql.BuildConfig;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

//инициализация вспомогательных классов
public final class App {
    //контекст приложения и активности
    @SuppressLint("StaticFieldLeak")
    public static AppCompatActivity currentActivity;
    
    //активные темы
    public static int topicId = -1;

    /**
     * The value "-" means the locale has not been loaded yet; getCurrentLocaleInfo replaces it
     * with the stored value on first use.
     */
    public static String currentLocale = "-";

    //сведения о переводах и покупках
    public static SkuCatalog translator;

    //язык интерфейса - направление и локаль
    public static Boolean isRtl = true;

    //дата запуска приложения
    public static Date appStartTime = new Date();

    //ссылки на сайт приложения
    public static String siteUrl = "http://app-site.example";

    /**
     * None means the language has not been resolved yet, and getAppLang fills it in. In freeFlag
     * and sqlFlag, 3 means unresolved, 1 means yes and 2 means no.
     */
    public static CodeLanguage appType = CodeLanguage.None;
    public static int freeFlag = 3;
    public static int sqlFlag = 3;
    public static Boolean isPro = false;

    public static boolean localeChanged = false;

    /**
     * Returns null when no locale in the database has the current code. Loading through
     * Preferences.getLocale also applies that locale to the activity.
     */
    public static LocaleInfo getCurrentLocaleInfo(){
        if(currentLocale.equals("-")){
            currentLocale = Preferences.getLocale();
        }
        for(LocaleInfo item : AppDatabase.getLocales()){
            if(item.code.equals(currentLocale)) return item;
        }
        return null;
    }

    /**
     * Builds the catalog lazily and rebuilds it once after each locale change, so its texts follow
     * the new locale.
     */
    public static SkuCatalog getTranslator(){
        if(translator==null || localeChanged) {
            translator = new SkuCatalog();
            localeChanged = false;
        }
        return translator;
    }

    public static Boolean isLandscape(){
        return currentActivity.getResources().getBoolean(R.bool.is_land);
    }

    public static Boolean isTablet(){
        return currentActivity.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Returns the flag that getAppLang sets when the application id contains "pro".
     */
    public static boolean isPro(){
        if(appType != CodeLanguage.None) appType = getAppLang();
        return isPro;
    }

    public static boolean isFreeVersion(){
        return getFreeState()==1;
    }

    /**
     * Counts columns by dividing the screen width in dp by 100 on landscape phones and by 70
     * otherwise. For example, a 360dp portrait phone gets 360/70 = 5, and a 640dp landscape phone
     * gets 640/100 = 6.
     */
    public static int getColumnCount(){
        return (int)(currentActivity.getResources().getConfiguration().screenWidthDp / (isLandscape() && !isTablet() ? 100 : 70));
    }


    public static String getResString(int id){
        return currentActivity.getString(id);
    }

    /**
     * Builds a resource-name suffix from the language part, then appends "_sql", "_free" and
     * "_pro" in that order when each applies. For example, an id containing "sqlen" resolves to
     * SqlEN, and the SQL state is then 1, giving "_sqlen_sql".
     */
    public static String getSuffix(){
        String suffix = "";
        switch(getAppLang()){
            case Java: suffix = "_java"; break;
            case Swift: suffix = "_swift"; break;
            case _1C: suffix = "_1c"; break;
            case Python: suffix = "_python"; break;
            case CPlus: suffix = "_cplus"; break;
            case CSharp: suffix = "_csharp"; break;
            case PHP: suffix = "_php"; break;
            case JavaScript: suffix = "_javascript"; break;
            case TypeScript: suffix = "_typescript"; break;
            case Golang: suffix = "_golang"; break;
            case Kotlin: suffix = "_kotlin"; break;
            case SQL: suffix = "_sql"; break;
            case SqlEN: suffix = "_sqlen"; break;
        }

        // The SQL suffix is skipped for the plain SQL build, so that build does not end up with
        // "_sql_sql".
        if(getSqlState() == 1 && getAppLang() != CodeLanguage.SQL)
            suffix = StringUtils.concat(suffix, "_sql");

        if(getFreeState() == 1)
            suffix = StringUtils.concat(suffix, "_free");

        if(isPro())
            suffix = StringUtils.concat(suffix, "_pro");

        return suffix;
    }

    /**
     * Universal builds always count as multi-language; other builds do only when the database has
     * more than one language loaded.
     */
    public static boolean hasMultipleLangs(){
        return App.getAppLang() == CodeLanguage.Universal || AppDatabase.getLoadedLangs().size() > 1;
    }

    //template методы
    public static void showYesNoDialog(String message,
                                       DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener){
        final AlertDialog.Builder b = new AlertDialog.Builder(App.currentActivity);
        b.setTitle("").setMessage(message).setPositiveButton(android.R.string.yes,
                yesListener).setNegativeButton(android.R.string.no, noListener).show();
    }

    public static void showOkDialog(String caption, String message) {
        new AlertDialog.Builder(App.currentActivity)
                .setTitle(caption)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Caches the result of checking whether the application id contains "free" (1 if so, 2 if
     * not).
     */
    public static int getFreeState(){
        if(freeFlag !=3) return freeFlag;

        freeFlag = BuildConfig.APPLICATION_ID.toLowerCase().contains("free") ? 1 : 2;

        return freeFlag;
    }

    public static int getSqlState(){
        if(sqlFlag !=3) return sqlFlag;

        // An id containing "sql" counts only when the resolved language is not SQL itself, such as
        // SqlEN.
        sqlFlag = BuildConfig.APPLICATION_ID.toLowerCase().contains("sql") && getAppLang() != CodeLanguage.SQL ? 1 : 2;

        return sqlFlag;
    }

    public static boolean shouldRefreshTranslator(){
        return getTranslator().hasPaidAccess() || getTranslator().isPaywallActive();
    }

    /**
     * The order of the checks matters: "javascript" is tested before "java" and "sqlen" before
     * "sql", because the longer names contain the shorter ones. Ids that match none of them become
     * Universal.
     */
    public static CodeLanguage getAppLang(){
        if(appType != CodeLanguage.None) return appType;

        String appName = BuildConfig.APPLICATION_ID.toLowerCase();
        appType = appName.contains("1c") ? CodeLanguage._1C :
        appName.contains("javascript") ? CodeLanguage.JavaScript :
        appName.contains("typescript") ? CodeLanguage.TypeScript :
        appName.contains("java") ? CodeLanguage.Java :
        appName.contains("swift") ? CodeLanguage.Swift :
        appName.contains("cplus") ? CodeLanguage.CPlus :
        appName.contains("csharp") ? CodeLanguage.CSharp :
        appName.contains("python") ? CodeLanguage.Python :
        appName.contains("php") ? CodeLanguage.PHP :
        appName.contains("golang") ? CodeLanguage.Golang :
        appName.contains("kotlin") ? CodeLanguage.Kotlin :
        appName.contains("sqlen") ? CodeLanguage.SqlEN :
        appName.contains("sql") ? CodeLanguage.SQL :
        CodeLanguage.Universal;

        // isPro is set only here, on the same first call that resolves the language.
        isPro = appName.contains("pro");

        return appType;
    }

    //код языка для сортировки по id
    public static int getLangCode(){
        // Returns a language id in the same numbering as the stored language lists;
        // getSelectedLangs uses it for single-language builds. Several builds share id 1, and
        // Universal or None give -1.
        switch(App.getAppLang()){
            case Java: return 2;
            case CSharp: return 3;
            case CPlus: return 5;
            case Python: return 6;
            case JavaScript: return 7;
            case PHP: return 10;
            case TypeScript: return 11;
            case Golang: return 8;
            case Kotlin: return 9;
            case SQL: case _1C: case Swift: case SqlEN: return 1;
            default: return -1;
        }
    }

    /**
     * TimeUnit.convert truncates, so 90 seconds in MINUTES gives 1. The result is negative when
     * date2 is earlier than date1.
     */
    public static long getTimeDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }
}
