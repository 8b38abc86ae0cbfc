/*
 * Reports whether the app calling into this process is an instant app, and reads another package's
 * ApplicationInfo with its metadata. Calls made from within this process are answered from a cache
 * kept in DelegateBase's static fields and guarded by DelegateBase's class lock, so every instance
 * shares one cached answer. Calls from other apps are resolved each time through the
 * PackageManager, from the calling uid's package name. Any instant app check by package name is
 * possible only on Oreo and later; before that, other callers always count as not instant.
 */
package app.instantapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import util.VersionCheck;

public final class InstantAppDetector {
    /**
     * The PackageManager, class loader and application context all come from this context; both
     * public methods depend on it.
     */
    public final Context context;

    public InstantAppDetector(Context context) {
        this.context = context;
    }

    /**
     * Returns whether the calling app is an instant app. For calls from this
     * process the result is cached per application context.
     */
    public final boolean isCallerInstantApp() {
        // The same uid means the call comes from this app, so the answer is about this app and can
        // be cached.
        if (Binder.getCallingUid() == Process.myUid()) {
            boolean isInstantApp;
            // The cache fields are static on DelegateBase, so locking on that class serializes
            // every reader and writer of the cache.
            synchronized (DelegateBase.class) {
                Context applicationContext = context.getApplicationContext();
                Context cachedContext = DelegateBase.cachedContext;
                Boolean cachedResult;
                // A hit needs both a stored result and the very same application context object
                // (identity, not equals); a new application context forces a fresh lookup.
                if (cachedContext != null
                    && (cachedResult = DelegateBase.cachedInstantApp) != null
                    && cachedContext == applicationContext) {
                    isInstantApp = cachedResult;
                } else {
                    // Clearing first means that if the lookup below throws, the old result is not
                    // left paired with a stale context, and the next call retries.
                    DelegateBase.cachedInstantApp = null;
                    if (VersionCheck.isOreoOrLater()) {
                        DelegateBase.cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        // Before Oreo the instant apps runtime is detected by its class
                        try {
                            context.getClassLoader()
                                .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            DelegateBase.cachedInstantApp = Boolean.TRUE;
                        } catch (ClassNotFoundException e) {
                            DelegateBase.cachedInstantApp = Boolean.FALSE;
                        }
                    }
                    DelegateBase.cachedContext = applicationContext;
                    // Both branches above set a non-null Boolean, so unboxing cannot fail here.
                    isInstantApp = DelegateBase.cachedInstantApp;
                }
            }
            return isInstantApp;
        }

        // For other callers, isInstantApp(String) is used below, and this code calls it only on
        // Oreo or later; earlier versions answer false.
        if (!VersionCheck.isOreoOrLater()) {
            return false;
        }

        // The calling uid is mapped to a package name, which can be null when the uid has no
        // package.
        String pkg = context.getPackageManager().getNameForUid(Binder.getCallingUid());

        if (pkg == null) {
            return false;
        }

        return context.getPackageManager().isInstantApp(pkg);
    }

    /**
     * @param pkg package name
     * @return package's information
     * @throws PackageManager.NameNotFoundException if package couldn't be found
     */
    public final ApplicationInfo getApplicationInfo(String pkg)
        throws PackageManager.NameNotFoundException {
        // GET_META_DATA makes the returned ApplicationInfo carry the manifest meta-data bundle; an
        // unknown package throws NameNotFoundException to the caller.
        return context.getPackageManager()
            .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
    }
}
