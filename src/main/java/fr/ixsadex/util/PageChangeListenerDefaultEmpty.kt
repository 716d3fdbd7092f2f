package fr.ixsadex.util

import androidx.viewpager.widget.ViewPager

/**
 * Implementers only need onPageSelected; the scroll callbacks default to doing nothing.
 */
interface PageChangeListenerDefaultEmpty: ViewPager.OnPageChangeListener {

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        /* no-op */
    }

    override fun onPageScrollStateChanged(p0: Int) {
        /* no-op */
    }
}
