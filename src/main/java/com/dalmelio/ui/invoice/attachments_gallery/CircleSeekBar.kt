/*
 * Draws a grey track, an accent-coloured progress arc and a thumb at the arc's end, and turns
 * touches into a value by their angle around the centre. setMaxProcess, setCurProcess and drags
 * each change curProcess or maxProcess and then call invalidate, and onDraw repaints from those
 * same fields.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A round seek bar: the progress runs clockwise from the top of the circle, and dragging the
 * thumb along the circle sets it. curProcess goes from 0 to maxProcess.
 */
class CircleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onChanged comes for every value change, whether from code or a drag; onChangedByTouch comes
     * only for drags, just before onChanged.
     */
    interface OnSeekBarChangeListener {
        fun onChanged(seekbar: CircleSeekBar, curValue: Int)

        fun onChangedByTouch(seekbar: CircleSeekBar, curValue: Int)
    }

    private var maxProcess = 100
    private var curProcess = 0
    private var listener: OnSeekBarChangeListener? = null

    /**
     * Sizes are dp turned into pixels: at density 2 the track is 8 px wide and the thumb radius is
     * 16 px.
     */
    private val density = resources.displayMetrics.density
    private val trackWidth = 4 * density
    private val thumbRadius = 8 * density
    private val bounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = trackWidth
        color = Color.LTGRAY
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = trackWidth
        strokeCap = Paint.Cap.ROUND
        color = accentColor(context)
    }

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = progressPaint.color
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    fun setMaxProcess(max: Int) {
        // A negative max is stored as 0, which leaves the arc empty and ignores touches;
        // curProcess is clamped down without a listener call.
        maxProcess = if (max > 0) max else 0
        if (curProcess > maxProcess) curProcess = maxProcess
        invalidate()
    }

    fun setCurProcess(value: Int) {
        val newValue = value.coerceIn(0, maxProcess)
        if (newValue != curProcess) {
            curProcess = newValue
            listener?.onChanged(this, curProcess)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The thumb radius is taken off so the thumb stays inside the padded area: 200 px of
        // content and a 16 px thumb give a radius of 84.
        val radius = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f - thumbRadius
        if (radius <= 0) return

        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, trackPaint)

        // Example: 25 of 100 gives a 90° sweep that starts at -90°, the top, and ends at the
        // right.
        val sweep = if (maxProcess > 0) 360f * curProcess / maxProcess else 0f
        canvas.drawArc(bounds, -90f, sweep, false, progressPaint)

        // The thumb sits at the arc's end: a 90° sweep gives angle 0, so it is drawn at (cx +
        // radius, cy).
        val angle = Math.toRadians((sweep - 90f).toDouble())
        canvas.drawCircle(cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || maxProcess <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking the drag until up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The angle is measured clockwise from the top of the circle.
                var degrees = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
                // atan2 gives -180 to 180; a touch left of centre gives -90, moved to 270, which
                // is 75 of 100.
                if (degrees < 0) degrees += 360.0
                // Degrees stay below 360, so truncation yields at most maxProcess - 1 from a drag:
                // 359.9° of 100 gives 99.
                val value = (degrees / 360.0 * maxProcess).toInt().coerceIn(0, maxProcess)
                if (value != curProcess) {
                    curProcess = value
                    listener?.onChangedByTouch(this, curProcess)
                    listener?.onChanged(this, curProcess)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        fun accentColor(context: Context): Int {
            val value = TypedValue()
            // The theme's colorAccent is used only when it resolves to a colour integer; otherwise
            // dark grey.
            return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
                value.data
            else
                Color.DKGRAY
        }
    }
}
