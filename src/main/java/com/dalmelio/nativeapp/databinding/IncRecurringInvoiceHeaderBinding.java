/*
 * Binds the inc_recurring_invoice_header layout, whose root is a RelativeLayout, to five TextView
 * fields for the header's balance, name, next invoice, recurring period and status. The inflate
 * methods inflate the layout without attaching it, optionally add it to a parent and pass the root
 * to bind. bind looks up the five children by id in that order, stops at the first one missing and
 * throws a NullPointerException naming it. All five are required, so a successful bind never
 * leaves a field null.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_recurring_invoice_header.
 */
public final class IncRecurringInvoiceHeaderBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout, so getRoot returns it without a cast, and bind casts the root when
     * it builds the binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Like the other header fields, it is set only after a successful lookup under the root, so it
     * is never null once construction finishes.
     */
    @NonNull
    public final TextView headerBalance;

    @NonNull
    public final TextView headerName;

    @NonNull
    public final TextView headerNextInvoice;

    @NonNull
    public final TextView headerRecurringPeriod;

    @NonNull
    public final TextView headerStatus;

    private IncRecurringInvoiceHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView headerBalance, @NonNull TextView headerName,
            @NonNull TextView headerNextInvoice, @NonNull TextView headerRecurringPeriod,
            @NonNull TextView headerStatus) {
        this.rootView = rootView;
        this.headerBalance = headerBalance;
        this.headerName = headerName;
        this.headerNextInvoice = headerNextInvoice;
        this.headerRecurringPeriod = headerRecurringPeriod;
        this.headerStatus = headerStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncRecurringInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncRecurringInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false; passing true with a null parent makes
        // the following addView throw NullPointerException.
        View root = inflater.inflate(R.layout.inc_recurring_invoice_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncRecurringInvoiceHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow the written order, so if several views are missing, only the first one
        // checked, starting with headerBalance, is reported.
        missingId: {
            id = R.id.headerBalance;
            TextView headerBalance = ViewBindings.findChildViewById(rootView, id);
            if (headerBalance == null) {
                break missingId;
            }

            id = R.id.headerName;
            TextView headerName = ViewBindings.findChildViewById(rootView, id);
            if (headerName == null) {
                break missingId;
            }

            id = R.id.headerNextInvoice;
            TextView headerNextInvoice = ViewBindings.findChildViewById(rootView, id);
            if (headerNextInvoice == null) {
                break missingId;
            }

            id = R.id.headerRecurringPeriod;
            TextView headerRecurringPeriod = ViewBindings.findChildViewById(rootView, id);
            if (headerRecurringPeriod == null) {
                break missingId;
            }

            id = R.id.headerStatus;
            TextView headerStatus = ViewBindings.findChildViewById(rootView, id);
            if (headerStatus == null) {
                break missingId;
            }

            // Reached only when all five children were found; a root that is not a RelativeLayout
            // makes the cast throw ClassCastException.
            return new IncRecurringInvoiceHeaderBinding((RelativeLayout) rootView, headerBalance,
                    headerName, headerNextInvoice, headerRecurringPeriod, headerStatus);
        }
        // id holds the failed lookup's value, which getResourceName turns into a readable name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
