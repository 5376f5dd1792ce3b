/*
 * Saves a new customer note. It sends the draft in currentRecordCustomerNote to the
 * AddCustomerNote API and stores the returned note in CustomerNoteDB inside a database
 * transaction. The activity sets the draft before calling addNote, which runs requestAddNote on
 * the io scheduler. It posts Loading, Success with the stored note, or Error to addNoteLiveData on
 * the main thread. clearLiveData resets the value to null after the UI has dealt with an error.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.AddCustomerNote
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerNoteDB
import com.dalmelio.data.model.CustomerNote
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CustomerNoteEditViewModel @Inject constructor() : BaseViewModel() {
    var currentRecordCustomerNote: CustomerNote? = null
    var addNoteLiveData: MutableLiveData<Event<Resource<CustomerNote>>> = MutableLiveData()

    fun addNote() {
        subscriptions.add(requestAddNote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addNoteLiveData.value = Event(Resource.Loading()) }
                .subscribe ({ note ->
                        addNoteLiveData.value = Event(Resource.Success(note))
                    },
                    { throwable ->
                        addNoteLiveData.value = Event(Resource.Error(throwable))
                    }
                ))
    }

    private fun requestAddNote(): Single<CustomerNote> {
        return Single.create{ emitter ->
            val customerNoteDB = CustomerNoteDB.get()
            val databaseManager = App.get().databaseManager
            // A false or null result from beginTransaction fails at once without entering the try,
            // so endTransaction is called only for a transaction that was begun.
            if(databaseManager.beginTransaction() == true) {
                try {
                    // The draft is read once into a local, so the null check and the request below
                    // use the same object even if the property changes.
                    val currentRecord = currentRecordCustomerNote
                    if(currentRecord == null) {
                        emitter.onError(Throwable())
                        return@create
                    }
                    val api = AddCustomerNote()
                    val addCustomer = api.putData(currentRecord)
                    if (api.hasError()) {
                        emitter.onError(Throwable(api.error))
                        return@create
                    }

                    // The note stored and emitted is the one returned by putData, not the draft. A
                    // null result, a missing CustomerNoteDB or a failed insert each ends in an
                    // error with no message.
                    if(addCustomer != null) {
                        val added = customerNoteDB?.addRecord(addCustomer) == true
                        if(added) {
                            // The transaction is marked successful only after the insert succeeds,
                            // so on every error path endTransaction runs without that mark.
                            val success = databaseManager.setTransactionSuccessful()
                            if(success) {
                                emitter.onSuccess(addCustomer)
                                return@create
                            } else {
                                emitter.onError(Throwable())
                                return@create
                            }
                        } else {
                            emitter.onError(Throwable())
                            return@create
                        }
                    } else {
                        emitter.onError(Throwable())
                        return@create
                    }
                } finally {
                    // Runs on every return above. After an earlier onSuccess or onError, the
                    // failed end is not reported again.
                    if (!databaseManager.endTransaction()){
                        emitter.tryOnError(Throwable())
                        return@create
                    }
                }
            } else {
                emitter.onError(Throwable())
                return@create
            }
        }
    }

    fun clearLiveData() {
        addNoteLiveData.value = null
    }
}
