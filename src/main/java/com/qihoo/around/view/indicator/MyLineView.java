/*
 * Draws a filled orange bar and slides it between equal-width slots across the screen width. The
 * screen width is divided by tabCount (5 unless setTabNum changes it) to get each slot's width,
 * and a bar of a given width is centred in its slot. setCurrentTab places the bar at once.
 * startAnimation records a target and the edge offsets from the current position;
 * MyLineViewHandler then steps animFrame up to animSteps, and onDraw moves each edge by its offset
 * times the eased progress.
 */
package com.qihoo.around.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.qihoo.around.R;

public class MyLineView extends View {
    private Context context;
    private Paint paint;



    private float drawLeft;
    private float drawRight;


    /**
     * Current frame, 0..animSteps; MyLineViewHandler advances and resets it.
     */
    int animFrame = 0;

    int currentTabIndex = 0;
    int targetTabIndex;
    int targetStartX;
    int targetWidth;

    int currentStartX = 0;
    int currentWidth = 0;

    /**
     * Distances the left and right edges travel from the current bar to the target bar.
     */
    private float startLeft = 0f;
    private float startRight = 0f;
    private float tabHeight = 0f;

    int animSteps = 20;// 动画帧数
    private Interpolator interpolator;

    private int tabCount = 5;
    private int screenWidth;
    private int tabWidth;
    public MyLineView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public MyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MyLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Slot widths come from the default display's width, not from this view's own width.
        screenWidth = wm.getDefaultDisplay().getWidth();

        tabWidth = screenWidth / tabCount;

        tabHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_item_height);
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xFFFF6600);
        paint.setStyle(Paint.Style.FILL);

        // Accelerate-decelerate easing of frame/steps, which is 0 at frame 0 and 1 at frame 20
        // with the default 20 steps.
        float progress = interpolator.getInterpolation((float) animFrame / animSteps);
        drawLeft = startLeft * progress + currentStartX;
        drawRight = startRight * progress + currentStartX + currentWidth;

        canvas.drawRect(drawLeft, 0, drawRight, getHeight(), paint);
    }

    public void startAnimation(int target, int width) {

        targetTabIndex = target;
        targetWidth = width;
        // A 1080px screen with 2 slots gives 540px slots, so a 144px bar for slot 1 starts at 540
        // + (540 - 144) / 2 = 738.
        targetStartX = targetTabIndex * tabWidth + (tabWidth - width) / 2;

        // From slot 0 with the same width (start 198), both edges move 540, so the bar slides
        // without resizing.
        startLeft = targetStartX - currentStartX;
        startRight = targetStartX + width - currentStartX - currentWidth;

        animFrame = 0;
        // Restarts from frame 0. The handler drops any queued frame message, so a new call
        // replaces an animation that is still running.
        animHandler.sendEmptyMessage(0);
    }

    public void setCurrentTab(int target, int width) {
        currentTabIndex = target;
        currentWidth = width;
        currentStartX = currentTabIndex * tabWidth + (tabWidth - currentWidth) / 2;

        invalidate();
    }

    Handler animHandler = new MyLineViewHandler(this);

    public void redraw(){
        invalidate();
    }

    /**
     * Gives the line under the current tab a new width; an unchanged width redraws nothing.
     */
    public void setLineWidth(int width) {
        if (width != currentWidth) {
            setCurrentTab(currentTabIndex, width);
        }
    }

    public void setTabNum(int num){
        tabCount = num;
        tabWidth = screenWidth / tabCount;
        invalidate();
    }
}
