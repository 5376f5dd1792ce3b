/*
 * Edits one tax record, found by the "TaxCode" extra. On create it watches the view model's load
 * and edit streams, takes the record from the local TaxDB and shows it at once. onInitSafely then
 * asks the view model to reload it, and a successful load replaces the record and redraws the
 * fields. Save copies the name, rate and default flag back into the record and, only if they are
 * valid, asks the view model to send the edit; success closes the screen with a result. The record
 * itself is held by the view model through the overridden getter and setter.
 */
package com.dalmelio.ui.tax

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class TaxActivity : AbstractTaxActivity(true) {

  private lateinit var viewModel: TaxViewModel

  private var taxCode: String? = null

  override fun onCreateSafely(savedInstanceState: Bundle?) {
    super.onCreateSafely(savedInstanceState)
    ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_tax_edit, this)

    // creating ViewModel
    val vm = ViewModelProvider(this, viewModelFactory)
      .get(TaxViewModel::class.java)
      .also { vm ->
        observe(vm.loadTaxLiveData, ::observeLoadTax)
        observe(vm.editTaxLiveData, ::observeEditTax)
      }
    viewModel = vm

    taxCode = intent.getStringExtra("TaxCode")

    currentRecord
    // Seeds the record from the local database so the fields can be filled before the view model's
    // load finishes.
    currentRecord = TaxDB.get().getRecordForCode(taxCode)

    showTax()
  }

  override fun onInitSafely() {
    // Passes both the local record and the code; the outcome arrives in observeLoadTax.
    viewModel.loadTax(currentRecord, taxCode)
  }

  private fun observeLoadTax(event: Event<Resource<Tax>>?) {
    // peekContent reads the event even if it was seen before, so a stream that still holds an
    // error reports it again; a null event, after clearing, falls to the empty branch.
    when (val result = event?.peekContent()) {
      is Resource.Loading -> {
        swipeRefreshProgress?.isRefreshing = true
      }
      is Resource.Success -> {
        currentRecord = result.data
        swipeRefreshProgress?.isRefreshing = false
        showTax()
      }
      is Resource.Error -> {
        swipeRefreshProgress?.isRefreshing = false
        onLoadTaxError(result.throwable)
      }
      else -> {}
    }
  }

  private fun onLoadTaxError(t: Throwable?) {
    // Clearing the load stream when the dialog closes keeps the same error from being shown again
    // when the stream is observed anew.
    dialogUtil.alert(this, getErrorText(t)) {
      viewModel.clearLoadTaxLiveData()
    }
  }

  /**
   * For NoResultsException this shows its own "deleted" alert, which closes the screen on dismiss,
   * and returns null instead of text.
   */
  private fun getErrorText(t: Throwable?): String? = when (t) {
    is NoResultsException -> {
      dialogUtil.alert(
        this,
        getString(
          R.string.error_record_has_been_deleted,
          getString(R.string.tax)
        )
      )
        ?.setOnDismissListener { finishActivity() }
      null
    }
    is ConnectionException -> getString(R.string.error_no_connectivity)
    is APIException -> t.message
    else -> getString(R.string.error_unknown_api_error)
  }

  private fun observeEditTax(event: Event<Resource<Tax>>?) {
    when (val result = event?.peekContent()) {
      is Resource.Loading -> {
        // The edit buttons stay locked while the request runs, so a second save cannot start, and
        // are unlocked on both success and error.
        lockEditButtons()
        swipeRefreshProgress?.isRefreshing = true
      }
      is Resource.Success -> {
        unlockEditButtons()
        currentRecord = result.data
        swipeRefreshProgress?.isRefreshing = false
        // The caller gets editDataTaskResult; TaxListActivity re-runs its search on an ok result.
        finishActivity(true, editDataTaskResult)
      }
      is Resource.Error -> {
        unlockEditButtons()
        swipeRefreshProgress?.isRefreshing = false
        onEditTaxError(result.throwable)
      }
      else -> {}
    }
  }

  private fun onEditTaxError(t: Throwable?) {
    dialogUtil.alert(this, getErrorText(t)) {
      viewModel.clearEditTaxLiveData()
    }
  }

  private fun showTax() {
    // Nothing is drawn while no record is known, for example when the code was not found locally.
    val tax = currentRecord ?: return
    ViewUtil.setViewText(R.id.tax_name, tax.mTaxCode, this)
    // Four decimals in the default locale, so 7.5 shows as "7.5000" or "7,5000"; onCaptureData
    // turns a comma back into a dot.
    ViewUtil.setViewText(R.id.tax_rate, String.format("%.4f", tax.mRate), this)
    ViewUtil.setViewChecked(R.id.tax_default, tax.mIsDefault, this)
  }

  override fun onSaveClick() {
    hideSoftKeyboard()
    if (onCaptureData()) {
      // editTax takes no argument; the captured values are already in the record that the view
      // model holds as currentTaxRecord.
      viewModel.editTax()
    }
  }

  override fun onCaptureData(): Boolean {
    var bCaptured = false

    val tax = currentRecord
    if (tax != null) {
      val name = TextUtil.trim(ViewUtil.getViewText(R.id.tax_name, this))
      val s = TextUtil.trim(ViewUtil.getViewText(R.id.tax_rate, this))

      var err = 0
      // An empty name is checked first and wins over any rate error; an empty or unparsable rate
      // gives err_tax_rate_required. For example, "12,5" becomes "12.5" and 12.5, while "abc"
      // fails.
      val rate: Double = when {
        TextUtil.isEmpty(name) -> {
          err = R.string.err_tax_name_required
          0.0
        }
        !TextUtil.isEmpty(s) -> {
          try {
            s?.replace(",", ".")?.toDouble() ?: throw NumberFormatException()
          }catch (e: NumberFormatException){
            err = R.string.err_tax_rate_required
            0.0
          }

        }
        else -> {
          err = R.string.err_tax_rate_required
          0.0
        }
      }

      // A zero err means no message was chosen; the record is changed only then, so it stays as it
      // was when input is invalid.
      if (err == 0) {
        bCaptured = true

        tax.mIsActive = true
        tax.mIsDefault = ViewUtil.isViewChecked(R.id.tax_default, this)
        tax.mRate = rate
        tax.mTaxCode = name
      } else {
        dialogUtil.alert(this, err)
      }
    }

    return bCaptured
  }

  /**
   * viewModel is lateinit, so reading the record before onCreateSafely assigns it throws.
   */
  override fun getCurrentRecord(): Tax? =
    viewModel.currentTaxRecord
  override fun setCurrentRecord(d: Tax?) {
    viewModel.currentTaxRecord = d
  }
}
