// Stand-in for the Mobile Ads SDK's rewarded-ad loader. There is no ad network: c() reports
// "no fill" later on the main thread, unless a test has set z1.e_2.testFill, when it reports a
// loaded k2.a_2.
package u2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.client.RequestConfig;

public final class q4_2 {
    public q4_2(Context context, String adUnitId) {
    }

    public void c(RequestConfig request, f2.b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (z1.e_2.testFill) {
                callback.k(new k2.a_2());
            } else {
                callback.h(z1.i_2.noFill());
            }
        });
    }
}
