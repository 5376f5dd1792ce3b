/*
 * Builds a request whose action is fixed to PlaidGetAccessTokenForAuth, sending the public token
 * under the key public_access_token.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class PlaidGetAccessTokenForAuthRequestApiModel(
    @JsonProperty("public_access_token")
    val publicAccessToken: String
): BaseRequestApiModel(
    action = Const.ActionName.PlaidGetAccessTokenForAuth.name
)
