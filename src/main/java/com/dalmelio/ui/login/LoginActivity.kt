/*
 * Runs the login flow. On creation it either finishes at once with RESULT_OK when the user is
 * already logged in, or inflates a fragment container that starts on
 * SelectLoginOrCreateAccountFragment. The navigation methods swap fragments in that container on
 * the back stack, and LoginFragment calls back into getUsername and startLogin. Login and
 * password-reset requests go through LoginViewModel. Their Loading, Success and Error states come
 * back through two LiveData streams that are observed in onCreateSafely and drive progress
 * dialogs, alerts, a sync screen or finishing. Results from the sync, contact import and
 * onboarding screens come back through onActivityResult and can end the activity.
 */
package com.dalmelio.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.api.ResetPassword
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.bugfix.SoftInputAssist
import com.dalmelio.ui.forgot_password.ForgotPasswordFragment
import com.dalmelio.ui.onboarding.OnBoardingActivity
import com.dalmelio.ui.sync.SyncActivity
import com.dalmelio.util.Const

class LoginActivity : AbstractBaseActivity() {

    /**
     * Created in onCreateSafely before any login or reset request can be started, so every later
     * call can use it.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Null until goToLoginScreen creates the fragment, or until it is found again by tag after
     * recreation; email and password are read from it, with null-safe calls.
     */
    private var loginFragment: LoginFragment? = null

    private lateinit var softInputAssist: SoftInputAssist

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)


        /** Locking screen orientation */
        val screenSize = resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK
        // Masking screenLayout keeps only the size bits. Small and normal screens are locked to
        // portrait, and larger sizes keep whatever orientation they had.
        when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_SMALL, Configuration.SCREENLAYOUT_SIZE_NORMAL -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> {

            }
        }

        // The observers are attached before any request can start, so observeLogin and
        // observeResetPassword receive every state.
        viewModel = ViewModelProvider(this, viewModelFactory)
                .get(LoginViewModel::class.java)
                .apply {
                    observe(loginLiveData) { observeLogin(it) }
                    observe(forgotPasswordLiveData) { observeResetPassword(it) }
                }

        // When already logged in, the activity finishes with RESULT_OK without ever inflating its
        // layout.
        if (app.isLoggedIn) {
            onLoginComplete()
        } else {
            setContentView(R.layout.activity_login)
            softInputAssist = SoftInputAssist(this)
            // Tapping the background of the container hides the soft keyboard.
            findViewById<ConstraintLayout>(R.id.login_activity_container).setOnClickListener { view ->
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
            // The start fragment is added only while the back stack is empty, which keeps it from
            // being added a second time on top of a restored stack.
            if (supportFragmentManager.backStackEntryCount == 0) {
                val selectLoginOrCreateAccountFragment = SelectLoginOrCreateAccountFragment()
                supportFragmentManager
                        .beginTransaction()
                        .addToBackStack(selectLoginOrCreateAccountFragment.tag)
                        .add(R.id.login_activity_fragment_container, selectLoginOrCreateAccountFragment)
                        .commit()
            }
            // After recreation this recovers the login fragment that goToLoginScreen added under
            // FRAGMENT_LOGIN_TAG; it is null if that screen was never shown.
            loginFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_LOGIN_TAG) as LoginFragment?
        }
    }

    override fun onInitSafely() {
        if (app.isLoggedIn) {
            onLoginComplete()
            return
        }

        // Login is started automatically only when both the stored guid and the stored token are
        // non-empty. If either is null or empty, the user stays on the start screen.
        val userGuid = app.userGuid
        val accessToken = app.accessToken

        if (!userGuid.isNullOrEmpty() && !accessToken.isNullOrEmpty()) {
            goToLoginScreen()
            startLoginWithAccessToken(userGuid, accessToken)
        }
    }

    override fun onResume() {
        super.onResume()
        softInputAssist.onResume()
    }

    override fun onPause() {
        softInputAssist.onPause()
        super.onPause()
    }

    /*==============================================================================================
	 * Navigation.
	======================================================================================*/

    fun goToLoginScreen() {
        // Replaces the current screen and uses FRAGMENT_LOGIN_TAG both as the back stack name and
        // as the fragment tag, so that onCreateSafely can look the fragment up again.
        loginFragment = LoginFragment()
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(FRAGMENT_LOGIN_TAG)
                .replace(R.id.login_activity_fragment_container, loginFragment!!, FRAGMENT_LOGIN_TAG)
                .commit()
    }

    /**
     * LoginFragment uses this to prefill its email field.
     */
    fun getUsername() = viewModel.userName

    fun goToNewUserScreen() {
        // Email and password are copied into the nested "NewUser" bundle only when the login
        // fragment exists and the field is non-empty. The onboarding result comes back as
        // REQUEST_NEW_USER.
        val newUserIntent = Intent(this, OnBoardingActivity::class.java).apply {
            val extras = Bundle()
            loginFragment?.email?.let {
                if (it.isNotEmpty()) {
                    extras.putString("Email", it)
                }
            }
            loginFragment?.password?.let {
                if (it.isNotEmpty()) {
                    extras.putString("Password", it)
                }
            }
            extras.putSerializable("onboarding_flow_type", OnBoardingActivity.OnBoardingFlow.CreateNewUser)
            putExtra("NewUser", extras)
        }
        // New user request code
        fireIntent(newUserIntent, Const.REQUEST_NEW_USER)
    }

    fun goToForgotPasswordScreen() {
        // Passes the typed email to the new screen, or an empty string when no login fragment
        // exists.
        val forgotPasswordScreen = ForgotPasswordFragment.newInstance(loginFragment?.email ?: "")
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(forgotPasswordScreen.tag)
                .replace(R.id.login_activity_fragment_container, forgotPasswordScreen)
                .commit()
    }

    /*==============================================================================================
	 * Login.
	======================================================================================*/

    private fun startLoginWithAccessToken(userGuid: String, accessToken: String) {
        viewModel.loginWithAccessToken(userGuid, accessToken)
    }

    fun startLogin(userName: String, password: String) {
        viewModel.login(userName, password)
    }

    private fun observeLogin(loginEvent: Event<Resource<App.Result>>?) {
        // Does nothing when the event is null. Loading shows the "logging in" progress dialog, and
        // both end states hide it first.
        when (val loginState = loginEvent?.peekContent()) {
            is Resource.Loading -> dialogUtil.showProgressDialog(this, R.string.logging_in)
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                showLoginSuccess(loginState.data!!)
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                showLoginError(loginState.throwable)
            }
            null -> {}
        }
    }

    private fun showLoginSuccess(result: App.Result) {
        // A Modified result or an outdated app version sends the user to sync first; its result
        // then completes login.
        if (result == App.Result.Modified || !app.isCurrentAppVersion()) {
            // Sync request code
            fireIntent(SyncActivity::class.java, Const.REQUEST_SYNC)
        } else {
            onLoginComplete()
        }
    }

    private fun showLoginError(throwable: Throwable?) {
        // A null or empty message falls back to the err_login string. For example, a throwable
        // whose message is "" shows err_login.
        val dialogMessageText = throwable?.message.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.err_login)
        dialogUtil.alert(this, dialogMessageText) {
            // Clears the login state when the alert is dismissed.
            viewModel.clearLoginLiveData()
        }
    }

    /*==============================================================================================
	 * After login.
	======================================================================================*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Sync and contact import complete login whatever their result code; onboarding only
            // does so on RESULT_OK.
            Const.REQUEST_NEW_USER -> onNewUserResult(resultCode == RESULT_OK, data)
            // REQUEST_NEW_USER hands off to onNewUserResult, which acts only when resultCode is
            // RESULT_OK.
            Const.REQUEST_IMPORT_CONTACTS,
            Const.REQUEST_SYNC -> onLoginComplete()
            else -> {

            }
        }
    }

    /**
     * Every successful path ends here: already logged in, a plain login, or a return from sync or
     * contact import. It reports RESULT_OK to the caller and closes.
     */
    private fun onLoginComplete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * When onboarding is cancelled or fails, the login screens stay as they are.
     */
    private fun onNewUserResult(ok: Boolean, data: Intent?) {
        if (ok) {
            finishActivity(ok)
        }
    }

    /*==============================================================================================
     * Activity overrided methods.
    ======================================================================================*/

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // The bottom entry is the start fragment added in onCreateSafely. With the start and login
        // screens stacked (2 entries), Back pops to the start screen. With only 1 entry, Back
        // cancels and closes the activity.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /*==============================================================================================
     * Forgot password.
    ======================================================================================*/

    private fun observeResetPassword(resetPasswordEvent: Event<Resource<ResetPassword.ResetPasswordResponse>>?) {
        // Follows the same pattern as observeLogin, but shows the "saving data" progress text.
        when (val resetPasswordState = resetPasswordEvent?.peekContent()) {
            is Resource.Loading -> dialogUtil.showProgressDialog(this, R.string.saving_data)
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                showSuccessData()
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                showError(resetPasswordState.throwable)
            }
            null -> {}
        }
    }

    private fun showSuccessData() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.alert_reset_password_title)
            setMessage(R.string.alert_reset_password_message)
        }.create().apply {
            show()
            // Clearing the reset state on dismiss stops a later observer delivery from showing the
            // same success dialog again.
            setOnDismissListener { viewModel.clearForgotPasswordLiveData() }
        }
    }

    private fun showError(throwable: Throwable?) {
        val message = throwable?.message.orEmpty()
        // A ConnectionException shows only the connectivity text and drops its message. For
        // example, an APIException with the message "Unknown email" shows saving_data_failed, a
        // newline, then "Unknown email". Any other error shows only saving_data_failed.
        val dialogMessage = when (throwable) {
            is ConnectionException -> {
                (getString(R.string.error_no_connectivity))
            }
            is APIException -> {
                getString(R.string.saving_data_failed) + "\n" + message
            }
            else -> {
                getString(R.string.saving_data_failed)
            }
        }
        dialogUtil.alert(this, dialogMessage) { viewModel.clearForgotPasswordLiveData() }
    }

    /**
     * The outcome arrives through observeResetPassword.
     */
    fun resetPassword(email: String) {
        viewModel.resetPassword(email)
    }
}
