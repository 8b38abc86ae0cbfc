/*
 * Turns one code example and its optional extras into one HTML page string. buildPage normalises
 * the example markup and takes font and colours from Preferences. It then adds a playground or
 * discussion caption, an optional description with the example's words in italics, an optional
 * image, and the result text. The image is inlined as base64 when cached, otherwise queued for
 * download. formatNumbers rewrites digits and table cells in the result and description. stripTags
 * reduces markup to plain text for word extraction. In dark theme, a light-to-dark colour map is
 * read once from the database, cached on the repository and applied across the page.
 */
package app.samples;

import android.database.Cursor;
import android.graphics.Color;
import android.util.Base64;

import app.util.DataUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;
import app.database.AppDatabase;
import app.database.TopicRepository;
import app.model.FontItem;
import app.model.LangItem;
import app.update.UpdateTask;
import app.util.FileCache;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Builder class for creating HTML pages from code examples.
 */
public final class HtmlPageBuilder {

   /**
    * Static method to build an HTML page from example data.
    */
   public static String buildPage(String initialExampleText, String resultCode, final String tryLink, String imgUrl, String imgTitle, String url2, String description) {
      // Trimmed so that an example made only of whitespace counts as empty in the placeholder
      // check.
      String exampleText = initialExampleText.trim();

      String resultText = resultCode;

      AppDatabase.init();
      boolean hasItems = false;

      // Looks for any database version entry with a positive count. The placeholder is used only
      // when such an entry exists, so an empty example with no data stays empty.
      Iterator<AppDatabase.DbVersionInfo> iterator = AppDatabase.getItems().iterator();
      while (iterator.hasNext()) {
         AppDatabase.DbVersionInfo item = iterator.next();
         if (item.stats.count > 0) {
            hasItems = true;
            break;
         }
      }

      // Show a placeholder when the example text is empty.
      if (hasItems && exampleText.equals("")) {
         // The #fontSize and #fontName tokens here are filled in later, the same way as those in a
         // stored example.
         exampleText = "<p style=\"margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName\"><span style=\"color=#000000\">" + App.getResString(R.string.no_example) + "</span><span> </span></p>";
      }

      boolean darkTheme = Preferences.isDarkThemeEnabled();
      String htmlText;

      // Stored examples use a backspace character as a marker. Later, "<" plus the marker becomes
      // "<span", the closing form becomes "</span>", and any other marker becomes a plain space.
      String sameNameReplaceChar = Character.toString('\b');

      // Font start - <style ...>
      String fontFace;
      String fontName;

      FontItem currentFont = Preferences.getFont();
      fontName = currentFont.name;
      // A built-in font needs no CSS, so the page starts with a bare <html>. A custom font gets an
      // @font-face rule that loads fonts/ plus its file name, and every inline style then names it
      // 'MyFont'.
      if(!Preferences.getFont().isCustom) {
          fontFace = "<html>";
      } else {
          fontFace ="<html><html>\n" +
                  "<head>\n" +
                  "<style type=\"text/css\">\n" +
                  "@font-face {\n" +
                  "    font-family: 'MyFont';\n" +
                  "    src: url(" +  "'fonts/" + currentFont.getFileName() + "'" + ")\n" +
                  "}\n" +
                  "body {\n" +
                  "    font-family: 'MyFont';\n" +
                  "    font-size: medium;\n" +
                  "    text-align: justify;\n" +
                  "}\n" +
                  "</style>\n" +
                  "</head>\n";
          fontName = "'MyFont'";
      }
          // Font end

      htmlText = exampleText
              .replace("#fontSize", "12")
              .replace("#fontName", fontName)
              .replace("<" + sameNameReplaceChar,"<span")
              .replace("</" + sameNameReplaceChar + ">","</span>")
              .replace(sameNameReplaceChar, " ")
              .replace("<br/>\r\n", "<br/>")
              .replace("\r\n<br/>", "<br/>")
              .replace("\r\n</p>", "</p>")
              .replace("\n", "")
              .replace("\r", "");

      // With newLineKey on, each run of four spaces becomes four non-breaking spaces. Otherwise
      // paragraphs get white-space: pre and a 1.3 line height, so their spacing survives after the
      // line breaks above are stripped.
      if (Preferences.getPrefs().getBoolean("newLineKey", false)) {
         htmlText = htmlText.replace("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");
      } else {
         // Only paragraphs whose style attribute starts exactly with "margin: 0;" are changed.
         htmlText = htmlText.replace("<p style=\"margin: 0;", "<p style=\"margin: 0; line-height: 1.3; white-space: pre;");
      }

      // Opening span for the small 9pt caption lines (playground, discussion, image title). Each
      // caption closes it with </span>.
      String spanStart = "<span style=\"color: #000000;font-size: 9pt;font-family: " + fontName + "\">";

      int resId = R.color.colorPrimary;
      int colorValue = ContextCompat.getColor(App.currentActivity, resId);

      // The 0xffffff mask drops the alpha byte. For example, 0xFF3F51B5 becomes "color: #3f51b5;
      // ".
      String accentColor = "color: #" + Integer.toHexString(colorValue & 0xffffff) + "; ";

      // Fall back to the topic's discussion page when no link was given
      String discussLink = tryLink;
      // A link of five characters or fewer counts as absent. The loop keeps the last language
      // whose id equals App.topicId, and discussLink stays as tryLink when none matches.
      if (htmlText.length() > 0 && (tryLink == null || tryLink.length() <= 5)) {
         Iterator<LangItem> langIterator = AppDatabase.getRepository().getLanguages().iterator();
         while (langIterator.hasNext()) {
            LangItem lang = langIterator.next();
            if (lang.id == App.topicId) {
               discussLink = lang.discussUrl;
            }
         }
      }

      String tryText = "";
      String playgroundLink = "";

      // The playground caption takes precedence. The discussion caption is built only when url2 is
      // null or five characters or fewer.
      if (url2 != null && url2.length() > 5) {
         playgroundLink = "<br/>" + spanStart;
         // Before hasStartedLongEnough holds, the playground link is always shown. After that, a
         // paid-version prompt replaces it only when playTryKey is 0 and the translator reports no
         // paid access.
         if (Preferences.hasStartedLongEnough()) {
            // playTryKey defaults to 10, so an unset preference counts as enabled.
            boolean isConfigEnabled = Preferences.getPrefs().getInt("playTryKey", 10) != 0;
            if (!isConfigEnabled && !App.getTranslator().hasPaidAccess()) {
               String proTitle = App.getResString(R.string.full_version_title);
               playgroundLink = playgroundLink + "To run code on the Playground, pay the </span>[<a style=\"" + accentColor + "font-size: " + 9 + "pt;font-family: " + fontName + "\" href=\"" + App.siteUrl + "\">" + proTitle + "</a>]";
            } else {
               String displayUrl = DataUtils.orEmpty(url2);
               playgroundLink = playgroundLink + "Try it in </span><a style=\"" + accentColor + "font-size: " + 9 + "pt;font-family: " + fontName + "\" href=\"" + displayUrl + "\">" + "Playground" + "</a>";
            }
         } else {
            String displayUrl = DataUtils.orEmpty(url2);
            playgroundLink = playgroundLink + "Try it in </span><a style=\"" + accentColor + "font-size: " + 9 + "pt;font-family: " + fontName + "\" href=\"" + displayUrl + "\">" + "Playground" + "</a>";
         }
      } else if (discussLink != null && discussLink.length() > 5) {
         // This goes into tryText while the other branch fills playgroundLink. Both start empty
         // and both are appended at the end, so at most one of them has content.
         tryText = "<br/>" + spanStart + "You can discuss the example on </span><a style=\"" + accentColor + "font-size: " + 9 + "pt;font-family: " + fontName + "\" href=\"" + DataUtils.orEmpty(discussLink) + "\">this page</a>";
      }

      String sourceParam = "";
      // A description over five characters becomes a note. Its numbers are reformatted, then each
      // word taken from the example's plain text is put in italics wherever it appears outside a
      // tag in the description.
      if ((description != null) && (description.length() > 5)) {
         String descriptionText = DataUtils.orEmpty(description);
         StringBuilder codeContent = new StringBuilder();
         codeContent.append(formatNumbers(descriptionText));

         String bodyText = htmlText;
         Pattern pattern = Pattern.compile("[\\d\\w]+");
         String plainText = stripTags(bodyText);
         String[] words = plainText.split(" |\r\n|\\.");
         ArrayList<String> uniqueWords = new ArrayList<>();

         int length;
         // Keeps each word once, only if it has two or more characters, all letters, digits or
         // underscores. For example, "SELECT name FROM t;" yields SELECT, name and FROM, but not
         // "t;".
         for (String word : words) {
            length = word.length();
            if ((length > 1) && (!uniqueWords.contains(word))) {
               boolean isTagLike = pattern.matcher(word).matches();
               if (isTagLike) {
                  uniqueWords.add(word);
               }
            }
         }

         String currentCode = codeContent.toString();
         Iterator itemIterator = uniqueWords.iterator();

         while (itemIterator.hasNext()) {
            String word = (String) itemIterator.next();
            // Only outside tags: a word not followed by a '>' before the next '<'
            currentCode = currentCode.replaceAll(word + "(?![^<>]*>)", "<i>$0</i>");
         }
         StringBuilder resultBuilder = new StringBuilder();

         // A description that is already a table is appended as-is after a line break. Anything
         // else goes in a bordered paragraph where "border-" plus accentColor gives, for example,
         // "border-color: #3f51b5; ".
         if(currentCode.startsWith("<table")) {
            resultBuilder.append("<br/>");
            resultBuilder.append(currentCode);
            sourceParam = resultBuilder.toString();
         }
         else {
            resultBuilder.append("<br/>");
            resultBuilder.append("<p style=\"border:1px; border-style:solid; border-");
            resultBuilder.append(accentColor);
            resultBuilder.append(" background-color: Aliceblue; padding: 5px; color: #000000\">");
            resultBuilder.append(currentCode);
            resultBuilder.append("</p>");
            sourceParam = resultBuilder.toString();
       }

      } else {
         sourceParam = "";
      }

      String imageLink = "";
      // When FileCache already has a local copy of the image, its bytes are inlined as a base64
      // data URI, so the page does not fetch the image.
      if (imgUrl != null && imgUrl.length() > 5) {
         String imgOrig = DataUtils.orEmpty(imgUrl);
         String imgSrc = imgOrig;
         String localPath = FileCache.getLocalPath(imgSrc);
         boolean exists = new File(localPath).exists();
         if(exists) {
            byte[] fileData;
            try {
               File file = new File(localPath);
               // The whole file is read into an array sized to its length. An IOException is
               // printed and encoding continues with the array as it is.
               int size = (int) file.length();
               fileData = new byte[size];

               try {
                  BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                  int read = buf.read(fileData, 0, size);
                  buf.close();
                  if (read != size) {
                     System.out.println("getFileBytes: read problem");
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }

               imgSrc = Base64.encodeToString(fileData, Base64.DEFAULT);
               imgSrc = "data:image/jpg;base64," + imgSrc;
            } catch (Exception e) {
               // Any other failure here falls back to the original URL as the image source.
               imgSrc = imgOrig;
            }
         } else {
            // Not cached yet: an UpdateTask downloads the URL with ?dl=1 appended to the local
            // path derived from that modified URL. This page keeps the remote URL as the source.
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(imgOrig);
            urlBuilder.append("?dl=1");
            String modifiedUrl = urlBuilder.toString();

            String pathAfterDownload = FileCache.getLocalPath(modifiedUrl);

            UpdateTask updateTask = new UpdateTask(false,false);

            String[] downloadParams = new String[2];
            downloadParams[0] = modifiedUrl;
            downloadParams[1] = pathAfterDownload;

            updateTask.execute(downloadParams);
         }
         // The image always links to the original URL, even when its src is an inlined data URI.
         String imageTag = "<a href=\"" + imgOrig + "\">" + "<img style=\"max-width: 100%;\" src=\"" + imgSrc + "\" alt=\"" + "image" + "\"></a>";

         // A title of five characters or fewer is dropped. A longer one goes in a small caption
         // span under the image, and two line breaks separate the image block from the example.
         if(imgTitle != null && imgTitle.length() > 5) {
            imgTitle = DataUtils.orEmpty(imgTitle);
            Object[] formatArgs = new Object[]{spanStart, imgTitle};
            imgTitle = String.format("%s%s</span>", formatArgs);
            imgTitle = imageTag + "<br/>" + imgTitle;
         } else {
            imgTitle = imageTag;
         }
         imageLink = imgTitle + "<br/><br/>";
      }
      // Makes a non-empty result start on its own line after the example. An empty result adds
      // nothing.
      if(resultText .length() > 0) {
         if(!resultText.startsWith("<br/>")) {
            resultText = "<br/>" + resultText;
         }
      }

       // Page order: image, example, formatted result, description, then the discussion or
       // playground caption.
       htmlText =
               imageLink
               + htmlText
               + formatNumbers(resultText)
                       + sourceParam
                       + tryText
                       + playgroundLink;

      // In dark theme the Aliceblue note background becomes dark grey, and bordered tables get
      // black text and black borders.
      if(darkTheme) {
         htmlText = htmlText
                 .replace("Aliceblue", "#151617")
                 .replace("<table border=1>","<table style=\"color: #000000; border-collapse: collapse\" border=1  bordercolor=\"black\">")
         ;
         TopicRepository repository = AppDatabase.getRepository();
         // The colour table is read only while darkColorMap is null, then cached on the repository
         // for later pages.
         if(repository.darkColorMap == null) {
            HashMap colorMap = new HashMap();
            Cursor cursor = repository.openDatabase().rawQuery("select     red, green, blue, red_dark, green_dark, blue_dark from color ", null);
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
               int startLoop = 0;
               int red = cursor.getInt(startLoop);
               ++startLoop;
               int green = cursor.getInt(startLoop);
               ++startLoop;
               int blue = cursor.getInt(startLoop);
               ++startLoop;
               int redDark = cursor.getInt(startLoop);
               ++startLoop;
               int greenDark = cursor.getInt(startLoop);
               ++startLoop;
               int blueDark = cursor.getInt(startLoop);
               // Alpha 0 leaves only the RGB bits; for example, red 255, green 0, blue 0 gives
               // 0xFF0000. formatHexId then produces the map's key and value strings.
               int lightHex = Math.abs(Color.argb(0, red, green, blue));
               int darkHex = Math.abs(Color.argb(0, redDark, greenDark, blueDark));
               colorMap.put(repository.formatHexId(lightHex), repository.formatHexId(darkHex));
               cursor.moveToNext();
            }

            cursor.close();
            repository.darkColorMap = colorMap;
         }

         Iterator entryIterator = repository.darkColorMap.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            // Replaces each occurrence of "#" plus a light key with "#" plus its dark value,
            // anywhere in the page text.
            htmlText = htmlText.replace("#" + entry.getKey(), "#" + entry.getValue());
         }

         StringBuilder pageBuilder = new StringBuilder();
         // The dark page gets a fixed #292B36 body background. fontFace goes first so that a
         // custom font's head comes before the body.
         htmlText = pageBuilder.append(fontFace).append("<body").append(" style=\"background-color:#292B36;\"").append(">").append(htmlText).append("</body></html>").toString();
      } else {
         // In light theme, only bordered tables are restyled, and the text is wrapped in a plain
         // body.
         htmlText = htmlText.replace("<table border=1>", "<table style=\"font-size: #fontSizept; border-collapse: collapse\" border=1>");
         htmlText = fontFace + "<body>" + htmlText + "</body></html>";
      }
      return htmlText;
   }// end method

   /**
    * Reformats numbers using the default locale's grouping separator, in sequence. Decimals with
    * more than two fraction digits are cut to two, and cells whose text begins with digits,
    * spaces, dots or minus signs are right-aligned. Digit runs then get separators and every <td>
    * gets padding. Finally the separator is removed again from four-digit numbers starting with 1
    * or 2. With a comma separator, "in 2024 sold 1234567 and 3.14159" becomes "in 2024 sold
    * 1,234,567 and 3.14".
    */
   public static String formatNumbers(String input) {
      DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
      char groupingSeparator = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
      String s = "";
      String numbersPattern;
      s = s + "(\\D)";
      s = s + "(1|2)";
      // The separator is concatenated straight into the pattern, so groups 1, 2, 4 and 5 are kept
      // and group 3, the separator, is dropped.
      s = s + "(" + groupingSeparator + ")";
      s = s + "(\\d{3})";
      s = s + "([^\\d" + groupingSeparator + "])";
      numbersPattern = s;
      s = "$1$2$4$5";

      String formattedText = input.replaceAll("(?<!\\.\\d)(\\d\\.\\d{2})(\\d+)", "$1").replaceAll("(<td)(>[\\d .-]+)", "$1 align=\"right\"$2").replaceAll("(\\d{1,3}|\\G\\d{3})(?=(?:\\d{3})+(?![\\d-]))", "$1" + groupingSeparator).replaceAll("<td", "<td style=\"padding: 1 4 1 4\"");
      formattedText = formattedText.replaceAll(numbersPattern, s);

      return formattedText;
   }

    /**
     * Copies only characters outside tags. A '<' switches copying off before the check, and a '>'
     * switches it back on after the check, so neither bracket of a tag is kept, while a '>' with
     * no opening '<' is kept. Entities are decoded only after stripping, so a decoded '<' is not
     * treated as a tag. For example, "<b>SELECT</b> x&lt;1" becomes "SELECT x<1".
     */
    public static String stripTags(String htmlContent) {
        StringBuilder resultBuilder = new StringBuilder();

        int state = 0;
        char[] chars;
        int length = (chars = htmlContent.toCharArray()).length;

        for (int i = 0; i < length; ++i) {
            char current;
            if ((current = chars[i]) == '<') {
                state = 1;
            }

            if (state == 0) {
                resultBuilder.append(current);
            }

            if (current == '>') {
                state = 0;
            }
        }

        String content;
        content = resultBuilder.toString()
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">");

        String replaceCharacter = Character.toString('\b');
        // Backspace markers become spaces, so words they joined split apart, and the result is
        // trimmed.
        String stripped = content.replace(replaceCharacter, " ");

        stripped = stripped.trim();

        return stripped;
    }// end method

}// end class
