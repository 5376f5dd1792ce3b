/*
 * Holds an attachment's identifier, date, file name, type and URL, each of them optional.
 */
package com.dalmelio.api.model.api_model.media

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are left out when Jackson writes this object as JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
class AttachmentApiModel(
    val guid: String? = null,
    val date: String? = null,
    val filename: String? = null,
    val type: String? = null,
    val url: String? = null
)
