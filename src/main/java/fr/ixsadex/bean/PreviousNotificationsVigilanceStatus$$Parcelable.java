/*
 * Wraps a PreviousNotificationsVigilanceStatus so it can pass through an Android Parcel, storing
 * its single private boolean, reached by name through InjectionUtil, as one int. The Parcel
 * constructor creates a new status object and injects the decoded value, while the other
 * constructor wraps an existing object, which getParcel returns.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class PreviousNotificationsVigilanceStatus$$Parcelable
        implements Parcelable, ParcelWrapper<fr.ixsadex.bean.
        PreviousNotificationsVigilanceStatus> {

    private fr.ixsadex.bean.PreviousNotificationsVigilanceStatus previousNotificationsVigilanceStatus$$0;
    /**
     * Android looks up this public static CREATOR to rebuild wrappers from a Parcel or to allocate
     * arrays of them.
     */
    public static final Creator$$5 CREATOR = new Creator$$5();

    public PreviousNotificationsVigilanceStatus$$Parcelable(Parcel parcel) {
        previousNotificationsVigilanceStatus$$0 = new fr.ixsadex.bean.
                PreviousNotificationsVigilanceStatus();
        // Only exactly 1 decodes as true; writeToParcel writes 1 or 0, so any other value would
        // read as false.
        boolean enabled = parcel.readInt() == 1;
        InjectionUtil.setField(fr.ixsadex.bean.PreviousNotificationsVigilanceStatus.class,
                previousNotificationsVigilanceStatus$$0, "notificationVigilanceEnable", enabled);
    }

    public PreviousNotificationsVigilanceStatus$$Parcelable(
            fr.ixsadex.bean.PreviousNotificationsVigilanceStatus status) {
        super();
        this.previousNotificationsVigilanceStatus$$0 = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // getField returns a boxed Boolean, which is unwrapped here and written as 1 for true and
        // 0 for false.
        parcel.writeInt(InjectionUtil.getField(boolean.class,
                fr.ixsadex.bean.PreviousNotificationsVigilanceStatus.class,
                previousNotificationsVigilanceStatus$$0, "notificationVigilanceEnable").booleanValue()
                ? 1
                : 0);
    }

    @Override
    public fr.ixsadex.bean.PreviousNotificationsVigilanceStatus getParcel() {
        return this.previousNotificationsVigilanceStatus$$0;
    }

    private static final class Creator$$5
            implements android.os.Parcelable.Creator<PreviousNotificationsVigilanceStatus$$Parcelable> {

        @Override
        public PreviousNotificationsVigilanceStatus$$Parcelable createFromParcel(Parcel parcel) {
            return new PreviousNotificationsVigilanceStatus$$Parcelable(parcel);
        }

        @Override
        public PreviousNotificationsVigilanceStatus$$Parcelable[] newArray(int size) {
            return new PreviousNotificationsVigilanceStatus$$Parcelable[size];
        }
    }
}
