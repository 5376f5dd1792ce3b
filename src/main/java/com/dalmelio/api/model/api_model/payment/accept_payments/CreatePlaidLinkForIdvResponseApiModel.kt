/*
 * Reply to the identity verification link request, wrapping a PlaidResponse with the link token.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.dalmelio.api.model.base.BaseResponseApiModel

class CreatePlaidLinkForIdvResponseApiModel(
    val response: PlaidResponse
): BaseResponseApiModel()
