/*
 * Subclass of ObservationFragment that supplies its view, binds its view fields and wires its
 * click handlers through the AndroidAnnotations view-change notifier. onCreate registers this
 * fragment on its own notifier, and onCreateView returns the superclass view or inflates
 * layout_observation. onViewCreated fires the notifier, which calls onViewChanged to look up every
 * view, build the list of observation layouts, attach five click listeners and finally run
 * afterInit. onDestroyView drops the view references so a new view can be bound later, and
 * showThanksDialog is forwarded to the UI thread.
 */
package fr.ixsadex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import fr.ixsadex.R;

public final class ObservationFragment_
        extends ObservationFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only listeners registered while it is swapped in during onCreate end
     * up on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy, searched by internalFindViewById; null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass takes precedence; the layout is inflated only when it
        // returns null. attachToRoot is false because the container attaches the returned view
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_observation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds fields against a view that exists
        // and that the superclass has already handled.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_; called outside that window it would register on another
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: swap in this fragment's notifier, register, run super.onCreate, then
        // restore the previous notifier so later registrations by other objects do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the destroyed views be collected; from here
        // internalFindViewById returns null until the next onCreateView.
        contentView_ = null;
        mRelativeLayout = null;
        mBottomLayout = null;
        mTextDropHere = null;
        mHelpIcon = null;
        mCommentIcon = null;
        mSendButton = null;
        mCancel = null;
        photoIV = null;
        mRootLayout = null;
        contenairDragAndDrop = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment rather than here.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the layout; the casts throw
        // ClassCastException if an id names a view of another type.
        mRelativeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relativeLayout));
        mBottomLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLayout));
        mTextDropHere = ((TextView) hasViews.internalFindViewById(R.id.drop_here));
        mHelpIcon = ((ImageView) hasViews.internalFindViewById(R.id.iconDropHelp));
        mCommentIcon = ((ImageView) hasViews.internalFindViewById(R.id.iconCommentaire));
        mSendButton = ((ImageView) hasViews.internalFindViewById(R.id.send_obs));
        mCancel = ((ImageView) hasViews.internalFindViewById(R.id.cancel_obs));
        photoIV = ((ImageView) hasViews.internalFindViewById(R.id.photo_obs));
        mRootLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rootLayout));
        contenairDragAndDrop = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.conteneur_drag_drop));
        // Observation layouts are added in the fixed order cirrus to regular_arcussinueux,
        // skipping ids not found, so the list holds at most twelve entries and indices shift when
        // one is missing: without stratus, altocumulus sits at index 1.
        ArrayList<LinearLayout> tempArray = new ArrayList<LinearLayout>();
        View localObservationViewLinear1 = hasViews.internalFindViewById(R.id.lay_observation_cirrus);
        View localObservationViewLinear2 = hasViews.internalFindViewById(R.id.lay_observation_stratus);
        View localObservationViewLinear3 = hasViews.internalFindViewById(R.id.lay_observation_altocumulus);
        View localObservationViewLinear4 = hasViews.internalFindViewById(R.id.lay_observation_altostratus);
        View localObservationViewLinear5 = hasViews.internalFindViewById(R.id.lay_observation_nimbostratus);
        View localObservationViewLinear6 = hasViews.internalFindViewById(R.id.lay_observation_cumulus);
        View localObservationViewLinear7 = hasViews.internalFindViewById(R.id.lay_observation_stratocumulus);
        View localObservationViewLinear8 = hasViews.internalFindViewById(R.id.lay_observation_cumulonimbus);
        View localObservationViewLinear9 = hasViews.internalFindViewById(R.id.lay_observation_anvil);
        View localObservationViewLinear10 = hasViews.internalFindViewById(R.id.lay_observation_mammatus);
        View localObservationViewLinear11 = hasViews.internalFindViewById(R.id.lay_observation_tuba);
        View localObservationViewLinear12 = hasViews.internalFindViewById(R.id.lay_observation_regular_arcussinueux);
        if (localObservationViewLinear1 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear1);
        }
        if (localObservationViewLinear2 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear2);
        }
        if (localObservationViewLinear3 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear3);
        }
        if (localObservationViewLinear4 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear4);
        }
        if (localObservationViewLinear5 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear5);
        }
        if (localObservationViewLinear6 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear6);
        }
        if (localObservationViewLinear7 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear7);
        }
        if (localObservationViewLinear8 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear8);
        }
        if (localObservationViewLinear9 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear9);
        }
        if (localObservationViewLinear10 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear10);
        }
        if (localObservationViewLinear11 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear11);
        }
        if (localObservationViewLinear12 != null) {
            tempArray.add((LinearLayout) localObservationViewLinear12);
        }
        // photo_obs is the same view bound to photoIV above; each listener is attached only when
        // its view exists, so a missing id just leaves that action unwired.
        View photoObsView = hasViews.internalFindViewById(R.id.photo_obs);
        if (photoObsView != null) {
            photoObsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObservationFragment_.this.clickPhoto();
                }
            });
        }
        View helpDropIcon = hasViews.internalFindViewById(R.id.iconDropHelp);
        if (helpDropIcon != null) {
            helpDropIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObservationFragment_.this.helpIconCliked();
                }
            });
        }
        View commentIcon = hasViews.internalFindViewById(R.id.iconCommentaire);
        if (commentIcon != null) {
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObservationFragment_.this.commentsCliked();
                }
            });
        }
        View sendIcon = hasViews.internalFindViewById(R.id.send_obs);
        if (sendIcon != null) {
            sendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObservationFragment_.this.sendObs();
                }
            });
        }
        View cancelIcon = hasViews.internalFindViewById(R.id.cancel_obs);
        if (cancelIcon != null) {
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObservationFragment_.this.cancelClicked();
                }
            });
        }
        // The list is published only after all lookups and listeners are in place, and afterInit
        // runs last so it sees every field and handler already set.
        this.mObservationViews = tempArray;

        afterInit();
    }

    @Override
    public void showThanksDialog(final boolean firsObservationOfTheDay, final int score) {
        // The superclass call is handed to UiThreadExecutor with an empty id and no delay, so the
        // dialog is shown on the UI thread whichever thread calls showThanksDialog; the final
        // parameters are captured by the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ObservationFragment_.super.showThanksDialog(firsObservationOfTheDay, score);
            }
        }, 0L);
    }
}
