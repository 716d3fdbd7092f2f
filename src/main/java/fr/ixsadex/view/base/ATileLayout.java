/*
 * Base for every tile: a vertical LinearLayout that inflates a subclass layout and plays an
 * animation when tapped. The constructor keeps the context, checks that getLayoutResId() gives a
 * non-zero id, sets the tile's size, margins and background, and adds the inflated child. Because
 * all this runs inside the base constructor, subclass constructors can find child views right
 * after super(...), but abstract getters are called before subclass fields are assigned. A single
 * tap starts the tile_touched animation and calls onSingleClick() when it ends.
 */
package fr.ixsadex.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;

import fr.ixsadex.R;
import fr.ixsadex.util.ViewUtils;

/**
 * Layout de base pour une tile
 */
public abstract class ATileLayout extends LinearLayout {


    protected Context ctx;

    /**
     * Set by subclasses, RadarSatWidget sets it to 0; not read in this class.
     */
    protected int mKindOfWidget;

    /**
     * Listener de suppression d'un widget
     */
    protected OnDeleteWidgetListener mOnDeleteWidgetListener;


    /**
     * Constructeur principal
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ATileLayout(Context context, AttributeSet attrs, int defStyle) {
        // Order matters: the layout id is checked before init() inflates it, and elevation is set
        // last, converted from 2 dp.
        super(context, attrs, defStyle);

        ctx = context;
        checkMandatoryArguments();
        init();
        setElevation(ViewUtils.convertDpToPixel(context, 2.0f));
    }

    /**
     * Check all argument/getter value required
     */
    private void checkMandatoryArguments() {
        int layoutResId = getLayoutResId();
        // A zero id throws IllegalArgumentException, so a subclass that forgets its layout fails
        // at construction instead of inflating nothing.
        Preconditions.checkArgument(layoutResId != 0, "getLayoutResId has to return the layout id that will be inflated", layoutResId);
    }

    private void init() {
        initTouchListener();
        initViewAttributes();
        inflateViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        // Posted to the main looper, so the touch listener is installed only after construction
        // ends and on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            final GestureDetector gestureDetector = new GestureDetector(ctx, new TileGestureListener());
            setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes each event that reaches the tile's own touch handling,
                // so the detector sees the whole gesture from down to up and onSingleTapUp can
                // fire.
                return true;
            });
        });
    }

    private void initViewAttributes() {
        setLayoutParams();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.tile_bkg_selector);
        // The touch listener above handles taps, so the tile itself does not act as a clickable
        // view.
        setClickable(false);
    }

    /**
     * Private no-argument overload; the call below with params goes to View.setLayoutParams, not
     * back here.
     */
    private void setLayoutParams() {
        // Width fills the parent; height comes from the subclass dimension resource.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resolveHeight());
        int marginVertical = ViewUtils.convertDpToPixel(getContext(), R.dimen.tile_default_margin);
        int marginSides = ViewUtils.convertDpToPixel(getContext(), R.dimen.tile_default_margin_sides);
        params.setMargins(marginSides, marginVertical, marginSides, marginVertical);

        setLayoutParams(params);
    }

    private int resolveHeight() {
        // getTileHeight() gives a resource id; getDimension turns it into pixels as a float, and
        // the cast drops the fraction, so 120.75 px becomes 120.
        return (int) ctx.getResources().getDimension(getTileHeight());
    }

    protected void inflateViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        final LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        // Inflating with this as parent but not attaching reads the XML root's parameters
        // correctly; addView then attaches the child with the MATCH_PARENT parameters instead.
        final View viewChild = layoutInflater.inflate(getLayoutResId(), this, false);
        addView(viewChild, params);
    }

    /**
     * Layout resource (view inside the abstract class) id that will be inflated when
     * initializing the layout
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * Get fixed tile height setted in dimens files
     *
     * @return
     */
    public abstract int getTileHeight();


    /**
     * Récupère le titre de la tile
     *
     * @return
     */
    public abstract int getTitle();


    /**
     * Lance l'animation de la tile sur un tap simple
     */
    private final class TileGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            animateTouched();

            return super.onSingleTapUp(e);
        }
    }


    public void animateTouched() {
        Animation animFadeIntro = AnimationUtils.loadAnimation(getContext(), R.anim.tile_touched);

        animFadeIntro.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { //NOSONAR
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The subclass action runs only after the feedback animation finishes, so it is
                // delayed by the animation's length.
                onSingleClick();

            }

            @Override
            public void onAnimationRepeat(Animation animation) { //NOSONAR
            }
        });

        startAnimation(animFadeIntro);
    }

    protected abstract void onSingleClick();


    public abstract int getIconTitle();

    public void setOnDeleteWidgetListener(OnDeleteWidgetListener onDeleteWidgetListener) {
        mOnDeleteWidgetListener = onDeleteWidgetListener;
    }

    public interface OnDeleteWidgetListener {
        void onDeleteWidget(ATileLayout widgetToDel);
    }
}
