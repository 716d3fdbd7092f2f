/*
 * Adds view binding and thread dispatch to ObservationCommunityFragment. During onCreate this
 * fragment registers with its own notifier, and onViewCreated fires that notifier so onViewChanged
 * binds the density legend, wires the FAB click and then calls init(). updateDensityTextView and
 * addObservationsToMap are re-posted to the main thread. getCityNameThenShowInfo runs the parent's
 * work on a background executor.
 */
package fr.ixsadex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import fr.ixsadex.R;
import fr.ixsadex.model.crowdsourcing.Observation;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObservationCommunityFragment_
  extends ObservationCommunityFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped so the registration in init_ lands on this fragment's
    // notifier, then restored after super.onCreate so registrations elsewhere are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns null before onCreateView and after onDestroyView; the cast is unchecked, so asking for
   * the wrong view type fails at the caller.
   */
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent wins; the layout is inflated only when the parent returns
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_observation_community, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these drops references to the destroyed view tree, so lookups return null until the
    // next onCreateView.
    contentView_ = null;
    obsTimeInterval = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must follow super.onViewCreated, because onViewChanged reads views from the finished
    // content view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    obsTimeInterval = (TextView) hasViews.internalFindViewById(R.id.density_legend);
    {
      View view = hasViews.internalFindViewById(R.id.openSmallCircleFab);
      // The listener is attached only when the layout contains the FAB.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ObservationCommunityFragment_.this.centerFranceClicked();
          }

        }
        );
      }
    }
    // init runs last so it sees the bound obsTimeInterval and listener.
    init();
  }

  @Override
  public void updateDensityTextView() {
    // Posted to the main thread with an empty id and zero delay, so callers on any thread can
    // update the text view.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ObservationCommunityFragment_.super.updateDensityTextView();
      }

    }
    , 0);
  }

  @Override
  public void addObservationsToMap() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ObservationCommunityFragment_.super.addObservationsToMap();
      }

    }
    , 0);
  }

  @Override
  public void getCityNameThenShowInfo(final Marker marker, final Observation obs) {
    // The parent's work runs off the main thread, so it must not touch views directly.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ObservationCommunityFragment_.super.getCityNameThenShowInfo(marker, obs);
        } catch (Throwable e) {
          // Failures go to the default uncaught handler instead of vanishing inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

}
