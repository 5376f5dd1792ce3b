/*
 * Sets up billing, asks it for the current subscription, turns that purchase into an InAppItem and
 * posts it as a success event on billingLiveData. The Billing instance from setup is kept so that
 * onCleared can destroy it.
 */
package com.dalmelio.ui

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.model.InAppItem
import com.dalmelio.api.model.InAppPurchase
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import javax.inject.Inject

/**
 * Implementation of [BaseViewModel] for interfacing between the [SubscriptionActivity] and
 * billing.
 */
class SubscriptionViewModel @Inject constructor() : BaseViewModel() {

	/**
	 * Reassigned on every setup callback, including to null.
	 */
	private var billing: Billing? = null

	val billingLiveData = MutableLiveData<Event<Resource<InAppItem>>>()

	/**
	 * Gets the [InAppItem] for the subscription.
	 */
	fun getBillingSubscription() {
		Billing.setup(App.get().applicationContext, object : Billing.OnSetupFinishedListener {
			override fun onSetupFinished(billing: Billing?) {
				this@SubscriptionViewModel.billing = billing
				// A null billing posts nothing, so the observer never receives a result.
				if (billing != null) {
					billing.getSubscription(object : Billing.OnGetSubscriptionFinishedListener {
						override fun onGetSubscriptionFinished(subscription: InAppPurchase?) {
							val item = billing.getItemForSubscription(subscription)
							// Setting value directly requires this callback to run on the main
							// thread; LiveData throws otherwise.
							billingLiveData.value = Event(Resource.Success(item))
						}
					})
				}
			}
		})
	}

	override fun onCleared() {
		billing?.destroy()
		super.onCleared()
	}
}
