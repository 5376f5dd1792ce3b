/*
 * Copies the "InvoiceGUID" and "Amount" extras from the Dart finder source into the activity's
 * fields. A null extra is skipped, so that field keeps its current value, and an extra that is not
 * a String fails the cast.
 */
package com.dalmelio.ui.payment.g1p

import com.f2prateek.dart.Dart

class `G1PManualEntryActivity$$ExtraInjector` {
    companion object {
        @JvmStatic
        fun inject(finder: Dart.Finder, target: G1PManualEntryActivity, source: Any?) {
            val value = finder.getExtra(source, "InvoiceGUID")
            if (value != null) {
                target.invoiceGuid = value as String
            }
            val value1 = finder.getExtra(source, "Amount")
            if (value1 != null) {
                target.amount = value1 as String
            }
        }
    }
}
