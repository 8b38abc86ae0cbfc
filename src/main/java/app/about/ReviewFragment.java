/*
 * Shows a review prompt with three question steps. It starts hidden and reveals only the first
 * step, and only when time and count conditions hold and the user has not already accepted.
 * openPlayStore opens the store listing, falls back to a web page, and records acceptance under
 * "isReviewOkKey" so the prompt stops appearing. Static counters shared by all instances track
 * fragment creations and how many times the prompt was shown in this process. Each step's buttons
 * get listeners that hold this fragment and switch its layouts.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class ReviewFragment extends Fragment {

    /**
     * Both counters are static, so they are shared by every instance and start from zero with each
     * new process.
     */
    public static int reviewShownCount = 0;
    public static int appLaunchCount = 0;
    public LinearLayout firstQuestionLayout;
    public LinearLayout sendQuestionLayout;
    public LinearLayout messageQuestionLayout;

    public static void openPlayStore() {
        String packageName = App.currentActivity.getPackageName();
        try {
            App.currentActivity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName)
                    )
            );
        } catch (ActivityNotFoundException anfe) {
            // Web fallback used when no app handles the market URI.
            App.currentActivity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    )
            );
        }
        // Written after either launch, so the prompt condition in onCreateView stays false from
        // then on.
        SharedPreferences.Editor editor = Preferences.getPrefs().edit();
        editor.putBoolean("isReviewOkKey", true);
        editor.apply();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts fragment creations in this process, not true app launches.
        appLaunchCount += 1;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view;
        try {
            view = inflater.inflate(R.layout.fragment_review, container, false);
        } catch (Exception e) {
            View noView = new View(getContext());
            noView.setVisibility(View.GONE);
            return noView;
        }

        firstQuestionLayout = view.findViewById(R.id.review_first);
        sendQuestionLayout = view.findViewById(R.id.review_send);
        messageQuestionLayout = view.findViewById(R.id.review_message);

        firstQuestionLayout.setVisibility(View.GONE);
        sendQuestionLayout.setVisibility(View.GONE);
        messageQuestionLayout.setVisibility(View.GONE);
        // Everything starts hidden; only the condition below can reveal the panel and its first
        // step.
        view.setVisibility(View.GONE);

        // set condition for questions
        boolean timeAsked;
        if (!Preferences.getPrefs().getBoolean("isReviewOkKey", false)) {
            long waitedDays = App.getTimeDiff(Preferences.getOrCreateDate("reviweTimeKey", 0), new Date(), TimeUnit.DAYS);
            long launchedMinutes = App.getTimeDiff(App.appStartTime, new Date(), TimeUnit.MINUTES);
            // The prompt needs at least one day since the date under "reviweTimeKey", more than
            // three minutes since app start, and more than four creations. Example: 1 day, 5
            // minutes and the 5th creation qualifies, while 3 minutes does not.
            timeAsked = waitedDays >= 1 && launchedMinutes > 3 && appLaunchCount > 4;
        } else {
            timeAsked = false;
        }
        if (timeAsked) {
            // The prompt is shown at most three times per process. At count 3 the current date is
            // saved instead, which restarts the one-day wait. The count stays at 3, so each later
            // qualifying creation saves the date again.
            if (reviewShownCount < 3) {
                view.setVisibility(View.VISIBLE);
                firstQuestionLayout.setVisibility(View.VISIBLE);
                reviewShownCount += 1;
            } else if (reviewShownCount == 3) {
                Preferences.saveDate(new Date(), "reviweTimeKey");
            }
        }

        // init
        TextView yesFirst = view.findViewById(R.id.review_first_yes);
        // Listeners are attached even while the panel is hidden, so the steps can switch into one
        // another later.
        yesFirst.setOnClickListener(new MenuItemClickListener(this, 1));

        TextView noFirst = view.findViewById(R.id.review_first_no);
        noFirst.setOnClickListener(new BestListClickListener(this, 1));

        TextView yesSend = view.findViewById(R.id.review_send_yes);
        yesSend.setOnClickListener(new DismissClickListener(this));

        TextView noSend = view.findViewById(R.id.review_send_no);
        noSend.setOnClickListener(new ReviewSendNoListener(this));

        TextView yesMsg = view.findViewById(R.id.review_message_yes);
        yesMsg.setOnClickListener(new ReviewMessageYesListener(this));

        TextView noMsg = view.findViewById(R.id.review_message_no);
        noMsg.setOnClickListener(new ShareClickListener(this, 1));

        return view;
    }
}
