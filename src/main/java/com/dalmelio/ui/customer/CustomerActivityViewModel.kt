/*
 * Holds which selection id is active in a view model, starting at the unpaid-invoices view id.
 */
package com.dalmelio.ui.customer

import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.nativeapp.R
import javax.inject.Inject

class CustomerActivityViewModel @Inject constructor() : BaseViewModel() {
    var currentActiveSelection = R.id.unpaid_invoices
}
