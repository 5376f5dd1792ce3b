/*
 * Dispatches to the home, new estimate or new invoice screen, or finishes, based on a launch mode
 * and optional invoice extras read from its intent. Forwarding goes through fireNewTaskIntent
 * after the mode is stored on the app. onNewIntent launches at once and sets a flag so that the
 * following onStart skips a second launch. Otherwise onStart launches from the current intent
 * every time the activity starts.
 */
package com.dalmelio.ui

import android.content.Intent
import android.os.Bundle

import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.home.HomeActivity
import com.dalmelio.ui.invoice.NewEstimateActivity
import com.dalmelio.ui.invoice.NewInvoiceActivity
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils

class MainActivity : AbstractBaseActivity() {
    // Vars.
    private var mNewIntentStarting: Boolean = false

    // Listeners.
    override fun onBackPressed() {
        finish()
    }

    override fun finishActivity() {
        finish()
    }

    override fun onCreateSafely (savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // Finish if told to do so.
        val intent = intent
        // Only the presence of the "exit" extra is checked, not its value.
        if (intent.hasExtra("exit")) {
            finish()
        }
    }

    override fun onStart () {
        super.onStart()
        if (mNewIntentStarting) {
            mNewIntentStarting = false
        } else {
            val mode: Const.MainLaunchMode = Const.MainLaunchMode.Home
            val intent = getIntent()
            val preLaunchMode = getLaunchMode(intent)
            // A Finish mode read here is replaced by Home, so onStart never finishes for that
            // mode; onNewIntent passes Finish through unchanged.
            val launchMode : Const.MainLaunchMode = if (preLaunchMode == Const.MainLaunchMode.Finish) mode else preLaunchMode
            val invoiceGuid = intent.getStringExtra("InvoiceGUID")
            // A missing extra yields 0, which launch treats as no invoice.
            val invoiceTypeId = intent.getIntExtra("InvoiceTypeId", 0)
            launch(launchMode, invoiceGuid, invoiceTypeId)
        }
    }

    override fun onNewIntent (intent: Intent) {
        DeveloperUtils.dbg(this, "onNewIntent()")
        super.onNewIntent(intent)
        mNewIntentStarting = true
        launch(getLaunchMode(intent), intent.getStringExtra("InvoiceGUID"), intent.getIntExtra("InvoiceTypeId", 0))
    }

    private fun getLaunchMode(intent: Intent?): Const.MainLaunchMode {
        val mode: Const.MainLaunchMode = Const.MainLaunchMode.Home
        // A missing extra defaults to Home's ordinal, and a null intent passes -1; how either
        // number maps is decided by Const.getMainLaunchMode.
        return Const.getMainLaunchMode(intent?.getIntExtra("MainLaunchMode", mode.ordinal) ?: -1)
    }

    private fun launch (mode: Const.MainLaunchMode, invoiceGuid: String?, invoiceTypeId: Int?) {
        DeveloperUtils.dbg(this, "launch(): mode=$mode")
        // Any mode not listed in the when keeps HomeActivity as the target.
        var forwardClass : Class<*>? = HomeActivity::class.java
        when (mode) {
            Const.MainLaunchMode.Finish -> forwardClass = null
            Const.MainLaunchMode.NewEstimate -> forwardClass = NewEstimateActivity::class.java
            Const.MainLaunchMode.NewInvoice -> forwardClass = NewInvoiceActivity::class.java
            Const.MainLaunchMode.Home -> forwardClass = HomeActivity::class.java
            else -> {}
        }
        if (forwardClass == null) {
            finish()
        } else {
            val intent = Intent(this, forwardClass)
            getApp().setMainLaunchMode(mode)
            // Invoice extras are forwarded only together, and only when the type id is positive
            // and the GUID is non-empty; for example, a type id of 0 drops both.
            if (invoiceTypeId != null && invoiceTypeId > 0 && !invoiceGuid.isNullOrEmpty()) {
                intent.putExtra("InvoiceGUID", invoiceGuid)
                intent.putExtra("InvoiceTypeId", invoiceTypeId)
            }
            fireNewTaskIntent(intent, false)
        }
    }
}
