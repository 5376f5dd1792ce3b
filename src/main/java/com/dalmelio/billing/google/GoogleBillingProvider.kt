/*
 * Connects the Play Billing client to the app's Billing interface as a single enum instance that
 * also receives purchase updates. setup must run first, because every other method goes through
 * the client it builds. getMarketItems runs on a main-thread scope and, on the IO dispatcher,
 * calls querySku and queryPurchases for in-app and subscription types in turn, then merges the
 * results for its listener. purchase stores its listener, looks up subscription details and
 * launches the billing flow. The result arrives in onPurchasesUpdated, which checks the buyer
 * against the current user's guid. destroy cancels pending coroutines and ends the connection.
 */
package com.dalmelio.billing.google

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.dalmelio.App
import com.dalmelio.billing.Billing
import com.dalmelio.billing.BillingProvider
import com.dalmelio.util.DeveloperUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

enum class GoogleBillingProvider : BillingProvider, PurchasesUpdatedListener {
  INSTANCE;

  /**
   * Main-dispatcher scope, so the getMarketItems listener is called on the main thread; destroy
   * cancels its children.
   */
  private val uiScope = CoroutineScope(Dispatchers.Main)
  private var billingClient: BillingClient? = null
  /**
   * Held from purchase until onPurchasesUpdated; a later purchase call replaces it, so only the
   * latest caller is notified.
   */
  private var purchaseFinishedListener: Billing.OnPurchaseFinishedListener? = null

  override fun setup(context: Context, listener: Billing.OnFinishedListener) {
    billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
      .setListener(this).build()
    billingClient?.startConnection(object : BillingClientStateListener {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        DeveloperUtils.dbg(GoogleBillingProvider::class.java, "Billing service is connected")
        // Only an OK response code counts as success; any other code reports false.
        listener.onFinished(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
      }

      // Only logs the disconnection.
      override fun onBillingServiceDisconnected() {
        DeveloperUtils.dbg(GoogleBillingProvider::class.java, "Billing service was disconnected")
      }
    })
  }

  override fun isImplemented(): Boolean {
    return true
  }

  override fun getMarketItems(
    identifiers: List<String>?, listener: Billing.OnGetMarketItemsFinishedListener
  ) {
    // A null or empty list returns at once and the listener is never called.
    if (!identifiers.isNullOrEmpty()) {
      uiScope.launch {
        val items = HashMap<String, Billing.MarketItem>()
        val purchases = ArrayList<Purchase>()

        // A throw from any of the four queries lands in the catch below, which only logs, so the
        // caller gets no callback on failure.
        try {
          withContext(Dispatchers.IO) {
            // Each query is awaited before the next one starts
            val skuIAp = async { querySku(identifiers, BillingClient.SkuType.INAPP) }.await()
            val skuSubs = async { querySku(identifiers, BillingClient.SkuType.SUBS) }.await()

            val purchAppPurchases = async { queryPurchases(BillingClient.SkuType.INAPP) }.await()
            val subsPurchases = async { queryPurchases(BillingClient.SkuType.SUBS) }.await()

            // Both maps are keyed by sku, so an id present in both types keeps the subscription
            // entry, which is added second.
            items.putAll(skuIAp)
            items.putAll(skuSubs)
            purchases.addAll(purchAppPurchases)
            purchases.addAll(subsPurchases)
          }
          listener.onGetMarketItemsFinished(items, purchases)
        } catch (t: Throwable) {
          DeveloperUtils.err(GoogleBillingProvider::class.java,
            "Get market items failed, reason - ${t.message}")
        }


      }


    }
  }


  /**
   * Maps each returned SkuDetails to a MarketItem keyed by its sku; for example, identifiers "a"
   * and "b" with only "a" known to the store yields a one-entry map. A null client or a non-OK
   * response throws with the debug message.
   */
  suspend fun querySku(identifiers: List<String>, @SkuType skuType: String): Map<String, Billing.MarketItem> {
    val skuDetailParam = SkuDetailsParams.newBuilder()
    skuDetailParam.setSkusList(identifiers).setType(skuType)

    val result
      = billingClient?.querySkuDetails(skuDetailParam.build())

    val resultBilling = result?.billingResult
    if (result != null && resultBilling != null
        && resultBilling.responseCode == BillingResponseCode.OK) {
      val skuDetailsResult = HashMap<String, Billing.MarketItem>()

      // A null details list still returns an empty map rather than throwing.
      result.skuDetailsList?.forEach {
        val item = Billing.MarketItem()
        item.id = it.sku
        item.name = it.title
        item.localizedPrice = it.price
        skuDetailsResult[it.sku] = item
      }
      return skuDetailsResult
    } else {
      DeveloperUtils.err(GoogleBillingProvider::class.java,
        "Failed to query inventory: ${resultBilling?.debugMessage}")

      throw Throwable(resultBilling?.debugMessage)
    }
  }

  /**
   * Keeps only PURCHASED purchases whose developer payload or account id equals the current user's
   * guid, so pending purchases and other users' purchases are dropped. A null client or a non-OK
   * response throws.
   */
  suspend fun queryPurchases(@SkuType skuType: String): List<Purchase> {
    val result  =
      billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
        .setProductType(skuType).build());

    val resultBilling = result?.billingResult
    if (result != null && resultBilling != null
        && resultBilling.responseCode == BillingResponseCode.OK) {
      val user = App.get().currentUser
      val uid = user?.guid
      return result.purchasesList.filter { it.developerPayload == uid
          || it.accountIdentifiers?.obfuscatedAccountId ==  uid}
        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED}

    } else {
      DeveloperUtils.err(GoogleBillingProvider::class.java,
        "Failed to query purchases: ${resultBilling?.debugMessage}")

      throw Throwable(resultBilling?.debugMessage)
    }
  }

  override fun cancel(
    activity: Activity, identifier: String, listener: Billing.OnFinishedListener
  ) {
    TODO("Not yet implemented")
  }

  override fun purchase(
    activity: Activity, identifier: String, listener: Billing.OnPurchaseFinishedListener
  ) {
    // Stored before the async query so that onPurchasesUpdated can reach it when the flow ends.
    purchaseFinishedListener = listener
    val params = SkuDetailsParams.newBuilder()
      .setSkusList(listOf(identifier))
      .setType(BillingClient.SkuType.SUBS)
      .build()

    // Looks the identifier up as a subscription only; if the response isn't OK or no details come
    // back, no flow is launched and the listener is not called.
    billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
      if (billingResult.responseCode == BillingResponseCode.OK) {
          val skuDetails = skuDetailsList?.getOrNull(0)?.let {
            // Attaches the current user's guid as the account id so that verifyPurchase and
            // queryPurchases can match the purchase later; an empty string is used when there is
            // no user.
            BillingFlowParams.newBuilder().setSkuDetails(it).setObfuscatedAccountId(App.get().getCurrentUser()?.guid ?: "").build()
          }?.let {
              billingClient?.launchBillingFlow(activity, it)
            }
      }
    }
  }

  override fun onPurchasesUpdated(
    billingResult: BillingResult, purchases: MutableList<Purchase>?
  ) {
    // Only the first purchase is examined; a null or empty list leaves the listener uncalled.
    if (!purchases.isNullOrEmpty()) {
      // Passes the purchase only if it belongs to the current user and is PURCHASED; otherwise it
      // passes null, so a pending purchase is reported as null.
      purchaseFinishedListener?.onPurchaseFinished(if (verifyPurchase(purchases[0])
          && purchases[0].purchaseState == Purchase.PurchaseState.PURCHASED) purchases[0] else null)
    }
  }

  override fun acknowledgePurchase(
    purchase: Purchase,
    listener: Billing.OnFinishedListener
  ) {
      if (purchase.isAcknowledged) {
        listener.onFinished(true)
      }
      val acknowledgePurchaseParams =
        AcknowledgePurchaseParams.newBuilder()
          .setPurchaseToken(purchase.purchaseToken)
          .build()
      billingClient?.acknowledgePurchase(acknowledgePurchaseParams) {
        // True only when the acknowledge call returns OK.
        listener.onFinished(it.responseCode == BillingResponseCode.OK)
        DeveloperUtils.dbg(GoogleBillingProvider::class.java, "acknowledgePurchase: ${it.responseCode} ${it.debugMessage}")
      }
  }

  override fun destroy() {
    // Cancels running getMarketItems coroutines while leaving uiScope itself active.
    uiScope.coroutineContext.cancelChildren()
    billingClient?.endConnection()
  }

  /**
   * Uses the same ownership rule as the filter in queryPurchases: a match on either the developer
   * payload or the account id.
   */
  private fun verifyPurchase(purchase: Purchase) : Boolean {
     return (purchase.developerPayload == App.get().getCurrentUser()?.guid
             || purchase.accountIdentifiers?.obfuscatedAccountId == App.get().getCurrentUser()?.guid)
  }
  
  
}
