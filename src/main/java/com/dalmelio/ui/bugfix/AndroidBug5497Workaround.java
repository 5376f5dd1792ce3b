package com.dalmelio.ui.bugfix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Works around Android issue 5497: in full-screen or translucent-status-bar activities the
 * window is not resized for the soft keyboard, so "adjustResize" has no effect and the keyboard
 * covers the lower part of the screen. This shrinks the activity's content view to the area the
 * keyboard leaves visible, and gives it back its full height when the keyboard goes away.
 */
public class AndroidBug5497Workaround {

    /**
     * One workaround per content view, so calling assistActivity again (e.g. from every onStart)
     * does not stack layout listeners.
     */
    private static final Map<View, AndroidBug5497Workaround> sAssisted = new WeakHashMap<>();

    private final View mChildOfContent;
    private final Rect mVisibleFrame = new Rect();
    private int mUsableHeightPrevious;

    /**
     * Starts resizing the content view of the activity whenever the soft keyboard shows or hides.
     * Must be called after the content view was set.
     */
    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child == null || sAssisted.containsKey(child)) {
            return;
        }
        // The layout listener keeps the workaround alive; the map only marks the view as assisted.
        new AndroidBug5497Workaround(child);
        sAssisted.put(child, null);
    }

    private AndroidBug5497Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Only a change of the visible height is acted on; requestLayout triggers another global
        // layout, which then finds the same height and stops.
        if (usableHeightNow != mUsableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // The keyboard probably just became visible.
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // The keyboard probably just became hidden.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        mChildOfContent.getWindowVisibleDisplayFrame(mVisibleFrame);
        return mVisibleFrame.bottom - mVisibleFrame.top;
    }
}
