package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.nativeapp.R

/**
 * First step of the company setup: whether the company charges tax. Yes goes on to the tax rate,
 * no skips it and goes to the jobs question.
 */
class OnBoardingSelectChargeTaxFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_select_charge_tax
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.onboarding_select_tax_yes_btn).setOnClickListener {
            onUseTaxClicked(true)
        }

        view.findViewById<View>(R.id.onboarding_select_tax_no_btn).setOnClickListener {
            onUseTaxClicked(false)
        }
    }

    /**
     * The selection is recorded on the activity before the next screen is shown.
     */
    private fun onUseTaxClicked(useTax: Boolean) {
        val activity = activity as OnBoardingActivity?
        activity!!.selectUseTax(useTax)
        if (useTax) {
            activity.goToSelectTaxRateScreen()
        } else {
            activity.goToJobsScreen()
        }
    }
}
