// Stand-in for Play licensing's LicenseChecker: the connection to the licensing service. There is
// no licensing service here: once bound, the stand-in answers every pending request "not licensed".
package licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class LicenseChecker implements ServiceConnection {
    // Makes each request's nonce
    public static final Random random = new SecureRandom();

    public final Context context;
    public final ResponsePolicy policy;
    // The package and the version code the requests are made for
    public final String deviceKey;
    public final String accountId;
    // The bound service; null until onServiceConnected
    public IBinder service;
    public final Queue<CheckRequest> pendingRequests = new LinkedList<>();

    // The key is not used: the stand-in verifies no signed answer.
    public LicenseChecker(Context context, ResponsePolicy policy, String key) {
        this.context = context;
        this.policy = policy;
        this.deviceKey = context.getPackageName();
        String versionCode;
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(deviceKey, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "";
        }
        this.accountId = versionCode;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        runPending();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    // The service answers each pending request: always "not licensed".
    public synchronized void runPending() {
        CheckRequest request;
        while ((request = pendingRequests.poll()) != null) {
            request.callback.dontAllow();
        }
    }

    // The service could not be reached: the request is answered with an error.
    public synchronized void onCheckError(CheckRequest request) {
        request.callback.applicationError();
    }
}
