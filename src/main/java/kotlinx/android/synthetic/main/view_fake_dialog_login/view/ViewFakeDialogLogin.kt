/*
 * Getters that find each view by id in the receiver's subtree on every read and cast it to the
 * declared class. They hold no state, so repeated reads return the same widget as long as the
 * receiver's tree is not rebuilt.
 */
package kotlinx.android.synthetic.main.view_fake_dialog_login.view

import android.view.View
import fr.ixsadex.R

// Views of layout view_fake_dialog_login used by the app, looked up in the receiver.
val View.chooseLoginMethodLayout: android.widget.LinearLayout get() = findViewById(R.id.chooseLoginMethodLayout)
val View.closeCross: android.widget.ImageView get() = findViewById(R.id.closeCross)
val View.createAccountLayout: android.widget.LinearLayout get() = findViewById(R.id.createAccountLayout)
/**
 * The login and signup buttons are cast to Button, so the layout must keep them as Button or a
 * subclass of it.
 */
val View.facebookLogin: android.widget.Button get() = findViewById(R.id.facebookLogin)
val View.googleLogin: android.widget.Button get() = findViewById(R.id.googleLogin)
/**
 * The EditText getters return the live widget, so getText() gives what is typed at the moment of
 * the call.
 */
val View.inputLoginEmail: android.widget.EditText get() = findViewById(R.id.inputLoginEmail)
val View.inputLoginPassword: android.widget.EditText get() = findViewById(R.id.inputLoginPassword)
val View.inputSignupEmail: android.widget.EditText get() = findViewById(R.id.inputSignupEmail)
val View.inputSignupPassword: android.widget.EditText get() = findViewById(R.id.inputSignupPassword)
val View.inputSignupPasswordConfirm: android.widget.EditText get() = findViewById(R.id.inputSignupPasswordConfirm)
val View.loginMailLayout: android.widget.LinearLayout get() = findViewById(R.id.loginMailLayout)
val View.mailLogin: android.widget.Button get() = findViewById(R.id.mailLogin)
val View.passwordForgotten: android.widget.TextView get() = findViewById(R.id.passwordForgotten)
/**
 * Shares its name with the Fragment.progressbar of fragment_send_observation, which goes through
 * requireView(). The receiver type decides which one a call resolves to.
 */
val View.progressbar: android.widget.ProgressBar get() = findViewById(R.id.progressbar)
val View.signup: android.widget.Button get() = findViewById(R.id.signup)
val View.signupFromMailLogin: android.widget.TextView get() = findViewById(R.id.signupFromMailLogin)
val View.backArrowLogin: android.widget.Button get() = findViewById(R.id.backArrowLogin)
val View.backArrowSignup: android.widget.Button get() = findViewById(R.id.backArrowSignup)
val View.cancelLogin: android.widget.Button get() = findViewById(R.id.cancelLogin)
val View.cancelSignup: android.widget.Button get() = findViewById(R.id.cancelSignup)
