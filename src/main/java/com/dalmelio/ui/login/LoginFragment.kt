/*
 * Shows the email and password form for LoginActivity, its only supported host. When the view is
 * created, it prefills the email field from the activity and wires the forgot-password link, the
 * login button and the keyboard's Go action. The button and the Go action both validate the
 * trimmed fields before handing them to the activity's startLogin. The two public properties let
 * the activity read the raw field text when it opens the new-user flow.
 */
package com.dalmelio.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalmelio.nativeapp.R

class LoginFragment : Fragment() {

    /*==============================================================================================
     * Fragment overridden methods.
    ======================================================================================*/

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the host is LoginActivity; any other host throws ClassCastException
        // here.
        val activity = activity as LoginActivity

        view.findViewById<EditText>(R.id.login_fragment_email_et).setText(activity.getUsername())
        view.findViewById<TextView>(R.id.login_fragment_forgot_password_btn).setOnClickListener { activity.goToForgotPasswordScreen() }
        view.findViewById<Button>(R.id.login_fragment_login_btn).setOnClickListener { checkFieldsAndProceedToLogin(view) }
        // Go on the password field runs the same check as the button and returns true to consume
        // the action. Any other action returns false so the default handling runs.
        view.findViewById<EditText>(R.id.login_fragment_password_et).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                checkFieldsAndProceedToLogin(view)

                true
            } else {
                false
            }
        }
    }

    /*==============================================================================================
     * Custom methods.
    ======================================================================================*/

    private fun checkFieldsAndProceedToLogin(view: View) {
        val activity = activity as LoginActivity
        val email = view.findViewById<EditText>(R.id.login_fragment_email_et).text.trim().toString()
        val password = view.findViewById<EditText>(R.id.login_fragment_password_et).text.trim().toString()

        if (email.isEmpty()) {
            activity.dialogUtil.alert(activity, R.string.alert_email_required)
        } else if (password.isEmpty() || password.length < 6) {
            activity.dialogUtil.alert(activity, R.string.alert_password_length)
        } else {
            activity.startLogin(email, password)
        }
    }

    /**
     * Returns the untrimmed text, or an empty string when this fragment has no view.
     */
    val email: String
        get() = view?.findViewById<EditText>(R.id.login_fragment_email_et)?.text?.toString().orEmpty()

    /**
     * Unlike the values used for login, this text is not trimmed; goToNewUserScreen reads it
     * together with email.
     */
    val password: String
        get() = view?.findViewById<EditText>(R.id.login_fragment_password_et)?.text?.toString().orEmpty()
}
