/*
 * Binds a layout with two text views, under a RelativeLayout root, to typed fields. inflate
 * produces the view tree and passes it to bind. bind resolves both ids in order, then builds the
 * binding or throws, naming the id that was not found. Since instances come only from bind, both
 * fields are always non-null.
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

public final class ActivitySubscriptionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView subscriptionCancelMessage;

    @NonNull
    public final TextView subscriptionSolution;

    private ActivitySubscriptionBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView subscriptionCancelMessage, @NonNull TextView subscriptionSolution) {
        this.rootView = rootView;
        this.subscriptionCancelMessage = subscriptionCancelMessage;
        this.subscriptionSolution = subscriptionSolution;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root's layout parameters are not derived from
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false and attaching is done below by hand. A
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cancel message is checked first, so a layout lacking both text views reports
            // subscription_cancel_message.
            id = R.id.subscription_cancel_message;
            TextView subscriptionCancelMessage = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionCancelMessage == null) {
                break missingId;
            }

            id = R.id.subscription_solution;
            TextView subscriptionSolution = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionSolution == null) {
                break missingId;
            }

            return new ActivitySubscriptionBinding((RelativeLayout) rootView,
                    subscriptionCancelMessage, subscriptionSolution);
        }
        // This line is reached only after a break. getResourceName converts the failing numeric id
        // into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
