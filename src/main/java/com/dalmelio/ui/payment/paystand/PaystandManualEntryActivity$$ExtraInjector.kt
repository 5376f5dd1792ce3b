/*
 * Copies the string extras keyed InvoiceGUID, Amount and Day from the source into the invoiceGuid,
 * amount and day fields of a PaystandManualEntryActivity, throwing IllegalStateException at the
 * first one that is absent.
 */
package com.dalmelio.ui.payment.paystand

import com.f2prateek.dart.Dart

object `PaystandManualEntryActivity$$ExtraInjector` {

    @JvmStatic
    fun inject(finder: Dart.Finder, target: PaystandManualEntryActivity, source: Any) {
        val extra = finder.getExtra(source, "InvoiceGUID")
                ?: throw IllegalStateException("Required extra with key 'InvoiceGUID' for field 'invoiceGuid' was not found. If this extra is optional add '@Nullable' annotation.")
        // The cast expects the extra to have been stored as a String, as createWithParameters
        // does; a value of any other type throws ClassCastException here.
        target.invoiceGuid = extra as String
        val extra1 = finder.getExtra(source, "Amount")
                ?: throw IllegalStateException("Required extra with key 'Amount' for field 'amount' was not found. If this extra is optional add '@Nullable' annotation.")
        target.amount = extra1 as String
        val extra2 = finder.getExtra(source, "Day")
                ?: throw IllegalStateException("Required extra with key 'Day' for field 'day' was not found. If this extra is optional add '@Nullable' annotation.")
        target.day = extra2 as String
    }
}
