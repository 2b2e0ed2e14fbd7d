/*
 * Draws a filled, anti-aliased oval that covers the view's full bounds, light grey by default or
 * in any colour passed to setColor. onDraw recomputes the bounds on every pass, so resizing needs
 * no extra handling.
 */
package com.qihoo.around.qiangfanbu.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StokeView extends View {


    Paint circlePaint = new Paint();
    RectF rectCircleF = new RectF();
    Rect rectCircle = new Rect();

    public StokeView(Context context) {
        super(context);
        initPaintAndCircleF();
    }

    public StokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndCircleF();
    }

    public StokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndCircleF();
    }

    /**
     * Only changes the paint; the new colour appears at the next redraw, since nothing here
     * invalidates the view.
     */
    public void setColor(int color){
        if(circlePaint!=null){
            circlePaint.setColor(color);
        }
    }

    private void initPaintAndCircleF() {
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#e6e6e6"));
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inscribed in the rectangle from (0,0) to the view size, so a 40×40 view
        // yields a circle of diameter 40 and a 60×40 view an ellipse.
        rectCircle.left = 0;
        rectCircle.top = 0;
        rectCircle.right = getWidth();
        rectCircle.bottom = getHeight();

        rectCircleF.set(rectCircle);
        canvas.drawOval(rectCircleF, circlePaint);
        super.onDraw(canvas);
    }
}
