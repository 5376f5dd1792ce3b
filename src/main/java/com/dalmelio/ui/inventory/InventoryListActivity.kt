/*
 * Lists inventory records with search, add, open and delete actions. Adding and deleting depend on
 * the user rule mCanCreateInventory, and the no-argument constructor also makes rows selectable
 * only under that rule. The adapter reads InventoryDB lazily through the search query. A row click
 * opens InventoryActivity with the record's GUID. Deletes go through the view model, and both a
 * successful delete and an OK result from a child screen call refreshSearch.
 */
package com.dalmelio.ui.inventory

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Inventory
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.ui.base.AbstractListDataActivityWithDelete
import io.reactivex.Single

/**
 * Deleting needs both bCanDeleteItems and the create permission.
 */
open class InventoryListActivity protected constructor(
    bCanDeleteItems: Boolean,
    private val dataSelectable: Boolean
) : AbstractListDataActivityWithDelete<Inventory>(
    R.string.hint_search_inventory,
    App.get().userRules?.mCanCreateInventory == true,
    bCanDeleteItems && App.get().userRules?.mCanCreateInventory == true
) {
    private lateinit var viewModel: InventoryListViewModel

    /**
     * By default deletion is allowed subject to permission, and rows are selectable exactly when
     * the user may create inventory.
     */
    constructor() : this(true, App.get().userRules?.mCanCreateInventory == true)

    override fun getShouldAutoRefresh(): Single<Boolean> {
        return Single.just(true)
    }

    override fun getRepository(): Repository<Inventory> {
        return Injector.get().inventoryRepository()
    }

    override val database: AbstractDB<Inventory> get() {
        // The !! throws if InventoryDB.get() returns null.
        return InventoryDB.get()!!
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setInstructions(R.string.instructions_inventory_list)

        viewModel = ViewModelProvider(this, viewModelFactory)[InventoryListViewModel::class.java]
        observe(viewModel.deleteInventoryLiveData) { resource ->
            observeDeleteInventory(
                resource
            )
        }
    }

    override fun onClickRow(
        adapter: AbstractDataAdapter<Inventory>,
        position: Int,
        bCanModifyItem: Boolean
    ) {
        val dItem = adapter.getItem(position)
        if (dItem != null) {
            onInventorySelected(dItem, bCanModifyItem)
        }
    }

    override fun onCreateAdapter(): AbstractDataAdapter<Inventory> {
        // The LazyList is built over the query from searchQuery(null), together with the database.
        return InventoryListAdapter(
            LazyList(searchQuery(null), database),
            dataSelectable
        )
    }

    /**
     * The outcome arrives in observeDeleteInventory.
     */
    override fun deleteDataAsync(d: Inventory?) {
        viewModel.deleteInventory(d)
    }

    private fun observeDeleteInventory(resource: Event<Resource<Void>>?) {
        when (val voidResource = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.deleting_data)
            }
            is Resource.Success<Void> -> {
                dialogUtil.hideProgressDialog()
                refreshSearch() // Trigger list refresh.
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                val throwableMessage = voidResource.throwable?.message.orEmpty()
                // The server's message is shown alone, and the generic text is used only when that
                // message is empty.
                val errorMessage = throwableMessage.ifEmpty { getString(R.string.deleting_data_failed) }
                // Dismissing the alert clears the delete stream, so the error is not shown again.
                dialogUtil.alert(this, errorMessage) { viewModel.clearLiveData() }
            }
            else -> {}
        }
    }

    override fun onAddNew() {
        fireGenericIntent(AddInventoryActivity::class.java)
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)
        if (ok) {
            refreshSearch() // Trigger a data refresh to show new or updated data.
        }
    }

    /**
     * Subclasses may override this; here a click opens the editor only when the item can be
     * modified and does nothing otherwise.
     */
    protected open fun onInventorySelected(item: Inventory, bCanModifyItem: Boolean) {
        if (bCanModifyItem) {
            val intent = Intent(this, InventoryActivity::class.java)
            intent.putExtra("InventoryGUID", item.guid)
            fireGenericIntent(intent)
        }
    }
}
