/*
 * Adds padding to child views so their content stays clear of a given rectangle when a child's top
 * or bottom edge falls strictly inside the rectangle's vertical span. Positions are compared in
 * root-view coordinates built by getAbsolutePosition. Padding is set only when setRectangle is
 * called, so children laid out or added later are not checked again.
 */
package com.dalmelio.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class WrapRectangleLinearLayout extends LinearLayout {

    public static final String TAG = "WrapLinearLayout";

    private Rect _rectangle;

    public WrapRectangleLinearLayout(Context context) {
        this(context, null);
    }

    public WrapRectangleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRectangleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this after the children are laid out, since positions come from getTop and getLeft. A
     * null rectangle leaves all padding as it is.
     */
    public void setRectangle(Rect _rectangle) {
        this._rectangle = _rectangle;

        for (int i = 0; i < getChildCount(); i++)
            ensureWrapping(getChildAt(i));
    }

    private void ensureWrapping(View child) {
        if (_rectangle == null)
            return;

        Rect childRect = new Rect();
        getAbsolutePosition(child, childRect);

        // Example: a rectangle with left 100 and right 200, and a child with left 150. The child's
        // left padding becomes 50, so its content starts at the rectangle's right edge. The
        // padding is replaced, not added to.
        if ((childRect.bottom > _rectangle.top && childRect.bottom < _rectangle.bottom) ||
                childRect.top > _rectangle.top && childRect.top < _rectangle.bottom) {
            if (_rectangle.left < childRect.left && childRect.left < _rectangle.right) {
                Log.d(TAG, child.toString() + " wrap left");
                Log.d(TAG, "child: " + childRect.left + ", " + childRect.right);
                Log.d(TAG, "rectangle: " + _rectangle.left + ", " + _rectangle.right);
                child.setPadding(_rectangle.right - childRect.left, child.getPaddingTop(),
                        child.getPaddingRight(), child.getPaddingBottom());
            } else if (_rectangle.left < childRect.right && childRect.right <= _rectangle.right) {
                Log.d(TAG, child.toString() + " wrap right");
                Log.d(TAG, "child: " + childRect.left + ", " + childRect.right);
                Log.d(TAG, "rectangle: " + _rectangle.left + ", " + _rectangle.right);
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
                        childRect.right - _rectangle.left, child.getPaddingBottom());
            }
        }
    }

    /**
     * Adds each ancestor's left and top offsets up to, but not including, the root view, giving
     * the child's bounds relative to the root. Scroll offsets are not included.
     */
    public static void getAbsolutePosition(View child, Rect targetRect ) {
        targetRect.top = child.getTop() ;
        targetRect.bottom = child.getBottom();
        targetRect.left = child.getLeft();
        targetRect.right = child.getRight();

        View p = (View)child.getParent() ;

        while( p != child.getRootView() ){
            targetRect.top += p.getTop() ;
            targetRect.bottom += p.getTop() ;
            targetRect.left += p.getLeft() ;
            targetRect.right += p.getLeft() ;
            p = (View)p.getParent() ;
        }
    }

}
