package com.dalmelio.ui.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmelio.data.model.AbstractData;
import com.dalmelio.util.DeveloperUtils;

/**
 * This touch listener, when set on a {@link ListView}, enables user to delete a list item by drag to swipe gesture.
 *
 * @param <T> data entity class
 */
public class ListDeleteTouchListener<T extends AbstractData> implements View.OnTouchListener {
    /**
     * Half-width in pixels of the square around the down point. A swipe starts only once the
     * finger leaves this square horizontally while staying inside it vertically.
     */
    private static final float START_TOLERANCE = 10f; // pixels
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout(); // milliseconds
    private static final int SNAP_DURATION = 120; // milliseconds

    private final int mListViewId;
    private final int mChildId;
    private final int mTriggerId;

    private View mCurrentView;
    private View mTriggerView;

    private long mStartMillis;
    private float mStartEventX;
    private float mStartEventY;

    private boolean mStarted;
    private boolean mDragging;
    private int mLastPosition;
    private float mLastEventX;
    private float mLastEventY;
    private int mRowWidth;

    private float mTotalDistanceTraveled;

    private final RectF mStartRect;
    private ValueAnimator mSnapAnimator;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * When creating the listener set the id of the list which contains the cell (row), and will handle the gesture.
     * AND, set the id(s) of the components to be moved to draw transition (left) to delete an item.
     *
     * @param listViewId   the id of the list with deletable items
     * @param childId      the id of the item view child which is moved by the gesture
     * @param triggerId    the id of the view to be revealed as delete trigger
     */
    public ListDeleteTouchListener(int listViewId, int childId, int triggerId) {
        mChildId = childId;
        mListViewId = listViewId;
        mTriggerId = triggerId;
        mStartRect = new RectF();
        // With no current or trigger view yet, this only clears the tracking fields.
        reset(false);
    }

    /**
     * Called when a list row click or touch resulted with an item delete trigger click.
     *
     * @param adapterView the AdapterView where the action occurred
     * @param view        the View within the AdapterView that was clicked
     * @param position    the position of the view in the adapter
     * @param id          the row id of the item that was clicked
     */
    protected void onTriggerClicked(AdapterView<?> adapterView, View view, int position, long id) {
        DeveloperUtils.dbg(getClass(), "onTriggerClicked(" + position + ")");
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(adapterView, view, position, id);
    }

    /**
     * Reset the row to its original state.
     * Optionally animate (smooth scroll) to the reset position.
     * @param animate should we smooth scroll to reset position / deactivate the delete button
     */
    public void reset(boolean animate) {
        // Cancelling a running snap jumps its view straight to that snap's end value, because
        // cancel is routed to onAnimationEnd.
        cancelSnap();
        if (mTriggerView != null) {
            mTriggerView.setOnClickListener(null);
            mTriggerView.setClickable(false);
            mTriggerView = null;
        }
        if (mCurrentView != null) {
            if (animate)
                smoothScroll(mCurrentView, 0f);
            else
                mCurrentView.scrollTo(0, 0);
            mCurrentView = null;
        }
        mLastPosition = ListView.INVALID_POSITION;
        mDragging = false;
        mLastEventX = mLastEventY = 0f;
        mRowWidth = 0;
        mStarted = false;
        mStartEventX = mStartEventY = 0f;
        mStartMillis = 0L;
        mTotalDistanceTraveled = 0f;
    }

    private void cancelSnap() {
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
            mSnapAnimator = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only handle touches on the list view this listener was created for.
        if (view.getId() != mListViewId)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The casts require that the view carrying mListViewId is a ListView.
                return onDown((ListView) view, event);
            case MotionEvent.ACTION_MOVE:
                return onMove((ListView) view, event);
            case MotionEvent.ACTION_UP:
                return onUp((ListView) view, event);
            case MotionEvent.ACTION_CANCEL:
                reset(true);
                return false;
        }
        return false;
    }

    private int getPositionInListView(ListView listView, MotionEvent event) {
        // Gives INVALID_POSITION when the point is not over any row.
        return listView.pointToPosition(Math.round(event.getX()), Math.round(event.getY()));
    }

    private boolean onDown(ListView listView, MotionEvent event) {
        final int position = getPositionInListView(listView, event);

        // A down is ignored while an earlier gesture is still tracked, including while a row is
        // held open.
        if (position == AdapterView.INVALID_POSITION
                || mStarted)
            return false;

        AbstractDataAdapter<T> dataAdapter = (AbstractDataAdapter<T>) listView.getAdapter();
        // The row view is looked up using the adapter's id for the position as its view id. A null
        // adapter or an id of 0 or less ends tracking here.
        long listItemId = (dataAdapter == null ? 0 : dataAdapter.getIdForPosition(position));
        View listItemView = (listItemId > 0 ? listView.findViewById((int) listItemId) : null);

        if (listItemView == null)
            return false;

        mCurrentView = listItemView.findViewById(mChildId);
        mTriggerView = listItemView.findViewById(mTriggerId);

        // Both the sliding child and the trigger must exist in the row.
        if (mCurrentView == null || mTriggerView == null)
            return false;

        mStarted = true;
        mStartEventX = event.getX();
        mStartEventY = event.getY();
        mStartMillis = event.getEventTime();
        // For example, a down at (100, 50) gives the square (90, 40) to (110, 60).
        mStartRect.set(mStartEventX - START_TOLERANCE, mStartEventY - START_TOLERANCE,
                mStartEventX + START_TOLERANCE, mStartEventY + START_TOLERANCE);
        mLastPosition = position;
        mDragging = false;
        mLastEventX = event.getX();
        mLastEventY = event.getY();
        mRowWidth = listItemView.getWidth();

        DeveloperUtils.dbg(getClass(), "ListDeleteTouchListener.onDown(): tracking item #" + position + ", (" + event.getX() + ", " + event.getY() + ")");
        // Returns false so the list still gets the down, for scrolling and item clicks.
        return false;
    }

    private boolean onMove(ListView listView, MotionEvent event) {
        final int position = getPositionInListView(listView, event);

        // Moves over another row, or with nothing tracked, change nothing. They only report
        // whether a drag is already under way.
        if (!mStarted || position != mLastPosition)
            return mDragging;

        // With a down at (100, 50), a move to (85, 55) starts the drag: y is still within 40..60,
        // but x has left 90..110.
        if (!mDragging
                && mStartRect.contains(mStartEventX, event.getY())
                && !mStartRect.contains(event.getX(), mStartEventY)) {
            mDragging = true;
        }

        if (mDragging) {
            final float deltaX = event.getX() - mLastEventX;
            final float deltaY = event.getY() - mLastEventY;

            final int roundedDx = Math.round(deltaX);
            final int roundedDy = Math.round(deltaY);
            final int movementX = Math.abs(roundedDx);
            final int movementY = Math.abs(roundedDy);
            // A step moves the row only if its horizontal part is more than half its vertical
            // part. For example, dx 3 and dy 5 qualifies, since 3 > 2.
            final int movement = (movementY / 2);

            // This running path length feeds the hold test in onUp.
            mTotalDistanceTraveled += Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            if (movementX > movement) {
                // This is the new leftward offset in pixels. A leftward step makes it larger: an
                // offset of 20 with a step of -6 gives 26.
                final int dx = -(int) mCurrentView.getTranslationX() - roundedDx;
                // Offsets outside 0..row width are dropped without updating the last point, so the
                // next step is measured from the last accepted position.
                if (0 <= dx && dx < mRowWidth) {
                    // The row never slides further left than the width of the trigger.
                    mCurrentView.setTranslationX(-Math.min(dx, mTriggerView.getWidth()));
                    mLastEventX = event.getX();
                    mLastEventY = event.getY();
                    DeveloperUtils.dbg(getClass(), "ListDeleteTouchListener.onMove(): to " + dx);
                }
            }
        }

        // Returning true while dragging consumes the move, so the list does not scroll under the
        // swipe.
        return mDragging;
    }

    private boolean onUp(final ListView listView, MotionEvent event) {
        final int position = getPositionInListView(listView, event);

        if (mDragging) {
            final View target = this.mCurrentView;
            DeveloperUtils.dbg(getClass(), "ListDeleteTouchListener.onUp()");
            final int translationX = -(int) target.getTranslationX();
            final int snapResult = mTriggerView.getWidth();
            // For example, a trigger 160 px wide gives a threshold of 80. Releasing at 79 px snaps
            // the row back, and at 80 px it opens.
            final int snapThreshold = (snapResult / 2);

            // Releasing over a different row also snaps the row back.
            if (position != mLastPosition || snapThreshold > translationX) {
                reset(true);
            }
            else {
                // In the open state mStarted stays true, so new downs are ignored until the
                // trigger is clicked or reset is called.
                mTriggerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only reacts while this view is still the current trigger. Reset clears
                        // both this listener and the reference.
                        if (view == ListDeleteTouchListener.this.mTriggerView) {
                            reset(true);
                            onTriggerClicked(listView, view, position, 0L);
                        }
                    }
                });
                smoothScroll(target, -snapResult);
            }

            // Consumes the up so the list does not also treat the swipe as a click.
            return true;
        }
        else {
            final float deltaX = event.getX() - mLastEventX;
            final float deltaY = event.getY() - mLastEventY;

            mTotalDistanceTraveled += Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            // within touch slop and held at least as long as the tap timeout
            final boolean heldInPlace = (ViewConfiguration.get(listView.getContext()).getScaledTouchSlop() > mTotalDistanceTraveled
                    && TAP_TIMEOUT <= event.getEventTime() - mStartMillis);

            // A touch that never became a drag clears tracking here, so the next down can start
            // fresh.
            if ((!heldInPlace || mStarted) && !mDragging)
                reset(false);

            // Returns false so the list still handles the tap as a click.
            return false;
        }
    }

    private void smoothScroll(final View view, final float translationX) {
        ValueAnimator animation = ValueAnimator.ofFloat(view.getTranslationX(), translationX).setDuration(SNAP_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(translationX);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the view lands on the target value instead of being left part way.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Only one snap runs at a time. Starting a new one finishes the previous one at its own
        // target.
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }

        mSnapAnimator = animation;
        animation.start();
    }

    public void setOnItemDeleteListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
