/*
 * Runs the password change on an io thread and publishes each stage as an Event-wrapped Resource
 * on editUserLiveData. requestEditUser sends the user through UpdateUser, and when that returns a
 * record the app logs out and logs in again with its user name and the new password. The login
 * result becomes the success value, while a Failed result, including a null record from putData,
 * becomes an error carrying UpdateUser's error text.
 */
package com.dalmelio.ui.user

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.UpdateUser
import com.dalmelio.api.model.UserInfo
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ChangePasswordViewModel @Inject constructor() : BaseViewModel() {

    // Data holders
    var editUserLiveData = MutableLiveData<Event<Resource<App.Result>>>()

    fun editUser(userInfo: UserInfo) {
        subscriptions.add(
            requestEditUser(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on the thread that calls editUser, before the io work starts, and
                    // setting value there requires that thread to be the main thread.
                    editUserLiveData.value = Event(Resource.Loading())
                }
                .subscribe({
                    editUserLiveData.value = Event(Resource.Success(it))
                },
                    {
                        editUserLiveData.value = Event(Resource.Error(it))
                    })
        )
    }

    private fun requestEditUser(userInfo: UserInfo): Single<App.Result> {
        return Single.create {
            // Read before putData runs, and used afterwards for the new login.
            val password = userInfo.mPassword
            var result = App.Result.Failed
            val user = UpdateUser()
            val lastModified = user.putData(userInfo)
            // A null record skips the logout and login and leaves the result Failed.
            if (lastModified != null) {
                App.get().logout()
                result = App.get().login(lastModified.mUserName, password)
            }
            if (result != App.Result.Failed) {
                it.onSuccess(result)
            } else {
                it.onError(Throwable(user.error))
            }
        }
    }

    fun clearEditUserLiveData() {
        // Observers receive null, which observeEditUser ignores.
        editUserLiveData.value = null
    }
}
