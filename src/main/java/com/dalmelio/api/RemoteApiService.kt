/*
 * Retrofit interface for the backend API. Every method POSTs its request model as a JSON body to
 * one of three paths relative to the base URL, Invoices, Companies or Payments, and several
 * methods share a path, so only the request body tells the server which operation is meant. Each
 * call returns a Single that emits the parsed response model or errors through the call adapter
 * set in NetworkModule. Calls go out on subscribe, not when the method is called.
 */
package com.dalmelio.api

import com.dalmelio.api.model.api_model.invoice.CreateRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.CreateRecurringInvoiceResponseApiModel
import com.dalmelio.api.model.api_model.invoice.DeleteRecurringInvoicesRequestApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringInvoiceResponseApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringPagedRequestApiModel
import com.dalmelio.api.model.api_model.invoice.GetRecurringPagedResponseApiModel
import com.dalmelio.api.model.api_model.invoice.PauseRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.UpdateRecurringInvoiceRequestApiModel
import com.dalmelio.api.model.api_model.invoice.UpdateRecurringInvoiceResponseApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForAuthRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForAuthResponseApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForIdvRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.CreatePlaidLinkForIdvResponseApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.PlaidGetAccessTokenForAuthRequestApiModel
import com.dalmelio.api.model.api_model.payment.accept_payments.PlaidGetAccessTokenForAuthResponseApiModel
import com.dalmelio.api.model.api_model.user.GetCompanyFeaturesRequestApiModel
import com.dalmelio.api.model.api_model.user.GetCompanyFeaturesResponseApiModel
import com.dalmelio.api.model.api_model.user.GetRecurringInvoiceConfigRequestApiModel
import com.dalmelio.api.model.api_model.user.GetRecurringInvoiceConfigResponseApiModel
import com.dalmelio.api.model.base.BaseResponseApiModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface RemoteApiService {

    /**
     * Create, get, update, pause, paged listing and delete of recurring invoices all post to this
     * same Invoices path.
     */
    @POST("Invoices")
    fun createRecurringInvoice(@Body request: CreateRecurringInvoiceRequestApiModel): Single<CreateRecurringInvoiceResponseApiModel>

    @POST("Invoices")
    fun getRecurringInvoice(@Body request: GetRecurringInvoiceRequestApiModel): Single<GetRecurringInvoiceResponseApiModel>

    @POST("Invoices")
    fun updateRecurringInvoice(@Body request: UpdateRecurringInvoiceRequestApiModel): Single<UpdateRecurringInvoiceResponseApiModel>

    /**
     * Pause returns the same response model as update.
     */
    @POST("Invoices")
    fun pauseRecurringInvoice(@Body request: PauseRecurringInvoiceRequestApiModel): Single<UpdateRecurringInvoiceResponseApiModel>

    @POST("Invoices")
    fun getRecurringPaged(@Body request: GetRecurringPagedRequestApiModel): Single<GetRecurringPagedResponseApiModel>

    /**
     * Returns the shared base response model rather than a delete-specific one.
     */
    @POST("Invoices")
    fun deleteRecurringInvoices(@Body request: DeleteRecurringInvoicesRequestApiModel): Single<BaseResponseApiModel>

    /**
     * Posts to Companies rather than Invoices, even though the config concerns recurring invoices.
     */
    @POST("Companies")
    fun getRecurringInvoiceConfig(@Body request: GetRecurringInvoiceConfigRequestApiModel): Single<GetRecurringInvoiceConfigResponseApiModel>

    /**
     * The three Plaid calls all share the Payments path.
     */
    @POST("Payments")
    fun createPlaidLinkForAuth(@Body request: CreatePlaidLinkForAuthRequestApiModel): Single<CreatePlaidLinkForAuthResponseApiModel>

    @POST("Payments")
    fun createPlaidLinkForIdv(@Body request: CreatePlaidLinkForIdvRequestApiModel): Single<CreatePlaidLinkForIdvResponseApiModel>

    /**
     * Its request and response use the PlaidGetAccessTokenForAuth models.
     */
    @POST("Payments")
    fun setPlaidAccessTokenForAuth(@Body request: PlaidGetAccessTokenForAuthRequestApiModel): Single<PlaidGetAccessTokenForAuthResponseApiModel>

    /**
     * Shares the Companies path with getRecurringInvoiceConfig.
     */
    @POST("Companies")
    fun getCompanyFeatures(@Body request: GetCompanyFeaturesRequestApiModel): Single<GetCompanyFeaturesResponseApiModel>
}
