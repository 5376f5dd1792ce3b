/*
 * Holds the six text views of one recurring invoice row. ButterKnife binds them from the given
 * item view as soon as the holder is constructed, and unbind releases those bindings.
 */
package com.dalmelio.ui.invoice.recurring

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dalmelio.nativeapp.R

internal class ViewHolder(itemView: View) {

    private val unbinder: Unbinder = ButterKnife.bind(this, itemView)
    @BindView(R.id.tvStartDate)
    lateinit var startDate: TextView
    @BindView(R.id.tvEndDate)
    lateinit var endDate: TextView
    @BindView(R.id.company_name)
    lateinit var companyName: TextView
    @BindView(R.id.tvStatus)
    lateinit var status: TextView
    @BindView(R.id.tvPeriod)
    lateinit var period: TextView
    @BindView(R.id.amount)
    lateinit var amount: TextView

    /**
     * Call this once the row's view is discarded; after it, the bound fields should not be read.
     */
    fun unbind() {
        unbinder.unbind()
    }
}
