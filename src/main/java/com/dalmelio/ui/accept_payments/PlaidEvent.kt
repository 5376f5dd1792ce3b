/*
 * Maps event names sent by the payments page to the Plaid flows; getEventByName returns null for
 * any unmatched name.
 */
package com.dalmelio.ui.accept_payments

enum class PlaidEvent (val eventName: String) {
    NONE(""),
    PLAID_IDV_EVENT("plaid_idv"),
    PLAID_BANK_EVENT("plaid_bank");

    companion object {
        fun getEventByName(eventName: String): PlaidEvent? {
            values().forEach {
                if (it.eventName == eventName) {
                    return it
                }
            }
            return null
        }
    }
}
