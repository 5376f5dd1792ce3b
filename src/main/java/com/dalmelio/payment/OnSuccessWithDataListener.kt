/*
 * Callback that receives a string payload on success and may throw JsonProcessingException.
 */
package com.dalmelio.payment

import com.fasterxml.jackson.core.JsonProcessingException

interface OnSuccessWithDataListener {
    @Throws(JsonProcessingException::class)
    fun onSuccess(data: String)
}
