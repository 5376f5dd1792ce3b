/*
 * Gives typed access to the ten required children of the activity_g1p_card_manual_entry layout,
 * whose root is a LinearLayout. Inflation creates the tree and delegates to bind. bind searches
 * for each child by id in a fixed order, and either builds the binding or throws naming the first
 * id it could not find. Fields are assigned once in the private constructor and are non-null from
 * then on, so callers can read them without null checks.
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

/**
 * getRoot exposes the root with its concrete LinearLayout type rather than plain View.
 */
public final class ActivityG1pCardManualEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final EditText manualEntryCardField;

  @NonNull
  public final EditText manualEntryCardHolderField;

  /**
   * Although a Space only takes up room and draws nothing, it is still a required view, and bind
   * fails if the layout lacks this id.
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
  public final EditText manualEntryPostalCodeField;

  @NonNull
  public final EditText manualEntryYearField;

  /**
   * Only bind calls this, after checking every argument for null, so the constructor itself does
   * no checking.
   */
  private ActivityG1pCardManualEntryBinding(@NonNull LinearLayout rootView, @NonNull Button btnPay,
      @NonNull EditText manualEntryCardField, @NonNull EditText manualEntryCardHolderField,
      @NonNull Space manualEntryCenterSpace, @NonNull EditText manualEntryCvvField,
      @NonNull TextView manualEntryExpirationText, @NonNull TextView manualEntryHeader,
      @NonNull EditText manualEntryMonthField, @NonNull EditText manualEntryPostalCodeField,
      @NonNull EditText manualEntryYearField) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.manualEntryCardField = manualEntryCardField;
    this.manualEntryCardHolderField = manualEntryCardHolderField;
    this.manualEntryCenterSpace = manualEntryCenterSpace;
    this.manualEntryCvvField = manualEntryCvvField;
    this.manualEntryExpirationText = manualEntryExpirationText;
    this.manualEntryHeader = manualEntryHeader;
    this.manualEntryMonthField = manualEntryMonthField;
    this.manualEntryPostalCodeField = manualEntryPostalCodeField;
    this.manualEntryYearField = manualEntryYearField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityG1pCardManualEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityG1pCardManualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can build fitting layout params. The attach flag is
    // always false here, so the returned view is the layout root that bind expects, never the
    // parent.
    View root = inflater.inflate(R.layout.activity_g1p_card_manual_entry, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityG1pCardManualEntryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. Because id is set before
    // each search, its value at the break identifies the missing view.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.manual_entry_card_field;
      EditText manualEntryCardField = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryCardField == null) {
        break missingId;
      }

      id = R.id.manual_entry_card_holder_field;
      EditText manualEntryCardHolderField = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryCardHolderField == null) {
        break missingId;
      }

      id = R.id.manual_entry_center_space;
      // findChildViewById returns null when no descendant of the root has this id, which sends
      // control to the throw below.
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

      id = R.id.manual_entry_postal_code_field;
      EditText manualEntryPostalCodeField = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryPostalCodeField == null) {
        break missingId;
      }

      id = R.id.manual_entry_year_field;
      EditText manualEntryYearField = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryYearField == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout. The argument
      // order must match the constructor's parameter order.
      return new ActivityG1pCardManualEntryBinding((LinearLayout) rootView, btnPay,
          manualEntryCardField, manualEntryCardHolderField, manualEntryCenterSpace,
          manualEntryCvvField, manualEntryExpirationText, manualEntryHeader, manualEntryMonthField,
          manualEntryPostalCodeField, manualEntryYearField);
    }
    // Example: if manual_entry_header is missing but the six views checked before it exist, id is
    // R.id.manual_entry_header here. The three fields after it were never searched, and the
    // message names only the header's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
