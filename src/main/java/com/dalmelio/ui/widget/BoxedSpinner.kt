/*
 * Draws a spinner with a dropdown arrow and a vertical divider in a strip along its right edge.
 * Setup widens the right padding by a styled offset, so the spinner's own content stays left of
 * that strip. Each draw then centres the arrow in the strip and strokes the divider at its left
 * edge.
 */
package com.dalmelio.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import com.stripe.android.R

class BoxedSpinner : AppCompatSpinner {

    /**
     * Both shorter constructors delegate down to the four-argument one, so init runs once
     * whichever constructor the view is built with.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, R.attr.spinnerStyle)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, -1)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int, mode: Int) : super(context, attrs, defStyle, mode) {
        init(attrs, defStyle)
    }

    private var handleDrawable: Drawable? = null
    private var targetHandleSize: Int = 0
    private lateinit var dividerPaint: Paint
    @ColorInt
    private var dividerColor: Int = 0
    private var dividerOffset = 0

    private fun init(attrs: AttributeSet, defStyle: Int) {
        val attributes = context.obtainStyledAttributes(attrs, com.dalmelio.nativeapp.R.styleable.BoxedSpinner, defStyle, 0)
        // Styleable index 1 gives the divider color; without it the recurring_border resource
        // color is used.
        dividerColor = attributes.getColor(1,
                ContextCompat.getColor(context, com.dalmelio.nativeapp.R.color.recurring_border))

        dividerPaint = Paint().also {
            it.color = dividerColor
            it.strokeWidth = context.resources.getDimension(com.dalmelio.nativeapp.R.dimen.text_switch_border_width)
        }

        // Index 0 is read in pixels; with no value the offset stays 0 and the right padding is
        // left as it was.
        dividerOffset = attributes.getDimensionPixelOffset(0, dividerOffset)
        val wrappedPaddingRight = paddingRight + dividerOffset
        setPadding(paddingLeft, paddingTop, wrappedPaddingRight, paddingBottom)

        handleDrawable = ContextCompat.getDrawable(context, com.dalmelio.nativeapp.R.drawable.ic_dropdown_arrow_down)
        // Setting the callback lets the drawable ask this view to redraw.
        handleDrawable?.callback = this
        targetHandleSize = context.resources.getDimensionPixelSize(com.dalmelio.nativeapp.R.dimen.inline_arrow_button_size)
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With paddingRight 60, handle size 24, width 300 and height 48, the offsets are 18 and
        // 12, giving arrow bounds 258,12 to 282,36 and a divider at x = 240.
        val horizontalOffset = (paddingRight - targetHandleSize) / 2
        val verticalOffset = (height - targetHandleSize) / 2

        handleDrawable?.setBounds(width - paddingRight + horizontalOffset,
                0 + verticalOffset,
                width - horizontalOffset,
                height - verticalOffset)
        handleDrawable?.draw(canvas)

        val dividerX = (width - paddingRight).toFloat()
        canvas.drawLine(dividerX, 0f, dividerX, height.toFloat(), dividerPaint)
    }
}
