/*
 * Declares refresh of one entity by guid: one call yields the entity, the other streams
 * RefreshStatus values.
 */
package com.dalmelio.data.repository

import com.dalmelio.api.model.AbstractModel

import io.reactivex.Observable
import io.reactivex.Single

interface EntityRepository<T : AbstractModel> {

	fun forceRefresh(entityGuid: String): Single<T>

	fun passiveRefresh(entityGuid: String): Observable<RefreshStatus>

}
