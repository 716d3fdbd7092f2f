/*
 * Hosts a map fragment and a seek bar, and plays an animation over a fixed series of 15
 * timestamps, with one tile overlay per timestamp. setModel stores the tile URL template and the
 * settings, resolves the time zone, requests the map, builds the date list and wires the seek bar;
 * onMapReady then sets up the camera and adds the overlays. Seek bar progress runs from 0 to ten
 * times the date count, and each multiple of ten makes the matching overlay the only visible one.
 * increase advances the bar while playing, and onResume starts that loop while onPause cancels it.
 */
package fr.ixsadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.util.LastCityViewHelper;
import fr.ixsadex.util.MFDateUtils;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.MapSettings;

import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Contains the map and the gauge, and manages the map animation (one tile
 * overlay per date).
 * 
 */
public class NewMultipleImagePlayerView extends LinearLayout implements OnMapReadyCallback {

  /**
   * Pattern for ISO-8601 timestamps ending in a literal Z; getTileUrl pairs it with a formatter
   * set to UTC.
   */
  private final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  TextView mDateMulipelplayer;
  TextView mTimeMulipelplayer;
  View mControlPannel;
  ImageView mPlaysButton;
  SeekBar mProgressBar;
  Animation alphaIn;
  Animation alphaOut;
  private String mUrl;
  private final Activity context;
  private MapSettings mapSettings;
  /**
   * One overlay per entry of mDates, in the same order, so an index into mDates is also an index
   * here; both callers of setUpTilesOverlays check that this list is empty first, so it is filled
   * once.
   */
  private final List<TileOverlay> mTileOverlays = new ArrayList<>();
  private GoogleMap map;
  /**
   * Starts as UNKNOWN, so the first setModel switches to PAUSE; later setModel calls keep whatever
   * state was set.
   */
  private PLAY_STATE playStatus = PLAY_STATE.UNKNOWN;
  /**
   * Zone used to format the dates shown to the user; tile URLs use UTC instead.
   */
  private TimeZone tz;
  /**
   * Chronological, oldest first, holding 15 entries once getDates has run.
   */
  private final List<Date> mDates = new ArrayList<Date>();
  private String timezone;


  /**
   * Orientation change listener. Communicates between this container and the
   * Activity.
   */
  OnNewMultipleViewOrientionChangeListener mOrientionChangeListener;

  private OnNewMultipleViewShowHideChangeListener mShowHideChangeListener;

  private Handler hdl;

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Runs only after setModel has set a URL, and only for the first map delivered; later
    // callbacks are ignored.
    if (map == null && mUrl != null) {
      map = googleMap;
      map.getUiSettings().setRotateGesturesEnabled(false);
      map.getUiSettings().setCompassEnabled(false);
      map.getUiSettings().setTiltGesturesEnabled(false);
      // Tablets get their own default zoom and zoom range from MapSettings; otherwise the phone
      // values apply.
      if (getContext().getResources().getBoolean(R.bool.is_tablet)) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(mapSettings.getCameraPosition(), (float) mapSettings.getDefaultZoomTablet())));
        map.setMinZoomPreference(mapSettings.getZoomRangeTablet().getStart().floatValue());
        map.setMaxZoomPreference(mapSettings.getZoomRangeTablet().getEndInclusive().floatValue());
      } else {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(mapSettings.getCameraPosition(), (float) mapSettings.getDefaultZoom())));
        map.setMinZoomPreference(mapSettings.getZoomRange().getStart().floatValue());
        map.setMaxZoomPreference(mapSettings.getZoomRange().getEndInclusive().floatValue());
      }

      // Keeps the camera target inside the bounding box from the settings.
      map.setLatLngBoundsForCameraTarget(new LatLngBounds(mapSettings.getBboxBound().getSO(), mapSettings.getBboxBound().getNE()));
      // Prevents a second set of overlays if animateMapOverlay already created them.
      if (mTileOverlays.isEmpty())
        setUpTilesOverlays();
    }
  }

  public enum PLAY_STATE {
    UNKNOWN,
    PLAYING,
    PAUSE
  }

  public PLAY_STATE getPlayStatus() {
    return playStatus;
  }

  public void setPlayStatus(PLAY_STATE playStatus) {
    this.playStatus = playStatus;
  }

  /**
   * Interface used to communicate with the listener of orientation change.
   */
  public interface OnNewMultipleViewOrientionChangeListener {
    /**
     * Receives the current frame's date and the zone to format it in, on every progress change in
     * landscape.
     */
    public void isLandscape(Date time, TimeZone tz);

    /**
     * Called on every progress change in portrait; this view then fills its own date and time
     * labels.
     */
    public void isPortrait();
  }

  /**
   * Interface used to communicate with the listener of show/hide change.
   */
  public interface OnNewMultipleViewShowHideChangeListener {}

  /**
   * Basic constructors for normal widget behavior.
   * 
   * @param context Sets the context. Must be an Activity, used to find the
   *        map fragment.
   * @param attrs Sets the attributes, required by super.
   * @param defStyle Set the style, required by super.
   */
  public NewMultipleImagePlayerView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // The cast throws ClassCastException for a non-Activity context; initMap needs the Activity's
    // fragment manager.
    this.context = (Activity) context;
  }

  public NewMultipleImagePlayerView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initMap() {

    // The fragment is looked up by id through the Activity's fragment manager, not among this
    // view's children; getMapAsync later calls onMapReady.
    MapFragment mapFragment = (MapFragment) context.getFragmentManager().findFragmentById(R.id.map_animated);
    if (map == null) {
      mapFragment.getMapAsync(this);
    }
  }

  /**
   * Sets the orientation change listener.
   * 
   * @param listener The listener used to change the icon.
   */
  public void setOrientionChangeListener(final OnNewMultipleViewOrientionChangeListener listener) {
    mOrientionChangeListener = listener;
  }

  /**
   * Sets the show/hide change listener.
   * 
   * @param listener The listener used to notify changes.
   */
  public void setShowHideChangeListener(final OnNewMultipleViewShowHideChangeListener listener) {
    mShowHideChangeListener = listener;
  }

  /**
   * Set the Model of the view.
   * 
   * @param url The tile url template
   * @param mapSettings The map settings
   */
  public void setModel(final String url, MapSettings mapSettings) {
    // getTileUrl replaces the BBOX and DATE tokens in this template for every tile request.
    mUrl = url;
    this.mapSettings = mapSettings;
    // Prefers the time zone of the last city viewed and falls back to the device default when none
    // is stored.
    timezone = LastCityViewHelper.INSTANCE.getLastCityViewedTimezone(MeteoFranceApplication.getContext());
    if (timezone != null) {
      tz = TimeZone.getTimeZone(timezone);
    } else {
      tz = TimeZone.getDefault();
    }
    
    // The map is only requested here; overlays are built from mDates later, once the map is ready.
    initMap();
    getDates();

    // Ten seek bar steps per image: with 15 dates the max is 150, so progress 0-9 shows image 0,
    // progress 10-19 shows image 1, and so on.
    mProgressBar.setMax(mDates.size() * 10);
    MFLog.d("nb of images for animation= " + mDates.size());
    mProgressBar.setProgress(0);
    mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(final SeekBar arg0) {
        postponeHide();
      }

      @Override
      public void onStartTrackingTouch(final SeekBar arg0) {
        // Touching the bar pauses playback, so the loop does not move the thumb while the user
        // drags it.
        pause();
        cancelHide();
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 37 gives index 3, while progress 150 at the maximum gives 15,
        // which is out of range and changes nothing.
        int listIndex = progress / 10;
        if (listIndex < mDates.size()) {
          // Overlays switch only on exact multiples of ten, while the date text below is refreshed
          // on every step.
          if (progress % 10 == 0)
            animateMapOverlay(listIndex);

          Date date = mDates.get(listIndex);
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The listener is called without a null check, so setOrientionChangeListener must run
            // before progress changes.
            mOrientionChangeListener.isLandscape(date, tz);
          } else {
            mOrientionChangeListener.isPortrait();
            if (mDateMulipelplayer != null) {
              mDateMulipelplayer.setText(MFDateUtils.formatAndCapitaliseDateAllDate(date, tz));
            }
            if (mTimeMulipelplayer != null) {
              mTimeMulipelplayer.setText(MFDateUtils.formatDateHour(date, tz));
            }
          }
        }
      }
    });

    // Only a player still in UNKNOWN is put into pause; a PLAYING state survives a later setModel.
    if (playStatus == PLAY_STATE.UNKNOWN) {
      pause();
    }
    updateIcone();

    postponeHide();

  }

  private Date getBeginDate() {
    Calendar cal = Calendar.getInstance();
    Date mDateRefresh = new Date();
    cal.setTime(mDateRefresh);
    int minutes = cal.get(Calendar.MINUTE);
    MFLog.d("minute : " + minutes);
    // With an interval of 15 at minute 47: (47 - 30) / 15 = 1, so the minute becomes 15. At minute
    // 10: (10 - 30) / 15 = -1 (integer division rounds toward zero), so the minute becomes -15,
    // which the lenient Calendar rolls back to minute 45 of the previous hour.
    int rest = minutes - 30;
    rest = rest / mapSettings.getTimeInterval();
    MFLog.d("rest : " + rest);
    cal.set(Calendar.MINUTE, rest * mapSettings.getTimeInterval());
    cal.set(Calendar.SECOND, 0);
    return cal.getTime();
  }

  /**
   * Builds 15 dates ending at getBeginDate, each one getTimeIntervalMilli() earlier than the last,
   * then reverses them so the begin date ends up last.
   */
  private void getDates() {
    mDates.clear();
    Date dateStart = getBeginDate();
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    long millis = dateStart.getTime();
    for (int i = 0; i < 15; i++) {
      mDates.add(new Date(millis));
      MFLog.d("date added  " + sdf.format(new Date(millis)));
      millis -= mapSettings.getTimeIntervalMilli();

    }

    // Without the reverse, playback would run backwards in time.
    Collections.reverse(mDates);
  }

  /**
   * Needs map to be non-null; onMapReady assigns it first, and animateMapOverlay checks it. Each
   * provider captures its own date.
   */
  private void setUpTilesOverlays() {
    for (final Date date : mDates) {
      // Tiles are requested at 256 by 256 pixels.
      TileProvider tileProvider = new UrlTileProvider(256, 256) {

        @Override
        public URL getTileUrl(int x, int y, int z) {
          String url = mUrl;
          double[] bboxCoordinates = getBBoxForCoordinates(x, y, z);
          DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
          df.setRoundingMode(RoundingMode.DOWN);
          // BBOX becomes minX,minY,maxX,maxY from getBBoxForCoordinates, each cut to an integer
          // toward zero by the "#" pattern with RoundingMode.DOWN; for example, -1234.7 becomes
          // -1234.
          url = url.replace("BBOX", df.format(bboxCoordinates[0]).replace(",", ".") + "," + df.format(bboxCoordinates[1]).replace(",", ".")
              + "," + df.format(bboxCoordinates[2]).replace(",", ".") + "," + df.format(bboxCoordinates[3]).replace(",", "."));
          // DATE is rendered in UTC on every request, whatever tz holds.
          SimpleDateFormat isoDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
          isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
          url = url.replace("DATE", isoDateFormat.format(date));
          MFLog.d("tile : " + x + " " + y + " " + z);
          MFLog.d("tile url : " + url);

          URL finalUrl;
          try {
            finalUrl = new URL(url);
          } catch (MalformedURLException e) {
            MFLog.d(e.getMessage());
            // A template that does not parse as a URL becomes an AssertionError thrown from the
            // tile request.
            throw new AssertionError(e);
          }

          return finalUrl;
        }
      };

      // Transparency 1.0 hides an overlay completely and 0.3 shows it at 70% opacity, so only the
      // oldest date is visible at first.
      float transparency = 1.0f;
      if (mDates.indexOf(date) == 0) {
        transparency = 0.3f;
      }

      TileOverlay overlay = map.addTileOverlay(
          new TileOverlayOptions().tileProvider(tileProvider).fadeIn(false).transparency(transparency).visible(true));

      mTileOverlays.add(overlay);
    }
  }

  /**
   * Maps tile x, y, z to a square in plane coordinates centred on the origin, with y flipped
   * because tile rows count down from the top. For example, at z = 1 there are 2 tiles per side
   * with side = constant / 2, so tile (0, 0) gives [-side, 0, 0, side], the upper-left quarter.
   */
  private double[] getBBoxForCoordinates(int x, int y, int z) {
    int tilesPerSide = (int) Math.round(Math.pow(2, z));
    double sideLength = 40075016.68557849 / tilesPerSide;
    int halfSideTiles = tilesPerSide / 2;
    return new double[] { sideLength * (x - halfSideTiles), sideLength * (-y + halfSideTiles - 1), sideLength * (x - halfSideTiles + 1),
        sideLength * (-y + halfSideTiles) };
  }

  /**
   * Leaves only the overlay at index visible (0.3) and hides all the others (1.0); if the map is
   * ready but has no overlays yet, it creates them instead, which shows the first one.
   */
  private void animateMapOverlay(int index) {
    if (map != null) {
      if (mTileOverlays.isEmpty()) {
        setUpTilesOverlays();
      } else {
        for (TileOverlay overlay : mTileOverlays) {
          if (mTileOverlays.indexOf(overlay) == index) {
            overlay.setTransparency(0.3f);
          } else {
            overlay.setTransparency(1.0f);
          }
        }
      }
    }
  }

  /** Event handler: button "Pause", "Lecture". */
  void clickPlay() {

    // Any state other than PLAYING, including UNKNOWN, starts playback.
    if (playStatus == PLAY_STATE.PLAYING) {
      pause();
    } else {
      play();
    }
  }

  /** Event handler: called when the image panel is touched. */
  public void overTouched() {
  }

  /** Starts the imagePlayer. */
  private void play() {
    // Only the state changes here; the running increase loop picks it up on its next step.
    playStatus = PLAY_STATE.PLAYING;
    updateIcone();
    postponeHide();
  }

  /** Pause the imagePlayer. */
  private void pause() {
    playStatus = PLAY_STATE.PAUSE;
    updateIcone();
  }

  private void updateIcone() {
    // Shows the play icon while paused; every other state, UNKNOWN included, shows the pause icon.
    if (playStatus == PLAY_STATE.PAUSE)
      mPlaysButton.setImageResource(R.drawable.ic_play);

    else {
      mPlaysButton.setImageResource(R.drawable.ic_pause);
    }
  }

  /** Increases the progress bar; the generated subclass reschedules this in the background. */
  public void increase() {
    // When not playing, the step does nothing but still reschedules, so the loop keeps running
    // until onPause cancels it.
    if (playStatus == PLAY_STATE.PLAYING) {
      int max = mProgressBar.getMax();
      int pos = mProgressBar.getProgress();
      // At the end the bar wraps: pos becomes -1, so the next progress is 0 and playback restarts
      // from the oldest image.
      if (pos >= max) {
        pos = -1;
      }
      mProgressBar.setProgress(pos + 1);
    }
    // In NewMultipleImagePlayerView_ this dispatches to the override, which queues the next step
    // as a background task.
    increase();
  }

  protected void hideControlPanelAndToolBar() {
  }

  private void cancelHide() {
  }

  private void postponeHide() {
  }

  /** Runnable used to hide. */
  Runnable hideInFuture = new Runnable() {

    @Override
    public void run() {
      hideControlPanelAndToolBar();
    }
  };

  public void onResume() {
    // Starts the stepping loop; onPause cancels it by its "loop" id.
    increase();
    // When the fade-in ends the control panel is shown, and when the fade-out ends it becomes
    // INVISIBLE, so it keeps its space in the layout; the listeners are attached again on every
    // resume.
    alphaIn.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(final Animation arg0) {
        mControlPannel.setVisibility(View.VISIBLE);

      }

      public void onAnimationRepeat(final Animation arg0) {}

      public void onAnimationStart(final Animation arg0) {

      }
    });
    alphaOut.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(final Animation arg0) {
        mControlPannel.setVisibility(View.INVISIBLE);

      }

      public void onAnimationRepeat(final Animation arg0) {}

      public void onAnimationStart(final Animation arg0) {}
    });
  }

  public void onPause() {
    // Cancels the queued tasks that carry the loop's id; false lets a step that is already running
    // finish rather than interrupting it.
    BackgroundExecutor.cancelAll("loop", false);
    if (hdl != null) {
      hdl.removeCallbacks(hideInFuture);
    }
  }

}
