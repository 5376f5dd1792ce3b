/*
 * Holds the success and error strings shared by response models; both are empty until set.
 */
package com.dalmelio.api.model.base

open class BaseResponseApiModel {

    var success: String = ""
    var error: String = ""
}
