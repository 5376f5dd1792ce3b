/*
 * Wraps three Plaid-related server calls and unwraps each response to its payload. The two
 * link-creation calls send the app's package name, read from App.get() on every call, and emit
 * only the link token string. The third call forwards a Plaid public token and emits the inner
 * response object. Nothing is cached or written locally, so each subscription makes one fresh
 * request.
 */
package com.dalmelio.data.repository

import com.dalmelio.App
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForAuthRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForIdvRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.PlaidGetAccessTokenForAuthRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.PlaidGetAccessTokenForAuthResponse
import com.dalmelio.api.model.api_model.payment.accept_payments.PlaidUser
import io.reactivex.Single
import javax.inject.Inject

class PaymentsRepository @Inject constructor(private val remoteApiService: RemoteApiService) {

    fun createPlaidLinkForIdv(user: PlaidUser): Single<String> {
        val packageName = App.get().packageName
        return remoteApiService.createPlaidLinkForIdv(CreatePlaidLinkForIdvRequestApiModel(packageName, user))
                .map { it.response.linkToken }
    }

    fun createPlaidLinkForAuth(): Single<String> {
        val packageName = App.get().packageName
        return remoteApiService.createPlaidLinkForAuth(CreatePlaidLinkForAuthRequestApiModel(packageName))
                .map { it.response.linkToken }
    }

    /**
     * The public token is passed through unchanged, and the result is the `response` field of the
     * server reply, not the whole envelope.
     */
    fun setPlaidAccessTokenForAuth(plaidPublicToken: String): Single<PlaidGetAccessTokenForAuthResponse> {
        return remoteApiService.setPlaidAccessTokenForAuth(PlaidGetAccessTokenForAuthRequestApiModel(plaidPublicToken))
                .map { it.response }
    }

}
