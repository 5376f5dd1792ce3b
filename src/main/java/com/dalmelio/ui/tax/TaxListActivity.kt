/*
 * Shows active taxes from TaxDB in a searchable list. A tapped row opens TaxActivity by tax code,
 * and the add action opens AddTaxActivity. Creating is enabled only when the app's user rules
 * grant mCanCreateTaxes. Deletes go to TaxListViewModel, whose stream drives a progress dialog, a
 * refresh or an error alert. A finished delete and an ok result from a launched screen both re-run
 * the search.
 */
package com.dalmelio.ui.tax

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Tax
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.ui.base.AbstractListDataActivityWithDelete
import io.reactivex.Single

open class TaxListActivity :
  AbstractListDataActivityWithDelete<Tax> {

  private lateinit var viewModel: TaxListViewModel

  /**
   * Subclasses choose whether rows can be deleted; the public constructor allows it. Missing user
   * rules count as no right to create.
   */
  protected constructor(bCanDeleteItems: Boolean) : super(
    R.string.hint_search_taxes,
    App.get().userRules?.mCanCreateTaxes == true,
    bCanDeleteItems
  )

  constructor() : this(true)

  /**
   * Answers true at once on every call.
   */
  override fun getShouldAutoRefresh(): Single<Boolean> = Single.just(true)

  override val database: AbstractDB<Tax> get() = TaxDB.get()

  override fun getRepository(): Repository<Tax> = Injector.get().taxRepository()

  override fun onCreateSafely(savedInstanceState: Bundle?) {
    super.onCreateSafely(savedInstanceState)

    setInstructions(R.string.instructions_tax_list)

    // creating ViewModel
    val vm = ViewModelProvider(this, viewModelFactory)
      .get(TaxListViewModel::class.java)
      .also { vm ->
        observe(vm.deleteTaxLiveData, ::observeDeleteTax)
      }
    viewModel = vm
  }

  private fun observeDeleteTax(event: Event<Resource<Void>>?) {
    when (val result = event?.peekContent()) {
      is Resource.Loading -> {
        dialogUtil.showProgressDialog(this, R.string.deleting_data)
      }
      is Resource.Success -> {
        dialogUtil.hideProgressDialog()
        refreshSearch()

      }
      is Resource.Error -> {
        dialogUtil.hideProgressDialog()
        // A null or empty error message falls back to the generic delete failure text.
        val message = result.throwable?.message ?: ""
        dialogUtil.alert(
          this,
          message.ifEmpty { getString(R.string.deleting_data_failed) }
        ) {
          // Clearing the stream when the alert closes keeps the error from being reported again.
          viewModel.clearLiveData()
        }
      }
      else -> {}
    }
  }

  override fun deleteDataAsync(d: Tax?) {
    viewModel.deleteTax(d)
  }

  override fun onClickRow(adapter: AbstractDataAdapter<Tax>, position: Int, bCanModifyItem: Boolean) {
    // A position with no item is ignored.
    adapter.getItem(position)?.let { onTaxSelected(it, bCanModifyItem) }
  }

  override fun onCreateAdapter(): AbstractDataAdapter<Tax> {
    // The adapter starts from an unfiltered query, since null means no search text.
    return TaxListAdapter(
      LazyList(
        searchQuery(null),
        database
      )
    )
  }

  override fun searchQuery(query: String?): Cursor {
    return TaxDB.get().findAllActive(query)
  }

  override fun onAddNew() {
    fireGenericIntent(AddTaxActivity::class.java)
  }

  override fun onGenericResult(ok: Boolean, data: Intent?) {
    super.onGenericResult(ok, data)
    if (ok) refreshSearch()
  }

  protected open fun onTaxSelected(tax: Tax, bCanModifyItem: Boolean) {
    // Without modify rights a tap does nothing here; subclasses may override this.
    if (bCanModifyItem) {
      val intent = Intent(this, TaxActivity::class.java)
      intent.putExtra("TaxCode", tax.mTaxCode)
      fireGenericIntent(intent)
    }
  }
}
