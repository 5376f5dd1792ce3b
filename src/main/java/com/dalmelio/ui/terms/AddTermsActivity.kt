/*
 * Screen for creating new Terms. It copies the code, description and default flag from the form
 * into the view model's record, starts the add request, and reacts to the resulting Loading,
 * Success and Error events. onSaveClick calls addTerms only after onCaptureData validates the
 * form. observeAddTerms locks the edit buttons while the request runs and closes the screen on
 * success.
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
import com.dalmelio.data.model.Terms
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class AddTermsActivity : AbstractTermsActivity(false) {
    private lateinit var viewModel: AddTermsViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_terms_new, this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(AddTermsViewModel::class.java)
        observe(this, viewModel.addTermsLiveData) { this.observeAddTerms(it) }
    }

    override fun onInitSafely() {
        // A blank record is needed before saving, because onCaptureData does nothing while
        // currentTermsRecord is null.
        viewModel.currentTermsRecord = Terms(null)
    }

    private fun observeAddTerms(terms: Event<Resource<Terms>>?) {
        // A null event falls to the else branch and changes nothing.
        val resource = terms?.peekContent()
        when (resource) {
            is Resource.Loading -> {
                lockEditButtons()
                swipeRefreshProgress?.setRefreshing(true)
            }
            is Resource.Success -> {
                unlockEditButtons()

                // The returned record replaces the local one before finishActivity(true) closes
                // the screen.
                viewModel.currentTermsRecord = resource.data

                swipeRefreshProgress?.setRefreshing(false)
                finishActivity(true)
            }
            is Resource.Error -> {
                unlockEditButtons()

                swipeRefreshProgress?.setRefreshing(false)
                onAddTermsError(resource.throwable)
            }
            else -> {}
        }

    }

    private fun onAddTermsError(throwable: Throwable?) {
        // NoResultsException shows its own alert, which closes the screen when dismissed, so
        // message is null in that case; other errors map to the connectivity string, the API's own
        // message, or a generic error string.
        val message = if (throwable is NoResultsException) {
            dialogUtil.alert(this, getString(R.string.error_record_has_been_deleted, getString(R.string.terms)))
                ?.setOnDismissListener { finishActivity() }

            null
        } else if (throwable is ConnectionException) {
            getString(R.string.error_no_connectivity)
        } else if (throwable is APIException) {
            throwable.message
        } else {
            getString(R.string.error_unknown_api_error)
        }

        // The callback clears addTermsLiveData through the view model.
        dialogUtil.alert(this, message) { viewModel.clearAddTermsLiveData() }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()

        if (onCaptureData()) {
            viewModel.addTerms()
        }
    }

    override fun onCaptureData(): Boolean {
        var isValid = false

        if (viewModel.currentTermsRecord != null) {
            val code = TextUtil.trim(ViewUtil.getViewText(R.id.terms_code, this))
            val desc = TextUtil.trim(ViewUtil.getViewText(R.id.terms_desc, this))

            // Code is checked before description, so when both are empty only the code error is
            // shown; 0 means no error.
            val errorId = if (TextUtil.isEmpty(code)) {
                R.string.err_terms_code_required
            } else if (TextUtil.isEmpty(desc)) {
                R.string.err_terms_desc_required
            } else {
                0
            }

            if (errorId == 0) {
                // isValid becomes true only inside this block, so a null record or a failed check
                // returns false and addTerms is not called.
                viewModel.currentTermsRecord?.run {
                    isValid = true

                    mDescription = desc
                    mIsActive = true
                    mIsDefault = ViewUtil.isViewChecked(R.id.terms_default, this@AddTermsActivity)
                    mTermsCode = code
                }
            } else {
                dialogUtil.alert(this, errorId)
            }
        }

        return isValid
    }
}
