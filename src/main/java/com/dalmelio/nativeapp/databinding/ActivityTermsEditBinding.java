/*
 * Binds the activity_terms_edit layout, whose RelativeLayout root holds back and save buttons, two
 * BoxedSpinner views, an InlineDatePicker, an invoice number field and three labels. inflate
 * builds the tree and hands its root to bind. bind resolves the nine children in declaration
 * order, stops at the first one that is absent and throws a NullPointerException carrying that
 * id's resource name. Only a complete set of views reaches the private constructor, so every
 * public field is non-null once an instance exists.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.BoxedSpinner;
import com.dalmelio.ui.widget.InlineDatePicker;

public final class ActivityTermsEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  /**
   * The type comes from the assignment in bind, so a view with this id that is not a BoxedSpinner
   * throws ClassCastException there rather than a missing-view error.
   */
  @NonNull
  public final BoxedSpinner invoiceClass;

  @NonNull
  public final InlineDatePicker invoiceDate;

  @NonNull
  public final TextView invoiceDateLabel;

  @NonNull
  public final EditText invoiceNumber;

  @NonNull
  public final TextView invoiceNumberLabel;

  @NonNull
  public final TextView labelTermsCode;

  /**
   * Uses the same id name, terms_code, as the EditText in ActivityTermsBinding, but each class
   * reads its own layout, so here it is bound as a BoxedSpinner.
   */
  @NonNull
  public final BoxedSpinner termsCode;

  /**
   * Reached only from bind, after all nine views are found, so each argument is non-null.
   */
  private ActivityTermsEditBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonSave, @NonNull BoxedSpinner invoiceClass,
      @NonNull InlineDatePicker invoiceDate, @NonNull TextView invoiceDateLabel,
      @NonNull EditText invoiceNumber, @NonNull TextView invoiceNumberLabel,
      @NonNull TextView labelTermsCode, @NonNull BoxedSpinner termsCode) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.invoiceClass = invoiceClass;
    this.invoiceDate = invoiceDate;
    this.invoiceDateLabel = invoiceDateLabel;
    this.invoiceNumber = invoiceNumber;
    this.invoiceNumberLabel = invoiceNumberLabel;
    this.labelTermsCode = labelTermsCode;
    this.termsCode = termsCode;
  }

  /**
   * Returns the root as a RelativeLayout instead of the plain View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root, which bind needs; with true it would
    // return parent instead.
    View root = inflater.inflate(R.layout.activity_terms_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before searching, so at any break id names the view that failed, and
      // views after it are never searched.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.invoice_class;
      BoxedSpinner invoiceClass = ViewBindings.findChildViewById(rootView, id);
      if (invoiceClass == null) {
        break missingId;
      }

      id = R.id.invoice_date;
      InlineDatePicker invoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDate == null) {
        break missingId;
      }

      id = R.id.invoice_date_label;
      TextView invoiceDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDateLabel == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      EditText invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_number_label;
      TextView invoiceNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumberLabel == null) {
        break missingId;
      }

      id = R.id.label_terms_code;
      TextView labelTermsCode = ViewBindings.findChildViewById(rootView, id);
      if (labelTermsCode == null) {
        break missingId;
      }

      id = R.id.terms_code;
      BoxedSpinner termsCode = ViewBindings.findChildViewById(rootView, id);
      if (termsCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of activity_terms_edit is not a RelativeLayout.
      return new ActivityTermsEditBinding((RelativeLayout) rootView, buttonBack, buttonSave,
          invoiceClass, invoiceDate, invoiceDateLabel, invoiceNumber, invoiceNumberLabel,
          labelTermsCode, termsCode);
    }
    // If only invoice_date_label is absent, the first four lookups succeed and this yields a name
    // such as "com.dalmelio.nativeapp:id/invoice_date_label".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind before any binding object exists, so a caller never holds a partly
    // filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
