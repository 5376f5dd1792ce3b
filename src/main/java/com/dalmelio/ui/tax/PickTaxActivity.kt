/*
 * Lists taxes so one can be picked for the current invoice. It auto-refreshes when the local tax
 * table is empty, and a pick sets that tax on the input invoice, publishes the invoice as output
 * and closes.
 */
package com.dalmelio.ui.tax

import com.dalmelio.App
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import io.reactivex.Single

class PickTaxActivity : TaxListActivity(false) {

    private val mInvoice = App.get().currentInvoiceInput

    override fun getShouldAutoRefresh(): Single<Boolean> {
        return Single.fromCallable { TaxDB.get().isEmpty() }
    }

    override fun onTaxSelected(tax: Tax, bCanModifyItem: Boolean) {
        mInvoice.setTax(tax)
        app.currentInvoiceOutput = mInvoice
        finishActivity(true)
    }
}
