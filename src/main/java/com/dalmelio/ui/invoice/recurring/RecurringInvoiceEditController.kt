/*
 * Connects the recurring-period and start-date widgets of an invoice screen to a RecurringInvoice.
 * The init block binds the views, fills the period spinner and sets the defaults, using the app's
 * recurring config when one exists. parseRecurringInvoice copies the start date, then the period
 * length, then the period type onto the given invoice. It stops at the first bad value and shows
 * an alert.
 */
package com.dalmelio.ui.invoice.recurring

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import butterknife.BindView
import butterknife.ButterKnife

import com.dalmelio.App
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.model.RecurringInvoice.RecurringPeriod
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.invoice.InvoiceFlow
import com.dalmelio.ui.widget.InlineDatePicker

class RecurringInvoiceEditController(activity: AbstractBaseActivity) {
    @BindView(R.id.etRecurringPeriod) lateinit var recurringPeriodLength: EditText
    @BindView(R.id.spRecurringPeriodType) lateinit var recurringPeriod: Spinner
    @BindView(R.id.datePicker) lateinit var datePicker: InlineDatePicker

    init {
        // Binding must come first because the lateinit fields below are read right after it.
        ButterKnife.bind(this, activity)
        val adapter = ArrayAdapter(
            activity,
            R.layout.spinner_item_recurring_inline,
            activity.resources.getStringArray(R.array.recurring_period_options)
        )
        adapter.setDropDownViewResource(R.layout.spinner_item_recurring)
        recurringPeriod.adapter = adapter
        // The length defaults to one period, and a present recurring config replaces both the
        // length and the spinner position.
        recurringPeriodLength.setText("1")

        val config = App.get().recurringConfig
        if (config != null) {
            recurringPeriodLength.setText(config.periodLength)
            recurringPeriod.setSelection(RecurringPeriod.fromString(config.periodType).ordinal)
        }
        datePicker.invoiceType = InvoiceFlow.RecurringInvoice
    }

    /**
     * The invoice is changed in place and the same object is returned. On a null result the start
     * date, and for a bad type also the length, have already been written.
     */
    fun parseRecurringInvoice(recurringInvoice: RecurringInvoice, alertHandler: AbstractBaseActivity): RecurringInvoice? {
        recurringInvoice.startDate = datePicker.date
        val parsedLength = this.parsePeriodLength(alertHandler)
        if (parsedLength != null) {
            recurringInvoice.periodLength = parsedLength
        } else {
            return null
        }
        recurringInvoice.periodType = this.parsePeriodType(alertHandler) ?: return null
        return recurringInvoice
    }

    private fun parsePeriodLength(alertHandler: AbstractBaseActivity): Int? {
        val parsedLength: Int
        try {
            // Empty text, non-digits or a value beyond the Int range throw NumberFormatException
            // and show the alert. For example, "3" gives 3, while "0" or "-2" are rejected by the
            // check below.
            parsedLength = Integer.parseInt(recurringPeriodLength.text.toString())
        } catch (exception: NumberFormatException) {
            alertHandler.dialogUtil.alert(alertHandler, R.string.error_period_length)
            return null
        }
        if (parsedLength <= 0) {
            alertHandler.dialogUtil.alert(alertHandler, R.string.error_period_length)
            return null
        }
        return parsedLength
    }

    private fun parsePeriodType(
        alertHandler: AbstractBaseActivity
    ) : RecurringPeriod? {
        // ArrayAdapter item ids equal positions, so position 0 gives DAY and position 1 gives
        // MONTH. Any other id, including the invalid-row id when nothing is selected, shows the
        // period-type alert.
        val itemId = recurringPeriod.selectedItemId
        if (itemId == 0L) {
            return RecurringPeriod.DAY
        } else if (itemId == 1L) {
            return RecurringPeriod.MONTH
        }

        alertHandler.dialogUtil.alert(alertHandler, R.string.error_period_type)
        return null
    }
}
