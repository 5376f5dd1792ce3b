/*
 * Stores a new inventory record in two places: the CreateNewInventory API call and the local
 * InventoryDB. Both happen inside one database transaction, run on the IO scheduler. Progress, the
 * result and any failure are posted to addInventoryLiveData as Loading, Success or Error events on
 * the main thread. The caller must set currentRecordInventory before calling addInventory.
 */
package com.dalmelio.ui.inventory

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.AbstractAPI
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

class AddInventoryViewModel @Inject constructor() : BaseViewModel() {

    var currentRecordInventory: Inventory? = null

    var addInventoryLiveData: MutableLiveData<Event<Resource<Inventory>>> = MutableLiveData()

    fun addInventory() {
        // The subscription is kept in BaseViewModel's subscriptions. Loading is posted in
        // doOnSubscribe, before the request runs.
        subscriptions.add(requestAddInventory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addInventoryLiveData.value = Event(Resource.Loading()) }
                .subscribe({ addInventoryLiveData.value = Event(Resource.Success(it)) },
                        { addInventoryLiveData.value = Event(Resource.Error(it)) }))
    }

    private fun requestAddInventory() : Single<Inventory> {
        return Single.create { emitter ->
            val db = InventoryDB.get()
            val manager = App.get().databaseManager
            // Comparing with true treats a null result from beginTransaction as failure.
            if (manager.beginTransaction() == true) {
                try {
                    val api: AbstractAPI<Inventory> = CreateNewInventory()
                    val inventory = api.putData(currentRecordInventory)
                    if (api.hasError()) {
                        emitter.onError(Throwable(api.error))
                    } else if (inventory != null && db?.addRecord(inventory) == true && manager.setTransactionSuccessful()) {
                        emitter.onSuccess(inventory)
                    } else {
                        emitter.onError(Throwable())
                    }
                } finally {
                    // Because this is in finally, the transaction is ended even when putData
                    // throws.
                    if (!manager.endTransaction() && !emitter.isDisposed) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    fun clearLiveData() {
        // Resetting to null keeps an error that was already handled from being shown again.
        addInventoryLiveData.value = null
    }
}
