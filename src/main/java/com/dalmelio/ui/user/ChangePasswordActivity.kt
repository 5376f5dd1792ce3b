/*
 * Collects the current and new passwords from three fields, checks them locally and passes the
 * filled user to the view model, whose Loading, Success and Error events arrive through
 * observeEditUser. Loading locks the edit buttons and shows a progress dialog, while Success or
 * Error unlocks them and hides it. A Modified result opens the sync screen, and this screen
 * finishes once that screen returns for the sync request code; any other success finishes at once.
 * The error alert's callback clears the LiveData, so a redelivered value cannot raise the alert
 * again.
 */
package com.dalmelio.ui.user

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.api.model.UserInfo
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.bugfix.SoftInputAssist
import com.dalmelio.ui.sync.SyncActivity
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class ChangePasswordActivity : AbstractUserEditActivity(true) {
    private var softInputAssist: SoftInputAssist? = null
    private lateinit var viewModel: ChangePasswordViewModel

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        ViewUtil.setViewText(R.id.action, R.string.change_password, this)
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory)[ChangePasswordViewModel::class.java]
        // The observer is bound to this activity's lifecycle, so after recreation the last stored
        // value is delivered again.
        observe(viewModel.editUserLiveData, ::observeEditUser)

        setContentView(R.layout.activity_change_password)

        softInputAssist = SoftInputAssist(this)

        ViewUtil.setTitleText(R.string.change_password, this)
    }

    private fun observeEditUser(resource: Event<Resource<App.Result>>?) {
        // peekContent reads without marking the event handled, so a redelivered value is acted on
        // again; a null value, set by clearEditUserLiveData, matches no branch and does nothing.
        val data = resource?.peekContent()
        if (data is Resource.Loading) {
            lockEditButtons()
            dialogUtil.showProgressDialog(this, R.string.saving_data)
        } else if (data is Resource.Success) {
            unlockEditButtons()
            dialogUtil.hideProgressDialog()
            // Only a Modified login result leads to the sync screen; every other success value
            // closes the screen.
            onUserEditSuccess(data.data == App.Result.Modified)
        } else if (data is Resource.Error) {
            unlockEditButtons()
            dialogUtil.hideProgressDialog()
            onEditUserError(data.throwable)
        }
    }

    private fun onEditUserError(throwable: Throwable?) {
        // A null or empty message gives just the generic failure text; otherwise the message
        // follows it on a new line.
        var errorMessage = if (throwable?.message.isNullOrEmpty()) {
            getString(R.string.saving_data_failed)
        } else {
            getString(R.string.saving_data_failed) + "\n" + throwable?.message
        }
        dialogUtil.alert(
            this, errorMessage
        ) {
            viewModel.clearEditUserLiveData()
        }
    }

    override fun onResume() {
        super.onResume()
        softInputAssist?.onResume()
    }

    override fun onPause() {
        softInputAssist?.onPause()
        super.onPause()
    }

    override fun showUserInfo() {
        // nothing to do
    }

    /**
     * Always reports no discardable changes, whatever has been typed into the fields.
     */
    override fun hasDiscardableChanges(): Boolean {
        return false
    }

    override fun onSaveClick() {
        val user = onCaptureData()
        if (user != null) {
            viewModel.editUser(user)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes leave this screen open.
        if (requestCode == Const.REQUEST_SYNC) {
            // Sync screen closed - ok to close this screen
            finishActivity(true)
        }
    }

    /**
     * Ret null if invalid data
     */
    override fun onCaptureData(): UserInfo? {

        val tiCurrentPassword = findViewById<EditText>(R.id.change_password_current_password_et)
        val tiPassword = findViewById<EditText>(R.id.change_password_new_password_et)
        val tiPasswordConf = findViewById<EditText>(
            R.id.change_password_confirm_new_password_et
        )

        // The checks run in a fixed order and the first failure alerts and returns null, so
        // onSaveClick sends nothing; all comparisons use trimmed text, so "abc " and "abc" count
        // as matching.
        if (TextUtil.isEmpty(tiCurrentPassword.text?.trim())) {
            dialogUtil.alert(this, R.string.change_password_alert_current_password_required)
            return null
        }
        if (TextUtil.isEmpty(tiPassword.text.trim())) {
            dialogUtil.alert(this, R.string.change_password_alert_new_password_required)
            return null
        }
        if (TextUtil.isEmpty(tiPasswordConf.text.trim())) {
            dialogUtil.alert(this, R.string.change_password_alert_new_password_confirmation_required)
            return null
        }
        if (tiPasswordConf.text.toString().trim() != tiPassword.text.toString().trim()) {
            dialogUtil.alert(this, R.string.change_password_alert_new_password_not_match)
            return null
        }
        // Rejects a new password whose trimmed text equals the trimmed current one.
        if (tiCurrentPassword.text.toString().trim() == tiPassword.text.toString().trim()) {
            dialogUtil.alert(this, R.string.change_password_alert_new_password_match_old)
            return null
        }

        // valid data

        val user = app.currentUser ?: return null

        // When app.currentUser is null, the method returns null above without an alert; otherwise
        // the trimmed passwords are written onto that object, and the confirmation is used as the
        // new password because it was checked to equal it.
        user.mCurrentPassword = tiCurrentPassword.text.trim().toString()
        user.mPassword = tiPasswordConf.text.trim().toString()

        return user
    }

    private fun onUserEditSuccess(bPrefsModified: Boolean) {
        // Navigate to Sync Screen
        if (bPrefsModified) {
            // The sync screen's result arrives in onActivityResult under REQUEST_SYNC, which then
            // finishes this screen.
            fireIntent(SyncActivity::class.java, Const.REQUEST_SYNC)
        } else {
            finishActivity(true)
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, matching the onResume and onPause forwarding.
        softInputAssist?.onDestroy()
        super.onDestroy()
    }
}
