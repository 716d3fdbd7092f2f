/*
 * Moves a SearchResponse through an Android Parcel by storing its single field, searchResult, with
 * Java serialization. The parcel constructor creates a new SearchResponse and fills it from the
 * stream. The object constructor wraps an existing response so writeToParcel can write it, and
 * getParcel returns the held instance.
 */
package fr.ixsadex.rest.model;

import android.os.Parcelable;

import fr.ixsadex.bean.SearchResult;

import org.parceler.ParcelWrapper;

public class SearchResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.SearchResponse> {

  private SearchResponse searchResponse$$2;

  public SearchResponse$$Parcelable(android.os.Parcel parcel$$0) {
    SearchResponse searchResponse$$1;
    searchResponse$$1 = new SearchResponse();
    searchResponse$$2 = searchResponse$$1;
    fr.ixsadex.bean.SearchResult searchResult$$0;
      // The cast expects the SearchResult written by writeToParcel; a different serialized type
      // fails with ClassCastException.
      searchResult$$0 = (SearchResult)parcel$$0.readSerializable();
    searchResponse$$1.searchResult = searchResult$$0;
  }

  public SearchResponse$$Parcelable(SearchResponse searchResponse$$3) {
    searchResponse$$2 = searchResponse$$3;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
      parcel$$1.writeSerializable(searchResponse$$2.searchResult);
  }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public SearchResponse getParcel() {
      return searchResponse$$2;
  }

  /**
   * Android looks up this static CREATOR to rebuild wrappers; newArray only allocates an array of
   * null slots.
   */
  public static final Creator<SearchResponse$$Parcelable> CREATOR = new Creator<SearchResponse$$Parcelable>() {
    @Override
    public SearchResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new SearchResponse$$Parcelable(parcel$$2);
    }
    @Override
    public SearchResponse$$Parcelable[] newArray(int size) {
      return new SearchResponse$$Parcelable[size];
    }
  }
;
}
