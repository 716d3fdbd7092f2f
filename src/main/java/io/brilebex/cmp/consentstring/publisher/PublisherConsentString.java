/*
 * Value object for decoded publisher consent fields: header values, two version numbers, and lists
 * of allowed standard and custom purpose ids. It supports field-by-field equality and hashing, a
 * readable text form, Android Parcel round trips and Java serialization. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package io.brilebex.cmp.consentstring.publisher;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublisherConsentString implements Parcelable, Serializable {

    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    private final static long serialVersionUID = 1L;

    private int version;

    /**
     * writeToParcel calls getTime on this and on lastUpdated, so both must be set before
     * parcelling.
     */
    private Date created;

    private Date lastUpdated;

    private int cmpId;

    private int cmpVersion;

    private int cmpConsentScreen;

    private String cmpConsentLanguage;

    private int vendorListVersion;

    private int publisherPurposesVersion;

    /**
     * equals, hashCode and the Parcel constructor call methods on this list, so it must stay
     * non-null.
     */
    @NonNull
    private List<Integer> standardPurposesAllowed = new ArrayList<>();

    @NonNull
    private List<Integer> customPurposesAllowed = new ArrayList<>();

    public PublisherConsentString() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored on the other, or fields are read from the wrong position.
     */
    protected PublisherConsentString(Parcel in) {
        version = in.readInt();
        created = new Date(in.readLong());
        lastUpdated = new Date(in.readLong());
        cmpId = in.readInt();
        cmpVersion = in.readInt();
        cmpConsentScreen = in.readInt();
        cmpConsentLanguage = in.readString();
        vendorListVersion = in.readInt();
        publisherPurposesVersion = in.readInt();
        // Appends the elements into the empty list created at field initialization.
        in.readList(standardPurposesAllowed, null);
        in.readList(customPurposesAllowed, null);
    }

    @SuppressWarnings({"SimplifiableIfStatement", "EqualsReplaceableByObjectsCall"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PublisherConsentString that = (PublisherConsentString) o;

        if (version != that.version) return false;
        if (cmpId != that.cmpId) return false;
        if (cmpVersion != that.cmpVersion) return false;
        if (cmpConsentScreen != that.cmpConsentScreen) return false;
        if (vendorListVersion != that.vendorListVersion) return false;
        if (publisherPurposesVersion != that.publisherPurposesVersion) return false;
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (lastUpdated != null ? !lastUpdated.equals(that.lastUpdated) : that.lastUpdated != null)
            return false;
        if (cmpConsentLanguage != null ? !cmpConsentLanguage.equals(that.cmpConsentLanguage) : that.cmpConsentLanguage != null)
            return false;
        if (!standardPurposesAllowed.equals(that.standardPurposesAllowed)) return false;
        return customPurposesAllowed.equals(that.customPurposesAllowed);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with multiplier 31, with null fields counting as 0,
        // so equal objects hash alike.
        int result = version;
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (lastUpdated != null ? lastUpdated.hashCode() : 0);
        result = 31 * result + cmpId;
        result = 31 * result + cmpVersion;
        result = 31 * result + cmpConsentScreen;
        result = 31 * result + (cmpConsentLanguage != null ? cmpConsentLanguage.hashCode() : 0);
        result = 31 * result + vendorListVersion;
        result = 31 * result + publisherPurposesVersion;
        result = 31 * result + standardPurposesAllowed.hashCode();
        result = 31 * result + customPurposesAllowed.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PublisherConsentString{"
                + "version=" + version
                + ", created=" + created
                + ", lastUpdated=" + lastUpdated
                + ", cmpId=" + cmpId
                + ", cmpVersion=" + cmpVersion
                + ", cmpConsentScreen=" + cmpConsentScreen
                + ", cmpConsentLanguage='" + cmpConsentLanguage + '\''
                + ", vendorListVersion=" + vendorListVersion
                + ", publisherPurposesVersion=" + publisherPurposesVersion
                + ", standardPurposesAllowed=" + standardPurposesAllowed
                + ", customPurposesAllowed=" + customPurposesAllowed
                + '}';
    }

    @Override
    public int describeContents() {
        // Writes no file descriptors, so it reports no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // Writes the date as its millisecond count, which the Parcel constructor wraps back into a
        // new Date.
        dest.writeLong(created.getTime());
        dest.writeLong(lastUpdated.getTime());
        dest.writeInt(cmpId);
        dest.writeInt(cmpVersion);
        dest.writeInt(cmpConsentScreen);
        dest.writeString(cmpConsentLanguage);
        dest.writeInt(vendorListVersion);
        dest.writeInt(publisherPurposesVersion);
        dest.writeList(standardPurposesAllowed);
        dest.writeList(customPurposesAllowed);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<PublisherConsentString> CREATOR = new Creator<PublisherConsentString>() {
        @Override
        public PublisherConsentString createFromParcel(Parcel in) {
            return new PublisherConsentString(in);
        }

        @Override
        public PublisherConsentString[] newArray(int size) {
            return new PublisherConsentString[size];
        }
    };


}
