/*
 * Keeps the recorder and player state for the audio recording screen and attaches a finished
 * recording to the invoice in currentRecordInvoice. attachAudio runs requestAttachAudio on an IO
 * thread and posts Loading, then Success or Error, to attachAudioLiveData on the main thread. The
 * Completable reads the file bytes, adds an Audio attachment to the invoice and stores it in
 * AttachmentDB. It then reloads the invoice by guid into currentRecordInvoice, so that field must
 * be set before attachAudio is called.
 */
package com.dalmelio.ui.invoice

import androidx.lifecycle.MutableLiveData
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AttachmentDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.util.Const
import com.dalmelio.util.FileUtil
import com.dalmelio.util.IProgressMonitor
import com.dalmelio.util.TextUtil
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

class AudioRecorderViewModel @Inject constructor() : BaseViewModel() {
    var recorderState = AudioRecorderActivity.RecorderState.None
    var currentRecordInvoice: Invoice? = null

    var playing = false
    var playerBusy = false
    /**
     * Defaults to "temp" plus the audio attachment extension, so each capture reuses the same name
     * unless it is reassigned.
     */
    var captureFilename =
        "temp" + Attachment.getFileExtension(Const.AttachmentType.Audio)
    var captureFile: File? = null
    var recordingStart: Long = 0
    var attachAudioLiveData = MutableLiveData<Event<Resource<Void?>>>()

    fun attachAudio(path: String?, file: File?) {
        // An empty path or a null file returns without subscribing, so observers get no event at
        // all, not even Loading.
        if (!path.isNullOrEmpty() && file != null) {
            subscriptions.add(
                requestAttachAudio(path, file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { attachAudioLiveData.value = Event(Resource.Loading()) }
                    .subscribe({
                        attachAudioLiveData.value = Event(Resource.Success<Void?>())
                    }, {
                        attachAudioLiveData.value = Event(Resource.Error<Void?>(throwable = it))
                    })
            )
        }
    }

    private fun requestAttachAudio(audioUrl: String, audioFile: File) = Completable.create { s ->
        val inv = currentRecordInvoice

        // result is a running success flag: each step runs only while every earlier step
        // succeeded, and if it ends false one message-less error is emitted below.
        var result = inv != null
        if (result)
            result = !TextUtil.isEmpty(audioUrl)

        if (result) {
            val bytes = FileUtil.fileToBytes(audioFile)
            // A non-empty message from the attachment code is passed to the subscriber as an error
            // carrying that message.
            val progressMonitor = IProgressMonitor {
                if (!it.isNullOrEmpty()) {
                    s.onError(Throwable(it))
                }
            }

            val att = inv?.addNewAttachment(Const.AttachmentType.Audio, bytes, progressMonitor)
            result = att != null

            if (result) {
                // A missing AttachmentDB instance counts as a failure through the ?: false
                // default.
                result = AttachmentDB.get()?.addRecord(att) ?: false
            }
        }

        val invDB: InvoiceDB = InvoiceDB.get()

        if (result) {
            result = inv?.guid != null

            if (result) {
                // Reload the stored invoice record
                val newRecord: Invoice? = invDB.getRecordForGuid(inv?.guid)
                // A null reload keeps the in-memory invoice, and the Completable still completes.
                if (newRecord != null) currentRecordInvoice = newRecord
                s.onComplete()
            }
        }

        if (!result) {
            s.onError(Throwable())
        }
    }

    fun clearLiveData() {
        attachAudioLiveData.value = null
    }
}
