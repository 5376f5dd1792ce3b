/*
 * Connects G1PManualEntryActivity to its window. Six card-entry text fields are looked up if
 * present, and the pay button, which must exist, forwards debounced clicks to onBtnPayClicked.
 * unbind reverses this by nulling the fields, detaching the click listener and dropping its own
 * references, and it can run only once per binding.
 */
package com.dalmelio.ui.payment.g1p;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class G1PManualEntryActivity_ViewBinding implements Unbinder {
    private G1PManualEntryActivity target;

    private View view7f0a00bc;

    public G1PManualEntryActivity_ViewBinding(G1PManualEntryActivity target) {
        // Searching the decor view means the activity's content view must already be set when this
        // constructor runs, or the required pay button lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public G1PManualEntryActivity_ViewBinding(final G1PManualEntryActivity target, View source) {
        this.target = target;

        View view;
        // An optional lookup leaves the field null when its id is absent from the layout, so the
        // activity must cope with any of these six being null.
        target.cardHolder = Utils.findOptionalViewAsType(source, R.id.manual_entry_card_holder_field, "field 'cardHolder'", EditText.class);
        target.card = Utils.findOptionalViewAsType(source, R.id.manual_entry_card_field, "field 'card'", EditText.class);
        target.cvv = Utils.findOptionalViewAsType(source, R.id.manual_entry_cvv_field, "field 'cvv'", EditText.class);
        target.postalCode = Utils.findOptionalViewAsType(source, R.id.manual_entry_postal_code_field, "field 'postalCode'", EditText.class);
        target.monthField = Utils.findOptionalViewAsType(source, R.id.manual_entry_month_field, "field 'monthField'", EditText.class);
        target.yearField = Utils.findOptionalViewAsType(source, R.id.manual_entry_year_field, "field 'yearField'", EditText.class);
        // Unlike the optional field lookups above, findRequiredView throws if the pay button is
        // missing.
        view = Utils.findRequiredView(source, R.id.btnPay, "method 'onBtnPayClicked'");
        // Kept so that unbind can remove the click listener later.
        view7f0a00bc = view;
        // The debouncing listener ignores rapid repeat taps, so one press leads to a single
        // onBtnPayClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPayClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        G1PManualEntryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardHolder = null;
        target.card = null;
        target.cvv = null;
        target.postalCode = null;
        target.monthField = null;
        target.yearField = null;

        // Detaching the listener stops a late click from reaching an activity whose fields have
        // already been nulled.
        view7f0a00bc.setOnClickListener(null);
        view7f0a00bc = null;
    }
}
