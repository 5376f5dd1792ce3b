/*
 * Shows a date as text and, when tapped, opens a date picker dialog whose choice replaces it.
 * Setting date reformats the text through DateUtils, and the dialog reports back through
 * onDateSet. For recurring invoices the dialog cannot go earlier than the current date. As in
 * BoxedSpinner, the right padding is widened by a styled offset, and each draw centres a calendar
 * icon in that strip with a divider line at its left edge.
 */
package com.dalmelio.ui.widget

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.InvoiceFlow
import com.dalmelio.util.DateUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class InlineDatePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr), DatePickerDialog.OnDateSetListener {

    private val calendarDrawable: Drawable?
    private val targetIconSize: Int
    private var dividerPaint: Paint
    private var dividerOffset = 0

    var date: LocalDate = LocalDate.now()
        set(value) {
            field = value
            text = DateUtils.formatForDisplay(value)
        }

    var invoiceType: InvoiceFlow = InvoiceFlow.RegularInvoice

    private var dialog: DatePickerDialog? = null

    init {
        // The initializer of date writes its field directly without running the setter, so the
        // text has to be filled here.
        text = DateUtils.formatForDisplay(date)

        calendarDrawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_icon)
        targetIconSize = context.resources.getDimensionPixelSize(R.dimen.inline_calendar_button_size)

        dividerPaint = Paint().also {
            it.color = ContextCompat.getColor(context, R.color.recurring_border)
            it.strokeWidth = context.resources.getDimension(R.dimen.text_switch_border_width)
        }

        setOnClickListener {
            // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March
            // (monthValue 3) is passed as 2. The dialog is kept so onDetachedFromWindow can
            // dismiss it.
            dialog = DatePickerDialog(context, this, date.year, date.monthValue - 1, date.dayOfMonth).also { dialog ->
                if (invoiceType == InvoiceFlow.RecurringInvoice) {
                    // Recurring invoices can't move earlier than the current date. The limit is
                    // that date's midnight in the device's time zone, as epoch milliseconds.
                    dialog.datePicker.minDate = date
                            .atStartOfDay(ZoneId.systemDefault())
                            .toInstant()
                            .toEpochMilli()
                }
                dialog.show()
            }
        }

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.InlineDatePicker, defStyleAttr, 0)
        // Index 0 is read in pixels; without it the offset stays 0 and the padding is unchanged.
        dividerOffset = attributes.getDimensionPixelOffset(0, dividerOffset)
        val wrappedPaddingRight = paddingRight + dividerOffset
        setPadding(paddingLeft, paddingTop, wrappedPaddingRight, paddingBottom)
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An icon size of 24 in a 60-pixel strip of a 300 by 48 view gives bounds 258,12 to 282,36
        // and a divider at x = 240.
        val horizontalOffset = (paddingRight - targetIconSize) / 2
        val verticalOffset = (height - targetIconSize) / 2

        calendarDrawable?.setBounds(width - paddingRight + horizontalOffset,
                0 + verticalOffset,
                width - horizontalOffset,
                height - verticalOffset)
        calendarDrawable?.draw(canvas)

        val dividerX = (width - paddingRight).toFloat()
        canvas.drawLine(dividerX, 0f, dividerX, height.toFloat(), dividerPaint)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The dialog's month is 0-based, so a month of 2 becomes March here; assigning date also
        // updates the shown text.
        date = LocalDate.of(year, month + 1, dayOfMonth)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here keeps an open dialog from outliving the view's window; dismissing one
        // that is already closed has no effect.
        dialog?.dismiss()
    }
}
