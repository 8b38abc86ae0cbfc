// Stand-in for the Mobile Ads SDK's mediation adapter creator: here only its binder.
package adcore;

import android.os.IBinder;
import android.os.IInterface;

public final class AdapterCreator implements IInterface {
    private final IBinder binder;

    public AdapterCreator(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
