/*
 * Extends the parent payment binding with four optional views: a service fee label, its progress
 * bar and the new amount views. The constructor lets the superclass bind its fields first. Unbind
 * then clears this class's fields before delegating up, so teardown runs from subclass to base.
 */
package com.dalmelio.ui.payment.paystand;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.payment.AbstractPaymentActivity_ViewBinding;

public final class PaystandPaymentActivity_ViewBinding extends AbstractPaymentActivity_ViewBinding {
    private PaystandPaymentActivity target;

    public PaystandPaymentActivity_ViewBinding(PaystandPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaystandPaymentActivity_ViewBinding(PaystandPaymentActivity target, View source) {
        super(target, source);
        this.target = target;

        // These optional lookups leave a field null when the layout lacks its id, rather than
        // throwing, so the activity must null-check each one.
        target.serviceFeeView = Utils.findOptionalViewAsType(source, R.id.service_fee, "field 'serviceFeeView'", TextView.class);
        target.newAmountLabel = Utils.findOptionalViewAsType(source, R.id.new_amount_label, "field 'newAmountLabel'", TextView.class);
        target.newAmountView = Utils.findOptionalViewAsType(source, R.id.new_amount, "field 'newAmountView'", TextView.class);
        target.serviceFeeProgress = Utils.findOptionalViewAsType(source, R.id.serviceFeeProgress, "field 'serviceFeeProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PaystandPaymentActivity target = this.target;
        // Guards against repeated unbinds. Target is nulled before super.unbind, so a second call
        // throws here before it reaches the parent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceFeeView = null;
        target.newAmountLabel = null;
        target.newAmountView = null;
        target.serviceFeeProgress = null;

        super.unbind();
    }
}
