/*
 * Binds a layout that pairs a pay button with the card input widget from the imported payment
 * library, under a LinearLayout root. Either inflate overload builds the tree and calls bind. bind
 * finds both children by id and returns a binding only if both are present. Otherwise it throws,
 * naming the first missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.stripe.android.view.CardInputWidget;

public final class ActivityStripePaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPay;

    /**
     * Typed as the library's CardInputWidget, so the layout must declare that widget class for
     * card_input. Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CardInputWidget cardInput;

    private ActivityStripePaymentBinding(@NonNull LinearLayout rootView, @NonNull Button btnPay,
            @NonNull CardInputWidget cardInput) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.cardInput = cardInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStripePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStripePaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_stripe_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStripePaymentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the same btnPay id constant the manual entry binding uses. It is looked up
            // first, so a layout missing both children reports btnPay.
            id = R.id.btnPay;
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.card_input;
            CardInputWidget cardInput = ViewBindings.findChildViewById(rootView, id);
            if (cardInput == null) {
                break missingId;
            }

            return new ActivityStripePaymentBinding((LinearLayout) rootView, btnPay, cardInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
