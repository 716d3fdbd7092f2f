// Stand-in for the wearable support library's DotsPageIndicator: a plain empty view attached to its pager.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View {
    public DotsPageIndicator(Context context) {
        super(context);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws no dots, unlike the library's indicator, which follows the pager.
     */
    public void setPager(GridViewPager pager) {
    }
}
