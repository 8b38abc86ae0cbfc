/*
 * Builds the about screen from a single layout. It fills text views with the app's version name,
 * one line per database repository version, and per-language example counts. It also underlines
 * the full app name and attaches click listeners to the name, email, review and logo views.
 * Everything is read once in onCreateView from App and AppDatabase, so the screen shows the values
 * as they were when the view was created.
 */
package app.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.database.AppDatabase;
import app.model.LangItem;
import app.samples.App;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class AboutFragment extends Fragment {

    public final static int ZERO = 0;
    public final static int DEBUG = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);

        TextView appVersionTextView = view.findViewById(R.id.app_version_text_view);
        String version;
        try {
            // The version name is looked up through App.currentActivity, not this fragment's
            // context; if the package lookup fails, the view shows an empty string.
            version = App.currentActivity.getPackageManager().getPackageInfo(App.currentActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        appVersionTextView.setText(version);

        TextView dbVersionTextView = view.findViewById(R.id.db_version_text_view);
        ArrayList<AppDatabase.DbVersionInfo> dbVersionInfo = AppDatabase.getDbVersionInfo();
        StringBuilder sb = new StringBuilder();
        for (AppDatabase.DbVersionInfo info : dbVersionInfo) {
            // A newline goes only before the second and later entries, so there is no blank first
            // or last line; an empty list leaves the view empty.
            if (sb.length() > ZERO) sb.append("\n");
            sb.append(info.name.toString()).append(": ").append(info.repository.getVersion());
        }
        dbVersionTextView.setText(sb.toString());

        TextView exampleCountTextView = view.findViewById(R.id.numbers_of_examples_text_view);
        ArrayList<LangItem> infoList =  AppDatabase.getLangItems();

        sb = new StringBuilder();
        for (LangItem info : infoList) {
            // Languages with no examples are skipped, which also keeps the percentage below from
            // dividing by zero.
            if(info.exampleCount==ZERO){
                continue;
            }
            if (sb.length() > ZERO) sb.append("\n");
            // Integer division truncates: 7 free of 9 examples gives 700/9 = 77, shown as 77%.
            int freePercent = (info.freeCount*100)/info.exampleCount;
            sb.append(info.name).append(": ").append(info.exampleCount).append(";  free: ")
                    .append(info.freeCount).append(";  ").append(freePercent).append("%");
        }
        exampleCountTextView.setText(sb.toString());

        TextView appNameTextView = view.findViewById(R.id.app_name_text_view);
        SpannableString spannableString = new SpannableString(App.getResString(R.string.app_name_full));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers the whole string, from index 0 to its length.
        spannableString.setSpan(underlineSpan, ZERO, spannableString.length(), 0);
        appNameTextView.setText(spannableString);
        RestoreClickListener restoreClickListener = RestoreClickListener.INSTANCE;
        appNameTextView.setOnClickListener( restoreClickListener );

        TextView emailTextView = view.findViewById(R.id.email_text_view);
        emailTextView.setOnClickListener(new ActionClickListener(this, 1));

        TextView leaveReviewTextView = view.findViewById(R.id.leave_review_text_view);
        RestoreTapListener restoreTapListener = RestoreTapListener.INSTANCE;
        leaveReviewTextView.setOnClickListener(restoreTapListener);

        ImageView logoImageView = view.findViewById(R.id.callibri_image_view);
        // A new SecretTapListener is created each time the view is built, so its tap count starts
        // again at zero.
        logoImageView.setOnClickListener(new SecretTapListener());

        return view;
    }
}
