/*
 * Keeps the chosen estimate filter tab across activity recreation, starting on all estimates.
 */
package com.dalmelio.ui.invoice

import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.nativeapp.R
import javax.inject.Inject

class EstimateListViewModel @Inject constructor() : BaseViewModel() {
    var currentActiveSelection = R.id.all_estimates
}
