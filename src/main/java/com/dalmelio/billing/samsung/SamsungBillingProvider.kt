/*
 * Placeholder billing backend held as a single enum instance with fixed answers. Setup succeeds,
 * acknowledgement fails, purchase yields null and the market lookup yields an empty map and list,
 * each delivered to the listener synchronously.
 */
package com.dalmelio.billing.samsung

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.dalmelio.billing.Billing
import com.dalmelio.billing.BillingProvider

enum class SamsungBillingProvider : BillingProvider {
  INSTANCE;

  override fun setup(context: Context, listener: Billing.OnFinishedListener) {
    listener.onFinished(true)
  }

  override fun acknowledgePurchase(purchase: Purchase, listener: Billing.OnFinishedListener) {
    listener.onFinished(false)
  }

  override fun purchase(activity: Activity, itemCode: String, listener: Billing.OnPurchaseFinishedListener) {
    listener.onPurchaseFinished(null)
  }

  override fun cancel(activity: Activity, identifier: String, listener: Billing.OnFinishedListener) {
    // Throws rather than calling the listener, so callers waiting on a callback here get none.
    throw UnsupportedOperationException("Not implemented.")
  }

  override fun destroy() {

  }

  override fun isImplemented(): Boolean = false

  override fun getMarketItems(identifiers: List<String>?, listener: Billing.OnGetMarketItemsFinishedListener) {
    listener.onGetMarketItemsFinished(hashMapOf(), arrayListOf())
  }

  /**
   * Ownership is always denied, whatever the code, including null.
   */
  fun hasOwnership(code: String?): Boolean {
    return false
  }

}
