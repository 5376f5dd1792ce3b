/*
 * Draws a fixed signing guide: a border inset from the view edges, a thinner horizontal line about
 * five eighths of the way down, and a large X just above the left end of that line. All sizes come
 * from mPathStrokeWidth and the view size, and one Paint and one Rect are reused on each draw.
 */
package com.dalmelio.ui.attachment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws the guide box and line on which the signature should be placed
 */
public class SignatureGuideView extends View {

    private Paint mPaint;
    private Rect mRect;
    private float mPathStrokeWidth = 4;

    public SignatureGuideView(Context context) {
        super(context);
        init();
    }

    public SignatureGuideView(Context context, AttributeSet attrs) {
        super(context, attrs );
        init();
    }

    public SignatureGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int lineWidth = (int) mPathStrokeWidth;
        final int halfLineWidth = lineWidth / 2;
        final int w = getWidth();
        final int h = getHeight();
        // For example, a height of 320 gives 320 / 1.6 − 1 = 199 px from the top.
        final int guideHeight = (int)((double)h / 1.6) - 1;

        // position the canvas rect and draw border
        mRect.set(lineWidth, lineWidth, w - lineWidth, h - lineWidth);
        // Width and style are set again on each draw because drawing the X leaves the paint in
        // FILL_AND_STROKE; a 400 by 320 view gets a border from (4,4) to (396,316).
        mPaint.setStrokeWidth(mPathStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mRect, mPaint);

        //draw guide line
        mPaint.setStrokeWidth(halfLineWidth);
        // The line stops 10 px inside the border on each side and is drawn at half the border
        // width, 2 px.
        canvas.drawLine(lineWidth + 10, guideHeight, w - lineWidth - 10, guideHeight, mPaint);

        //draw X
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With the default width of 4 this gives 32 px text, whose baseline sits 10 px above the
        // guide line.
        final int textSize = lineWidth * 8;
        mPaint.setTextSize(textSize);
        canvas.drawText("X", 10, guideHeight - 10, mPaint);
    }

    private void init() {
        //drawing paint
        mPaint = new android.graphics.Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Replaced in onDraw by mPathStrokeWidth and its half.
        final float stroke = 12;
        mPaint.setStrokeWidth(stroke);
        mRect = new Rect();
    }
}
