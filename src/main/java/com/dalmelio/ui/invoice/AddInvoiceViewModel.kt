/*
 * Holds the invoice being created and saves it through blocking API and database calls run off the
 * main thread. The activity calls initCurrentRecord during creation, queues removed payments
 * through onPaymentDeleted, then calls addInvoice. addInvoice runs requestAddInvoice as an RxJava
 * Single on the io scheduler and posts Loading, Success or Error events to addInvoiceLiveData on
 * the main thread. The save deletes the queued payments, uploads edited payments, then posts the
 * invoice and stores the returned copy locally inside a database transaction. A failure in the
 * delete or update stage emits an error and skips the later stages.
 */
package com.dalmelio.ui.invoice

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.CreateNewInvoices
import com.dalmelio.api.DeletePayments
import com.dalmelio.api.UpdatePayments
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import com.dalmelio.util.Const
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AddInvoiceViewModel @Inject constructor() : BaseViewModel() {

    var currentRecordInvoice: Invoice? = null
    var addInvoiceLiveData: MutableLiveData<Event<Resource<Invoice>?>?> = MutableLiveData()
    private var mDeletedPayments: ArrayList<Payment>? = ArrayList()

    /**
     * A record is built only when none exists, so edits survive recreation of the activity. The
     * customer lookup is a synchronous database read on the caller's thread; an unknown GUID
     * leaves the customer null, and onSaveClick then rejects the save.
     */
    fun initCurrentRecord(invoiceType: Const.InvoiceType, customerGuid: String?) {
        if (currentRecordInvoice == null) {
            var d: Customer? = null
            currentRecordInvoice = Invoice(invoiceType, null)
            if (!customerGuid.isNullOrEmpty()) {
                CustomerDB.get()?.let {
                    d = it.getRecordForGuid(customerGuid)
                }
                // The customer's terms code and tax, where present, are copied onto the new record
                // as defaults.
                d?.let { customer ->
                    currentRecordInvoice?.customer = customer
                    customer.terms?.let { currentRecordInvoice?.setTermsCode(it.mTermsCode) }
                    customer.tax?.let { currentRecordInvoice?.setTax(it) }
                }
            }
        }
    }

    fun addInvoice() {

        // doOnSubscribe sets Loading as soon as subscribe is called, before the io work starts.
        // Success and Error are delivered on the main thread, as LiveData.value requires.
        val disposable = requestAddInvoice()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                addInvoiceLiveData.value = Event(Resource.Loading())
            }
            .subscribe(
                {
                    addInvoiceLiveData.value = Event(Resource.Success(it))
                },
                {
                    addInvoiceLiveData.value = Event(Resource.Error(it))
                },
            )

        subscriptions.add(disposable)
    }

    private fun requestAddInvoice(): Single<Invoice> {
        return Single.create { emitter: SingleEmitter<Invoice> ->
            val numPayToDelete = if (mDeletedPayments != null) mDeletedPayments!!.size else 0
            if (numPayToDelete > 0 && mDeletedPayments != null) {
                val paymentsToDelete = arrayOfNulls<Payment>(numPayToDelete)
                paymentsToDelete.indices.map {
                    paymentsToDelete[it] = mDeletedPayments!![it]
                }
                if (paymentsToDelete.isNotEmpty()) {
                    val deletePayments = DeletePayments()
                    val deleted = deletePayments.deletePayments(paymentsToDelete)
                    if (deleted == null) {
                        emitter.onError(Throwable(deletePayments.error))
                        return@create
                    }
                }
            }

            val mPayments = currentRecordInvoice?.mPayments
            // Edited payments are counted first so the array is exactly sized. For example,
            // [edited, null, unedited, edited] gives 2, and the two edited payments fill slots 0
            // and 1 in order.
            var numPayToUpdate = 0
            mPayments?.forEach {
                if (it != null && it.mEdited) {
                    numPayToUpdate++
                }
            }
            if (numPayToUpdate > 0 && mPayments != null) {
                var k = 0
                val paymentsToUpdate = arrayOfNulls<Payment>(numPayToUpdate)
                mPayments.indices.map {
                    if (mPayments[it] != null && mPayments[it]!!.mEdited) {
                        paymentsToUpdate[k] = mPayments[it]
                        k++
                    }
                }
                val updatePayments = UpdatePayments()
                val updated = updatePayments.putPayments(paymentsToUpdate)
                if (updated == null) {
                    emitter.onError(Throwable(updatePayments.error))
                    return@create
                }
                // The edited flags are cleared after a successful upload, so a retry after a later
                // failure does not resend these payments.
                paymentsToUpdate.indices.map { i: Int ->
                    if (paymentsToUpdate[i] != null) paymentsToUpdate[i]!!.mEdited = false
                }
            }

            val db = InvoiceDB.get()
            val dbhelper = App.get().databaseManager
            // If beginTransaction returns false, the save fails without calling the invoice API.
            if (dbhelper.beginTransaction()) {
                try {
                    val d = currentRecordInvoice
                    if (d == null) emitter.onError(Throwable())
                    val api = CreateNewInvoices()
                    // putData posts the invoice and returns the server's copy. An early return on
                    // API error still passes through finally, which ends the transaction without
                    // marking it successful.
                    val invoice = api.putData(d)
                    if (api.hasError()) {
                        emitter.onError(Throwable(api.error))
                        return@create
                    }
                    if (invoice != null) {
                        // Success is emitted only when both addRecord and setTransactionSuccessful
                        // return true; any other outcome emits a bare Throwable.
                        if (db.addRecord(invoice)) {
                            if (dbhelper.setTransactionSuccessful()) {
                                mDeletedPayments = null
                                emitter.onSuccess(invoice)
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    } else {
                        emitter.onError(Throwable())
                    }
                } finally {
                    // endTransaction runs on every path, including the early return after an API
                    // error.
                    if (!dbhelper.endTransaction()) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    fun clearLiveData() {
        // Setting null makes the activity's observer ignore the replayed value.
        addInvoiceLiveData.value = null
    }

    fun onPaymentDeleted(p: Payment) {
        // This does nothing once a successful save has set the list to null.
        mDeletedPayments?.add(p)
    }
}
