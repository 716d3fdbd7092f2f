/*
 * Shows a dialog where the user picks one of four difficulty ratings and types a comment. On
 * validation it posts these as a Review, together with an encrypted token built from a stored
 * counter and the device's observation UUID. Tapping a rating view stores its score and highlights
 * it. Validating reads the comment, builds the token, shows a progress dialog and reports the
 * outcome of the post through the optional listener. Set onReviewSentListener before the user
 * validates, or the result is not delivered.
 */
package fr.ixsadex.view.crowdsourcing

import android.app.ProgressDialog
import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import fr.ixsadex.R
import fr.ixsadex.bean.Review
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.rest.crowdsourcing.CrowdSourcingRestClient
import fr.ixsadex.util.CypherEncrypt
import fr.ixsadex.util.MFDialog
import fr.ixsadex.util.MFLog

import java.util.Locale

class ReviewView(private val ctx: Context) {
    /**
     * Holds the score of the last tapped rating, from 4 (easy) down to 1 (difficult). It stays 0
     * if the user validates without tapping any rating.
     */
    private var reviewSelected = 0
    private val ratingViews = ArrayList<View>()
    var onReviewSentListener: OnReviewSentListener? = null

    companion object

    interface OnReviewSentListener {
        fun onSuccess()
        fun onError()
    }

    /**
     * Enlarges and fully shows the tapped view and dims every other view in ratingViews, so only
     * one rating looks chosen. A view not in the list leaves all of them dimmed.
     */
    private fun setSelected(view: View) {
        for (v in ratingViews) {
            if (v == view) {
                v.alpha = 1f
                v.scaleX = 1.2f
                v.scaleY = 1.2f
            } else {
                v.alpha = 0.7f
                v.scaleX = 1f
                v.scaleY = 1f
            }
        }
    }

    fun showReviewPopUp() {
        val reviewView = LayoutInflater.from(ctx).inflate(R.layout.rating_layout_dialog, null)

        // These views are kept in ratingViews so that setSelected can restyle all four together.
        ratingViews.add(reviewView.findViewById(R.id.rating_easy))
        ratingViews.add(reviewView.findViewById(R.id.rating_middle_easy))
        ratingViews.add(reviewView.findViewById(R.id.rating_middle_difficult))
        ratingViews.add(reviewView.findViewById(R.id.rating_difficult))

        reviewView.findViewById<View>(R.id.rating_easy).setOnClickListener {
            reviewSelected = 4
            setSelected(it)
        }
        reviewView.findViewById<View>(R.id.rating_middle_easy).setOnClickListener {
            reviewSelected = 3
            setSelected(it)
        }
        reviewView.findViewById<View>(R.id.rating_middle_difficult).setOnClickListener {
            reviewSelected = 2
            setSelected(it)
        }
        reviewView.findViewById<View>(R.id.rating_difficult).setOnClickListener {
            reviewSelected = 1
            setSelected(it)
        }

        MFDialog.createCustomViewDialog(ctx, R.string.crowdsourcing_review_popup_title,
            reviewView,
            R.string.crowdsourcing_review_popup_validate,
            R.string.crowdsourcing_review_popup_cancel,
            { _, _ ->
                val edReview = reviewView.findViewById<EditText>(R.id.rating_comment_input)
                val preferences = PreferenceManager.getDefaultSharedPreferences(ctx)
                // The counter defaults to 0 the first time and is formatted as at least two
                // digits: 3 becomes "03" and 12 stays "12", while 100 or more gives three digits.
                val tokenMonth = preferences.getInt("crowdsourcing_token_increment", 0)
                val tokenMonthString = String.format(Locale.FRANCE, "%02d", tokenMonth)

                val review: Review?
                try {
                    // The plain text is SECRET_PATTERN, then the two-digit counter, then the
                    // observation UUID, encrypted as one string. If this or the post throws, the
                    // exception is only logged and no callback fires.
                    val token = CypherEncrypt().encrypt(CypherEncrypt.SECRET_PATTERN + tokenMonthString + Observation.getUUID(ctx))
                    review = Review(reviewSelected, edReview.text.toString(), token)

                    // The loading layout is set after show, and both callbacks below dismiss the
                    // dialog.
                    val progressDialog = ProgressDialog(ctx, R.style.ProgressDialogTheme)
                    progressDialog.show()
                    progressDialog.setContentView(R.layout.progress_layout_loading)

                    CrowdSourcingRestClient.postReview(review, object : CrowdSourcingRestClient.CrowdSourcingResponse<Int> {
                        override fun onSuccess(integer: Int?) {
                            progressDialog.dismiss()
                            // Only a non-null 200 counts as success. A null code, or any other
                            // code such as 500, goes to onError.
                            if (integer != null) {
                                if (integer == 200) {
                                    MFLog.i("Review succesfully sent")
                                    onReviewSentListener?.onSuccess()
                                } else {
                                    MFLog.e("error post observation. Response code : $integer")
                                    onReviewSentListener?.onError()
                                }
                            } else {
                                MFLog.e("error post observation. Response code : $integer")
                                onReviewSentListener?.onError()
                            }
                        }

                        // A transport failure dismisses the dialog just as a response does, then
                        // reports onError.
                        override fun onFailure(s: String?) {
                            MFLog.e("onFailure$s")
                            progressDialog.dismiss()
                            onReviewSentListener?.onError()
                        }
                    })
                } catch (e: Exception) {
                    MFLog.e(e.message)
                }
                // These writes run right after the post is started, without waiting for its
                // result, and also when the try threw. The next review's token therefore uses the
                // counter plus one.
                preferences.edit().putInt("crowdsourcing_token_increment", tokenMonth + 1).apply()
                preferences.edit().putInt("observation_number_use", -1).apply()
            },
            null, true, null)
    }
}
