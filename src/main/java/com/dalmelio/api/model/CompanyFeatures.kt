/*
 * Groups the automated billing and recurring invoices features, each as a CompanyFeature.
 */
package com.dalmelio.api.model

data class CompanyFeatures(
    val automatedBilling: CompanyFeature,
    val recurringInvoices: CompanyFeature
)
