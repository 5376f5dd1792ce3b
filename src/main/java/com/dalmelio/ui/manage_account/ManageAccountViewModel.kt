/*
 * Connects to billing, asks once for the current subscription and reports through billingLiveData,
 * wrapped in an Event, whether one exists. setupBilling keeps the Billing handed to the setup
 * callback so that stopBilling can release it later, and the subscription callback also destroys
 * it once the answer is posted.
 */
package com.dalmelio.ui.manage_account

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.model.InAppPurchase
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import com.dalmelio.util.DeveloperUtils
import javax.inject.Inject

class ManageAccountViewModel @Inject constructor() : BaseViewModel() {

    private var billing: Billing? = null
    val billingLiveData by lazy { MutableLiveData<Event<Boolean>>() }

    fun setupBilling() {
        DeveloperUtils.dbg(javaClass, "User is paid. Check subscription.")
        Billing.setup(App.get().applicationContext, object : Billing.OnSetupFinishedListener {
            override fun onSetupFinished(billing: Billing?) {
                this@ManageAccountViewModel.billing = billing

                // A null Billing from setup posts nothing, so observers get no value at all in
                // that case.
                if (billing != null) {
                    billing.getSubscription(object : Billing.OnGetSubscriptionFinishedListener {
                        override fun onGetSubscriptionFinished(subscription: InAppPurchase?) {
                            DeveloperUtils.dbg(javaClass, "Received susbcription.")

                            // Posts true only when a subscription object came back, and false for
                            // null.
                            billingLiveData.value = Event(subscription != null)

                            if (subscription != null) {
                                DeveloperUtils.dbg(javaClass, "Subscription exists. Show subscription menu item.")
                            }

                            // Released right after the single query; stopBilling calls destroy on
                            // the same stored instance if it runs later.
                            billing.destroy()
                        }
                    })
                }
            }
        })
    }

    fun stopBilling() {
        billing?.destroy()
    }

}
