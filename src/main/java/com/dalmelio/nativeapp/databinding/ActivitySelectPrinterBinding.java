/*
 * Binds the printer selection layout, two check boxes and two linear layouts, to typed fields.
 * Either inflate overload produces the view tree and passes it to bind. bind looks up the four
 * children in a fixed order and constructs the binding only if all of them are found. The first
 * missing id ends the search and becomes the exception message, so a caller gets either a complete
 * binding or none.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivitySelectPrinterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox chkOtherPrinter;

    @NonNull
    public final CheckBox chkZebraBluetooth;

    @NonNull
    public final LinearLayout selectOtherPrinter;

    @NonNull
    public final LinearLayout selectZebraBluetooth;

    private ActivitySelectPrinterBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox chkOtherPrinter, @NonNull CheckBox chkZebraBluetooth,
            @NonNull LinearLayout selectOtherPrinter, @NonNull LinearLayout selectZebraBluetooth) {
        this.rootView = rootView;
        this.chkOtherPrinter = chkOtherPrinter;
        this.chkZebraBluetooth = chkZebraBluetooth;
        this.selectOtherPrinter = selectOtherPrinter;
        this.selectZebraBluetooth = selectZebraBluetooth;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectPrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_printer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectPrinterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup overwrites id before searching, which lets the code after the labelled
            // block report the exact view that was missing. If both check boxes are absent,
            // chk_other_printer is reported because it is searched first.
            id = R.id.chk_other_printer;
            CheckBox chkOtherPrinter = ViewBindings.findChildViewById(rootView, id);
            if (chkOtherPrinter == null) {
                break missingId;
            }

            id = R.id.chk_zebra_bluetooth;
            CheckBox chkZebraBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (chkZebraBluetooth == null) {
                break missingId;
            }

            id = R.id.select_other_printer;
            LinearLayout selectOtherPrinter = ViewBindings.findChildViewById(rootView, id);
            if (selectOtherPrinter == null) {
                break missingId;
            }

            id = R.id.select_zebra_bluetooth;
            LinearLayout selectZebraBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (selectZebraBluetooth == null) {
                break missingId;
            }

            // The cast runs only after all four lookups succeed, so a root that is not a
            // RelativeLayout fails with a ClassCastException here rather than with the missing-id
            // message.
            return new ActivitySelectPrinterBinding((RelativeLayout) rootView, chkOtherPrinter,
                    chkZebraBluetooth, selectOtherPrinter, selectZebraBluetooth);
        }
        // getResourceName turns the numeric id into its package:type/name string for the message.
        // The local variable can share the label's name because Java keeps labels and variables in
        // separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
