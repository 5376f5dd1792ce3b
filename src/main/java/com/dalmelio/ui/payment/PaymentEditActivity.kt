/*
 * Edits one existing payment of the current invoice, found by the PaymentIndex intent extra, with
 * the invoice kept in PaymentEditViewModel. onCreateSafely picks the payment and copies its type
 * and option. onInitSafely fills the amount, detail and date views from that payment. onSaveClick
 * hands the invoice back through the app object and finishes, without any view-model save call.
 */
package com.dalmelio.ui.payment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.Day
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil

class PaymentEditActivity : AbstractPaymentActivity(true) {
  private lateinit var viewModel: PaymentEditViewModel
  override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice
  override fun setCurrentRecord(d: Invoice?) {
      viewModel.currentRecordInvoice = d
    }
  /**
   * Gives null for empty or unparsable text. Unlike PaymentActivity, it shows no alert.
   */
  override fun getAmount(): Amount? {
      val value = ViewUtil.getViewText(R.id.amount, this)
      return Amount.fromString(value!!)
    }

  protected override fun onSaveClick() {
    // Only after onCaptureData succeeds is the invoice passed to setCurrentInvoiceOutput and the
    // activity finished with a true result.
    if (onCaptureData()) {
      app!!.setCurrentInvoiceOutput(currentRecord)
      finishActivity(true)
    }
  }

  override fun onCreateSafely(savedInstanceState: Bundle?) {
    // Must come before super.onCreateSafely so that getCurrentRecord and setCurrentRecord can
    // reach the lateinit viewModel.
    viewModel = ViewModelProvider(this, viewModelFactory!!)[PaymentEditViewModel::class.java]

    super.onCreateSafely(savedInstanceState)

    setContentView(R.layout.activity_payment)
    ButterKnife.bind(this)
    ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_payment_edit, this)
    val record = currentRecord
    val intent = getIntent()
    // A missing extra gives -1, which is passed to getPayment unchanged; a null payment or record
    // leaves mPaymentType and mPaymentOption null.
    val index = intent.getIntExtra("PaymentIndex", -1)
    mPayment = record?.getPayment(index)
    mPaymentType = mPayment?.mPaymentType
    mPaymentOption = mPayment?.mPaymentOption
  }

  protected override fun onInitSafely() {
    initDate(mPayment?.mDay)
    val amount = mPayment?.mAmount?.toRoundedString()
    ViewUtil.setViewText(R.id.amount, amount, this)
    val transaction = mPayment?.mTransactionId
    // The detail view holds the payment's transaction id.
    ViewUtil.setViewText(R.id.detail, transaction, this)
  }

  protected override fun onSaveInstanceState(outState: Bundle) {
    outState.putString(STATE_ITEM_AMOUNT_VIEW, etAmount!!.text.toString())
    if (detail != null) {
      outState.putString(STATE_ITEM_DETAIL_VIEW, detail!!.text!!.toString())
    }
    outState.putString(STATE_ITEM_DATE_VIEW, date.toString())
    // The date is written with toString and read back with Day.fromString when the state is
    // restored.
    super.onSaveInstanceState(outState)
  }

  protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    val amount = savedInstanceState.getString(STATE_ITEM_AMOUNT_VIEW)
    ViewUtil.setViewText(R.id.amount, amount, this)
    val view = savedInstanceState.getString(STATE_ITEM_DETAIL_VIEW)
    ViewUtil.setViewText(R.id.detail, view, this)
    initDate(Day.fromString(savedInstanceState.getString(STATE_ITEM_DATE_VIEW)))
  }

  /**
   * Keys shared by onSaveInstanceState and onRestoreInstanceState, which must use the same names
   * for the round trip.
   */
  val STATE_ITEM_AMOUNT_VIEW = "state_item_amount_view"
  val STATE_ITEM_DETAIL_VIEW = "state_item_detail_view"
  val STATE_ITEM_DATE_VIEW = "state_item_date_view"
}
