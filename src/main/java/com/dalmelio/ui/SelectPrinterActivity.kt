/*
 * Printer choice screen. The Bluetooth and wireless options open their setup activities. The
 * other-printer option clears the saved printer settings. Both checkboxes mirror whether settings
 * are stored and are refreshed in onStart and after clearing, so returning from a setup screen
 * updates them.
 */
package com.dalmelio.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.ViewUtil

class SelectPrinterActivity : AbstractBaseActivity() {
    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_select_printer)
        ViewUtil.setTitleText(R.string.select_printer, this)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_select_printer, this)
        findViewById<View>(R.id.select_zebra_bluetooth).setOnClickListener { startZebraBluetooth() }
        findViewById<View>(R.id.select_other_printer).setOnClickListener { startOtherPrinter() }
        findViewById<View>(R.id.select_zebra_wireless).setOnClickListener { fireIntent(ZebraWirelessActivity::class.java) }
        // Tapping this checkbox opens Bluetooth setup; its checked state is set again by
        // assessCheckboxes when onStart runs on return.
        findViewById<View>(R.id.chk_zebra_bluetooth).setOnClickListener { startZebraBluetooth() }
        findViewById<View>(R.id.chk_other_printer).setOnClickListener { startOtherPrinter() }
    }

    override fun onStart() {
        super.onStart()
        assessCheckboxes()
    }

    private fun startOtherPrinter() {
        // Clearing the settings to null is what the other-printer choice means to
        // assessCheckboxes.
        AppPreferences.get().setZebraPrinterSettings(null)
        assessCheckboxes()
    }

    private fun startZebraBluetooth() {
        fireIntent(ZebraBluetoothActivity::class.java)
    }

    private fun assessCheckboxes() {
        val zebraPrinterSettings = AppPreferences.get().getZebraPrinterSettings()
        // Exactly one box ends up checked: Bluetooth when settings exist, other when they are
        // null.
        findViewById<CheckBox>(R.id.chk_zebra_bluetooth).isChecked = zebraPrinterSettings != null
        findViewById<CheckBox>(R.id.chk_other_printer).isChecked = zebraPrinterSettings == null
    }
}
