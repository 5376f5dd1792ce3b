/*
 * Lets the user draw freehand strokes with a finger into an offscreen bitmap, which is then
 * painted on screen, or shows a bitmap handed in from outside. Touch events build a smoothed Path
 * that onDraw paints live over the bitmap. On lift, the path is drawn into the bitmap through
 * mCanvas and then emptied. The bitmap is created or resized in onSizeChanged, replaced by
 * setSignatureBitmap and wiped by clear. The flags mIsEdited, mIsEmpty and mSignatureSet follow
 * these calls and are reported to an optional listener.
 */
package com.dalmelio.ui.attachment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {
	//drawing path
	private Path mPath;
	//drawing and canvas paint
	private Paint mPaint, mBitmapPaint;
	/**
	 * Minimum movement in pixels along either axis before a move event adds a curve segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private OnEditedListener listener;

	private Bitmap   mBitmap;
	private Canvas   mCanvas;

	private float mStrokeWidth, mX, mY;
	// checks if anything is drawn
    private boolean mIsEdited = false;

    /**
     * True until a touch or setSignatureBitmap puts content in the view, and set back to true by
     * clear.
     */
    private boolean mIsEmpty = true;
    /**
     * Set only by setSignatureBitmap and never reset in this class.
     */
    private boolean mSignatureSet = false;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public interface OnEditedListener {
        void onEditedChanged(boolean isEdited);
    }

    public DrawingView(Context context) {
		super(context);
		init();
	}
	public DrawingView(Context c, AttributeSet attrs) {
		super(c, attrs);
        init();
	}
    public DrawingView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
        init();
	}

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because no bitmap can be made from them; a height of 450 px, for
        // example, gives a stroke 10 px wide.
        if (w > 0 && h > 0) {
            // base the stroke width on the height so that small and large signboxes show a similar
            // stroke width relative to their size.
            mStrokeWidth = (float)getHeight() / 45f;
            reloadBitmap();
        }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The committed strokes in mBitmap are painted first, then the stroke still under the
        // finger on top of them.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 px on both axes are dropped; otherwise a quadratic curve uses the last
		// point as control and the midpoint as end, e.g. from (0,0) to (10,2) the curve ends at
		// (5,1), which smooths the line.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// Extends the path to the last accepted point, which the midpoint curves stop short of.
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Every event while enabled, whatever its action, marks the view as edited and non-empty;
        // when disabled nothing is drawn, but the listener is still told the current state and the
        // event is still consumed.
        if(isEnabled()) {
            mIsEdited = true;
            mIsEmpty = false;
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        }
        if(listener != null) {
            listener.onEditedChanged(mIsEdited);
        }
		return true;
	}

    public void setSignatureBitmap(Bitmap bitmap) {
        mIsEmpty = false;
        mSignatureSet = true;
        // The incoming bitmap is copied as mutable so later strokes through mCanvas do not write
        // into the caller's bitmap; passing in the bitmap that getBitmap returned keeps the
        // current one but still sets both flags.
        if(mBitmap != bitmap) {
            mBitmap = bitmap.copy(bitmap.getConfig(), true);
            mCanvas = new Canvas(mBitmap);
            invalidate();
        }
    }

    public boolean isEdited() {
        return mIsEdited;
    }

    /**
     * Returns the live backing bitmap that later strokes keep drawing into.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    private void resetBitmap() {
        // For example, a view drawn by touch with no signature set (edited, not empty) gives
        // false, while a signature loaded but not touched (not edited, not empty) gives true; with
        // no size yet only the flags change and the listener is not called.
        mIsEdited = (mIsEdited && mIsEmpty) || (!mIsEdited && !mIsEmpty) || (mIsEdited && mSignatureSet);
        mIsEmpty = true;
        // if either width or height is zero then we cannot create a canvas implementation
        if(getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
        if(listener != null) {
            listener.onEditedChanged(mIsEdited);
        }
    }

    private void reloadBitmap() {
        // On resize the old content is drawn at the top-left of a new white bitmap of the new
        // size, so shrinking crops the right and bottom edges and growing pads them with white.
        if (mBitmap == null) {
            resetBitmap();
        } else {
            final Bitmap oldBitmap = mBitmap;
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.WHITE);
            mCanvas.drawBitmap(oldBitmap, 0, 0, mBitmapPaint);
        }
    }

    private void init() {
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // This width is replaced on each onDraw by the height-based mStrokeWidth.
        final float stroke = 12;
        mPaint.setStrokeWidth(stroke);
    }

    public void clear() {
        resetBitmap();

        invalidate();
    }

    public void setOnEditedListener(OnEditedListener listener) {
        this.listener = listener;
    }
}
