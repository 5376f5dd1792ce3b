/*
 * Base for fragments. onCreateView inflates the layout that a subclass names in layoutId() and
 * returns it without attaching it to the container. The view model factory and the analytics
 * manager come from Injector only when they are first read.
 */
package com.dalmelio.base.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalmelio.analytics.AnalyticsManager
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory
import com.dalmelio.di.Injector
import com.dalmelio.util.DialogUtil

/**
 * Inflates layoutId() and gives the fragment the app's view model factory, dialogs and analytics.
 */
abstract class BaseFragment : Fragment() {
    val viewModelFactory: ViewModelFactory by lazy { Injector.get().vmfactory() }
    val analyticsManager: AnalyticsManager by lazy { Injector.get().analyticsManager() }
    val dialogUtil = DialogUtil()

    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    /**
     * Empty by default, so a subclass overrides it only when it needs its own back handling.
     */
    open fun onBackPressed() {}
}
