/*
 * Names the two invoice flows, regular and recurring; the enum holds no behavior.
 */
package com.dalmelio.ui.invoice

enum class InvoiceFlow {
    RegularInvoice,
    RecurringInvoice
}
