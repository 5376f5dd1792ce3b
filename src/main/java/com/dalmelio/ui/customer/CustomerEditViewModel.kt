/*
 * Runs customer edits and deletions off the main thread and reports each one as Loading, Success
 * or Error events on two LiveData fields. The edit path sends currentRecordCustomer, which callers
 * set beforehand, to the UpdateCustomers API inside a local database transaction. It then writes
 * the returned record over the stored row. The delete path marks the customer deleted, sends it to
 * DeleteCustomers and then removes it from CustomerDB. The clear methods reset each LiveData to
 * null.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.DeleteCustomers
import com.dalmelio.api.UpdateCustomers
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.repository.Repository
import com.dalmelio.util.TextUtil
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CustomerEditViewModel@Inject constructor() : BaseViewModel() {
    /**
     * Record that editCustomer works on; it must be set before that call, because a null value
     * ends the edit with an error.
     */
    var currentRecordCustomer: Customer? = null

    @Inject
    lateinit var repository: Repository<Customer>

    var deleteCustomerLiveData = MutableLiveData<Event<Resource<Void>>>()
    var editCustomerLiveData = MutableLiveData<Event<Resource<Customer>>>()

    /**
     * Work runs on the io scheduler and results arrive on the main thread. Loading is posted as
     * the subscription starts, before Success or Error, and the disposable is kept in
     * subscriptions.
     */
    fun editCustomer() {
        subscriptions.add(
                requestEditCustomer()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            editCustomerLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                { customer ->
                                    editCustomerLiveData.value = Event(Resource.Success(customer))
                                },
                                { throwable ->
                                    editCustomerLiveData.value = Event(Resource.Error(throwable))
                                },
                        ))
    }

    private fun requestEditCustomer(): Single<Customer> {
        return Single.create { emitter: SingleEmitter<Customer> ->
            val customerDB = CustomerDB.get()
            val databaseManager = App.get().databaseManager
            // Nothing is sent to the API unless the transaction opens; otherwise the edit fails at
            // once.
            if (databaseManager.beginTransaction() == true) {
                try {
                    /* Edit/update */
                    var editedRecord: Customer? = null
                    // A null record, or one whose hasRecord() is false, leaves editedRecord null,
                    // so the onError after the let block fires.
                    currentRecordCustomer?.let {
                        if (it.hasRecord()) {
                            val dataAPI = UpdateCustomers()
                            /*-- Sync contacts --*/
                            // There will always be exactly one (1) contact
                            if (!TextUtil.isEmpty(it.mContactGuid))
                                // Contacts are replaced by a one-element array holding the contact
                                // matched by the current contact's guid.
                                it.mContacts = arrayOf(it.findContactByGuid(it.contact.guid))
                            /* Move primary role ? */
                            if (!TextUtil.isEmpty(it.mParentGuid) &&
                                    !TextUtil.isEmpty(it.mContactGuid)) {
                                // When both guids are set and the parent's contact differs from
                                // the customer's, the single contact loses its primary flag before
                                // upload.
                                val parent = it.parent
                                if (parent?.contact != null &&
                                        it.contact.guid != parent.contact.guid)
                                    it.mContacts?.let {contacts ->
                                        contacts[0]?.mPrimaryContact = false
                                    }
                            }
                            editedRecord = dataAPI.putData(it)
                            // return@create leaves before setTransactionSuccessful, so the finally
                            // block ends the transaction without marking it successful.
                            if (dataAPI.hasError()) {
                                emitter.onError(Throwable(dataAPI.error))
                                return@create
                            }
                        }
                    }
                    editedRecord?.let { editedRecord ->
                        currentRecordCustomer?.let {
                            // The local row is updated only after the API returned a record, and
                            // success is emitted only when both the update and
                            // setTransactionSuccessful return true.
                            if (customerDB?.updateRecord(it, editedRecord) == true) {
                                if (databaseManager.setTransactionSuccessful()) {
                                    emitter.onSuccess(editedRecord)
                                } else {
                                    emitter.onError(Throwable())
                                }
                            } else {
                                emitter.onError(Throwable())
                            }
                        }
                    } ?: emitter.onError(Throwable())
                } finally {
                    // Runs on every exit from the try. tryOnError is used because the emitter may
                    // already have signalled success or error; in that case the failure is dropped
                    // instead of reaching RxJava's global handler.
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
     * Uses the same threading and event pattern as editCustomer; Success carries no value.
     */
    fun deleteCustomer(customer: Customer?) {
        subscriptions.add(
                requestDeleteCustomer(customer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            deleteCustomerLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe({
                            deleteCustomerLiveData.value = Event(Resource.Success())
                        }, { throwable ->
                            deleteCustomerLiveData.value = Event(Resource.Error(throwable))
                        })
        )
    }

    private fun requestDeleteCustomer(customer: Customer?): Completable {
        // The remote delete comes first. A null result or an API error stops here, before the
        // local row is touched, so the record stays in CustomerDB.
        return Completable.create { emitter ->
            customer?.setDeleted()
            val dataAPI = DeleteCustomers()
            val ret = dataAPI.putData(customer)
            if (ret == null || dataAPI.hasError()) {
                emitter.onError(Throwable(dataAPI.error))
                return@create
            }

            val customerDB = CustomerDB.get()
            // A null CustomerDB counts as a failure.
            if (customerDB?.deleteRecord(customer) == true) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("failed to delete data from database"))
            }
        }
    }

    /**
     * Resets to null so the last delete event is no longer held.
     */
    fun clearDeleteCustomerLiveData() {
        deleteCustomerLiveData.value = null
    }

    fun clearEditCustomerLiveData() {
        editCustomerLiveData.value = null
    }
}
