/*
 * Onboarding step where the user enters a default tax name and rate. The tax-inclusive switch and
 * its title are shown only when the signed-in user's company currency is not "USD", which includes
 * a missing company or currency. On done, onCaptureData validates both fields and fills a new Tax.
 * Only when that succeeds is the tax stored as the app default and passed, with the switch state,
 * to OnBoardingActivity before it moves to the jobs screen.
 */
package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import com.dalmelio.base.extension.app
import com.dalmelio.base.extension.user
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.data.model.Tax
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil

class OnBoardingSelectTaxRateFragment : BaseFragment() {
    /**
     * This stays null until the first done click, and onCaptureData replaces it on every click.
     */
    private var tax: Tax? = null

    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_select_tax_rate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as OnBoardingActivity?)!!.setMessage(getString(R.string.onboarding_select_tax_rate_message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val company = user?.mCompany
        // For example, mCurrency "EUR" or null makes this true and shows the switch, while "USD"
        // hides it. The match is case-sensitive, so "usd" also shows it.
        val isDifferentCurrency = !"USD".equals(company?.mCurrency)
        view.findViewById<View>(R.id.onboarding_select_tax_rate_tax_inclusive_switch)
                .visibility = if (isDifferentCurrency) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.onboarding_select_tax_rate_tax_inclusive_title)
                .visibility = if (isDifferentCurrency) View.VISIBLE else View.GONE


        view.findViewById<View>(R.id.onboarding_select_tax_rate_done_btn).setOnClickListener { onDoneClicked() }
    }

    private fun onDoneClicked() {
        if (onCaptureData()) {
            app.setDefaultTax(tax)

            val activity = activity as OnBoardingActivity?
            activity!!.setTaxInfo(
                    (requireView().findViewById<View>(R.id.onboarding_select_tax_rate_tax_inclusive_switch) as Switch).isChecked,
                    tax)
            activity.goToJobsScreen()
        }
    }

    private fun onCaptureData(): Boolean {
        // A fresh Tax is created on each attempt, so no values carry over from an earlier try.
        tax = Tax(null)

        val taxName = TextUtil.trim((requireView().findViewById<View>(R.id.onboarding_select_tax_rate_name_et) as EditText).text.toString())
        val strTaxRate = TextUtil.trim((requireView().findViewById<View>(R.id.onboarding_select_tax_rate_rate_et) as EditText).text.toString())

        var taxRate = 0.0
        var msgCode = 0

        // The checks run in order and only the first failure is reported: an empty name, then an
        // empty rate, then a rate that cannot be parsed.
        if (TextUtil.isEmpty(taxName)) {
            msgCode = R.string.err_tax_name_required
        } else if (TextUtil.isEmpty(strTaxRate)) {
            msgCode = R.string.err_tax_rate_required
        } else {
            try {
                // For example, "8.25" gives 8.25, while "8,25" throws and shows the rate-required
                // message. Any text Double accepts, such as "-1" or "1e3", passes.
                taxRate = java.lang.Double.parseDouble(strTaxRate)
            } catch (e: NumberFormatException) {
                msgCode = R.string.err_tax_rate_required
            }

        }

        var result = false
        // A msgCode of 0 means no error, because every failure branch sets a string resource ID.
        if (msgCode == 0) {
            result = true
            tax!!.mIsActive = true
            tax!!.mIsDefault = true
            tax!!.mRate = taxRate
            tax!!.mTaxCode = taxName
        } else {
            dialogUtil.alert(activity, msgCode)
        }

        return result
    }
}
