/*
 * Signs up a new user and logs them in, reporting the outcome through createUserLiveData as
 * one-shot Events. createUser runs requestCreateUser on the IO scheduler and posts Loading, then
 * Success or Error, on the main thread. requestCreateUser works in three sequential steps: it
 * creates an empty Company, creates a UserInfo linked to the returned company guid, and then logs
 * in with the same credentials. clearCreateUserLiveData resets the LiveData value to null.
 */
package com.dalmelio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.CreateCompany
import com.dalmelio.api.CreateUser
import com.dalmelio.api.model.Company
import com.dalmelio.api.model.UserInfo
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OnBoardingSignUpViewModel @Inject constructor() : BaseViewModel() {
    var createUserLiveData = MutableLiveData<Event<Resource<App.Result>>>()

    fun createUser(email: String, password: String, firstName: String, lastName: String) {
        subscriptions.add(requestCreateUser(email, password, firstName, lastName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { createUserLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                        { result -> createUserLiveData.value = Event(Resource.Success(result)) },
                        { throwable -> createUserLiveData.value = Event(Resource.Error(throwable)) }
                )
        )
    }

    private fun requestCreateUser(email: String, password: String, firstName: String, lastName: String): Single<App.Result> {
        // putData and login return their results directly, so the three steps run one after
        // another on the IO thread.
        return Single.create { emitter ->
            val app = App.get()
            var result: App.Result = App.Result.Failed

            // An empty Company is sent. The user's own details go only into UserInfo.
            val company = Company()
            val createCompany = CreateCompany()
            val companyResult = createCompany.putData(company)
            if (createCompany.hasError()) {
                emitter.onError(Throwable(createCompany.error))
            }

            // A null company result skips both user creation and login.
            if (companyResult != null) {
                val userInfo = UserInfo()
                // The new user is linked to the company through the guid that CreateCompany
                // returned.
                userInfo.mCompanyGuid = companyResult.guid
                userInfo.mEmail = email
                userInfo.mFirstName = firstName
                userInfo.mLastName = lastName
                userInfo.mPassword = password
                // The email also serves as the user name.
                userInfo.mUserName = email

                val createUser = CreateUser()
                val userInfoResult = createUser.putData(userInfo)
                if (createUser.hasError()) {
                    emitter.onError(Throwable(createUser.error))
                }

                if (userInfoResult != null) {
                    // Login uses the email and password that were just registered. Any result
                    // other than Failed counts as success.
                    result = app.login(email, password)
                    if (result !== App.Result.Failed) {
                        emitter.onSuccess(result)
                    } else {
                        emitter.onError(Throwable(app.loginErrorMessage))
                    }
                }
            }
        }
    }

    fun clearCreateUserLiveData() {
        createUserLiveData.value = null
    }
}
