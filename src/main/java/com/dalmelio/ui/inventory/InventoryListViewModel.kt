/*
 * Deletes an inventory item first through the remote API and then from the local database, and
 * reports progress through one LiveData. deleteInventory runs requestDeleteInventory on the IO
 * scheduler and delivers results on the main thread. It posts Loading when subscribed, then
 * Success or Error, each wrapped in an Event. The local delete runs only when the API call reports
 * no error. clearLiveData resets the stream to null afterwards.
 */
package com.dalmelio.ui.inventory

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.DeleteInventory
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.model.Inventory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InventoryListViewModel @Inject constructor() : BaseViewModel() {

    var deleteInventoryLiveData: MutableLiveData<Event<Resource<Void>>> = MutableLiveData()

    fun deleteInventory(inventory: Inventory?) {
        subscriptions.add(
            requestDeleteInventory(inventory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe sits after observeOn but still runs on the thread that calls
                    // subscribe. Because LiveData.setValue requires the main thread,
                    // deleteInventory must be called from it.
                    deleteInventoryLiveData.value = Event(Resource.Loading())
                }
                .subscribe(
                    {
                        deleteInventoryLiveData.value = Event(Resource.Success())
                    },
                    { throwable ->
                        deleteInventoryLiveData.value = Event(Resource.Error(throwable))
                    }
                )
        )
    }

    private fun requestDeleteInventory(inventory: Inventory?): Completable {
        return Completable.create { emitter ->
            inventory?.setDeleted()
            val deleteInventoryAPI = DeleteInventory()
            deleteInventoryAPI.putData(inventory)
            if (!deleteInventoryAPI.hasError()) {
                val inventoryDB = InventoryDB.get()
                // If InventoryDB.get() returns null, result is null and falls into the same error
                // branch as a false return.
                val result = inventoryDB?.deleteRecord(inventory)
                if (result == true) {
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("failed to delete data from database"))
                }
            } else {
                emitter.onError(Throwable(deleteInventoryAPI.getError()))
            }
        }
    }

    fun clearLiveData() {
        // After this, observers receive null, so they must handle a null value.
        deleteInventoryLiveData.value = null
    }
}
