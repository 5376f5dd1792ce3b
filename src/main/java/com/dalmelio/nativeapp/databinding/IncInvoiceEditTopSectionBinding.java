/*
 * Wraps the invoice-edit top section layout and hands callers direct references to its header,
 * date, number, class, terms, sender, comments and tax views. The inflate methods build the view
 * tree from the layout resource and pass its root to bind, which looks up each child by id and
 * constructs the binding. Five views are required: buttonEditTerms, invoiceClass, invoiceDate,
 * invoiceNumber, invoiceTerms and termsHeader must all be present or bind throws. Every other view
 * is optional and is stored as null when it is not found, so callers must null-check those fields
 * before use.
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

public final class IncInvoiceEditTopSectionBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so bind accepts whatever root it is given; the other
   * invoice bindings cast to a specific layout type.
   */
  @NonNull
  private final View rootView;

  /**
   * Stays null when the layout has no button_edit_comments child; bind does not check it.
   */
  @Nullable
  public final ImageView buttonEditComments;

  /**
   * Non-null because bind throws instead of constructing the binding when button_edit_terms is
   * absent.
   */
  @NonNull
  public final ImageView buttonEditTerms;

  @Nullable
  public final View centerDivider;

  @Nullable
  public final TextView comments;

  @Nullable
  public final TextView commentsHeader;

  @Nullable
  public final TextView fromAddr;

  @Nullable
  public final TextView fromHeader;

  @Nullable
  public final TextView fromName;

  @NonNull
  public final TextView invoiceClass;

  @NonNull
  public final TextView invoiceDate;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView invoiceTerms;

  @Nullable
  public final ImageView pickTaxRate;

  @Nullable
  public final TextView taxNameValue;

  @Nullable
  public final TextView taxRateValue;

  @Nullable
  public final LinearLayout taxSection;

  @NonNull
  public final TextView termsHeader;

  /**
   * Private so that instances come only from bind, after every required view has been checked.
   */
  private IncInvoiceEditTopSectionBinding(@NonNull View rootView,
      @Nullable ImageView buttonEditComments, @NonNull ImageView buttonEditTerms,
      @Nullable View centerDivider, @Nullable TextView comments, @Nullable TextView commentsHeader,
      @Nullable TextView fromAddr, @Nullable TextView fromHeader, @Nullable TextView fromName,
      @NonNull TextView invoiceClass, @NonNull TextView invoiceDate,
      @NonNull TextView invoiceNumber, @NonNull TextView invoiceTerms,
      @Nullable ImageView pickTaxRate, @Nullable TextView taxNameValue,
      @Nullable TextView taxRateValue, @Nullable LinearLayout taxSection,
      @NonNull TextView termsHeader) {
    this.rootView = rootView;
    this.buttonEditComments = buttonEditComments;
    this.buttonEditTerms = buttonEditTerms;
    this.centerDivider = centerDivider;
    this.comments = comments;
    this.commentsHeader = commentsHeader;
    this.fromAddr = fromAddr;
    this.fromHeader = fromHeader;
    this.fromName = fromName;
    this.invoiceClass = invoiceClass;
    this.invoiceDate = invoiceDate;
    this.invoiceNumber = invoiceNumber;
    this.invoiceTerms = invoiceTerms;
    this.pickTaxRate = pickTaxRate;
    this.taxNameValue = taxNameValue;
    this.taxRateValue = taxRateValue;
    this.taxSection = taxSection;
    this.termsHeader = termsHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind; after inflate this is the inflated layout root, not the
    // parent.
    return rootView;
  }

  @NonNull
  public static IncInvoiceEditTopSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams, so
    // the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceEditTopSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets the parent shape the LayoutParams while keeping the returned
    // view as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.inc_invoice_edit_top_section, parent, false);
    // When attachToParent is true with a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceEditTopSectionBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to the error below.
    int id;
    // id always holds the last id looked up, so a break reports exactly the view that failed; if
    // both invoice_date and terms_header were missing, the message names invoice_date because it
    // is checked first.
    missingId: {
      id = R.id.button_edit_comments;
      // No null check follows, because this view is optional.
      ImageView buttonEditComments = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_edit_terms;
      ImageView buttonEditTerms = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditTerms == null) {
        break missingId;
      }

      id = R.id.center_divider;
      View centerDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comments_header;
      TextView commentsHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.from_addr;
      TextView fromAddr = ViewBindings.findChildViewById(rootView, id);

      id = R.id.from_header;
      TextView fromHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.from_name;
      TextView fromName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.invoice_class;
      TextView invoiceClass = ViewBindings.findChildViewById(rootView, id);
      if (invoiceClass == null) {
        break missingId;
      }

      id = R.id.invoice_date;
      TextView invoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDate == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_terms;
      TextView invoiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTerms == null) {
        break missingId;
      }

      id = R.id.pick_tax_rate;
      ImageView pickTaxRate = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tax_name_value;
      TextView taxNameValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tax_rate_value;
      TextView taxRateValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tax_section;
      LinearLayout taxSection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.terms_header;
      TextView termsHeader = ViewBindings.findChildViewById(rootView, id);
      if (termsHeader == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded; optional arguments may still be null.
      return new IncInvoiceEditTopSectionBinding(rootView, buttonEditComments, buttonEditTerms,
          centerDivider, comments, commentsHeader, fromAddr, fromHeader, fromName, invoiceClass,
          invoiceDate, invoiceNumber, invoiceTerms, pickTaxRate, taxNameValue, taxRateValue,
          taxSection, termsHeader);
    }
    // Converts the numeric id back to its package:type/name form so the error names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
