/*
 * Onboarding step where the user turns on the document kinds they use. When the view is created,
 * the fragment sizes the PDF message text through the hosting OnBoardingActivity. The done button
 * reads three switches, passes their states to the activity, and then moves to the email-sent
 * screen. Each callback casts the host and applies !!, so the fragment only works inside
 * OnBoardingActivity.
 */
package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.nativeapp.R

class OnBoardingSelectDocumentTypesFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_select_document_types
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A host of any other activity type makes this cast throw a ClassCastException.
        val activity = activity as OnBoardingActivity?
        activity!!.setMessage(getString(R.string.select_documents_message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as OnBoardingActivity?

        activity!!.setupTextSize(requireView().findViewById(R.id.onboarding_select_documents_pdf_message))

        // The switch states are read at click time, so they reflect the user's latest toggles.
        view.findViewById<View>(R.id.onboarding_select_documents_done_btn).setOnClickListener {
            val isEstimatesUsed = (view.findViewById<View>(R.id.onboarding_select_documents_estimates_switch) as Switch).isChecked
            val isPackingSlipsUsed = (view.findViewById<View>(R.id.onboarding_select_documents_packing_slips_switch) as Switch).isChecked
            val isSendInvoiceInPdfUsed = (view.findViewById<View>(R.id.onboarding_select_documents_pdf_switch) as Switch).isChecked

            activity.addUsedDocumentsType(
                    isEstimatesUsed,
                    isPackingSlipsUsed,
                    isSendInvoiceInPdfUsed)
            // Navigation happens only after the choices have been handed to the activity.
            activity.goToEmailSentScreen()
        }
    }
}
