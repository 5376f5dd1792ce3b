/*
 * Copies the required InvoiceGUID extra into WebPaymentActivity.invoiceGuid and throws
 * IllegalStateException when the extra is absent.
 */
package com.dalmelio.ui.payment.web_payment

import com.f2prateek.dart.Dart

object `WebPaymentActivity$$ExtraInjector` {
    @JvmStatic
    fun inject(finder: Dart.Finder, target: WebPaymentActivity, source: Any) {
        val extra = finder.getExtra(source, "InvoiceGUID")
        if (null == extra) {
            throw IllegalStateException(
                "Required extra with key 'InvoiceGUID' for field 'invoiceGuid' " +
                        "was not found. If this extra is optional add '@Nullable' annotation."
            )
        }
        // The key matches the one written by createWithParameters, and a non-String value fails
        // the cast.
        target.invoiceGuid = extra as String
    }
}
