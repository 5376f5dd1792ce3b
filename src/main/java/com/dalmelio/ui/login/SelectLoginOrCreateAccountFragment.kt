package com.dalmelio.ui.login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalmelio.nativeapp.R

/**
 * First screen of the login flow: log in to an existing account or create a new one.
 */
class SelectLoginOrCreateAccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_login_or_create_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as LoginActivity

        view.findViewById<Button>(R.id.select_login_or_create_account_fragment_login_btn).setOnClickListener { activity.goToLoginScreen() }
        view.findViewById<Button>(R.id.select_login_or_create_account_fragment_account_btn).setOnClickListener { activity.goToNewUserScreen() }
        // The privacy policy text carries its own link; this makes it tappable.
        view.findViewById<TextView>(R.id.privacy_policy_link).movementMethod = LinkMovementMethod.getInstance()
    }
}
