/*
 * Extends the drawing view so that each down, move and up touch is also passed, with its
 * coordinates, to an attached CoreSignature before the base class draws it. Clearing the view also
 * clears that object, and with no CoreSignature set the view behaves like the base view.
 */
package com.dalmelio.ui.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elvevo.core.CoreSignature;

public class G1PSignatureView extends DrawingView {
    private CoreSignature signature;

    public G1PSignatureView(Context context) {
        super(context);
    }

    public G1PSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public G1PSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are forwarded even when the view is disabled, because the enabled check exists
        // only in the base class.
        if(signature != null) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    signature.startTouch(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    signature.moveTouch(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    signature.upTouch();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }

    @Override
    public void clear() {
        super.clear();
        if(signature != null) {
            signature.clearSignature();
        }
    }
}
