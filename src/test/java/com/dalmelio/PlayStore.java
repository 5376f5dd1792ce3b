/*
 * Fakes the billing service on the device in Robolectric tests by shadowing BillingClient.Builder,
 * so that build() returns an in-memory Client instead of a real connection. The catalogue
 * (PRICES), the held purchases (PURCHASES), the order counter and the paying switch are static, so
 * they are shared by every client built in the process and outlive a test until reset() is called.
 * Test code sets things up with reset(), then sells(), and optionally subscribe() or pays(),
 * before the app queries. Client answers setup at once, returns SKU details and purchases from the
 * static state, and on launchBillingFlow posts a purchase update to the main looper.
 */
package com.dalmelio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The Play store stand-in: a Play store on the device, for the start (AppLauncher) and for the tests
 * that name this shadow in their @Config; without it the billing client the app builds answers
 * "billing unavailable". It sells subscriptions at the prices the start or a test gives and holds
 * no purchases; a purchase flow ends unpaid (pending, as the store answers a purchase not paid).
 * Only test code makes it paid: subscribe() adds a paid subscription, pays() lets the purchase
 * flow pay. (The obfuscated getters of 7.1.1: BillingFlowParams.zzc() is the account id, zzg() the
 * SKU details; QueryPurchasesParams.zza() the product type.)
 */
@Implements(BillingClient.Builder.class)
public class PlayStore {
    /**
     * SKU to price text, passed unchanged into the "price" field of each SkuDetails; a repeated
     * sells() for the same SKU overwrites the earlier price.
     */
    private static final Map<String, String> PRICES = new LinkedHashMap<>();
    /**
     * Holds only paid purchases added through subscribe(); a pending purchase made by
     * launchBillingFlow is never stored here.
     */
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    /**
     * Feeds both orderId and purchaseToken, and reset() leaves it alone, so tokens stay distinct
     * across all tests in the run.
     */
    private static int orders;
    /**
     * Read on each launchBillingFlow call, so pays() affects only flows launched after it.
     */
    private static boolean paying;

    /**
     * Robolectric injects the builder being shadowed, which lets build() read the listener that
     * the app set on it.
     */
    @RealObject
    private BillingClient.Builder builder;

    /** An empty store: nothing on sale, no purchases, purchases end unpaid. */
    public static void reset() {
        PRICES.clear();
        PURCHASES.clear();
        // The order counter is deliberately kept, so purchase tokens from earlier tests cannot
        // collide with new ones.
        paying = false;
    }

    /** Test code only: from now on a purchase flow pays. */
    public static void pays() {
        paying = true;
    }

    public static void sells(String sku, String price) {
        PRICES.put(sku, price);
    }

    /** A paid subscription that the store holds for the account (set by test code only). */
    public static Purchase subscribe(String sku, String accountId) {
        // Because the purchase is added to PURCHASES, the next queryPurchasesAsync for
        // subscriptions returns it.
        Purchase purchase = purchase(sku, accountId, 0);
        PURCHASES.add(purchase);
        return purchase;
    }

    /** purchaseState 0 is paid, 4 pending (not paid yet), as Purchase.getPurchaseState reads it. */
    private static Purchase purchase(String sku, String accountId, int state) {
        try {
            // orders is incremented before use, so the first purchase gets orderId "GPA.0000-1"
            // and token "token-1", and the next gets "token-2". The signature is empty and
            // acknowledged starts false until acknowledgePurchase rewrites the purchase.
            return new Purchase(new JSONObject()
                    .put("orderId", "GPA.0000-" + (++orders))
                    .put("packageName", "com.dalmelio.nativeapp")
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", state)
                    .put("purchaseToken", "token-" + orders)
                    .put("obfuscatedAccountId", accountId)
                    .put("autoRenewing", true)
                    .put("acknowledged", false).toString(), "");
        } catch (JSONException e) {
            // Turns JSONObject's checked exception into an unchecked one, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view is live: it reflects purchases that are added, acknowledged or cleared after this
     * call.
     */
    public static List<Purchase> purchases() {
        return Collections.unmodifiableList(PURCHASES);
    }

    /**
     * Drops every held purchase but keeps the prices and the paying switch.
     */
    public static void cancelAll() {
        PURCHASES.clear();
    }

    /**
     * Scans the builder's declared fields for the first one whose type is PurchasesUpdatedListener
     * and reads it from the real builder, so the field is found by its type rather than by its
     * name.
     */
    @Implementation
    protected BillingClient build() throws IllegalAccessException {
        for (Field f : BillingClient.Builder.class.getDeclaredFields()) {
            if (f.getType() == PurchasesUpdatedListener.class) {
                f.setAccessible(true);
                return new Client((PurchasesUpdatedListener) f.get(builder));
            }
        }
        // Reached only when the builder class declares no field of that type.
        throw new IllegalStateException("no purchases listener");
    }

    /**
     * Only the response code is set; the debug message keeps the builder's default.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static final class Client extends BillingClient {
        private final PurchasesUpdatedListener listener;
        /**
         * Moves to CONNECTED on startConnection and to CLOSED on endConnection; startConnection
         * sets CONNECTED again even after a close.
         */
        private int state = ConnectionState.DISCONNECTED;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener l) {
            state = ConnectionState.CONNECTED;
            // The setup callback runs on the caller's thread before startConnection returns.
            l.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public void endConnection() {
            state = ConnectionState.CLOSED;
        }

        @Override
        public boolean isReady() {
            // False before startConnection and after endConnection.
            return state == ConnectionState.CONNECTED;
        }

        @Override
        public int getConnectionState() {
            return state;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
            // Requests for any other type get OK with an empty list. SKUs not on sale are skipped
            // silently. For example, after sells("s1", "$4.99"), a query for [s1, s2] returns one
            // SkuDetails for s1 with title "s1".
            List<SkuDetails> found = new ArrayList<>();
            if (SkuType.SUBS.equals(params.getSkuType())) {
                // Results follow the order of the request list, not the order of PRICES.
                for (String sku : params.getSkusList()) {
                    if (PRICES.containsKey(sku)) {
                        try {
                            found.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", SkuType.SUBS)
                                    .put("price", PRICES.get(sku)).put("title", sku).toString()));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            l.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
            // Copies the list, so later changes to PURCHASES do not reach the caller. Other
            // product types get an empty list.
            List<Purchase> found = SkuType.SUBS.equals(params.zza()) ? new ArrayList<>(PURCHASES) : new ArrayList<>();
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first SkuDetails in the flow parameters is used; the params must have been
            // built from SkuDetails for this cast to hold.
            SkuDetails sku = (SkuDetails) params.zzg().get(0);
            // A paid purchase is stored and will show up in later queries. A pending one is built
            // only for the update and is not stored. Both use up an order number.
            Purchase purchase = paying ? subscribe(sku.getSku(), params.zzc()) : purchase(sku.getSku(), params.zzc(), 4);
            // The listener runs only once the main looper runs its queued tasks, after this method
            // has already returned OK. The list handed over is a mutable copy.
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), new ArrayList<>(List.of(purchase))));
            return result(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            // Each held purchase whose token matches is replaced by a copy rebuilt from its
            // original JSON with acknowledged set to true. If no token matches, for example for a
            // pending purchase, the answer is still OK.
            for (int i = 0; i < PURCHASES.size(); i++) {
                Purchase p = PURCHASES.get(i);
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    try {
                        PURCHASES.set(i, new Purchase(new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString(), ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            // Every feature is reported as unsupported.
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
            // This operation and every one below it throw, so any app call to an operation the
            // store does not model fails the test visibly.
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
            throw new UnsupportedOperationException();
        }
    }
}
