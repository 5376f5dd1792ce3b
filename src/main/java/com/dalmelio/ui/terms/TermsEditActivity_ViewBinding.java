/*
 * Looks up the terms edit activity's invoice date, number and class views and its terms-code view
 * after the parent bindings, and sets them to null on unbind. Every lookup here is optional, so a
 * layout without one of these ids leaves that field null instead of failing. Code that reads these
 * fields must allow for null.
 */
package com.dalmelio.ui.terms;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;
import com.dalmelio.ui.widget.InlineDatePicker;

public final class TermsEditActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private TermsEditActivity target;

  public TermsEditActivity_ViewBinding(TermsEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsEditActivity_ViewBinding(TermsEditActivity target, View source) {
    super(target, source);

    this.target = target;

    // An optional lookup returns null when the id is missing, where a required lookup would throw.
    target.invoiceDateLabel = Utils.findOptionalViewAsType(source, R.id.invoice_date_label, "field 'invoiceDateLabel'", TextView.class);
    target.invoiceDatePicker = Utils.findOptionalViewAsType(source, R.id.invoice_date, "field 'invoiceDatePicker'", InlineDatePicker.class);
    target.invoiceNumber = Utils.findOptionalViewAsType(source, R.id.invoice_number, "field 'invoiceNumber'", TextView.class);
    target.invoiceNumberLabel = Utils.findOptionalViewAsType(source, R.id.invoice_number_label, "field 'invoiceNumberLabel'", TextView.class);
    target.invoiceClassSpinner = Utils.findOptionalViewAsType(source, R.id.invoice_class, "field 'invoiceClassSpinner'", Spinner.class);
    target.termsCodeSpinner = Utils.findOptionalViewAsType(source, R.id.terms_code, "field 'termsCodeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TermsEditActivity target = this.target;
    // Clearing twice throws, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invoiceDateLabel = null;
    target.invoiceDatePicker = null;
    target.invoiceNumber = null;
    target.invoiceNumberLabel = null;
    target.invoiceClassSpinner = null;
    target.termsCodeSpinner = null;

    // The parent fields are cleared only after this class's own fields.
    super.unbind();
  }
}
