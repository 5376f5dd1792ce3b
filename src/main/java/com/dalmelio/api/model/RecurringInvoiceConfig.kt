/*
 * Holds a recurring invoice setup; Jackson maps the snake_case JSON keys onto three camelCase
 * properties.
 */
package com.dalmelio.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Not a data class, so equality is by reference; period length and the default flag stay Strings.
 */
class RecurringInvoiceConfig(val id: String,
                             val createdon: String,
                             val modifiedon: String,
                             val companyguid: String,
                             @JsonProperty("period_length")
                             val periodLength: String,
                             @JsonProperty("period_type")
                             val periodType: String,
                             @JsonProperty("create_recurring_by_default")
                             val createRecurringByDefault: String) {}
