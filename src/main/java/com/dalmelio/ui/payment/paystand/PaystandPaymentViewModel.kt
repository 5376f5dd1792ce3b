/*
 * Holds the Paystand fee state for the payment screen so it outlives activity recreation.
 * calculateFeeForAmount subscribes to the amount stream, requests the fee for each new amount and
 * posts Success or Error events to calculateFeeLiveData.
 */
package com.dalmelio.ui.payment.paystand

import androidx.lifecycle.MutableLiveData
import com.dalmelio.api.CalculateServiceFee
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PaystandPaymentViewModel @Inject constructor() : BaseViewModel() {
  /**
   * current calculation amount to avoid recalculations
   */
  var currentCalculatingAmount: Double? = null
  /**
   * contains the payment invoice
   */
  var currentRecordInvoice: Invoice? = null
  /**
   * paystand calculate fee API consumer
   */
  private val calculateFeeAmountApi = CalculateServiceFee(CompanyPayment.PaymentOption.Paystand)
  /**
   * Represents recent state of calculate fee
   */
  var calculateFeeLiveData: MutableLiveData<Event<Resource<Amount>>> = MutableLiveData()
  /**
   * contains ref to current calculate fee disposable
   */
  private var calculateDisposable: Disposable? = null

  /**
   * Any previous subscription is removed from subscriptions first, so only the stream from the
   * latest activity instance drives requests.
   */
  fun calculateFeeForAmount(feeAmountViewObservable: Observable<Double>) {
    calculateDisposable?.let {
      subscriptions.remove(it)
    }
    calculateDisposable = feeAmountViewObservable
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .filter { it != currentCalculatingAmount }
      // recalculate the fee
      .switchMap {
        // Set before the request starts, so the activity's filter skips repeats of this amount
        // while it is in flight.
        currentCalculatingAmount = it
        calculateFeeAmountApi.calculateForAmount(it.toString())
          .toObservable()
          .map<Resource<Amount>> { amount -> Resource.Success(amount) }
          .onErrorReturn { exception -> Resource.Error(exception) }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Posted on the main thread, because setting value is done on that thread.
        calculateFeeLiveData.value = Event(it)
      }, { exception ->
        calculateFeeLiveData.value = Event(Resource.Error(exception))
      })
      ?.also { subscriptions.add(it) }
  }

  /**
   * A null value makes the observer's when fall through to its empty branch.
   */
  fun clearCalculateFeeLiveData() {
    calculateFeeLiveData.value = null
  }
}
