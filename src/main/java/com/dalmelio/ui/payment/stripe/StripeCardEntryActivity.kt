/*
 * Collects a card number, expiry month and year, and CVV, checks them, and passes a Card to
 * StripeCardEntryViewModel to be tokenized. A Pay click runs gatherCardInfo, which shows an alert
 * and returns null at the first bad value; otherwise the Card goes to viewModel.pay.
 * paymentLiveData reports back through observePayment. That shows a progress dialog or an error
 * alert, or on success sets RESULT_OK with the token id under the StripeToken extra and finishes.
 */
package com.dalmelio.ui.payment.stripe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.f2prateek.dart.Dart
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.ViewUtil
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import timber.log.Timber

class StripeCardEntryActivity: AbstractBaseActivity() {
    @BindView(R.id.manual_entry_card_field)     lateinit var card: EditText
    @BindView(R.id.manual_entry_cvv_field)      lateinit var cvv: EditText
    @BindView(R.id.manual_entry_month_field)    lateinit var monthField: EditText
    @BindView(R.id.manual_entry_year_field)     lateinit var yearField: EditText

    private lateinit var viewModel: StripeCardEntryViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(StripeCardEntryViewModel::class.java)
            .apply {
                observe(this@StripeCardEntryActivity, paymentLiveData) { observePayment(it) }
            }
    
        super.onCreateSafely(savedInstanceState)
        
        setContentView(R.layout.activity_stripe_card_manual_entry)
        // Binding has to follow setContentView because the four @BindView fields are looked up in
        // the inflated layout. Reading them before this throws for an uninitialized lateinit.
        ButterKnife.bind(this)
        Dart.inject(this)
        ViewUtil.setTitleText(R.string.pay_with_stripe, this)
    }
    
    private fun observePayment(resource: Event<Resource<Token>>?) {
        // A null event, such as one after the LiveData is set to null, falls to the empty else
        // branch.
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.processing_payment)
            }
            is Resource.Success -> {
                // When Success carries no data the id is null, and the extra is still put, holding
                // null.
                val tok = (content.data)?.id
                setResult(Activity.RESULT_OK, Intent().putExtra("StripeToken", tok))
                dialogUtil.hideProgressDialog()
                finish()
            }
            is Resource.Error -> {
                Timber.e(content.throwable)
                dialogUtil.hideProgressDialog()
                dialogUtil.alert(this, content.throwable?.localizedMessage)
            }
            else -> {}
        }


    }

    @OnClick(R.id.btnPay)
    fun onBtnPayClicked(v: View) {
        // When gatherCardInfo returns null it has already shown its alert, so nothing more happens
        // here.
        gatherCardInfo()?.run {
            viewModel.pay(this)
        }
    }

    private fun gatherCardInfo(): Card? {
        // get all the fields as strings
        var numberString = card.text.toString()
        val monthString = monthField.text.toString()
        val yearString = yearField.text.toString()
        val cvvString = cvv.text.toString()

        // convert month and year to ints
        val month: Int
        val year: Int

        try {
            // For example, "7" gives 7 and passes, "13" or "0" fails the range test, and "ab"
            // throws; all three failures show the same expiration alert.
            month = Integer.parseInt(monthString)
            if ((month < 1) || (month > 12)) {
                dialogUtil.alert(this, R.string.manual_card_alert_invalid_expiration)
                return null
            }
        } catch (e: NumberFormatException) {
            dialogUtil.alert(this, R.string.manual_card_alert_invalid_expiration)
            return null
        }

        try {
            // The year only has to parse as an integer, and Card receives it as typed.
            year = Integer.parseInt(yearString)
        } catch (e: NumberFormatException) {
            dialogUtil.alert(this, R.string.manual_card_alert_invalid_expiration)
            return null
        }

        val potentialCard = Card(numberString, month, year, cvvString)

        val currentCard: Card

        // The number is checked before the CVC, so when both are bad only the number alert
        // appears.
        if (!potentialCard.validateNumber()) {
            dialogUtil.alert(this, R.string.manual_card_alert_invalid_card_number)
            return null
        }
        currentCard = potentialCard

        if (!currentCard.validateCVC()) {
            dialogUtil.alert(this, R.string.manual_card_alert_invalid_cvv)
            return null
        }

        return currentCard
    }

}
