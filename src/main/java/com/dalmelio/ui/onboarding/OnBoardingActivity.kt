/*
 * Hosts the onboarding steps as fragments in one container, and the fragments hand each step's
 * answers to OnBoardingViewModel through the setter methods here. The flow type read from the
 * launch intent picks the first step. After the view model reports a successful user update, the
 * same flow type decides whether SyncActivity opens or the screen finishes. Progress and errors of
 * that update arrive through updateUserLiveData. Each back press goes first to the visible
 * fragment, then pops a step, logs out in the CreateNewUser flow, or closes the screen.
 */
package com.dalmelio.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.base.extension.invisible
import com.dalmelio.base.extension.observe
import com.dalmelio.base.extension.visible
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Tax
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.bugfix.SoftInputAssist
import com.dalmelio.ui.sync.SyncActivity
import com.dalmelio.util.Const
import com.dalmelio.util.isPhone
import com.dalmelio.util.isPortraitOrientation

class OnBoardingActivity : AbstractBaseActivity() {

    private lateinit var viewModel: OnBoardingViewModel

    /**
     * When true, onBackPressed still notifies the fragment but skips every navigation branch.
     */
    private var disableBackButton = false
    /**
     * Set by a fragment via setSignUpResult; in the CreateNewUser flow only Modified leads to a
     * sync after saving.
     */
    private var signUpResult = App.Result.Failed
    /**
     * Computed in setupHeader and reused by setupTextSize; it stays 0 until setupHeader runs.
     */
    private var aspectRatio: Float = 0.0f

    private lateinit var softInputAssist: SoftInputAssist

    enum class OnBoardingFlow {
        None,
        CreateNewUser,
        UpdateUserParams
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)

        softInputAssist = SoftInputAssist(this)

        viewModel = ViewModelProvider(this, getViewModelFactory()).get(OnBoardingViewModel::class.java)
            .also {
                observe(this, it.updateUserLiveData) { result -> observeUpdateUser(result) }
            }

        val bundle = intent.getBundleExtra("NewUser")
        // Callers must put the flow type into the NewUser bundle, because a missing bundle or
        // value makes this non-null cast throw.
        viewModel.flowType = bundle?.getSerializable(ONBOARDING_FLOW_TYPE) as OnBoardingFlow

        // On recreation the fragment manager restores the back stack, so the first step is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addFragment(if (viewModel.flowType == OnBoardingFlow.CreateNewUser) OnBoardingSignupFragment() else OnBoardingSelectChargeTaxFragment())
        }

        if (viewModel.flowType == OnBoardingFlow.UpdateUserParams) {
            AppPreferences.get().updateUserAsked = true
        }

        setupHeader()
    }

    private fun setupHeader() {
        val metrics = applicationContext.resources.displayMetrics

        val screenWidth = metrics.widthPixels / metrics.density
        val screenHeight = metrics.heightPixels / metrics.density
        // Scale relative to a reference screen size (dp) for phones and tablets
        aspectRatio = (if (isPortraitOrientation) screenWidth else screenHeight) / (if (isPhone) 332 else 600)

        // The size grows faster than the ratio: at 1.084 on a phone, 100 * 1.084 * (1.7 * 0.084 +
        // 1) ≈ 123.9dp, which is converted to pixels below.
        val newAmyImageSize: Double = (if (isPhone) 100 else 200) * aspectRatio * (1.7 * (aspectRatio - 1) + 1)
        val layoutParams = findViewById<ImageView>(R.id.onboarding_activity_amy).layoutParams
        layoutParams.height = (metrics.density * newAmyImageSize).toInt()
        layoutParams.width = (newAmyImageSize * metrics.density).toInt()

        findViewById<ImageView>(R.id.onboarding_activity_amy).layoutParams = layoutParams
        setupTextSize(findViewById<TextView>(R.id.onboarding_activity_amy_message))
    }

    fun setupTextSize(view: TextView) {
        // Text size is in sp, so a phone ratio of 1.084 gives about 16.8.
        view.textSize = (if (isPhone) 15.5f else 22.0f) * aspectRatio
    }

    override fun onResume() {
        super.onResume()
        softInputAssist.onResume()
    }

    override fun onPause() {
        softInputAssist.onPause()
        super.onPause()
    }

    /**
     * Each step replaces the previous one in the container and is put on the back stack, which
     * onBackPressed counts to choose between popping and leaving.
     */
    private fun addFragment(fragment: BaseFragment) {
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.onboarding_activity_fragment_container, fragment)
                .commit()
    }

    fun setMessage(message: String) {
        findViewById<TextView>(R.id.onboarding_activity_amy_message).text = message
    }

    fun updateUser() {
        viewModel.updateUser()
    }

    private fun observeUpdateUser(result: Event<Resource<App.Result>>?) {
        when (val event = result?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()

                // && binds tighter than ||. A sync follows a save in the UpdateUserParams flow, or
                // in CreateNewUser only when sign-up reported Modified; otherwise the screen
                // finishes with true.
                if ((viewModel.flowType == OnBoardingFlow.CreateNewUser && signUpResult == App.Result.Modified || viewModel.flowType == OnBoardingFlow.UpdateUserParams)) {
                    sync()
                } else {
                    finishActivity(true)
                }
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()

                // A null throwable or an empty message falls back to the generic
                // saving_data_failed text.
                val error = event.throwable?.message
                val message = if (error.isNullOrEmpty()) getString(
                    R.string.saving_data_failed
                ) else error

                dialogUtil.alert(this, message) {
                    viewModel.clearUpdateUserLiveData()
                }
            }
            // A null result or content leaves the screen unchanged.
            null -> {}
        }
    }

    fun setSignUpResult(result: App.Result) {
        signUpResult = result
    }

    fun addCompanyInfo(businessName: String?, phoneNumber: String?) {
        viewModel.businessName = businessName
        viewModel.phoneNumber = phoneNumber
    }

    fun addCurrencyAndDateFormat(currency: String, country: String, dateFormat: String) {
        viewModel.selectedCurrency = currency
        viewModel.selectedCountry = country
        viewModel.selectedDateFormat = dateFormat
    }

    fun addUsedDocumentsType(useEstimates: Boolean, usePackingSlips: Boolean, attachPdf: Boolean) {
        viewModel.useEstimates = useEstimates
        viewModel.usePackingSlips = usePackingSlips
        viewModel.attachPdf = attachPdf
    }

    fun selectUseTax(useTax: Boolean) {
        viewModel.useTax = useTax
    }

    fun setTaxInfo(taxInclusive: Boolean, defaultTax: Tax?) {
        viewModel.taxInclusive = taxInclusive
        viewModel.defaultTax = defaultTax
    }

    fun selectUseJobs(useJobs: Boolean) {
        viewModel.useJobs = useJobs
    }

    fun goToCompanyInfoScreen() {
        addFragment(OnBoardingAddCompanyInfoFragment())
    }

    fun goToSelectCurrencyAndDateFormatScreen() {
        addFragment(OnBoardingSelectCurrencyAndDateFormatFragment())
    }

    fun goToSelectDocumentTypesScreen() {
        addFragment(OnBoardingSelectDocumentTypesFragment())
    }

    fun goToEmailSentScreen() {
        addFragment(OnBoardingEmailSentFragment())
    }

    fun goToSelectTaxRateScreen() {
        addFragment(OnBoardingSelectTaxRateFragment())
    }

    fun goToJobsScreen() {
        addFragment(OnBoardingSelectUseJobsFragment())
    }

    /**
     * The request code lets onActivityResult finish onboarding once the sync screen returns.
     */
    private fun sync() {
        // Request code of the sync screen
        fireIntent(SyncActivity::class.java, Const.REQUEST_SYNC)
    }

    /**
     * The fragment's handler runs on every press, even with navigation disabled, and the cast
     * requires the container to hold a BaseFragment.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.onboarding_activity_fragment_container) as BaseFragment).onBackPressed()

        when {
            disableBackButton -> {
            }
            // More than one entry means an earlier step exists, so the entry of the first step is
            // never popped here.
            supportFragmentManager.backStackEntryCount > 1 -> {
                supportFragmentManager.popBackStack()
            }
            // Backing out of the first step of a new user logs out and finishes the screen.
            viewModel.flowType == OnBoardingFlow.CreateNewUser -> {
                logout()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Hides the back arrow and blocks back navigation together, so the two stay in step.
     */
    fun disableBackButton(disable: Boolean) {
        val button = findViewById<ImageView>(R.id.back)
        if (!disable) {
            button.visible()
        } else {
            button.invisible()
        }
        disableBackButton = disable
    }

    private fun logout() {
        app.logout()
        finishActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Any result from the sync screen, including a cancel, finishes onboarding with true;
            // other request codes are ignored.
            Const.REQUEST_SYNC -> finishActivity(true)
        }
    }

}
