/*
 * Binds the card-entry activity's four optional EditText fields (card, cvv, monthField, yearField)
 * and a required pay button whose clicks go to onBtnPayClicked. The button is kept so that unbind
 * can detach its listener. It clears the activity's fields along with the listener's captured
 * reference to the activity.
 */
package com.dalmelio.ui.payment.stripe;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class StripeCardEntryActivity_ViewBinding implements Unbinder {
    private StripeCardEntryActivity target;

    /**
     * Held only so unbind can remove the click listener, since the activity has no field for this
     * button.
     */
    private View btnPayView;

    public StripeCardEntryActivity_ViewBinding(StripeCardEntryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Target is final because the anonymous click listener below captures it.
     */
    public StripeCardEntryActivity_ViewBinding(final StripeCardEntryActivity target, View source) {
        this.target = target;

        target.card = Utils.findOptionalViewAsType(source, R.id.manual_entry_card_field, "field 'card'", EditText.class);
        target.cvv = Utils.findOptionalViewAsType(source, R.id.manual_entry_cvv_field, "field 'cvv'", EditText.class);
        target.monthField = Utils.findOptionalViewAsType(source, R.id.manual_entry_month_field, "field 'monthField'", EditText.class);
        target.yearField = Utils.findOptionalViewAsType(source, R.id.manual_entry_year_field, "field 'yearField'", EditText.class);

        View view;
        // A required lookup throws during binding if btnPay is absent, naming onBtnPayClicked in
        // the message.
        view = Utils.findRequiredView(source, R.id.btnPay, "method 'onBtnPayClicked'");
        btnPayView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a fast double tap triggers only one onBtnPayClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnPayClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        StripeCardEntryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.card = null;
        target.cvv = null;
        target.monthField = null;
        target.yearField = null;

        // Detaching the listener matters because it captures target, and leaving it would keep the
        // activity reachable from the button.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
