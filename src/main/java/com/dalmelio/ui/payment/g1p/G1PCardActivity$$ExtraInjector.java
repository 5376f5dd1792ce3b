/*
 * Copies the two required intent extras, InvoiceGUID and Amount, into the activity's invoiceGuid
 * and amount fields through the Dart finder. Either missing extra throws IllegalStateException, so
 * the activity cannot run without both.
 */
package com.dalmelio.ui.payment.g1p;

import com.f2prateek.dart.Dart;

public class G1PCardActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, G1PCardActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "InvoiceGUID");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'InvoiceGUID' for field 'invoiceGuid' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.invoiceGuid = (java.lang.String) object;
    object = finder.getExtra(source, "Amount");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'Amount' for field 'amount' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.amount = (java.lang.String) object;
  }
}
