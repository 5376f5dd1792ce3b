/*
 * Shows an existing Terms record and lets the user edit and save it. On create, it finds the
 * record in TermsDB by the "TermsCode" intent extra and shows it at once, and onInitSafely then
 * asks the view model to reload it by guid. Two observers turn the load and edit streams into
 * refresh-spinner changes, a redraw, or an alert. Saving first checks the input and copies it into
 * currentTermsRecord, then calls editTerms, and success closes the screen with a result. In each
 * alert, the dismiss callback clears the matching live data.
 */
package com.dalmelio.ui.terms

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TermsDB
import com.dalmelio.data.model.Terms
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class TermsActivity : AbstractTermsActivity(true) {

    private lateinit var viewModel: TermsViewModel



    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_terms_edit, this)

        viewModel = ViewModelProvider(this, viewModelFactory)[TermsViewModel::class.java]
        observe(this, viewModel.loadTermsLiveData) { observeLoadTerms(it) }
        observe(this, viewModel.editTermsLiveData) { observeEditTerms(it) }

        val termsCode = intent.getStringExtra("TermsCode")
        viewModel.currentTermsRecord
        // The local copy is drawn before the reload finishes, so the screen is not empty while it
        // waits.
        viewModel.currentTermsRecord = TermsDB.get().getRecordForCode(termsCode)
        showTerms()

    }

    override fun onInitSafely() {
        viewModel.loadTerms(viewModel.currentTermsRecord?.guid)
    }

    private fun observeLoadTerms(event: Event<Resource<Terms>>?) {
        // A null event, as after the live data is cleared, gives null data, which falls to the
        // else branch and changes nothing.
        val data = event?.peekContent()

        when(data) {
            is Resource.Loading -> {
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success -> {
                // The reloaded record replaces the local one before it is redrawn.
                viewModel.currentTermsRecord = data.data
                swipeRefreshProgress?.isRefreshing = false
                showTerms()
            }
            is Resource.Error -> {
                swipeRefreshProgress?.isRefreshing = false
                onLoadTermsError(data.throwable)
            }
            else -> {}
        }
    }

    private fun onLoadTermsError(throwable: Throwable?) {
        val errorText = getErrorText(throwable)

        dialogUtil.alert(this, errorText) {
            viewModel.clearLoadTermsLiveData()
        }
    }

    /**
     * The checks run in order and the first match wins. Any other throwable, including null, gets
     * the generic unknown-error text.
     */
    private fun getErrorText(throwable: Throwable?): String? {
        var errorText: String? = null
        // This case shows its own alert, which closes the screen when dismissed. It returns null,
        // and the caller's alert shows nothing for null text.
        if (throwable is NoResultsException) {
            val alert = dialogUtil.alert(this, getString(R.string.error_record_has_been_deleted, getString(R.string.terms)))
            alert?.setOnDismissListener {
                finishActivity()
            }
        } else if (throwable is ConnectionException)
            errorText = getString(R.string.error_no_connectivity)
        else if (throwable is APIException)
            errorText = throwable.message
        else
            errorText = getString(R.string.error_unknown_api_error)

        return errorText
    }

    private fun observeEditTerms(event: Event<Resource<Terms>>?) {
        val data = event?.peekContent()

        when(data) {
            is Resource.Loading -> {
                // The buttons stay locked until a Success or Error event unlocks them.
                lockEditButtons()
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success -> {
                unlockEditButtons()
                viewModel.currentTermsRecord = data.data
                swipeRefreshProgress?.isRefreshing = false

                // Success closes the screen and passes the edit result back.
                finishActivity(true, getEditDataTaskResult())
            }
            is Resource.Error -> {
                unlockEditButtons()
                swipeRefreshProgress?.isRefreshing = false
                onEditTermsError(data.throwable)
            }
            else -> {}
        }
    }

    private fun onEditTermsError(throwable: Throwable?) {
        val errorText = getErrorText(throwable)

        dialogUtil.alert(this, errorText) {
            viewModel.clearEditTermsLiveData()
        }
    }

    private fun showTerms() {
        // Nothing is drawn when no record is loaded.
        val terms = viewModel.currentTermsRecord ?: return

        val id = terms.mTermsCode
        ViewUtil.setViewText(R.id.terms_code, id, this)
        ViewUtil.setViewText(R.id.terms_desc, terms.mDescription, this)
        ViewUtil.setViewChecked(R.id.terms_default, terms.mIsDefault, this)

    }



    override fun onSaveClick() {
        hideSoftKeyboard()
        // editTerms runs only when onCaptureData accepts the input.
        if (onCaptureData()) {
            viewModel.editTerms()
        }
    }

    override fun onCaptureData(): Boolean {
        // Without a record there is nothing to fill, so it returns false and no save starts.
        val terms = viewModel.currentTermsRecord ?: return false

        var shouldUpdateData = false
        val context = this
        val termsCode = TextUtil.trim(ViewUtil.getViewText(R.id.terms_code, context))
        val termsDesc = TextUtil.trim(ViewUtil.getViewText(R.id.terms_desc, context))

        // A value of 0 means no error. The code is checked before the description, so if both are
        // empty, only the code-required message is shown.
        var errorStringResID = 0
        if (TextUtil.isEmpty(termsCode))
            errorStringResID = R.string.err_terms_code_required
        else if (TextUtil.isEmpty(termsDesc))
            errorStringResID = R.string.err_terms_desc_required

        // The fields are written straight into the view model's record object, and mIsActive is
        // always set to true.
        if (errorStringResID == 0) {
            // Set the entered data
            terms.mDescription = termsDesc
            terms.mIsActive = true
            terms.mIsDefault = ViewUtil.isViewChecked(R.id.terms_default, context)
            terms.mTermsCode = termsCode
            shouldUpdateData = true
        } else {
            dialogUtil.alert(context, errorStringResID)
        }

        return shouldUpdateData
    }


}
