/*
 * Binds an edit form to typed fields under a RelativeLayout root: two text fields, a switch, their
 * labels, a save button and a swipe-to-refresh container. inflate builds the tree and passes it to
 * bind. bind resolves eight ids in a fixed order and constructs the binding only when all of them
 * are present. Otherwise it throws with the resource name of the first missing id. Because
 * instances come only from bind, callers can use any public field without a null check.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityTaxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonSave;

    /**
     * This is the AndroidX SwipeRefreshLayout. It is found through the camel-case id constant
     * swipeRefreshProgress, unlike the snake_case ids beside it.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshProgress;

    /**
     * Typed as the platform android.widget.Switch. The element with id tax_default must be that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Switch taxDefault;

    @NonNull
    public final TextView taxDefaultLabel;

    @NonNull
    public final EditText taxName;

    @NonNull
    public final TextView taxNameLabel;

    @NonNull
    public final EditText taxRate;

    @NonNull
    public final TextView taxRateLabel;

    private ActivityTaxBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSave,
            @NonNull SwipeRefreshLayout swipeRefreshProgress, @NonNull Switch taxDefault,
            @NonNull TextView taxDefaultLabel, @NonNull EditText taxName,
            @NonNull TextView taxNameLabel, @NonNull EditText taxRate,
            @NonNull TextView taxRateLabel) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.swipeRefreshProgress = swipeRefreshProgress;
        this.taxDefault = taxDefault;
        this.taxDefaultLabel = taxDefaultLabel;
        this.taxName = taxName;
        this.taxNameLabel = taxNameLabel;
        this.taxRate = taxRate;
        this.taxRateLabel = taxRateLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTaxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTaxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the parent only supplies layout parameters. addView below
        // then attaches the root on request and needs a non-null parent to do so.
        View root = inflater.inflate(R.layout.activity_tax, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTaxBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The button_save constant is also used by the signature edit binding. Lookups are
            // limited to this root, so each layout resolves its own button.
            id = R.id.button_save;
            Button buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.swipeRefreshProgress;
            SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshProgress == null) {
                break missingId;
            }

            id = R.id.tax_default;
            Switch taxDefault = ViewBindings.findChildViewById(rootView, id);
            if (taxDefault == null) {
                break missingId;
            }

            id = R.id.tax_default_label;
            TextView taxDefaultLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxDefaultLabel == null) {
                break missingId;
            }

            id = R.id.tax_name;
            EditText taxName = ViewBindings.findChildViewById(rootView, id);
            if (taxName == null) {
                break missingId;
            }

            id = R.id.tax_name_label;
            TextView taxNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxNameLabel == null) {
                break missingId;
            }

            // The rate is bound as a plain EditText, so this binding applies no numeric range or
            // format to it.
            id = R.id.tax_rate;
            EditText taxRate = ViewBindings.findChildViewById(rootView, id);
            if (taxRate == null) {
                break missingId;
            }

            id = R.id.tax_rate_label;
            TextView taxRateLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxRateLabel == null) {
                break missingId;
            }

            // This line is reached only when all eight lookups returned non-null. The root cast
            // runs after them, so a wrong root type still passes every lookup before failing here.
            return new ActivityTaxBinding((RelativeLayout) rootView, buttonSave,
                    swipeRefreshProgress, taxDefault, taxDefaultLabel, taxName, taxNameLabel,
                    taxRate, taxRateLabel);
        }
        // This line is reached only through a break. id holds the lookup that failed, for example
        // tax_rate_label when only that label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
