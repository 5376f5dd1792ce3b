/*
 * Edits the terms code, invoice class and, for regular invoices, the invoice date and number of
 * the invoice taken from App's currentInvoiceInput. onCreateSafely fills two spinners from TermsDB
 * and InvoiceClassDB through the nested adapters and preselects the invoice's current values.
 * Outside the regular flow it hides the date and number views. onSaveClick writes the selections
 * back into that Invoice, publishes it as currentInvoiceOutput and returns RESULT_OK.
 */
package com.dalmelio.ui.terms

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.dalmelio.App
import com.dalmelio.data.InvoiceClassDB
import com.dalmelio.data.TermsDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditActivity
import com.dalmelio.ui.invoice.InvoiceFlow
import com.dalmelio.ui.widget.InlineDatePicker
import com.dalmelio.util.ViewUtil

import org.threeten.bp.LocalDate

class TermsEditActivity : AbstractEditActivity() {

    @BindView(R.id.terms_code)
    @JvmField var termsCodeSpinner: Spinner? = null

    @BindView(R.id.invoice_class)
    @JvmField var invoiceClassSpinner: Spinner? = null

    @BindView(R.id.invoice_date)
    @JvmField var invoiceDatePicker: InlineDatePicker? = null

    @BindView(R.id.invoice_date_label)
    @JvmField var invoiceDateLabel: TextView? = null

    @BindView(R.id.invoice_number)
    @JvmField var invoiceNumber: TextView? = null

    @BindView(R.id.invoice_number_label)
    @JvmField var invoiceNumberLabel: TextView? = null

    /**
     * Set from currentInvoiceInput in onCreateSafely; onSaveClick writes the edits into it and
     * then publishes it as currentInvoiceOutput.
     */
    private lateinit var mInvoice: Invoice

    /**
     * Decides which fields are shown and saved. It is first derived from the invoice type, then
     * replaced by the "InvoiceFlow" intent extra after super.onCreateSafely.
     */
    private var invoiceFlow: InvoiceFlow = InvoiceFlow.RegularInvoice

    /**
     * Starts as today; in the regular flow the invoice's stored day replaces it when present.
     */
    private lateinit var invoiceDate: LocalDate

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        mInvoice = App.get().currentInvoiceInput
        if (mInvoice is RecurringInvoice) {
            invoiceFlow = InvoiceFlow.RecurringInvoice
        }

        invoiceDate = LocalDate.now()

        super.onCreateSafely(savedInstanceState)

        // retrieve extra data associated with intent.
        invoiceFlow = intent.getSerializableExtra("InvoiceFlow") as InvoiceFlow

        // The layout must be set and bound here; until then every @BindView field is null.
        this.setContentView(R.layout.activity_terms_edit)
        ButterKnife.bind(this)

        // set page title
        setTitle(R.string.terms)

        // build dropdown list 
        val termsCodeAdapter = TermsCodeAdapter(this)
        // This is the adapter position of the invoice's terms code, or -1 when the code is null or
        // not listed; with -1 the spinner keeps its default first item.
        val termsCodeSelected = termsCodeAdapter.prepare(mInvoice.termsCode)
        termsCodeSpinner?.adapter = termsCodeAdapter
        if (termsCodeSelected >= 0) {
            termsCodeSpinner!!.setSelection(termsCodeSelected)
        }

        if (invoiceFlow == InvoiceFlow.RegularInvoice) {
            val initialInvoiceDate = mInvoice.invoiceDay
            if (initialInvoiceDate != null) {
                invoiceDate = initialInvoiceDate
            }
            ViewUtil.setViewText(R.id.invoice_number, mInvoice.invoiceNumber, this)
        } else {
            invoiceDatePicker!!.visibility = View.GONE
            invoiceDateLabel!!.visibility = View.GONE
            invoiceNumber!!.visibility = View.GONE
            invoiceNumberLabel!!.visibility = View.GONE
        }

        // Runs in both flows, so the hidden picker still holds a date.
        showDate()

        // build invoice class dropdown list
        val invoiceClassAdapter = InvoiceClassAdapter(this)
        val initialInvClass = if (mInvoice.invoiceClass != null) mInvoice.invoiceClass.mName else null
        // Position 0 is the blank entry from InvoiceClassAdapter's init, so a match returns 1 or
        // more and -1 leaves the blank selected. For example, items blank, A, B with initial B
        // give 2.
        val invoiceClassSelected = invoiceClassAdapter.prepare(initialInvClass)
        invoiceClassSpinner!!.adapter = invoiceClassAdapter

        // position to pre-selected value
        if (invoiceClassSelected >= 1) {
            invoiceClassSpinner!!.setSelection(invoiceClassSelected)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        ViewUtil.setViewText(R.id.action, R.string.button_done, this)
    }

    override fun onSaveClick() {
        val termsCode = termsCodeSpinner?.selectedItem?.toString()

        val invClass = invoiceClassSpinner?.selectedItem?.toString()
        // The spinner holds only names, so the class is resolved back to its record by name. When
        // nothing matches, or InvoiceClassDB.get() is null, the guid becomes the empty string.
        val classRecord = InvoiceClassDB.get()?.getRecordForName(invClass)
        if (classRecord != null)
            mInvoice.mInvoiceClassGuid = classRecord.guid
        else
            mInvoice.mInvoiceClassGuid = ""

        mInvoice.termsCode = termsCode
        // Date and number are saved only in the regular flow, matching the views left visible in
        // onCreateSafely.
        if (invoiceFlow == InvoiceFlow.RegularInvoice) {
            mInvoice.invoiceDay = invoiceDatePicker?.date
            mInvoice.invoiceNumber = ViewUtil.getViewText(R.id.invoice_number, this)
        }

        val app = app
        // Set before setResult so the caller can read it once RESULT_OK arrives.
        app.currentInvoiceOutput = mInvoice
        setResult(RESULT_OK)
        super.onSaveClick()
    }

    private fun showDate() {
        invoiceDatePicker!!.date = invoiceDate
    }

    private class TermsCodeAdapter(context: Context) : ArrayAdapter<String>(context, R.layout.spinner_item_recurring_inline) {
        init {
            setDropDownViewResource(R.layout.spinner_item_recurring)
        }

        /**
         * Adds each non-null name from column 2 and returns the position of the last name equal to
         * initial, or -1. The row is read before moveToNext, so findAll's cursor must start on its
         * first row; it is closed once moveToNext fails. Skipped null names don't count, so
         * rowCount stays equal to the adapter position.
         */
        fun prepare(initial: String?): Int {
            var selected = -1

            val db = TermsDB.get()
            var cursor: Cursor? = db.findAll()

            // populate dropdown list with existing items
            var rowCount = 0
            while (cursor != null) {
                val name = cursor.getString(2)
                if (null != name) {
                    this.add(name)
                    if (null != initial && name.contentEquals(initial)) {
                        selected = rowCount
                    }
                    rowCount++
                }
                if (!cursor.moveToNext()) {
                    cursor.close()
                    cursor = null
                }
            }

            return selected
        }
    }

    /**
     * Loads names the same way as TermsCodeAdapter, but a blank entry sits at position 0 so that
     * no class can be chosen.
     */
    private class InvoiceClassAdapter(context: Context) : ArrayAdapter<String>(context, R.layout.spinner_item_recurring_inline) {
        init {
            setDropDownViewResource(R.layout.spinner_item_recurring)
            add(context.resources.getString(R.string.blank))
        }

        fun prepare(initial: String?): Int {
            var selected = -1

            val db = InvoiceClassDB.get()
            // populate dropdown list with existing items
            var cursor: Cursor? = db?.findAll()
            // Starts at 1 because of the blank entry. If InvoiceClassDB.get() is null, the loop
            // never runs and only the blank is offered.
            var rowCount = 1
            while (cursor != null) {
                val name = cursor.getString(2)
                if (null != name) {
                    this.add(name)
                    if (null != initial && name.contentEquals(initial)) {
                        selected = rowCount
                    }
                    rowCount++
                }
                if (!cursor.moveToNext()) {
                    cursor.close()
                    cursor = null
                }
            }

            return selected
        }
    }
}
