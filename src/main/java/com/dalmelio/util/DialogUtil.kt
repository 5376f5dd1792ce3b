/*
 * Shows and tracks the dialogs and overlays an activity puts up: plain OK alerts, one shared
 * progress dialog, and an upgrade overlay built from views already in the activity's layout.
 * Alerts that are shown go into a list, and the progress dialog lives in one nullable field, so
 * clearDialogs can dismiss both together. The show and hide calls for the progress dialog pair up
 * through that field: showing creates a dialog only when the field is null, and hiding dismisses
 * it and sets the field back to null. The upgrade overlay is shown by filling in its texts and
 * button, then swapping it in for the action view.
 */
package com.dalmelio.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.UpgradeActivity
import com.dalmelio.ui.base.AbstractBaseActivity

class DialogUtil {
    /**
     * Non-null only between a create or show call and the next hideProgressDialog; while it is
     * set, later show calls reuse it instead of stacking a second dialog.
     */
    var progressDialog: ProgressDialog? = null
        private set
    /**
     * Holds every alert that alert() actually showed, so clearDialogs can dismiss them in one
     * pass.
     */
    private val showedDialogs: MutableList<Dialog> = ArrayList()
    fun alert(activity: Activity?, stringResId: Int): AlertDialog? {
        // A resource id of 0 or a null activity returns null without showing anything.
        return if (stringResId == 0 || activity == null) {
            null
        } else alert(activity, activity.getString(stringResId)) { }
    }

    fun alert(activity: Activity, message: String?): AlertDialog? {
        return alert(activity, message) { }
    }

    fun alert(activity: Activity?, text: String?, positiveButtonClickListener: () -> Unit): AlertDialog? {
        // Text that TextUtil.isEmpty reports as empty, or a null activity, gives null and no
        // dialog.
        if (!TextUtil.isEmpty(text) && activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(text)
            builder.setPositiveButton(
                android.R.string.ok
            ) { _: DialogInterface?, _: Int -> positiveButtonClickListener.invoke() }
            val result = builder.create()
            // For a finishing activity the dialog is built but never shown or tracked, and null is
            // returned.
            if (!activity.isFinishing) {
                showedDialogs.add(result)
                result.show()
                return result
            }
        }
        return null
    }

    fun clearDialogs(activity: Activity) {
        for (dialog in showedDialogs) {
            dialog.dismiss()
        }
        showedDialogs.clear()
        hideProgressDialog()
    }

    private fun _createProgressDialog(context: Context): ProgressDialog {
        return ProgressDialog(context)
    }

    /**
     * Returns a new, unshown dialog only when none exists; if one is already held it returns null,
     * not the existing one.
     */
    fun createProgressDialog(context: Context): ProgressDialog? {
        return if (progressDialog == null) {
            progressDialog = _createProgressDialog(context)
            progressDialog
        } else null
    }

    fun hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    fun showProgressDialog(context: Context?, idTitle: Int) {
        if (context != null) {
            showProgressDialog(context, context.getText(idTitle))
        }
    }

    /**
     * The first call creates a dialog that cannot be cancelled by back or an outside touch and
     * shows it; calls while one is up only replace its message.
     */
    fun showProgressDialog(context: Context, title: CharSequence?) {
        if (progressDialog == null) {
            progressDialog = _createProgressDialog(context)
            if (progressDialog != null) {
                progressDialog!!.setMessage(title)
            }
            if (progressDialog != null) {
                progressDialog!!.setCancelable(false)
            }
            if (progressDialog != null) {
                progressDialog!!.setCanceledOnTouchOutside(false)
            }
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else {
            progressDialog?.setMessage(title)
        }
    }

    /**
     * Sets the invoice-specific intro, then reuses the shared overlay setup.
     */
    fun showInvoiceUpgradeAlert(activity: Activity) {
        val upgradeAlertIntro = activity.findViewById<TextView>(R.id.upgrade_alert_intro)
        upgradeAlertIntro.text = Html.fromHtml(activity.getString(R.string.invoice_upgrade_alert_intro))
        showUpgradeAlert(activity)
    }

    fun showPrintingUpgradeAlert(activity: Activity) {
        val upgradeAlertIntro = activity.findViewById<TextView>(R.id.upgrade_alert_intro)
        upgradeAlertIntro.text = Html.fromHtml(activity.getString(R.string.printing_upgrade_alert_intro))
        showUpgradeAlert(activity)
    }

    /**
     * The activity's layout must contain all the upgrade_alert views, and the activity must be an
     * AbstractBaseActivity or the button click fails on the cast. The action view stays hidden
     * until hideUpgradeAlert shows it again.
     */
    fun showUpgradeAlert(activity: Activity) {
        ViewUtil.hideView(R.id.action, activity)
        val upgradeAlert = activity.findViewById<ScrollView>(R.id.upgrade_alert)
        // Consume clicks so they don't reach the views underneath the overlay
        upgradeAlert.setOnClickListener { }
        val upgradeAlertButton = activity.findViewById<Button>(R.id.upgrade_alert_button)
        upgradeAlertButton.setOnClickListener { (activity as AbstractBaseActivity?)!!.fireIntent(UpgradeActivity::class.java) }
        val upgradeAlertFeaturesTitle = activity.findViewById<TextView>(R.id.upgrade_alert_features_title)
        upgradeAlertFeaturesTitle
                .setText(Html.fromHtml(activity.getString(R.string.upgrade_alert_features_title)))
        val upgradeAlertOutro = activity.findViewById<TextView>(R.id.upgrade_alert_outro)
        upgradeAlertOutro.text = Html.fromHtml(activity.getString(R.string.upgrade_alert_outro))
        ViewUtil.showView(R.id.upgrade_alert, activity)
    }

    fun hideUpgradeAlert(activity: Activity) {
        ViewUtil.showView(R.id.action, activity)
        ViewUtil.hideView(R.id.upgrade_alert, activity)
    }
}
