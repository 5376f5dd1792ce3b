/*
 * Pages recurring invoices in on demand and reports each page load through a single LiveData of
 * one-shot Event objects wrapping Loading, Success or Error. loadRecurringInvoices first checks
 * the adapter size, the repository's totalCount and any load already in flight, then asks the
 * repository for page pageCount on the IO scheduler and publishes the result on the main thread.
 * pageCount advances only after a successful load, and onRefresh puts it back to 2.
 */
package com.dalmelio.ui.invoice.recurring

import androidx.lifecycle.MutableLiveData
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.repository.RecurringInvoiceRepository
import com.dalmelio.di.Injector
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RecurringInvoiceListViewModel @Inject constructor() : BaseViewModel() {

    private val recurringInvoiceRepository = Injector.get().recurringInvoiceRepository() as RecurringInvoiceRepository
    /**
     * Page number for the next request; onRefresh restores this starting value.
     */
    var pageCount = 2
    var loadInvoicesLiveData: MutableLiveData<Event<Resource<Int>>> = MutableLiveData()

    fun loadRecurringInvoices(adapterCount: Int?, loading: Boolean) {
        // Skips the request when counts are unknown, the caller or this LiveData reports a load in
        // progress, or the list is full, e.g. adapterCount 20 with totalCount 20 returns at once.
        if (adapterCount == null
                || recurringInvoiceRepository.totalCount == null
                || loading
                || (loadInvoicesLiveData.value?.peekContent() is Resource.Loading)
                || adapterCount == recurringInvoiceRepository.totalCount) {
            return
        }

        subscriptions.add(
                requestLoadRecurringInvoices()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            loadInvoicesLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                {
                                    // Advanced only on success, so a failed page is requested
                                    // again with the same number.
                                    pageCount += 1
                                    loadInvoicesLiveData.value = Event(Resource.Success(it))
                                },
                                { loadInvoicesLiveData.value = Event(Resource.Error(it)) }
                        )
        )
    }

    private fun requestLoadRecurringInvoices(): Single<Int> {
        return recurringInvoiceRepository.load(pageCount)
    }

    fun onRefresh() {
        pageCount = 2
    }

    fun clearLiveData() {
        // Setting null also clears the in-flight Loading check in the guard above.
        loadInvoicesLiveData.value = null
    }

}
