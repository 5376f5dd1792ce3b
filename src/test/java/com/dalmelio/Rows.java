package com.dalmelio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/** Swipes a row of a list the way a user does. */
final class Rows {
    private Rows() {
    }

    private static View row(Driver d, String idOrText) {
        View v = d.find(idOrText);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Swipes the row that shows the text to the left, then taps the revealed Delete button. */
    static Driver swipeDelete(Driver d, String idOrText) {
        View v = row(d, idOrText);
        View list = (View) v.getParent();
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 10, y, 0));
        for (int x = v.getWidth() - 30; x >= 10; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
        d.settle();
        v.findViewById(com.dalmelio.nativeapp.R.id.delete).performClick();
        d.settle();
        return d;
    }
}
