// Stand-in for the Mobile Ads SDK's task that initialises the settings manager off the UI thread.
package ads.client;

import android.content.Context;

public final class w1_2 implements Runnable {
    private final z1_2 manager;
    private final Context context;

    public w1_2(z1_2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.d(context);
    }
}
