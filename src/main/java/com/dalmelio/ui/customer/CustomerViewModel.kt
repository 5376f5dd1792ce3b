/*
 * Exposes one customer record and its statistics to the UI as LiveData holding Event-wrapped
 * Resource states. Both refresh methods run their Single on the io scheduler and deliver the
 * result on the main thread. Each posts Loading on subscribe, then Success or Error, and adds the
 * subscription to the base class's subscriptions. The customer comes from the injected
 * repository's forceRefresh, while the statistics come from a GetCustomerStats call wrapped in
 * Single.create. updateCustomer lets a caller push a record into customerLiveData without any
 * request.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.GetCustomerStats
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.CustomerStats
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CustomerViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Field-injected and read by requestCustomer, so injection has to happen before
     * refreshCustomer runs or the lateinit access throws.
     */
    @Inject
    lateinit var repository: Repository<Customer>

    var customerStatsLiveData = MutableLiveData<Event<Resource<CustomerStats>>>()
    var customerLiveData = MutableLiveData<Event<Resource<Customer>>>()

    fun refreshCustomer(guid: String?) {
        // A null guid does nothing here: no Loading is posted and no request starts.
        guid?.let {
            subscriptions.add(requestCustomer(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    customerLiveData.value = Event(Resource.Loading())
                }
                .subscribe({ customer ->
                    customerLiveData.value = Event(Resource.Success(customer))
                }, { error ->
                    customerLiveData.value = Event(Resource.Error(error))
                }))
        }
    }

    private fun requestCustomer(guid: String): Single<Customer> {
        return repository.forceRefresh(guid)
    }

    /**
     * Unlike refreshCustomer, a null guid still subscribes and posts Loading; requestStats then
     * takes its error branch.
     */
    fun refreshStats(guid: String?) {
        subscriptions.add(requestStats(guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                customerStatsLiveData.value = Event(Resource.Loading())
            }
            .subscribe({ stats ->
                customerStatsLiveData.value = Event(Resource.Success(stats))
            }, { error ->
                customerStatsLiveData.value = Event(Resource.Error(error))
            }))
    }

    private fun requestStats(guid: String?): Single<CustomerStats> {
        return Single.create { emitter ->
            val getStats = GetCustomerStats()
            // The elvis branch runs when guid is null or run returns null, and the error passed on
            // is read from getStats.errorAsThrowable.
            guid?.let { getStats.run(it) }?.let { stats ->
                emitter.onSuccess(stats)
            } ?: emitter.onError(getStats.errorAsThrowable)
        }
    }

    fun updateCustomer(customer: Customer?) {
        customer?.let {
            customerLiveData.value = Event(Resource.Success(customer))
        }
    }

    /**
     * Only customerLiveData is reset; customerStatsLiveData keeps its last value.
     */
    fun clearLiveData() {
        customerLiveData.value = null
    }

}
