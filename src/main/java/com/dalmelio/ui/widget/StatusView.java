/*
 * Shows a status or error banner by animating its own layout height between 0 and its measured
 * content height. showStatus and showError set the color and text, then grow the view.
 * hideWithAnimation shrinks it after a delay, and hideImmediately sets the height to 0 at once.
 * Animations go through scheduleNextStatusAnimation, which keeps one pending animator and cancels
 * a started one before starting the next, so a newer show or hide replaces an older one.
 */
package com.dalmelio.ui.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.dalmelio.nativeapp.R;

/**
 * Special view for notifications.
 */
public class StatusView extends AppCompatTextView {

    /**
     * Durations in milliseconds. OFF_DURATION is also the start delay before hiding, so a hide
     * ends about two seconds after the call.
     */
    public static final int ON_DURATION = 500;
    public static final int OFF_DURATION = 1000;

    /**
     * Content height for the current text, measured by measureStatusHeight.
     */
    private int estimatedHeight;
    private ValueAnimator pendingAnimator;

    @BindColor(R.color.black) int colorStatus;
    @BindColor(android.R.color.holo_red_dark) int colorError;
    @BindColor(R.color.asap_light_green) int colorNormal;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding fills the color fields through StatusView_ViewBinding, so they are 0 until this
        // call.
        ButterKnife.bind(this);
        setBackgroundColor(colorStatus);
        setTextColor(context.getResources().getColor(R.color.white));
    }

    public void showError(String errorMessage) {
        setBackgroundColor(colorError);
        setText(errorMessage);
        animateStatusOn();
    }

    public void showStatus(String statusMessage) {
        setBackgroundColor(colorStatus);
        setText(statusMessage);
        animateStatusOn();
    }

    public void hideWithAnimation() {
        animateStatusOff();
    }

    /**
     * Cancels the animator only if it is running, then collapses without animation.
     */
    public void hideImmediately() {
        if(pendingAnimator != null && pendingAnimator.isRunning())
            pendingAnimator.cancel();
        getLayoutParams().height = 0;
        requestLayout();
    }

    /**
     * Measures the height the text needs at no more than the display width, switching the height
     * to WRAP_CONTENT for the measurement and restoring it afterwards. The context must be an
     * Activity because of the cast.
     */
    private void measureStatusHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ViewGroup.LayoutParams lp = getLayoutParams();
        int originalHeight = lp.height;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);

        measure(widthMeasureSpec, heightMeasureSpec);

        estimatedHeight = getMeasuredHeight();

        // Restore original params.
        lp.height = originalHeight;
        setLayoutParams(lp);
    }

    private void animateStatusOff() {
        measureStatusHeight();
        // Before the first layout getHeight is 0, so the estimate is used instead. A starting
        // height of 0 means the view is already hidden, and no animator is scheduled.
        int startingHeight = ViewCompat.isLaidOut(this) ? getHeight() : estimatedHeight;
        if (startingHeight != 0) {
            ValueAnimator animator = ValueAnimator.ofInt(startingHeight, 0);
            animator.setDuration(OFF_DURATION).setStartDelay(OFF_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    getLayoutParams().height = value;
                    requestLayout();
                }
            });

            scheduleNextStatusAnimation(animator);
        }
    }

    private void animateStatusOn() {
        measureStatusHeight();
        int startingHeight = getHeight();
        // Already at the target height, so no animation is started; a pending one (such as a
        // delayed hide) is cancelled so it cannot collapse the new message.
        if (startingHeight != estimatedHeight) {
            // Starts from the current height, which may be partway through an earlier animation,
            // and ends at the measured height.
            ValueAnimator animator = ValueAnimator.ofInt(getHeight(), estimatedHeight);
            animator.setDuration(ON_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    getLayoutParams().height = value;
                    requestLayout();
                }
            });

            scheduleNextStatusAnimation(animator);
        } else if(pendingAnimator != null && pendingAnimator.isStarted()) {
            pendingAnimator.cancel();
        }
    }

    /**
     * Cancels a started pending animator before replacing it, so two animators scheduled here
     * never write the height at the same time.
     */
    private void scheduleNextStatusAnimation(ValueAnimator nextAnimator) {
        if(pendingAnimator != null && pendingAnimator.isStarted())
            pendingAnimator.cancel();
        pendingAnimator = nextAnimator;
        pendingAnimator.start();
    }
}
