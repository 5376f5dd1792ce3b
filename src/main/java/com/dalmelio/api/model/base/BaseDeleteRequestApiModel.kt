/*
 * Subtype for delete requests that adds no fields and only forwards the action name.
 */
package com.dalmelio.api.model.base

open class BaseDeleteRequestApiModel(action: String): BaseRequestApiModel(action)
