// Stand-in for the Mobile Ads SDK's background rewarded-ad load: run() does the same load as
// u2.q4_2 on the UI thread.
package f2;

import android.content.Context;

import u2.q4_2;

public final class c_2 implements Runnable {
    private final Context context;
    private final String adUnitId;
    private final z1.e_2 request;
    private final b_2 callback;

    public c_2(Context context, String adUnitId, z1.e_2 request, b_2 callback, int format) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        new q4_2(context, adUnitId).c(request.a, callback);
    }
}
