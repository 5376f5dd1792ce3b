/*
 * Deletes one attachment from the invoice held in currentRecordInvoice and sends the changed
 * invoice through UpdateInvoices. It then writes the returned invoice into InvoiceDB inside a
 * database transaction. The work runs on the io scheduler, and results come back on the main
 * thread. deleteAttachmentLiveData reports Loading, then Success with the deleted attachment or
 * Error with the throwable. The activity sets currentRecordInvoice before deleteAttachment is
 * called.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.UpdateInvoices
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.util.IProgressMonitor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AttachmentsAudioGalleryViewModel @Inject constructor() : BaseViewModel() {
        var currentRecordInvoice: Invoice? = null
        var deleteAttachmentLiveData: MutableLiveData<Event<Resource<Attachment>>> = MutableLiveData()

        fun deleteAttachment(attachment: Attachment?) {
                attachment?.let {
                        subscriptions.add(
                                requestDeleteAttachment(
                                        attachment
                                )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe {  deleteAttachmentLiveData.value = Event(Resource.Loading()) }
                                        .subscribe(
                                            {
                                                    deleteAttachmentLiveData.value = Event(Resource.Success(it))
                                            },
                                            {
                                                    deleteAttachmentLiveData.value = Event(Resource.Error(it))
                                            }
                                        )
                        )
                }
        }

        private fun requestDeleteAttachment(attachment: Attachment): Single<Attachment> {
                return Single.create<Attachment>{ emitter ->
                        val currentRecordInvoice = currentRecordInvoice
                        var isUpdated: Boolean = currentRecordInvoice != null
                        if (isUpdated) {
                                // The monitor turns a non-empty error string into a Single error
                                // whose message is that string.
                                val progressMonitor = IProgressMonitor { error ->
                                        if (!error.isNullOrEmpty()) {
                                                emitter.onError(Throwable(error))
                                        }
                                }
                                // The Boolean result decides whether saving goes ahead; a null
                                // invoice leaves false.
                                isUpdated = currentRecordInvoice?.removeAttachment(attachment, progressMonitor) ?: false
                        }

                        val db = InvoiceDB.get()
                        val dbm = App.get().databaseManager
                        if (isUpdated && dbm.beginTransaction()) {
                                try {
                                        val currentRecordInvoice = this@AttachmentsAudioGalleryViewModel.currentRecordInvoice
                                        if (currentRecordInvoice == null) {
                                                emitter.onError(Throwable())
                                        }
                                        val task = UpdateInvoices()
                                        // The invoice returned by the server, not the local one,
                                        // is what gets stored.
                                        val invoice2 = task.putData(currentRecordInvoice)
                                        if (task.hasError()) {
                                                emitter.onError(Throwable(task.error))
                                                // Returning inside try still runs the finally block,
                                                // so the transaction is ended.
                                                return@create
                                        }

                                        invoice2?.let {
                                                it.expand()
                                                // updateRecord replaces the old local record with
                                                // the expanded server copy, and success needs it to
                                                // report true.
                                                if (db.updateRecord(currentRecordInvoice, it)) {
                                                        // Success is emitted only if the transaction could
                                                        // be marked successful.
                                                        if (dbm.setTransactionSuccessful()) {
                                                                emitter.onSuccess(attachment)
                                                        } else {
                                                                emitter.onError(Throwable())
                                                        }
                                                } else {
                                                        emitter.onError(Throwable())
                                                }
                                        } ?: emitter.onError(Throwable())
                                } finally {
                                        // Runs on every path through the try, so each started
                                        // transaction is ended.
                                        if (!dbm.endTransaction()) {
                                                emitter.onError(Throwable())
                                        }
                                }
                        } else {
                                emitter.onError(Throwable())
                        }
                }
        }

        fun clearLiveData() {
                // A null value is what the observer's else branch treats as nothing to show.
                deleteAttachmentLiveData.value = null
        }
}
