package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.nativeapp.R

/**
 * Last step of the sign-up: tells the user a confirmation e-mail was sent. Done saves everything
 * collected in the earlier steps.
 */
class OnBoardingEmailSentFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_email_sent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.onboarding_email_sent_done_btn).setOnClickListener {
            (activity as OnBoardingActivity?)!!.updateUser()
        }
    }
}
