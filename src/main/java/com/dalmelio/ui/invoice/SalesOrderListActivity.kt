/*
 * Sales order list screen: the shared invoice list class set to the SalesOrder type, with its own
 * instructions text and rows from the sales order summary repository.
 */
package com.dalmelio.ui.invoice

import android.os.Bundle
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.data.repository.ListRepository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const

class SalesOrderListActivity : AbstractInvoiceListActivity(Const.InvoiceType.SalesOrder) {

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setInstructions(R.string.instructions_sales_orders_list)
    }

    override fun getRepository(): ListRepository<InvoiceSummary> = Injector.get().salesOrderSummaryRepository()
}
