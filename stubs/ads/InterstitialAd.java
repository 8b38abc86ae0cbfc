// Stand-in for the Mobile Ads SDK's interstitial ad (f2.a_2 in the shrunk build). There is no ad
// network: a load reports "no fill" later on the main thread, unless a test has set
// z1.e_2.testFill. A shown ad reports j() (shown) and is dismissed (f()) later on the main thread.
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.d_2;

public class InterstitialAd {
    private d_2 callback;

    public static void a(Context context, String adUnitId, z1.e_2 request, f2.b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (z1.e_2.testFill) {
                loadCallback.k(new InterstitialAd());
            } else {
                loadCallback.h(z1.i_2.noFill());
            }
        });
    }

    /** Sets the full-screen callback. */
    public void b(d_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.j();
        }
        // Unlike the SDK, dismissal here needs no user action.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.f();
            }
        });
    }
}
