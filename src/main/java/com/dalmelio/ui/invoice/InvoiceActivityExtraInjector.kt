/*
 * Runs the parent class injector on the same target and source, then sets invoiceTypeId from the
 * required InvoiceTypeId extra. A missing extra throws IllegalStateException, and a value that is
 * not an Int fails the cast.
 */
package com.dalmelio.ui.invoice

import com.f2prateek.dart.Dart

object `InvoiceActivity$$ExtraInjector` {
    @JvmStatic
    fun inject(finder: Dart.Finder, target: InvoiceActivity, source: Any) {
        `AbstractEditInvoiceActivity$$ExtraInjector`.inject(finder, target, source)
        val extra =
            finder.getExtra(source, "InvoiceTypeId")
                ?: throw IllegalStateException(
                    "Required extra with key 'InvoiceTypeId' for field 'invoiceTypeId' " +
                        "was not found. If this extra is optional add '@Nullable' "
                        + "annotation."
                )
        target.invoiceTypeId = extra as Int
    }
}
