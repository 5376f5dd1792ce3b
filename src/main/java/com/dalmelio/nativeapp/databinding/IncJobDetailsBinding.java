/*
 * Binds the inc_job_details layout, whose root is a LinearLayout, to typed fields so callers avoid
 * repeated view lookups. The two-argument-less inflate delegates to the three-argument form, which
 * inflates the layout, optionally adds it to the parent and passes the new root to bind. bind
 * looks up each child by id, wraps the customer_menu child in its own IncCustomerMenuBinding, and
 * throws if that required child is missing, while customer_content may be absent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.WrapRectangleLinearLayout;

/**
 * Id layout/inc_job_details.
 */
public final class IncJobDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * May be null because bind stores whatever the lookup returns without checking it, so callers
     * must test it before use.
     */
    @Nullable
    public final WrapRectangleLinearLayout customerContent;

    /**
     * Built by passing the customer_menu child to IncCustomerMenuBinding.bind, so that binding's
     * own required-view checks also run when this one is created.
     */
    @NonNull
    public final IncCustomerMenuBinding customerMenu;

    private IncJobDetailsBinding(@NonNull LinearLayout rootView, @Nullable WrapRectangleLinearLayout customerContent, @NonNull IncCustomerMenuBinding customerMenu) {
        this.rootView = rootView;
        this.customerContent = customerContent;
        this.customerMenu = customerMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout parameters without adding
        // the view; it is added only afterwards if requested, and a null parent with
        // attachToParent true makes parent.addView throw NullPointerException.
        View root = inflater.inflate(R.layout.inc_job_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncJobDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed required lookup breaks out of this labeled block with id still holding the
        // missing view's id, so the code after the block can name that exact view in the
        // exception.
        missingId: {
            // Optional view, may be null
            id = R.id.customer_content;
            WrapRectangleLinearLayout customerContent = ViewBindings.findChildViewById(rootView, id);

            id = R.id.customer_menu;
            View customerMenu = ViewBindings.findChildViewById(rootView, id);
            if (customerMenu == null) {
                break missingId;
            }
            IncCustomerMenuBinding binding_customerMenu = IncCustomerMenuBinding.bind(customerMenu);

            // The cast assumes the layout's root is a LinearLayout; any other root type makes it
            // throw ClassCastException.
            return new IncJobDetailsBinding((LinearLayout) rootView, customerContent,
                    binding_customerMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
