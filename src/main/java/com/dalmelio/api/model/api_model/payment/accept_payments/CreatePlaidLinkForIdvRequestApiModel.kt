/*
 * Builds a request whose action is fixed to PlaidCreateLinkForIdentityVerification, sending the
 * Android package name plus a PlaidUser with the person's identity details.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class CreatePlaidLinkForIdvRequestApiModel(
    @JsonProperty("android_package_name")
    val androidPackageName: String,
    val user: PlaidUser
): BaseRequestApiModel(
    action = Const.ActionName.PlaidCreateLinkForIdentityVerification.name
)
