/*
 * Runs the actions of one sales document screen. Each public action wraps its API calls and local
 * database writes in an RxJava Single or Completable. That work runs on the io scheduler, and the
 * result is posted on the main thread to that action's own MutableLiveData as an Event holding
 * Loading, Success or Error. The shared state is currentRecordInvoice, which the send, delete,
 * copy, approve and email-message actions read and some of them change, and invoiceType, which
 * refreshInvoice needs set first. Every subscription is added to the subscriptions container
 * inherited from BaseViewModel, and each clear method resets one LiveData to null.
 */
package com.dalmelio.ui.invoice

import androidx.lifecycle.MutableLiveData

import com.dalmelio.App
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.CreateNewInvoices
import com.dalmelio.api.DeleteInvoices
import com.dalmelio.api.GetInvoiceEmailMessage
import com.dalmelio.api.SendDocument
import com.dalmelio.api.UpdateCustomers
import com.dalmelio.api.UpdateInvoices
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.ContactDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.InvoiceSummaryDB
import com.dalmelio.data.model.Contact
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.printing.PrintingException
import com.dalmelio.printing.zebra.ZebraPrinter
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ZebraPrinterSettings

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

import javax.inject.Inject

class InvoiceViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Written by refreshInvoice and by updateInvoice; the other actions each post to their own
     * LiveData below.
     */
    var invoiceLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()
    var sendDocumentLiveData: MutableLiveData<Event<Resource<SendDocument.SendDocumentResponse>>> = MutableLiveData()
    var deleteInvoiceLiveData: MutableLiveData<Event<Resource<Void>>> = MutableLiveData()
    var copyInvoiceLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()
    var printInvoiceLiveData: MutableLiveData<Event<Resource<Void>>> = MutableLiveData()
    var approveEstimateLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()
    var sendInvoiceFromServerLiveData: MutableLiveData<Event<Resource<GetInvoiceEmailMessage.GetInvoiceEmailMessageResponse>>> =
        MutableLiveData()
    /**
     * The document most actions work on. sendDocument marks it sent, approveEstimate sets its
     * status to Approved, and updateContacts edits the contact of its customer or of that
     * customer's parent.
     */
    var currentRecordInvoice: Invoice? = null
    var invoiceType: Const.InvoiceType? = null
    /**
     * Resolved anew on every access from invoiceType. A null or any unlisted type throws
     * IllegalStateException.
     */
    private val repository: Repository<Invoice>
        get() = when (invoiceType) {
            Const.InvoiceType.Invoice -> {
                Injector.get().invoiceRepository()
            }
            Const.InvoiceType.SalesOrder -> {
                Injector.get().salesOrderRepository()
            }
            Const.InvoiceType.Estimate -> {
                Injector.get().estimateRepository()
            }
            Const.InvoiceType.SalesReceipt -> {
                Injector.get().salesReceiptRepository()
            }
            else -> {
                throw IllegalStateException("Document type unspecified. Check if EXTRA_INVOICE_TYPE_ID was specified when launching the activity.")
            }
        }

    /**
     * A null guid does nothing, and no Loading is posted. Loading is set with setValue inside
     * doOnSubscribe, which runs on the calling thread, so this must be called on the main thread.
     */
    fun refreshInvoice(guid: String?) {
        if (guid != null) {
            subscriptions.add(
                requestInvoice(guid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { invoiceLiveData.value = Event(Resource.Loading()) }
                    .subscribe(
                        { invoice: Invoice ->
                            invoiceLiveData.setValue(
                                Event(Resource.Success(invoice))
                            )
                        }
                    ) { e: Throwable? ->
                        invoiceLiveData.setValue(
                            Event(
                                Resource.Error(
                                    e!!
                                )
                            )
                        )
                    }
            )
        }
    }

    /**
     * The repository getter runs here, eagerly, before any subscription. A missing invoiceType
     * therefore throws out of refreshInvoice to its caller instead of reaching invoiceLiveData as
     * an Error.
     */
    private fun requestInvoice(guid: String): Single<Invoice> = repository.forceRefresh(guid)


    /**
     * Resetting to null means the next observer sees no old result, only what is posted later.
     */
    fun clearInvoiceLiveData() {
        invoiceLiveData.value = null
    }

    /**
     * Acts only when the resolved customer has a contact whose mEmail equals the empty string and
     * a non-null email is given. A null mEmail compares unequal to the empty string, so it counts
     * as having an email and nothing is sent.
     */
    fun updateContacts(email: String?) {
        val customer = if (currentRecordInvoice != null) getRealCustomer(
            currentRecordInvoice
        ) else null
        if (customer != null) {
            val contact = customer.contact
            if (contact != null) {
                val hasEmail = contact.mEmail != ""
                if (!hasEmail && email != null) {
                    // Result and errors of the contact update are ignored
                    subscriptions.add(
                        requestUpdateContacts(contact, email, customer)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                },
                                {
                                }))
                }
            }
        }
    }

    /**
     * Clones the contact before changing it, so the ContactDB update receives both the earlier
     * state and the edited one. The edited contact gets UNKNOWN_DB_KEY, the new email and the
     * primary flag. The local write happens before the server call, so a failed UpdateCustomers
     * call still leaves it in place.
     */
    private fun requestUpdateContacts(
        contact: Contact,
        email: String,
        customer: Customer
    ): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            val newContact = contact.clone()
            contact.setDBKey(Const.UNKNOWN_DB_KEY)
            contact.mEmail = email
            contact.mPrimaryContact = true
            ContactDB.get().updateRecord(newContact, contact)
            val updateCustomers = UpdateCustomers()
            // Replaces the customer's whole contacts array with this single contact before it is
            // sent to the server.
            customer.mContacts = arrayOf(contact)
            updateCustomers.putData(customer)
            if (!updateCustomers.hasError()) {
                emitter.onComplete()
            } else {
                emitter.onError(updateCustomers.errorAsThrowable)
            }
        }
    }

    /**
     * Unlike the other actions, no Loading state is posted before the send starts.
     */
    fun sendDocument(to: String?, texts: List<CharSequence>, message: String?) {
        subscriptions.add(
            requestSendDocument(to, texts, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: SendDocument.SendDocumentResponse? ->
                        sendDocumentLiveData.setValue(
                            Event(Resource.Success(response))
                        )
                    }
                ) { e: Throwable? ->
                    sendDocumentLiveData.setValue(
                        Event(Resource.Error(e!!))
                    )
                })
    }

    private fun requestSendDocument(
        to: String?,
        texts: List<CharSequence>,
        message: String?
    ): Single<SendDocument.SendDocumentResponse> {
        return Single.create { emitter: SingleEmitter<SendDocument.SendDocumentResponse> ->
            val request = SendDocument.SendDocumentRequest()
            // Sends a null guid when there is no current invoice and lets the server call decide
            // the outcome.
            request.invoiceGuid = if (currentRecordInvoice != null) currentRecordInvoice!!.guid else null
            val settings = SendDocument.SendDocumentSettings()
            settings.to = to
            val ccs = ArrayList<String>()
            // Each CharSequence is turned into a plain String, for example a chip's text, to form
            // the cc list.
            for (text in texts) {
                ccs.add(text.toString())
            }
            settings.ccs = ccs
            settings.message = message
            request.settings = settings
            val document = SendDocument()
            val response = document.run(request)
            if (response != null) {
                // Only a success value of exactly 1 counts as sent. A null, 0 or any other value
                // falls through to the error below.
                if (response.success != null && response.success == 1) {
                    if (currentRecordInvoice != null) {
                        // On success the sent state is recorded in memory, in InvoiceDB, in the
                        // summary row for the same guid and in the App's current invoice input.
                        // This happens before the Single emits.
                        currentRecordInvoice?.mSendStatus = Const.InvoiceStatus.Sent
                        currentRecordInvoice?.sendDate = Date()
                        InvoiceDB.get().updateRecord(currentRecordInvoice)
                        val summary =
                            InvoiceSummaryDB.get().getRecordForGuid(currentRecordInvoice?.guid)
                        if (summary != null) {
                            summary.sendStatus = Const.InvoiceStatus.Sent
                        }
                        InvoiceSummaryDB.get().updateRecord(summary)
                        App.get().setCurrentInvoiceInput(currentRecordInvoice)
                    }
                    emitter.onSuccess(response)
                    return@create
                }
            }
            // Uses the server's error field wrapped in APIException when the response has one.
            // Otherwise it uses the error that SendDocument stored itself, for example when the
            // response is null.
            emitter.onError(
                if (response?.error != null) APIException(
                    response.error
                ) else document.errorAsThrowable
            )
        }
    }

    /**
     * Deletes currentRecordInvoice as it is when the Completable runs, not the invoice current
     * when this method is called.
     */
    fun deleteInvoice() {
        subscriptions.add(
            requestDeleteInvoice(currentRecordInvoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { deleteInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { deleteInvoiceLiveData.setValue(Event(Resource.Success())) }
                ) { e: Throwable? ->
                    deleteInvoiceLiveData.setValue(
                        Event(
                            Resource.Error(
                                e!!
                            )
                        )
                    )
                })
    }

    /**
     * Order matters: the record is marked deleted before it goes to DeleteInvoices. The local row
     * is removed only after the API reports no error. A false from deleteRecord becomes a failure
     * with a fixed message.
     */
    private fun requestDeleteInvoice(invoice: Invoice?): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            if (invoice != null) {
                invoice.setDeleted()
            }
            val delete = DeleteInvoices()
            delete.putData(invoice)
            if (!delete.hasError()) {
                val db = InvoiceDB.get()
                if (db.deleteRecord(invoice)) {
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("failed to delete data from database"))
                }
            } else {
                emitter.onError(Throwable(delete.error))
            }
        }
    }

    fun clearDeleteLiveData() {
        deleteInvoiceLiveData.value = null
    }

    /**
     * This parameter shadows the invoiceType property. It is the type of the new copy, so an
     * Estimate can be copied, for example, into an Invoice.
     */
    fun copyInvoice(invoiceType: Const.InvoiceType?) {
        subscriptions.add(
            requestCopyInvoice(invoiceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { copyInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { copiedInvoice: Invoice? ->
                        copyInvoiceLiveData.setValue(
                            Event(Resource.Success(copiedInvoice))
                        )
                    }
                ) { e: Throwable? ->
                    copyInvoiceLiveData.setValue(
                        Event(Resource.Error(e!!))
                    )
                })
    }

    /**
     * Uses a database transaction that the finally block always ends, even after the early return
     * on an API error. setTransactionSuccessful is reached only when the API produced a copy and
     * addRecord stored it. If endTransaction fails after onSuccess, the second signal goes to
     * RxJavaPlugins.onError instead of the subscriber.
     */
    private fun requestCopyInvoice(invoiceType: Const.InvoiceType?): Single<Invoice> {
        return Single.create { emitter: SingleEmitter<Invoice> ->
            val db = InvoiceDB.get()
            val manager = App.get().databaseManager
            // If the transaction cannot start, the failure is a Throwable with no message and no
            // API call is made.
            if (manager.beginTransaction()) {
                var copiedInvoice: Invoice? = null
                try {
                    if (currentRecordInvoice != null) {
                        val createNewInvoices = CreateNewInvoices()
                        copiedInvoice =
                            createNewInvoices.putData(Invoice(invoiceType, currentRecordInvoice))
                        // The error is reported here, and the steps below are skipped even when
                        // copiedInvoice is non-null.
                        if (createNewInvoices.hasError()) {
                            emitter.onError(Throwable(createNewInvoices.error))
                            return@create
                        }
                    }
                    // A null copy, from a missing current invoice or a null from putData, ends as
                    // an Error with no message. Nothing is then added locally.
                    if (copiedInvoice != null) {
                        if (db.addRecord(copiedInvoice)) {
                            if (manager.setTransactionSuccessful()) {
                                emitter.onSuccess(copiedInvoice)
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
                    // Runs on every path through the try block, including the return after the API
                    // error.
                    if (!manager.endTransaction()) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    fun clearCopyInvoiceLiveData() {
        copyInvoiceLiveData.value = null
    }

    /**
     * Prints the invoice passed in, not currentRecordInvoice. Printer settings may be null and are
     * handed straight to ZebraPrinter.newInstance.
     */
    fun printInvoice(
        zebraPrinterSettings: ZebraPrinterSettings?,
        d: Invoice
    ) {
        subscriptions.add(
            requestPrintInvoice(zebraPrinterSettings, d)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { printInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { printInvoiceLiveData.setValue(Event(Resource.Success())) }
                ) { e: Throwable? ->
                    printInvoiceLiveData.setValue(
                        Event(Resource.Error(e!!))
                    )
                })
    }

    private fun requestPrintInvoice(
        printerSettings: ZebraPrinterSettings?,
        invoice: Invoice
    ): Completable {
        // A null printer is treated as a failed connection. Print errors are emitted and then
        // logged. After either catch block, execution still reaches disconnect and onComplete, but
        // the emitter is already terminated, so the subscriber sees only the error.
        return Completable.create { emitter: CompletableEmitter ->
            val printer = ZebraPrinter.newInstance(printerSettings)
            if (printer != null) {
                try {
                    printer.printInvoice(invoice)
                } catch (e: PrintingException) {
                    // PrintingException keeps its own message. Any other Exception is replaced by
                    // the localized err_printing string.
                    emitter.onError(Throwable(e.message))
                    DeveloperUtils.err(
                        javaClass,
                        e
                    )
                } catch (e: Exception) {
                    emitter.onError(Throwable(App.get().getString(com.dalmelio.nativeapp.R.string.err_printing)))
                    DeveloperUtils.err(
                        javaClass,
                        e
                    )
                }

                printer.disconnect()
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("Could not connect to printer"))
            }
        }
    }

    fun clearPrintInvoiceLiveData() {
        printInvoiceLiveData.value = null
    }

    /**
     * Works on currentRecordInvoice and posts the invoice the server returns, not the local
     * object.
     */
    fun approveEstimate() {
        subscriptions.add(
            requestApproveEstimate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { approveEstimateLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { approvedInvoice: Invoice? ->
                        approveEstimateLiveData.setValue(
                            Event(Resource.Success(approvedInvoice))
                        )
                    }
                ) { e: Throwable? ->
                    approveEstimateLiveData.setValue(
                        Event(Resource.Error(e!!))
                    )
                })
    }

    private fun requestApproveEstimate(): Single<Invoice> {
        return Single.create { emitter: SingleEmitter<Invoice> ->
            val db = InvoiceDB.get()
            val manager = App.get().databaseManager
            // Same transaction pattern as requestCopyInvoice: begin, then the API call and the
            // local update, then mark success only if both worked, with endTransaction always run
            // in finally.
            if (manager.beginTransaction()) {
                var approvedInvoice: Invoice? = null
                try {
                    if (currentRecordInvoice == null) emitter.onError(Throwable())
                    if (currentRecordInvoice != null) {
                        // The status changes in memory before the API call, so
                        // currentRecordInvoice stays Approved even when UpdateInvoices or the
                        // local update fails.
                        currentRecordInvoice!!.mStatus = Const.InvoiceStatus.Approved
                    }
                    val update: AbstractAPI<Invoice> = UpdateInvoices()
                    approvedInvoice = update.putData(currentRecordInvoice)
                    if (update.hasError()) {
                        emitter.onError(Throwable(update.error))
                        return@create
                    }
                    if (approvedInvoice != null) {
                        // Passes both the in-memory record and the server's returned version to
                        // InvoiceDB. The transaction is marked successful only if this returns
                        // true.
                        if (db.updateRecord(currentRecordInvoice, approvedInvoice)) {
                            if (manager.setTransactionSuccessful()) {
                                emitter.onSuccess(approvedInvoice)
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
                    if (!manager.endTransaction()) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    fun clearApproveEstimateLiveData() {
        approveEstimateLiveData.value = null
    }

    /**
     * Asks the server for the email message for the current guid. It changes no local state,
     * unlike sendDocument.
     */
    fun sendInvoiceFromServer() {
        subscriptions.add(
            requestSendInvoiceFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { sendInvoiceFromServerLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { response: GetInvoiceEmailMessage.GetInvoiceEmailMessageResponse? ->
                        sendInvoiceFromServerLiveData.setValue(
                            Event(Resource.Success(response))
                        )
                    }
                ) { e: Throwable? ->
                    sendInvoiceFromServerLiveData.setValue(
                        Event(Resource.Error(e!!))
                    )
                })
    }

    private fun requestSendInvoiceFromServer(): Single<GetInvoiceEmailMessage.GetInvoiceEmailMessageResponse> {
        return Single.create { emitter: SingleEmitter<GetInvoiceEmailMessage.GetInvoiceEmailMessageResponse> ->
            val api = GetInvoiceEmailMessage()
            val request = GetInvoiceEmailMessage.GetInvoiceEmailMessageRequest()
            request.invoiceGuid = if (currentRecordInvoice != null) currentRecordInvoice!!.guid else null
            val response = api.run(request)
            if (response != null) {
                // As in requestSendDocument, only a success value of exactly 1 counts. Every other
                // outcome, including a null response, ends with the API object's own stored error.
                if (response.success != null && response.success == 1) {
                    emitter.onSuccess(response)
                    return@create
                }
            }
            emitter.onError(api.errorAsThrowable)
        }
    }

    /**
     * Posts a ready invoice straight to invoiceLiveData without Loading. A null invoice is
     * ignored.
     */
    fun updateInvoice(invoice: Invoice?) {
        if (invoice != null) {
            invoiceLiveData.setValue(
                Event(Resource.Success(invoice))
            )
        }
    }

    // Prefers the parent customer when the invoice's customer has one
    fun getRealCustomer(d: Invoice?): Customer? {
        // Example: an invoice whose customer C has parent P returns P. Without a parent it returns
        // C. A null invoice or customer returns null. Only one parent level is followed.
        var customer: Customer? = null
        if (d?.customer != null) {
            customer = if (d.customer?.parent != null) d.customer!!.parent else d.customer
        }
        return customer
    }

}
