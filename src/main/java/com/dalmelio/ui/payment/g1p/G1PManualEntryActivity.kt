/*
 * Collects card details for paying one invoice, validates them and passes them to the view model,
 * then reacts to the payment states the view model publishes. The invoice GUID and amount arrive
 * as extras, which are injected in onCreateSafely. The pay button reads the bound fields and runs
 * validateFields, and calls pay only when validation passes. observePayment turns Loading, Success
 * and Error states into a progress dialog, a finished activity with a result, or an alert.
 */
package com.dalmelio.ui.payment.g1p

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.f2prateek.dart.Dart
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.payment.CardType
import com.dalmelio.payment.CardValidator
import com.dalmelio.payment.ValidationResult
import com.dalmelio.payment.g1p.PaymentResponse
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil
import timber.log.Timber

class G1PManualEntryActivity : AbstractBaseActivity() {

    /** The invoice GUID that is being paid.  */
    @JvmField
     var invoiceGuid: String? = null
    /** The amount of money that is being paid for the invoice.  */
    @JvmField
     var amount: String? = null

    @JvmField
    @BindView(R.id.manual_entry_card_field)
     var card: EditText? = null
    @JvmField
    @BindView(R.id.manual_entry_postal_code_field)
     var postalCode: EditText? = null
    @JvmField
    @BindView(R.id.manual_entry_cvv_field)
     var cvv: EditText? = null
    @JvmField
    @BindView(R.id.manual_entry_card_holder_field)
     var cardHolder: EditText? = null
    @JvmField
    @BindView(R.id.manual_entry_month_field)
     var monthField: EditText? = null
    @JvmField
    @BindView(R.id.manual_entry_year_field)
     var yearField: EditText? = null

    private lateinit var viewModel: G1PManualEntryViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // The view model comes from ViewModelProvider, so it outlives configuration changes.
        // LiveData hands its last stored state to this new observer, so a payment still pending is
        // picked up again after a rotation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(G1PManualEntryViewModel::class.java)
        observe(viewModel.paymentLiveData) {
            observePayment(it)
        }

        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_g1p_card_manual_entry)
        ButterKnife.bind(this)
        // Injection runs after setContentView. invoiceGuid and amount stay null when the extras
        // are missing, and they are then passed to pay as null.
        Dart.inject(this)
        ViewUtil.setTitleText(R.string.pay_with_g1p, this)
    }

    @OnClick(R.id.g1p_btn_pay)
     fun onBtnPayClicked(v: View) {
        // A failed validation has already shown its own alert, so the click just stops here.
        if (!validateFields()) {
            return
        }

        val cardHolderValue = cardHolder?.text.toString()
        val cardValue = card?.text.toString()
        // Month and year text are joined with no separator, so "07" and "26" give "0726".
        val expiryValue = monthField?.text.toString() + "" + yearField?.text
        val cvvValue = cvv?.text.toString()
        val postalCodeValue = postalCode?.text.toString()
        // The brand comes from the card number's text, not from a choice the user makes.
        val brand = CardType.fromCardNumber(card?.text.toString()).toString()

        viewModel.pay(invoiceGuid, amount, cardHolderValue, cardValue, expiryValue, cvvValue, postalCodeValue, brand)
    }

    private fun observePayment(resource: Event<Resource<PaymentResponse>>?) {
        // A null event, as set by clearPaymentLiveData, leaves item null, so no branch below runs
        // and nothing is shown.
        val item = resource?.peekContent()
        when {
            item is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.processing_payment)
            }
            item is Resource.Success -> {
                Timber.d("${item.data}")
                dialogUtil.hideProgressDialog()
                // RESULT_REFRESH_NEEDED is set only on success.
                setResult(Const.RESULT_REFRESH_NEEDED)
                finish()
            }
            item is Resource.Error -> {
                Timber.e(item.throwable)
                dialogUtil.hideProgressDialog()
                // The first match gives the alert text. A ConnectionException gives the
                // no-connectivity string. A null or empty message gives the unknown-error string,
                // which covers a declined response with no error text, since the view model wraps
                // it as Throwable(""). Any other error shows its raw message.
                val errorMessage: String? = when {
                    item.throwable is ConnectionException -> {
                        getString(R.string.error_no_connectivity)
                    }
                    item.throwable?.message.isNullOrEmpty() -> {
                        getString(R.string.g1p_error_unknown)
                    }
                    else -> {
                        item.throwable?.message
                    }
                }
                // Once the alert's callback runs, the stored event is nulled, so a later
                // re-observe (for example after rotation) does not show the same error again.
                dialogUtil.alert(this, errorMessage) { viewModel.clearPaymentLiveData() }
            }
        }
    }

    /**
     * Runs every field's text through a CardValidator. Only a ValidationResult.Error fails: its
     * string is shown in an alert and false is returned. Any other result counts as valid.
     */
    fun validateFields(): Boolean {
        val card = card?.text.toString()
        val month = monthField?.text.toString()
        val year = yearField?.text.toString()
        val cvv = cvv?.text.toString()
        val name = cardHolder?.text.toString()
        val postalCode = postalCode?.text.toString()

        val validationResult = CardValidator()
                .withCardNumber(card)
                .withNameOnCard(name)
                .withMonth(month)
                .withYY(year)
                .withCvv(cvv)
                .withPostalCode(postalCode)
                .validate()

        when(validationResult) {
            is ValidationResult.Error -> {
                dialogUtil.alert(this, validationResult.errorStringId)
                return false
            }
            else -> {
                return true
            }
        }
    }

    companion object {
        private fun isValidLuhnNumber(number: String?): Boolean {
            var isOdd = true
            var sum = 0

            for (index in number!!.length - 1 downTo 0) {
                val c = number[index]
                if (!Character.isDigit(c)) return false
                var digitInteger = Integer.parseInt("$c")
                isOdd = !isOdd

                if (isOdd) digitInteger *= 2
                if (digitInteger > 9) digitInteger -= 9

                sum += digitInteger
            }

            return sum % 10 == 0
        }
    }
}
