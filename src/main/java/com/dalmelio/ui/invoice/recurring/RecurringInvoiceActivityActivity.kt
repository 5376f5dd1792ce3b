/*
 * Shows the invoice list narrowed to the invoices of one recurring invoice. The recurring guid
 * comes from the "RecurringInvoiceId" extra written by fromRecurring. Every search goes to
 * InvoiceSummaryDB with that guid, the current status filter and the query text. The add button is
 * hidden.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View

import com.dalmelio.data.InvoiceSummaryDB
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.ui.invoice.InvoiceListActivity

class RecurringInvoiceActivityActivity : InvoiceListActivity() {

    private var recurringInvoiceGuid: String? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        recurringInvoiceGuid = intent.getStringExtra("RecurringInvoiceId")

        // Hide the add-new button.
        addNew?.visibility = View.INVISIBLE
    }

    /**
     * Without the extra the guid is null and the search returns no cursor at all.
     */
    override fun searchQuery(
        query: String?
    ): Cursor? = recurringInvoiceGuid?.let {
        InvoiceSummaryDB.get()
            .findForRecurringInvoice(
                it,
                invoiceStatus,
                query
            ) }

    companion object {

        @JvmStatic
        fun fromRecurring(context: Context, recurringInvoice: RecurringInvoice): Intent {
            return Intent(context, RecurringInvoiceActivityActivity::class.java)
                .putExtra("RecurringInvoiceId", recurringInvoice.guid)
        }
    }
}
