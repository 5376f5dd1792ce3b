/*
 * Shows the inventory list for picking an item and returns the chosen item's GUID and item code to
 * the caller, or a flag asking to add a new item. After creation, when the repository reports a
 * refresh is needed, it runs a passive refresh. That refresh is automatic only if the local
 * inventory is empty, and after the first successful refresh an empty inventory sends the user to
 * add-new. When no refresh is needed, the same empty check runs at once.
 */
package com.dalmelio.ui.inventory

import android.content.Intent
import android.os.Bundle
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.model.Inventory
import com.dalmelio.data.repository.RefreshSuccess
import io.reactivex.Completable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PickInventoryActivity : InventoryListActivity(false, true) {

    override fun getShouldAutoRefresh(): Single<Boolean> {
        // On the pick inventory screen, we auto refresh if there aren't any items to pick from..
        return Single.fromCallable {
            // A missing database counts as not empty, so no automatic refresh happens.
            InventoryDB.get()?.isEmpty == true
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // If the inventory is still empty after loading, the screen goes straight to add-new,
        // because there is nothing to pick.
        val performOnActivityRefreshResultAction = Action {
            val isEmptyInventory = InventoryDB.get()?.isEmpty == true
            if (isEmptyInventory) {
                onAddNew()
            }
        }

        if (getRepository().refreshNeeded()) {
            val refreshObservable = Function<Boolean, ObservableSource<*>> { shouldAutoRefresh ->
                getRepository().passiveRefresh(shouldAutoRefresh)
            }
            // The auto-refresh flag is passed to passiveRefresh, and only the first RefreshSuccess
            // completes the chain. If the refresh ends without success, the empty check never
            // runs.
            registerDisposable(
                getShouldAutoRefresh().cache()
                    .flatMapObservable(refreshObservable)
                    .filter { refreshState -> refreshState is RefreshSuccess }
                    .firstElement().ignoreElement()
                    .doOnComplete(performOnActivityRefreshResultAction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )
        } else {
            registerDisposable(
                Completable.fromAction(performOnActivityRefreshResultAction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )
        }
    }

    override fun onInventorySelected(d: Inventory, bCanModifyItem: Boolean) {
        // return the GUID of the item that was tapped and selected...
        val result = Intent()
        // Uses the same "InventoryGUID" key as NewLineItemActivity's result, so the caller can
        // read a picked item and a new item the same way.
        result.putExtra("InventoryGUID", d.guid)
        result.putExtra("InventoryItemCode", d.mItemCode)
        finishActivity(true, result)
    }

    override fun onAddNew() {
        val result = Intent()
        // This extra tells the caller it is an add request and not a selection, since no GUID is
        // included.
        result.putExtra("EXTRA_ITEM_ADD_ACTION", true)
        finishActivity(true, result)
    }
}
