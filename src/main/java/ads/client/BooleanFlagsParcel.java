/*
 * Carries three video flags across a parcel: writeToParcel stores them as boolean fields 2, 3 and
 * 4 inside an object header, and BooleanFlagsParcelCreator reads the same ids back.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcelwriter.ParcelWriter;
import adapi.VideoSettings;

public final class BooleanFlagsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanFlagsParcel> CREATOR = new BooleanFlagsParcelCreator();
    public final boolean startMuted;
    public final boolean customControls;
    public final boolean clickToExpand;

    public BooleanFlagsParcel(VideoSettings options) {
        // Copies the three matching flags from VideoSettings, so a null options argument throws
        // before anything is stored.
        this(options.startMuted, options.customControls, options.clickToExpand);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPos = ParcelWriter.beginObjectHeader(parcel, 20293);
        // These field ids must stay in step with the cases in BooleanFlagsParcelCreator, or a flag
        // is skipped on reading and comes back false.
        ParcelWriter.writeBoolean(parcel, 2, startMuted);
        ParcelWriter.writeBoolean(parcel, 3, customControls);
        ParcelWriter.writeBoolean(parcel, 4, clickToExpand);
        ParcelWriter.finishObjectHeader(parcel, headerPos);
    }

    public BooleanFlagsParcel(boolean startMuted, boolean customControls, boolean clickToExpand) {
        this.startMuted = startMuted;
        this.customControls = customControls;
        this.clickToExpand = clickToExpand;
    }
}
