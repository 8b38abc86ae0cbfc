/*
 * Holds a static list of four FontItem entries, built once at class load from fixed family names
 * in the order monospace, default, sans_serif, serif.
 */
package app.samples;

import app.model.FontItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The font families offered by the app.
 */
public final class FontFamilies {
   public static final ArrayList<FontItem> fontFamilies;

   static {
      String[] fontNames = new String[]{"monospace", "default", "sans_serif", "serif"};
      // Copied into a new ArrayList so the list can grow or shrink; Arrays.asList alone gives a
      // fixed-size list.
      fontFamilies = new ArrayList(Arrays.asList(new FontItem(fontNames[0]), new FontItem(fontNames[1]), new FontItem(fontNames[2]), new FontItem(fontNames[3])));
   }
}
