/*
 * Saves the customer held in currentRecordCustomer by sending it through CreateNewCustomers and
 * then storing the record that comes back in CustomerDB, all inside one database transaction,
 * wrapped in an RxJava Single that runs on the IO scheduler. addCustomer subscribes to that Single
 * and publishes Loading, then Success or Error, each wrapped in an Event, to addCustomerLiveData
 * on the main thread. clearLiveData resets the LiveData to null. currentRecordCustomer must be set
 * before addCustomer is called, or the Single fails at once.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData

import com.dalmelio.App
import com.dalmelio.api.CreateNewCustomers
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.repository.Repository
import com.dalmelio.util.TextUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AddCustomerViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var repository: Repository<Customer>

    /**
     * Record to be saved; requestAddCustomer reads it and also changes it in place on the IO
     * thread, narrowing its contacts and clearing a primary flag.
     */
    var currentRecordCustomer: Customer? = null

    /**
     * Observers also receive null after clearLiveData.
     */
    var addCustomerLiveData = MutableLiveData<Event<Resource<Customer>>>()

    fun addCustomer() {
        subscriptions.add(
            requestAddCustomer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addCustomerLiveData.value = Event(Resource.Loading()) }
                .subscribe({ customer ->
                    addCustomerLiveData.value = Event(Resource.Success(customer))
                }, {
                    addCustomerLiveData.value = Event(Resource.Error(it))
                }
                )
        )
    }


    private fun requestAddCustomer(): Single<Customer> {
        return Single.create<Customer> { emitter ->
            val db: CustomerDB? = CustomerDB.get()
            val dm = App.get().databaseManager
            val isTransactionStarted = dm.beginTransaction()
            // A false or null result skips all work and fails the Single in the else branch.
            if (isTransactionStarted == true) {
                try {
                    var result: Customer? = null
                    // This check is inside the try so that finally still ends the transaction just
                    // begun.
                    if (currentRecordCustomer == null) {
                        emitter.onError(Throwable());
                        return@create
                    }
                    val api = CreateNewCustomers()
                    val data = currentRecordCustomer

                    // Only the selected contact is sent with the record
                    if (!TextUtil.isEmpty(data?.mContactGuid) && data != null) {
                        data.mContacts = arrayOf(data.findContactByGuid(data.contact.guid))
                    }

                    // A contact other than the parent's is not marked as primary
                    if (!TextUtil.isEmpty(data?.mParentGuid) && !TextUtil.isEmpty(data?.mContactGuid)) {
                        val parent = data?.parent
                        if (parent != null && parent.contact != null && data!!.contact.guid != parent.contact.guid) {
                            // Both conditions require a non-empty mContactGuid, the same as the
                            // block above, so mContacts is the one-element array built there and
                            // index 0 is the selected contact.
                            val firstContact = data.mContacts?.get(0)
                            firstContact?.mPrimaryContact = (false)
                        }
                    }

                    // The record returned here, not data, is what gets stored locally and emitted.
                    result = api.putData(data)
                    if (api.hasError()) {
                        emitter.onError(Throwable(api.error))
                        return@create
                    }
                    result?.run {
                        // The transaction is marked successful only after the local insert
                        // succeeds; every failing branch emits an error and leaves it unmarked.
                        if (db?.addRecord(this) == true) {
                            if (dm.setTransactionSuccessful()) {
                                emitter.onSuccess(result)
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    } ?: emitter.onError(Throwable())

                } finally {
                    // tryOnError is used because the Single has usually terminated already; plain
                    // onError on a terminated emitter would go to the global RxJava error handler,
                    // while tryOnError just returns false.
                    if (!dm.endTransaction()) {
                        emitter.tryOnError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    fun clearLiveData(){
        addCustomerLiveData.value = null
    }
}
