/*
 * Records a Stripe card payment against an invoice. When a result arrives carrying a StripeToken
 * extra, the token is stored and onCaptureData builds mPayment with it as chargeToken; the view
 * model's editInvoice then saves it. editInvoiceLiveData drives observeEditInvoice: progress while
 * saving, finish on success, and an alert with re-enabled edit buttons on failure. The current
 * invoice is held in the view model rather than the activity.
 */
package com.dalmelio.ui.payment.stripe

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.f2prateek.dart.Dart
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

import butterknife.ButterKnife

import androidx.lifecycle.ViewModelProvider

import java.util.Calendar

class StripePaymentActivity : AbstractPaymentActivity(false) {

    private var token: String? = null
    private lateinit var viewModel: StripePaymentViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // viewModel is assigned before super.onCreateSafely because getCurrentRecord and
        // setCurrentRecord read this lateinit field, and any call to them before this point would
        // throw.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(StripePaymentViewModel::class.java)
            .apply {
                observe(this@StripePaymentActivity, editInvoiceLiveData) {observeEditInvoice(it)}
            }
        
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_payment)
        ButterKnife.bind(this)
        Dart.inject(this)

        mPaymentType = Const.PaymentType.CreditCard
        mPaymentOption = CompanyPayment.PaymentOption.Stripe
    }

    override fun onInitSafely() {
        currentRecord?.run {
            ViewUtil.setViewText(R.id.amount, balance?.toRoundedString(), this@StripePaymentActivity)
        }
    }

    override fun getCurrentRecord(): Invoice? {
        // The invoice is kept in the view model so it survives configuration changes that recreate
        // the activity.
        return viewModel.currentRecordInvoice
    }
    override fun setCurrentRecord(d: Invoice?) {
        viewModel.currentRecordInvoice = d
    }


    private fun observeEditInvoice(resource: Event<Resource<Invoice>>?) {
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                hideSoftKeyboard()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                setCurrentRecord(content.data)
                dialogUtil.hideProgressDialog()
                finish()
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // A throwable message of "timeout" gives the failure text, a newline, then
                // "timeout"; a null or empty message gives the failure text alone.
                val msg = if (content.throwable?.message.isNullOrEmpty())
                    getString(R.string.saving_data_failed)
                else
                    getString(R.string.saving_data_failed) + "\n" + content.throwable?.message

                // Clearing on dismiss sets the LiveData to null. An observer attached later, as
                // after recreation, then gets null and hits the else branch instead of seeing the
                // same error again.
                dialogUtil.alert(this, msg, { viewModel.clearLiveData() })
            }
            else -> {}
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && data.hasExtra("StripeToken")) {
            // Order matters here: onCaptureData reads this field, so assigning it afterwards would
            // leave chargeToken unset.
            token = data.getStringExtra("StripeToken")
            if (onCaptureData()) {
                viewModel.editInvoice(mPayment)
                setResult(Activity.RESULT_OK)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getDate(): Day {
        return Day(Calendar.getInstance().timeInMillis)
    }

    override fun getAmount(): Amount {
        return Amount.fromString(etAmount.text.toString())
    }

    override fun onCaptureData(): Boolean {
        val captureData = super.onCaptureData()
        mPayment?.run {
            chargeToken = this@StripePaymentActivity.token
        }
        return captureData
    }


}
