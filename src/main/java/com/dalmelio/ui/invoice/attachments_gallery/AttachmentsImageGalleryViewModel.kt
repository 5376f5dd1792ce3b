/*
 * Holds the invoice being viewed and deletes one attachment from it, reporting each stage to the
 * activity as an Event on deleteAttachmentLiveData. deleteAttachment runs requestDeleteAttachment
 * on the io scheduler and posts Loading when it subscribes. It then posts Success with the
 * attachment, or Error, on the main thread. The request removes the attachment from the in-memory
 * invoice, sends the invoice through UpdateInvoices, and writes the returned model over the stored
 * record inside a database transaction.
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

class AttachmentsImageGalleryViewModel
@Inject constructor() : BaseViewModel() {

    // The activity sets this field through setCurrentRecord, and it is read on the io thread
    // during a deletion.
    var currentRecordInvoice: Invoice? = null
    var deleteAttachmentLiveData: MutableLiveData<Event<Resource<Attachment>>> = MutableLiveData()

    fun deleteAttachment(attachment: Attachment?) {
        // A null attachment posts nothing at all, not even Loading.
        if (attachment == null) return
        subscriptions.add(
            requestDeleteAttachment(attachment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { deleteAttachmentLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    {
                        deleteAttachmentLiveData.value = Event(Resource.Success(it))
                    },
                    {
                        deleteAttachmentLiveData.value = Event(
                            Resource.Error(
                                it
                            )
                        )
                    }
                )
        )
    }

    private fun requestDeleteAttachment(attachment: Attachment): Single<Attachment> =
        Single.create {
            // tryOnError is ignored once the Single has already terminated, so the several failure
            // paths below can each call it.
            fun onError() {
                it.tryOnError(Throwable())
            }
            // result becomes false if there is no invoice or if removeAttachment returns false or
            // null.
            var result = currentRecordInvoice != null
            if (result) {
                result = currentRecordInvoice?.removeAttachment(attachment, IProgressMonitor { message ->
                    if (!message.isNullOrEmpty()) {
                        // Any non-empty progress message is treated as a failure carrying that
                        // message.
                        it.onError(Throwable(message))
                    }
                }) ?: false
            }

            val db = InvoiceDB.get()
            val dbManager = App.get().databaseManager
            // A transaction is started only after the in-memory removal has succeeded. If
            // beginTransaction fails, the else branch reports an error.
            if (result && dbManager.beginTransaction()) {
                try {
                    if (currentRecordInvoice == null) {
                        onError()
                    }
                    val updateClass = UpdateInvoices()
                    val updatedModel = updateClass.putData(currentRecordInvoice!!)
                    if (updateClass.hasError()) {
                        it.tryOnError(Throwable(updateClass.error))
                        return@create
                    }
                    if (updatedModel != null) {
                        updatedModel.expand()
                        if (db.updateRecord(currentRecordInvoice!!, updatedModel)) {
                            // Success is emitted only when both the record update and the commit
                            // flag succeed.
                            if (dbManager.setTransactionSuccessful()) {
                                it.onSuccess(attachment)
                            } else {
                                onError()
                            }
                        } else {
                            onError()
                        }
                    } else {
                        onError()
                    }
                } finally {
                    // This runs even after the early return for an update error. Its failure after
                    // onSuccess has no effect, because the Single has already terminated.
                    if (!dbManager.endTransaction()) {
                        onError()
                    }
                }
            } else {
                onError()
            }
        }

    fun clearLiveData() {
        // Observers receive null, which the activity's handler ignores.
        deleteAttachmentLiveData.value = null
    }
}
