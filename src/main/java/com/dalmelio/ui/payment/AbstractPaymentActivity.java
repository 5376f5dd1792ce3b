/*
 * Base screen for recording a payment against the invoice being edited. onPostCreate picks the
 * title, caption and reference-number hint from mPaymentType; a non-null mPaymentOption can then
 * override them, relabel the save button and hide the date picker. onCaptureData copies the amount
 * from the subclass's getAmount, the picked date and the reference text into mPayment, and creates
 * a new Payment tied to the invoice GUID when adding. onSaveClick launches a processor entry
 * screen chosen by mPaymentOption. Subclasses must set mPaymentType before onPostCreate, since its
 * switch reads it.
 */
package com.dalmelio.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.Day;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.Payment;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity;
import com.dalmelio.ui.payment.g1p.G1PCardActivity;
import com.dalmelio.ui.payment.paystand.PaystandManualEntryActivity;
import com.dalmelio.ui.payment.stripe.StripeCardEntryActivity;
import com.dalmelio.util.Const;
import com.dalmelio.util.ViewUtil;

import java.util.Calendar;

public abstract class AbstractPaymentActivity extends AbstractEditInvoiceActivity
{
    // holds the new or edited mPayment
    protected Payment mPayment;

    /**
     * Picks the title and hint in onPostCreate, and is written only onto newly created payments,
     * so an edited payment keeps its original type.
     */
    protected Const.PaymentType mPaymentType;

    /**
     * Null means no processor override applies in onPostCreate and no screen is launched by
     * onSaveClick; the value is copied onto every captured payment.
     */
    protected CompanyPayment.PaymentOption mPaymentOption;

    // view
    @BindView(R.id.amount) protected EditText etAmount;

    @BindView(R.id.button_save) protected Button btnSave;

    /**
     * Bound as optional, so it is null in layouts without R.id.detail; onCaptureData checks for
     * that.
     */
    @BindView(R.id.detail) protected TextView detail;

    /**
     * Filled from detail on capture for check, card and bank draft payments, or through
     * setTransactionId; for other types it keeps its last value.
     */
    private String transactionId;

    /*===========================================
    lifecycle
     ===========================================*/

    protected AbstractPaymentActivity(boolean editable)
    {
        super(editable);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The hint starts at 0 (no resource), so Cash and unknown types end with the detail field
        // and its label hidden.
        int headingResId, captionResId, processPayHintResId = 0;

        switch (mPaymentType)
        {
            case Cash:
                headingResId = R.string.pay_with_cash;
                captionResId = 0;
                break;
            case Check:
                headingResId = R.string.pay_with_check;
                captionResId = 0;
                processPayHintResId = R.string.hint_check_number;
                break;
            case CreditCard:
                headingResId = R.string.pay_with_credit_card;
                captionResId = R.string.desc_card;
                processPayHintResId = R.string.hint_ref_number;
                break;
            case BankDraft:
                headingResId = R.string.pay_with_bank_draft;
                captionResId = 0;
                processPayHintResId = R.string.hint_ref_number;
                break;
            // Any type not listed gets no title resource.
            default:
                headingResId = 0;
                captionResId = 0;
                break;
        }

        // handle different payment options
        if (mPaymentOption != null)
        {
            // The option overrides the type's choices; for example, CreditCard with Stripe gets
            // the Stripe title, and its caption and hint are cleared, so desc, detail and
            // hint_detail are all hidden.
            switch (mPaymentOption)
            {
                case Stripe:
                    headingResId = R.string.pay_with_stripe;
                    captionResId = 0;
                    // The null check allows layouts without a save button; the Stripe and
                    // GlobalOnePay cases both relabel it Pay.
                    if (btnSave != null)
                        btnSave.setText(R.string.pay);
                    ViewUtil.showView(R.id.process_payment_instructions, View.VISIBLE, this);
                    ViewUtil.showView(R.id.date, View.GONE, this);
                    processPayHintResId = 0;
                    break;

                case GlobalOnePay:
                    headingResId = R.string.pay_with_g1p;
                    captionResId = 0;
                    if (btnSave != null)
                        btnSave.setText(R.string.pay);
                    ViewUtil.showView(R.id.process_payment_instructions, View.VISIBLE, this);
                    ViewUtil.showView(R.id.date, View.GONE, this);
                    processPayHintResId = 0;
                    break;

                // These three options keep the title chosen by the payment type, but relabel the
                // button Next; options not listed keep everything the type chose.
                case Paystand:
                case AdyenCreditCard:
                case FattmerchantCreditCard:
                    captionResId = 0;
                    if (btnSave != null)
                        btnSave.setText(R.string.next);
                    ViewUtil.showView(R.id.process_payment_instructions, View.VISIBLE, this);
                    ViewUtil.showView(R.id.date, View.GONE, this);
                    processPayHintResId = 0;
                    break;
            }
        }

        ViewUtil.setTitleText(headingResId, this);

        // A zero caption hides the desc view instead of setting empty text.
        if (captionResId == 0)
            ViewUtil.showView(R.id.desc, View.GONE, this);
        else
            ViewUtil.setViewText(R.id.desc, captionResId, this);

        // With no hint, both the entry field and its label are hidden, not just the label.
        if (processPayHintResId == 0)
        {
            ViewUtil.showView(R.id.detail, View.GONE, this);
            ViewUtil.showView(R.id.hint_detail, View.GONE, this);
        } else
            ViewUtil.setViewText(R.id.hint_detail, processPayHintResId, this);
    }

    /*===========================================
    helpers
     ===========================================*/

    protected DatePicker getDatePicker()
    {
        return findViewById(R.id.date);
    }

    /*===========================================
    date
     ===========================================*/

    protected void initDate(Day day)
    {
        // A null day leaves the picker on its existing date; Calendar months are zero-based like
        // DatePicker's, so they pass through unchanged.
        if (day != null)
        {
            // init date picker
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            getDatePicker().init(year, month, dayOfMonth, null);
        }
    }

    /**
     * Only year, month and day are set on a Calendar from getInstance, so the result keeps the
     * current time of day in the default time zone, not midnight.
     */
    protected Day getDate()
    {
        DatePicker datePicker = findViewById(R.id.date);
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return new Day(calendar.getTimeInMillis());
    }

    /*===========================================
    implementation
     ===========================================*/

    @Override
    protected boolean onCaptureData()
    {
        // Returns true only when there is a current invoice and getAmount gives a non-null amount.
        boolean captured = false;

        Invoice invoice = getCurrentRecord();

        boolean editing = isEditing();
        boolean addNew = !editing;

        if (detail != null)
        {
            // The reference number is read only for these three types; Cash leaves transactionId
            // as it was.
            if (mPaymentType == Const.PaymentType.BankDraft ||
                    mPaymentType == Const.PaymentType.Check ||
                    mPaymentType == Const.PaymentType.CreditCard)
                transactionId = detail.getText().toString();
        }

        // reset if adding a new record
        if (addNew)
            mPayment = null;

        if (invoice != null)
        {
            Day day = getDate();
            Amount amount = getAmount();
            // A null amount leaves the payment untouched and returns false.
            if (amount != null)
            {
                captured = true;

                // When editing, mPayment must already hold the payment being edited, because no
                // new one is created here.
                if (addNew)
                {
                    mPayment = new Payment(null, invoice.getGuid());

                    // payment type doesn't change on edit
                    mPayment.mPaymentType = mPaymentType;
                }

                // Amount, date, reference and option are overwritten on every capture, for both
                // new and edited payments.
                mPayment.mAmount = amount;
                mPayment.mDay = day;
                mPayment.mTransactionId = transactionId;
                mPayment.mPaymentOption = mPaymentOption;
                // mEdited is only ever set to true here, never cleared.
                if (editing)
                    mPayment.mEdited = true;

                // update invoice parent
                invoice.onPaymentUpdated();
            }
        }

        return captured;
    }

    /**
     * Subclasses supply the entered amount; returning null tells both onCaptureData and
     * onSaveClick that no usable amount was entered.
     */
    protected abstract Amount getAmount();

    @Override
    protected void onSaveClick()
    {
        // get payment amount as string
        Amount amount = getAmount();

        if (amount == null)
            return;

        String sAmount = amount.toString();

        // Zero or negative amounts, for example 0 or -5, launch nothing.
        if (amount.getAmount() <= 0)
            return;

        // This intent, with the amount string and invoice GUID, is used only for GlobalOnePay;
        // Stripe gets an intent with no extras, Paystand builds its own from the numeric amount
        // and the picked date, and other options launch nothing.
        Intent intent = new Intent(this, G1PCardActivity.class);

        intent.putExtra("Amount", sAmount);
        intent.putExtra("InvoiceGUID", getCurrentRecord().getGuid());

        // Each branch passes a different request code to fireIntent.
        if (mPaymentOption == CompanyPayment.PaymentOption.GlobalOnePay)
            fireIntent(intent, Const.REQUEST_G1P);
        else if (mPaymentOption == CompanyPayment.PaymentOption.Stripe)
            fireIntent(new Intent(this, StripeCardEntryActivity.class), Const.REQUEST_PAYMENT_STRIPE);
        else if (mPaymentOption == CompanyPayment.PaymentOption.Paystand)
            fireIntent(PaystandManualEntryActivity.
                            createWithParameters(this, getCurrentRecord().getGuid(), String.valueOf(amount.getAmount()), getDate()),
                    Const.REQUEST_PAYMENT_PAYSTAND);
    }

    /**
     * A value set here is saved on the next capture unless the payment type makes onCaptureData
     * replace it with the detail text.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
