/*
 * Binds the inc_recurring_invoice_desc layout to typed fields for its billing, shipping and
 * invoice text views and their container. The inflate methods inflate the layout without attaching
 * it, optionally add it to the parent, and pass the new root to bind. bind looks up every child by
 * id in a fixed order, stops at the first required view that is absent, and throws a
 * NullPointerException naming it. next_invoice_date is the only child allowed to be missing. The
 * root is kept as a plain View, so no cast is made on it.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_recurring_invoice_desc.
 */
public final class IncRecurringInvoiceDescBinding implements ViewBinding {
    /**
     * Stored without a cast, so this binding accepts any root type, unlike the bindings here that
     * cast the root to a layout class.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView billingTitle;

    @NonNull
    public final LinearLayout invoiceDescContainer;

    @NonNull
    public final TextView invoiceTerms;

    @NonNull
    public final TextView invoiceType;

    /**
     * Nullable because bind stores the lookup result without checking it; code that fills in the
     * next invoice date must handle its absence.
     */
    @Nullable
    public final TextView nextInvoiceDate;

    @NonNull
    public final TextView recentInvoiceDate;

    @NonNull
    public final TextView shippingTitle;

    @NonNull
    public final TextView toBillAddr;

    @NonNull
    public final TextView toBillName;

    @NonNull
    public final TextView toShipAddr;

    @NonNull
    public final TextView toShipName;

    private IncRecurringInvoiceDescBinding(@NonNull View rootView, @NonNull TextView billingTitle,
            @NonNull LinearLayout invoiceDescContainer, @NonNull TextView invoiceTerms,
            @NonNull TextView invoiceType, @Nullable TextView nextInvoiceDate,
            @NonNull TextView recentInvoiceDate, @NonNull TextView shippingTitle,
            @NonNull TextView toBillAddr, @NonNull TextView toBillName, @NonNull TextView toShipAddr,
            @NonNull TextView toShipName) {
        this.rootView = rootView;
        this.billingTitle = billingTitle;
        this.invoiceDescContainer = invoiceDescContainer;
        this.invoiceTerms = invoiceTerms;
        this.invoiceType = invoiceType;
        this.nextInvoiceDate = nextInvoiceDate;
        this.recentInvoiceDate = recentInvoiceDate;
        this.shippingTitle = shippingTitle;
        this.toBillAddr = toBillAddr;
        this.toBillName = toBillName;
        this.toShipAddr = toShipAddr;
        this.toShipName = toShipName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncRecurringInvoiceDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncRecurringInvoiceDescBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps parent for layout parameters only; the
        // explicit addView below then attaches the view when asked.
        View root = inflater.inflate(R.layout.inc_recurring_invoice_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncRecurringInvoiceDescBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order written, and the first missing required view ends the block, so
        // only that one is reported. For example, if both invoice_terms and shipping_title are
        // absent, the exception names invoice_terms alone, because it is checked first.
        missingId: {
            id = R.id.billing_title;
            TextView billingTitle = ViewBindings.findChildViewById(rootView, id);
            if (billingTitle == null) {
                break missingId;
            }

            id = R.id.invoice_desc_container;
            LinearLayout invoiceDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (invoiceDescContainer == null) {
                break missingId;
            }

            id = R.id.invoice_terms;
            TextView invoiceTerms = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTerms == null) {
                break missingId;
            }

            id = R.id.invoice_type;
            TextView invoiceType = ViewBindings.findChildViewById(rootView, id);
            if (invoiceType == null) {
                break missingId;
            }

            // Optional view, may be null
            id = R.id.next_invoice_date;
            // No null check follows this lookup, so a missing next_invoice_date never triggers the
            // exception and id is simply overwritten by the next lookup.
            TextView nextInvoiceDate = ViewBindings.findChildViewById(rootView, id);

            id = R.id.recent_invoice_date;
            TextView recentInvoiceDate = ViewBindings.findChildViewById(rootView, id);
            if (recentInvoiceDate == null) {
                break missingId;
            }

            id = R.id.shipping_title;
            TextView shippingTitle = ViewBindings.findChildViewById(rootView, id);
            if (shippingTitle == null) {
                break missingId;
            }

            id = R.id.to_bill_addr;
            TextView toBillAddr = ViewBindings.findChildViewById(rootView, id);
            if (toBillAddr == null) {
                break missingId;
            }

            id = R.id.to_bill_name;
            TextView toBillName = ViewBindings.findChildViewById(rootView, id);
            if (toBillName == null) {
                break missingId;
            }

            id = R.id.to_ship_addr;
            TextView toShipAddr = ViewBindings.findChildViewById(rootView, id);
            if (toShipAddr == null) {
                break missingId;
            }

            id = R.id.to_ship_name;
            TextView toShipName = ViewBindings.findChildViewById(rootView, id);
            if (toShipName == null) {
                break missingId;
            }

            // Reached only after every required lookup has returned a non-null view;
            // nextInvoiceDate alone may be null here.
            return new IncRecurringInvoiceDescBinding(rootView, billingTitle, invoiceDescContainer,
                    invoiceTerms, invoiceType, nextInvoiceDate, recentInvoiceDate, shippingTitle,
                    toBillAddr, toBillName, toShipAddr, toShipName);
        }
        // id still holds the value of the lookup that failed, and getResourceName turns it into
        // the full package:type/entry resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
