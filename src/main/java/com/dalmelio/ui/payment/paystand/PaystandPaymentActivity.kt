/*
 * Runs the Paystand credit card payment screen: the user types an amount, a service fee is fetched
 * for it, and the fee and new total are shown. Text changes are debounced and filtered in
 * amountViewObservable, then handed to the view model, which calls the fee API and posts each
 * outcome to calculateFeeLiveData. observeCalculateFee reacts to those events and, on success,
 * recalculateFee fills in the fee views. Both classes share currentCalculatingAmount so that an
 * amount already being calculated is not requested again.
 */
package com.dalmelio.ui.payment.paystand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.api.model.Day
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.payment.AbstractPaymentActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PaystandPaymentActivity : AbstractPaymentActivity(false) {
  @BindView(R.id.service_fee) @JvmField var serviceFeeView: TextView? = null
  @BindView(R.id.new_amount) @JvmField var newAmountView: TextView? = null
  @BindView(R.id.new_amount_label) @JvmField var newAmountLabel: TextView? = null
  @BindView(R.id.serviceFeeProgress) @JvmField var serviceFeeProgress: ProgressBar? = null

  private var amountWithFee: Amount? = null
  private lateinit var viewModel: PaystandPaymentViewModel

  override fun onCreateSafely(savedInstanceState: Bundle?) {
    // The view model is created before super.onCreateSafely so that setCurrentRecord and
    // getCurrentRecord, which read viewModel, already work if the base class calls them during its
    // setup.
    viewModel = ViewModelProvider(this, viewModelFactory)[PaystandPaymentViewModel::class.java].apply {
      observe(calculateFeeLiveData) { observeCalculateFee(it) }
    }
    super.onCreateSafely(savedInstanceState)
    setContentView(R.layout.activity_paystand_payment_with_fee)
    ButterKnife.bind(this)
    mPaymentType = Const.PaymentType.CreditCard
    mPaymentOption = CompanyPayment.PaymentOption.Paystand

    // The balance is prefilled only on first creation; on recreation the field keeps the text it
    // already had.
    if (savedInstanceState == null) {
      ViewUtil.setViewText(
        R.id.amount,
        currentRecord?.balance?.formatRoundedAmount(),
        this
      )
    }
    // Called after setContentView and ButterKnife.bind so the amount field the stream watches is
    // laid out first; each creation hands the view model a fresh stream.
    viewModel.calculateFeeForAmount(amountViewObservable)
  }

  /**
   * Emits only once typing pauses for 500 ms, so "1", "12", "12.5" typed quickly yield just 12.5.
   */
  private val amountViewObservable: Observable<Double>
    get() = RxTextView.textChanges(etAmount)
      .subscribeOn(AndroidSchedulers.mainThread())
      .debounce(500, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .map {
        // Unparseable text hides the fee views and clears currentCalculatingAmount so that
        // re-entering the previous amount triggers a new request; 0.0 is then dropped by the
        // filter below.
        Amount.fromString(it.toString())?.amount ?: run {
          disableNextBtnAndAmountFields()
          viewModel.currentCalculatingAmount = null
          0.0
        }
      }
      .filter { it != viewModel.currentCalculatingAmount }
      .map {
        // Zero or negative amounts also hide the fee views and disable saving before being
        // dropped.
        if (it <= 0) {
          disableNextBtnAndAmountFields()
        }
        it
      }
      // ignore all amounts smaller than or equal to zero
      .filter { it > 0 }
      // show progress while the fee for the given amount is calculated
      .doOnNext {
        serviceFeeProgress?.visibility = View.VISIBLE
        btnSave.isEnabled = false
        showAmountFields(show = false)
      }

  /**
   * peekContent reads the event without marking it handled, and a null event, after clearing,
   * falls to the empty branch.
   */
  private fun observeCalculateFee(event: Event<out Resource<Amount>>?) {
    when (val resource = event?.peekContent()) {
      is Resource.Success -> {
        // A success is ignored if no fee came back or the amount was cleared while the request was
        // running.
        if (resource.data == null || viewModel.currentCalculatingAmount == null) {
          return
        }
        viewModel.currentCalculatingAmount!!.toDouble()
        btnSave.isEnabled = true
        serviceFeeProgress?.visibility = View.GONE
        recalculateFee(feeAmount = resource.data)
      }
      is Resource.Error -> {
        btnSave.isEnabled = false
        serviceFeeProgress?.visibility = View.GONE
        onError(resource.throwable)
      }
      else -> {}
    }
  }

  private fun onError(throwable: Throwable?) {
    val errorMsg = when (throwable) {
      is ConnectionException -> getString(R.string.error_no_connectivity)
      is APIException -> throwable.message
      else -> getString(R.string.error_unknown_api_error)
    }
    // Dismissing the alert clears the LiveData, so the same error is not redelivered when the
    // observer is attached again.
    dialogUtil.alert(this, errorMsg) { viewModel.clearCalculateFeeLiveData() }
  }

  /**
   * Takes the base amount from the field, or from currentCalculatingAmount if the text does not
   * parse. With 100.00 typed and a fee of 3.00, amountWithFee becomes 103.00 and both values are
   * shown.
   */
  private fun recalculateFee(feeAmount: Amount) {
    val company = app.company
    val amount =
      Amount.fromString(etAmount.text.toString()) ?: viewModel.currentCalculatingAmount?.run {
        Amount(this)
      }
    if (amount == null || company == null) {
      return
    }
    val amountValue = amount.amount

    // When the merchant pays the fee, amountWithFee is reset so getAmount falls back to the typed
    // amount.
    if (company.feePaidByMerchant) {
      amountWithFee = null
      showAmountFields(show = false)
    } else {
      // add the fee to the given amount
      amountWithFee = Amount(amountValue + feeAmount.amount)
      showAmountFields(show = true)
      serviceFeeView?.text = getString(
        R.string.service_fee,
        feeAmount.toRoundedWithCurrency()
      )
      newAmountView?.text = amountWithFee?.toRoundedWithCurrency()
    }
  }

  private fun disableNextBtnAndAmountFields() {
    serviceFeeProgress?.visibility = View.GONE
    btnSave.isEnabled = false
    showAmountFields(show = false)
  }

  private fun showAmountFields(show: Boolean) {
    newAmountLabel?.visibility = if (show) View.VISIBLE else View.GONE
    serviceFeeView?.visibility = if (show) View.VISIBLE else View.GONE
    newAmountView?.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only a successful result for Const.REQUEST_PAYMENT_PAYSTAND closes this screen with
    // RESULT_REFRESH_NEEDED. The base class still receives every result.
    if (requestCode == Const.REQUEST_PAYMENT_PAYSTAND && resultCode == Activity.RESULT_OK) {
      setResult(Const.RESULT_REFRESH_NEEDED)
      finish()
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * The invoice lives in the view model so it survives configuration changes.
   */
  override fun setCurrentRecord(d: Invoice?) {
    viewModel.currentRecordInvoice = d
  }

  override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice

  /**
   * Returns the total including the fee when one was added, otherwise the parsed field value,
   * which may be null.
   */
  override fun getAmount(): Amount? {
    return amountWithFee ?: Amount.fromString(etAmount.text.toString())
  }

  /**
   * The payment is always dated now.
   */
  override fun getDate(): Day? = Day(Calendar.getInstance().timeInMillis)

  override fun onBackPressed() {
    finishActivity()
  }
}
