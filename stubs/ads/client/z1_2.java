// Stand-in for the Mobile Ads SDK's settings manager, the process-wide object that runs the SDK's
// initialisation. a guards b (listeners waiting for the end), c (started) and d (done); e guards
// the calls to the ad service f; g is the request settings. There is no ad service here: d(context)
// starts it, and it reports completion later on the main thread.
package ads.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;

public final class z1_2 {
    private static z1_2 instance;

    public final Object a = new Object();
    public final ArrayList<c2.b_2> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public Service f;
    public final RequestConfig g = new RequestConfig();

    public static synchronized z1_2 b() {
        if (instance == null) {
            instance = new z1_2();
        }
        return instance;
    }

    /** The initialisation status: true once done. */
    public boolean a() {
        return d;
    }

    /** Connects to the ad service. */
    public void e(Context context) {
        if (f == null) {
            // The SDK gets a remote service from the context; this ignores context.
            f = new Service();
        }
    }

    /** Starts initialisation on the calling thread. */
    public void d(Context context) {
        f.start();
    }

    /** The ad service: told the completion listener (u0) and the adapter creator (o1). */
    public static final class Service {
        private y1_2 listener;

        public void u0(y1_2 listener) throws RemoteException {
            this.listener = listener;
        }

        /**
         * The adapter creator is dropped.
         */
        public void o1(u2.u1_2 adapterCreator) throws RemoteException {
        }

        void start() {
            new Handler(Looper.getMainLooper()).post(listener::a);
        }
    }
}
