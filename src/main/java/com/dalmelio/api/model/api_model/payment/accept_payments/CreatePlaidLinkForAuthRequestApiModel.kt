/*
 * Builds a link-creation request whose action is fixed to the PlaidCreateLinkForAuth name, so
 * callers supply only the Android package name.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

/**
 * The package name is sent under the key android_package_name.
 */
class CreatePlaidLinkForAuthRequestApiModel(
    @JsonProperty("android_package_name")
    val androidPackageName: String
): BaseRequestApiModel(
    action = Const.ActionName.PlaidCreateLinkForAuth.name
)
