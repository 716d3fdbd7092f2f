/*
 * Maps a prediction level to an icon: levels 2 and 3 each load their own drawable, while any other
 * level is stored and returned by getLevel but leaves the current image unchanged.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import fr.ixsadex.R;

public class PredictIconView extends AppCompatImageView {
  private static final String TAG = PredictIconView.class.getSimpleName();

  private int mLevel;

  public PredictIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PredictIconView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setLevel(int level) {
    mLevel = level;
    if (level == 2) {
      setImageDrawable(getContext().getResources().getDrawable(R.drawable.predict_level2));
    } else if (level == 3) {
      setImageDrawable(getContext().getResources().getDrawable(R.drawable.predict_level3));
    }
    // postInvalidate asks for a redraw and may be called from any thread.
    postInvalidate();
  }

  public int getLevel() {
    return mLevel;
  }
}
