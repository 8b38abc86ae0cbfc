/*
 * Shared steps for the About screen tests: resetting static state, reaching the About activity and
 * a sample page the way a user would, and dragging a language row with touch events. They also arm
 * every review-prompt condition and gather the visible texts of a view tree. Tests call reset
 * first, then build each activity from the intent the previous screen started, calling idle after
 * each action.
 */
package app.about;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.AppHost;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** Shared steps of the About screen tests. */
final class AboutScreens {

    /** Clears the app's static state, also what the About screens keep. */
    static void reset() {
        // App state is cleared first, then the static fields the About and review fragments keep,
        // which would otherwise carry over from one test to the next.
        AppHost.reset();
        App.localeChanged = false;
        App.appStartTime = new Date();
        ReviewFragment.reviewShownCount = 0;
        ReviewFragment.appLaunchCount = 0;
    }

    /** Opens the About screen through the main screen's info menu item. */
    static ActivityController<AboutActivity> aboutScreen() {
        MainActivity main = AppHost.launch();
        shadowOf(main).clickMenuItem(R.id.menu_info);
        // The menu click only records the started intent, so the About activity has to be built
        // from it and taken through setup.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return about;
    }

    static AboutActivity openAbout() {
        return aboutScreen().get();
    }

    /** Drags a row of the language list by its move button onto the row at position to. */
    static void drag(RecyclerView list, int from, int to) {
        View button = list.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.move_button);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        // Touch points are in the list's coordinates: the row's offset plus the centre of the move
        // button inside that row.
        float x = row.getLeft() + button.getLeft() + button.getWidth() / 2f;
        float y = row.getTop() + button.getTop() + button.getHeight() / 2f;
        // One pixel above the target row's bottom edge still lies inside that row, well past its
        // middle.
        float endY = target.getBottom() - 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart cover the distance in equal tenths, with idle between them so the
        // list reacts to each step. The up event lands on the end point 300 ms after the down.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, endY, 0));
        idle();
    }

    /** Opens the first sample by tapping the first row of each list, as a user does. */
    static Intent samplePageIntent() {
        MainActivity main = AppHost.launch();
        // Each tap on the first row starts another MainActivity, and the loop follows them. It
        // stops when an intent carries ACTIVITY_INFO set to true and returns that intent without
        // opening it.
        while (true) {
            RecyclerView list = main.findViewById(R.id.topic_recycler_view);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next.getBooleanExtra("ACTIVITY_INFO", false)) return next;
            main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle();
        }
    }

    /** Shows the sample page and returns its review prompt. */
    static ReviewFragment openReview(Intent samplePage) {
        MainActivity page = Robolectric.buildActivity(MainActivity.class, samplePage).setup().get();
        idle();
        return (ReviewFragment) page.getSupportFragmentManager().findFragmentById(R.id.review_container);
    }

    /** Makes every condition of the review prompt hold. */
    static void reviewDue() {
        // Four launches, a start four minutes ago and a review date two days back (2 × 86,400,000
        // ms) each clear their threshold, so tests can break them one at a time.
        ReviewFragment.appLaunchCount = 4;
        App.appStartTime = new Date(System.currentTimeMillis() - 4 * 60_000);
        Preferences.saveDate(new Date(System.currentTimeMillis() - 2 * 86_400_000L), "reviweTimeKey");
    }

    static void idle() {
        AppHost.settle();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible prunes its whole subtree; visible TextViews with text are
        // added depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
