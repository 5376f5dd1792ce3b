/*
 * Billing links a store billing provider, picked from Const.MARKET, to the app's own in-app
 * purchase API, and keeps the shared results in companion fields that expire after
 * CACHE_NUM_HOURS. A caller runs setup, which sets up the provider and then loads the API items.
 * The items must be loaded before getMarketItems, which builds its identifier list from them, and
 * before createApiPurchase, which reports failure without them. validateSubscription compares the
 * API subscription with the market purchases and creates or cancels the API record to match the
 * market. A purchase runs through the provider, then the API, then an optional acknowledgement and
 * a user refresh before the listener hears the result. Network work runs on Dispatchers.IO inside
 * a Main-dispatcher scope, so listeners are called on the main thread, or at once on the caller's
 * thread when the cache is still fresh.
 */
package com.dalmelio.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.api.CancelInAppPurchase
import com.dalmelio.api.CreateInAppPurchase
import com.dalmelio.api.GetInAppItems
import com.dalmelio.api.GetInAppPurchase
import com.dalmelio.api.GetInAppTrigger
import com.dalmelio.api.model.InAppItem
import com.dalmelio.api.model.InAppPurchase
import com.dalmelio.api.model.InAppTrigger
import com.dalmelio.api.model.UserInfo
import com.dalmelio.billing.amazon.AmazonBillingProvider
import com.dalmelio.billing.google.GoogleBillingProvider
import com.dalmelio.billing.samsung.SamsungBillingProvider
import com.dalmelio.data.InvoiceDB
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base billing class.  Provides facilities for communicating with both the market and our API.
 *
 * Which market we use depends on [Const.MARKET].
 */
class Billing {

    /**
     * Set once in init by setupProvider; every call to the store goes through this field.
     */
    private var provider: BillingProvider? = null

    /**
     * Each market maps to a singleton INSTANCE, so every Billing object shares the same provider;
     * any market value not listed throws at construction.
     */
    private fun setupProvider() {
        provider = when (Const.MARKET) {
            Const.Market.Google -> GoogleBillingProvider.INSTANCE
            Const.Market.Samsung -> SamsungBillingProvider.INSTANCE
            Const.Market.Amazon -> AmazonBillingProvider.INSTANCE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The cache test takes now minus CACHE_NUM_HOURS as a cutoff and refetches only when the last
     * fetch is older. For a fetch at 10:00, a call at 10:59 gives a cutoff of 9:59, so the cached
     * value is used; a call at 11:01 gives 10:01 and triggers a refetch.
     */
    fun getSubscription(listener: OnGetSubscriptionFinishedListener) {
        DeveloperUtils.dbg(Billing::class.java, "Getting subscription...")

        calendar.time = Date()
        calendar.add(Calendar.HOUR, -CACHE_NUM_HOURS)

        if (subscriptionLastFetched == null || subscriptionLastFetched!!.before(calendar.time)) {
            uiScope.launch {

                withContext(Dispatchers.IO) {
                    DeveloperUtils.dbg(Billing::class.java, "Querying API for in-app purchase.")
                    // The timestamp below is set even when this returns null, so a missing
                    // subscription is also cached for the full hour.
                    subscription = GetInAppPurchase().run()
                    subscription?.expand()
                    subscriptionLastFetched = Date()
                }

                listener.onGetSubscriptionFinished(subscription)
            }
        }
        else {
            DeveloperUtils.dbg(Billing::class.java, "No need to re-get the subscription yet.")
            listener.onGetSubscriptionFinished(subscription)
        }
    }

    /**
     * Compares each item's guid string with the subscription's inAppItemId as text; returns null
     * when the API items have not been loaded or nothing matches.
     */
    fun getItemForSubscription(subscription: InAppPurchase?): InAppItem? {
        if (subscription == null) {
            return null
        }

        // Find the item which matches our subscription
        apiItems?.let {
            for (item in it) {
                if (item.guid == subscription.inAppItemId.toString()) {
                    return item
                }
            }
        }

        return null
    }

    /**
     * Uses the same one-hour cutoff as getSubscription, so when this branch runs, the nested
     * getSubscription call refetches from the API as well. The four cases are: both sides empty
     * means valid; market only leads to creating the API record; API only leads to cancelling it;
     * both present means valid.
     */
    fun validateSubscription(listener: OnFinishedListener) {
        DeveloperUtils.dbg(Billing::class.java, "Validating subscription...")

        calendar.time = Date()
        calendar.add(Calendar.HOUR, -CACHE_NUM_HOURS)

        if (subscriptionLastFetched == null || subscriptionLastFetched!!.before(calendar.time)) {
            getSubscription(object : OnGetSubscriptionFinishedListener {
                override fun onGetSubscriptionFinished(subscription: InAppPurchase?) {

                    getMarketItems(object : OnGetMarketItemsFinishedListener {
                        override fun onGetMarketItemsFinished(
                            items: Map<String, MarketItem?>?,
                            purchases: List<Purchase?>?
                        ) {
                            DeveloperUtils.dbg(
                                Billing::class.java,
                                "Received [" + (if (purchases == null) null else purchases.size.toString()) + "] market items."
                            )

                            if (subscription == null) {
                                // Only an empty list counts as the market having nothing; a null
                                // list falls into the else branch.
                                if (purchases != null && purchases.isEmpty()) {
                                    // Both the API and the market think the user should not be subscribed.
                                    DeveloperUtils.dbg(
                                        Billing::class.java,
                                        "Validation succeeds: Neither side has anything."
                                    )
                                    listener.onFinished(true)
                                } else {
                                    // Only the market has a subscription
                                    if (purchases!!.size > 1) {
                                        DeveloperUtils.dbg(
                                            Billing::class.java,
                                            "The market has more than one subscription. This shouldn't happen in production."
                                        )
                                    }
                                    DeveloperUtils.dbg(
                                        Billing::class.java,
                                        "We need to create a subscription."
                                    )
                                    // When the market reports several purchases, the last one is
                                    // the one recreated in the API.
                                    val purchase = purchases[purchases.size - 1]

                                    // Passes false for acknowledging, so on success
                                    // createApiPurchase refreshes the user directly instead of
                                    // acknowledging through the provider.
                                    createApiPurchase(purchase, false, listener)
                                }
                            } else {
                                // This branch also catches a null purchases list, which then ends
                                // up in the both-have-subscriptions case.
                                if (purchases != null && purchases.isEmpty()) {
                                    // Only the API has a subscription
                                    DeveloperUtils.dbg(
                                        Billing::class.java,
                                        "We need to cancel the subscription."
                                    )
                                    uiScope.launch {
                                        val success = withContext(Dispatchers.IO) {
                                            DeveloperUtils.dbg(Billing::class.java, "Querying API to cancel in-app purchase.")
                                            CancelInAppPurchase().run(subscription.inAppItemId)
                                        }

                                        if (success) {
                                            // The user is refreshed before success is reported, so
                                            // the listener sees the updated account state.
                                            App.get().refreshUser(true) { listener.onFinished(success) }
                                        } else {
                                            DeveloperUtils.err(
                                                Billing::class.java,
                                                "Unable to cancel subscription!"
                                            )
                                            listener.onFinished(success)
                                        }
                                    }
                                } else {
                                    // Both the market and the API think we have a subscription.
                                    DeveloperUtils.dbg(
                                        Billing::class.java,
                                        "Both systems have subscriptions."
                                    )
                                    // A null purchases list also reaches this case and is reported
                                    // as valid.
                                    listener.onFinished(true)
                                }
                            }
                        }
                    })
                }
            })
        }
        else {
            // Seconds left until the cache expires. For a fetch at 10:00 and a call at 10:20, the
            // cutoff is 9:20, so the result is 40 minutes, or 2400 seconds.
            val l = (subscriptionLastFetched!!.time - calendar.timeInMillis) / 1000L

            DeveloperUtils.dbg(Billing::class.java, "No need to revalidate subscription yet. [$l] seconds left.")
            listener.onFinished(true)
        }
    }

    /**
     * Returns SKUs tied to our API.
     */
    internal fun getApiItems(listener: OnGetApiItemsFinishedListener) {
        // Same one-hour cache as the other fetches; the timestamp is set even when the API returns
        // null.
        calendar.time = Date()
        calendar.add(Calendar.HOUR, -CACHE_NUM_HOURS)

        if (apiItemsLastFetched == null || apiItemsLastFetched!!.before(calendar.time)) {
            uiScope.launch {
                val items = withContext(Dispatchers.IO) { GetInAppItems().run() }

                apiItems = items
                apiItemsLastFetched = Date()

                // Helper properties
                items?.let {
                    for (item in it) {
                        // expand runs before solutionType is read, so the helper fields receive
                        // expanded items.
                        item.expand()

                        // When several items share a solution type, the last one wins. A Free item
                        // is logged as an error but still stored as base.
                        when (item.solutionType) {
                            Const.SolutionType.Free -> {
                                DeveloperUtils.err(Billing::class.java, "In-app item tied to Free solution!")
                                base = item
                            }
                            Const.SolutionType.Base -> base = item
                            Const.SolutionType.Plus -> plus = item
                            Const.SolutionType.Biz -> qbd = item
                            Const.SolutionType.QBO -> qbo = item
                            Const.SolutionType.Xero -> xero = item
                            else -> {
                            }
                        }
                    }
                }
                // Receives the raw result, which may be null, not the helper fields.
                listener.onGetApiItemsFinished(items)
            }
        }
        else {
            listener.onGetApiItemsFinished(apiItems)
        }
    }

    /**
     * Gets a list of sku details from the market.
     */
    fun getMarketItems(listener: OnGetMarketItemsFinishedListener) {
        DeveloperUtils.dbg(Billing::class.java, "Getting market items...")

        calendar.time = Date()
        calendar.add(Calendar.HOUR, -CACHE_NUM_HOURS)

        if (marketItemsLastFetched == null || marketItemsLastFetched!!.before(calendar.time)) {
            DeveloperUtils.dbg(Billing::class.java, "Querying market for in-app items.")

            // Determine which items we want to get SKU details for.
            val ids: MutableList<String> = ArrayList()

            // If the API items are not loaded yet, an empty identifier list goes to the provider.
            apiItems?.let {
                for (apiItem in it) {
                    val identifier = apiItem.identifier
                    ids.add(identifier)
                }
            }

            provider?.getMarketItems(ids, object : OnGetMarketItemsFinishedListener {
                override fun onGetMarketItemsFinished(
                    items: Map<String, MarketItem?>?,
                    purchases: List<Purchase?>?
                ) {
                    DeveloperUtils.dbg(Billing::class.java, "Received market items.")

                    // The items map, the purchase list and the timestamp are cached together, so
                    // the cached branch below always returns a matching pair.
                    marketItems = items
                    marketPurchases = purchases
                    marketItemsLastFetched = Date()

                    listener.onGetMarketItemsFinished(items, purchases)
                }
            })
        }
        else {
            DeveloperUtils.dbg(Billing::class.java, "No need to re-get market items yet.")
            listener.onGetMarketItemsFinished(marketItems, marketPurchases)
        }
    }

    /**
     * When the provider reports the finished purchase, it is recorded in the API and then
     * acknowledged, because shouldAcknowledge is true.
     */
    fun purchase(activity: Activity, identifier: String, listener: OnFinishedListener) {
        DeveloperUtils.dbg(Billing::class.java, "Calling provider purchase.")

        provider?.purchase(activity, identifier, object : OnPurchaseFinishedListener {
            override fun onPurchaseFinished(purchase: Purchase?) {
                createApiPurchase(purchase, true, listener)
            }
        })
    }

    /**
     * Creates an in-app purchase in the API.  If shouldAcknowledge is true, it will then be acknowledged if the purchase succeeded.
     */
    internal fun createApiPurchase(purchase: Purchase?, shouldAcknowledge: Boolean, listener: OnFinishedListener) {
        // A null purchase is what the provider reports for a purchase that did not complete; it is
        // reported as failure.
        if (purchase == null) {
            DeveloperUtils.err(Billing::class.java, "Could not create subscription because identifier was null!")
            listener.onFinished(false)
            return
        }

        if (apiItems == null) {
            DeveloperUtils.err(Billing::class.java, "Could not create subscription because apiItems were null!")
            // Records a non-fatal report in Crashlytics as well as logging.
            FirebaseCrashlytics.getInstance().recordException(Throwable("ApiItems are null in createApiPurchase, class - ${this::class.java.simpleName}"))
            listener.onFinished(false)
            return
        }

        var found = false

        apiItems?.let {
            for (item in it) {
                // A match needs the item's identifier in the purchase's products and a PURCHASED
                // state; a purchase in any other state matches nothing and falls through to the
                // not-found failure.
                if (purchase.products.contains(item.identifier) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // found is set before the coroutine is launched, so the check after the loop
                    // already sees it even though the API call finishes later.
                    found = true

                    uiScope.launch {
                        val success = withContext(Dispatchers.IO) {
                            DeveloperUtils.dbg(Billing::class.java, "Querying API to create in-app purchase.")
                            // Records the purchase in the API by the item's guid and the store's
                            // order id.
                            val inAppPurchase = CreateInAppPurchase().run(item.guid, purchase.orderId)

                            if (inAppPurchase == null) {
                                DeveloperUtils.err(Billing::class.java, "Unable to create subscription!")
                                false
                            } else {
                                inAppPurchase.expand()
                                // Updating the cache here means that for the next hour,
                                // validateSubscription skips revalidation.
                                subscription = inAppPurchase
                                subscriptionLastFetched = Date()
                                true
                            }
                        }

                        if (success) {
                            // Acknowledge the purchase if we've specified that we want to.
                            if (shouldAcknowledge) {
                                acknowledgePurchase(purchase, listener)
                            }
                            else {
                                App.get().refreshUser(true) { listener.onFinished(success) }
                            }
                        }
                        else {
                            listener.onFinished(success)
                        }
                    }
                    // Stops at the first matching item, so one call creates at most one API
                    // purchase.
                    break
                }
            }
        }

        if (!found) {
            DeveloperUtils.err(Billing::class.java, "We tried to create a subscription, but could not find the identifier!")
            listener.onFinished(false)
        }
    }

    /**
     * Provider acknowledgement; on success the user is refreshed before the listener is told, and
     * failure is passed through unchanged.
     */
    internal fun acknowledgePurchase(purchase: Purchase, listener: OnFinishedListener) {
        provider?.acknowledgePurchase(purchase, object: OnFinishedListener {
            override fun onFinished(success: Boolean) {
                if (success) {
                    // Refresh the user before reporting success
                    App.get().refreshUser(true) { listener.onFinished(success) }
                }
                else {
                    listener.onFinished(success)
                }
            }
        })
    }

    /**
     * Passed straight to the provider; the API record is left as it is, and validateSubscription
     * later cancels it once the market shows no purchase.
     */
    fun cancel(activity: Activity, identifier: String, listener: OnFinishedListener) {
        provider?.cancel(activity, identifier, listener)
    }

    /**
     * The scope lives in the companion, so this cancels pending work started by any Billing
     * object, including needsToUpgrade; listeners of cancelled jobs are not called. Only children
     * are cancelled, so the scope can still be used afterwards. The cached values stay in place.
     */
    fun destroy() {
        uiScope.coroutineContext.cancelChildren()
        provider?.destroy()
    }

    /**
     * Purely helper properties for Billing client users.
     */
    fun baseItem(): InAppItem? {
        // The helper items are filled by getApiItems and stay null until it has run.
        return base
    }

    fun plusItem(): InAppItem? {
        return plus
    }

    fun qbdItem(): InAppItem? {
        return qbd
    }

    fun qboItem(): InAppItem? {
        return qbo
    }

    fun xeroItem(): InAppItem? {
        return xero
    }


    /**
     * Expects getMarketItems to have filled marketItems; looks up the market entry by the API
     * item's identifier and returns null when the helper item or that entry is missing.
     */
    fun baseMarketItem(): MarketItem? {
        baseItem()?.let {
            return marketItems!![it.identifier]
        }

        return null
    }

    fun plusMarketItem(): MarketItem? {
        plusItem()?.let {
            return marketItems!![it.identifier]
        }

        return null
    }

    fun qbdMarketItem(): MarketItem? {
        qbdItem()?.let {
            return marketItems!![it.identifier]
        }

        return null
    }

    fun qboMarketItem(): MarketItem? {
        qboItem()?.let {
            return marketItems!![it.identifier]
        }

        return null
    }

    fun xeroMarketItem(): MarketItem? {
        xeroItem()?.let {
            return marketItems!![it.identifier]
        }

        return null
    }

    /**
     * The provider is chosen when the object is built, so isImplemented builds a throwaway Billing
     * just to ask its provider.
     */
    init {
        setupProvider()
    }

    /**
     * Filled in by the providers; localizedPrice is a display string already formatted by the
     * store, not a number.
     */
    class MarketItem {
        var id: String? = null
        var name: String? = null
        var localizedPrice: String? = null
    }

    internal interface OnGetApiItemsFinishedListener {
        fun onGetApiItemsFinished(items: Collection<InAppItem?>?)
    }

    /**
     * The items map is keyed by market identifier, the same value as InAppItem.identifier, as the
     * helper lookups show.
     */
    interface OnGetMarketItemsFinishedListener {
        fun onGetMarketItemsFinished(items: Map<String, MarketItem?>?, purchases: List<Purchase?>?)
    }

    interface OnPurchaseFinishedListener {
        fun onPurchaseFinished(purchase: Purchase?)
    }

    /**
     * Receives the set up [Billing], or null if the provider could not be set up.
     */
    interface OnSetupFinishedListener {
        fun onSetupFinished(billing: Billing?)
    }

    interface OnGetSubscriptionFinishedListener {
        fun onGetSubscriptionFinished(subscription: InAppPurchase?)
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnFinishedListener {
        fun onFinished(success: Boolean)
    }

    companion object {

        /**
         * One expiry window is shared by the API items, market items, subscription and trigger
         * caches.
         */
        private const val CACHE_NUM_HOURS = 1
        /**
         * Companion state is shared by every Billing instance and outlives destroy; only
         * resetDates or the expiry window forces a refetch.
         */
        internal var apiItems: List<InAppItem>? = null
        private var apiItemsLastFetched: Date? = null
        private var marketItems: Map<String, MarketItem?>? = null
        private var marketItemsLastFetched: Date? = null
        private var marketPurchases: List<Purchase?>? = null
        private var subscription: InAppPurchase? = null
        private var subscriptionLastFetched: Date? = null
        private var trigger: InAppTrigger? = null
        private var triggerLastFetched: Date? = null

        /**
         * Helper properties
         */
        internal var base: InAppItem? = null
        internal var plus: InAppItem? = null
        internal var qbd: InAppItem? = null
        internal var qbo: InAppItem? = null
        internal var xero: InAppItem? = null
        /**
         * One Calendar is reused and changed by every cache check, so its value only holds between
         * the two lines that set it and the comparison that follows.
         */
        private val calendar = Calendar.getInstance()
        private val uiScope = CoroutineScope(Dispatchers.Main)

        /**
         * Clears only the timestamps, so the next call to each fetch goes to the network while the
         * old values stay readable until then.
         */
        fun resetDates() {
            apiItemsLastFetched = null

            marketItemsLastFetched = null

            subscriptionLastFetched = null

            triggerLastFetched = null
        }

        val isImplemented: Boolean
            get() {
                return Billing().provider?.isImplemented() == true
            }

        /**
         * Determines whether the user should be upgraded or not.
         */
        fun needsToUpgrade(user: UserInfo, listener: OnFinishedListener) {
            // The early exits run before any network call, in this order: unsupported market, user
            // already not free, then the company-based exclusions.
            DeveloperUtils.dbg(Billing::class.java, "Checking upgrade status...")

            if (Const.MARKET == Const.Market.Amazon || Const.MARKET == Const.Market.Samsung) {
                DeveloperUtils.dbg(Billing::class.java, "Unimplemented market.")
                listener.onFinished(false)
                return
            }

            // mIsFree false means the user is already on a paid plan, so there is nothing to
            // upgrade.
            if (!user.mUserRules.mIsFree) {
                DeveloperUtils.dbg(Billing::class.java, "User already upgraded.")
                listener.onFinished(false)
                return
            }

            user.mCompany?.let {
                if (it.isWix) {
                    DeveloperUtils.dbg(Billing::class.java, "User has a Wix account.")
                    listener.onFinished(false)
                    return
                }

                // 8 is the WePay payment type
                it.findCompanyPayment(8)?.let {
                    DeveloperUtils.dbg(Billing::class.java, "User has integrated WePay.")
                    listener.onFinished(false)
                    return
                }
            }

            calendar.time = Date()
            calendar.add(Calendar.HOUR, -CACHE_NUM_HOURS)

            if (triggerLastFetched == null || triggerLastFetched!!.before(calendar.time)) {
                uiScope.launch {
                    withContext(Dispatchers.IO) {
                        DeveloperUtils.dbg(Billing::class.java, "Querying API for in-app trigger.")

                        // The trigger is requested for the company's currency, or null without a
                        // company. The cache is not keyed by currency, so within the hour the same
                        // trigger is reused.
                        trigger = GetInAppTrigger().run(user.mCompany?.mCurrency)
                        trigger?.expand()

                        triggerLastFetched = Date()
                    }

                    // Decided on the main thread after the fetch; the invoice query in the helper
                    // runs there too.
                    listener.onFinished(needsToUpgrade())
                }

            } else {
                DeveloperUtils.dbg(Billing::class.java, "No need to refresh trigger at this time.")
                listener.onFinished(needsToUpgrade())
            }
        }

        /**
         * Don't call this.  Call [needsToUpgrade] instead.
         */
        private fun needsToUpgrade(): Boolean {
            // Counts the invoices between the start and end dates and returns true when the count
            // reaches documentsBeforeTrigger, which counts as 0 when null. For a call in mid-May
            // with numberOfMonths 3 and a threshold of 10, the range runs from March 1 00:00 to
            // May 31 23:59:59.999 GMT, and 10 or more invoices give true. A missing trigger or
            // cursor gives false.
            trigger?.let {
                val startDate = getStartDate(it.numberOfMonths)
                val endDate = getEndDate()

                val cursor = InvoiceDB.get().findAllForDateRange(startDate, endDate)

                cursor?.let {
                    return cursor.count >= trigger?.documentsBeforeTrigger ?: 0
                }
            }

            return false
        }

        /**
         * 0 months returns the epoch, so every invoice counts. Otherwise the date moves to the
         * first of the current month at midnight GMT and then back numMonths-1 months, so 1 means
         * this month only. Setting the day to the first before moving the month avoids
         * day-of-month overflow. This local calendar shadows the shared one.
         */
        private fun getStartDate(numMonths:Int):Date {
            if (numMonths == 0)
                return Date(0)

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.add(Calendar.MONTH, -(numMonths-1))

            return calendar.time
        }

        /**
         * The last millisecond of the current month in GMT, so the range includes the whole
         * current month.
         */
        private fun getEndDate():Date {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)

            return calendar.time
        }

        /**
         * Creates a [Billing] instance, sets up its market provider and loads the API items.
         */
        fun setup(context: Context, listener: OnSetupFinishedListener) {

            // A provider setup failure gives null. An unimplemented store gives the Billing
            // without loading API items. Otherwise the API items are loaded first, and the Billing
            // is returned whatever that fetch returns.
            val billing = Billing()

            billing.provider?.setup(context, object : OnFinishedListener {
                override fun onFinished(success: Boolean) {
                    if (!success) {
                        DeveloperUtils.err(Billing::class.java, "Unable to setup provider!")
                        listener.onSetupFinished(null)
                        return
                    }

                    // Return the billing immediately if there isn't an implementation with this store
                    if (billing.provider?.isImplemented() == false) {
                        listener.onSetupFinished(billing)
                        return
                    }

                    billing.getApiItems(object : OnGetApiItemsFinishedListener {
                        override fun onGetApiItemsFinished(items: Collection<InAppItem?>?) {
                            listener.onSetupFinished(billing)
                        }
                    })
                }
            })
        }
    }
}
