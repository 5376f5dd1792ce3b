/*
 * Placeholder billing backend held as a single enum instance. Each listener is called at once, on
 * the calling thread, with a fixed result: setup reports success, acknowledgement reports failure,
 * purchase passes null and the market lookup passes empty collections.
 */
package com.dalmelio.billing.amazon

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.dalmelio.billing.Billing
import com.dalmelio.billing.BillingProvider

enum class AmazonBillingProvider : BillingProvider {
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
    // Unlike the other methods, this throws instead of calling the listener, so no callback ever
    // arrives.
    throw UnsupportedOperationException("Not implemented.")
  }

  override fun destroy() {

  }

  /**
   * Returns false even though setup reports success.
   */
  override fun isImplemented(): Boolean = false

  override fun getMarketItems(identifiers: List<String>?, listener: Billing.OnGetMarketItemsFinishedListener) {
    listener.onGetMarketItemsFinished(hashMapOf(), arrayListOf())
  }

  fun hasOwnership(code: String?): Boolean {
    return false
  }
}
