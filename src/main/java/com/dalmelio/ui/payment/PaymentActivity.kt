/*
 * Records a new payment against the current invoice, which is kept in PaymentViewModel and reached
 * through getCurrentRecord and setCurrentRecord. The payment option and type come from the launch
 * intent. onSaveClick validates the amount, then either starts another activity for a result or
 * calls editInvoice. The outcome of editInvoice comes back as Loading, Success or Error states
 * through observeEditInvoice, which shows progress, finishes the activity or shows an alert.
 */
package com.dalmelio.ui.payment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.CompanyPayment.PaymentOption
import com.dalmelio.api.model.Day
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.payment.g1p.G1PCardActivity
import com.dalmelio.ui.payment.paystand.PaystandManualEntryActivity
import com.dalmelio.ui.payment.stripe.StripeCardEntryActivity
import com.dalmelio.ui.payment.web_payment.WebPaymentActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil

class PaymentActivity : AbstractPaymentActivity(false) {
  private lateinit var viewModel: PaymentViewModel
  override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice
  override fun setCurrentRecord(d: Invoice?) {
      viewModel.currentRecordInvoice = d
    }
  override fun getAmount(): Amount? {
      // The amount is read from the text field; empty text, a thrown parse error and a null parse
      // result all fall through to the alert below.
      val value = etAmount!!.text.toString()
      try {
        if (!TextUtils.isEmpty(value)) Amount.fromString(value)?.let { return it }
      } catch (e: Exception) {
      }
      dialogUtil!!.alert(this, R.string.malformed_amount_error)
      return null
    }

  protected override fun onSaveClick() {
    // A null amount returns here because getAmount has already shown an alert; a zero or negative
    // amount returns on the next check without any message.
    val amount: Amount? = this.amount ?: return
    val value = amount!!.toString()
    if (amount.amount <= 0.0) return
    // This intent carries the amount and invoice GUID but is fired only in the GlobalOnePay
    // branch; the Stripe launch below sends no extras.
    val intent = Intent(this, G1PCardActivity::class.java)
    intent.putExtra("Amount", value)
    intent.putExtra("InvoiceGUID", currentRecord!!.guid)
    if (mPaymentOption === PaymentOption.GlobalOnePay) {
      fireIntent(intent, Const.REQUEST_G1P)
    } else if (mPaymentOption === PaymentOption.Stripe) {
      fireIntent(Intent(this, StripeCardEntryActivity::class.java), Const.REQUEST_PAYMENT_STRIPE)
    } else if (mPaymentOption === PaymentOption.Paystand) {
      fireIntent(PaystandManualEntryActivity.createWithParameters(this, currentRecord!!.guid, amount.amount.toString(), date), Const.REQUEST_PAYMENT_PAYSTAND)
    } else if (mPaymentOption === PaymentOption.FattmerchantCreditCard || mPaymentOption === PaymentOption.AdyenCreditCard) {
      fireIntent(WebPaymentActivity.createWithParameters(this, currentRecord!!.guid, mPaymentOption!!), Const.REQUEST_PAYMENT_WEB_PAYMENT)
    } else {
      //other payment types
      if (onCaptureData()) {
        // Runs only after onCaptureData succeeds; the outcome arrives later in observeEditInvoice
        // rather than here.
        viewModel.editInvoice(mPayment)
      }
    }
  }

  override fun onCreateSafely(savedInstanceState: Bundle?) {
    // The view model and its observer are set up before super.onCreateSafely, so any
    // getCurrentRecord or setCurrentRecord call made from there finds the lateinit viewModel
    // initialised.
    viewModel = ViewModelProvider(this, viewModelFactory!!)[PaymentViewModel::class.java]
    observe(this, viewModel.editInvoiceLiveData,this::observeEditInvoice)
    super.onCreateSafely(savedInstanceState)
    setContentView(R.layout.activity_payment)
    ButterKnife.bind(this)
    ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_payment_new, this)
    val intent = getIntent()
    val paymentTypeId = intent.getIntExtra("PaymentTypeId", 0)
    val paymentOptionId = intent.getIntExtra("PaymentOptionId", 0)
    mPaymentType = Const.getPaymentType(paymentTypeId)
    mPaymentOption = PaymentOption.getOptionByID(paymentOptionId)
    // Options that have their own dedicated activities are rejected by throwing, so this screen
    // continues only for the remaining options.
    when (mPaymentOption) {
      PaymentOption.GlobalOnePay -> throw IllegalArgumentException("GlobalOnePay should be handled by G1PPaymentActivity")
      PaymentOption.Paystand -> throw IllegalArgumentException("Paystand should be handled by PaystandPaymentActivity")
      PaymentOption.FattmerchantCreditCard, PaymentOption.AdyenCreditCard -> throw IllegalArgumentException("Fattmerchant and Adyen should be handled by WebPaymentActivity")
      else -> {
      }
    }
  }

  protected override fun onInitSafely() {
    initDate(Day())
    val d = currentRecord
    // Prefills the amount with the invoice's rounded balance; with no current record, null is
    // passed to the view.
    ViewUtil.setViewText(R.id.amount, d?.getRoundedBalance(false), this)
  }

  protected override fun onSaveInstanceState(outState: Bundle) {
    outState.putString(STATE_ITEM_AMOUNT_VIEW, etAmount!!.text.toString())
    // detail may be null, so its text is saved only when the view exists.
    if (detail != null) {
      outState.putString(STATE_ITEM_DETAIL_VIEW, detail!!.text!!.toString())
    }
    outState.putString(STATE_ITEM_DATE_VIEW, date.toString())
    super.onSaveInstanceState(outState)
  }

  protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // These values are applied after super, so they overwrite whatever the base class restored
    // into the same views.
    val amount = savedInstanceState.getString(STATE_ITEM_AMOUNT_VIEW)
    ViewUtil.setViewText(R.id.amount, amount, this)
    val view = savedInstanceState.getString(STATE_ITEM_DETAIL_VIEW)
    ViewUtil.setViewText(R.id.detail, view, this)
    initDate(Day.fromString(savedInstanceState.getString(STATE_ITEM_DATE_VIEW)))
  }

  private fun observeEditInvoice(resourceInvoiceEvent: Event<Resource<Invoice>>?) {
    val resource = resourceInvoiceEvent?.peekContent()

    // Loading hides the keyboard and shows progress; Error first unlocks the edit buttons so the
    // user can save again, then shows the alert.
    if (resource is Resource.Loading) {
      hideSoftKeyboard()
      dialogUtil.showProgressDialog(this, R.string.saving_data)
    } else if(resource is Resource.Success) {
      // The invoice returned by the view model replaces the current record before the activity
      // finishes.
      currentRecord = resource.data
      dialogUtil.hideProgressDialog()
      onEditSuccess()
    } else if (resource is Resource.Error) {
      unlockEditButtons()
      dialogUtil.hideProgressDialog()
      onEditError(resource.throwable)
    }
  }

  private fun onEditSuccess() {
    finishActivity(true, editDataTaskResult)
  }

  private fun onEditError(throwable: Throwable?) {
    var message = throwable?.message
    // For a throwable message "timeout", the alert shows the saving_data_failed text, a newline,
    // then "timeout"; a null or empty message shows the text alone.
    if(!message.isNullOrEmpty()) {
      message = getString(R.string.saving_data_failed) + "\n" + message
    } else {
      message = getString(R.string.saving_data_failed)
    }
    dialogUtil.alert(this, message) {
      // Dismissing the alert clears the view model's live data.
      viewModel.clearLiveData()
    }
  }

  /**
   * Keys shared by onSaveInstanceState and onRestoreInstanceState, which must use the same names
   * for the round trip.
   */
  val STATE_ITEM_AMOUNT_VIEW = "state_item_amount_view"
  val STATE_ITEM_DETAIL_VIEW = "state_item_detail_view"
  val STATE_ITEM_DATE_VIEW = "state_item_date_view"
}
