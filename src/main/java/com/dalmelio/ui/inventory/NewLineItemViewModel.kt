/*
 * Uploads the activity's current inventory record and saves the server's copy to the local
 * inventory database inside one transaction. It reports Loading, Success or Error through
 * addInventoryLiveData. The activity has to set currentRecordInventory before calling
 * addInventory. The work runs on the io scheduler, and results are delivered on the main thread.
 */
package com.dalmelio.ui.inventory

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.CreateNewInventory
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.model.Inventory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class NewLineItemViewModel @Inject constructor(
) : BaseViewModel() {

    /**
     * Holds the latest upload result; clearLiveData sets it to null after an error has been shown.
     */
    var addInventoryLiveData = MutableLiveData<Event<Resource<Inventory>>>()
    var currentRecordInventory: Inventory? = null

    fun addInventory() {
        // doOnSubscribe sits after subscribeOn, so it runs on the thread that calls addInventory
        // (the main thread from onSaveClick), where setting value directly is allowed.
        subscriptions.add(
            requestAddInventory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addInventoryLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { inventory ->
                        addInventoryLiveData.value = Event(Resource.Success(inventory))
                    },
                    { throwable ->
                        addInventoryLiveData.value = Event(Resource.Error(throwable))
                    }
                )
        )
    }

    private fun requestAddInventory(): Single<Inventory> {
        // An exception thrown inside this block, for example from putData, is caught by
        // Single.create and passed on as an error.
        return Single.create<Inventory> { emitter ->
            // Upload to remote sync service
            val db = InventoryDB.get()
            val dbManager = App.get().databaseManager

            // A false or null result from beginTransaction fails straight away, without trying the
            // upload.
            if (dbManager.beginTransaction() == true) {
                try {
                    var inventory = this.currentRecordInventory
                    val api = CreateNewInventory()
                    val response = api.putData(inventory)
                    if (api.hasError()) {
                        // The error text from the API becomes the Throwable message, and the
                        // activity appends that message to its alert.
                        emitter.onError(Throwable(api.error))
                    } else if (response == null) {
                        emitter.onError(Throwable())
                    } else {
                        // The server's response replaces the local record, so the record stored
                        // and emitted is the server's version.
                        inventory = response
                        if (db?.addRecord(inventory) == true) {
                            if (dbManager.setTransactionSuccessful()) {
                                emitter.onSuccess(inventory)
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    }
                } finally {
                    // endTransaction runs in finally, so the transaction is closed on every path,
                    // including exceptions thrown by the API call.
                    val pass = dbManager.endTransaction()
                    if (!pass && !emitter.isDisposed) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Setting null lets observeAddNewItem ignore the value from then on.
     */
    fun clearLiveData() {
        addInventoryLiveData.value = null
    }
}
