/*
 * Moves a PredictMessageResponse through an Android Parcel, writing its private PredictPagesBean
 * field by field rather than through Java serialization. Private fields are read and set
 * reflectively with Parceler's InjectionUtil, so the wrapper depends on the exact field names
 * predictPages, pages, hazardLevelId, info and hazardId. writeToParcel and
 * writefr_meteo_bean_PredictPagesBean emit a fixed sequence of ints and strings. The parcel
 * constructor and readfr_meteo_bean_PredictPagesBean must consume them in the same order, because
 * changing either side alone shifts every later read. Nullable values are preceded by a marker
 * int, and maps by their size or -1.
 */
package fr.ixsadex.rest.model;

import android.os.Parcelable;

import fr.ixsadex.bean.PredictPagesBean;

import java.util.HashMap;

import org.parceler.ParcelWrapper;

public class PredictMessageResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.PredictMessageResponse> {

  private PredictMessageResponse predictMessageResponse$$2;

  public PredictMessageResponse$$Parcelable(android.os.Parcel parcel$$0) {
    PredictMessageResponse predictMessageResponse$$1;
    predictMessageResponse$$1 = new PredictMessageResponse();
    predictMessageResponse$$2 = predictMessageResponse$$1;
    fr.ixsadex.bean.PredictPagesBean predictPagesBean;
    // Presence marker for the whole bean: -1 means predictPages was null and nothing else follows.
    if (parcel$$0.readInt() == -1) {
      predictPagesBean = null;
    } else {
      predictPagesBean = readfr_meteo_bean_PredictPagesBean(parcel$$0);
    }
    // predictPages is private, so it is set by name through reflection; renaming the field breaks
    // this at run time, not at compile time.
    org.parceler.InjectionUtil.setField(PredictMessageResponse.class, predictMessageResponse$$1, "predictPages", predictPagesBean);
  }

  public PredictMessageResponse$$Parcelable(PredictMessageResponse predictMessageResponse$$3) {
    predictMessageResponse$$2 = predictMessageResponse$$3;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
    // The field is fetched reflectively twice, once for the null test and once to write it.
    if (org.parceler.InjectionUtil.getField(PredictPagesBean.class, PredictMessageResponse.class, predictMessageResponse$$2, "predictPages") == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      writefr_meteo_bean_PredictPagesBean(org.parceler.InjectionUtil.getField(PredictPagesBean.class, PredictMessageResponse.class, predictMessageResponse$$2, "predictPages"), parcel$$1);
    }
  }

  @Override
  public int describeContents() {
      return 0;
  }

  /**
   * Reads pages, hazardLevelId, info and hazardId in exactly the order
   * writefr_meteo_bean_PredictPagesBean wrote them, then stores each on a new bean.
   */
  private PredictPagesBean readfr_meteo_bean_PredictPagesBean(android.os.Parcel parcel$$0) {
    PredictPagesBean predictPagesBean$$0;
    predictPagesBean$$0 = new PredictPagesBean();
      java.util.HashMap<Integer,java.util.HashMap<Integer,java.lang.String>> pages;
      int count$$2;
      count$$2 = parcel$$0.readInt();
      // A negative count stands for a null map, while zero gives an empty map.
      if (count$$2 < 0) {
        pages = null;
      } else {
        pages = new java.util.HashMap<Integer,java.util.HashMap<Integer,java.lang.String>>();
        for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
          java.lang.Integer key$$0;
            // Each key carries its own marker, so a null Integer key, which HashMap allows,
            // survives the round trip.
            if (parcel$$0.readInt() < 0) {
              key$$0 = null;
            } else {
              key$$0 = ((java.lang.Integer)parcel$$0.readInt());
            }
          // Inner maps are encoded like the outer one: a size or -1, then for each entry a marker,
          // a key and a string.
          java.util.HashMap value$$0;
              int count$$0;
              count$$0 = parcel$$0.readInt();
              if (count$$0 < 0) {
                value$$0 = null;
              } else {
                value$$0 = new java.util.HashMap<java.lang.Integer,java.lang.String>();
                int i$$0 = 0;
                for (; i$$0 < count$$0; i$$0++) {
                  java.lang.Integer key$$1;
                    if (parcel$$0.readInt() < 0) {
                      key$$1 = null;
                    } else {
                      key$$1 = ((java.lang.Integer)parcel$$0.readInt());
                    }
                  java.lang.String value$$1;
                      // Values have no marker because readString returns null for a null written
                      // by writeString.
                      value$$1 = parcel$$0.readString();
                  value$$0.put(key$$1, value$$1);
                }
              }
          pages.put(key$$0, value$$0);
        }
      }
    org.parceler.InjectionUtil.setField(PredictPagesBean.class, predictPagesBean$$0, "pages", pages);
    java.lang.Integer hazardLevelId;
      if (parcel$$0.readInt() < 0) {
        hazardLevelId = null;
      } else {
        hazardLevelId = ((java.lang.Integer)parcel$$0.readInt());
      }
    org.parceler.InjectionUtil.setField(PredictPagesBean.class, predictPagesBean$$0, "hazardLevelId", hazardLevelId);
    java.lang.String info;
      info = parcel$$0.readString();
    org.parceler.InjectionUtil.setField(PredictPagesBean.class, predictPagesBean$$0, "info", info);
    java.lang.Integer hazardId;
      if (parcel$$0.readInt() < 0) {
        hazardId = null;
      } else {
        hazardId = ((java.lang.Integer)parcel$$0.readInt());
      }
    org.parceler.InjectionUtil.setField(PredictPagesBean.class, predictPagesBean$$0, "hazardId", hazardId);
      return predictPagesBean$$0;
  }

  /**
   * Example: pages {1={2="a"}}, hazardLevelId null, info "x" and hazardId 5 are written as 1, 1,
   * 1, 1, 1, 2, "a", -1, "x", 1, 5.
   */
  private void writefr_meteo_bean_PredictPagesBean(PredictPagesBean predictPagesBean$$1, android.os.Parcel parcel$$2) {
    if (org.parceler.InjectionUtil.getField(HashMap.class, PredictPagesBean.class, predictPagesBean$$1, "pages") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(org.parceler.InjectionUtil.getField(HashMap.class, PredictPagesBean.class, predictPagesBean$$1, "pages").size());
      // HashMap iteration order is unspecified, which does no harm because the reader puts the
      // entries back into a new HashMap.
      for (java.util.Map.Entry<Integer,java.util.HashMap<Integer,java.lang.String>> pair$$2 : ((java.util.HashMap<java.lang.Integer,java.util.HashMap<java.lang.Integer,java.lang.String>>)org.parceler.InjectionUtil.getField(HashMap.class, PredictPagesBean.class, predictPagesBean$$1, "pages")).entrySet()) {
        if (pair$$2.getKey() == null) {
          parcel$$2.writeInt(-1);
        } else {
          parcel$$2.writeInt(1);
          // The Integer key is unboxed here; the marker written just before ensures it is not
          // null.
          parcel$$2.writeInt(pair$$2.getKey());
        }
        if (pair$$2.getValue() == null) {
          parcel$$2.writeInt(-1);
        } else {
          parcel$$2.writeInt(pair$$2.getValue().size());
          for (java.util.Map.Entry<Integer,java.lang.String> pair$$1 : ((java.util.HashMap<java.lang.Integer,java.lang.String>)pair$$2.getValue()).entrySet()) {
            if (pair$$1.getKey() == null) {
              parcel$$2.writeInt(-1);
            } else {
              parcel$$2.writeInt(1);
              parcel$$2.writeInt(pair$$1.getKey());
            }
            parcel$$2.writeString(pair$$1.getValue());
          }
        }
      }
    }
    // hazardLevelId, info and hazardId follow the map in this order, matching the reads in
    // readfr_meteo_bean_PredictPagesBean.
    if (org.parceler.InjectionUtil.getField(Integer.class, PredictPagesBean.class, predictPagesBean$$1, "hazardLevelId") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(1);
      parcel$$2.writeInt(org.parceler.InjectionUtil.getField(Integer.class, PredictPagesBean.class, predictPagesBean$$1, "hazardLevelId"));
    }
    parcel$$2.writeString(org.parceler.InjectionUtil.getField(String.class, PredictPagesBean.class, predictPagesBean$$1, "info"));
    if (org.parceler.InjectionUtil.getField(Integer.class, PredictPagesBean.class, predictPagesBean$$1, "hazardId") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(1);
      parcel$$2.writeInt(org.parceler.InjectionUtil.getField(Integer.class, PredictPagesBean.class, predictPagesBean$$1, "hazardId"));
    }
  }

  @Override
  public PredictMessageResponse getParcel() {
      return predictMessageResponse$$2;
  }

  public static final Creator<PredictMessageResponse$$Parcelable> CREATOR = new Creator<PredictMessageResponse$$Parcelable>() {
    @Override
    public PredictMessageResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$7) {
      return new PredictMessageResponse$$Parcelable(parcel$$7);
    }
    @Override
    public PredictMessageResponse$$Parcelable[] newArray(int size) {
      return new PredictMessageResponse$$Parcelable[size];
    }
  }
;
}
