/*
 * Hosts a sign-in panel with three swappable layouts: method choice, e-mail login and account
 * creation. User actions go to a LogInPresenter, which answers through the LogInContract.View
 * methods here. Button taps and the IME Done action clear old errors, then pass the field texts to
 * the presenter. The presenter replies with errorMail, errorPassword, info, the show methods or
 * hideView. Google and Facebook sign-in skip the presenter and go to loginListener, which the host
 * sets. Layout swaps slide the outgoing and incoming layouts toward opposite edges.
 */
package fr.ixsadex.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fr.ixsadex.R
import fr.ixsadex.mvp.login.LogInContract
import fr.ixsadex.mvp.login.LogInPresenter
import fr.ixsadex.util.applyErrorMessage
import fr.ixsadex.util.closeKeyaboard
import fr.ixsadex.util.ctx
import kotlinx.android.synthetic.main.view_fake_dialog_login.view.*

class LoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LogInContract.View {

    // Created during construction, before init inflates the layout, with this view as the
    // presenter's callback target.
    override var presenter: LogInContract.Presenter = LogInPresenter(this)
    // A getter, so the synthetic lookups resolve on each read. showViewAndHideOthers uses it to
    // find the layout on screen.
    private val views get() = listOf(
        loginMailLayout,
        chooseLoginMethodLayout,
        createAccountLayout
    )
    // Invoked last by hideView, after the panel is gone. The default does nothing.
    var onViewClosed: () -> Unit = {}
    // Receives the Google and Facebook sign-in requests, after the progress bar has been shown.
    var loginListener: OnTierLoginListener? = null

    init {
        // Must run first, because every synthetic view reference below resolves against this
        // inflated layout.
        View.inflate(context, R.layout.view_fake_dialog_login, this)
        mailLogin.setOnClickListener { presenter.loginWithMail() }
        facebookLogin.setOnClickListener {
            showProgressBar()
            loginListener?.onAskLoginWithFacebook()
        }
        googleLogin.setOnClickListener {
            showProgressBar()
            loginListener?.onAskLoginWithGoogle()
        }
        signup.setOnClickListener { presenter.createAccount() }
        signupFromMailLogin.setOnClickListener { presenter.createAccount() }
        closeCross.setOnClickListener { presenter.close() }
        findViewById<View>(R.id.validateLogin).setOnClickListener { validateLogin() }
        findViewById<View>(R.id.validateSignup).setOnClickListener { validateSignup() }
        // All four back and cancel controls share the presenter's back handling.
        listOf<View>(backArrowLogin, backArrowSignup, cancelLogin, cancelSignup).forEach { it.setOnClickListener { presenter.onBackPressed() } }
        // Returning false leaves the Done action unconsumed, so the IME's default handling still
        // runs.
        inputLoginPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateLogin()
            }
            false
        }
        inputSignupPasswordConfirm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateSignup()
            }
            false
        }
        passwordForgotten.apply {
            underline()
            setOnClickListener { retrievePassword() }
        }
        hideKeyboardWhenNotOnTextViews()
        // Called in this order so the e-mail fields are cleared first. The method-choice layout is
        // then left on screen, with the reversed slide direction.
        showLoginWithMailView()
        showLoginMethodView()
    }

    @SuppressLint("NewApi")
    private fun beginSlideViews(firstScene: ViewGroup, secondScene: ViewGroup) {
        // Transitions run only above API 21. On lower levels the layouts swap with no animation.
        if (Build.VERSION.SDK_INT > 21) {
            val slideFirst = Slide(Gravity.START)
            val slideSecond = Slide(Gravity.END)
            slideFirst.interpolator = LinearInterpolator()
            slideSecond.interpolator = LinearInterpolator()
            // firstScene slides at the start edge and secondScene at the end edge, so the two move
            // in opposite directions.
            TransitionManager.beginDelayedTransition(firstScene, slideFirst)
            TransitionManager.beginDelayedTransition(secondScene, slideSecond)
        }
    }

    private fun retrievePassword() {
        presenter.retrievePassword(inputLoginEmail.text.toString())
    }

    // The OK button has no listener, so it only dismisses the dialog.
    override fun info(textRes: Int) {
        AlertDialog.Builder(ctx).setMessage(textRes)
                .setPositiveButton(android.R.string.ok, null)
                .create().show()
    }

    private fun validateSignup() {
        // Errors are cleared first, so only messages from this attempt remain.
        clearErrors()
        presenter.validateCreateAccount(inputSignupEmail.text.toString(), inputSignupPassword.text.toString(), inputSignupPasswordConfirm.text.toString())
    }

    private fun validateLogin() {
        clearErrors()
        presenter.validateLogin(inputLoginEmail.text.toString(), inputLoginPassword.text.toString())
    }

    private fun clearErrors() {
        listOf(inputLoginEmail, inputSignupEmail, inputLoginPassword, inputSignupPassword, inputSignupPasswordConfirm).applyErrorMessage(null)
    }

    private fun hideKeyboardWhenNotOnTextViews() {
        // Registered on the panel itself. Returning false leaves the touch unconsumed for other
        // handlers.
        this.setOnTouchListener { view, _ ->
            if (!listOf(inputLoginEmail, inputLoginPassword).contains(view)) {
                closeKeyaboard()
            }
            false
        }
    }

    override fun errorPassword(error: Int) {
        // The same message goes to all three password fields across both layouts, and whichever
        // layout is showing displays it.
        listOf(inputLoginPassword, inputSignupPassword, inputSignupPasswordConfirm).applyErrorMessage(ctx.getString(error))
    }

    override fun errorMail(error: Int) {
        listOf(inputLoginEmail, inputSignupEmail).applyErrorMessage(ctx.getString(error))
    }

    override fun showCreateAccountView() {
        val scene2 = findViewById<View>(R.id.createAccountLayout)
        showViewAndHideOthers(scene2)
    }

    override fun showLoginMethodView() {
        closeKeyaboard()
        val scene0 = findViewById<View>(R.id.chooseLoginMethodLayout)
        showViewAndHideOthers(scene0, true)
    }

    override fun showLoginWithMailView() {
        val scene1 = findViewById<View>(R.id.loginMailLayout)
        showViewAndHideOthers(scene1)
        // Runs after the swap, so returning to e-mail login always starts with empty login fields.
        // The signup fields are kept.
        clearEditTexts()
    }

    private fun clearEditTexts() {
        inputLoginEmail.text.clear()
        inputLoginPassword.text.clear()
    }

    // Hides the first entry in views whose visibility equals this panel's own, which is the one on
    // screen while the panel is visible. If none matches, first throws NoSuchElementException.
    // invertDirection swaps which parent gets the start-edge slide, and showLoginMethodView uses
    // it when going back.
    private fun showViewAndHideOthers(viewToShow: View, invertDirection: Boolean = false) {
        val viewToHide = views.first { it.visibility == visibility }
        if (invertDirection) beginSlideViews(viewToShow.parent as ViewGroup, viewToHide.parent as ViewGroup)
        else beginSlideViews(viewToHide.parent as ViewGroup, viewToShow.parent as ViewGroup)
        viewToShow.visibility = View.VISIBLE
        viewToHide.visibility = View.GONE
    }

    override fun showProgressBar() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressbar.visibility = View.GONE
    }

    // Resets to the method-choice layout before hiding, so the panel opens there the next time it
    // is shown. A null transition makes TransitionManager use its default AutoTransition.
    override fun hideView() {
        beginAutoTransition()
        chooseLoginMethodLayout.visibility = View.VISIBLE
        createAccountLayout.visibility = View.GONE
        loginMailLayout.visibility =View.GONE
        visibility = View.GONE
        onViewClosed()
    }

    private fun beginAutoTransition(transition: Transition? = null) {
        TransitionManager.beginDelayedTransition(this, transition)
    }

    // Rebuilds the text as a plain string with one underline span over its whole length, so any
    // earlier styling is dropped.
    private fun TextView.underline() {
        val content = SpannableString(this.text.toString())
        content.setSpan(UnderlineSpan(), 0, this.text.length, 0)
        this.text = content
    }

    // Implemented by the host to start Google or Facebook sign-in.
    interface OnTierLoginListener {
        fun onAskLoginWithGoogle()
        fun onAskLoginWithFacebook()
    }
}
