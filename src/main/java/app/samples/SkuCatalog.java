/*
 * Holds the fixed list of purchasable items and answers access questions from their purchase
 * states. Field initializers fill skus before the constructor body runs; the constructor then
 * picks named items by list position, runs a count query for editions other than Universal, and
 * creates and starts the BillingManager. BillingManager uses findSku and getSkuIds, and
 * applySkuDetails attaches fetched details by id; d reads those details for subscription periods.
 * isLocked and showSampleQuestion gate paid topics and lead the user to the About screen.
 */
package app.samples;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.AppDatabase;
import app.model.SkuItem;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class SkuCatalog
{
    /**
     * Positions 0, 1, 2, 15 and 16 have to match the order of the skus initializer below.
     */
    public SkuCatalog()
    {
        fullVersion = skus.get(0);
        subscription1Month = skus.get(1);
        subscription3Month = skus.get(2);
        copyAbility = skus.get(15);
        unlockTopics = skus.get(16);

        if(App.getAppLang() != CodeLanguage.Universal)
        {
            // Get count of paid topics from the database
            SQLiteDatabase db = AppDatabase.getInstance().openDatabase();
            Cursor cursor = db.rawQuery("select count(*) from topic where " + "  topic.need_pay <> 0", null);
            cursor.moveToFirst();
            cursor.getInt(0);
            cursor.close();
        }

        // On a new instance billing is still null here, so each catalog creates its own manager.
        if (billing == null)
            billing = new BillingManager(this);

        // If App.currentActivity is null, startConnection throws IllegalArgumentException before
        // its try block, and the exception leaves this constructor.
        billing.startConnection();
    }

    // Paywall switch, always on
    public final boolean isPaywallActive()
    {
        return true;
    }

    // Check if the current user bought the full version or any subscription
    public final boolean hasPaidAccess()
    {
        // A pro flag from App grants access even without any purchase.
        return fullVersion.isPurchased() || subscription1Month.isPurchased() ||
                subscription3Month.isPurchased() || App.isPro();
    }

    // Check if the current topic or sample is locked or not
    public final boolean isLocked()
    {
        // Each of the three checks below can unlock the topic independently, and any single one is
        // enough.
        boolean topic_unlocked = false;

        // The free version without the prompt flag is not locked
        if(App.isFreeVersion() && !Preferences.shouldShowNoAdPrompt())
            topic_unlocked = true;

        // Full version is unlocked
        if(hasPaidAccess())
            topic_unlocked = true;

        // The topics have been unlocked
        if(unlockTopics.isPurchased())
            topic_unlocked = true;

        if(topic_unlocked)
            return false;

        boolean is_buy = false;
        int topic_id = App.topicId;

        // Iterate through all in-app purchases and look for buy information of the current topic
        for(SkuItem sku : skus)
        {
            // Per-language items carry a langId, which is matched against the current topic id.
            if (sku.langId == topic_id && sku.isPurchased())
                is_buy = true;
        }

        return !(isPaywallActive() || hasPaidAccess() || is_buy);
    }

    // Show motivation question when the user tries to open the paid topic
    public final void showSampleQuestion(int x)
    {
        String question;

        // Editions other than Universal always use the single generic question, whatever x is.
        if(App.getAppLang() != CodeLanguage.Universal)
            question = App.getResString(R.string.pay_topic_question);
        else
        {
            // The values 1 to 12 follow the langIds of the per-language items in skus, from
            // swift_samples as 1 to sql_samples as 12.
            switch (x)
            {
                case 1:
                    question = App.getResString(R.string.swift_samples_question);
                    break;

                case 2:
                    question = App.getResString(R.string.java_samples_question);
                    break;

                case 3:
                    question = App.getResString(R.string.csharp_samples_question);
                    break;

                case 4:
                    question = App.getResString(R.string.obj_c_samples_question);
                    break;

                case 5:
                    question = App.getResString(R.string.cplus_samples_question);
                    break;

                case 6:
                    question = App.getResString(R.string.python_samples_question);
                    break;

                case 7:
                    question = App.getResString(R.string.java_script_samples_question);
                    break;

                case 8:
                    question = App.getResString(R.string.golang_samples_question);
                    break;

                case 9:
                    question = App.getResString(R.string.kotlin_samples_question);
                    break;

                case 10:
                    question = App.getResString(R.string.php_samples_question);
                    break;

                case 11:
                    question = App.getResString(R.string.ruby_samples_question);
                    break;

                case 12:
                    question = App.getResString(R.string.sql_samples_question);
                    break;

                // For any other value the question is empty, but the dialog is still shown.
                default:
                    question = "";
            }
        }

        // The positive answer is handled by AboutClickListener, which opens the About screen.
        App.showYesNoDialog(question, AboutClickListener.INSTANCE, null);

    }

    // Billing manager
    public BillingManager billing;

    // The full version, a one-time purchase
    public SkuItem fullVersion;

    // Unlocks the paid topics
    public SkuItem unlockTopics;

    // One-month subscription
    public SkuItem subscription1Month;

    // Three-month subscription
    public SkuItem subscription3Month;

    /**
     * The order of this list matters because the constructor reads fixed positions. The items with
     * a price and a flag have ids that include App.getSuffix(), while the per-language items do
     * not. The last item reads its strings through App.currentActivity, so an activity must exist
     * when the catalog is built.
     */
    public final ArrayList<SkuItem> skus = new ArrayList<>(Arrays.asList(
    new SkuItem("com.example.code_samples" + App.getSuffix() + ".full_version", App.getResString(R.string.full_version_title),App.getResString(R.string.full_version_desc), 2.99, false),
    new SkuItem("com.example.code_samples" + App.getSuffix() + ".full_version_subscription_1", App.getResString(R.string.full_version_title),App.getResString(R.string.full_version_desc_1month), 0.99, true),
    new SkuItem("com.example.code_samples" + App.getSuffix() + ".full_version_subscription_3", App.getResString(R.string.full_version_title),App.getResString(R.string.full_version_desc_3month), 1.99, true),
    new SkuItem("com.example.code_samples.swift_samples", App.getResString(R.string.swift_samples_title),App.getResString(R.string.swift_samples_desc), 1),
    new SkuItem("com.example.code_samples.java_samples", App.getResString(R.string.java_samples_title), App.getResString(R.string.java_samples_desc), 2),
    new SkuItem("com.example.code_samples.csharp_samples", App.getResString(R.string.csharp_samples_title), App.getResString(R.string.csharp_samples_desc), 3),
    new SkuItem("com.example.code_samples.objective_c_samples", App.getResString(R.string.obj_c_samples_title), App.getResString(R.string.obj_c_samples_desc), 4),
    new SkuItem("com.example.code_samples.cplus_samples", App.getResString(R.string.cplus_samples_title), App.getResString(R.string.cplus_samples_desc), 5),
    new SkuItem("com.example.code_samples.python_samples", App.getResString(R.string.python_samples_title), App.getResString(R.string.python_samples_desc), 6),
    new SkuItem("com.example.code_samples.java_script_samples", App.getResString(R.string.java_script_samples_title), App.getResString(R.string.java_script_samples_desc), 7),
    new SkuItem("com.example.code_samples.golang_samples", App.getResString(R.string.golang_samples_title), App.getResString(R.string.golang_samples_desc), 8),
    new SkuItem("com.example.code_samples.kotlin_samples", App.getResString(R.string.kotlin_samples_title), App.getResString(R.string.kotlin_samples_desc), 9),
    new SkuItem("com.example.code_samples.php_samples", App.getResString(R.string.php_samples_title), App.getResString(R.string.php_samples_desc), 10),
    new SkuItem("com.example.code_samples.ruby_samples", App.getResString(R.string.ruby_samples_title), App.getResString(R.string.ruby_samples_desc), 11),
    new SkuItem("com.example.code_samples.sql_samples", App.getResString(R.string.sql_samples_title), App.getResString(R.string.sql_samples_desc), 12),
    new SkuItem("com.example.code_samples" + App.getSuffix() + ".code_copy_ability", App.getResString(R.string.copy_ability_title), App.getResString(R.string.copy_ability_desc), 0.99, false),
    new SkuItem("com.example.code_samples" + App.getSuffix() + ".unlock_topics", App.currentActivity.getString(R.string.unlock_topics_title), App.currentActivity.getString(R.string.unlock_topics_desc), 0.99, false)));

    public SkuItem copyAbility;

    /**
     * This is a linear search on the exact id and returns the first match, or null when nothing
     * matches.
     */
    public final SkuItem findSku(String sku)
    {
        for (SkuItem x : skus)
            if(x.id.equals(sku))
                return x;

        return null;
    }

    /**
     * Each call builds a new list of ids in catalog order.
     */
    public final List<String> getSkuIds()
    {
        List<String> res = new ArrayList<>();

        for (SkuItem x : skus)
            res.add(x.id);

        return res;
    }

    // Apply in-app purchases details from Google Play
    public final void applySkuDetails(List<SkuDetails> skuDetails)
    {
        // A null or empty list leaves all existing details in place.
        if (skuDetails == null || skuDetails.size() == 0)
            return;

        // Each catalog item is compared with every detail; when several details match, the later
        // one wins, and items with no match keep their previous details.
        for (SkuItem sku : skus)
        {
            for(SkuDetails sku_item : skuDetails)
            {
                // Null entries in the fetched list are skipped.
                if(sku_item == null)
                    continue;

                String sku_id = sku_item.a();

                if (sku.id.equals(sku_id))
                    sku.details = sku_item;
            }
        }
    }
}
