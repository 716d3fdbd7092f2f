/*
 * Extends the player so that a layout can use it: it inflates the player's layout into itself,
 * binds the child views and click handlers, and turns increase into a repeating background task.
 * The constructors load the fade animations and register this view with its own notifier.
 * onFinishInflate then inflates once and fires onViewChanged, which looks up the views and wires
 * the play button and touch area.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.ixsadex.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMultipleImagePlayerView_ extends NewMultipleImagePlayerView implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onFinishInflate() {
    // The flag keeps the layout from being inflated a second time if onFinishInflate runs again.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.new_multiple_image_player, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  public NewMultipleImagePlayerView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public NewMultipleImagePlayerView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  private void init_() {
    // This view's notifier is swapped in only while registering, so the registration lands in it;
    // the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
    alphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public void onViewChanged(HasViews hasViews) {
    // Views missing from the layout come back null; only the click targets are null-checked here.
    mDateMulipelplayer = (TextView) hasViews.internalFindViewById(R.id.date_mulipelplayer);
    mTimeMulipelplayer = (TextView) hasViews.internalFindViewById(R.id.time_mulipelplayer);
    mPlaysButton = (ImageView) hasViews.internalFindViewById(R.id.plays_button);
    mProgressBar = (SeekBar) hasViews.internalFindViewById(R.id.progressBar);
    mControlPannel = hasViews.internalFindViewById(R.id.control_pannel);
    View view_overTouched = hasViews.internalFindViewById(R.id.over);
    if (view_overTouched != null) {
      view_overTouched.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          NewMultipleImagePlayerView_.this.overTouched();
        }
      });
    }

    if (mPlaysButton != null) {
      mPlaysButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          NewMultipleImagePlayerView_.this.clickPlay();
        }
      });
    }

  }

  @Override
  public void increase() {
    // Each call queues one step under the id "loop" with a 25 ms delay. The parent step ends by
    // calling increase, which lands back here, so steps repeat about every 25 ms until onPause
    // cancels them; at ten steps per image, each image stays for roughly 250 ms.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loop", 25L, "") {
      @Override
      public void execute() {
        try {
          NewMultipleImagePlayerView_.super.increase();
        } catch (Throwable e) {
          // Errors from a step are passed to the default uncaught exception handler rather than
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
