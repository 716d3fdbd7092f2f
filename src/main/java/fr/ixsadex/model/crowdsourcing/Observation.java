/*
 * Holds one crowdsourced weather observation, read from CSV or built for sending, and hands it to
 * the map clustering library as a ClusterItem. getBitMapDescriptor builds the marker icon by
 * rendering an ObservationMarkerView into a bitmap, once per MarkerCache key. Ownership lives in
 * default shared preferences as a JSON map from observation id to the time it was added.
 * isMyObservation first prunes entries older than a day, then looks up token parsed as an int.
 */
package fr.ixsadex.model.crowdsourcing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterItem;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.manager.ForecastMetaManager;
import fr.ixsadex.model.MetaDataWSFT;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Observation implements ClusterItem {
  public String comment;
  public List<Integer> phenomena_ids;
  public double lon;
  public double lat;
  public String mail;
  public boolean is_blinking;
  /**
   * Gson writes it under this name; the shorter constructor leaves it at 2.
   */
  @SerializedName("obs_code_version")
  public int obs_code_version = 2;
  public String other;
  public String token;
  public long timestamp;
  /**
   * Transient, so Gson neither writes nor reads it. getPosition fills it once, so an item keeps
   * the same offset between calls.
   */
  private transient double[] positionOffset;

  public Observation(long timestamp, String token, double lat, double lon, List<Integer> phenomena_ids) {
    this.timestamp = timestamp;
    this.token = token;
    this.phenomena_ids = phenomena_ids;
    this.lat = lat;
    this.lon = lon;
  }

  public Observation(
    String token,
    String comment,
    String other,
    List<Integer> phenomena_ids,
    double lat,
    double lon,
    String mail,
    boolean is_blinking,
    int obs_code_version) {
    this.comment = comment;
    this.token = token;
    this.other = other;
    this.phenomena_ids = phenomena_ids;
    this.lat = lat;
    this.lon = lon;
    this.mail = mail;
    this.is_blinking = is_blinking;
    this.obs_code_version = obs_code_version;
  }

  public static Observation fromCSV(String csv) throws IllegalArgumentException {
    // Limit -1 keeps trailing empty fields, so a line ending in ';' still counts toward the six
    // required.
    String[] properties = csv.split(";", -1);
    if (properties.length < 6) {
      throw new IllegalArgumentException("missing properties : " + csv);
    }
    // Field 0 must parse as a long, or NumberFormatException escapes. Coordinates in fields 2 and
    // 3 that fail to parse fall back to 0.
    long timestamp = Long.parseLong(properties[0]);
    String token = properties[1];
    double lat = 0;
    double lon = 0;
    try {
      lat = Double.parseDouble(properties[2]);
    } catch (NumberFormatException e) {
      // nothing to do
    }
    try {
      lon = Double.parseDouble(properties[3]);
    } catch (NumberFormatException e) {
      // nothing to do
    }


    List<Integer> oldPhenomenaIds = new ArrayList<>();
    for (String id : (properties[4].split(","))) {
      try {
        oldPhenomenaIds.add(Integer.valueOf(id));
      } catch (NumberFormatException e) {
        MFLog.e("error old phenomena " + e.getMessage());
      }
    }

    List<Integer> newPhenomenaIds = new ArrayList<>();
    // Ids are comma separated. An empty field yields one empty string, which fails to parse, is
    // logged and skipped, leaving an empty list.
    for (String id : (properties[5].split(","))) {
      try {
        newPhenomenaIds.add(Integer.valueOf(id));
      } catch (NumberFormatException e) {
        MFLog.e("error new phenomena" + e.getMessage());
      }
    }

    return new Observation(timestamp, token, lat, lon, newPhenomenaIds);

  }

  @Override
  public LatLng getPosition() {
    // Small random offset so that observations at the same place don't overlap exactly
    if (positionOffset == null) {
      // Each coordinate moves by up to 0.003125 degrees either way: (random - 0.5) spans [-0.5,
      // 0.5), times 0.00625.
      positionOffset = new double[] {(Math.random() - .5) * 0.005 * 1.25,
                                     (Math.random() - .5) * 0.005 * 1.25};
    }
    return new LatLng(lat + positionOffset[0],
                      lon + positionOffset[1]);

  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getSnippet() {
    return null;
  }

  /**
   * On a miss this inflates and rasterizes a marker view, so only the first observation with a
   * given key pays that cost and later ones reuse the descriptor.
   */
  BitmapDescriptor getBitMapDescriptor() {
    MarkerCache cache = MarkerCache.getCache(this);
    if (cache.isBitMapCached()) {
      return cache.getBitMapCached();
    } else {
      Bitmap markerBitmap = ViewUtils.getViewBitmap(getMarkerView());
      BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBitmap);
      cache.cacheDescriptor(bitmapDescriptor);
      return bitmapDescriptor;
    }
  }

  private View getMarkerView() {
    return new ObservationMarkerView(MeteoFranceApplication.getContext(), this);
  }

  public ObservationInfoView getInfoView(String cityName) {
    return new ObservationInfoView(MeteoFranceApplication.getContext(), this, cityName);
  }

  /**
   * The result arrives asynchronously. On error it is only logged and callback is not invoked.
   */
  public void getCityName(Observation.Callback callback) {
    ForecastMetaManager meteoFranceManager = new ForecastMetaManager();
    meteoFranceManager.getMetaData(
      lat,
      lon,
      result -> {
        result.success((MetaDataWSFT wsftMetaDatas) -> {
          callback.onSuccess(wsftMetaDatas.getProperties().getName());
          return null;
        }).error(e -> {
          MFLog.e("getMetaData error : " + e.getMessage());
          return null;
        });
        return null;
      });
  }

  public boolean isMyObservation() {
    // Prunes expired ownership entries first, so every check also rewrites the stored map.
    removeOldOwnedObs();
    Map<Integer, Long> ownedObservations = getOwnedObsIds();
    try {
      int id = Integer.parseInt(token);

      // Owned-map keys are ints, so a non-numeric token is logged and treated as not owned.
      return ownedObservations != null && ownedObservations.containsKey(id);
    } catch (NumberFormatException e) {
      MFLog.e(e.getMessage());
      return false;
    }
  }

  /**
   * Creates a random UUID on first use and stores it, so later calls return the same value.
   */
  static public String getUUID(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String uuid = prefs.getString("observations_uuid", null);

    if (uuid == null) {
      MFLog.v("creating uuid");
      uuid = UUID.randomUUID().toString();
      prefs.edit().putString("observations_uuid", uuid).apply();
    }

    return uuid;

  }

  static public Map<Integer, Long> getOwnedObsIds() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext());
    // A missing key gives null JSON, which Gson turns into a null map, so callers must handle null
    // as well as malformed JSON.
    String serializedList = prefs.getString("list_owned_observations", null);
    java.lang.reflect.Type type = new TypeToken<Map<Integer, Long>>() {
    }.getType();

    Map<Integer, Long> ownedObs = null;
    try {
      ownedObs = new Gson().fromJson(serializedList, type);
    } catch (JsonSyntaxException e) {
      MFLog.e(e.getMessage());
    }
    return ownedObs;
  }

  static public void removeOldOwnedObs() {
    Map<Integer, Long> ownedObs = getOwnedObsIds();

    if (ownedObs != null) {
      // Keeps only entries whose stored millisecond time is after the limit. Maps.filterEntries
      // returns a live filtered view, which is then serialized.
      ownedObs = Maps.filterEntries(ownedObs,
                                    item -> new Date(item.getValue()).after(getLimitDate()));
    }
    setOwnedObsIds(ownedObs);
  }

  static private Date getLimitDate() {
    Date currentDate = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTime(currentDate);
    // Gives the same clock time on the previous calendar day, across year boundaries too.
    cal.add(Calendar.DAY_OF_YEAR, -1);
    return cal.getTime();
  }

  static public void setOwnedObsIds(Map<Integer, Long> listOfIds) {
    java.lang.reflect.Type type = new TypeToken<Map<Integer, Long>>() {
    }.getType();
    // A null map serializes to JSON null, which getOwnedObsIds reads back as null.
    String serializedList = new Gson().toJson(listOfIds, type);
    PreferenceManager
      .getDefaultSharedPreferences(MeteoFranceApplication.getContext())
      .edit()
      .putString("list_owned_observations", serializedList)
      .apply();

  }

  static public void addOwnedObsId(int id) {

    Map<Integer, Long> listOfIds = getOwnedObsIds();

    if (listOfIds == null) {
      listOfIds = new HashMap<>();
    }
    // Stores the current time in milliseconds, which removeOldOwnedObs later compares against
    // getLimitDate.
    listOfIds.put(id, new Date().getTime());
    setOwnedObsIds(listOfIds);

  }

  static public boolean isFirsObservationOfTheDay() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext());
    // Only the day of year is stored, so the same day a year later is not counted as first. The
    // default 0 never equals a real day, which runs from 1 to 366.
    int lastEventDay = prefs.getInt("observation_last_day", 0);
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    if (currentDay != lastEventDay) {
      prefs.edit().putInt("observation_last_day", currentDay).apply();
      return true;
    } else {
      return false;
    }
  }

  public Date getDate() {
    // timestamp is in seconds since the epoch, so 60 becomes 60000 ms.
    return new Date(timestamp * 1000);
  }

  static public List<Observation> sortObservations(List<Observation> observations) {

    // Sorts the given list in place, oldest first, and returns that same list.
    Collections.sort(observations, (obs1, obs2) -> {
      if (obs1.getDate() == null) {
        return (obs2.getDate() == null) ? 0 : Integer.MIN_VALUE;
      } else {
        return (obs2.getDate() == null) ? Integer.MAX_VALUE : obs1.getDate().compareTo(obs2.getDate());
      }
    });

    return observations;
  }

  /**
   * Returns null for an empty collection. On equal timestamps the first in iteration order wins,
   * because only a strictly later timestamp replaces it.
   */
  static public Observation findNewestObs(Collection<Observation> observations) {
    Observation newest = null;
    for (Observation o : observations) {
      if (newest == null) {
        newest = o;
      }
      if (newest.timestamp < o.timestamp) {
        newest = o;
      }
    }
    return newest;
  }

  public interface Callback {
    void onSuccess(String cityName);
  }

}
