/*
 * Attaches a photo to the invoice in currentRecordInvoice. attachImage runs requestAttachImage on
 * an IO thread and posts Loading, then Success or Error, to attachImageLiveData on the main
 * thread. The Completable reads the image bytes from one of three sources: a gallery URI, a camera
 * file path below Android Q, or a content URI on Q and later. It then scales and rotates them
 * through GlobalBitmap.loadImage, adds a Picture attachment and stores it in AttachmentDB. On the
 * pre-Q camera path it also renames the capture to the attachment filename and media-scans it.
 * Finally it reloads the invoice by guid, so currentRecordInvoice must be set first.
 */
package com.dalmelio.ui.invoice

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AttachmentDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.util.Const
import com.dalmelio.util.FileUtil
import com.dalmelio.util.GlobalBitmap
import com.dalmelio.util.IProgressMonitor
import com.dalmelio.util.ImageUtil
import com.dalmelio.util.UrlUtil
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import javax.inject.Inject

class EditInvoiceViewModel @Inject constructor() : BaseViewModel() {
    var currentRecordInvoice: Invoice? = null
    var attachImageLiveData = MutableLiveData<Event<Resource<Void?>>>()

    fun attachImage(filename: String, orientation: Int, fromGallery: Boolean) {
        subscriptions.add(
                requestAttachImage(filename, orientation, fromGallery)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { attachImageLiveData.value = Event(Resource.Loading()) }
                        .subscribe({
                            attachImageLiveData.value = Event(Resource.Success<Void?>())
                        }, {
                            attachImageLiveData.value = Event(Resource.Error<Void?>(throwable = it))
                        })
        )
    }

    private fun requestAttachImage(imagePath: String, rotation: Int, isGallery: Boolean) = Completable.create { s ->
        var orientation = rotation
        val cameraFile: File?
        var bytes: ByteArray?

        if (isGallery) {
            // For gallery images the passed-in rotation is replaced by the EXIF rotation. From N
            // onward it is read straight through the content resolver; older versions go through
            // ImageUtil.getFromMediaUri first.
            orientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ImageUtil.getExifRotation(App.get().contentResolver, Uri.parse(imagePath))
            } else {
                ImageUtil.getExifRotation(
                        ImageUtil.getFromMediaUri(
                                App.get(), App.get().contentResolver, Uri.parse(imagePath)
                        )
                )
            }

            // A gallery pick has no local file, so the rename step below is skipped.
            cameraFile = null
            bytes = UrlUtil.openUri(Uri.parse(imagePath))

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q a camera capture arrives as a plain filesystem path.
            cameraFile = File(imagePath)
            bytes = FileUtil.fileToBytes(cameraFile)

        } else {
            // From Q onward the path is parsed as a content URI and read through the content
            // resolver.
            var ins: InputStream? = null
            cameraFile = null
            try {
                ins = App.get().contentResolver.openInputStream(Uri.parse(imagePath))
                bytes = FileUtil.getBytes(ins)
            } catch (ignore: Exception) {
                // Thrown inside Completable.create, this exception reaches the error callback in
                // attachImage.
                throw IllegalStateException(ignore.toString())
            } finally {
                // Runs whether or not the read succeeded, so the stream is released in every case.
                ImageUtil.closeSilently(ins)
            }
        }

        var result = bytes != null
        val progressMonitor = IProgressMonitor {
            if (!it.isNullOrEmpty()) {
                s.onError(Throwable(it))
            }
        }

        if (result) {
            // Downscales to the MAX_PHOTO_EDGE and MAX_PHOTO_SIZE limits with the given
            // orientation; a null result counts as a failure.
            bytes = GlobalBitmap.loadImage(bytes, Const.MAX_PHOTO_EDGE, Const.MAX_PHOTO_SIZE, orientation, progressMonitor)
            result = bytes != null
        }

        var att: Attachment? = null

        if (result) {
            // A null currentRecordInvoice yields a null attachment and so a failure.
            att = currentRecordInvoice?.addNewAttachment(
                    Const.AttachmentType.Picture, bytes, progressMonitor
            )
            result = att != null

            if (result) {
                result = AttachmentDB.get()?.addRecord(att) ?: false
            }
        }

        // Only pre-Q camera captures have a real file to move next to the stored attachment.
        if (result && !isGallery && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val parent = cameraFile?.parentFile
            // The target is in the capture's directory and named after the new attachment's
            // filename.
            val externalFile = File(parent, att?.mFilename)

            // renameTo signals failure by returning false; in that case both the capture and the
            // target are deleted.
            result = cameraFile != null && cameraFile.renameTo(externalFile)

            if (result) {
                // Registers the renamed file with the system media scanner; the completion
                // callback does nothing.
                scanMedia(externalFile)
            } else {
                cameraFile?.delete()
                externalFile.delete()
            }
        }

        val invDB: InvoiceDB = InvoiceDB.get()

        if (result) {
            result = currentRecordInvoice?.guid != null

            if (result) {
                // Reload the stored invoice record
                val newRecord: Invoice? = invDB.getRecordForGuid(currentRecordInvoice?.guid)
                // A null reload keeps the in-memory invoice, and the Completable still completes.
                if (newRecord != null) currentRecordInvoice = newRecord
                s.onComplete()
            }
        }

        if (!result) {
            s.onError(Throwable())
        }
    }

    private fun scanMedia(f: File?) {
        // A null file is ignored.
        f ?: return
        MediaScannerConnection.scanFile(App.get(), arrayOf(f.absolutePath), null) { _, _ -> }
    }

    fun clearLiveData() {
        attachImageLiveData.value = null
    }
}
