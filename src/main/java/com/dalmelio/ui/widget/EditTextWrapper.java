/*
 * Frame layout that wraps one edit field and shows a fixed text from its XML attribute beside the
 * field's right edge. The constructor reads that text and the pad dimension. When inflation
 * finishes, the first child is taken as the field, its right padding grows by the label's width,
 * and the label is placed over it on the right. The baseline comes from the field, so the wrapper
 * lines up with neighbouring text.
 */
package com.dalmelio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.dalmelio.nativeapp.R;

public class EditTextWrapper extends FrameLayout 
{
    private String text;
    private EditText wrapped;
    
    /**
     * Filled by the bind call in the constructor, before inflation adds the children.
     */
    @BindDimen(R.dimen.pad) int pad;

    public EditTextWrapper(Context context)
    {
        this(context, null);
    }

    public EditTextWrapper(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EditTextWrapper(Context context, AttributeSet attrs, int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        init(attrs, defStyleAttr);
    }
    
    private void init(AttributeSet attrs, int defStyle) 
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextWrapper, defStyle, 0);
        // Index 0 is the first attribute of the EditTextWrapper styleable. The string is read out
        // before recycle frees the array.
        text = a.getString(0);
        a.recycle();
    }
    
    // Shows the text as a label inside the right edge of the wrapped field, widening its right padding to fit.
    @Override
    protected void onFinishInflate() 
    {
        // The first child must be an EditText, so this needs the inflated XML child already in
        // place.
        wrapped = (EditText)getChildAt(0);
        TextView textView = new TextView(getContext());
        textView.setText(text);

        // Pixel units copy the field's size exactly, because getTextSize already returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wrapped.getTextSize());
        textView.setTextColor(wrapped.getCurrentTextColor());
        
        textView.setPadding(0, 0, pad, 0);
        int right = wrapped.getPaddingRight();
        // Unspecified specs measure the label at its natural size before any layout has happened.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        // For example, a field with 16 px right padding and a label measuring 40 px, including
        // pad, ends up with 56 px, so typed text stops before the label.
        right += textView.getMeasuredWidth();
        wrapped.setPadding(wrapped.getPaddingLeft(), wrapped.getPaddingTop(), right, wrapped.getPaddingBottom());
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));

        super.onFinishInflate();
    }

    @Override
    public int getBaseline() 
    {
        // Until inflation finishes, wrapped is null and the frame's own baseline is used.
        return (wrapped == null) ? super.getBaseline() : wrapped.getBaseline();
    }
}
