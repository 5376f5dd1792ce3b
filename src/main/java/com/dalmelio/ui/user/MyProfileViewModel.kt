/*
 * Runs the user update off the main thread and posts Loading, Success or Error to
 * editUserLiveData, each wrapped in an Event. The subscription is added to the inherited
 * subscriptions.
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

class MyProfileViewModel @Inject constructor() : BaseViewModel() {

    /**
     * A null value means the last result was cleared after it was handled.
     */
    var editUserLiveData = MutableLiveData<Event<Resource<App.Result>>>()

    fun editUser(userInfo: UserInfo) {

        subscriptions.add(
            requestEditUser(userInfo = userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // This runs on the thread that calls editUser, before the io work starts, so
                    // setting value directly needs editUser to be called on the main thread.
                    editUserLiveData.value = Event(Resource.Loading())
                }
                .subscribe(
                    { onSuccess ->
                        editUserLiveData.value = Event(Resource.Success(data = onSuccess))
                    },
                    { onError ->
                        editUserLiveData.value = Event(Resource.Error(throwable = onError))
                    }
                )
        )
    }

    private fun requestEditUser(userInfo: UserInfo): Single<App.Result> {

        // The block runs synchronously on the io thread. If putData returns null, result stays
        // Failed; otherwise setCurrentUser decides the result, and that result can also be Failed.
        return Single.create { emitter ->

            var result: App.Result = App.Result.Failed

            UpdateUser().also { updateUser: UpdateUser ->
                updateUser.putData(userInfo)?.let {
                    result = App.get().setCurrentUser(it)
                }

                if (result !== App.Result.Failed) {
                    emitter.onSuccess(result)
                } else {
                    // The message from getError becomes the second line of the activity's failure
                    // alert.
                    emitter.onError(Throwable(updateUser.getError()))
                }
            }
        }
    }

    fun clearEditUserLiveData() {
        editUserLiveData.value = null
    }
}
