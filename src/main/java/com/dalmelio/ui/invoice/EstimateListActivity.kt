/*
 * Lists estimates under three filter tabs: open (submitted), approved and all. Each tab click
 * stores the choice in the view model, highlights only the chosen tab and filters the list by the
 * matching status, where null means no status filter. On create the stored choice is replayed, so
 * the selected tab survives recreation of the activity.
 */
package com.dalmelio.ui.invoice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.data.repository.ListRepository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const

class EstimateListActivity : AbstractInvoiceListActivity(Const.InvoiceType.Estimate) {

    private lateinit var viewModel: EstimateListViewModel
    private val selections = intArrayOf(R.id.open_estimates, R.id.approved_estimates, R.id.all_estimates)

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        setInstructions(R.string.instructions_estimate_list)

        viewModel = ViewModelProvider(this, viewModelFactory)[EstimateListViewModel::class.java]

        findViewById<View>(R.id.open_estimates).setOnClickListener { onOpenEstimatesClick() }
        findViewById<View>(R.id.approved_estimates).setOnClickListener { onApprovedEstimatesClick() }
        findViewById<View>(R.id.all_estimates).setOnClickListener { onAllEstimatesClick() }

        // This replays the stored tab. The view model starts on all estimates, so a fresh screen
        // shows every estimate.
        when (viewModel.currentActiveSelection) {
            R.id.all_estimates -> onAllEstimatesClick()
            R.id.approved_estimates -> onApprovedEstimatesClick()
            R.id.open_estimates -> onOpenEstimatesClick()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_estimate_list)
    }

    private fun onOpenEstimatesClick() {
        setActiveSelection(R.id.open_estimates)
        filterByStatus(Const.InvoiceStatus.Submitted)
    }

    private fun onApprovedEstimatesClick() {
        setActiveSelection(R.id.approved_estimates)
        filterByStatus(Const.InvoiceStatus.Approved)
    }

    private fun onAllEstimatesClick() {
        setActiveSelection(R.id.all_estimates)
        // Passing null sets no status filter, so every estimate is listed.
        filterByStatus(null)
    }

    /**
     * Highlights the chosen tab and resets the others. For example, choosing approved_estimates
     * gives it a blue background and white text, while open_estimates and all_estimates get a
     * white background and blue text.
     */
    private fun setActiveSelection(id: Int) {
        viewModel.currentActiveSelection = id

        var view = findViewById<TextView>(id)
        view.run {
            setBackgroundResource(R.color.iasap_blue)
            setTextColor(ContextCompat.getColor(this@EstimateListActivity, R.color.white))
        }

        selections.forEach {
            if (it != id) {
                view = findViewById(it)
                view.run {
                    setBackgroundResource(R.color.white)
                    setTextColor(ContextCompat.getColor(this@EstimateListActivity, R.color.iasap_blue))
                }
            }
        }
    }

    override fun getRepository(): ListRepository<InvoiceSummary> = Injector.get().estimateSummaryRepository()
}
