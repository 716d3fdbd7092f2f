/*
 * Cross-fades between images using two stacked ImageViews, one shown and one waiting.
 * setImageResource records the wanted resource, and after a 50 ms delay updateImage decodes it,
 * fades its lower half to transparent, loads it into the waiting view and runs the out and in
 * animations given to setUp. When the out animation ends, the two views swap roles and the
 * optional end listener is notified.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fr.ixsadex.R;
import fr.ixsadex.util.ViewUtils;

public class NiceImageView extends FrameLayout {
  ImageView niceImageViewA;
  ImageView niceImageViewB;
  /**
   * True means A is the view being shown and B is the next one to fill.
   */
  private boolean mImageA;
  /**
   * Latest requested resource; mDisplayedResId holds the one last loaded by updateImage.
   */
  private int mWishResId;
  private int mDisplayedResId;
  Animation mInAnim;
  Animation mOutAnim;
  private OnAnimationEndListener onAnimationEndListener;

  private Handler mHandler;

  public NiceImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initVIew(context);
  }

  public NiceImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initVIew(context);
  }

  private void initVIew(final Context context) {
    mImageA = true;
    mHandler = new Handler();
    inflate(context, R.layout.nice_image_view, this);
    niceImageViewA = (ImageView) findViewById(R.id.niceImageViewA);
    niceImageViewB = (ImageView) findViewById(R.id.niceImageViewB);
  }

  public void setUp(Animation inAnim, Animation outAnim) {
    mInAnim = inAnim;
    mOutAnim = outAnim;
    // The incoming view becomes visible as soon as its animation starts, so it can be seen while
    // the animation runs.
    mInAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        getNextImageView().setVisibility(VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }
    });
    mOutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // The A/B swap happens only here, so without an out animation set through setUp the views
        // keep their roles.
        getCurrentImageView().setVisibility(INVISIBLE);
        mImageA = !mImageA;
        if (onAnimationEndListener != null) {
          onAnimationEndListener.onAnimationEnd();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
    });
  }

  private ImageView getNextImageView() {
    if (mImageA) {
      return niceImageViewB;
    } else {
      return niceImageViewA;
    }
  }

  private ImageView getCurrentImageView() {
    if (mImageA) {
      return niceImageViewA;
    } else {
      return niceImageViewB;
    }
  }

  public void setImageResource(int resId) {
    // Repeats of the pending image are ignored; a repeat of the shown image only drops the
    // pending one. Both ids start at 0, so resource 0 is ignored too.
    if (resId == mWishResId) {
      return;
    }
    // Removing the pending runnable first means calls less than 50 ms apart collapse into one
    // update for the last id.
    mHandler.removeCallbacks(updateImage);
    mWishResId = resId;
    if (resId == mDisplayedResId) {
      return;
    }
    mHandler.postDelayed(updateImage, 50);
  }

  Runnable updateImage = new Runnable() {
    @Override
    public void run() {
      final ImageView a = getCurrentImageView();
      final ImageView b = getNextImageView();
      // fall back to drawing the drawable when the resource is not a bitmap
      Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), mWishResId);
      if (bitmap == null) {
        bitmap = ViewUtils.drawableToBitmap(getContext(),mWishResId);
      }

      b.setImageBitmap(applyTransparentGradient(bitmap));
      // Recorded before the animations start, so setImageResource ignores a repeat of this id
      // during the fade.
      mDisplayedResId = mWishResId;

      if (mOutAnim != null) {
        a.startAnimation(mOutAnim);
      } else {
        a.setVisibility(INVISIBLE);
      }
      if (mInAnim != null) {
        b.startAnimation(mInAnim);
      } else {
        b.setVisibility(VISIBLE);
      }
    }
  };

  /**
   * Keeps the top half of src as it is and fades the bottom half linearly to fully transparent;
   * for a 200-pixel-tall image, row 100 is opaque and row 200 is transparent, with CLAMP holding
   * the ends. SRC_IN takes the bitmap's colours and the gradient's alpha.
   */
  private Bitmap applyTransparentGradient(Bitmap src) {
    Bitmap transp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(transp);
    int colorOpaque = Color.WHITE;
    // White with zero alpha, so only the alpha changes along the gradient.
    int colorTransparent = 0xFFFFFF;
    LinearGradient shader = new LinearGradient(0, transp.getHeight() / 2, 0, transp.getHeight(), colorOpaque, colorTransparent,
        Shader.TileMode.CLAMP);
    Shader mask = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Paint paint = new Paint();
    paint.setShader(new ComposeShader(shader, mask, PorterDuff.Mode.SRC_IN));
    canvas.drawRect(0.F, 0.F, transp.getWidth(), transp.getHeight(), paint);
    canvas.drawBitmap(transp, 0, 0, paint);
    return transp;
  }

  public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
    this.onAnimationEndListener = onAnimationEndListener;
  }

  public interface OnAnimationEndListener {
    void onAnimationEnd();
  }
}
