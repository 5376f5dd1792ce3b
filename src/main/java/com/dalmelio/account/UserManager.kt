/*
 * Wraps a token login in an RxJava Completable that flags preferences as synchronizing while it
 * runs and stamps the login time, then completes, or errors with the app's login error message on
 * failure.
 */
package com.dalmelio.account

import com.dalmelio.App
import com.dalmelio.data.preferences.AppPreferences

import io.reactivex.Completable

import java.util.Date

import javax.inject.Singleton

@Singleton
class UserManager {

    fun refreshUser(): Completable {
        return Completable.create {
            val appPreferences = AppPreferences.get()
            appPreferences.isSynchronizing = true
            appPreferences.lastLogin = Date()
            val result = try {
                App.get().tokenLogin(App.get().userGuid, App.get().accessToken)
            } finally {
                // Reset in finally so an exception from the login cannot leave the synchronizing
                // flag stuck on.
                appPreferences.isSynchronizing = false
            }
            if (result == App.Result.Failed) {
                it.onError(Throwable(App.get().tokenLoginErrorMessage))
            } else {
                it.onComplete()
            }
        }
    }

}
