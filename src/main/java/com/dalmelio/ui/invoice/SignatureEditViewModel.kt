/*
 * Adds, replaces or removes an attachment on the current invoice, then reloads that invoice and
 * stores the fresh copy in the local database inside a transaction. editSignature runs
 * requestEditSignature on the io scheduler and moves results to the main thread. It publishes
 * Loading on subscribe, then Success with the reloaded invoice or Error, each wrapped in an Event.
 * currentRecordInvoice must be set before editSignature is called, or the Single ends with an
 * error.
 */
package com.dalmelio.ui.invoice

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.GetInvoices
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.util.Const
import com.dalmelio.util.IProgressMonitor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SignatureEditViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Emits Loading, then Success or Error for each editSignature call, and holds null after
     * clearLiveData.
     */
    var editSignatureLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()

    /**
     * The invoice being edited; its guid is also used to fetch the fresh copy after the edit.
     */
    var currentRecordInvoice: Invoice? = null

    fun editSignature(wantDelete: Boolean, attachment: Attachment?,
                      attachmentType: Const.AttachmentType, imageBytes: ByteArray?) {
        // The Disposable is kept in the inherited subscriptions container rather than dropped.
        subscriptions.add(
                requestEditSignature(wantDelete, attachment, attachmentType, imageBytes)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { editSignatureLiveData.value = (Event(Resource.Loading())) }
                        .subscribe(
                                { editSignatureLiveData.value = (Event(Resource.Success(it)))  },
                                { editSignatureLiveData.value = (Event(Resource.Error(it))) }
                        )
        )
    }

    fun clearLiveData() {
        editSignatureLiveData.value = null
    }

    private fun requestEditSignature(wantDelete: Boolean, attachment: Attachment?,
                                     attachmentType: Const.AttachmentType, imageBytes: ByteArray?): Single<Invoice> =
            Single.create<Invoice> { emitter ->
                // change signature
                var success = if (currentRecordInvoice != null) true else false
                // With no current invoice, no edit is tried and the flow falls through to the
                // final onError.
                if (success) {
                    // Any non-null, non-empty message from the edit calls is turned into an error
                    // on the Single; null or empty messages are ignored.
                    val progressCallback = IProgressMonitor {
                        if (!it.isNullOrEmpty())
                            emitter.onError(Throwable(it))
                    }

                    // Three cases: wantDelete removes the given attachment; otherwise a non-null
                    // attachment is updated with the new type and bytes; a null attachment means a
                    // new one is added, which counts as success when addNewAttachment returns
                    // non-null.
                    success = if (wantDelete) {
                        currentRecordInvoice != null && currentRecordInvoice!!.removeAttachment(attachment, progressCallback)
                    } else {
                        if (attachment != null) {
                            attachment.update(attachmentType, imageBytes, progressCallback)
                        } else {
                            val newAttachment = currentRecordInvoice?.addNewAttachment(attachmentType, imageBytes, progressCallback)
                            newAttachment != null
                        }
                    }
                }

                // reload this invoice
                val invoiceDB = InvoiceDB.get()
                val databaseManager = App.get().databaseManager
                // The transaction opens only after a successful edit, and a false result from
                // beginTransaction counts as failure.
                success = if (success) databaseManager.beginTransaction() else success
                if (success) {
                    try {
                        if (currentRecordInvoice == null)
                            emitter.onError(Throwable())

                        var invoiceCopy: Invoice? = null
                        val getInvoice = GetInvoices()

                        // Only the first returned invoice is used, and it is expanded before being
                        // stored.
                        val result = getInvoice.getData(arrayOf(currentRecordInvoice?.guid))
                        if (result != null && result.size > 0) {
                            invoiceCopy = result[0]
                            invoiceCopy!!.expand()
                        }

                        // A reported fetch error takes priority over any result that came back.
                        if (getInvoice.hasError())
                            emitter.onError(Throwable(getInvoice.error))
                        else if (invoiceCopy != null) {
                            // Success is emitted only when both updateRecord and
                            // setTransactionSuccessful return true; every other branch ends in an
                            // error.
                            if (invoiceDB.updateRecord(currentRecordInvoice, invoiceCopy)) {
                                if (databaseManager.setTransactionSuccessful())
                                    emitter.onSuccess(invoiceCopy)
                                else
                                    emitter.onError(Throwable())
                            } else
                                emitter.onError(Throwable())
                        } else
                            emitter.onError(Throwable())
                    } finally {
                        // Runs in finally, so the transaction opened above is closed even when an
                        // exception is thrown; a false result is reported as an error.
                        if (!databaseManager.endTransaction())
                            emitter.onError(Throwable())
                    }
                } else
                    emitter.onError(Throwable())
            }

}
