/*
 * Runs the invoice add screen with the document type fixed to SalesOrder.
 */
package com.dalmelio.ui.invoice

import com.dalmelio.util.Const

class AddSalesOrderActivity : AddInvoiceActivity(Const.InvoiceType.SalesOrder)
