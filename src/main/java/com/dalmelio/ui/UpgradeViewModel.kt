package com.dalmelio.ui

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.dalmelio.App
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import javax.inject.Inject

/**
 * Implementation of [BaseViewModel] for interfacing between the [UpgradeActivity] and billing:
 * loads the items on sale with their store prices and buys one of them.
 */
class UpgradeViewModel @Inject constructor() : BaseViewModel() {

	/**
	 * Kept so purchases go through the same instance and onCleared can release it.
	 */
	private var billing: Billing? = null

	val billingLiveData = MutableLiveData<Event<Resource<Billing>>>()
	val purchaseLiveData = MutableLiveData<Event<Resource<Boolean>>>()

	/**
	 * Sets billing up and gets the store items. Success carries the [Billing] whose item helpers
	 * then hold the items and their prices; a store that is not implemented, or nothing on sale,
	 * is an error.
	 */
	fun setupBilling() {
		billingLiveData.value = Event(Resource.Loading())
		Billing.setup(App.get().applicationContext, object : Billing.OnSetupFinishedListener {
			override fun onSetupFinished(billing: Billing?) {
				this@UpgradeViewModel.billing = billing
				if (billing == null || !Billing.isImplemented
					|| (billing.baseItem() == null && billing.plusItem() == null && billing.qbdItem() == null
							&& billing.qboItem() == null && billing.xeroItem() == null)) {
					billingLiveData.postValue(Event(Resource.Error(throwable = null)))
					return
				}

				billing.getMarketItems(object : Billing.OnGetMarketItemsFinishedListener {
					override fun onGetMarketItemsFinished(
						items: Map<String, Billing.MarketItem?>?,
						purchases: List<Purchase?>?
					) {
						if (items == null) {
							billingLiveData.postValue(Event(Resource.Error(throwable = null)))
						} else {
							billingLiveData.postValue(Event(Resource.Success(billing)))
						}
					}
				})
			}
		})
	}

	/**
	 * Starts the store's purchase of the item. The result is posted only once the store reports a
	 * purchase: the API purchase is created and the user refreshed before success is posted.
	 */
	fun purchase(activity: Activity, identifier: String) {
		billing?.purchase(activity, identifier, object : Billing.OnFinishedListener {
			override fun onFinished(success: Boolean) {
				purchaseLiveData.postValue(Event(if (success) Resource.Success(true) else Resource.Error(throwable = null)))
			}
		})
	}

	override fun onCleared() {
		billing?.destroy()
		super.onCleared()
	}
}
