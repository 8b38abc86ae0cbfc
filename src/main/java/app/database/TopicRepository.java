/*
 * Reads topics, code examples, languages and locales from a lazily opened SQLite database by
 * building SQL text with the current topic, language and locale inlined. getTopics lists the
 * children of parentId, or the favorites when parentId is 1000. searchTopics filters a
 * per-language cache that loadTopics fills, and getExampleText returns the current topic's example
 * as raw text or as an HTML page. The topic queries share fillTemplate, which joins up to nine
 * ancestor levels. They also share readTopic, which maps the resulting fixed column layout onto a
 * TopicItem. The database handle and the language and locale lists are loaded on first use and
 * then reused.
 */
package app.database;

import app.model.LangItem;
import app.model.LocaleInfo;
import model.TopicCacheKey;
import model.TopicItem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.DataUtils;

import app.samples.App;
import app.samples.CodeLanguage;
import app.samples.HtmlPageBuilder;
import app.samples.Preferences;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class TopicRepository {

  public final Context context;
  /**
   * Opened on first use by openDatabase and reused by every query after that.
   */
  public SQLiteDatabase database;
  public final String databaseName;
  /**
   * Filled by the first getLanguages call and returned as is after that, so a later change of
   * sourceType or app language does not rebuild it.
   */
  public ArrayList languages;
  /**
   * Topic whose children getTopics lists; the value 1000 selects the favorites instead of a
   * parent.
   */
  public int parentId = 0;
  /**
   * Topic whose example getExampleText loads. It is separate from App.topicId, which getLangId
   * uses.
   */
  public int topicId = 0;
  /**
   * Maps a TopicCacheKey (language id plus locale code) to every topic that has an example in that
   * language. loadTopics fills it and searchTopics reads it.
   */
  public final HashMap searchCache = new HashMap<>();
  public ArrayList locales;
  /**
   * Subtracted from App.topicId in getLangId, and added back when the favorites preference key is
   * built in getTopics.
   */
  public int langOffset = 0;
  public HashMap darkColorMap;
  /**
   * When this is SQL or SqlEN, topic lists keep database id order instead of being sorted by
   * title.
   */
  public CodeLanguage sourceType;

  /**
   * Loads the example row for topicId and the current language. The image URL and title fall back
   * to the smallest values found among all examples of that topic. The description falls back in
   * turn to the device locale, English, the parent topic in the device locale, and the parent
   * topic in English. When showFull is false only the example text is returned; otherwise the
   * fields go to HtmlPageBuilder.buildPage.
   */
  public final String getExampleText(boolean showFull) {
    String url;
    String imgUrl;
    String imgUrlAll;
    String imgTitle;
    String imgTitleAll;
    String startUrl;
    String description;
    String descriptionEn;
    String descriptionP;
    String descriptionPEn;
    SQLiteDatabase db;
    String result = "";
    String exampleText = "";
    int topicId = this.topicId;
    int langId = this.getLangId();
    String deviceLocale = App.currentLocale;
    // The select list order fixes the cursor indexes 0 to 11 read below, so columns must not be
    // reordered without changing those reads. The locale is quoted into the text, not bound as a
    // parameter.
    String query = "select example.example, example.url, " +
                   "       example.img_url, example.img_title, example.start_url, " +
                   "(  select min(example.img_url) " +
                   " from example " +
                   "  where " +
                   "      example.id_topic = " + topicId +
                   ") as img_url_all, " +
                   "(  select min(example.img_title) " +
                   " from example " +
                   "  where " +
                   "      example.id_topic = " + topicId +
                   ") as img_title_all, " +
                   "  description.description, " +
                   "  description_en.description AS description_en, " +
                   "  description_p.description AS description_p, " +
                   "  description_p_en.description AS description_p_en, " +
                   "  example.result from example " +
                   "inner join topic on " +
                   "  topic.id_topic = example.id_topic " +
                   "left join description on " +
                   "  description.id_topic = example.id_topic and " +
                   "  description.id_lang = example.id_lang and " +
                   "  description.local = '" + deviceLocale + "' " +
                   "left join description AS description_en on " +
                   "  description_en.id_topic = example.id_topic and " +
                   "  description_en.id_lang = example.id_lang and " +
                   "  description_en.local = 'en' " +
                   "left join description AS description_p on " +
                   "  description_p.id_topic = topic.id_topic_parent and " +
                   "  description_p.id_lang = example.id_lang and " +
                   "  description_p.local = '" + deviceLocale + "' " +
                   "left join description AS description_p_en on " +
                   "  description_p_en.id_topic = topic.id_topic_parent and " +
                   "  description_p_en.id_lang = example.id_lang and " +
                   "  description_p_en.local = 'en' " +
                   "where " +
                   "  example.id_topic = " + topicId + " and " +
                   "  example.id_lang = " + langId;

    db = openDatabase();

    Cursor cursor = db.rawQuery(query, null);
    if (cursor == null || cursor.getCount() == 0) {
      if (cursor != null)
        cursor.close();
      // With no row, the result stays "" unless AppDatabase.isFree() is false, in which case an
      // empty HTML page is built instead.
      if (!AppDatabase.isFree())
        result = HtmlPageBuilder.buildPage("", "", "", "", "", "", "");
    }
    else {
      cursor.moveToFirst();
      exampleText = cursor.getString(0);
      url = cursor.getString(1);
      imgUrl = cursor.getString(2);
      imgTitle = cursor.getString(3);
      startUrl = cursor.getString(4);
      imgUrlAll = cursor.getString(5);
      imgTitleAll = cursor.getString(6);
      description = cursor.getString(7);
      descriptionEn = cursor.getString(8);
      descriptionP = cursor.getString(9);
      descriptionPEn = cursor.getString(10);
      String resultCode = cursor.getString(11);

      // A row without its own image uses the topic-wide minimum, so every example of a topic can
      // share one image.
      if (imgUrl == null)
        imgUrl = imgUrlAll;

      if (imgTitle == null)
        imgTitle = imgTitleAll;

      if (exampleText == null)
        exampleText = "";

      if (resultCode == null)
        resultCode = "";

      exampleText = DataUtils.orEmpty(exampleText);
      description = DataUtils.orEmpty(description);

      // The first non-empty description wins. For example, with no device-locale text and an
      // English text "Joins rows", the English text is used and the parent descriptions are
      // ignored.
      if (description.length() == 0)
        description = DataUtils.orEmpty(descriptionEn);

      if (description.length() == 0)
        description = DataUtils.orEmpty(descriptionP);

      if (description.length() == 0)
        description = DataUtils.orEmpty(descriptionPEn);

      resultCode = DataUtils.orEmpty(resultCode);

      if (!showFull) {
        result = exampleText;
      }
      else {
        result = HtmlPageBuilder.buildPage(exampleText, resultCode,
                url, imgUrl, imgTitle, startUrl, description);
      }
      cursor.close();
    }
    return result;
  }

  /**
   * Works in two stages. First it builds a subquery or list of topic ids, then it wraps that in a
   * template that reads names, flags and counts for those ids. It returns the rows as TopicItems,
   * sorted by title unless the SQL source or app language is in use.
   */
  public final List<TopicItem> getTopics() {
    String query;
    String queryTemplate;
    Cursor cursor;
    TopicItem topic;
    List<TopicItem> topics = new ArrayList<>();

    int parentId = this.parentId;
    int langId = this.getLangId();
    String langCode = this.getLangCode();
    CodeLanguage sqlEn = CodeLanguage.SqlEN;
    CodeLanguage sql = CodeLanguage.SQL;

    // A language id of -1 falls back to App.getLangCode(), and if that is also -1, to language 1.
    if (langId == -1) {
      langId = App.getLangCode();

      if (langId == -1) {
        langId = 1;
      }
    }

    // find topics
    if (parentId == 1000) { // favorites were selected
      // The favorites are stored per language under index langOffset + langId - 1. For example,
      // langOffset 0 and langId 2 read set 1. The stored ids are joined as "5, 12, 40" for use
      // inside the IN clause.
      Set<String> bestList = Preferences.getBestList(this.langOffset + langId - 1);
      StringBuilder idList = new StringBuilder();
      for (String item : bestList) {
        idList.append(idList.length() == 0 ? "" : ", ");
        idList.append(item);
      }
      query = idList.toString();
    }
    else {
      StringBuilder orList = new StringBuilder();
      StringBuilder leftJoinSection = new StringBuilder();
      // Each pass joins one level deeper: t(i) is a child of t(i-1), and e(i) is t(i)'s example in
      // langId. A topic t1 is kept when it, or any descendant up to ten levels down, has an
      // example.
      for (int i = 1; i <= 10; ++i) { // a maximum of 10 levels deep
        if (i > 1) {
          leftJoinSection.append("left join topic")
                  .append(" t").append(i).append(" on \n")
                  .append("   t").append(i).append(".id_topic_parent")
                  .append(" = t").append(i - 1).append(".id_topic").append(" \n");
        }

        leftJoinSection
                .append("left join example e").append(i).append(" on \n")
                .append("   e").append(i).append(".id_topic")
                .append(" = t").append(i).append(".id_topic").append(" and \n")
                .append("   e").append(i).append(".id_lang")
                .append(" = ").append(langId).append(" \n");

        orList.append(orList.length() == 0 ? "" : " or ")
                .append(" e").append(i).append(".example").append(" is not null");
      }

      // DISTINCT is needed because the chained left joins produce one row per descendant path,
      // which would repeat t1.
      query = "select distinct t1.id_topic \nfrom topic t1 \n" + leftJoinSection +
              "where t1.id_topic_parent = " + parentId + "   and \n(" + orList + ")";
    }

    // The column layout must match readTopic. Columns 0 to 2 hold id, parent and need_pay, and 3
    // to 6 hold the four name variants. Column 7 is true when the topic's own example is longer
    // than 10 characters. Column 8 counts such examples in deeper topics whose id, as text, starts
    // with t1's id. The ancestor names from [fieldList] follow as columns 9 to 17.
    queryTemplate =
            "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + langCode +
            ", \n  topic_lang.topic_" + langCode + ", t1.topic_en, topic_lang.topic_en, " +
                    "\n  (example.example is not null and LENGTH(example.example) > 10), " +
                    "\n( \n  select count(*) \n  from example \n  inner join topic on " +
                    "\n    topic.id_topic = example.id_topic \n  where \n    example.id_lang = " + langId +
                    " and \n    example.id_topic like (t1.id_topic || \"%\") and " +
                    "\n    topic.id_topic_parent > t1.id_topic_parent and " +
                    "\n    example.example is not null and \n    LENGTH(example.example) > 10 " +
                    "\n) [fieldList] from topic t1\nleft join example on \n  example.id_topic = t1.id_topic and " +
                    "\n  example.id_lang = " + langId +
                    " left join topic_lang on \n  topic_lang.id_topic = t1.id_topic and \n  topic_lang.id_lang = " + langId +
                    " \n[leftJoinList]where t1.id_topic in (" + query + ") ";

    // Favorites can come from any parent, so only regular lists are limited to parentId.
    if (parentId != 1000) {
      queryTemplate += " and t1.id_topic_parent = " + parentId + " \n";
    }

    // The SQL ordering by localized title is followed by Collections.sort below under the same
    // condition. In the SQL case the id order from the database is kept as the final order.
    if (sourceType != sql && sourceType != sqlEn &&
            (App.getAppLang() != sql)) {
      queryTemplate += "order by t1.topic_" + langCode;
    } else {
      queryTemplate += "order by t1.id_topic";
    }
    query = fillTemplate(queryTemplate, langCode);

    cursor = openDatabase().rawQuery(query, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      topic = readTopic(cursor);
      topics.add(topic);
      cursor.moveToNext();
    }
    cursor.close();
    if (sourceType != sql && sourceType != sqlEn &&
            (App.getAppLang() != sql))
      Collections.sort(topics);

    return topics;
  }

  /**
   * Returns the languages that have at least one example longer than 5 characters. Each entry
   * carries that count and the number of non-empty examples in topics with need_pay 0. The list is
   * built once and cached in languages.
   */
  public final List<LangItem> getLanguages() {
    if (languages == null) {
      ArrayList langList = new ArrayList();
      String query;
      int appLang;
      Cursor cursor;

      appLang = App.getLangCode();

      // appLang -1 leaves out the WHERE clause, so every language row is read.
      if (sourceType == CodeLanguage.SQL) {
        // no language filter for the SQL source
        appLang = -1;
      }

      StringBuilder query1 = new StringBuilder();
      query1.append("select ")
              .append("  id_lang, lang, is_ready, page, ")
              .append("  ( ")
              .append("    select count(*) ")
              .append("    from example ")
              .append("    where ")
              .append("      example.id_lang = lang.id_lang and ")
              .append("      example.example is not null and ")
              .append("      LENGTH(example.example) > 5 ")
              .append("  ) samples_count, ");
      query1.append("  ( ")
              .append("    select count(*) ")
              .append("    from example ")
              .append("    inner join topic on ")
              .append("      example.id_topic = topic.id_topic ")
              .append("    where ")
              .append("      example.id_lang = lang.id_lang and ")
              .append("      example.example is not null and ")
              .append("      example.example <> '' and ")
              .append("      topic.need_pay = 0 ")
              .append("  ) free_count ")
              .append("from lang ");

      if (appLang != -1) {
        query1.append("where ").append("id_lang").append(" = ").append(appLang).append(" ");
      }

      query = StringUtils.buildQuery(query1.toString(), "order by id_lang");

      cursor = openDatabase().rawQuery(query, null);
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        int id, samplesCount, freeCount;
        boolean isReady;
        String langName, discussUrl;
        id = cursor.getInt(0);
        langName = cursor.getString(1);
        isReady = cursor.getInt(2) > 0;
        discussUrl = cursor.getString(3);
        samplesCount = cursor.getInt(4);
        freeCount = cursor.getInt(5);
        // Languages whose samples_count is 0 are dropped from the list.
        if (samplesCount > 0) {
          langList.add(
                  new LangItem(
                          id, langName, isReady, samplesCount, freeCount, discussUrl, this)
          );
        }

        cursor.moveToNext();
      }
      cursor.close();
      languages = langList;
    }
    return languages;
  }

  /**
   * Builds a breadcrumb such as "Basics -> Joins -> Inner" by calling itself on each parent. It
   * trims leading ancestors so the result fits a character budget that depends on screen shape and
   * device type.
   */
  public final String getTopicPath(int topicId, int langId, String langCode) {
    String result;
    if (topicId == 1000) {
      result = App.getResString(R.string.favorites);
      return result;
    }
    String query, path;
    Cursor cursor;
    int maxLength;

    query = "select topic.id_topic_parent, topic.topic_" + langCode + ", topic_lang.topic_" + langCode +
            ", \n       topic.topic_en, topic_lang.topic_en \nfrom topic \nleft join topic_lang on " +
            "\n  topic_lang.id_topic = topic.id_topic and \n  topic_lang.id_lang = " + langId +
            " \nwhere topic.id_topic = " + topicId;

    cursor = openDatabase().rawQuery(query, null);
    cursor.moveToFirst();
    // A missing topic returns an empty path.
    if (cursor.getCount() == 0) {
      cursor.close();
      return "";
    }

    // readNames starting at column 1 uses columns 1 to 4, matching the four name columns selected
    // above.
    String[] names = readNames(cursor, 1);
    path = names[0];

    // The budget is 25 characters in portrait and 65 in landscape. On a tablet it becomes 65 * 1.5
    // = 97 (the compound assignment truncates to int) or 25 * 2 = 50, and 5 is subtracted when a
    // back button is shown.
    maxLength = 25;
    if (App.isLandscape())
      maxLength = 65;

    if (App.isTablet()) {
      if (App.isLandscape())
        maxLength *= 1.5;
      else
        maxLength *= 2;
    }

    if (Preferences.shouldShowBackButton())
      maxLength -= 5;

    // The parent's path is built under the same budget first, so it may already have lost its own
    // leading levels.
    int parentId = cursor.getInt(0);
    String parentPath = "";
    if (parentId > 0)
      parentPath = getTopicPath(parentId, langId, langCode);

    // drop leading parent levels until the whole path fits
    while (true) {
      int length = parentPath.length();
      if (length <= 0)
        break;
      // The 4 counts the " -> " separator. With a budget of 20, path "Inner" and parent "Basics ->
      // Joins", the sum is 5 + 15 + 4 = 24, which is too long. The parent is cut to "Joins" (after
      // "-> " is skipped), giving 5 + 5 + 4 = 14 and the result "Joins -> Inner".
      if (path.length() + length + 4 <= maxLength) {
        path = parentPath + " -> " + path;
        break;
      }
      int pos = parentPath.indexOf("->");
      if (pos > 0)
        parentPath = parentPath.substring(pos + 3);
      else
        parentPath = "";
    }
    result = path;

    cursor.close();

    return result;
  }

  /**
   * Matches whitespace-separated words against topic titles and stripped, lowercased example text.
   * The first search for a language and locale goes to the database through loadTopics, and later
   * searches filter the cached list in memory. Rank 1 means the whole phrase is in the title, rank
   * 2 that it is in the example, and rank 3 that only the separate words matched.
   */
  public final List<TopicItem> searchTopics(String searchText) {
    List<TopicItem> topics = new ArrayList<>();
    int langId = this.getLangId();
    String langCode = this.getLangCode();

    TopicCacheKey cacheKey = new TopicCacheKey(langId, langCode);

    if (!searchCache.containsKey(cacheKey)) {
      // We need to load the topics into the cache
      topics = loadTopics(searchText, cacheKey);
    }
    else {
      String lowerSearchText = searchText.toLowerCase();
      // An empty search text splits into one empty word, which every string contains, so every
      // cached topic matches with rank 1.
      String[] words = lowerSearchText.split("\\s+");
      List<TopicItem> searchList = (List<TopicItem>) searchCache.get(cacheKey);
      // A key mapped to null is treated like a missing entry and reloaded.
      if (searchList == null) {
        topics = loadTopics(lowerSearchText, cacheKey);
      }
      else {
        for (TopicItem topic : searchList) {
          boolean found = true;
          String lowsTitle = topic.title.toLowerCase();
          for (String word : words) {
            if (!lowsTitle.contains(word) && !topic.exampleText.contains(word)) {
              found = false;
              break;
            }
          }

          if (found) {
            // matchRank is written onto the cached TopicItem objects themselves, so results of one
            // search share instances with the cache and with later searches.
            topic.matchRank = 3;
            if (lowsTitle.contains(lowerSearchText))
              topic.matchRank = 1;
            else if (topic.exampleText.contains(lowerSearchText)) /* search inside the sample */
              topic.matchRank = 2;

            topics.add(topic);
          }
        }

        Collections.sort(topics);
      }
    }

    return topics;
  }

  public TopicRepository(Context context, String databaseName, CodeLanguage sourceType) {
    this.context = context;
    this.databaseName = databaseName;
    this.sourceType = sourceType;
  }

  /**
   * Returns the version from the parameter row with id 1. It returns 0 when opening or querying
   * throws, or when that row is absent.
   */
  public final double getVersion() {
    Cursor cursor;
    String query;
    SQLiteDatabase db;
    double result = 0;
    try {
      query = "select " +
              "version " +
              "from parameter where " +
              "  parameter.id = 1";

      db = openDatabase();
      cursor = db.rawQuery(query, null);
    }
    catch (Exception e) {
      return result;
    }

    if (cursor != null && cursor.getCount() != 0) {
      cursor.moveToFirst();
      result = cursor.getDouble(0);
      cursor.close();
    }
    else if (cursor != null)
      cursor.close();
    return result;
  }

  public final int getLangId() {
    // For example, App.topicId 3 with langOffset 2 gives language id 2.
    return App.topicId - langOffset + 1;
  }

  public final String getLangCode() {
    // The locale "-" maps to "en". The code returned is appended to column names such as
    // topic_<code>, so the topic table needs a matching column.
    if (App.currentLocale.equals("-")) {
      return "en";
    }
    return App.currentLocale;
  }

  /**
   * Reads four adjacent columns: the localized name from topic, its override from topic_lang, the
   * English name from topic, and its override from topic_lang. A non-empty override wins. An empty
   * localized name falls back to English, and an empty English name becomes "no name". The second
   * name is blanked in right-to-left mode or when it equals the first, so a topic with only
   * "Joins" in English returns {"Joins", ""}.
   */
  public final String[] readNames(Cursor cursor, int nameIndex) {
    String name, altName;
    String fullName = cursor.getString(nameIndex);
    String fullAltName = cursor.getString(nameIndex + 1);
    String altFullName = cursor.getString(nameIndex + 2);
    String altAltName = cursor.getString(nameIndex + 3);

    if (!(fullAltName == null) && !(fullAltName.length() == 0)) {
      fullName = fullAltName;
    }

    if (!(altAltName == null) && !(altAltName.length() == 0)) {
      altFullName = altAltName;
    }
    else {
      if (altFullName == null || altFullName.length() == 0) {
        altFullName = "no name";
      }
    }

    if (fullName == null || fullName.length() == 0)
      fullName = altFullName;

    name = DataUtils.orEmpty(fullName);
    altName = DataUtils.orEmpty(altFullName);

    if (App.isRtl || altName.equals(name))
      altName = "";

    return new String[]{name, altName};
  }

  /**
   * Queries every topic whose example in cacheKey's language is longer than 10 characters. It
   * stores all of them in searchCache under cacheKey and returns only those matching searchText,
   * ranked and sorted the same way as in searchTopics.
   */
  public final List<TopicItem> loadTopics(String searchText, TopicCacheKey cacheKey) {
    List<TopicItem> resultList = new ArrayList<>();
    int langId = cacheKey.langId;
    String langCode = cacheKey.langCode;
    // Columns 7 and 8 are the constants 1 and 0, standing in for the has-code flag and count. The
    // example text is added after the nine ancestor columns, at index 18.
    String queryTemplate =
            "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + langCode +
            ", \n  topic_lang.topic_" + langCode + ", t1.topic_en, topic_lang.topic_en, " +
                    "\n  1,   0 [fieldList], example.example from topic t1 " +
                    "\nleft join example on \n  example.id_topic = t1.id_topic and \n  example.id_lang = " + langId +
                    " \nleft join topic_lang on \n  topic_lang.id_topic = t1.id_topic and \n  topic_lang.id_lang = " + langId +
                    " \n[leftJoinList]where (example.example is not null and LENGTH(example.example) > 10) order by t1.topic_" + langCode + "\n";

    String rawQuery = fillTemplate(queryTemplate, langCode);

    Cursor cursor;
    TopicItem topicItem;
    String lowerSearchText = searchText.toLowerCase();
    String[] words = lowerSearchText.split("\\s+");
    List<TopicItem> itemList = new ArrayList<>();

    cursor = openDatabase().rawQuery(rawQuery, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      topicItem = readTopic(cursor);
      String lowsTitle = topicItem.title.toLowerCase();

      String exampleCode = cursor.getString(18);
      exampleCode = DataUtils.orEmpty(exampleCode);
      String strippedExample = HtmlPageBuilder.stripTags(exampleCode);
      String lowsExample = strippedExample.toLowerCase();
      // The tag-stripped, lowercased example is kept on the item so that later cached searches can
      // match without querying again.
      topicItem.exampleText = lowsExample;

      // Every row goes into the cache list, whether or not it matches this search; only matches go
      // into resultList.
      itemList.add(topicItem);

      boolean found = true;
      for (String word : words) {
        if (!lowsTitle.contains(word) && !lowsExample.contains(word)) {
          found = false;
          break;
        }
      }

      if (found)
        topicItem.matchRank = 3;

      if (topicItem.matchRank == 3) {
        if (lowsTitle.contains(lowerSearchText))
          topicItem.matchRank = 1;
        else if (lowsExample.contains(lowerSearchText)) /* search inside the sample */
          topicItem.matchRank = 2;

        resultList.add(topicItem);
      }

      cursor.moveToNext();
    }
    cursor.close();
    searchCache.put(cacheKey, itemList);

    Collections.sort(resultList);
    return resultList;
  }

  /**
   * On an SQLiteException it waits 500 ms and tries once more. A second failure propagates to the
   * caller, and an interrupted sleep is only printed before the retry.
   */
  public final SQLiteDatabase openDatabase() {
    if (database == null) {
      try {
        database = new DatabaseHelper(this.databaseName).getReadableDatabase();
      }
      catch (SQLiteException ex) {
        // if it fails, try again
        try {
          Thread.sleep(500);
        }
        catch (Exception ex1) {
          ex1.printStackTrace();
        }
        database = new DatabaseHelper(this.databaseName).getReadableDatabase();
      }
    }
    return database;
  }

  /**
   * Loads every row of the local table once as (code, language name, ready flag) and returns the
   * same list on later calls.
   */
  public final List<LocaleInfo> getLocales() {
    if (locales != null)
      return locales;

    locales = new ArrayList<LocaleInfo>();
    Cursor cursor;
    SQLiteDatabase db;

    // get the list of supported locales
    String query =
            "select " +
                    "local, language, is_ready " +
                    "from local ";

    db = openDatabase();
    cursor = db.rawQuery(query, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      LocaleInfo info;

      info = new LocaleInfo(
              cursor.getString(0),
              cursor.getString(1),
              cursor.getInt(2) != 0);

      locales.add(info);
      cursor.moveToNext();
    }
    cursor.close();

    return locales;
  }

  /**
   * Expands [fieldList] into nine columns ", tN.topic_<code> topicN" for N = 2 to 10. It expands
   * [leftJoinList] into joins where tN is the parent of t(N-1), which walks up the ancestor chain
   * rather than down it as getTopics' subquery does. A template without these placeholders is
   * returned unchanged.
   */
  public final String fillTemplate(String template, String langCode) {
    StringBuilder fieldList = new StringBuilder();
    StringBuilder leftJoinList = new StringBuilder();

    // we add the rest of the cascading fields
    for (int i = 2; i <= 10; ++i) {
      fieldList.append(", t").append(i).append(".topic_").
              append(langCode).append(" topic").append(i);
      leftJoinList.append("left join topic t").append(i).
              append(" on \n").
              append("  t").append(i).
              append(".id_topic = t").append(i - 1).
              append(".id_topic_parent \n");
    }

    return template.
            replace("[fieldList]", fieldList.toString()).
            replace("[leftJoinList]", leftJoinList.toString());
  }

  /**
   * Formats id as uppercase hexadecimal, left-padded with zeros to six characters. For 255, "FF"
   * has length 2, and the pre-increment loop runs for lengths 3 to 6, inserting four zeros to give
   * "0000FF". Ids with six or more hex digits are left unchanged.
   */
  public final String formatHexId(int id) {
    StringBuilder idString = new StringBuilder(Integer.toString(id, 16).toUpperCase());
    int length = idString.length();
    while (++length <= 6) {
      idString.insert(0, "0");
    }
    return idString.toString();
  }

  /**
   * Maps one row in the layout shared by getTopics and loadTopics: id, parent and need_pay in
   * columns 0 to 2, names in 3 to 6, the has-code flag in 7, and the cascading count in 8.
   */
  public final TopicItem readTopic(Cursor cursor) {
    int id;
    int parentId;
    int cascadingCount = 0;
    String name;
    String altName;
    boolean hasCode = false;
    boolean needPay;
    String[] names;

    id = cursor.getInt(0);
    parentId = cursor.getInt(1);
    needPay = cursor.getInt(2) != 0;
    names = readNames(cursor, 3);
    name = names[0];
    altName = names[1];
    // Rows with eight or fewer columns keep a cascading count of 0 and an empty ancestor list.
    if (cursor.getColumnCount() > 8)
      cascadingCount = cursor.getInt(8);

    if (cursor.getInt(7) > 0)
      hasCode = true;

    // names of the parent topics from the cascading joins
    ArrayList<String> topicStack = new ArrayList<>();
    if (cursor.getColumnCount() > 8) {
      // Reads the 9 ancestor names from column 9 up, stopping at the first null since parents
      // above the root join as null.
      for (int i = 9; i < 9 + 9; ++i) {
        String ancestorName = cursor.getString(i);
        if (ancestorName == null)
          break;

        topicStack.add(DataUtils.orEmpty(ancestorName));
      }
    }

    // topicStack is ordered from the direct parent outward, because t2 is the parent of t1.
    TopicItem topic = new TopicItem(id, parentId, name, altName,
            needPay, hasCode, cascadingCount, topicStack);

    return topic;
  }
}
