/*
 * Loads one inventory record by guid and keeps it in currentRecordInventory. Later it sends that
 * stored record to the update API and writes the returned version into the local database.
 * loadInventory fetches through repository.forceRefresh, and editInventory runs
 * requestEditInventory inside a database transaction. Each operation posts Loading, then Success
 * or Error, wrapped in Event, to its own LiveData on the main thread. editInventory depends on an
 * earlier successful loadInventory, because without a stored record it ends in an error. The clear
 * methods reset each stream to null.
 */
package com.dalmelio.ui.inventory

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.UpdateInventory
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.model.Inventory
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InventoryViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var repository: Repository<Inventory>

    var loadInventoryLiveData: MutableLiveData<Event<Resource<Inventory>>> = MutableLiveData()

    var editInventoryLiveData: MutableLiveData<Event<Resource<Inventory>>> = MutableLiveData()

    fun loadInventory(guid: String) {
        subscriptions.add(
            repository.forceRefresh(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadInventoryLiveData.value = Event(Resource.Loading())
                }
                .subscribe(
                    { data ->
                        currentRecordInventory = data
                        // currentRecordInventory is set just above, so a later editInventory call
                        // sends this exact record.
                        loadInventoryLiveData.value = Event(Resource.Success(data))
                    },
                    { throwable ->
                        loadInventoryLiveData.value = Event(Resource.Error(throwable))
                    }
                )
        )
    }

    fun editInventory() {
        subscriptions.add(
            requestEditInventory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    editInventoryLiveData.value = Event(Resource.Loading())
                }
                .subscribe(
                    { data ->
                        editInventoryLiveData.value = Event(Resource.Success(data))
                    },
                    { throwable ->
                        editInventoryLiveData.value = Event(Resource.Error(throwable))
                    }
                )
        )
    }

    private fun requestEditInventory(): Single<Inventory> {
        return Single.create { emitter ->
            val inventoryDB = InventoryDB.get()
            val databaseManager = App.get().databaseManager
            // If the transaction does not begin, the code errors at once and never calls
            // endTransaction.
            if (databaseManager.beginTransaction() == true) {
                try {
                    var updateInventory: Inventory? = null
                    // Only a stored record whose hasRecord() is true is sent. Otherwise
                    // updateInventory stays null and the flow ends in the error on the else
                    // branch.
                    if (currentRecordInventory != null && currentRecordInventory!!.hasRecord()) {
                        val api = UpdateInventory()
                        updateInventory = api.putData(currentRecordInventory!!)
                        if (api.hasError()) {
                            emitter.onError(Throwable(api.getError()))
                            // This return leaves the lambda, but the finally block still calls
                            // endTransaction.
                            return@create
                        }
                    }
                    if (updateInventory != null) {
                        // updateRecord receives both the locally held record and the version
                        // returned by the API.
                        if (inventoryDB?.updateRecord(currentRecordInventory!!, updateInventory) == true) {
                            // Success is emitted only after the transaction is marked successful.
                            // A false result from updateRecord or from setTransactionSuccessful
                            // falls through to the error below.
                            if (databaseManager.setTransactionSuccessful()) {
                                emitter.onSuccess(updateInventory)
                                return@create
                            }
                        }
                        emitter.onError(Throwable())
                    } else {
                        emitter.onError(Throwable())
                    }
                } finally {
                    // This runs on every path after the transaction begins. tryOnError is used
                    // because the emitter has usually already signalled success or error. In that
                    // case tryOnError returns false instead of routing a second error to the
                    // global handler.
                    if (!databaseManager.endTransaction()) {
                        emitter.tryOnError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Holds the record between loadInventory and editInventory. It is null until a load succeeds,
     * and because it is public it can also be replaced from outside before editing.
     */
    var currentRecordInventory: Inventory? = null

    fun clearLoadInventoryLiveData() {
        loadInventoryLiveData.value = null
    }

    fun clearEditInventoryLiveData() {
        // After this, observers receive null, so they must handle a null value.
        editInventoryLiveData.value = null
    }
}
