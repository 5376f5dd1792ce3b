/*
 * Keeps the local Terms table in step with the payment terms returned by the remote API. load
 * fetches the full list on the job executor, expands each term, writes the terms through TermsDB
 * and yields the count written. getDB and getAPI give the base class the table and the request it
 * works with. When the server reports no results the table is emptied and an empty list flows on;
 * after a normal save, any stored term absent from the response is deleted.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.GetTerms
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.TermsDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Terms

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Terms are not split by type, so every delete here acts on the whole table.
 */
class PaymentTermsRepository constructor(
    remoteApiService: RemoteApiService,
    pref: Preference<Long>,
    jobExecutor: ThreadExecutor,
    databaseExecutor: DatabaseExecutor
) : AbstractRepository<Terms>(
    remoteApiService,
    pref,
    jobExecutor,
    databaseExecutor
) {

    override fun delete(data: List<Terms>): Single<List<Terms>> {
        TODO("Not yet implemented")
    }

    override fun updateData(data: List<Terms>): Single<List<Terms>> {
        TODO("Not yet implemented")
    }

    override fun createNewData(data: Terms): Single<List<Terms>> {
        TODO("Not yet implemented")
    }

    override fun getDB(): AbstractDB<Terms> {
        return TermsDB.get()
    }

    override fun getAPI(): AbstractAPI<Terms> {
        return GetTerms()
    }

    /**
     * Data manipulation methods
     */
    override fun load(page: Int): Single<Int> {
        // The fetch runs on the job executor, and the save is moved back onto it after expansion,
        // so the database work stays on that executor.
        return fetchPaymentTerms()
            .subscribeOn(Schedulers.from(jobExecutor))
            .map { terms ->
                for (term in terms) {
                    term.expand()
                }
                terms
            }.observeOn(Schedulers.from(jobExecutor))
            .flatMap { terms ->
                savePaymentTermsToDatabase(
                    terms
                )
            }
    }

    private fun fetchPaymentTerms(): Single<List<Terms>> {
        return Single.create { emitter ->
            val request = GetTerms()

            try {
                val networkResults = request.getAll()
                if (networkResults != null) {
                    emitter.onSuccess(networkResults)
                } else {
                    // A null result means the request failed; its error is thrown inside the try,
                    // so a RuntimeException is handled by the catch below.
                    throw request.errorAsThrowable
                }
            } catch (e: RuntimeException) {
                // NoResultsException means the server has no terms. The table is dropped and an
                // empty list is emitted, so the save step that follows writes nothing and emits 0.
                if (e is NoResultsException) {
                    // Delete all terms from the DB
                    this.clearDatabase()
                    emitter.onSuccess(emptyList())
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    private fun savePaymentTermsToDatabase(terms: List<Terms>): Single<Int> {
        return Single.create { emitter ->
            val db = TermsDB.get()
            var numRecords = 0

            for (responseTerm in terms) {
                // Each response term is matched to its stored row by guid and overwritten;
                // numRecords counts every term in the response, so three terms give 3.
                val dbTerm = db.getRecordForGuid(responseTerm.guid)
                db.updateRecord(dbTerm, responseTerm)
                numRecords++
            }

            // Delete all records that aren't
            // in the response from the db
            //
            // If the list is empty, delete all records; if the
            // user doesn't have terms, then GetTerms will have thrown a NoResultsException
            if (terms.isEmpty()) {
                this.clearDatabase()
            } else {
                val responseTermsGuids = terms.map { it.guid }
                // Removes stored terms whose guid is missing from the response; with response
                // guids a and b, a stored c is deleted.
                db.deleteItemsNotInGuids(responseTermsGuids)
            }

            emitter.onSuccess(numRecords)
        }
    }

    private fun clearDatabase() {
        // Clears the table that getDB returns.
        this.getDB().dropAll()
    }

}
