package com.dalmelio.data.repository

import com.dalmelio.api.model.AbstractModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Repositories that mirror a remote list into a local DB. Refresh progress is reported as
 * RefreshStatus events, not through return values.
 */
interface ListRepository<T : AbstractModel> {


    /**
     * Force the repository to refresh the underlying DB data by hitting the remote backend
     * and caching the result in a local DB
     */
    fun forceRefresh(): Completable

    /**
     * Notify of changes; cache should be used if possible
     */
    fun delete(data: List<T>): Single<List<T>>

    /**
     * Notify of changes; cache should be used if possible
     */
    fun updateData(data: List<T>): Single<List<T>>

    /**
     * Notify of changes; cache should be used if possible
     */
    fun createNewData(data: T): Single<List<T>>

    /**
     * Conditionally refresh the list based on
     * the time of the latest update
     */
    fun passiveRefresh(startAutoRefresh: Boolean): Observable<RefreshStatus>

    /**
     * Report if a refresh should be needed
     */
    fun refreshNeeded(): Boolean
}
