/*
 * Reads the application's current configuration for orientation and screen size. isPhone counts
 * only the small and normal size classes, so large and xlarge screens report false.
 */
package com.dalmelio.util

import android.content.res.Configuration
import com.dalmelio.App

const val PHONE_NUMBER_LENGTH = 7

val isPortraitOrientation: Boolean
    get() = App.get().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

val isPhone: Boolean
    get() {
        val screenSize =
            App.get().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
    }
