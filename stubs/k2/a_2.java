// Stand-in for the Mobile Ads SDK's rewarded ad. Shown, it reports j() (shown), then later on the
// main thread the user earns the reward (onEarned runs) and the ad is dismissed (f()).
package k2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.d_2;

public class a_2 {
    private d_2 callback;

    /** Sets the full-screen callback. */
    public void a(d_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; onEarned runs when the user earns the reward. */
    public void b(Activity activity, Runnable onEarned) {
        if (callback != null) {
            callback.j();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onEarned != null) {
                onEarned.run();
            }
            if (callback != null) {
                callback.f();
            }
        });
    }
}
