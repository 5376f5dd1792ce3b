/*
 * Shows the invoice list with three status tabs: unpaid, paid and all. A tab click both restyles
 * the tabs and filters the list. The selected tab id is stored in InvoiceListViewModel and
 * replayed at the end of onCreateSafely, so a recreated screen keeps its filter. Rows come from
 * the invoice summary repository that the base list class gets through getRepository.
 */
package com.dalmelio.ui.invoice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.data.repository.ListRepository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const

open class InvoiceListActivity : AbstractInvoiceListActivity(Const.InvoiceType.Invoice) {

    private lateinit var viewModel: InvoiceListViewModel
    /**
     * The three tab view ids; setActiveSelection gives every id here except the chosen one the
     * unselected colours.
     */
    private val selections = intArrayOf(
            R.id.unpaid_invoices,
            R.id.paid_invoices,
            R.id.all_invoices,
    )

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        setInstructions(R.string.instructions_invoice_list)

        viewModel = ViewModelProvider(this, viewModelFactory)[InvoiceListViewModel::class.java]

        findViewById<View>(R.id.unpaid_invoices).setOnClickListener { onUnpaidInvoicesClick() }
        findViewById<View>(R.id.paid_invoices).setOnClickListener { onPaidInvoicesClick() }
        findViewById<View>(R.id.all_invoices).setOnClickListener { onAllInvoicesClick() }

        // Replays the stored tab. The view model starts at all_invoices, so a new screen shows
        // every invoice.
        when (viewModel.currentActiveSelection) {
            R.id.all_invoices -> onAllInvoicesClick()
            R.id.paid_invoices -> onPaidInvoicesClick()
            R.id.unpaid_invoices -> onUnpaidInvoicesClick()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_invoice_list)
    }

    private fun onUnpaidInvoicesClick() {
        setActiveSelection(R.id.unpaid_invoices)
        // The unpaid tab filters by the Submitted status.
        filterByStatus(Const.InvoiceStatus.Submitted)
    }

    private fun onPaidInvoicesClick() {
        setActiveSelection(R.id.paid_invoices)
        filterByStatus(Const.InvoiceStatus.Paid)
    }

    private fun onAllInvoicesClick() {
        setActiveSelection(R.id.all_invoices)
        // The all tab passes a null status instead of a status value.
        filterByStatus(null)
    }

    private fun setActiveSelection(id: Int) {
        viewModel.currentActiveSelection = id
        (findViewById<View>(id) as TextView).apply {
            setBackgroundResource(R.color.iasap_blue)
            setTextColor(ContextCompat.getColor(this@InvoiceListActivity, R.color.white))
        }

        selections.filter { it != id }.forEach { id ->
            (findViewById<View>(id) as TextView).apply {
                setBackgroundResource(R.color.white)
                setTextColor(ContextCompat.getColor(this@InvoiceListActivity, R.color.iasap_blue))
            }
        }
    }

    override fun getRepository(): ListRepository<InvoiceSummary> = Injector.get().invoiceSummaryRepository()
}
