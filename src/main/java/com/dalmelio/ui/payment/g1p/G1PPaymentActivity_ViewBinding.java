/*
 * Extends the base payment binding for G1PPaymentActivity. It binds three optional fee and amount
 * labels and registers a text watcher on the required amount field that calls onAmountTextChanged
 * on every change. The superclass constructor runs first so the shared bindings exist, and unbind
 * tears down this class's own fields and watcher before handing off to the superclass.
 */
package com.dalmelio.ui.payment.g1p;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.payment.AbstractPaymentActivity_ViewBinding;

public final class G1PPaymentActivity_ViewBinding extends AbstractPaymentActivity_ViewBinding {
    private G1PPaymentActivity target;

    private View amountView;
    /**
     * Held so that unbind can remove this exact watcher; removal only matches the instance that
     * was added.
     */
    private TextWatcher amountTextWatcher;

    public G1PPaymentActivity_ViewBinding(G1PPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public G1PPaymentActivity_ViewBinding(final G1PPaymentActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.serviceFeeView = Utils.findOptionalViewAsType(source, R.id.service_fee, "field 'serviceFeeView'", TextView.class);
        target.newAmountLabel = Utils.findOptionalViewAsType(source, R.id.new_amount_label, "field 'newAmountLabel'", TextView.class);
        target.newAmountView = Utils.findOptionalViewAsType(source, R.id.new_amount, "field 'newAmountView'", TextView.class);
        // The amount view must exist, or the lookup throws, and it is cast to TextView below, so
        // it must be one.
        view = Utils.findRequiredView(source, R.id.amount, "method 'onAmountTextChanged'");
        amountView = view;
        // Only onTextChanged forwards to the activity, and the before and after callbacks are
        // empty, so the activity gets one notification per edit.
        amountTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onAmountTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(amountTextWatcher);
    }

    @Override
    public void unbind() {
        G1PPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceFeeView = null;
        target.newAmountLabel = null;
        target.newAmountView = null;

        ((TextView) amountView).removeTextChangedListener(amountTextWatcher);
        amountTextWatcher = null;
        amountView = null;

        // The superclass is unbound last, after this class has cleared what it added, which
        // reverses the constructor's order.
        super.unbind();
    }
}
