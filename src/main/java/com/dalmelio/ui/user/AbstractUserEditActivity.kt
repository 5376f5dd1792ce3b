/*
 * Base activity for editing the signed-in user's profile. On each start it fills the form from
 * app.currentUser, and onCaptureData reads the form back into a clone of that user. Capture
 * requires non-empty trimmed first and last names; if either is missing it alerts and returns
 * null. With no current user it alerts, finishes the activity and returns null. The company name
 * can be edited and is captured only when the user's rules mark them as not a company user.
 */
package com.dalmelio.ui.user

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalmelio.api.model.UserInfo
import com.dalmelio.data.model.Address
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditActivity
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

abstract class AbstractUserEditActivity protected constructor(private val mEditingProfile: Boolean) : AbstractEditActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Relabels the action button after the base class has set up its views.
        ViewUtil.setViewText(R.id.action, R.string.button_done, this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so text typed before the activity stopped is replaced by the stored
        // user's data.
        showUserInfo()
    }

    override fun onSaveClick() {
    }

    protected open fun onCaptureData(): UserInfo? {
        var user: UserInfo? = null
        val activity: Activity = this
        val firstName = TextUtil.trim(ViewUtil.getViewText(R.id.first_name, activity))
        val lastName = TextUtil.trim(ViewUtil.getViewText(R.id.last_name, activity))
        if (TextUtil.isEmpty(firstName)) {
            dialogUtil.alert(activity, R.string.alert_first_name_required)
        } else if (TextUtil.isEmpty(lastName)) {
            dialogUtil.alert(activity, R.string.alert_last_name_required)
        } else {
            user = app.currentUser
            if (user == null) {
                dialogUtil.alert(activity, R.string.err_login)
                finishActivity(false)
            } else {
                // Edits go to the clone rather than to the object returned by app.currentUser.
                user = user.clone()
                run {
                    user?.mFirstName = firstName
                }
                run {
                    user?.mLastName = lastName
                }
                // Only users who are not company users may change the company name
                var editCompany = false
                // A null rules object or a null company-user flag leaves editCompany false, so the
                // company name is not captured.
                if (user?.mUserRules?.mIsCompanyUser == false) {
                    editCompany = true
                }
                if (editCompany) {
                    var companyName = TextUtil.trim(ViewUtil.getViewText(R.id.company_name, activity))
                    if (TextUtil.isEmpty(companyName)) {
                        // An empty company name falls back to the full name; first name A and last
                        // name B give "A B".
                        companyName = "$firstName $lastName"
                    }
                    // If the user has no company object, the captured name is dropped rather than
                    // a company being created.
                    user?.mCompany?.let {
                        it.mCompanyName = companyName
                    }
                }
                val officePhone = TextUtil.trim(ViewUtil.getViewText(R.id.office_phone, activity))
                val addr1 = TextUtil.trim(ViewUtil.getViewText(R.id.address_1, activity))
                val addr2 = TextUtil.trim(ViewUtil.getViewText(R.id.address_2, activity))
                val city = TextUtil.trim(ViewUtil.getViewText(R.id.city, activity))
                val state = TextUtil.trim(ViewUtil.getViewText(R.id.state, activity))
                val postalCode = TextUtil.trim(ViewUtil.getViewText(R.id.postal_code, activity))
                var address = user?.mCompanyAddress
                if (address == null) {
                    // A user without a company address gets a new one, so a successful capture
                    // always returns a user with an address.
                    address = Address.fromCompany()
                }
                // Every address field is overwritten with the form value, even when that value is
                // empty.
                address.mAddr1 = addr1
                address.mAddr2 = addr2
                address.mCity = city
                address.mState = state
                address.mPostalCode = postalCode
                user?.mCompanyAddress = address
                user?.mOfficePhone = officePhone
            }
        }
        return user
    }

    protected open fun showUserInfo() {
        val info = app.currentUser
        if (null != info) {
            var linked = false
            // This is the same rule as in capture: the field is enabled only when mIsCompanyUser
            // is false.
            if (!info.mUserRules.mIsCompanyUser) {
                linked = true
            }
            val name = findViewById<View>(R.id.company_name) as EditText
            name.setText(info.mCompany?.mCompanyName)
            name.isEnabled = linked
            val activity: Activity = this
            ViewUtil.setViewText(R.id.first_name, info.mFirstName, activity)
            ViewUtil.setViewText(R.id.last_name, info.mLastName, activity)
            ViewUtil.setViewText(R.id.office_phone, info.mOfficePhone, activity)
            val address = info.mCompanyAddress
            // With no stored address, the address fields keep whatever text they already held.
            if (null != address) {
                ViewUtil.setViewText(R.id.address_1, address.mAddr1, activity)
                ViewUtil.setViewText(R.id.address_2, address.mAddr2, activity)
                ViewUtil.setViewText(R.id.city, address.mCity, activity)
                ViewUtil.setViewText(R.id.state, address.mState, activity)
                ViewUtil.setViewText(R.id.postal_code, address.mPostalCode, activity)
            }
        }
    }
}
