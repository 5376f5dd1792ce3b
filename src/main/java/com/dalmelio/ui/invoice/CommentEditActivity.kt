/*
 * Edits the comment of the invoice that App holds as currentInvoiceInput. onCreateSafely sets the
 * title and instructions from the invoice type and fills the comments field. onSaveClick writes
 * the edited text back into that same invoice object, publishes it as currentInvoiceOutput and
 * sets RESULT_OK before the base save handling runs.
 */
package com.dalmelio.ui.invoice

import android.app.Activity
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil

class CommentEditActivity : AbstractEditActivity() {
    /**
     * Read from the App singleton when the activity instance is constructed, before any lifecycle
     * callback runs.
     */
    private val mInvoice: Invoice? = App.get().currentInvoiceInput

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        if (mInvoice == null) {
            FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Invoice == null in CommentEditActivity"))
            finishActivity()
        }

        super.onCreateSafely(savedInstanceState)

        setContentView(R.layout.activity_comment_edit)
        // These generic instructions stay on screen only when the type is unrecognised; otherwise
        // they are replaced below.
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_company_edit, this)

        // Only these four types map to a label; any other type, or a null invoice, gives null.
        val typeStringId: Int? = when (mInvoice?.mInvoiceType) {
            Const.InvoiceType.Invoice -> R.string.invoice
            Const.InvoiceType.SalesOrder -> R.string.sales_order
            Const.InvoiceType.SalesReceipt -> R.string.sales_receipt
            Const.InvoiceType.Estimate -> R.string.estimate
            else -> null
        }

        //no type recognized return early
        if (typeStringId == null) {
            // Returning here leaves the title and the comments field unfilled.
            return
        }

        ViewUtil.setTitleText(getString(typeStringId) + " " + getString(R.string.comments), this@CommentEditActivity)

        ViewUtil.setViewText(R.id.comments, mInvoice?.comment, this)
        ViewUtil.setViewText(
                R.id.item_instructions,
                getString(R.string.instructions_comment_edit) + " " + getString(typeStringId).lowercase()
                , this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Set after super.onPostCreate, so any label the base class put on the action view is
        // replaced.
        ViewUtil.setViewText(R.id.action, R.string.button_done, this)
    }

    override fun onSaveClick() {
        // Mutates the shared invoice in place, so the output and input references point to the
        // same object.
        mInvoice?.comment = ViewUtil.getViewText(R.id.comments, this)
        app.currentInvoiceOutput = mInvoice
        // The result is set before the base save logic runs.
        setResult(Activity.RESULT_OK)
        super.onSaveClick()
    }
}
