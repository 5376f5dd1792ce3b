/*
 * Builds a request whose action is the GetCompanyFeatures name, inheriting token, platform and
 * device fields.
 */
package com.dalmelio.api.model.api_model.user

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class GetCompanyFeaturesRequestApiModel : BaseRequestApiModel(Const.ActionName.GetCompanyFeatures.name)
