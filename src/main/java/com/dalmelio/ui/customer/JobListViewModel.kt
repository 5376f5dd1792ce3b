/*
 * Deletes a job first on the server and then locally, reporting progress through deleteJobLiveData
 * as Loading, then Success or Error. deleteJob runs the Completable on the io scheduler and
 * delivers on the main thread. It keeps the subscription in the base class's subscriptions. The
 * local CustomerDB record is removed only after the DeleteCustomers request succeeds.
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

class JobListViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var repository: Repository<Customer>

    var deleteJobLiveData = MutableLiveData<Event<Resource<Void>>>()

    fun deleteJob(customer: Customer?) {
        subscriptions.add(requestDeleteJob(customer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                deleteJobLiveData.value = Event(Resource.Loading())
            }
            .subscribe({
                deleteJobLiveData.value = Event(Resource.Success())
            }, { error ->
                deleteJobLiveData.value = Event(Resource.Error(error))
            }))
    }

    private fun requestDeleteJob(customer: Customer?): Completable {
        // setDeleted runs first, so the object sent by putData already carries the deleted mark.
        return Completable.create { emitter ->
            customer?.setDeleted()
            val api = DeleteCustomers()
            // The remote step counts as success only with a non-null putData result and no error
            // on api; a false or null from deleteRecord then becomes an Error.
            if (api.putData(customer) != null && !api.hasError()) {
                if (CustomerDB.get()?.deleteRecord(customer) == true) {
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("failed to delete data from database"))
                }
            } else {
                emitter.onError(Throwable(api.error))
            }
        }
    }

    /**
     * Setting null makes the activity's observer match none of its branches.
     */
    fun clearLiveData() {
        deleteJobLiveData.value = null
    }

}
