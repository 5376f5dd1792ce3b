/*
 * Supplies the shared JSON envelope of the request models: the action name, the access token, and
 * platform and device details read from the Android build.
 */
package com.dalmelio.api.model.base

import android.os.Build

import com.fasterxml.jackson.annotation.JsonInclude
import com.dalmelio.App

@JsonInclude(JsonInclude.Include.NON_NULL)
open class BaseRequestApiModel(
    action: String
) {

    var action: String = action
    /**
     * Read from App once at construction, so a later token change doesn't reach an existing
     * request; a null token is omitted under NON_NULL.
     */
    var accesstoken: String? = App.get().accessToken
    val platform = Platform()
    val device = Device()

    class Platform {
        val name = "Android"
        val version: String = Build.VERSION.RELEASE
        var app_version = "4.17.1"
    }

    class Device {
        val model: String = Build.MODEL
    }
}
