/*
 * Spring listener for switching between two send views. On each update it moves the previous and
 * next views, either of which may be null, from their start x toward their stop x by the spring
 * value. At rest, a forward move hides the previous view and a backward move hides the next view,
 * each reset to its start x, and the activity's animating flag is cleared.
 */
package com.dalmelio.ui.invoice

import android.view.View
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring

internal class TransitionSendViewListener(previous: View?, previousStart: Float, previousStop: Float,
                                                 next: View?, nextStart: Float, nextStop: Float,
                                                 forward: Boolean, activity: InvoiceActivity) : SimpleSpringListener() {
    private val mPrevious: View? = previous
    private val mPreviousStart: Float = previousStart
    private val mPreviousStop: Float = previousStop
    private val mNext: View? = next
    private val mNextStart: Float = nextStart
    private val mNextStop: Float = nextStop
    private val isForward: Boolean = forward
    private val mActivity: InvoiceActivity = activity

    override fun onSpringUpdate(spring: Spring) {
        val value = (spring.currentValue).toFloat()

        mPrevious?.let {
            it.x = mPreviousStart + value * (mPreviousStop - mPreviousStart)
        }
        mNext?.let {
            it.x = mNextStart + value * (mNextStop - mNextStart)
        }
    }

    /**
     * Only the view leaving the screen is hidden; the other stays where the spring left it.
     */
    override fun onSpringAtRest(spring: Spring) {
        if (isForward) {
            mPrevious?.let {
                it.visibility = View.INVISIBLE
                it.x = mPreviousStart
            }
        }
        if (!isForward) {
            mNext?.let {
                it.visibility = View.INVISIBLE
                it.x = mNextStart
            }
        }
        mActivity.mIsAnimating = false
    }
}
