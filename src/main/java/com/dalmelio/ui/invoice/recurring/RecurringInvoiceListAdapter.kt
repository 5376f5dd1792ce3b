/*
 * Fills one recurring invoice row: customer label, rounded total, start date, next creation date,
 * period text and a running or paused badge. View lookups are cached in a ViewHolder kept on the
 * row view's tag, so recycled rows skip the lookup. The two badge backgrounds are built on the
 * first bind and then shared by all rows this adapter binds.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.util.DateUtils

internal class RecurringInvoiceListAdapter(list: LazyList<RecurringInvoice>) :
    AbstractDataAdapter<RecurringInvoice>(list, R.layout.recurring_invoice_list_item) {

    /**
     * Both badge drawables start null and are created together on the first bind.
     */
    private var runningStatusDrawable: GradientDrawable? = null
    private var pausedStatusDrawable: GradientDrawable? = null

    override fun onBindView(view: View, context: Context, d: RecurringInvoice) {
        // A recycled row already carries its holder; only a fresh view gets a new one.
        if (view.tag == null) {
            view.tag = ViewHolder(view)
        }
        val holder = view.tag as ViewHolder

        // Gives "Parent - Child" when the customer has a parent, e.g. "North" and "Store 4" give
        // "North - Store 4"; with no customer the label is empty.
        var companyName = ""
        d.customer?.let { customer ->
            if (customer.parent != null) {
                companyName = companyName + customer.parent!!.mCompanyName + " - "
            }
            companyName = companyName + customer.mCompanyName
        }
        holder.companyName.text = companyName

        holder.amount.text = d.getRoundedTotal()

        if (d.startDate != null) {
            holder.startDate.text = DateUtils.formatForDisplay(d.startDate!!)
            holder.startDate.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not a date
            // exists.
            holder.startDate.visibility = View.INVISIBLE
        }

        // The next creation date shows only for running invoices; paused ones hide it even if a
        // date is stored.
        if (d.nextInvoiceCreationDate != null && d.isRunning) {
            holder.endDate.text = DateUtils.formatForDisplay(d.nextInvoiceCreationDate!!)
            holder.endDate.visibility = View.VISIBLE
        } else {
            holder.endDate.visibility = View.INVISIBLE
        }

        // periodType must be non-null here. A length of 1 picks the single-word label; any other
        // length goes into the plural format, e.g. 3 with MONTH uses recurring_months with 3.
        holder.period.text = if (d.periodLength == 1) {
            // Daily or monthly (one interval)
            when (d.periodType!!) {
                RecurringInvoice.RecurringPeriod.DAY -> {
                    context.getString(R.string.recurring_daily)
                }
                RecurringInvoice.RecurringPeriod.MONTH -> {
                    context.getString(R.string.recurring_monthly)
                }
            }
        } else {
            // any other interval count
            when (d.periodType!!) {
                RecurringInvoice.RecurringPeriod.DAY -> {
                    context.getString(R.string.recurring_days, d.periodLength)
                }
                RecurringInvoice.RecurringPeriod.MONTH -> {
                    context.getString(R.string.recurring_months, d.periodLength)
                }
            }
        }

        holder.status.text = if (d.isRunning) {
            context.getString(R.string.recurring_running)
        } else {
            context.getString(R.string.recurring_paused)
        }

        // set status color
        if (pausedStatusDrawable == null || runningStatusDrawable == null) {
            // The paused copy is built from the running drawable's constant state and mutated, so
            // giving it its own color leaves the running drawable's color unchanged.
            runningStatusDrawable = ContextCompat.getDrawable(context, R.drawable.bg_invoice_status) as GradientDrawable?
            pausedStatusDrawable = runningStatusDrawable?.constantState?.newDrawable()?.mutate() as GradientDrawable?

            runningStatusDrawable?.setColor(ContextCompat.getColor(context, R.color.asap_light_green))
            pausedStatusDrawable?.setColor(ContextCompat.getColor(context, R.color.invoice_header_late))
        }

        // Every row shares these two drawable instances rather than getting its own.
        ViewCompat.setBackground(
                holder.status,
                if (d.isRunning) runningStatusDrawable else pausedStatusDrawable
        )
    }
}
