/*
 * Downloads invoices of one type from the remote API and stores them in the local invoice
 * database, along with the customers, terms, taxes and classes they refer to. The list load chains
 * four Singles in order: fetch the distinct summary guids, fetch the full invoices in batches,
 * sync the related entities, then write the invoices. The single-invoice load follows the same
 * path for one guid. Every related-entity sync first drops codes or guids that are blank or
 * already stored locally, so only missing records are requested. Fetched objects have expand()
 * called on them before they are read or saved.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.GetCustomers
import com.dalmelio.api.GetInvoiceClasses
import com.dalmelio.api.GetInvoiceList
import com.dalmelio.api.GetInvoices
import com.dalmelio.api.GetTaxesByCode
import com.dalmelio.api.GetTermsByCode
import com.dalmelio.api.RemoteApiService
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.InvoiceClassDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.TermsDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.InvoiceClass
import com.dalmelio.data.model.Tax
import com.dalmelio.data.model.Terms
import com.dalmelio.util.Const
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Both load paths subscribe and observe on the job executor, so their blocking API and database
 * calls run off the caller's thread.
 */
class InvoiceRepository(
        remoteApiService: RemoteApiService,
        private val invoiceType: Const.InvoiceType,
        pref: Preference<Long>,
        jobExecutor: ThreadExecutor,
        databaseExecutor: DatabaseExecutor
) : AbstractRepository<Invoice>(remoteApiService, pref, jobExecutor, databaseExecutor) {

    /**
     * Loads invoice ids with GetInvoiceList, then fetches the invoices with GetInvoices.
     */
    override fun load(page: Int): Single<Int> {
        // The map step assigns the fetched invoices to this local, and the later sync and save
        // steps read it from there, because map passes only Unit downstream.
        var invoices: List<Invoice> = emptyList()

        // The Int the chain emits is the number of invoices written by saveInvoicesToDatabase.
        return fetchInvoiceSummariesIds()
                .subscribeOn(Schedulers.from(jobExecutor))
                .observeOn(Schedulers.from(jobExecutor))
                .flatMap { fetchInvoicesByIds(it) }
                .map { invoicesLoaded ->
                    invoices = invoicesLoaded
                }
                .flatMap { syncEntities(invoices) }
                .flatMap { saveInvoicesToDatabase(invoices) }
    }

    /**
     * The summary list supplies only guids; each entry is expanded before its guid is read.
     */
    private fun fetchInvoiceSummariesIds() = Single.create<List<String>> { subscriber ->
        val api = GetInvoiceList(invoiceType, null)
        // Only RuntimeException is turned into an onError signal here; other throwables are not
        // caught.
        try {
            val invoiceSummaries = api.getAll()
            // A null result from getAll means the request failed, and the API object's stored
            // error becomes the thrown exception.
            invoiceSummaries ?: throw api.errorAsThrowable
            // distinct() keeps each guid once, so an invoice listed twice is not fetched twice.
            subscriber.onSuccess(invoiceSummaries
                    .map { it.apply { it.expand() }.guid }
                    .distinct())
        } catch (re: RuntimeException) {
            subscriber.onError(re)
        }
    }

    // Invoices are loaded in batches of 100.
    private fun fetchInvoicesByIds(ids: List<String>) = Single.create<List<Invoice>> { subscriber ->
        val fetchedInvoices = mutableListOf<Invoice>()
        val api = GetInvoices()
        // The batch count is the id count divided by the limit, rounded up: 250 ids with a limit
        // of 100 give 3 batches, and an empty list gives 0 batches and succeeds with an empty
        // result.
        val invoiceBatches = Math.ceil(ids.size / Const.MAX_INVOICES_TO_FETCH_AT_ONCE.toDouble()).toInt()
        var offset = 0

        // With 250 ids and a limit of 100, the end index works out to 100, then 200, then 250 (the
        // last batch holds 50), so subList never runs past the end.
        for (i in 0 until invoiceBatches) {
            // The last batch takes the remaining ids
            val end = offset + if (offset + Const.MAX_INVOICES_TO_FETCH_AT_ONCE > ids.size - 1) ids.size - offset else Const.MAX_INVOICES_TO_FETCH_AT_ONCE

            val invoices = api.getData(ids.subList(offset, end).toTypedArray())
            // A null batch ends the whole fetch with the API error, and the invoices already
            // fetched are not emitted.
            if (invoices != null) {
                fetchedInvoices.addAll(invoices.map { it.apply { it.expand() } })
            } else {
                subscriber.onError(api.errorAsThrowable)
                return@create
            }
            // The next batch starts where this one stopped, so the slices neither overlap nor
            // leave gaps.
            offset = end
        }
        subscriber.onSuccess(fetchedInvoices)
    }

    /**
     * The emitted count is the number of invoices passed to updateRecord, not a value that
     * updateRecord returns.
     */
    private fun saveInvoicesToDatabase(invoices: List<Invoice>) = Single.create<Int> {
        val db = InvoiceDB.get()
        var counter = 0

        invoices.forEach {
            // The existing local record is looked up by guid and passed to updateRecord with the
            // new invoice data.
            db.updateRecord(db.getRecordForGuid(it.guid), it)
            counter++
        }

        it.onSuccess(counter)
    }

    /**
     * Each sync falls back to 0 on error, so a failure for one entity type only logs 0 for it and
     * still lets the invoices be saved. Any exception thrown while the code filters are built
     * happens at this call and is not covered by that fallback.
     */
    private fun syncEntities(invoices: List<Invoice>) = Single.zip(
            syncCustomersForInvoices(invoices).onErrorResumeNext(Single.just(0)),
            syncTermsForInvoices(invoices).onErrorResumeNext(Single.just(0)),
            syncTaxesForInvoices(invoices).onErrorResumeNext(Single.just(0)),
            syncClassesForInvoices(invoices).onErrorResumeNext(Single.just(0))
    ) { customers, terms, taxes, classes ->
        Timber.d("synced entities: synced customers - $customers, synced terms - $terms, synced taxes - $taxes," +
                " synced classes - $classes")
    }

    /** Loads a single invoice with GetInvoices. */
    override fun load(entityGuid: String): Single<Invoice> {
        // Needed outside functions to pass it through RxJava chain
        lateinit var invoice: Invoice

        // The emitted list is expected to hold the requested invoice at index 0; an empty list
        // makes it[0] throw, and the load ends with that error.
        return fetchInvoices(arrayOf(entityGuid))
                .subscribeOn(Schedulers.from(jobExecutor))
                .observeOn(Schedulers.from(jobExecutor))
                // An invoice will be returned here
                .map {
                    // expand() runs before the invoice is stored, so the sync and update steps
                    // work on the expanded object.
                    it[0].expand()
                    invoice = it[0]
                    it
                }
                .flatMap { syncEntities(listOf(invoice)) }
                .flatMap { updateInvoiceRecord(entityGuid, listOf(invoice)) }
                .flatMap { Single.just(invoice) }
    }

    /**
     * A null result is reported through the error of the API object that made the request.
     */
    private fun fetchInvoices(guids: Array<String>) = Single.create<List<Invoice>> {
        // getAPI() returns a new GetInvoices instance on each call, so no request state is shared
        // between calls.
        val api = getAPI()
        try {
            val fetchedInvoices = api.getData(guids)
            fetchedInvoices ?: throw api.errorAsThrowable
            it.onSuccess(fetchedInvoices)
        } catch (re: RuntimeException) {
            it.onError(re)
        }
    }

    /**
     * The emitted value is the count from saveCustomersToDatabase, or 0 when no invoice has a
     * parent customer guid.
     */
    private fun syncCustomersForInvoices(invoices: Collection<Invoice?>) =
            filterInvoicesForCustomers(invoices)
                    .flatMap {
                        if (it.isNotEmpty()) {
                            fetchCustomersFromInvoices(it)
                                    .map { it.apply { it.forEach { it.expand() } } }
                                    .flatMap { saveCustomersToDatabase(it) }
                        } else {
                            Single.just(0)
                        }
                    }

    /** Filter out all invoices that do not have a parent customer guid and turns rest into collection of customer guid for GetCustomers. */
    private fun filterInvoicesForCustomers(invoices: Collection<Invoice?>) =
            Single.just(invoices.filterNotNull().filter {
                // Invoices whose customer is null, or whose parent guid is null or empty, are
                // skipped, so the customer list can be empty.
                !it.customer?.mParentGuid.isNullOrEmpty()
            }.map { it.customer?.mParentGuid }.distinct().filterNotNull())

    private fun fetchCustomersFromInvoices(parentGuids: Collection<String>) =
            Single.create<List<Customer>> {
                // The guids sent to GetCustomers are parent-customer guids that are already
                // distinct and non-empty.
                val api = GetCustomers(false, true, true)
                try {
                    val fetchedCustomers = api.getData(parentGuids.toTypedArray())
                    fetchedCustomers ?: throw api.errorAsThrowable
                    it.onSuccess(fetchedCustomers)
                } catch (re: RuntimeException) {
                    it.onError(api.errorAsThrowable)
                }
            }

    /**
     * Any stored copies of these customers are deleted first, so adding them again replaces them
     * rather than adding duplicates. A missing database gives 0 and no write.
     */
    internal fun saveCustomersToDatabase(customers: List<Customer>) = Single.create<Int> {
        val db = CustomerDB.get()
        if (db != null) {
            db.deleteRecordsWithoutTx(customers)
            it.onSuccess(db.addRecords(customers))
        } else {
            it.onSuccess(0)
        }
    }

    /**
     * This sync fetches only terms codes that are not already stored locally and emits 0 when
     * there are none.
     */
    private fun syncTermsForInvoices(invoices: Collection<Invoice?>) =
            filterInvoicesForTerms(invoices)
                    .flatMap {
                        if (it.isNotEmpty()) {
                            fetchTermsByTermsCodes(it)
                                    .flatMap { saveTermsToDatabase(it) }
                        } else {
                            Single.just(0)
                        }
                    }

    /**
     * Collects the Terms Codes of invoices that are not already in local database.
     */
    private fun filterInvoicesForTerms(invoices: Collection<Invoice?>): Single<Array<String>> {
        // The TermsDB lookups run when this function is called, so the filtering happens before
        // the returned Single is subscribed to.
        val db = TermsDB.get()
        return Single.just(
                invoices
                        .filterNotNull()
                        .mapNotNull { it.getTermsCode() }
                        .distinct()
                        .filter {
                            // A code is kept only if it is non-empty and getRecordForCode returns
                            // no local record for it.
                            it.isNotEmpty() && db.getRecordForCode(it) == null
                        }
                        .toTypedArray()
        )
    }

    private fun fetchTermsByTermsCodes(termsCodes: Array<String>) =
            Single.create<List<Terms>> {
                val api = GetTermsByCode()
                try {
                    val fetchedTerms = api.getTermsByCode(termsCodes.toMutableList())
                    fetchedTerms ?: throw api.errorAsThrowable
                    fetchedTerms.forEach { it.expand() }
                    it.onSuccess(fetchedTerms)
                } catch (re: RuntimeException) {
                    it.onError(api.errorAsThrowable)
                }
            }

    /**
     * Deleting the matching records before adding them turns the write into a replace, and
     * addRecords supplies the emitted count.
     */
    internal fun saveTermsToDatabase(terms: List<Terms>) = Single.create<Int> {
        val db = TermsDB.get()
        db.deleteRecordsWithoutTx(terms)
        it.onSuccess(db.addRecords(terms))
    }

    private fun syncTaxesForInvoices(invoices: Collection<Invoice?>) =
            filterInvoicesForTaxes(invoices)
                    .flatMap {
                        if (it.isNotEmpty()) {
                            // The invoices are passed along as well, so the fetched Tax objects
                            // can be attached to them before the invoices are saved later in the
                            // chain.
                            fetchTaxesByTaxCodes(it, invoices)
                                    .flatMap { saveTaxesToDatabase(it) }
                        } else {
                            Single.just(0)
                        }
                    }

    /** Collects the Tax Codes of invoices that are not already saved in local database. */
    private fun filterInvoicesForTaxes(invoices: Collection<Invoice?>): Single<Array<String>> {
        val db = TaxDB.get()
        return Single.just(
                invoices
                        .filterNotNull()
                        .mapNotNull { it.getTaxCode() }
                        .distinct()
                        .filter {
                            // As with terms, a tax code is requested only when it is non-empty and
                            // has no local record.
                            it.isNotEmpty() && db.getRecordForCode(it) == null
                        }
                        .toTypedArray()
        )
    }

    private fun fetchTaxesByTaxCodes(taxCodes: Array<String>, invoices: Collection<Invoice?>) =
            Single.create<List<Tax>> {
                val api = GetTaxesByCode()
                try {
                    val fetchedTaxes = api.getTaxesByCode(taxCodes.toMutableList())
                    fetchedTaxes ?: throw api.errorAsThrowable
                    fetchedTaxes.forEach { it.expand() }

                    // Set the fetched tax objects on the invoices
                    val taxCodeMap: Map<String?, Tax> = fetchedTaxes.associateBy { it.mTaxCode }
                    // Each invoice's tax is set from the map by its tax code, so an invoice whose
                    // code is not among the fetched taxes receives null.
                    invoices.forEach { invoice ->
                        invoice?.setTax(taxCodeMap[invoice.getTaxCode()])
                    }

                    it.onSuccess(fetchedTaxes)
                } catch (re: RuntimeException) {
                    it.onError(api.errorAsThrowable)
                }
            }

    /**
     * Taxes already stored under the same records are deleted first, then all of them are added,
     * and the count from addRecords is emitted.
     */
    internal fun saveTaxesToDatabase(taxes: List<Tax>) = Single.create<Int> {
        val db = TaxDB.get()
        db.deleteRecordsWithoutTx(taxes)
        it.onSuccess(db.addRecords(taxes))
    }

    private fun syncClassesForInvoices(invoices: Collection<Invoice?>) =
            filterInvoicesForClasses(invoices)
                    .flatMap {
                        if (it.isNotEmpty())
                            fetchClassesByIds(it)
                                    .flatMap { saveClassesToDatabase(it) }
                        else
                            Single.just(0)
                    }

    /** Collects the Class guids of invoices that are not already saved in local database. */
    private fun filterInvoicesForClasses(invoices: Collection<Invoice?>): Single<Array<String>> {
        // InvoiceClassDB.get() may return null here; in that case hasGuid is not called and every
        // non-empty class guid is requested.
        val db = InvoiceClassDB.get()
        return Single.just(
                invoices
                        .filterNotNull()
                        .mapNotNull { it.mInvoiceClassGuid }
                        .distinct()
                        .filter {
                            // The comparison != true treats both false and a null database as not
                            // yet stored.
                            it.isNotEmpty() && db?.hasGuid(it) != true
                        }
                        .toTypedArray()
        )
    }

    /**
     * The class guids are sent directly to GetInvoiceClasses.getData, and each returned class is
     * expanded before it is emitted.
     */
    private fun fetchClassesByIds(invoiceClassIds: Array<String>) = Single.create<List<InvoiceClass>> {
        val api = GetInvoiceClasses()
        try {
            val fetchedClasses = api.getData(invoiceClassIds)
            fetchedClasses ?: throw api.errorAsThrowable
            fetchedClasses.forEach { it.expand() }
            it.onSuccess(fetchedClasses)
        } catch (re: RuntimeException) {
            it.onError(api.errorAsThrowable)
        }
    }

    /**
     * Existing copies are deleted before the classes are added, so repeated syncs do not leave
     * duplicate rows.
     */
    internal fun saveClassesToDatabase(invoiceClasses: List<InvoiceClass>) = Single.create<Int> {
        val db = InvoiceClassDB.get()
        db?.deleteRecordsWithoutTx(invoiceClasses)
        it.onSuccess(db!!.addRecords(invoiceClasses))
    }

    /**
     * The update runs as soon as this function is called inside flatMap, and the Single only wraps
     * its return value, which the caller then replaces with the invoice itself.
     */
    private fun updateInvoiceRecord(entityGuid: String, invoices: List<Invoice>) = Single.just(
            getDB().updateRecord(
                    getDB().getRecordForGuid(entityGuid),
                    invoices[0]
            )
    )


    override fun createNewData(data: Invoice): Single<List<Invoice>> {
        TODO("Not yet implemented")
    }

    override fun updateData(data: List<Invoice>): Single<List<Invoice>> {
        TODO("Not yet implemented")
    }

    override fun delete(data: List<Invoice>): Single<List<Invoice>> {
        TODO("Not yet implemented")
    }

    /**
     * The invoice database used here is the same one that saveInvoicesToDatabase writes to.
     */
    override fun getDB(): AbstractDB<Invoice> = InvoiceDB.get()

    override fun getAPI(): AbstractAPI<Invoice> = GetInvoices()


}
