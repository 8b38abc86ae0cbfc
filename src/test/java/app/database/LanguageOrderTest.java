/*
 * Checks how Preferences orders and selects the two shipped languages, ids 1 and 2, against the
 * string prefs langOrderKey and langListKey, on a freshly reset state in each test.
 */
package app.database;

import static app.database.DataLayerSetup.freshStart;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.LangItem;
import app.samples.Preferences;

/** Preferences.getOrderedLangs and getSelectedLangs over the shipped languages. */
@RunWith(RobolectricTestRunner.class)
public class LanguageOrderTest {

    private static List<Integer> langIds(List<LangItem> langs) {
        List<Integer> ids = new ArrayList<>();
        for (LangItem lang : langs) ids.add(lang.id);
        return ids;
    }

    @Test
    public void storedOrderComesFirstAndMissingLanguagesAreAppended() {
        freshStart("en", 1);
        // With no stored order, the default puts language 2 before language 1.
        assertEquals(Arrays.asList(2, 1), langIds(Preferences.getOrderedLangs()));

        // A stored order that names only language 1 gets the missing language 2 appended, and the
        // completed order "1,2" is written back to the pref.
        Preferences.getPrefs().edit().putString("langOrderKey", "1").commit();
        assertEquals(Arrays.asList(1, 2), langIds(Preferences.getOrderedLangs()));
        assertEquals("1,2", Preferences.getPrefs().getString("langOrderKey", ""));
    }

    @Test
    public void selectionDefaultsToTheFirstLanguagesAndFollowsTheOrder() {
        freshStart("en", 1);
        // With no stored selection, both languages are selected in order, and getLangList reports
        // them as "1,2".
        assertEquals(Arrays.asList(1, 2), Preferences.getSelectedLangs());
        assertEquals("1,2", Preferences.getLangList());

        Preferences.saveLangList(Arrays.asList(2));
        assertEquals(Arrays.asList(2), Preferences.getSelectedLangs());
        // a new order keeps the selection's members
        Preferences.saveLangOrder(Preferences.getOrderedLangs());
        assertEquals("2", Preferences.getLangList());
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void aNarrowScreenLimitsTheSelection() {
        freshStart("en", 1);
        Preferences.getPrefs().edit().putString("langListKey", "2,1").commit();
        assertEquals(Arrays.asList(2), Preferences.getSelectedLangs());
    }
}
