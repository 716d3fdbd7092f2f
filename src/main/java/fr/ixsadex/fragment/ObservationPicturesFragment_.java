/*
 * Binds this fragment's RecyclerView and bottom bar, then calls the parent's init. onCreate
 * registers the fragment with its own notifier, and onViewCreated fires it so the bound views are
 * assigned before init runs. initRecycler is re-posted to the main thread so the picture callback
 * can trigger it from any thread.
 */
package fr.ixsadex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.ixsadex.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObservationPicturesFragment_
  extends ObservationPicturesFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only for the duration of onCreate so init_ registers here, then the
    // previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view is used if it supplies one; otherwise the pictures layout is inflated.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_observation_pictures, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Bound views are cleared with the view tree; a later init would need a fresh onViewChanged.
    recyclerView = null;
    bottomSortingButtons = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    bottomSortingButtons = (BottomNavigationView) hasViews.internalFindViewById(R.id.bottomSortingButtons);
    // init runs after both fields are bound, which satisfies its precondition.
    init();
  }

  @Override
  public void initRecycler() {
    // Posted to the main thread with zero delay; the parent's isAdded check still runs when the
    // task executes.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ObservationPicturesFragment_.super.initRecycler();
      }

    }
    , 0);
  }

}
