package com.dalmelio.ui.bugfix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible window area,
 * e.g. when the soft keyboard is shown or hidden.
 */
public class SoftInputAssist {
    //
    // Fields
    //
    private View rootView;
    private ViewGroup contentContainer;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    /**
     * Starts at 0 so the first layout pass always applies a height.
     */
    private int usableHeightPrevious = 0;
    private Rect contentAreaOfWindowBounds = new Rect();

    private FrameLayout.LayoutParams rootViewLayout;

    //
    // Constructor
    //
    public SoftInputAssist(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        contentContainer = content;
        rootView = content.getChildAt(0);
        // The cast requires the content view's first child to carry FrameLayout.LayoutParams.
        rootViewLayout = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    //
    // Implementation
    //

    public void onPause() {
        // Stop listening for layout changes.
        if (viewTreeObserver.isAlive()) {
            // A ViewTreeObserver that is no longer alive throws on use, so it is checked first.
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

    public void onResume() {
        // Start listening for layout changes.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            // An observer that has died is replaced by a fresh one from the root view.
            viewTreeObserver = rootView.getViewTreeObserver();
        }

        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    public void onDestroy() {
        // Clean up in onDestroy.
        rootView = null;
        contentContainer = null;
        viewTreeObserver = null;
    }

    private void possiblyResizeChildOfContent() {
        // Called each time the global layout changes.
        // For example, when soft keyboard is shown or hidden.
        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);
        int heightScreenMinusKeyboard = contentAreaOfWindowBounds.height(); // visible area not covered by soft keyboard

        // Acting only on a change in height stops the loop: requestLayout causes another global
        // layout, which then sees the same height and does nothing.
        if (heightScreenMinusKeyboard != usableHeightPrevious) {
            rootViewLayout.height = heightScreenMinusKeyboard;
            // Lays the root out at once to the visible frame, before the requested layout pass
            // runs.
            rootView.layout(contentAreaOfWindowBounds.left, contentAreaOfWindowBounds.top,
                    contentAreaOfWindowBounds.right, contentAreaOfWindowBounds.bottom);
            rootView.requestLayout();
            usableHeightPrevious = heightScreenMinusKeyboard;
        }
    }
}
