// Stand-in for BlurView's RenderScriptBlur algorithm (nothing is blurred here).
package eightbitlab.com.blurview;

import android.content.Context;

/**
 * Context is ignored.
 */
public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
