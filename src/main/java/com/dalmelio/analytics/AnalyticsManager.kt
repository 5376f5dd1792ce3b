/*
 * Configures the Adjust SDK and forwards app events to it. registerUser builds a production
 * config, uses the current company's guid as the external device id, then starts and enables the
 * SDK and hooks activity callbacks that report resume and pause. clear only disables the SDK,
 * leaving those callbacks registered, so a later registerUser rebuilds the config and enables it
 * again. trackEvent sends an event by its enum value.
 */
package com.dalmelio.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.dalmelio.App
import com.dalmelio.util.DeveloperUtils

import javax.inject.Singleton

@Singleton
class AnalyticsManager {

    /**
     * Only resume and pause are forwarded to Adjust; every other lifecycle callback is empty.
     */
    private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    private var lifecycleCallbacks: AdjustLifecycleCallbacks? = null

    private fun initAdjustSDK() {

        val config = AdjustConfig(App.get(), "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)

        // With no company loaded the external device id is set to null.
        val externalDeviceId = App.get().company?.guid
        config.externalDeviceId = externalDeviceId

        // Verbose SDK logging is turned on only in debug builds.
        if (DeveloperUtils.isDebug()) {
            config.setLogLevel(LogLevel.DEBUG)
        }

        Adjust.onCreate(config)
        Adjust.setEnabled(true)
        // The callbacks are registered once, so repeated registerUser calls do not add more.
        if (lifecycleCallbacks == null) {
            val callbacks = AdjustLifecycleCallbacks()
            lifecycleCallbacks = callbacks
            App.get().registerActivityLifecycleCallbacks(callbacks)
        }
    }

    fun registerUser() {
        initAdjustSDK()
    }

    /**
     * Does not unregister the lifecycle callbacks, which keep calling Adjust on resume and pause.
     */
    fun clear() {
        Adjust.setEnabled(false)
    }

    fun trackEvent(eventType: AnalyticsEvent) {
        Adjust.trackEvent(AdjustEvent(eventType.value))
    }
}
