/*
 * Builds a two-option toggle from an inflated layout holding a left and a right TextView, with the
 * left one selected at start. Setup reads the two labels and two colors from styled attributes and
 * gives each button a rounded, stroked GradientDrawable background. The selected button is filled
 * with selectionColor and labelled in normalColor, the other the reverse. A click on the
 * unselected button first notifies selectionChangeListener, then swaps these colors and updates
 * selectedButton.
 */
package com.dalmelio.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil

class TextSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept as fields because selection changes recolor them in place; the InsetDrawable wrappers
     * set as backgrounds hold these same objects.
     */
    private val leftButtonBackground = GradientDrawable()
    private val rightButtonBackground = GradientDrawable()
    val leftButton: TextView
    val rightButton: TextView

    /**
     * The init block starts this at leftButton, matching the colors setup applies; clicks move it
     * through handleSelectionChange.
     */
    var selectedButton: TextView
    var selectionChangeListener: SelectionChangeListener? = null

    var leftButtonText: String
        get() = leftButton.text as String
        set(value) {
            leftButton.text = value
        }

    var rightButtonText: String
        get() = rightButton.text as String
        set(value) {
            rightButton.text = value
        }

    /**
     * Colors reach the drawables only at setup and on each selection change, so assigning
     * normalColor or selectionColor later shows only from the next change, and the strokes keep
     * their setup color.
     */
    @ColorInt
    var normalColor = Color.WHITE

    @ColorInt
    var selectionColor = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_text_switch, this, true)

        leftButton = findViewById(R.id.btnLeft)
        rightButton = findViewById(R.id.btnRight)
        selectedButton = leftButton
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextSwitch, defStyle, 0)
        // Indices 2 and 4 hold the labels and 3 and 5 the colors; a missing label becomes an empty
        // string.
        leftButtonText = attributes.getString(2) ?: ""
        rightButtonText = attributes.getString(4) ?: ""

        val resources = context.resources
        normalColor = attributes.getColor(3,
                ResourcesCompat.getColor(resources, R.color.white, null))
        selectionColor = attributes.getColor(5,
                ResourcesCompat.getColor(resources, R.color.iasap_blue, null))
        attributes.recycle()

        val cornerRadius = resources.getDimension(R.dimen.text_switch_corner_radius)
        val borderWidth = resources.getDimensionPixelSize(R.dimen.text_switch_border_width)

        // The negative inset stretches each background borderWidth pixels past the edge the two
        // buttons share.
        val leftButtonBackgroundDrawable = InsetDrawable(leftButtonBackground, 0, 0, -borderWidth, 0)
        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the left button is rounded only on its outer corners and the right one mirrors it.
        leftButtonBackground.cornerRadii = floatArrayOf(cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f,
                cornerRadius, cornerRadius)

        val rightButtonBackgroundDrawable = InsetDrawable(rightButtonBackground, -borderWidth, 0, 0, 0)
        rightButtonBackground.cornerRadii = floatArrayOf(0f, 0f,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0f, 0f)

        // Starting colors match selectedButton being leftButton: left filled with selectionColor,
        // right with normalColor.
        leftButtonBackground.setStroke(borderWidth, selectionColor)
        leftButtonBackground.setColor(selectionColor)
        leftButton.setTextColor(normalColor)

        rightButtonBackground.setStroke(borderWidth, selectionColor)
        rightButtonBackground.setColor(normalColor)
        rightButton.setTextColor(selectionColor)

        ViewUtil.setBackgroundKeepingPadding(leftButton, leftButtonBackgroundDrawable)
        ViewUtil.setBackgroundKeepingPadding(rightButton, rightButtonBackgroundDrawable)

        val onClickListener = View.OnClickListener { newSelection ->
            if (newSelection != selectedButton) {
                selectionChangeListener?.onSelectionChanged(newSelection as TextView)
                handleSelectionChange(newSelection as TextView)
            }
        }

        leftButton.setOnClickListener(onClickListener)
        rightButton.setOnClickListener(onClickListener)
    }

    private fun handleSelectionChange(newSelection: TextView) {
        // Example: with left selected and right clicked, the left fill turns to normalColor and
        // its text to selectionColor, then the right button gets the reverse.
        val oldSelectionBackground = if (selectedButton == leftButton) leftButtonBackground else rightButtonBackground
        oldSelectionBackground.setColor(normalColor)
        selectedButton.setTextColor(selectionColor)

        val newSelectionBackground = if (newSelection == leftButton) leftButtonBackground else rightButtonBackground
        newSelectionBackground.setColor(selectionColor)
        newSelection.setTextColor(normalColor)

        selectedButton = newSelection
    }

    interface SelectionChangeListener {
        fun onSelectionChanged(newSelection: TextView)
    }
}
