// Stand-in for Play services' base of parcelables written field by field (see ParcelReader).
package parcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
