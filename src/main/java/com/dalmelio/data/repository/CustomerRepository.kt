/*
 * Keeps the local customer store in step with a remote service through one RxJava chain. load asks
 * for the total count, then pages through the customer list to gather guids and fetches full
 * records for each page's guids. It then upserts those records into CustomerDB and deletes local
 * rows whose guids were not returned. Each stage is a Single built with Single.create, so nothing
 * runs until the chain is subscribed, and an error in any stage ends the chain.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.GetCustomerCount
import com.dalmelio.api.GetCustomerList
import com.dalmelio.api.GetCustomers
import com.dalmelio.api.RemoteApiService
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Customer
import com.dalmelio.util.Const

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlin.math.min

import timber.log.Timber

class CustomerRepository(
	remoteApiService: RemoteApiService,
	pref: Preference<Long>,
	jobExecutor: ThreadExecutor,
	databaseExecutor: DatabaseExecutor
) : AbstractRepository<Customer>(remoteApiService, pref, jobExecutor, databaseExecutor) {

	/**
	 * subscribeOn puts the count request on jobExecutor, and observeOn keeps both flatMap stages
	 * there, so paging and database writes also run off the caller's thread. The emitted value is
	 * the number of customers written.
	 */
	override fun load(page: Int): Single<Int> {
		return fetchTotalCustomersCount()
			.subscribeOn(Schedulers.from(jobExecutor))
			.observeOn(Schedulers.from(jobExecutor))
			.flatMap { totalCustomersCount ->
				fetchCustomers(totalCustomersCount)
			}
			.flatMap { customers ->
				saveCustomersToDatabase(customers)
			}
	}

	private fun fetchTotalCustomersCount(): Single<Int> =
		Single.create { emitter ->
			val api = GetCustomerCount()
			try {
				// A null result counts as failure, and the API's own error is emitted.
				emitter.onSuccess(
					api.run()
						?: throw api.errorAsThrowable)
			} catch (e: RuntimeException) {
				emitter.onError(e)
			}
		}


	/**
	 * Walks the list in windows of at most Const.MAX_CUSTOMER_DOCS, each costing one list call and
	 * one detail call. With a cap of 100 and a total of 250, the windows are (0,100), (100,100)
	 * and (200,50). A total of zero emits an empty list. Any null API result aborts the whole
	 * fetch, so no partial list is emitted.
	 */
	private fun fetchCustomers(totalCustomersCount: Int): Single<List<Customer>> {
		return Single.create { emitter ->
			val getCustomerList = GetCustomerList()
			val getCustomers = GetCustomers()
			val customers = mutableListOf<Customer>()
			try {
				var start = 0
				// Fetch the customer list in pages of at most 100, then load full data for each page's guids
				while (start < totalCustomersCount) {
					val quantity = min(Const.MAX_CUSTOMER_DOCS, totalCustomersCount - start)
					Timber.d("getting customers from index $start")
					val partialCustomerList = getCustomerList.run(start, quantity)
						?: throw getCustomerList.errorAsThrowable
					Timber.d("found ${partialCustomerList.size} customers")
					start += quantity
					val customerGuids = mutableListOf<String>()
					// Null entries and entries without a guid are skipped, and expand() runs
					// before guid is read.
					partialCustomerList.filterNotNull().forEach {
						it.expand()
						it.guid?.let {
							customerGuids.add(it)
						}
					}
					// distinct() stops the detail request from naming a guid twice within one
					// page; guids repeated across pages are not merged.
					val partialCustomerData = getCustomers.getData(customerGuids.distinct().toTypedArray())
						?: throw getCustomers.errorAsThrowable
					// Detail records are expanded in place and appended in page order.
					customers.addAll(partialCustomerData.map { it.expand(); it })
				}
				emitter.onSuccess(customers)
			} catch (e: RuntimeException) {
				emitter.onError(e)
			}
		}
	}

	/**
	 * Each record is merged into the stored row found by its guid. The count rises once per input
	 * item, so it equals customers.size.
	 */
	private fun saveCustomersToDatabase(customers: List<Customer>): Single<Int> {
		return Single.create { emitter ->
			val db = CustomerDB.get()
			var partialCustomerDataCount = 0
			customers.forEach { customer ->
				partialCustomerDataCount++
				db?.updateRecord(db.getRecordForGuid(customer.guid), customer)
			}
			// Remove local records that are no longer present remotely
			if (customers.isEmpty()) {
				// An empty result means the remote side holds no customers, so the table is
				// cleared instead of being filtered by an empty guid list.
				db?.dropAll()
			} else {
				db?.deleteItemsNotInGuids(customers.map { it.guid })
			}
			emitter.onSuccess(partialCustomerDataCount)
		}
	}


	/**
	 * Throws NullPointerException if CustomerDB.get() yields null.
	 */
	override fun getDB(): AbstractDB<Customer> = CustomerDB.get()!!

	override fun getAPI(): AbstractAPI<Customer> = GetCustomers()

	override fun createNewData(data: Customer): Single<List<Customer>> {
		TODO("Not yet implemented")
	}

	override fun updateData(data: List<Customer>): Single<List<Customer>> {
		TODO("Not yet implemented")
	}

	override fun delete(data: List<Customer>): Single<List<Customer>> {
		TODO("Not yet implemented")
	}
}
