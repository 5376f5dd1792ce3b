/*
 * Runs the invoice add screen with the document type fixed to Estimate.
 */
package com.dalmelio.ui.invoice

import com.dalmelio.util.Const

open class AddEstimateActivity : AddInvoiceActivity(Const.InvoiceType.Estimate)
