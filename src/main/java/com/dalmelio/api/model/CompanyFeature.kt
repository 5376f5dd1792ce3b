/*
 * Holds one feature's state: its value, editability, solution level, description and subscription
 * flags.
 */
package com.dalmelio.api.model

data class CompanyFeature(
    val value: Boolean,
    val readonly: Boolean,
    val requiredSolutionLevel: String,
    val description: String,
    val availableOnCurrentSolution: Boolean,
    val requiresSubscription: Boolean,
    val hasSubscription: Boolean
)
