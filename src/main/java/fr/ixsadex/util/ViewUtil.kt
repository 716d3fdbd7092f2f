/*
 * View extensions for converting dp to pixels, toggling visibility, hiding the soft keyboard and
 * setting error messages on fields.
 */
package fr.ixsadex.util

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

inline val View.ctx: Context
    get() = this.context

fun View.dp(dp: Float) = ViewUtils.convertDpToPixel(ctx, dp)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Does nothing when the view has no window token, which is the case while it is detached, or when
 * the input service is unavailable.
 */
fun View.closeKeyaboard() {
    val inputManager: InputMethodManager? =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    val binder: IBinder? = windowToken
    if (binder != null)
        inputManager?.hideSoftInputFromWindow(binder, 0)
}

/**
 * Only fields currently shown get the message. Passing null clears their error.
 */
fun List<EditText>.applyErrorMessage(error: String?) {
    filter { it.isShown }
        .forEach { it.error = error }
}

fun hideKeyboardFrom(context : Context, view: View) {
    // The service comes from the given context and the window token from the given view, so the
    // view does not need to supply its own context.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
