/*
 * Runs a cloud refresh through SyncViewModel and shows it in a non-cancelable horizontal progress
 * dialog, then closes with RESULT_OK or RESULT_CANCELED when the result arrives. Two LiveData
 * streams drive it. The result stream opens the dialog on Loading and finishes on Success or
 * Error. The state stream feeds SyncProgress: each major step advances the main bar by
 * MINOR_STEPS, and minor ticks, reposted every UPDATE_RATE ms, move the secondary bar within the
 * current step. Bar positions are copied into the view model after each publish so a recreated
 * dialog can resume from them.
 */
package com.dalmelio.ui.sync

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.TextUtil
import com.dalmelio.util.TimeUtil
import kotlin.math.roundToInt

class SyncActivity : AbstractBaseActivity() {

    companion object {
        /**
         * Fixed count of major steps in the dialog maximum, added to the invoice-extras count from
         * the user rules.
         */
        const val MAJOR_STEPS_MIN = 0x4
        /**
         * Delay in milliseconds between minor ticks.
         */
        const val UPDATE_RATE = 250L
        /**
         * Progress units per major step; since the minor percentage also runs 0..100, a full minor
         * cycle spans exactly one major step.
         */
        const val MINOR_STEPS = 100
    }

    private val mTitle by lazy { getString(R.string.refresh_from_cloud) }
    private lateinit var viewModel: SyncViewModel
    /**
     * Holds the phase, detail text and minor percentage that publishProgress renders; it lives in
     * the activity, not in the view model.
     */
    private val mSyncProgress: SyncProgress = SyncProgress()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(SyncViewModel::class.java)

        observe(this, viewModel.syncResultLiveData) {
            observeSyncResult(it)
        }

        observe(this, viewModel.syncStateLiveData) {
            observeSyncProgressState(it)
        }
    }

    override fun onInitSafely() {
        startSync()
    }

    private fun startSync() {
        viewModel.sync()
    }

    /**
     * Success hands its Boolean payload to onSyncComplete, while Error always finishes as failed.
     */
    private fun observeSyncResult(data: Event<Resource<Boolean>>?) {
        when (val resource = data?.peekContent()) {
            is Resource.Loading -> {
                showSyncProgress()
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                onSyncComplete(resource.data)
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                onSyncComplete(false)
            }
            null -> {}
        }
    }

    private fun showSyncProgress() {
        // Returns without showing anything when dialogUtil yields no dialog. Example:
        // invoiceExtras 2 gives (2 + 4) * 100 = 600 progress units; the !! makes a missing
        // userRules or invoiceExtras throw here.
        val dialog = dialogUtil.createProgressDialog(this) ?: return

        // One major step per invoice extra on top of the minimum, each split into minor steps
        val maxProgress =
            (App.get().userRules?.invoiceExtras!! + MAJOR_STEPS_MIN) * MINOR_STEPS

        dialog.setCancelable(false)
        dialog.max = maxProgress
        dialog.setMessage(mTitle)
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.show()

        // Restores the saved bars one major step lower when nonzero, so the next major-step
        // publish, which adds MINOR_STEPS, lands back on the saved value; e.g. a saved 300 is
        // shown as 200.
        dialog.progress = if (viewModel.progress == 0) 0 else viewModel.progress - MINOR_STEPS
        dialog.secondaryProgress = viewModel.secondaryProgress
    }

    private fun onSyncComplete(result: Boolean?) {
        // Only an explicit true counts as success; false or null gives RESULT_CANCELED.
        setResult(if (result == true) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    private fun observeSyncProgressState(event: Event<SyncViewModel.SyncState>?) {
        when (event?.peekContent()) {
            SyncViewModel.SyncState.SYNC_BEGIN -> onSyncBegin()
            SyncViewModel.SyncState.MAJOR_PROGRESS_SYNC_USER -> onMajorProgress(R.string.sync_user)
            SyncViewModel.SyncState.MAJOR_PROGRESS_SYNC_TERMS -> onMajorProgress(R.string.sync_terms)
            SyncViewModel.SyncState.MAJOR_PROGRESS_SYNC_TAXES -> onMajorProgress(R.string.sync_taxes)
            SyncViewModel.SyncState.MAJOR_PROGRESS_SYNC_CLASSES -> onMajorProgress(R.string.sync_classes)
            SyncViewModel.SyncState.SYNC_END_SUCCESS -> onSyncEnd(true)
            SyncViewModel.SyncState.SYNC_END_FAIL -> onSyncEnd(false)
            null -> {}
        }
    }

    /**
     * Setting a detail id also resets the minor percentage, so this publish is rendered as a major
     * step.
     */
    private fun onMajorProgress(@StringRes detailStringResId: Int) {
        mSyncProgress.setDetailStringResId(detailStringResId)
        updateProgress()
    }

    private fun onSyncBegin() {
        mSyncProgress.setDetailStringResId(R.string.sync_preparing)
        mSyncProgress.begin()
        updateProgress()
    }

    private fun onSyncEnd(success: Boolean) {
        mSyncProgress.setDetailStringResId(if (success) R.string.sync_finished else R.string.sync_failed)
        mSyncProgress.finish(success)
        updateProgress()
    }

    /**
     * Runs only while active. Each tick raises the minor percentage by 1, wraps it from 100 back
     * to 0 and schedules the next tick. Once finish clears mActive, the chain stops at its next
     * tick.
     */
    private fun onMinorUpdate() {
        if (mSyncProgress.isActive()) {
            var incrementPct = mSyncProgress.mMinorProgressPct + 1
            if (incrementPct > 100) {
                incrementPct = 0
            }

            mSyncProgress.setMinorProgressPct(incrementPct)
            updateProgress()
            postMinorUpdate()
        }
    }

    /**
     * A nonzero mDetailStringResId marks a major step and zero marks a minor tick; the two setters
     * clear each other's value, so the last call decides how publishProgress renders.
     */
    private class SyncProgress {
        var mActive = false
        var mFinished = false
        var mDetailStringResId = 0
        var mDuration = 0
        var mStart: Long = 0
        var mMinorProgressPct = 0

        fun isActive(): Boolean {
            return mActive
        }

        fun isFinished(): Boolean {
            return mFinished
        }

        /**
         * This is minor only while active, so after finish a zero detail id still renders as a
         * major step.
         */
        fun isMinor(): Boolean {
            return isActive() && mDetailStringResId == 0
        }

        fun setDetailStringResId(@StringRes detailStringResId: Int) {
            this.mDetailStringResId = detailStringResId
            mMinorProgressPct = 0
        }

        /**
         * Clamps to 0..100; e.g. -5 becomes 0 and 130 becomes 100.
         */
        fun setMinorProgressPct(progressPct: Int) {
            mDetailStringResId = 0
            var newProgressPct = progressPct
            if (newProgressPct < 0) {
                newProgressPct = 0
            } else if (newProgressPct > 100) {
                newProgressPct = 100
            }
            mMinorProgressPct = newProgressPct
        }

        fun begin() {
            mActive = true
            mDuration = 0
            mFinished = false
            mStart = TimeUtil.getTime()
        }

        /**
         * mFinished records success, so only a successful end formats its duration into the detail
         * string. The duration is the elapsed time divided by 1000 and rounded; e.g. 2600 gives 3.
         */
        fun finish(success: Boolean) {
            mActive = false
            mFinished = success
            mDuration = (((TimeUtil.getTime() - mStart) / 1000f).roundToInt())
        }
    }

    private fun postMinorUpdate() {
        postRunnable({ onMinorUpdate() }, UPDATE_RATE)
    }


    private fun updateProgress() {
        publishProgress(mSyncProgress)
    }

    /**
     * Renders the first SyncProgress onto the open dialog, and does nothing if no dialog exists or
     * no value is passed.
     */
    private fun publishProgress(vararg values: SyncProgress) {
        val dialog = dialogUtil.progressDialog ?: return

        val syncProgress = values.getOrNull(0)
        if (syncProgress != null) {
            if (syncProgress.isMinor()) {
                // Minor step: advance the secondary bar past the current major progress
                dialog.secondaryProgress = dialog.progress + syncProgress.mMinorProgressPct
            } else {
                // Major step: update the message and advance the main bar
                val detailStringResId = syncProgress.mDetailStringResId
                // A zero detail id means there is no detail line; otherwise the string resource is
                // loaded.
                val detail = if ((detailStringResId == 0)) null else getString(detailStringResId)
                var message = mTitle
                // On a successful finish the detail is a format string filled with mDuration. For
                // any other major step, the minor tick loop is scheduled here, so each such step
                // starts its own chain.
                if (!TextUtil.isEmpty(detail)) {
                    val clipped =
                        if (syncProgress.isFinished()) String.format(
                            detail!!,
                            syncProgress.mDuration
                        ) else {
                            postMinorUpdate()
                            detail
                        }
                    // trimIndent leaves a single line break, so the detail appears on its own line
                    // under the title.
                    message += """

							$clipped
							""".trimIndent()
                }

                dialog.setMessage(message)
                // Each major step adds MINOR_STEPS to the main bar and resets the secondary bar.
                dialog.incrementProgressBy(MINOR_STEPS)
                dialog.secondaryProgress = 0
            }

            // Saved for showSyncProgress to restore after the activity is recreated.
            viewModel.progress = dialog.progress
            viewModel.secondaryProgress = dialog.secondaryProgress
        }
    }

    /**
     * Back presses are ignored so the sync cannot be left midway; the dialog is also
     * non-cancelable.
     */
    override fun onBackPressed() {
        // DO NOTHING
    }
}
