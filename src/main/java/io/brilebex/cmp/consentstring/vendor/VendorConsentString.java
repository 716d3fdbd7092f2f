/*
 * Value object for the fields decoded from a vendor consent string: header values, the vendor list
 * version, and lists of allowed purpose and vendor ids. VendorConsentStringDecoder fills it
 * through the setters, and callers query it with isPurposeAllowed and isVendorAllowed. It also
 * supports field-by-field equality and hashing, a readable text form, Android Parcel round trips
 * and Java serialization.
 */
package io.brilebex.cmp.consentstring.vendor;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VendorConsentString implements Parcelable, Serializable {

    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    private final static long serialVersionUID = 1L;

    private int version;

    /**
     * The decoder sets this from a 36-bit count multiplied by 100, so its precision is a tenth of
     * a second.
     */
    private Date created;

    private Date lastUpdated;

    private int cmpId;

    private int cmpVersion;

    private int cmpConsentScreen;

    /**
     * Filled by the decoder with two letters built from 12 bits.
     */
    private String cmpConsentLanguage;

    private int vendorListVersion;

    /**
     * Purpose ids start at 1; equals, hashCode and the lookup methods call methods on this list,
     * so it must stay non-null.
     */
    @NonNull
    private List<Integer> purposesAllowed = new ArrayList<>();

    @NonNull
    private List<Integer> vendorsAllowed = new ArrayList<>();

    public VendorConsentString() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; both sides must change
     * together, or fields land in the wrong place.
     */
    protected VendorConsentString(Parcel in) {
        version = in.readInt();
        created = new Date(in.readLong());
        lastUpdated = new Date(in.readLong());
        cmpId = in.readInt();
        cmpVersion = in.readInt();
        cmpConsentScreen = in.readInt();
        cmpConsentLanguage = in.readString();
        vendorListVersion = in.readInt();
        // Appends into the empty lists created at field initialization.
        in.readList(purposesAllowed, null);
        in.readList(vendorsAllowed, null);
    }

    @SuppressWarnings({"SimplifiableIfStatement", "EqualsReplaceableByObjectsCall"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VendorConsentString that = (VendorConsentString) o;

        if (version != that.version) return false;
        if (cmpId != that.cmpId) return false;
        if (cmpVersion != that.cmpVersion) return false;
        if (cmpConsentScreen != that.cmpConsentScreen) return false;
        if (vendorListVersion != that.vendorListVersion) return false;
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (lastUpdated != null ? !lastUpdated.equals(that.lastUpdated) : that.lastUpdated != null)
            return false;
        if (cmpConsentLanguage != null ? !cmpConsentLanguage.equals(that.cmpConsentLanguage) : that.cmpConsentLanguage != null)
            return false;
        if (!purposesAllowed.equals(that.purposesAllowed)) return false;
        return vendorsAllowed.equals(that.vendorsAllowed);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with multiplier 31, and 0 for null fields, so equal
        // objects hash alike.
        int result = version;
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (lastUpdated != null ? lastUpdated.hashCode() : 0);
        result = 31 * result + cmpId;
        result = 31 * result + cmpVersion;
        result = 31 * result + cmpConsentScreen;
        result = 31 * result + (cmpConsentLanguage != null ? cmpConsentLanguage.hashCode() : 0);
        result = 31 * result + vendorListVersion;
        result = 31 * result + purposesAllowed.hashCode();
        result = 31 * result + vendorsAllowed.hashCode();
        return result;
    }

    /**
     * Boxes the id and searches the list by value: if the purpose bits were set for ids 1 and 3,
     * isPurposeAllowed(3) is true and isPurposeAllowed(2) is false.
     */
    public boolean isPurposeAllowed(int purposeId) {
        return purposesAllowed.contains(purposeId);
    }

    /**
     * Does the same lookup over vendor ids, whichever vendor encoding the decoder read them from.
     */
    public boolean isVendorAllowed(int vendorId) {
        return vendorsAllowed.contains(vendorId);
    }

    public void setCmpConsentLanguage(String cmpConsentLanguage) {
        this.cmpConsentLanguage = cmpConsentLanguage;
    }

    public void setCmpConsentScreen(int cmpConsentScreen) {
        this.cmpConsentScreen = cmpConsentScreen;
    }

    public void setCmpId(int cmpId) {
        this.cmpId = cmpId;
    }

    public void setCmpVersion(int cmpVersion) {
        this.cmpVersion = cmpVersion;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show up
     * here.
     */
    public void setPurposesAllowed(@NonNull List<Integer> purposesAllowed) {
        this.purposesAllowed = purposesAllowed;
    }

    public void setVendorListVersion(int vendorListVersion) {
        this.vendorListVersion = vendorListVersion;
    }

    public void setVendorsAllowed(@NonNull List<Integer> vendorsAllowed) {
        this.vendorsAllowed = vendorsAllowed;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "VendorConsentString{"
                + "version=" + version
                + ", created=" + created
                + ", lastUpdated=" + lastUpdated
                + ", cmpId=" + cmpId
                + ", cmpVersion=" + cmpVersion
                + ", cmpConsentScreen=" + cmpConsentScreen
                + ", cmpConsentLanguage='" + cmpConsentLanguage + '\''
                + ", vendorListVersion=" + vendorListVersion
                + ", purposesAllowed=" + purposesAllowed
                + ", vendorsAllowed=" + vendorsAllowed
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // Calls getTime on both dates, so created and lastUpdated must be set first; decode always
        // sets both.
        dest.writeLong(created.getTime());
        dest.writeLong(lastUpdated.getTime());
        dest.writeInt(cmpId);
        dest.writeInt(cmpVersion);
        dest.writeInt(cmpConsentScreen);
        dest.writeString(cmpConsentLanguage);
        dest.writeInt(vendorListVersion);
        dest.writeList(purposesAllowed);
        dest.writeList(vendorsAllowed);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<VendorConsentString> CREATOR = new Creator<VendorConsentString>() {
        @Override
        public VendorConsentString createFromParcel(Parcel in) {
            return new VendorConsentString(in);
        }

        @Override
        public VendorConsentString[] newArray(int size) {
            return new VendorConsentString[size];
        }
    };


}
