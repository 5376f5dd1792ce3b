/*
 * Runs the invoice add screen with the document type fixed to SalesReceipt.
 */
package com.dalmelio.ui.invoice

import com.dalmelio.util.Const

class AddSalesReceiptActivity : AddInvoiceActivity(Const.InvoiceType.SalesReceipt)
