/*
 * A prompt view for taking a photo that inflates its layout, restyles its label, and forwards its
 * two buttons to objects the host sets later. The connect button calls startConnectionActivity on
 * the presenter, and the take-photo button calls the AskPictureIntentListener. Both are nullable,
 * so clicks made before they are assigned do nothing. The legal text gets link movement so that
 * link spans in it respond to taps.
 */
package fr.ixsadex.view.crowdsourcing

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat.getColor
import fr.ixsadex.R
import fr.ixsadex.util.ctx
import kotlinx.android.synthetic.main.view_take_picture.view.*

class TakePhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The host implements this to react to the take-photo button. The view only passes the tap on.
    interface AskPictureIntentListener {
        fun onAskPicture()
    }

    // Set by the host screen; until then the connect button does nothing.
    var presenter: Impl.ConnectedFragmentPresenterImpl? = null
    var askPictureIntentListener: AskPictureIntentListener? = null

    init {
        // Inflation comes first because the synthetic view references used below resolve inside
        // this layout.
        View.inflate(context, R.layout.view_take_picture, this)
        // draw blue text on picture text view
        spanPictureTextView()
        connectButton.setOnClickListener { presenter?.startConnectionActivity() }
        takePhotoButton.setOnClickListener {
            askPictureIntentListener?.onAskPicture()
        }
        legalRulesText.movementMethod = LinkMovementMethod.getInstance()
    }

    // Rebuilds the label word by word. Words equal to the last word are drawn at 70% size in the
    // very light blue color, and all other words stay plain.
    private fun spanPictureTextView() {
        takePictureLabel.apply {
            val sb = SpannableStringBuilder()
            text.split(" ").forEach { word ->
                if (this@apply.text.split(" ").last() == word) {
                    val spannedWord = SpannableString(word)
                    spannedWord.setSpan(RelativeSizeSpan(0.7f), 0, word.length, 0)
                    spannedWord.setSpan(
                        ForegroundColorSpan(getColor(ctx, R.color.very_light_blue)), 0, word.length, 0 or Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sb.append(spannedWord)
                } else {
                    sb.append(word).append(" ")
                }
            }
            // Assigning the builder keeps its spans on the label.
            text = sb
        }
    }
}
