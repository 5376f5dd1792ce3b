/*
 * Fetches a customer's notes off the main thread and publishes Loading, then Success or Error,
 * through one LiveData wrapped in Event. The work runs on the io scheduler and results are set on
 * the main thread.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.GetCustomerNotes
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.CustomerNote
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CustomerNoteListViewModel @Inject constructor() : BaseViewModel() {

    var loadNotesLiveData = MutableLiveData<Event<Resource<List<CustomerNote>>?>?>()

    fun loadNotes(guid: String) {
        subscriptions.add(
            requestLoadNotes(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadNotesLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { notes -> loadNotesLiveData.value = Event(Resource.Success(notes)) },
                    { throwable -> loadNotesLiveData.value = Event(Resource.Error(throwable)) }
                )
        )
    }

    private fun requestLoadNotes(guid: String): Single<List<CustomerNote>> {
        return Single.create { emitter  ->
            val api = GetCustomerNotes()
            val notes = api.run(guid)
            when {
                // An API error wins over any returned notes; a null result becomes an empty list,
                // so Success never carries null.
                api.hasError() ->  emitter.onError(api.errorAsThrowable)
                else ->  emitter.onSuccess(notes.orEmpty())
            }
        }
    }

    fun clearLiveData() {
        // Null makes the activity's observer take its empty branch, clearing the finished state
        // once the error alert closes.
        loadNotesLiveData.value = null
    }
}
