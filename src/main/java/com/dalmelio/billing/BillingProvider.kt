/*
 * Contract for a store billing backend. Results arrive through Billing listener callbacks, not
 * return values, and isImplemented lets callers tell a working backend from a placeholder.
 */
package com.dalmelio.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase

interface BillingProvider {
  fun setup(context: Context, listener: Billing.OnFinishedListener)
  fun isImplemented(): Boolean

  fun getMarketItems(identifiers: List<String>?, listener: Billing.OnGetMarketItemsFinishedListener)

  fun purchase(
    activity: Activity,
    identifier: String,
    listener: Billing.OnPurchaseFinishedListener
  )

  fun acknowledgePurchase(purchase: Purchase, listener: Billing.OnFinishedListener)
  fun cancel(activity: Activity, identifier: String, listener: Billing.OnFinishedListener)
  fun destroy()
}
