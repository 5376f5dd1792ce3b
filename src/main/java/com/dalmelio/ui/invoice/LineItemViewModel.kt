package com.dalmelio.ui.invoice

import com.dalmelio.base.presentation.ui.BaseViewModel
import javax.inject.Inject

class LineItemViewModel @Inject constructor() : BaseViewModel() {
    /**
     * The code and guid of the inventory item picked for the line, kept here so they outlive the
     * activity.
     */
    var itemCode: String? = null

    var itemGUID: String? = null
}
