/*
 * Gives empty defaults for the scroll callbacks, so implementers only need to write
 * onPageSelected.
 */
package fr.ixsadex.util

import androidx.viewpager.widget.ViewPager

interface PageChangeListenerDefaultEmpty: ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        /* no-op */
    }

    override fun onPageScrollStateChanged(state: Int) {
        /* no-op */
    }
}
