/*
 * Mirrors the customer sync for inventory, with a single API per page. load fetches the remote
 * count and reads inventory in windows up to that count. It then writes every item into
 * InventoryDB and removes local rows whose guids did not come back. The stages are chained
 * Singles, so a failure in the count or any page stops the chain before the database is touched.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.GetInventory
import com.dalmelio.api.GetInventoryCount
import com.dalmelio.api.RemoteApiService
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Inventory
import com.dalmelio.util.Const

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlin.math.min

class InventoryRepository(
	remoteApiService: RemoteApiService,
	pref: Preference<Long>,
	jobExecutor: ThreadExecutor,
	databaseExecutor: DatabaseExecutor
) : AbstractRepository<Inventory>(remoteApiService, pref, jobExecutor, databaseExecutor) {

	/**
	 * Both the count call and the later paging and save stages run on jobExecutor. The emitted
	 * value is the number of items written.
	 */
	override fun load(page: Int): Single<Int> {
		return fetchTotalInventoriesCount()
			.subscribeOn(Schedulers.from(jobExecutor))
			.observeOn(Schedulers.from(jobExecutor))
			.flatMap { totalInventoriesCount ->
				fetchInventories(totalInventoriesCount)
			}
			.flatMap { inventories ->
				saveInventoriesToDatabase(inventories)
			}
	}

	private fun fetchTotalInventoriesCount(): Single<Int> {
		return Single.create { emitter ->
			val api = GetInventoryCount()
			try {
				// A null result counts as failure, and the API's own error is emitted.
				emitter.onSuccess(api.run()
					?: throw api.errorAsThrowable)
			} catch (e: RuntimeException) {
				emitter.onError(e)
			}
		}
	}

	/**
	 * Unlike customers, each window returns full records directly, so no second detail request is
	 * made. With a cap of 500 and a total of 1200, the windows are (0,500), (500,500) and
	 * (1000,200). A null page throws, and the whole list is discarded.
	 */
	private fun fetchInventories(totalInventoriesCount: Int): Single<List<Inventory>> {
		return Single.create { emitter ->
			val getInventory = GetInventory()
			val inventories = mutableListOf<Inventory>()
			try {
				var start = 0
				// Fetch inventory in pages of at most 500
				while (start < totalInventoriesCount) {
					val quantity = min(Const.MAX_INVENTORY_DOCS, totalInventoriesCount - start)
					val partialInventoryList = getInventory.run(start, quantity)
						?: throw getInventory.errorAsThrowable
					start += quantity
					// Null entries are dropped, and each item is expanded before it is stored.
					inventories.addAll(partialInventoryList.filterNotNull().map { it.expand(); it })
				}
				emitter.onSuccess(inventories)
			} catch (e: RuntimeException) {
				emitter.onError(e)
			}
		}
	}

	/**
	 * Each item is merged into the row found by its guid. The count equals inventories.size.
	 */
	private fun saveInventoriesToDatabase(inventories: List<Inventory>): Single<Int> {
		return Single.create { emitter ->
			val db = InventoryDB.get()
			var partialInventoryDataCount = 0
			inventories.forEach { inventory ->
				partialInventoryDataCount++
				db?.updateRecord(db.getRecordForGuid(inventory.guid), inventory)
			}
			// Remove local records that are no longer present remotely
			if (inventories.isEmpty()) {
				// A count of zero means nothing is held remotely, so every local row is dropped.
				db?.dropAll()
			} else {
				db?.deleteItemsNotInGuids(inventories.map { it.guid })
			}
			emitter.onSuccess(partialInventoryDataCount)
		}
	}


	/**
	 * Throws NullPointerException if InventoryDB.get() yields null.
	 */
	override fun getDB(): AbstractDB<Inventory> = InventoryDB.get()!!

	override fun getAPI(): AbstractAPI<Inventory> = GetInventory()

	override fun createNewData(data: Inventory): Single<List<Inventory>> {
		TODO("Not yet implemented")
	}

	override fun updateData(data: List<Inventory>): Single<List<Inventory>> {
		TODO("Not yet implemented")
	}

	override fun delete(data: List<Inventory>): Single<List<Inventory>> {
		TODO("Not yet implemented")
	}
}
