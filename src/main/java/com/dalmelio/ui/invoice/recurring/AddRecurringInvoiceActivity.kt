/*
 * Opens the recurring-invoice editor for a brand-new record rather than an existing one. It seeds
 * an empty RecurringInvoice into both currentRecord and the view model. On each resume it checks
 * whether the current user must upgrade, and when done it returns the record's guid.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Intent
import com.dalmelio.api.model.UserInfo
import com.dalmelio.billing.Billing
import com.dalmelio.data.model.RecurringInvoice

class AddRecurringInvoiceActivity : EditRecurringInvoiceActivity(false) {

    override fun onInitSafely() {
        // currentRecord and the view model point at the same new instance, so edits to one are
        // seen through the other.
        currentRecord = RecurringInvoice(null)
        currentRecord?.isEdited = false
        createOrEditRecurringInvoiceViewModel.currentRecurringInvoice = currentRecord as RecurringInvoice
    }

    override fun onResume() {
        super.onResume()
        // The upgrade alert is hidden first, so only the result of this check decides whether it
        // shows again.
        dialogUtil.hideUpgradeAlert(this)
        app.currentUser?.let { user: UserInfo ->
            Billing.needsToUpgrade(user, object : Billing.OnFinishedListener {
                override fun onFinished(success: Boolean) {
                    if (success) {
                        // The alert shows only when needsToUpgrade reports success; with no
                        // current user, no check runs.
                        dialogUtil.showInvoiceUpgradeAlert(this@AddRecurringInvoiceActivity)
                    }
                }
            })
        }
    }

    override fun getEditDataTaskResult(): Intent {
        // The guid is null if currentRecord is null or the record has not been given one yet.
        return Intent().putExtra("RecurringInvoiceId", currentRecord?.guid)
    }
}
