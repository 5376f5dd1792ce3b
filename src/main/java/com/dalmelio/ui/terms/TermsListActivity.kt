/*
 * Lists Terms records, with search and delete inherited from AbstractListDataActivityWithDelete,
 * backed by TermsDB and the injected terms repository. Deletes go through TermsListViewModel,
 * whose live data drives a progress dialog, a list refresh on success and an alert on failure.
 * Tapping a modifiable row opens TermsActivity for that terms code, adding opens AddTermsActivity,
 * and an ok result in onGenericResult refreshes the list.
 */
package com.dalmelio.ui.terms

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.TermsDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Terms
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.ui.base.AbstractListDataActivityWithDelete

import io.reactivex.Single

/**
 * Create permission comes from the user's mCanCreateTerms rule; delete permission comes from the
 * constructor argument.
 */
class TermsListActivity protected constructor(bCanDeleteItems: Boolean) : AbstractListDataActivityWithDelete<Terms>(R.string.hint_search_terms, App.get().userRules!!.mCanCreateTerms, bCanDeleteItems) {

    private lateinit var viewModel: TermsListViewModel

    override fun getRepository(): Repository<Terms> =
        Injector.get().termsRepository()

    override fun getShouldAutoRefresh(): Single<Boolean> =
        Single.just(true)

    override val database: AbstractDB<Terms>
        get() = TermsDB.get()

    /**
     * No-argument constructor, as Android needs to instantiate an activity; it enables deleting.
     */
    constructor() : this(true) {}

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setInstructions(R.string.instructions_terms_list)


        viewModel = ViewModelProvider(this, viewModelFactory).get(TermsListViewModel::class.java)
        observe(this, viewModel.deleteTermsLiveData) { this.observeDeleteTerms(it) }
    }

    private fun observeDeleteTerms(resource: Event<Resource<Void>>?) {
        // A null event, as set by clearLiveData, matches no branch and leaves the dialogs
        // untouched.
        val currentResource = resource?.peekContent()
        if (currentResource is Resource.Loading) {
            dialogUtil.showProgressDialog(this, R.string.deleting_data)
        } else if (currentResource is Resource.Success) {
            dialogUtil.hideProgressDialog()
            refreshSearch()
        } else if (currentResource is Resource.Error) {
            dialogUtil.hideProgressDialog()
            // Falls back to the generic failure text when the throwable or its message is missing;
            // clearLiveData runs from the alert's callback.
            var msg = currentResource.throwable?.message.orEmpty();
            if (msg.isNullOrEmpty())
                msg = getString(R.string.deleting_data_failed)

            dialogUtil.alert(this, msg) {
                viewModel.clearLiveData()
            }
        }
    }

    override fun deleteDataAsync(d: Terms) {
        viewModel.deleteTerms(d)
    }

    override fun onClickRow(adapter: AbstractDataAdapter<Terms>, position: Int, bCanModifyItem: Boolean) {
        val terms = adapter.getItem(position)
        if (terms != null) {
            onTermsSelected(terms, bCanModifyItem)
        }
    }

    override fun onCreateAdapter(): AbstractDataAdapter<Terms> {
        // The adapter reads rows lazily through LazyList from the search cursor for a null query.
        val cursor = searchQuery(null)
        return TermsListAdapter(LazyList(cursor, database))
    }

    override fun onAddNew() {
        fireGenericIntent(AddTermsActivity::class.java)
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)

        if (ok)
            refreshSearch()
    }

    private fun onTermsSelected(terms: Terms, bCanModifyItem: Boolean) {
        // Rows the user cannot modify open nothing.
        if (bCanModifyItem) {
            val intent = Intent(this, TermsActivity::class.java)
            intent.putExtra("TermsCode", terms.mTermsCode)

            fireGenericIntent(intent)
        }
    }
}
