/*
 * Binds a manual card entry form under a LinearLayout root: a pay button, four edit fields, two
 * text views and a spacer. inflate creates the tree and passes it to bind. bind resolves the eight
 * children in a fixed order and constructs the binding only if all of them exist. Otherwise it
 * throws with the resource name of the first id that was missing. Callers can therefore use any
 * public field without a null check.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityStripeCardManualEntryBinding implements ViewBinding {
    /**
     * This is the type getRoot() returns. bind casts the inflated root to it, so the layout's top
     * element must be a LinearLayout or a subclass of one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPay;

    @NonNull
    public final EditText manualEntryCardField;

    /**
     * The spacer is bound like the other views, so removing it from the layout makes bind throw
     * even though it holds no content.
     */
    @NonNull
    public final Space manualEntryCenterSpace;

    @NonNull
    public final EditText manualEntryCvvField;

    @NonNull
    public final TextView manualEntryExpirationText;

    @NonNull
    public final TextView manualEntryHeader;

    @NonNull
    public final EditText manualEntryMonthField;

    @NonNull
    public final EditText manualEntryYearField;

    private ActivityStripeCardManualEntryBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnPay, @NonNull EditText manualEntryCardField,
            @NonNull Space manualEntryCenterSpace, @NonNull EditText manualEntryCvvField,
            @NonNull TextView manualEntryExpirationText, @NonNull TextView manualEntryHeader,
            @NonNull EditText manualEntryMonthField, @NonNull EditText manualEntryYearField) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.manualEntryCardField = manualEntryCardField;
        this.manualEntryCenterSpace = manualEntryCenterSpace;
        this.manualEntryCvvField = manualEntryCvvField;
        this.manualEntryExpirationText = manualEntryExpirationText;
        this.manualEntryHeader = manualEntryHeader;
        this.manualEntryMonthField = manualEntryMonthField;
        this.manualEntryYearField = manualEntryYearField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStripeCardManualEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStripeCardManualEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView call below, so the parent here only shapes the root's
        // layout parameters. A null parent combined with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_stripe_card_manual_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStripeCardManualEntryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // btnPay is the same generated id constant used by the other card payment binding in
            // this package. Each lookup is limited to its own root, so the shared name causes no
            // clash.
            id = R.id.btnPay;
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.manual_entry_card_field;
            // The four edit fields are typed EditText, so a view with one of these ids but of an
            // unrelated class throws ClassCastException on assignment rather than yielding null.
            EditText manualEntryCardField = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryCardField == null) {
                break missingId;
            }

            id = R.id.manual_entry_center_space;
            Space manualEntryCenterSpace = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryCenterSpace == null) {
                break missingId;
            }

            id = R.id.manual_entry_cvv_field;
            EditText manualEntryCvvField = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryCvvField == null) {
                break missingId;
            }

            id = R.id.manual_entry_expiration_text;
            TextView manualEntryExpirationText = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryExpirationText == null) {
                break missingId;
            }

            // Lookups stop at the first null. If the header and the year field are both missing,
            // only the header is reported, because it is checked earlier.
            id = R.id.manual_entry_header;
            TextView manualEntryHeader = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryHeader == null) {
                break missingId;
            }

            id = R.id.manual_entry_month_field;
            EditText manualEntryMonthField = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryMonthField == null) {
                break missingId;
            }

            id = R.id.manual_entry_year_field;
            EditText manualEntryYearField = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryYearField == null) {
                break missingId;
            }

            // This line is reached only when every lookup succeeded. The cast to LinearLayout
            // happens here, after the lookups.
            return new ActivityStripeCardManualEntryBinding((LinearLayout) rootView, btnPay,
                    manualEntryCardField, manualEntryCenterSpace, manualEntryCvvField,
                    manualEntryExpirationText, manualEntryHeader, manualEntryMonthField,
                    manualEntryYearField);
        }
        // Turns the id held at the moment of the break into its package:type/name resource string
        // for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
