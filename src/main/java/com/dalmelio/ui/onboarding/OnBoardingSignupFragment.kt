/*
 * Collects the four sign-up fields, checks that the email is filled in and the password has at
 * least six characters, and only then asks the view model to create the user. The fragment reacts
 * to the Loading, Success and Error states that the view model posts on createUserLiveData, and it
 * registers that observer in onCreate. While a request runs, the done button is disabled. A
 * success hands the result to OnBoardingActivity, records analytics and moves on to the company
 * info screen. An error shows an alert whose callback clears the stored event.
 */
package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.analytics.AnalyticsEvent
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R

class OnBoardingSignupFragment : BaseFragment() {

    private lateinit var viewModel: OnBoardingSignUpViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this as the owner scopes the view model to the fragment, so a pending request
        // and its last event survive a configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory).get(OnBoardingSignUpViewModel::class.java)
        observe(this, viewModel.createUserLiveData, ::observeCreateUser)
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * OnBoardingActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as OnBoardingActivity).setMessage(getString(R.string.sign_up_message))
    }

    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_signup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signupButton = view.findViewById<Button>(R.id.onboarding_sign_up_done_btn)
        // The fields are read when the button is clicked, so the request uses the text that is
        // current at that moment.
        signupButton.setOnClickListener {
            val firstName = view.findViewById<EditText>(R.id.onboarding_sign_up_first_name_et).text.toString()
            val lastName = view.findViewById<EditText>(R.id.onboarding_sign_up_last_name_et).text.toString()
            val email = view.findViewById<EditText>(R.id.onboarding_sign_up_email_et).text.toString()
            val password = view.findViewById<EditText>(R.id.onboarding_sign_up_password_et).text.toString()
            createUser(firstName, lastName, email, password)
        }
    }

    private fun createUser(firstName: String, lastName: String, email: String, password: String) {
        // The early return means only one alert shows, with the email check first.
        if (email.isEmpty()) {
            dialogUtil.alert(activity, R.string.alert_email_required)
            return
        }

        // A password of five characters, such as "abcde", gets the alert, while six, such as
        // "abcdef", passes. First and last name are not checked, so empty names are sent as they
        // are.
        if (password.isEmpty() || password.length < 6) {
            dialogUtil.alert(activity, R.string.alert_password_length)
        } else {
            // The view model takes email and password first, which is a different argument order
            // from this method.
            viewModel.createUser(email, password, firstName, lastName)
        }
    }

    private fun observeCreateUser(event: Event<Resource<App.Result>>?) {
        // peekContent reads the event without consuming it, so a re-delivered value renders again.
        // A null event, set after the error alert or a success, matches no branch and changes nothing.
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> {
                // Disabling the button stops repeated taps from starting a second request while
                // one is loading.
                requireView().findViewById<Button>(R.id.onboarding_sign_up_done_btn).isEnabled = false
                dialogUtil.showProgressDialog(activity, R.string.saving_data)
            }
            is Resource.Success -> {
                requireView().findViewById<Button>(R.id.onboarding_sign_up_done_btn).isEnabled = true
                dialogUtil.hideProgressDialog()
                // Clearing the event before navigating keeps a re-delivered success from running
                // setSignUpResult and proceed a second time.
                viewModel.clearCreateUserLiveData()
                (activity as OnBoardingActivity).setSignUpResult(resource.data!!)
                proceed()
            }
            is Resource.Error -> {
                requireView().findViewById<Button>(R.id.onboarding_sign_up_done_btn).isEnabled = true
                dialogUtil.hideProgressDialog()
                // The button is enabled again here so the user can correct the input and retry
                // after the alert.
                onCreateUserError(resource.throwable)
            }
            null -> {}
        }
    }

    private fun proceed() {
        val analyticsManager = analyticsManager
        analyticsManager.registerUser()
        analyticsManager.trackEvent(AnalyticsEvent.ACCOUNT_CREATED)

        (activity as OnBoardingActivity).goToCompanyInfoScreen()
    }

    private fun onCreateUserError(throwable: Throwable?) {
        // A null or blank message falls back to the generic err_login text. A message such as
        // "Email taken" becomes the saving_data_failed text, then a newline, then "Email taken".
        val errMessage = if (throwable?.message.isNullOrEmpty()) {
            getString(R.string.err_login)
        } else {
            getString(R.string.saving_data_failed) + "\n" + throwable?.message
        }

        dialogUtil.alert(activity, errMessage) { viewModel.clearCreateUserLiveData() }
    }
}
