/*
 * Base for ad containers that runs the subclass's saveLastAd and then init at construction, and
 * holds an optional loading listener for subclasses.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class AdView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    protected var callback: AdLoadingListener? = null

    protected abstract fun saveLastAd()

    protected abstract val placementId: String

    protected abstract fun init()

    /**
     * Both calls run inside the superclass constructor, before any subclass property initializer,
     * so overrides must not depend on subclass fields.
     */
    init {
        saveLastAd()
        init()
    }

    fun setAdLoadingListener(callback: AdLoadingListener?) {
        this.callback = callback
    }

    interface AdLoadingListener
}
