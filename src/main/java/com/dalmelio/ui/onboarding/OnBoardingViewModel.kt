/*
 * Holds the choices made across the onboarding screens and, in updateUser, sends them to the
 * server on an io thread, posting Loading, Success or Error events on updateUserLiveData on the
 * main thread. flowType decides which choices apply. CreateNewUser writes the company name, phone,
 * currency, country, date format, packing slip and PDF settings onto the current user and sends
 * the estimates rule. UpdateUserParams sends the tax and jobs settings through a company update
 * and can also create a default tax. Both flows end by sending the user with UpdateUser and
 * storing the returned user through App.setCurrentUser. flowType must be set to something other
 * than None before updateUser is called.
 */
package com.dalmelio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.CreateNewTaxes
import com.dalmelio.api.UpdateCompany
import com.dalmelio.api.UpdateRules
import com.dalmelio.api.UpdateUser
import com.dalmelio.api.model.UserRules
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import com.dalmelio.ui.onboarding.OnBoardingActivity.OnBoardingFlow
import com.dalmelio.util.TextUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OnBoardingViewModel @Inject constructor(): BaseViewModel() {

    /**
     * The screens set these fields before updateUser runs, and requestUpdateUser reads them later
     * on the io thread.
     */
    var businessName: String? = null
    var phoneNumber: String? = null
    var selectedCountry: String? = null
    var selectedCurrency: String? = null
    var selectedDateFormat: String? = null
    var usePackingSlips: Boolean = false
    var useJobs: Boolean = false
    var useEstimates: Boolean = false
    var useTax: Boolean = false
    var defaultTax: Tax? = null
    var taxInclusive: Boolean = false
    var attachPdf: Boolean = false

    /**
     * Left as None, the request fails with IllegalStateException, which reaches updateUserLiveData
     * as an Error.
     */
    var flowType: OnBoardingFlow = OnBoardingFlow.None

    var updateUserLiveData = MutableLiveData<Event<Resource<App.Result>>>()

    fun updateUser() {
        // doOnSubscribe posts Loading when the subscription is made, before the work starts on the
        // io thread.
        subscriptions.add(requestUpdateUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { updateUserLiveData.value = Event(Resource.Loading()) }
            .subscribe({ result ->
                updateUserLiveData.value = Event(Resource.Success(result))
            }, {
                updateUserLiveData.value = Event(Resource.Error(it))
            })
        )
    }

    /**
     * Each failure path calls onError and returns, so the emitter gets exactly one terminal
     * signal.
     */
    private fun requestUpdateUser(): Single<App.Result> {
        return Single.create { emitter ->
            val app = App.get()
            // If there is no current user, every safe-call assignment below is skipped and null is
            // passed to UpdateUser.putData.
            val user = app.currentUser
            when (flowType) {
                OnBoardingFlow.CreateNewUser -> {
                    // With an empty business name, the first and last name are joined with a
                    // space, so "first" and "last" give "first last".
                    user?.mCompany?.mCompanyName = if (TextUtil.isEmpty(businessName)) {
                        user?.mFirstName + " " + user?.mLastName
                    } else {
                        businessName
                    }
                    user?.mCellPhone = phoneNumber
                    user?.mCompany?.mCurrency = selectedCurrency
                    user?.mCompanyAddress?.mCountry = selectedCountry
                    user?.mCompany?.let { it.setPreferredDateFormat(selectedDateFormat) }
                    user?.mCompany?.mUsesPackingSlips = usePackingSlips
                    user?.mCompany?.mUsesPdfAttachments = attachPdf
                    // Only the estimates flag is set on the rules, and a failure here stops the
                    // flow before UpdateUser runs.
                    val updateRules = UpdateRules()
                    val userRules = UserRules()
                    userRules.mCanCreateEstimates = useEstimates
                    updateRules.putData(userRules)
                    if (updateRules.hasError()) {
                        emitter.onError(Throwable(updateRules.error))
                        return@create
                    }
                }
                OnBoardingFlow.UpdateUserParams -> {
                    user?.mCompany?.mIsTaxable = useTax
                    user?.mCompany?.mTaxInclusive = taxInclusive
                    user?.mCompany?.mUsesJobs = useJobs
                    var companySelf = user?.mCompany
                    val updateCompany = UpdateCompany()
                    // The company returned by the server replaces the local one after expand, so
                    // later steps use the server's copy.
                    companySelf = updateCompany.putData(companySelf)
                    if (updateCompany.hasError()) {
                        emitter.onError(Throwable(updateCompany.error))
                        return@create
                    } else {
                        companySelf?.expand()
                        user?.mCompany = companySelf
                        // The default tax is set in App and TaxDB before CreateNewTaxes is sent,
                        // so those local settings stay in place even if that request fails.
                        defaultTax?.let {
                            app.setDefaultTax(it)
                            TaxDB.get().setDefaultCode(it.mTaxCode)
                            val createNewTaxes = CreateNewTaxes()
                            createNewTaxes.putData(it)
                            if (createNewTaxes.hasError()) {
                                emitter.onError(Throwable(createNewTaxes.error))
                                return@create
                            }
                        }
                    }
                }
                OnBoardingFlow.None -> {
                    // Single.create catches this exception and turns it into onError.
                    throw IllegalStateException()
                }
            }
            // Both flows reach this step.
            val updateUser = UpdateUser()
            val currentUser = updateUser.putData(user)
            if (updateUser.hasError()) {
                emitter.onError(Throwable(updateUser.error))
                return@create
            }
            // A null returned user or a Failed result from setCurrentUser both become a Throwable
            // with no message.
            if (currentUser != null) {
                val result = app.setCurrentUser(currentUser)
                if (result == App.Result.Failed) {
                    emitter.onError(Throwable())
                } else {
                    emitter.onSuccess(result)
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Setting null lets an observer treat the last event as handled, so it does not act on it
     * again.
     */
    fun clearUpdateUserLiveData() {
        updateUserLiveData.value = null
    }
}
