/*
 * Reads and writes user settings in the private "UserInfo" SharedPreferences file, which getPrefs
 * opens lazily through App.currentActivity. Locale resolution writes the locale to the activity
 * configuration and tells App to rebuild its translator. Dates are stored as short US-formatted
 * strings and read back by getOrCreateDate, which the time-based prompt checks rely on. Language
 * order and selection are kept as comma-separated id lists; getSelectedLangs limits the selection
 * to App.getColumnCount(), and saveLangOrder rewrites both lists together.
 */
package app.samples;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.database.AppDatabase;
import app.model.FontItem;
import app.model.LangItem;
import app.model.LocaleInfo;
import app.util.KeyFormat;
import app.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

//параметры конфигурации: тема
public final class Preferences {
    //хранение параметров конфигурации приложения
    public static SharedPreferences prefs;

    //локализация в Android
    public static String getLocale(){
        // Uses the stored code only if the database still knows it. Otherwise it falls back to the
        // single database locale, if there is just one, and returns it without saving. Failing
        // that, it takes the first two letters of the device locale ("en_US" becomes "en"), or
        // "en" when those are unknown.
        String currentLocale = getPrefs().getString("localKey", "");
        if(currentLocale==null || currentLocale.length()==0 ||
                findLocaleInfo(currentLocale) == null){
            List<LocaleInfo> langs = AppDatabase.getLocales();
            if(langs.size()==1) return langs.get(0).code;
            else
                currentLocale = Locale.getDefault().toString();
            if(currentLocale.length()>2) currentLocale = currentLocale.substring(0, 2);
            if(findLocaleInfo(currentLocale) == null)
                currentLocale = "en";
            Preferences.applyLocale(currentLocale);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("localKey", currentLocale);
            editor.apply();
        }
        Preferences.applyLocale(currentLocale);
        return currentLocale;
    }

    /**
     * Sets the locale both through setLocale and through the config.locale field, and also as the
     * JVM default. It then updates the activity resources, so strings loaded afterwards use the
     * new language.
     */
    public static void applyLocale(String currentLocale) {
        Locale locale = new Locale(currentLocale);
        Configuration config = App.currentActivity.getResources().getConfiguration();
        config.setLocale(locale);
        config.locale = locale;
        Locale.setDefault(locale);
        LocaleInfo currentLang = findLocaleInfo(currentLocale);
        App.currentActivity.getResources().updateConfiguration(config,
                App.currentActivity.getResources().getDisplayMetrics());
        // A code missing from the database is treated as left-to-right.
        App.isRtl = currentLang != null && currentLang.rtl;
        // Makes App.getTranslator build a fresh catalog on its next call.
        App.localeChanged = true;
    }

    public static FontItem getFont() {
        String fontName = getPrefs().getString("fontName", "monospace");
        for(FontItem item : FontFamilies.fontFamilies){
            if(item.name.equalsIgnoreCase(fontName)) return item;
        }
        // An unknown stored name falls back to the first font family in the list.
        return FontFamilies.fontFamilies.get(0);
    }

    //сохранение флага темной темы
    public static void setDarkTheme(Boolean enabled){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("darkThemeKey", enabled);
        editor.apply();

        // Counts how many times dark theme has been switched on; shouldShowDarkPrompt reads this
        // count.
        if(enabled){
            int darkThemeStartCount = getPrefs().getInt("darkThemeStartCountKey", 0);
            darkThemeStartCount++;

            editor = getPrefs().edit();
            editor.putInt("darkThemeStartCountKey", darkThemeStartCount);
            editor.apply();
        }
    }

    //сохранение даты по ключу
    public static void saveDate(Date date, String key){
        SharedPreferences.Editor editor = getPrefs().edit();
        // The SHORT date-time format with Locale.US must match the parser in getOrCreateDate. It
        // keeps minutes but not seconds.
        editor.putString(key, DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(date));
        editor.apply();
    }

    //запоминание приобретенной подписки
    public static void addInAppKey(String key){
        String sAllInAppKeys = getPrefs().getString("inAppKeyStrings", "");
        String inAppKey = App.getTranslator().findSku(key).getKey();
        // Keys are concatenated with no separator, and the substring check stops the same key from
        // being appended twice.
        if(!sAllInAppKeys.contains(inAppKey)){
            sAllInAppKeys = StringUtils.concat(sAllInAppKeys, inAppKey);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("inAppKeyStrings", sAllInAppKeys);
            editor.apply();
        }
    }

    //проверка закончился ли пробный бесплатный период
    public static boolean shouldShowTopicPrompt(){
        boolean longTimeNotTried = Preferences.hasStartedLongEnough();
        int topicTriesCount = getPrefs().getInt("topicTryKey", 3);

        // The && is evaluated before ||, so this is true either when the no-ad prompt applies, or
        // when at least two minutes have passed since first start and no topic tries remain (the
        // default is 3).
        return shouldShowNoAdPrompt() ||
                longTimeNotTried && topicTriesCount <= 0;
    }

    //отображать ли сообщение о покупке тёмной темы
    public static boolean shouldShowDarkPrompt(){
        // The first call stores the current time, so the prompt shows for the first 61 minutes
        // after that record. It also shows while dark theme has been enabled at most once, or when
        // paid access or the paywall is active.
        Date firstDarkDate = getOrCreateDate("firstDarkKey", 0);
        Date currentDate = new Date();
        long diffInMs = currentDate.getTime() - firstDarkDate.getTime();
        long diffInMinutes = TimeUnit.MINUTES.convert(diffInMs, TimeUnit.MILLISECONDS);
        int darkThemeStartCount = getPrefs().getInt("darkThemeStartCountKey", 0);
        boolean hasPaidAccess = App.shouldRefreshTranslator();
        return diffInMinutes < 61 || darkThemeStartCount <= 1 || hasPaidAccess;
    }

    public static Set<String> getBestList(int idTopic){
        return getPrefs().getStringSet(KeyFormat.withId("bestList", idTopic), new HashSet<String>());
    }

    //получение даты по ключу или создание новой
    public static Date getOrCreateDate(String lastDateKey, int addDays){
        // A missing key yields an empty string, which fails to parse. That failure takes the catch
        // branch, which stores and returns now shifted by addDays. For example, -5 records a date
        // five days back.
        Date lastDate;
        String sLastDate = getPrefs().getString(lastDateKey, "");
        try{
            lastDate = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.SHORT, Locale.US).parse(sLastDate);
        }
        catch(ParseException ex){
            lastDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(lastDate);
            cal.add(Calendar.DATE, addDays);
            lastDate = cal.getTime();
            Preferences.saveDate(lastDate, lastDateKey);
        }

        return lastDate;
    }

    public static String getLangList(){
        String defaultLangList = "";
        // Non-Universal builds default to an empty list, which getSelectedLangs treats as "pick
        // from the database".
        if(App.getAppLang() == CodeLanguage.Universal) {
            if(App.isTablet())
                defaultLangList = "2,6,7,8,3,5,1,9,10,11";
            else
                defaultLangList = "2,6,7,8,3";
        }
        return getPrefs().getString("langListKey", defaultLangList);
    }

    public static boolean hasStartedLongEnough(){
        Date firstStartDate = getOrCreateDate("firstStartKey", 0);
        Date currentDate = new Date();
        long diffInMs = currentDate.getTime() - firstStartDate.getTime();
        long diffInMinutes = TimeUnit.MINUTES.convert(diffInMs, TimeUnit.MILLISECONDS);
        // False on the very first call, because that call records the current time as the start.
        return diffInMinutes >= 2;
    }

    public static void saveLangList(List<Integer> selectedLangs){
        // Joins ids with commas and no trailing separator; [2, 6, 7] becomes "2,6,7".
        StringBuilder sbLangList = new StringBuilder();
        for(Integer item : selectedLangs){
            sbLangList.append(sbLangList.length() == 0 ? "" : ",")
                    .append(item);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("langListKey", sbLangList.toString());
        editor.apply();
    }

    public static int getTextScale(){
        int defaultScale = App.isTablet() ? 120 : 100;
        return getPrefs().getInt("textScale", defaultScale);
    }

    public static void setTextScale(int scale){
        SharedPreferences.Editor editor = getPrefs().edit();
        // Clamps the scale to 30..300, so 500 is stored as 300 and 10 as 30.
        editor.putInt("textScale", Math.max(30, Math.min(300, scale)));
        editor.apply();
    }

    public static void resetNoAdCount(){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("noAdCount", 0);
        editor.apply();
    }

    public static void subtractNoAdCount(int minusValue){
        // There is no lower bound, so the stored counter can become negative.
        int currentValue = getNoAdCount() - minusValue;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("noAdCount", currentValue);
        editor.apply();
    }

    public static void setNoAdCount(int value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("noAdCount", value);
        editor.apply();
    }

    public static int getNoAdCount(){
        return getPrefs().getInt("noAdCount", 0);
    }

    public static final HashMap<Integer, String> viewedCache = new HashMap<>();
    /**
     * Results are cached per App.topicId. An empty string is re-read from preferences on every
     * call, since it is indistinguishable from an unloaded entry.
     */
    public static String getViewedSamples(){
        //если для текущей темы список уже загружен, повторная подгрузка не требуется
        if(viewedCache.get(App.topicId)==null || viewedCache.get(App.topicId).length()==0){
            String viewedSamples = getPrefs().getString("viewedSamples" + App.topicId, "");
            viewedCache.put(App.topicId, viewedSamples);
        }
        return viewedCache.get(App.topicId);
    }

    public static boolean isSampleViewed(int idSample){
        // Viewed ids are stored as text, each followed by ";".
        return getViewedSamples().contains(idSample + ";");
    }

    public static boolean shouldShowNoAdPrompt() {
        // Applies only to free builds, after the counter exceeds 10.
        return App.isFreeVersion() && getNoAdCount() > 10;
    }

    public static boolean shouldShowBackButton(){
        return getPrefs().getBoolean("showBackBotton", true);
    }

    public static Date getSubscriptionDate(String lastTopicId){
        return getOrCreateDate("subscriptionDate" + lastTopicId, -5);
    }

    public static SharedPreferences getPrefs(){
        // Needs App.currentActivity to be set on the first call; later calls reuse the same
        // instance.
        if(prefs==null) prefs = App.currentActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        return prefs;
    }

    public static Boolean isDarkThemeEnabled(){
        return getPrefs().getBoolean("darkThemeKey", false);
    }

    public static boolean isNightMode() {
        // Reflects the system night mode from uiMode, independently of the stored darkThemeKey
        // flag.
        return (App.currentActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getLastTopicId(){
        return getPrefs().getInt("lastIdTopic", -1);
    }

    public static List<LangItem> getOrderedLangs(){
        List<LangItem> langs = AppDatabase.getLangs();
        // Stored ids with no matching database language are dropped. Integer.parseInt throws if an
        // entry is not numeric.
        String langOrderList = getPrefs().getString("langOrderKey", "2,6,7,8,3,5,1,9,10,11,4");
        if(langOrderList==null || langOrderList.length()==0){
            // With an empty order, the database order is saved as-is and returned.
            saveLangOrder(langs);
        }
        else{
            List<LangItem> orderedList = new ArrayList<>();
            for(String langIdStr : langOrderList.split(",")){
                int langIdItem = Integer.parseInt(langIdStr);
                for(LangItem lang : langs){
                    if(lang.id==langIdItem){
                        orderedList.add(lang);
                        break;
                    }
                }
            }

            // Languages missing from the stored order are added at the end, so every database
            // language is returned, and the whole order is saved once.
            int storedCount = orderedList.size();
            for(LangItem lang : langs){
                boolean exists = orderedList.stream().anyMatch(it -> lang.id==it.id);
                if(!exists){
                    orderedList.add(lang);
                }
            }
            if(orderedList.size() > storedCount)
                saveLangOrder(orderedList);
            langs = orderedList;
        }
        return langs;
    }

    public static void saveLangOrder(List<LangItem> newOrderedList){
        StringBuilder sbOrderList = new StringBuilder();
        StringBuilder sbLangList = new StringBuilder();
        // The selection list is rewritten in the new order and keeps only ids that are still
        // selected. For example, order [6, 2, 7] with selection [2, 6] saves "6,2,7" and "6,2".
        List<Integer> selectedLangIds = Preferences.getSelectedLangs();
        for(LangItem item : newOrderedList){
            sbOrderList.append(sbOrderList.length() == 0 ? "" : ",")
                    .append(item.id);
            if(selectedLangIds.contains(item.id))
                sbLangList.append(sbLangList.length() == 0 ? "" : ",")
                        .append(item.id);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("langOrderKey", sbOrderList.toString());
        editor.putString("langListKey",  sbLangList.toString());
        editor.apply();
    }

    public static List<Integer> getSelectedLangs(){
        List<Integer> selectedLangs = new ArrayList<>();
        // The selection never exceeds the column count. On a 360dp phone this is 5, so the default
        // "2,6,7,8,3" fits completely.
        int maxLangs = App.getColumnCount();
        String sLangs = Preferences.getLangList();
        if(sLangs.length()==0) {
            for(LangItem lang : AppDatabase.getLangs()) {
                if (selectedLangs.size() < maxLangs) {
                    selectedLangs.add(lang.id);
                } else break;
            }

            // The first languages from the database are persisted, so later calls read this list
            // instead of recomputing it.
            saveLangList(selectedLangs);
        } else if(App.hasMultipleLangs()){
            String[] langs = sLangs.split(",");
            for(String sLang : langs) {
                if (selectedLangs.size() < maxLangs) {
                    selectedLangs.add(Integer.parseInt(sLang));
                } else break;
            }
        }
        else
            selectedLangs.add(App.getLangCode());
        return selectedLangs;
    }

    public static void saveLastTopicId(){
        // Writes only when a last topic was already stored, and saves the parent of the current
        // topic, not the topic itself.
        if(getLastTopicId() > -1){
            int idTopic = AppDatabase.getCurrentTopic().parentId;
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt("lastIdTopic", idTopic);
            editor.apply();
        }
    }

    /**
     * Needs an exact, case-sensitive code match, and returns null when none is found.
     */
    public static LocaleInfo findLocaleInfo(String localeShort){
        for(LocaleInfo item : AppDatabase.getLocales()){
            if(item.code.equals(localeShort)){
                return item;
            }
        }
        return null;
    }
}
