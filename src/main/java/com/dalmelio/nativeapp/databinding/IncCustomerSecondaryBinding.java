/*
 * Binds the customer-secondary layout: a LinearLayout root holding a ship-to text, a secondary
 * address text and a secondary location image. inflate builds the tree from the layout resource
 * and hands its root to bind; bind can also be called on an already inflated view. The instance is
 * created only after all three child lookups succeed, and the root doubles as
 * companySecondarySection.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCustomerSecondaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView companySecondaryAddress;

    @NonNull
    public final ImageView companySecondaryLocation;

    /**
     * Same object as rootView; bind casts the root once for this field and once for the
     * constructor's rootView argument.
     */
    @NonNull
    public final LinearLayout companySecondarySection;

    @NonNull
    public final TextView companyShipTo;

    private IncCustomerSecondaryBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView companySecondaryAddress, @NonNull ImageView companySecondaryLocation,
                                        @NonNull LinearLayout companySecondarySection, @NonNull TextView companyShipTo) {
        this.rootView = rootView;
        this.companySecondaryAddress = companySecondaryAddress;
        this.companySecondaryLocation = companySecondaryLocation;
        this.companySecondarySection = companySecondarySection;
        this.companyShipTo = companyShipTo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncCustomerSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates detached and then, only if attachToParent is true, adds the root to parent.
     * A null parent is therefore allowed only with false.
     */
    @NonNull
    public static IncCustomerSecondaryBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inc_customer_secondary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncCustomerSecondaryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. After a break it names the child that was not
        // found, and the code after the block turns it into a readable resource name.
        int id;
        missingId:
        {
            id = R.id.company_secondary_address;
            TextView companySecondaryAddress = ViewBindings.findChildViewById(rootView, id);
            if (companySecondaryAddress == null) {
                break missingId;
            }

            id = R.id.company_secondary_location;
            ImageView companySecondaryLocation = ViewBindings.findChildViewById(rootView, id);
            if (companySecondaryLocation == null) {
                break missingId;
            }

            // Placed between lookups. A missing company_secondary_address or
            // company_secondary_location is reported before a wrong root type, while a wrong root
            // type is reported before a missing company_ship_to.
            LinearLayout companySecondarySection = (LinearLayout) rootView;

            id = R.id.company_ship_to;
            TextView companyShipTo = ViewBindings.findChildViewById(rootView, id);
            if (companyShipTo == null) {
                break missingId;
            }

            return new IncCustomerSecondaryBinding((LinearLayout) rootView, companySecondaryAddress,
                    companySecondaryLocation, companySecondarySection, companyShipTo);
        }
        // For example, if company_ship_to is absent, getResourceName returns its
        // package:id/company_ship_to name and the exception message ends with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
