/*
 * Onboarding step that asks whether the user works with jobs. The yes and no buttons both call
 * onUseJobsClicked. That method records the answer on the hosting OnBoardingActivity and then asks
 * the activity to update the user.
 */
package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.nativeapp.R

class OnBoardingSelectUseJobsFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_select_use_jobs
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as OnBoardingActivity?)!!.setMessage(getString(R.string.onboarding_select_use_jobs_message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.onboarding_select_use_jobs_yes_btn).setOnClickListener {
            onUseJobsClicked(true)
        }

        view.findViewById<View>(R.id.onboarding_select_use_jobs_no_btn).setOnClickListener {
            onUseJobsClicked(false)
        }
    }

    /**
     * The choice is recorded first and updateUser runs second. The cast and !! require
     * OnBoardingActivity as the host.
     */
    private fun onUseJobsClicked(useJobs: Boolean) {
        val activity = activity as OnBoardingActivity?
        activity!!.selectUseJobs(useJobs)
        activity.updateUser()
    }
}
