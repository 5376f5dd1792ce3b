/*
 * A removable text chip. It inflates the bubble layout into itself and shows its text in the inner
 * TextView. A tap anywhere on it asks its BubbleContainer to remove the entry whose text equals
 * the text it displays.
 */
package com.dalmelio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelio.nativeapp.R;

public class Bubble extends LinearLayout {
    private final TextView _text;
    private final View _closeButton;
    private BubbleContainer _bubbleContainer;

    public Bubble(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.bubble, this);

        _text = this.findViewById(R.id.text);

        // The whole bubble acts as the close control. The field is stored, but the click listener
        // below is set on this view directly.
        _closeButton = this;

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    public void setContainer(BubbleContainer container) {
        _bubbleContainer = container;
    }

    public void setText(CharSequence text) {
        _text.setText(text);
        invalidate();
        requestLayout();
    }

    /**
     * Requires setContainer to have been called first; otherwise _bubbleContainer is still null at
     * this point.
     */
    private void onCloseClick() {
        _bubbleContainer.removeBubble(_text.getText());
    }
}
