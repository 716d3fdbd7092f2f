/*
 * A forecast card for one day with a front face (mDefaultContainer) and a back face
 * (mMoreInfoContainer over mMoreInfoBackground) that cross-fade when either face is tapped. The
 * view and format-string fields are not assigned here. The DayPrevisionView_ subclass binds them
 * after inflation and then calls init(), which wires taps to the listener interfaces.
 * mIsAnimationRunning and isBackShown are shared by the flip methods and the tap handler, so a new
 * flip cannot start while another one runs. setOnArrowClickListener touches mPrevious and mNext,
 * so the views must be bound before it is called.
 */
package fr.ixsadex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity;
import fr.ixsadex.bean.VigilanceRisque;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.VigilancePictoType;
import fr.ixsadex.bean.enums.VigilanceSeverity;
import fr.ixsadex.util.MFLog;

public class DayPrevisionView extends FrameLayout {

    private final Context mContext;

    ImageView mWeatherPicto;

    TextView mWeatherDesc;

    TextView mDayOfWeek;

    TextView mFullDay;

    TextView mMinTemp;

    TextView mMinTempTime;

    TextView mMaxTemp;

    TextView mMaxTempTime;

    LinearLayout maxLabelsLayout;

    FrameLayout mMoreInfoContainer;

    ImageView mMoreInfoBackground;

    TextView mUV;

    TextView mSeaDesc;

    TextView mPrecipitation;

    TextView noData;

    TextView mFreeze;

    TextView mIso;

    TextView mSnowRainLimit;

    TextView mVigilanceLabel;

    TextView mVigilanceDptLabel;

    TextView mVigilanceMiddleLabel;

    LinearLayout mVigilanceMacaron;

    PredictIconView mPredictIcon;

    ImageView mEye;

    ImageView rainPicto;

    ImageView mNext;

    ImageView mPrevious;

    LinearLayout mDefaultContainer;

    /**
     * This and the following format strings and labels are loaded from resources by
     * DayPrevisionView_ at construction.
     */
    String mDatePattern;

    String mTemperatureFormat;

    String mTimeAtFormat;

    String mHourOnlyFormat;

    String mIndiceUVFormat;

    String mSeaDescAndTempFormat;

    String mSeaTempFormat;

    String mPrecipitationFormat;

    String mFreezeFormat;

    String mIndiceAirFormat;

    String mPrecipitationFormatInvalid;

    String mFreezeFormatInvalid;

    String mIsoFormat;

    String mSnowRainLimitFormat;

    String mMax;

    String mMin;

    Animation mblink;

    private boolean hasRain = false;

    /**
     * Together with mVille, this is read only when the vigilance badge is tapped; while either is
     * null the tap is tracked but no callback fires.
     */
    private VigilanceRisque vigilanceRisque;

    private Ville mVille;

    /**
     * True from the start of a flip until the fading face's end listener runs; taps in between are
     * ignored.
     */
    private boolean mIsAnimationRunning;

    /**
     * Zero until init() reads the platform short animation time.
     */
    private int mShortAnimationDuration;

    private OnClickRainListener onRainClickListener;

    private OnVigilanceClickListener mOnVigilanceClickListener;

    private OnPredictClickListener mOnPredictClickListener;

    private OnArrowClickListener mOnArrowClickListener;

    /**
     * Changes only in the animation end listeners, so it names the face that is fully shown, not
     * the one being faded to.
     */
    private boolean isBackShown = false;

    /**
     * Saved to the "is_blinking" preference when the observation eye is tapped.
     */
    private boolean isBlinking = false;

    /**
     * One instance is shared by both faces, so tapping whichever face is visible flips the card.
     */
    private View.OnClickListener mFlipViewOnClickListener = new FlipViewOnClickListener();

    public interface OnClickRainListener {
        void onClickRain();
    }

    public DayPrevisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setOnRainClickListener(OnClickRainListener onRainClickListener) {
        this.onRainClickListener = onRainClickListener;
    }

    /**
     * Called from the rain picto's click handler set in DayPrevisionView_; does nothing when no
     * listener is set.
     */
    void rainClicked() {
        if(onRainClickListener != null) {
            onRainClickListener.onClickRain();
        }
    }

    void observationClicked() {
        MFLog.i("observationClicked");
        // The preference is written before the activity starts; apply() updates the in-memory
        // value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_blinking", isBlinking).apply();
        mContext.startActivity(ObservationTabbedActivity.getIntentObservationsActivity(mContext));
    }

    private class FlipViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tap is reported before the running check, so taps during a flip are still
            // counted even though they change nothing.
            MeteoFranceApplication.getTracker().Gestures().add("click_picto_central").setLevel2(1).sendTouch();
            if (!mIsAnimationRunning) {
                if (isBackShown) {
                    showFrontViewWithAnimation();
                } else {
                    showBackViewWithAnimation();
                }
            }
        }
    }

    /**
     * Receives the city's department number, plus a severity and picto type derived from the
     * current VigilanceRisque color and code.
     */
    public interface OnVigilanceClickListener {
        void onVigilanceClick(String dptCode, VigilanceSeverity severity, VigilancePictoType pictoType);
    }

    public interface OnPredictClickListener {
        void onPredictClick(int predictLevel);
    }

    public interface OnArrowClickListener {
        void onLeftClick();

        void onRightClick();
    }

    @SuppressWarnings("unused")
    public void setOnVigilanceClickListener(OnVigilanceClickListener onVigilanceClickListener) {
        this.mOnVigilanceClickListener = onVigilanceClickListener;
    }

    public void setOnPredictClickListener(OnPredictClickListener onPredictClickListener) {
        this.mOnPredictClickListener = onPredictClickListener;
    }

    /**
     * The arrow handlers read mOnArrowClickListener at tap time. They are installed only when a
     * non-null listener is passed, and the arrows must already be bound.
     */
    public void setOnArrowClickListener(OnArrowClickListener onArrowClickListener) {
        this.mOnArrowClickListener = onArrowClickListener;
        if (this.mOnArrowClickListener != null) {
            mPrevious.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnArrowClickListener.onLeftClick();
                }
            });

            mNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnArrowClickListener.onRightClick();
                }
            });
        }
    }

    /**
     * Expects every view field to be bound, as DayPrevisionView_.onViewChanged does just before
     * calling it.
     */
    public void init() {
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        mMoreInfoContainer.setOnClickListener(mFlipViewOnClickListener);
        mDefaultContainer.setOnClickListener(mFlipViewOnClickListener);

        // Reads mVille and vigilanceRisque at click time, and notifies the listener only when both
        // are set.
        mVigilanceMacaron.setOnClickListener(view -> {
            MeteoFranceApplication.getTracker().Gestures().add("click_picto_vigilance", "vigilance").setLevel2(1).sendTouch();
            if (mOnVigilanceClickListener != null && mVille != null && vigilanceRisque != null) {
                mOnVigilanceClickListener.onVigilanceClick(mVille.getNumDept(), VigilanceSeverity.getByStrength(vigilanceRisque.getColor()), VigilancePictoType.getByCode(vigilanceRisque.getCode()));
            }
        });

        mPredictIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MeteoFranceApplication.getTracker().Gestures().add("click_picto_predict", "vigilance").setLevel2(1).sendTouch();
                if (mOnPredictClickListener != null) {
                    // view is mPredictIcon, the view this handler is attached to, so the cast
                    // holds and the level is read at tap time.
                    mOnPredictClickListener.onPredictClick(((PredictIconView) view).getLevel());
                }
            }
        });
    }

    /**
     * Yellow gets black text on the badge; every other severity, null included, gets white.
     */
    private void setVigilanceTextColor(VigilanceSeverity severity) {
        int colorRes = (VigilanceSeverity.YELLOW == severity) ? R.color.black : R.color.white;
        mVigilanceDptLabel.setTextColor(getResources().getColor(colorRes));
        mVigilanceMiddleLabel.setTextColor(getResources().getColor(colorRes));
        mVigilanceLabel.setTextColor(getResources().getColor(colorRes));
    }

    /** Back to front animation */
    private void showFrontViewWithAnimation() {
        mIsAnimationRunning = true;
        // Starting from alpha 0 makes the face fade in instead of appearing at full opacity;
        // VISIBLE undoes the INVISIBLE set when the face was last faded out.
        mDefaultContainer.setAlpha(0f);
        mDefaultContainer.setVisibility(View.VISIBLE);
        // ViewPropertyAnimator keeps its listener between animations. Passing null clears the end
        // listener left by showBackViewWithAnimation, which would otherwise hide this face again
        // and set isBackShown.
        mDefaultContainer.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
        mMoreInfoBackground.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(null);
        mMoreInfoContainer.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Making the back face INVISIBLE after its fade stops it taking taps; only this
                // listener ends the flip and updates isBackShown.
                mMoreInfoContainer.setVisibility(View.INVISIBLE);
                mMoreInfoBackground.setVisibility(View.INVISIBLE);
                mIsAnimationRunning = false;
                isBackShown = false;
            }
        });
    }

    /** Front to back animation*/
    private void showBackViewWithAnimation() {
        mIsAnimationRunning = true;

        mMoreInfoBackground.setAlpha(0f);
        mMoreInfoBackground.setVisibility(View.VISIBLE);
        mMoreInfoBackground.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);

        mMoreInfoContainer.setAlpha(0f);
        mMoreInfoContainer.setVisibility(View.VISIBLE);
        // Passing null clears the listener left by showFrontViewWithAnimation, which would hide
        // this face again when the fade-in ends.
        mMoreInfoContainer.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);

        // Only the front face's fade carries an end listener, so its end marks the whole flip as
        // done; all three animations share one duration.
        mDefaultContainer.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDefaultContainer.setVisibility(View.INVISIBLE);
                mIsAnimationRunning = false;
                isBackShown = true;
            }
        });
    }

    /**
     * INVISIBLE keeps each arrow's layout space, so the card does not shift as arrows come and go;
     * NONE and any other value hide both arrows.
     */
    public void setArrow(STATE newState) {
        switch (newState) {
            case LEFT_ONLY:
                mPrevious.setVisibility(View.VISIBLE);
                mNext.setVisibility(INVISIBLE);
                break;

            case RIGHT_ONLY:
                mPrevious.setVisibility(INVISIBLE);
                mNext.setVisibility(View.VISIBLE);
                break;

            case BOTH:
                mPrevious.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.VISIBLE);
                break;

            case NONE:
            default:
                mPrevious.setVisibility(INVISIBLE);
                mNext.setVisibility(INVISIBLE);
                break;
        }
    }

    enum STATE {
        LEFT_ONLY,
        RIGHT_ONLY,
        BOTH,
        NONE
    }
}
