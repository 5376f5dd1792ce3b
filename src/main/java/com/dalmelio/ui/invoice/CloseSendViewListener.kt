/*
 * Slides a view from a start x toward a stop x as the spring moves. When the spring settles, it
 * hides the view, puts it back at its start x, hides the send-document overlay and clears the
 * activity's animating flag.
 */
package com.dalmelio.ui.invoice

import android.view.View
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil

internal class CloseSendViewListener(view: View, start: Float, stop: Float, activity: InvoiceActivity) : SimpleSpringListener() {
    private val mView: View = view
    private val mStart: Float = start
    private val mStop: Float = stop
    private val mActivity: InvoiceActivity = activity

    override fun onSpringUpdate(spring: Spring) {
        val value = (spring.currentValue).toFloat()
        // This is linear interpolation: with start 0, stop 300 and spring value 0.5, x becomes
        // 150, and spring values above 1 push the view past stop.
        mView.x = mStart + value * (mStop - mStart)
    }

    override fun onSpringAtRest(spring: Spring) {
        mView.visibility = View.INVISIBLE
        mView.x = mStart
        ViewUtil.hideView(R.id.send_document_overlay, mActivity)
        mActivity.mIsAnimating = false
    }
}
