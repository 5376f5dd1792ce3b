/*
 * Lets the signed-in user edit their email, mobile phone and preferred date format, then saves the
 * edited UserInfo through MyProfileViewModel. The form is checked in onCaptureData, which alerts
 * and returns null on bad input; only a non-null result is sent to the view model. The view model
 * reports back through editUserLiveData, which observeEditUser turns into progress, success or
 * error UI. On success the chosen date style is stored, then the sync screen opens if the result
 * was Modified and the screen finishes otherwise. Returning from the sync screen also finishes it.
 */
package com.dalmelio.ui.user

import android.content.Intent
import android.os.Bundle
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.api.model.UserInfo
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.DateStyleAdapter
import com.dalmelio.ui.bugfix.AndroidBug5497Workaround
import com.dalmelio.ui.sync.SyncActivity
import com.dalmelio.util.Const
import com.dalmelio.util.digitsLength
import com.dalmelio.util.PHONE_NUMBER_LENGTH
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class MyProfileActivity : AbstractUserEditActivity(true) {
    private lateinit var viewModel: MyProfileViewModel
    /**
     * Set once in onCreateSafely from the user's stored cell or office phone and read by
     * validatePhoneNumbers.
     */
    private var hasPhoneNumber: Boolean = false

    /**
     * Looked up on every access, so it can only be used after setContentView has run.
     */
    private val spinner: Spinner
        get() = findViewById(R.id.date_format)

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(MyProfileViewModel::class.java)

        viewModel.apply {
            observe(this@MyProfileActivity, editUserLiveData, ::observeEditUser)
        }

        setContentView(R.layout.activity_my_profile)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_my_profile, this)
        ViewUtil.setTitleText(R.string.my_profile, this)

        val dateStyle: Const.DateStyle? = AppPreferences.get().dateStyle
        spinner.adapter = DateStyleAdapter(this)

        // With no saved style the spinner keeps the adapter's default; the enum ordinal is used as
        // the spinner position here and in showUserInfo.
        dateStyle?.let {
            spinner.setSelection(it.ordinal)
        }

        app.currentUser.also { userInfo: UserInfo? ->
            hasPhoneNumber = !userInfo?.mCellPhone.isNullOrEmpty() || userInfo?.mOfficePhone.isNullOrEmpty().not()
        }
    }

    private fun observeEditUser(event: Event<Resource<App.Result>>?) {
        // A null event, as set by clearEditUserLiveData, matches the null branch and changes
        // nothing.
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> {
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // Compared by identity, so only the exact Modified instance leads to the sync
                // screen.
                onUserEditSuccess(bPrefsModified = resource.data === App.Result.Modified)
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                onEditUserError(resource.throwable)
            }
            null -> {}
        }
    }

    private fun onEditUserError(throwable: Throwable?) {
        // With a message "timeout" the alert shows the failed-save string, a newline, then
        // "timeout"; a null or empty message shows the failed-save string alone.
        val msg: String = throwable?.message.let { errMsg: String? ->
            if (errMsg.isNullOrEmpty()) {
                getString(R.string.saving_data_failed)
            } else {
                "${getString(R.string.saving_data_failed)}\n$errMsg"
            }
        }

        dialogUtil.alert(this, msg) {
            // Clearing after the alert is dismissed keeps the LiveData from handing the same error
            // to an observer registered later.
            viewModel.clearEditUserLiveData()
        }
    }

    override fun onStart() {
        super.onStart()
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun onSaveClick() {
        // A null result means a check failed and an alert is already shown, so no request is made.
        onCaptureData()?.let {
            viewModel.editUser(userInfo = it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Returning from the sync screen
            Const.REQUEST_SYNC -> {
                // Any result code from the sync screen finishes this one.
                finishActivity(true)
            }
        }
    }

    override fun onCaptureData(): UserInfo? {

        val email: String? = TextUtil.trim(ViewUtil.getViewText(R.id.email, this))

        if (TextUtil.isEmpty(email)) {
            dialogUtil.alert(this, R.string.alert_email_required)
            return null
        }

        if (!validatePhoneNumbers()) {
            dialogUtil.alert(this, R.string.alert_phone_number_required)
            return null
        }

        // The email is also stored as the user name; the date format is written only for users who
        // are not company users.
        return super.onCaptureData()?.apply {
            val mobilePhone: String? = TextUtil.trim(ViewUtil.getViewText(R.id.mobile_phone, this@MyProfileActivity))

            mEmail = email
            mUserName = email
            mCellPhone = mobilePhone

            if (!mUserRules.mIsCompanyUser) {
                mCompany?.preferredDateFormat = spinner.selectedItem as String
            }
        }
    }

    private fun validatePhoneNumbers(): Boolean {
        val mobilePhone: String? = TextUtil.trim(ViewUtil.getViewText(R.id.mobile_phone, this))
        val officePhone: String? = TextUtil.trim(ViewUtil.getViewText(R.id.office_phone, this))

        val hasMobilePhone = mobilePhone.isNullOrEmpty().not()
        val validMobilePhone = hasMobilePhone && mobilePhone!!.digitsLength().let {
            it >= PHONE_NUMBER_LENGTH
        }
        val hasOfficePhone = officePhone.isNullOrEmpty().not()
        val validOfficePhone = hasOfficePhone && officePhone!!.digitsLength().let {
            it >= PHONE_NUMBER_LENGTH
        }

        // Tracing the cases: both fields empty always gives false, whatever hasPhoneNumber is; a
        // valid mobile with a non-empty office number that has too few digits fails the second
        // case and also the third, because the office number is invalid, so it gives false; a
        // valid mobile with an empty office field gives true.
        return when {
            (hasPhoneNumber && hasMobilePhone.not() && hasOfficePhone.not()) -> {
                false
            }
            (validMobilePhone && (hasOfficePhone.not() || (hasOfficePhone && validOfficePhone))) -> {
                true
            }
            (validOfficePhone && (hasMobilePhone.not() || (hasMobilePhone && validMobilePhone))) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun onUserEditSuccess(bPrefsModified: Boolean) {
        // The date style is saved before the sync screen opens or the screen finishes, whether or
        // not the save changed anything.
        val dateStyle: Const.DateStyle = Const.getDateStyle(spinner.selectedItemPosition)

        AppPreferences.get().dateStyle = dateStyle

        if (bPrefsModified) {
            fireIntent(SyncActivity::class.java, Const.REQUEST_SYNC)
        } else {
            finishActivity(true)
        }
    }

    override fun showUserInfo() {

        super.showUserInfo()

        app.currentUser?.apply {

            ViewUtil.setViewText(R.id.email, mEmail, this@MyProfileActivity)
            ViewUtil.setViewText(R.id.mobile_phone, mCellPhone, this@MyProfileActivity)

            val isAllowed: Boolean = !mUserRules.mIsCompanyUser

            // Falls back to MM_DD_YYYY when no style is saved; company users see the spinner
            // disabled, which matches onCaptureData leaving their date format unchanged.
            spinner.setSelection(AppPreferences.get().dateStyle.let {
                it ?: Const.DateStyle.MM_DD_YYYY
            }.ordinal)

            spinner.isEnabled = isAllowed
        }
    }
}
