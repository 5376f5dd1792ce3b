/*
 * Reply to the access token request, wrapping the item and request identifiers.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.dalmelio.api.model.base.BaseResponseApiModel

class PlaidGetAccessTokenForAuthResponseApiModel(
    val response: PlaidGetAccessTokenForAuthResponse
): BaseResponseApiModel()
