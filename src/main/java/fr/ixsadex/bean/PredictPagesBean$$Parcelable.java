/*
 * Lets a PredictPagesBean travel through an Android Parcel by wrapping it. writeToParcel reads the
 * bean's four private fields by name through InjectionUtil and flattens them, and the Parcel
 * constructor builds a new bean from the same stream and injects the values back by name. A Parcel
 * carries no field labels, so both sides must handle the values in exactly the same order: pages,
 * hazardLevelId, info, then hazardId. Android finds the Creator through the static CREATOR field,
 * and getParcel hands the wrapped bean back.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class PredictPagesBean$$Parcelable
        implements Parcelable, ParcelWrapper<fr.ixsadex.bean.PredictPagesBean> {

    private fr.ixsadex.bean.PredictPagesBean predictPagesBean$$0;
    /**
     * Android requires a public static CREATOR on every Parcelable class so it can rebuild
     * instances from a Parcel.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    public PredictPagesBean$$Parcelable(Parcel parcel) {
        predictPagesBean$$0 = new fr.ixsadex.bean.PredictPagesBean();
        int pageCount = parcel.readInt();
        Integer absent = null;
        HashMap pages;
        // A negative count marks a null map, matching the -1 written for a null pages field, so
        // null survives the round trip instead of becoming an empty map.
        if (pageCount < 0) {
            pages = null;
        } else {
            pages = new HashMap();
            for (int i = 0; i < pageCount; i++) {
                // a nullable Integer is stored as a presence flag (negative when null) followed by its value
                Integer pageKey = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
                int entryCount = parcel.readInt();
                HashMap entries;
                if (entryCount < 0) {
                    entries = null;
                } else {
                    entries = new HashMap();
                    for (int j = 0; j < entryCount; j++) {
                        // Java evaluates the key expression before readString, so each inner entry
                        // is read as flag, optional key, then value, the same order writeToParcel
                        // writes them.
                        entries.put(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readString());
                    }
                }
                pages.put(pageKey, entries);
            }
        }
        // Field names are passed as strings, so renaming a field in PredictPagesBean breaks this
        // injection at run time rather than at compile time.
        InjectionUtil.setField(fr.ixsadex.bean.PredictPagesBean.class, predictPagesBean$$0, "pages", pages);
        Integer hazardLevelId = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        InjectionUtil.setField(fr.ixsadex.bean.PredictPagesBean.class, predictPagesBean$$0, "hazardLevelId", hazardLevelId);
        InjectionUtil.setField(fr.ixsadex.bean.PredictPagesBean.class, predictPagesBean$$0, "info", parcel.readString());
        Integer hazardId = parcel.readInt() >= 0 ? Integer.valueOf(parcel.readInt()) : absent;
        InjectionUtil.setField(fr.ixsadex.bean.PredictPagesBean.class, predictPagesBean$$0, "hazardId", hazardId);
    }

    public PredictPagesBean$$Parcelable(fr.ixsadex.bean.PredictPagesBean bean) {
        super();
        this.predictPagesBean$$0 = bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        HashMap pages = InjectionUtil.getField(HashMap.class, fr.ixsadex.bean.PredictPagesBean.class,
                predictPagesBean$$0, "pages");
        if (pages == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(pages.size());
            // For example, pages {3: {0: "a"}} is written as 1, 1, 3, 1, 1, 0, "a": map size, key
            // flag, key, inner size, inner key flag, inner key, value.
            for (Map.Entry entry : (Set<Map.Entry>) pages.entrySet()) {
                if (entry.getKey() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt((Integer) entry.getKey());
                }
                // A null inner map is written as a single -1 with no entries, and continue moves
                // straight on to the next outer entry.
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(((HashMap) entry.getValue()).size());
                for (Map.Entry innerEntry : (Set<Map.Entry>) ((HashMap) entry.getValue()).entrySet()) {
                    if (innerEntry.getKey() == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt((Integer) innerEntry.getKey());
                    }
                    parcel.writeString((String) innerEntry.getValue());
                }
            }
        }
        Integer hazardLevelId = InjectionUtil.getField(Integer.class, fr.ixsadex.bean.PredictPagesBean.class,
                predictPagesBean$$0, "hazardLevelId");
        // Nullable Integers use the same layout as map keys: -1 for null, or 1 followed by the
        // value, which the constructor reads back as flag then value.
        if (hazardLevelId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(hazardLevelId.intValue());
        }
        parcel.writeString(InjectionUtil.getField(String.class, fr.ixsadex.bean.PredictPagesBean.class,
                predictPagesBean$$0, "info"));
        Integer hazardId = InjectionUtil.getField(Integer.class, fr.ixsadex.bean.PredictPagesBean.class,
                predictPagesBean$$0, "hazardId");
        if (hazardId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(hazardId.intValue());
        }
    }

    @Override
    public fr.ixsadex.bean.PredictPagesBean getParcel() {
        return this.predictPagesBean$$0;
    }

    private static final class Creator$$3
            implements android.os.Parcelable.Creator<PredictPagesBean$$Parcelable> {

        @Override
        public PredictPagesBean$$Parcelable createFromParcel(Parcel parcel) {
            return new PredictPagesBean$$Parcelable(parcel);
        }

        @Override
        public PredictPagesBean$$Parcelable[] newArray(int size) {
            return new PredictPagesBean$$Parcelable[size];
        }
    }
}
