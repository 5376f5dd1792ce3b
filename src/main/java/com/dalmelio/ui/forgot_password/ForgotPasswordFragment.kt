/*
 * Shows the forgot-password form inside LoginActivity. newInstance stores an email in the fragment
 * arguments, and onViewCreated pre-fills the field from them. The reset button validates the field
 * and hands the email to the activity's resetPassword; the login link goes back through the
 * activity's back handling.
 */
package com.dalmelio.ui.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dalmelio.nativeapp.R
import com.dalmelio.ui.login.LoginActivity

class ForgotPasswordFragment : Fragment() {

    companion object {

        /**
         * The email goes into arguments rather than a field, so the platform can restore it when
         * it recreates the fragment.
         */
        fun newInstance(email: String): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            /* Set email */
            val args = Bundle()
            args.putString("Email", email)
            fragment.arguments = args

            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be LoginActivity; any other host makes this cast throw when the view is
        // created.
        val activity = this.activity as LoginActivity

        with(view) {
            // When the fragment came from newInstance, the field starts out holding the email
            // passed there.
            findViewById<EditText>(R.id.fragment_forgot_password_email_et).setText(arguments?.get("Email").toString())

            findViewById<Button>(R.id.fragment_forgot_password_reset_btn).setOnClickListener {
                // Read at click time, so the check sees the user's edits; trimming turns an entry
                // of only spaces into "" and triggers the alert.
                val email = findViewById<EditText>(R.id.fragment_forgot_password_email_et).text.trim().toString()
                /* Validate input */
                if (email.isEmpty()) {
                    activity.dialogUtil.alert(activity, R.string.alert_email_required)
                } else {
                    activity.resetPassword(email)
                }
            }

            findViewById<TextView>(R.id.fragment_forgot_password_login_btn).setOnClickListener {
                // Uses the activity's back handling to leave this form instead of starting a new
                // login screen.
                activity.onBackPressed()
            }
        }
    }
}
