package com.dalmelio.ui.invoice

import android.content.Intent
import android.os.Bundle
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil

class NewInvoiceActivity : AddInvoiceActivity() {

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.hideView(R.id.add_line_item, this)
    }

    /**
     * Returns to the main screen. guid and type are passed only when InvoiceResult is
     * INVOICE_ADDED; otherwise both stay null.
     */
    override fun finishActivity(ok: Boolean, data: Intent?) {
        var guid: String? = null
        var type: Const.InvoiceType? = null

        if (ok && data != null) {
            if (data.getIntExtra("InvoiceResult", 0) == Const.INVOICE_ADDED) {
                type = Const.InvoiceType.Invoice
                guid = data.getStringExtra("InvoiceGUID")
            }
        }
        fireMainIntent(Const.MainLaunchMode.Finish, guid, type)
    }
}
