/*
 * Takes a card payment amount, adds a service fee on top when one applies, and passes the card
 * step to another screen whose transaction ID comes back through onActivityResult. recalculateFee
 * runs on init and on every amount edit, and it sets amountWithFee, which getAmount uses ahead of
 * the raw entered text. The invoice being edited lives in G1PPaymentViewModel, which saves the
 * payment. Its LiveData shows a progress dialog while saving, closes the screen on success, or
 * shows an alert on error, and that alert clears the LiveData when dismissed.
 */
package com.dalmelio.ui.payment.g1p

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTextChanged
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
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil
import java.util.Calendar

class G1PPaymentActivity : AbstractPaymentActivity(false) {
    private lateinit var viewModel: G1PPaymentViewModel

    @BindView(R.id.new_amount_label)
    @JvmField var newAmountLabel: TextView? = null

    @BindView(R.id.new_amount)
    @JvmField var newAmountView: TextView? = null

    @BindView(R.id.service_fee)
    @JvmField var serviceFeeView: TextView? = null

    /**
     * Stays null when no fee applies or the entered text does not parse, so getAmount falls back
     * to the plain entered amount.
     */
    private var amountWithFee: Amount? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // Assigned before super.onCreateSafely so that the base class finds viewModel initialised
        // if it calls getCurrentRecord or setCurrentRecord.
        viewModel = ViewModelProvider(this, viewModelFactory).get(G1PPaymentViewModel::class.java)
        observe(viewModel.editInvoiceLiveData, ::observeEditInvoice)

        super.onCreateSafely(savedInstanceState)

        setContentView(R.layout.activity_g1p_payment_with_fee)

        ButterKnife.bind(this)

        mPaymentType = Const.PaymentType.CreditCard
        mPaymentOption = CompanyPayment.PaymentOption.GlobalOnePay
    }

    override fun onInitSafely() {
        // Filling the amount field with the balance can itself fire onAmountTextChanged; the
        // explicit recalculateFee below also covers the case with no record.
        if (currentRecord != null) {
            val amount = currentRecord?.balance
            ViewUtil.setViewText(R.id.amount, amount?.toRoundedString(), this)
        }
        recalculateFee()
    }

    private fun observeEditInvoice(event: Event<Resource<Invoice>>?) {
        // A null value, as set by clearLiveData, reaches the empty else branch and does nothing.
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> {
                hideSoftKeyboard()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                currentRecord = resource.data
                dialogUtil.hideProgressDialog()
                onEditSuccess()
            }
            is Resource.Error -> {
                // Edit buttons are re-enabled so the user can retry after a failed save.
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                onEditError(resource.throwable)
            }
            else -> {}
        }
    }

    private fun onEditSuccess() {
        finishActivity(true)
    }

    private fun onEditError(e: Throwable?) {
        var message = e?.message
        // The generic failure text always comes first, and the exception message is appended on a
        // new line only when there is one.
        if (message.isNullOrEmpty()) {
            message = getString(R.string.saving_data_failed)
        } else {
            message = getString(R.string.saving_data_failed)+"\n"+message
        }

        // Clearing the LiveData on dismissal stops the same error from being shown again when it
        // is observed later.
        dialogUtil.alert(this, message) { viewModel.clearLiveData() }
    }

    /**
     * Grosses the entered amount up so that taking feePercent of the total plus the fixed
     * feeAmount leaves the entered amount. For example, 100 with 0.03 and 0.30 gives a fee of 3.30
     * / 0.97 ≈ 3.40 and a total ≈ 103.40.
     */
    private fun recalculateFee() {
        val company = app.company
        val enteredAmount = Amount.fromString(etAmount.text.toString())?.amount
        if (enteredAmount != null && company != null) {
            val fee = company.findCompanyPayment(CompanyPayment.PaymentOption.GlobalOnePay)
            // No fee is shown when the company has no GlobalOnePay payment entry or the merchant
            // pays the fee.
            if (fee != null && !company.feePaidByMerchant) {
                val feePercent = fee.feePercent
                val feeAmount = fee.feeAmount
                // fee ratio such that the entered amount remains after the percentage and fixed fee are taken
                val multiplier = if (enteredAmount != 0.0) {
                    (enteredAmount * feePercent + feeAmount) / (enteredAmount * (1 - feePercent))
                } else {
                    // An entered amount of zero gives a zero fee and a zero total, and the fee
                    // views still stay visible.
                    0.0
                }
                // Despite the name, this holds the fee itself, since enteredAmount times
                // multiplier equals (A·p + f) / (1 − p).
                val amount = Amount(enteredAmount * multiplier)
                amountWithFee = Amount(enteredAmount + amount.amount)

                newAmountLabel?.visibility = View.VISIBLE
                serviceFeeView?.visibility = View.VISIBLE
                serviceFeeView?.text = getString(R.string.service_fee, amount.toRoundedWithCurrency())
                newAmountView?.visibility = View.VISIBLE
                newAmountView?.text = amountWithFee?.toRoundedString()
            } else {
                amountWithFee = null
                newAmountLabel?.visibility = View.GONE
                serviceFeeView?.visibility = View.GONE
                newAmountView?.visibility = View.GONE
            }
        } else {
            amountWithFee = null
            newAmountLabel?.visibility = View.GONE
            serviceFeeView?.visibility = View.GONE
            newAmountView?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Const.REQUEST_G1P) {
            // RESULT_REFRESH_NEEDED is passed on to this screen's caller, and the screen closes.
            if (resultCode == Const.RESULT_REFRESH_NEEDED) {
                setResult(Const.RESULT_REFRESH_NEEDED)
                finish()
            } else if (data != null) {
                // The prefixed ID is stored as the transaction ID and shown in the detail view
                // before the payment is saved.
                val tranId = data?.getStringExtra("TransactionId")
                if (tranId != null) {
                    val transactionId = "GlobalOne-mobile-" + tranId
                    setTransactionId(transactionId)

                    DeveloperUtils.dbg(this, "Received Transaction ID from G1PCardActivity: $transactionId")
                    ViewUtil.setViewText(R.id.detail, transactionId, this)

                    // The payment is saved only when onCaptureData returns true.
                    if (onCaptureData())
                        viewModel.editInvoice(mPayment)
                }
            }
        }

        // Called for every request code, including after finish() on a refresh result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getAmount(): Amount? {
        return amountWithFee ?: Amount.fromString(etAmount.text.toString())
    }

    override fun getDate(): Day? {
        // The payment date is always the current moment, not a value the user picks.
        return Day(Calendar.getInstance().timeInMillis)
    }

    override fun getCurrentRecord(): Invoice? {
        return viewModel.currentRecordInvoice
    }

    override fun setCurrentRecord(d: Invoice?) {
        viewModel.currentRecordInvoice = d
    }

    @OnTextChanged(R.id.amount)
    fun onAmountTextChanged() {
        recalculateFee()
    }
}
