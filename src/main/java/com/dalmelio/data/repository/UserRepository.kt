/*
 * Fetches company-level settings from the remote API as RxJava Singles, sending a freshly built
 * request model on each call and unwrapping only the field the caller needs from the response.
 */
package com.dalmelio.data.repository

import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.model.CompanyFeatures
import com.dalmelio.api.model.RecurringInvoiceConfig
import com.dalmelio.api.model.api_model.user.GetCompanyFeaturesRequestApiModel
import com.dalmelio.api.model.api_model.user.GetRecurringInvoiceConfigRequestApiModel
import io.reactivex.Single
import javax.inject.Inject

class UserRepository @Inject constructor(private val remoteApiService: RemoteApiService) {
    /**
     * An error from the API Single passes through map unchanged, so subscribers see the remote
     * failure directly.
     */
    fun getCompanyFeatures(): Single<CompanyFeatures> {
        return remoteApiService
            .getCompanyFeatures(GetCompanyFeaturesRequestApiModel())
            .map { it.companyFeatures }
    }

    fun getRecurringInvoiceConfig(): Single<RecurringInvoiceConfig> {
        return remoteApiService
            .getRecurringInvoiceConfig(GetRecurringInvoiceConfigRequestApiModel())
            .map { it.recurringInvoiceConfig }
    }
}
