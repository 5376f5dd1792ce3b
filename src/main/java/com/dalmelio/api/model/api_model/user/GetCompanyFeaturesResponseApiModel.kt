/*
 * Response body for the company-features request, taking its data from the company_features JSON
 * key.
 */
package com.dalmelio.api.model.api_model.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.CompanyFeatures
import com.dalmelio.api.model.base.BaseResponseApiModel

class GetCompanyFeaturesResponseApiModel : BaseResponseApiModel() {

    @JsonProperty("company_features")
    var companyFeatures: CompanyFeatures? = null
        /**
         * Outside code can only read this value, and it stays null when the key is missing.
         */
        private set
}
