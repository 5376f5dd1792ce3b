/*
 * Saves recurring invoices through the repository on an IO thread. Each result is then mirrored
 * into the local RecurringInvoiceDB on the main thread. Create and edit both emit Loading, then
 * Success or Error, wrapped in Event, on one shared LiveData that the activities observe. The
 * subscriptions are added to the BaseViewModel subscriptions set.
 */
package com.dalmelio.ui.invoice.recurring

import androidx.lifecycle.MutableLiveData
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CreateOrEditRecurringInvoiceViewModel @Inject constructor() : BaseViewModel() {
    private val recurringInvoiceRepository: Repository<RecurringInvoice> =
        Injector.get().recurringInvoiceRepository()

    /**
     * Holds the recurring options being edited; the activities set it before any save and read it
     * with !! on save.
     */
    var currentRecurringInvoice: RecurringInvoice? = null

    var createOrEditInvoiceLiveData: MutableLiveData<Event<Resource<RecurringInvoice>>> = MutableLiveData()

    /**
     * Wraps the invoice and recurring options in one RecurringInvoice and creates it remotely. The
     * first returned record is then added to the local database.
     */
    fun createInvoice(invoice: Invoice, recurringInvoicePart: RecurringInvoice) {
        subscriptions.add(
            recurringInvoiceRepository.createNewData(
                RecurringInvoice(
                    invoice,
                    recurringInvoicePart
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { createOrEditInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { result: List<RecurringInvoice> ->
                        if (RecurringInvoiceDB.get().addRecord(result[0])) {
                            // Success is reported only once the local add succeeds.
                            createOrEditInvoiceLiveData.value = Event(Resource.Success(result[0]))
                        } else {
                            // If the local add fails, an Error with a bare Throwable is emitted,
                            // so it carries no message.
                            createOrEditInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                        }
                    },
                    { error: Throwable -> createOrEditInvoiceLiveData.value = Event(Resource.Error(error)) }
                )
        )
    }

    /**
     * Same flow as createInvoice, but it updates the record remotely. The local database then
     * replaces recurringInvoicePart with the returned record.
     */
    fun editInvoice(invoice: Invoice, recurringInvoicePart: RecurringInvoice) {
        subscriptions.add(
            recurringInvoiceRepository.updateData(
                listOf(RecurringInvoice(invoice, recurringInvoicePart))
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { createOrEditInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { result: List<RecurringInvoice> ->
                        if (RecurringInvoiceDB.get().updateRecord(recurringInvoicePart, result[0])) {
                            createOrEditInvoiceLiveData.value = Event(Resource.Success(result[0]))
                        } else {
                            createOrEditInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                        }
                    },
                    { error: Throwable -> createOrEditInvoiceLiveData.value = Event(Resource.Error(error)) }
                )
        )
    }

    fun clearLiveData() {
        // Setting null makes observers receive null, which the activity's when treats as no-op.
        createOrEditInvoiceLiveData.value = null
    }
}
