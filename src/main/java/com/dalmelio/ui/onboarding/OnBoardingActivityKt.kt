/*
 * Bundle key for the OnBoardingFlow value OnBoardingActivity reads.
 */
package com.dalmelio.ui.onboarding

const val ONBOARDING_FLOW_TYPE = "onboarding_flow_type"
