/*
 * Builds the thank-you content shown after an observation, then wraps it in a dialog. Construction
 * reads once whether this is the first observation of the day, adds 10 to the shared user score in
 * that case and picks one of two layouts. The title-won layout is used only when the new score
 * lands exactly on a level threshold; otherwise the standard layout shows the current title with
 * the points section on or off. Both layouts show the score and how many titles remain.
 */
package fr.ixsadex.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import fr.ixsadex.R
import fr.ixsadex.bean.enums.ObservationAchievements
import fr.ixsadex.bean.enums.ObservationAchievements.*
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.service.user.ParseUserService
import fr.ixsadex.util.MFDialog
import fr.ixsadex.util.PluralsUtils
import fr.ixsadex.util.ctx
import kotlinx.android.synthetic.main.dialog_thanks.*
import kotlinx.android.synthetic.main.dialog_thanks_title_won.title_won

/**
 * Welcoming view after publishing or validating and observation.
 */
class ObservationThankView constructor(pictureSent: Boolean, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read once, so the score bonus, the layout choice and the dialog style all agree on one
     * answer.
     */
    private val firstObs = Observation.isFirsObservationOfTheDay()


    init {
        if(firstObs){
            // Mutates the shared score before any check, so every later read in this view sees the
            // new total.
            ParseUserService.score += 10
        }
        // Checked after the bonus, e.g. 30 plus 10 gives 40, a threshold, so the title-won layout
        // is inflated.
        if(firstObs && isTitleWon(ParseUserService.score)){
            newTitleWon()
        }else{
            noTitleWon()
            // These change views of the layout just inflated, so they must follow noTitleWon.
            if (firstObs) pointsWon() else noPointsWon()
        }

        // Runs after a layout is inflated, because thanks_warning belongs to it.
        if (pictureSent) {
            warnPictureValidation()
        }

    }


    private fun warnPictureValidation() {
        thanks_warning.visibility = View.VISIBLE
    }

    private fun noPointsWon(){
        dialog_point_earned.visibility = View.GONE
        point_icon.visibility = View.GONE
    }

    private fun pointsWon(){
        dialog_point_won.visibility = View.GONE
    }

    private fun noTitleWon() {
        inflate(ctx, R.layout.dialog_thanks, this)
        title_name.text = getTitleWon(ParseUserService.score)
        nb_points.text = ParseUserService.score.toString()
        title_nb_remaining.text = PluralsUtils.getQuantityStringZero(resources, R.plurals.remaining_grades, R.string.remainig_grades_zero, getRemainingTitlesNumber(ParseUserService.score), getRemainingTitlesNumber(ParseUserService.score))
    }

    private fun newTitleWon(){
        inflate(ctx, R.layout.dialog_thanks_title_won, this)
        title_won.text = getTitleWon(ParseUserService.score)
        nb_points.text = ParseUserService.score.toString()
        title_nb_remaining.text = PluralsUtils.getQuantityStringZero(resources, R.plurals.remaining_grades, R.string.remainig_grades_zero, getRemainingTitlesNumber(ParseUserService.score), getRemainingTitlesNumber(ParseUserService.score))
    }

    /**
     * Upper bounds are exclusive, e.g. 40 gives LVL3 and 75 gives LVL4; 600 and above give LVL9.
     */
    private fun getTitleWon(score: Int): String{
        when{
            score < 20 -> LVL1.title
            score < 40 -> LVL2.title
            score < 60 -> LVL3.title
            score < 90 -> LVL4.title
            score < 150 -> LVL5.title
            score < 250 -> LVL6.title
            score < 400 -> LVL7.title
            score < 600 -> LVL8.title
            else -> LVL9.title
        }.also { return ctx.getString(it) }
    }

    /**
     * Matches the band edges of getTitleWon and 10, so a title counts as won only when the score
     * hits an edge exactly.
     */
    private fun isTitleWon(score: Int) = score == 10 || score == 20 || score == 40 || score == 60 || score == 90 || score == 150 || score == 250 || score == 400 || score == 600

    /**
     * Walks the achievements in declared order and returns how many remain from the first whose
     * score is above the user's, e.g. N − 2 when that first is at index 2; returns 0 once the
     * score reaches every level.
     */
    private fun getRemainingTitlesNumber(score: Int): Int {
        ObservationAchievements.values().forEachIndexed { index, observationAchievements ->
            if (score < observationAchievements.score) return ObservationAchievements.values().size - index
        }
        return 0
    }

    fun showInDialog(onDone: () -> Unit) {
        // The OK button runs onDone; the pop_dialog style is passed only for the first observation
        // of the day.
        MFDialog.createCustomViewDialogWithoutTitle(ctx, this, R.string.ok, null, DialogInterface.OnClickListener { _, _ -> onDone.invoke()}, null,true,if (firstObs)R.style.pop_dialog else null)
    }
}
