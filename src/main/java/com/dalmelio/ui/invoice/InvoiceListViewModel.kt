/*
 * Holds the selected invoice tab id for InvoiceListActivity, starting at all_invoices.
 */
package com.dalmelio.ui.invoice

import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.nativeapp.R
import javax.inject.Inject

class InvoiceListViewModel @Inject constructor() : BaseViewModel() {
    var currentActiveSelection = R.id.all_invoices
}
