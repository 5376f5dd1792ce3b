/*
 * Deletes a customer on the server through DeleteCustomers and then from the local CustomerDB.
 * deleteCustomer runs requestDeleteCustomer on the io scheduler and posts Loading, Success or
 * Error events to deleteCustomerLiveData on the main thread, and clearLiveData resets that value
 * to null once the result has been handled.
 */
package com.dalmelio.ui.customer

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.DeleteCustomers
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.repository.Repository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CustomerListViewModel @Inject constructor() : BaseViewModel() {
    @Inject
    lateinit var repository: Repository<Customer>

    var deleteCustomerLiveData: MutableLiveData<Event<Resource<Void>>> = MutableLiveData()

    /**
     * A null customer skips only setDeleted; the API call and the database delete are still made
     * with null.
     */
    fun deleteCustomer(customer: Customer?) {
        subscriptions.add(requestDeleteCustomer(customer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { deleteCustomerLiveData.value = Event(Resource.Loading()) }
                .subscribe({
                     deleteCustomerLiveData.value = Event(Resource.Success())
                }, { throwable ->
                                deleteCustomerLiveData.value = Event(Resource.Error(throwable))
                }))
    }

    private fun requestDeleteCustomer(customer: Customer?): Completable{
        // The local row is removed only after the API returns a non-null result and reports no
        // error, so a failed server call leaves the database untouched. api.error may be null,
        // which gives an error with no message.
        return Completable.create { emitter ->
            customer?.setDeleted()

            val api = DeleteCustomers()
            val deleteCustomer = api.putData(customer)
            if (deleteCustomer != null && !api.hasError()){
                if (CustomerDB.get()?.deleteRecord(customer) == true){
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("failed to delete data from database"))
                }
            } else {
                emitter.onError(Throwable(api.error))
            }
        }
    }

    fun clearLiveData() {
        deleteCustomerLiveData.value = null
    }
}
