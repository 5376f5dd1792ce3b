/*
 * Lists the analytics events the app reports; each constant's value is the event token that
 * AnalyticsManager.trackEvent passes to Adjust.
 */
package com.dalmelio.analytics

enum class AnalyticsEvent(val value: String) {
    ACCOUNT_CREATED("ffsfd8"),
    PAYMENTS_APP_STARTED("payments_application_started"),
    PAYMENTS_APP_COMPLETED("payments_application_submitted"),
    INVOICE_CREATED("invoice_created"),
    ESTIMATE_CREATED("estimate_created"),
    SALES_ORDER_CREATED("sales_order_created"),
    SALES_RECEIPT_CREATED("sales_receipt_created")
}
