/*
 * First onboarding form: it collects a business name and a phone number, hands both to
 * OnBoardingActivity, then moves on to the currency and date format step. The phone field is
 * prefilled from the device's line number once the phone permission is granted. If the permission
 * is missing, the fragment requests it, and onRequestPermissionsResult repeats the prefill after a
 * grant. The host activity's back button is disabled from onStart until onStop.
 */
package com.dalmelio.ui.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.nativeapp.R
import com.dalmelio.util.digitsLength
import com.dalmelio.util.PHONE_NUMBER_LENGTH

class OnBoardingAddCompanyInfoFragment : BaseFragment() {
    /**
     * Request code that links the permission request in populatePhoneNumber to its result in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private val permissionsRequestReadPhone = 22

    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_add_company
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as OnBoardingActivity).setMessage(getString(R.string.add_company_message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.onboarding_add_company_done_btn)
            .setOnClickListener {
                // Done is blocked when the phone field is empty or its digitsLength is below
                // PHONE_NUMBER_LENGTH; the business name is not checked, so it can be passed on
                // empty.
                if (requireView().findViewById<EditText>(R.id.onboarding_add_company_phone_et).text.isNullOrEmpty() ||
                    requireView()
                    .findViewById<EditText>(R.id.onboarding_add_company_phone_et).text.toString().digitsLength() < PHONE_NUMBER_LENGTH
                ) {
                    dialogUtil.alert(activity, R.string.alert_phone_number_required)
                } else {
                    (activity as OnBoardingActivity).run {
                        addCompanyInfo(
                            view.findViewById<EditText>(R.id.onboarding_add_company_business_name_et).text?.toString(),
                            view.findViewById<EditText>(R.id.onboarding_add_company_phone_et).text?.toString()
                        )
                        goToSelectCurrencyAndDateFormatScreen()
                    }
                }
            }
        populatePhoneNumber()

    }

    @SuppressLint("HardwareIds")
    private fun populatePhoneNumber() {
        activity?.let {

            // Build.VERSION_CODES.Q and older read the line number under READ_PHONE_STATE; newer
            // releases need READ_PHONE_NUMBERS instead.
            val permissionString = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                Manifest.permission.READ_PHONE_STATE
            } else {
                Manifest.permission.READ_PHONE_NUMBERS
            }
            if (ContextCompat.checkSelfPermission(it, permissionString)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(permissionString), permissionsRequestReadPhone);
            } else {
                val telephonyManager: TelephonyManager =
                    it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val phone = telephonyManager.line1Number
                requireView().findViewById<EditText>(R.id.onboarding_add_company_phone_et)
                    .setText(phone)
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionsRequestReadPhone) {
            // An interrupted request returns an empty grantResults array, so any() guards the
            // index; on a denial the field is left as the user typed it.
            if (grantResults.any() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                populatePhoneNumber()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as OnBoardingActivity).disableBackButton(true)
    }

    /**
     * The back button is re-enabled before super.onStop, so it works again once this screen is no
     * longer visible.
     */
    override fun onStop() {
        (activity as OnBoardingActivity).disableBackButton(false)
        super.onStop()
    }
}
