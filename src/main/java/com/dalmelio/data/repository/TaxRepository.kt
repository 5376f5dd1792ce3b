/*
 * Syncs the local tax table with the server's full tax list; create, update and delete are not
 * provided. load fetches every tax, calls expand on each one, then writes them through TaxDB. It
 * passes the server's guids to deleteItemsNotInGuids and resolves with the number of taxes
 * written. When the server answer is empty, whether as a NoResultsException or as an empty list,
 * the table ends cleared and the count is 0.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.GetTaxes
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Tax
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TaxRepository(
        remoteApiService: RemoteApiService,
        pref: Preference<Long>,
        jobExecutor: ThreadExecutor,
        databaseExecutor: DatabaseExecutor
) : AbstractRepository<Tax>(remoteApiService, pref, jobExecutor, databaseExecutor) {

    override fun getDB(): AbstractDB<Tax> = TaxDB.get()

    override fun getAPI(): AbstractAPI<Tax> = GetTaxes()

    /**
     * Both the fetch and the save run on threads from jobExecutor, so load does no network or
     * database work on the subscribing thread.
     */
    override fun load(page: Int): Single<Int> =
            fetchTaxes().subscribeOn(Schedulers.from(jobExecutor))
                    .map { taxes ->
                        taxes.forEach {
                            it.expand()
                        }
                        return@map taxes
                    }
                    .observeOn(Schedulers.from(jobExecutor))
                    .flatMap { taxes ->
                        saveTaxesToDatabase(taxes)
                    }

    private fun fetchTaxes(): Single<List<Tax>> =
            Single.create<List<Tax>> { emitter ->
                val getTaxes = GetTaxes()
                // A null result raises the call's own error throwable, and the catch below handles
                // that throwable only when it is a RuntimeException.
                try {
                    val result = getTaxes.all

                    result?.let {
                        emitter.onSuccess(it)
                    } ?: throw getTaxes.errorAsThrowable
                } catch (err: RuntimeException) {
                    // NoResultsException means the server has no taxes. The table is emptied and
                    // an empty list is emitted, so the chain still succeeds. Any other runtime
                    // error is emitted as it is.
                    when (err) {
                        is NoResultsException -> {
                            clearDatabase()
                            emitter.onSuccess(emptyList<Tax>())
                        }
                        else -> {
                            emitter.onError(err)
                        }
                    }
                }

            }

    private fun saveTaxesToDatabase(taxes: List<Tax>): Single<Int> = Single.create { emitter ->
        val db = TaxDB.get()
        var count = 0
        // count ends equal to taxes.size; for example, 3 taxes give 3, and that number is what
        // load emits.
        for (tax in taxes) {
            db.updateRecord(db.getRecordForGuid(tax.guid), tax)
            count++
        }

        // Example: the server returns guids A and B while the table holds A and C. Both A and B go
        // through updateRecord, then the list [A, B] is passed to deleteItemsNotInGuids. An empty
        // list skips that call and clears the table instead, which is also the path taken after a
        // NoResultsException.
        if (taxes.isEmpty()) {
            clearDatabase()
        } else {
            val guids: MutableList<String> = mutableListOf()
            for (tax in taxes) {
                guids.add(tax.guid)
            }
            db.deleteItemsNotInGuids(guids)
        }

        emitter.onSuccess(count)
    }

    private fun clearDatabase() {
        getDB().dropAll()
    }

    /* Operations not implemented for taxes */

    override fun createNewData(data: Tax): Single<List<Tax>> {
        TODO("Not yet implemented")
    }

    override fun updateData(data: List<Tax>): Single<List<Tax>> {
        TODO("Not yet implemented")
    }

    override fun delete(data: List<Tax>): Single<List<Tax>> {
        TODO("Not yet implemented")
    }

}
