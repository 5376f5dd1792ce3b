/*
 * Binds the inc_recurring_invoice_edit_top_section layout, whose root is a RelativeLayout, to
 * typed fields for its date picker, period entry, period-type spinner, options table and
 * one-time/recurring switch. The inflate methods inflate the layout, optionally add it to a
 * parent, then call bind. bind looks up each required child by id, throws a NullPointerException
 * naming the first one missing, and exposes the root itself a second time as rlRecurringSection.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.BoxedSpinner;
import com.dalmelio.ui.widget.InlineDatePicker;
import com.dalmelio.ui.widget.TextSwitch;

public final class IncRecurringInvoiceEditTopSectionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final InlineDatePicker datePicker;

    @NonNull
    public final EditText etRecurringPeriod;

    /**
     * The same object as the root, since bind takes it from the root instead of looking it up by
     * id.
     */
    @NonNull
    public final RelativeLayout rlRecurringSection;

    @NonNull
    public final BoxedSpinner spRecurringPeriodType;

    @NonNull
    public final TableLayout tlRecurringOptionsSection;

    @NonNull
    public final TextSwitch tsOneTimeRecurring;

    /**
     * rootView and rlRecurringSection receive the same view from bind, so getRoot and this field
     * refer to one object.
     */
    private IncRecurringInvoiceEditTopSectionBinding(@NonNull RelativeLayout rootView,
            @NonNull InlineDatePicker datePicker, @NonNull EditText etRecurringPeriod,
            @NonNull RelativeLayout rlRecurringSection, @NonNull BoxedSpinner spRecurringPeriodType,
            @NonNull TableLayout tlRecurringOptionsSection, @NonNull TextSwitch tsOneTimeRecurring) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.etRecurringPeriod = etRecurringPeriod;
        this.rlRecurringSection = rlRecurringSection;
        this.spRecurringPeriodType = spRecurringPeriodType;
        this.tlRecurringOptionsSection = tlRecurringOptionsSection;
        this.tsOneTimeRecurring = tsOneTimeRecurring;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncRecurringInvoiceEditTopSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncRecurringInvoiceEditTopSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent supplies only layout parameters; passing true with a
        // null parent makes the addView call below throw NullPointerException.
        View root = inflater.inflate(R.layout.inc_recurring_invoice_edit_top_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncRecurringInvoiceEditTopSectionBinding bind(@NonNull View rootView) {
        int id;
        // Each required lookup that returns null breaks out of this block with id set to the
        // missing view, and only the first failure in the written order is reported.
        missingId: {
            id = R.id.datePicker;
            InlineDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.etRecurringPeriod;
            EditText etRecurringPeriod = ViewBindings.findChildViewById(rootView, id);
            if (etRecurringPeriod == null) {
                break missingId;
            }

            // The root view itself is the recurring section
            RelativeLayout rlRecurringSection = (RelativeLayout) rootView;

            // No lookup is made for rlRecurringSection, so no id is assigned for it, and a failure
            // from here on reports one of the following ids.
            id = R.id.spRecurringPeriodType;
            BoxedSpinner spRecurringPeriodType = ViewBindings.findChildViewById(rootView, id);
            if (spRecurringPeriodType == null) {
                break missingId;
            }

            id = R.id.tlRecurringOptionsSection;
            TableLayout tlRecurringOptionsSection = ViewBindings.findChildViewById(rootView, id);
            if (tlRecurringOptionsSection == null) {
                break missingId;
            }

            id = R.id.tsOneTimeRecurring;
            TextSwitch tsOneTimeRecurring = ViewBindings.findChildViewById(rootView, id);
            if (tsOneTimeRecurring == null) {
                break missingId;
            }

            // Both the root argument and rlRecurringSection come from casting the same rootView; a
            // root that is not a RelativeLayout makes the earlier cast throw ClassCastException
            // before this point.
            return new IncRecurringInvoiceEditTopSectionBinding((RelativeLayout) rootView, datePicker,
                    etRecurringPeriod, rlRecurringSection, spRecurringPeriodType, tlRecurringOptionsSection,
                    tsOneTimeRecurring);
        }
        // Reports the id of the first required child that was not found, in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
