/*
 * Runs password login, token login and password-reset requests off the main thread and reports
 * each one's progress through LiveData as Event-wrapped Resource values. Each public action wraps
 * a blocking call in a Single that runs on the io scheduler and delivers on the main thread. It
 * sets Loading on subscribe, then Success or Error. Both login paths share loginLiveData, and each
 * Disposable goes into the base class's subscriptions container.
 */
package com.dalmelio.ui.login

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.ResetPassword
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LoginViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Read once from App.get() when the view model is built, and not refreshed afterwards.
     */
    var userName: String? = App.get().userName

    var loginLiveData = MutableLiveData<Event<Resource<App.Result>>>()
    var forgotPasswordLiveData = MutableLiveData<Event<Resource<ResetPassword.ResetPasswordResponse>>>()

    fun login(userName: String, password: String) {
        subscriptions.add(
                requestLogin(userName, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { loginLiveData.value = Event(Resource.Loading()) }
                        .subscribe(
                                { user: App.Result -> loginLiveData.value = Event(Resource.Success(user)) },
                                { e: Throwable -> loginLiveData.value = Event(Resource.Error(e)) }
                        )
        )
    }

    private fun requestLogin(userName: String, password: String): Single<App.Result> {
        return Single.create { emitter: SingleEmitter<App.Result> ->
            val res = App.get().login(userName, password)
            // Any result other than Failed counts as success; on Failed the message is read from
            // App after the call.
            if (res != App.Result.Failed)
                emitter.onSuccess(res)
            else
                emitter.onError(Throwable(App.get().loginErrorMessage))
        }
    }

    fun loginWithAccessToken(userGuid: String, accessToken: String) {
        subscriptions.add(
                requestLoginWithAccessToken(userGuid, accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { loginLiveData.value = Event(Resource.Loading()) }
                        .subscribe(
                                { user: App.Result -> loginLiveData.value = Event(Resource.Success(user)) },
                                { e: Throwable -> loginLiveData.value = Event(Resource.Error(e)) }
                        )
        )
    }

    private fun requestLoginWithAccessToken(userGuid: String, accessToken: String): Single<App.Result> {
        return Single.create { emitter: SingleEmitter<App.Result> ->
            val res = App.get().tokenLogin(userGuid, accessToken)
            // Same rule as password login, but with the token-login error message.
            if (res != App.Result.Failed)
                emitter.onSuccess(res)
            else
                emitter.onError(Throwable(App.get().tokenLoginErrorMessage))
        }
    }

    /**
     * Replaces the held Event with null, so the LiveData no longer holds the previous result.
     */
    fun clearLoginLiveData() {
        loginLiveData.value = null
    }

    fun resetPassword(email: String) {
        subscriptions.add(
                sendResetPasswordRequest(email)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { forgotPasswordLiveData.value = Event(Resource.Loading()) }
                        .subscribe(
                                { res -> forgotPasswordLiveData.value = Event(Resource.Success(res)) },
                                { e: Throwable -> forgotPasswordLiveData.value = Event(Resource.Error(e)) }
                        )
        )
    }

    private fun sendResetPasswordRequest(email: String): Single<ResetPassword.ResetPasswordResponse> {
        return Single.create { emitter ->
            val resetPassword = ResetPassword()
            val res = resetPassword.run(email)
            // Success needs all three checks; for example, a non-null response with success 0
            // still goes to onError with the request's errorAsThrowable.
            if (res != null && !resetPassword.hasError() && res.success == 1) {
                emitter.onSuccess(res)
            } else {
                emitter.onError(resetPassword.errorAsThrowable)
            }
        }
    }

    /**
     * Mirrors clearLoginLiveData for the reset-password result.
     */
    fun clearForgotPasswordLiveData() {
        forgotPasswordLiveData.value = null
    }
}
