/*
 * Copies the "InvoiceGUID" extra from the source into the activity's invoiceGuid through Dart's
 * finder, leaving the field unchanged when the extra is absent.
 */
package com.dalmelio.ui.invoice;

import com.f2prateek.dart.Dart;

public class AbstractEditInvoiceActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, AbstractEditInvoiceActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "InvoiceGUID");
    if (value != null) {
      target.invoiceGuid = (java.lang.String) value;
    }
  }
}
