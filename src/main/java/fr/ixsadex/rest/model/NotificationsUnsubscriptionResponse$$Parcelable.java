/*
 * Carries a NotificationsUnsubscriptionResponse across an Android Parcel by writing and reading
 * its one nullable Boolean, responseStatus. The parcel constructor builds a new response and fills
 * it. The object constructor wraps an existing one so writeToParcel can write it, and getParcel
 * returns whichever instance is held. Both directions must handle the same ints in the same order,
 * and CREATOR is what the framework calls to rebuild an instance.
 */
package fr.ixsadex.rest.model;

import android.os.Parcelable;

public class NotificationsUnsubscriptionResponse$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse>
{

  private fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse unsubscriptionResponse;

  public NotificationsUnsubscriptionResponse$$Parcelable(android.os.Parcel parcel$$0) {
    fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse unsubscriptionResponse$$2;
    unsubscriptionResponse$$2 = new fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse();
    unsubscriptionResponse = unsubscriptionResponse$$2;
      java.lang.Boolean responseStatus$$0;
      // The first int is a presence marker: writeToParcel writes -1 for null and 1 otherwise, so
      // any negative value restores null.
      if (parcel$$0.readInt() < 0) {
        responseStatus$$0 = null;
      } else {
        // The second int is read only when the value is present; 1 becomes true and any other
        // value, such as the 0 written for false, becomes false.
        responseStatus$$0 = ((java.lang.Boolean)((java.lang.Boolean) Boolean.valueOf(parcel$$0.readInt()==1) ));
      }
    unsubscriptionResponse$$2.responseStatus = responseStatus$$0;
  }

  public NotificationsUnsubscriptionResponse$$Parcelable(fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse unsubscriptionResponse$$3) {
    unsubscriptionResponse = unsubscriptionResponse$$3;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
      if (unsubscriptionResponse.responseStatus == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt((((java.lang.Boolean)unsubscriptionResponse.responseStatus).booleanValue())?1:0);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse getParcel() {
    return unsubscriptionResponse;
  }

  public static final Parcelable.Creator<NotificationsUnsubscriptionResponse$$Parcelable> CREATOR = new Parcelable.Creator<NotificationsUnsubscriptionResponse$$Parcelable>() {

    @Override
    public NotificationsUnsubscriptionResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new NotificationsUnsubscriptionResponse$$Parcelable(parcel$$2);
    }

    @Override
    public NotificationsUnsubscriptionResponse$$Parcelable[] newArray(int size) {
      return new NotificationsUnsubscriptionResponse$$Parcelable[size];
    }

  }
;

}
