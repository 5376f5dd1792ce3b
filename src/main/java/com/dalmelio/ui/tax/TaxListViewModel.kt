/*
 * Deletes a tax first through the DeleteTaxes API and then from the local TaxDB, reporting
 * Loading, Success or Error on deleteTaxLiveData. The work runs on an io thread, results come back
 * on the main thread, and each subscription is kept in subscriptions.
 */
package com.dalmelio.ui.tax

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.DeleteTaxes
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TaxListViewModel @Inject constructor() :
  BaseViewModel() {

  var deleteTaxLiveData = MutableLiveData<Event<Resource<Void>>>()

  fun deleteTax(tax: Tax?) {
    subscriptions.add(
      requestDeleteTax(tax)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
          // Set on the thread that calls deleteTax, so that caller must be the main thread, since
          // value is assigned directly.
          deleteTaxLiveData.value =
            Event(Resource.Loading())
        }
        .subscribe({
          deleteTaxLiveData.value =
            Event(Resource.Success())
        }, {
          deleteTaxLiveData.value =
            Event(Resource.Error(it))
        })
    )
  }

  private fun requestDeleteTax(tax: Tax?): Completable =
    Completable.create { e ->
      tax?.setDeleted()

      val api = DeleteTaxes()
      // A null result or an API error fails with api.error; the local record is deleted only after
      // the API call succeeds, and a false from deleteRecord is also an error.
      when (api.putData(tax)) {
        null -> {
          e.onError(
            Throwable(api.error)
          )
        }
        else -> when {
          api.hasError() -> e.onError(
            Throwable(api.error)
          )
          TaxDB.get().deleteRecord(tax) -> e.onComplete()
          else -> {
            e.onError(
              Throwable("failed to delete data from database")
            )
          }
        }
      }
    }

  fun clearLiveData() {
    // A null event makes the observer's when take its empty branch.
    deleteTaxLiveData.value = null
  }

}
