/*
 * Animation listener with empty start and repeat callbacks, so implementers only supply
 * onAnimationEnd.
 */
package fr.ixsadex.util

import android.view.animation.Animation

interface AnimationListenerDefaultEmpty : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
