/*
 * Base activity for edit screens. After creation it binds the back, action and save views and, in
 * editor mode, wires back to onBackClick and action and save to onSaveClick. Leaving through the
 * back view, system back or home first asks hasDiscardableChanges; if it returns true, a yes/no
 * dialog must be confirmed before the activity finishes or goes home. Subclasses override
 * hasDiscardableChanges and onSaveClick. lockEditButtons and unlockEditButtons toggle the two
 * views that trigger saving.
 */
package com.dalmelio.ui.base

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import butterknife.BindView
import butterknife.ButterKnife

import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil

abstract class AbstractEditActivity  protected constructor(
        private val mUseEditorUI: Boolean = true) : AbstractBaseActivity() {

    /**
     * These views are nullable because a layout may lack any of these ids, so every use checks for
     * null first.
     */
    @JvmField
    @BindView(R.id.action)
    var btnAction: View? = null

    @JvmField
    @BindView(R.id.button_back)
    var btnBack: View? = null

    @JvmField
    @BindView(R.id.button_save)
    var btnSave: View? = null

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // onPostCreate runs after onCreate, so the layout set there is already in place when
        // binding.
        ButterKnife.bind(this)

        if (usesEditorUI()) {
            if (btnBack != null) {
                btnBack!!.setOnClickListener { onBackClick() }
            }
            ViewUtil.setViewText(R.id.action, R.string.button_done, this)
            if (btnAction != null) {
                btnAction!!.setOnClickListener { onSaveClick() }
            }
            if (btnSave != null) {
                btnSave!!.setOnClickListener { onSaveClick() }
            }
        }
    }

    /**
     * Only the action and save views are disabled; the back view stays usable.
     */
    fun lockEditButtons() {
        if (btnAction != null) {
            btnAction!!.isEnabled = false
        }
        if (btnSave != null) {
            btnSave!!.isEnabled = false
        }
    }

    fun unlockEditButtons() {
        if (btnAction != null) {
            btnAction!!.isEnabled = true
        }
        if (btnSave != null) {
            btnSave!!.isEnabled = true
        }
    }

    /**
     * This only acts when some view has focus, because that view's window token is needed to hide
     * the keyboard.
     */
    protected fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    protected fun usesEditorUI(): Boolean {
        return mUseEditorUI
    }

    protected fun onBackClick() {
        // Unlike system back, the back view also checks editor mode; without it, the activity
        // finishes even when there are changes.
        if (usesEditorUI() && hasDiscardableChanges()) {
            showExitPrompt(false)
        } else {
            finish()
        }
    }

    /**
     * System back prompts whenever there are changes, whatever the editor mode.
     */
    override fun onBackPressed() {
        if (hasDiscardableChanges()) {
            showExitPrompt(false)
        } else {
            finish()
        }
    }

    override fun onHomeClick() {
        if (hasDiscardableChanges()) {
            showExitPrompt(true)
        } else {
            super.onHomeClick()
        }
    }

    /**
     * gotoHomeActivity decides what "yes" does: true runs the base home handling and false calls
     * finishActivity. "No" only closes the dialog.
     */
    private fun showExitPrompt(gotoHomeActivity: Boolean) {
        val messageDialog = AlertDialog.Builder(this)
                .setTitle(R.string.alert_edit_title)
                .setMessage(R.string.alert_edit_message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    if (gotoHomeActivity) {
                        // Calling the superclass directly skips this class's override, so
                        // confirming does not reopen the prompt.
                        super@AbstractEditActivity.onHomeClick()
                    } else {
                        finishActivity()
                    }
                }
                .setNegativeButton(R.string.no, null).create()
        messageDialog.show()
    }

    /**
     * By default this only closes the activity in editor mode; subclasses override it to do the
     * saving.
     */
    protected open fun onSaveClick() {
        if (usesEditorUI()) {
            finishActivity()
        }
    }

    /**
     * Because the default is true, every exit prompts unless a subclass reports that there are no
     * changes.
     */
    protected open fun hasDiscardableChanges(): Boolean {
        //reimplement in child classes
        return true
    }
}
