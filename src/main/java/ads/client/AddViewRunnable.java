/*
 * When run, adds a wrapped view to the host container's view.
 */
package ads.client;

import android.view.View;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;

public final class AddViewRunnable implements Runnable {
    public final AdContainer host;
    public final ObjectWrapper viewWrapper;

    public AddViewRunnable(AdContainer host, ObjectWrapper viewWrapper) {
        this.host = host;
        this.viewWrapper = viewWrapper;
    }

    @Override
    public final void run() {
        // The unwrapped object must be a View or the cast throws, and Android requires this to run
        // on the thread that owns host.view.
        host.view.addView((View) ObjectWrappers.unwrap(viewWrapper));
    }
}
