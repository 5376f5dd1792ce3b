/*
 * Serves recurring invoices. Paged listing pulls from the server into the local
 * RecurringInvoiceDB, while single fetch, create, update, delete and pause go straight to the
 * server and return mapped models without touching local rows. The total count is shared with app
 * preferences: it is seeded from them when the repository is built and written back after every
 * page load. Page 1 must be loaded before later pages, since only page 1 clears the local table,
 * and later pages only add rows.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.exceptions.ApiError
import com.dalmelio.api.exceptions.ERROR_NO_RESULTS
import com.dalmelio.api.model.api_model.invoice.CreateRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.DeleteRecurringInvoicesRequestApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringPagedRequestApiModel
import com.dalmelio.api.model.api_model.invoice.PauseRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.UpdateRecurringInvoiceRequestApiModel
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.util.Const
import io.reactivex.Single
import javax.inject.Inject

class RecurringInvoiceRepository @Inject constructor(remoteApiService: RemoteApiService,
                                                     pref: Preference<Long>,
                                                     jobExecutor: ThreadExecutor,
                                                     databaseExecutor: DatabaseExecutor,
                                                     private val recurringInvoiceMapper: RecurringInvoiceMapper)
    : AbstractRepository<RecurringInvoice>(remoteApiService, pref, jobExecutor, databaseExecutor) {

    /**
     * Last known server total, readable before any page loads because init fills it from the
     * stored preference.
     */
    var totalCount: Int?

    init {
        totalCount = AppPreferences.get().getRiTotalCount()
    }

    override fun load(page: Int): Single<Int> {
        // The remote call is blocked on inside fromCallable, so the fetch, the local writes and
        // the preference update all run on the subscriber's scheduler, and any error surfaces as
        // an error of this Single.
        return Single.fromCallable {
            val response = remoteApiService.getRecurringPaged(
                    GetRecurringPagedRequestApiModel(
                            page.toLong(),
                            Const.MAX_PAGINATION_PAGE_SIZE.toLong(),
                            null)).blockingGet()
            // Page 1 means a fresh listing. Once it has come, local rows are wiped before it is
            // written, so records gone from the server don't remain locally.
            if (page == 1) {
                deleteExistingEntities()
            }
            RecurringInvoiceDB.get().addRecords(
                    recurringInvoiceMapper.reverse(response.invoices))
            // For example, if the server reports 57 in total, 57 is stored and emitted even when
            // this page held only 20 rows, so callers get the overall total, not the page size.
            totalCount = response.totalCount.toInt()
            val preferences = AppPreferences.get()
            preferences.setRiTotalCount(totalCount!!)
            return@fromCallable totalCount!!
        }
    }

    /**
     * Reads from the server only and does not store the result locally; if the mapper returns
     * null, the `!!` throws and the Single fails.
     */
    override fun load(entityGuid: String): Single<RecurringInvoice> {
        return remoteApiService.getRecurringInvoice(
                GetRecurringInvoiceRequestApiModel(entityGuid))
                .map { recurringInvoiceMapper.reverse(it.invoice)!! }
    }

    /**
     * Removes every stored recurring invoice by passing a lazy list over findAll to the
     * non-transactional delete.
     */
    private fun deleteExistingEntities() {
        val db = getDB()
        db.deleteRecordsWithoutTx(LazyList(db.findAll(), db))
    }

    override fun getAPI(): AbstractAPI<RecurringInvoice> {
        TODO("Not yet implemented")
    }

    /**
     * Deletes on the server by guid and then emits an empty list, not the removed items; local
     * rows are left as they are.
     */
    override fun delete(data: List<RecurringInvoice>): Single<List<RecurringInvoice>> {
        val guids = data.map { it.guid }
        return remoteApiService.deleteRecurringInvoices(
                DeleteRecurringInvoicesRequestApiModel(guids))
                .map { listOf<RecurringInvoice>() }
    }

    /**
     * Precondition: the list must not be empty. Only the first element is sent, so any others are
     * ignored. A reply without an invoice, or one that maps to null, fails with
     * ApiError(ERROR_NO_RESULTS).
     */
    override fun updateData(data: List<RecurringInvoice>): Single<List<RecurringInvoice>> {
        val model = recurringInvoiceMapper.map(data[0])
        return remoteApiService.updateRecurringInvoice(
                UpdateRecurringInvoiceRequestApiModel(model!!))
                .map { it.invoice?.let { invoice -> recurringInvoiceMapper.reverse(invoice) }?.let { invoice -> listOf(invoice) } ?: throw ApiError(ERROR_NO_RESULTS) }
    }

    /**
     * Same unwrapping as updateData: a created invoice is emitted as a one-element list, and a
     * missing one fails with ERROR_NO_RESULTS.
     */
    override fun createNewData(data: RecurringInvoice): Single<List<RecurringInvoice>> {
        val model = recurringInvoiceMapper.map(data)
        return remoteApiService.createRecurringInvoice(
                CreateRecurringInvoiceRequestApiModel(model!!))
                .map { it.invoice?.let { invoice -> recurringInvoiceMapper.reverse(invoice) }?.let { invoice -> listOf(invoice) } ?: throw ApiError(ERROR_NO_RESULTS) }
    }

    /**
     * Unlike load(entityGuid), the mapped invoice is not forced non-null, so the emitted value can
     * be null.
     */
    fun pauseRecurringInvoice(guid: String): Single<RecurringInvoice?> {
        return remoteApiService.pauseRecurringInvoice(PauseRecurringInvoiceRequestApiModel(guid))
                .map { recurringInvoiceMapper.reverse(it.invoice) }
    }

    /**
     * The table that deleteExistingEntities clears and that paged loads write into.
     */
    override fun getDB(): AbstractDB<RecurringInvoice> {
        return RecurringInvoiceDB.get()
    }
}
