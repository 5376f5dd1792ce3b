/*
 * Saves the customer held in currentRecordCustomer as a new record. addJob runs requestAddJob on
 * the IO scheduler and reports Loading, then Success or Error, through addJobLiveData on the main
 * thread. requestAddJob opens a database transaction and trims the customer's contacts. It then
 * sends the customer through CreateNewCustomers.putData and stores the returned record locally.
 * The transaction is marked successful only after both the send and the store succeed, and a
 * finally block ends it on every path once it has begun. Callers must set currentRecordCustomer
 * before calling addJob.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.CreateNewCustomers
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.DatabaseManager
import com.dalmelio.data.model.Customer
import com.dalmelio.data.repository.Repository
import com.dalmelio.util.TextUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AddJobViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var repository: Repository<Customer>

    /**
     * Must be set before addJob runs; if it is null, the Single fails with an error and nothing is
     * sent.
     */
    var currentRecordCustomer: Customer? = null
    var addJobLiveData: MutableLiveData<Event<Resource<Customer>>> = MutableLiveData()

    fun addJob() {
        subscriptions.add(
            requestAddJob().subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addJobLiveData.value = (Event(Resource.Loading())) }
                .subscribe(
                    { addJobLiveData.value = (Event(Resource.Success(it))) },
                    { addJobLiveData.value = (Event(Resource.Error(it))) }
                )
        )
    }


    private fun requestAddJob(): Single<Customer> {
        val single: Single<Customer> = Single.create { emitter ->
            val database: CustomerDB? = CustomerDB.get()
            var wasTransactionSuccessful = false
            var customer: Customer?
            val databaseManager: DatabaseManager = App.get().databaseManager
            // Anything other than true from beginTransaction, including null, fails the Single
            // without sending anything.
            wasTransactionSuccessful = databaseManager.beginTransaction() == true
            if (wasTransactionSuccessful) {
                try {
                    if (currentRecordCustomer == null) {
                        emitter.onError(Throwable())
                        // Returning here still runs the finally block, so the open transaction is
                        // ended.
                        return@create
                    }
                    customer = currentRecordCustomer
                    val api: AbstractAPI<Customer> = CreateNewCustomers()
                    // Keep only the selected contact on the record being sent
                    if (!TextUtil.isEmpty(customer?.mContactGuid) && customer != null) {
                        // Replaces the contact array with a one-element array holding the contact
                        // whose guid matches getContact().
                        customer.mContacts = arrayOf(customer.findContactByGuid(customer.getContact().getGuid()))
                    }
                    // This applies only to a child record that has a selected contact.
                    if (!TextUtil.isEmpty(customer?.mParentGuid) && !TextUtil.isEmpty(customer?.mContactGuid)
                    ) {
                        val mainCustomer = customer?.parent
                        // A contact other than the parent's is not marked as primary
                        if (mainCustomer?.contact != null && customer!!.getContact().getGuid() != mainCustomer.getContact()
                                .getGuid()
                        ) {
                            val contactList = customer.mContacts
                            contactList?.get(0)?.mPrimaryContact = false
                        }
                    }

                    customer = api.putData(customer)
                    if (api.hasError()) {
                        // An API error fails the Single before any local write, and the
                        // transaction ends without being marked successful.
                        emitter.onError(Throwable(api.error))
                        return@create
                    }
                    // The save counts only when putData returned a non-null customer and addRecord
                    // reports true.
                    wasTransactionSuccessful = customer != null && database?.addRecord(customer) == true
                    if (wasTransactionSuccessful) {
                        wasTransactionSuccessful = databaseManager.setTransactionSuccessful()
                        if (wasTransactionSuccessful) {
                            emitter.onSuccess(customer!!)
                        } else {
                            emitter.onError(Throwable())
                        }
                    } else {
                        emitter.onError(Throwable())
                    }
                } finally {
                    val transactionEnded: Boolean = databaseManager.endTransaction()
                    if (!transactionEnded) {
                        // tryOnError is used because the emitter may already have signalled
                        // success or an error, and a second onError would go to the global
                        // handler.
                        emitter.tryOnError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
        return single
    }

    fun clearLiveData() {
        // Observers then receive null and must handle it.
        addJobLiveData.value = null
    }
}
