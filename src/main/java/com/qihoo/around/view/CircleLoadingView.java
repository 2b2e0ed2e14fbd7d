/*
 * Draws four coloured dots that each sweep one full turn around the view's centre, staggered in
 * start time, duration and easing, while the whole view spins once every 3 seconds through its
 * rotation property. onDraw computes the resting point shared by all dots on first use. It starts
 * the four arc animators on the first draw or whenever the restart flag is set, and keeps
 * invalidating itself while any arc runs. setLoading schedules restartRunnable to raise that flag
 * every 1983 ms and starts the spin. setVisibility and onDetachedFromWindow can turn loading off,
 * which drops the arc animators so a later draw builds new ones.
 */
package com.qihoo.around.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class CircleLoadingView extends View {
    private final Paint yellowPaint;
    private final Paint greenPaint;
    private final Paint redPaint;
    private final Paint bluePaint;
    /**
     * Centre of the view and the resting point of each dot, as {x, y} in pixels, filled on the
     * first draw after attach.
     */
    float[] centerPoint;
    float[] yellowPosition;
    float[] greenPosition;
    float[] redPosition;
    float[] bluePosition;
    private int dotRadius;
    /**
     * Orbit radius, overwritten by every startArcAnimation call; since all four dots start from
     * the same point, each call yields the same value.
     */
    private float radius;
    private final ObjectAnimator rotateAnimator;
    private ValueAnimator yellowAnimator;
    private ValueAnimator greenAnimator;
    private ValueAnimator redAnimator;
    private ValueAnimator blueAnimator;
    private float pi = (float) Math.PI;
    private final Context context;
    /**
     * Set again on attach and detach so positions are recomputed from the current size; a size
     * change on its own does not recompute them.
     */
    private boolean needsInit = true;
    /**
     * Raised by restartRunnable and consumed by the next onDraw, which then restarts all four
     * arcs.
     */
    boolean restart;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(Color.parseColor("#E7006D"));
        yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowPaint.setColor(Color.parseColor("#FBC700"));
        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setColor(Color.parseColor("#3179CB"));
        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint.setColor(Color.parseColor("#00BE1C"));
        // Rounded dp conversion, e.g. 5 dp at density 2 gives 10 px.
        dotRadius = dpToPx(context, 5);

        // Spins the whole view, so the orbiting and resting dots turn with it.
        rotateAnimator = ObjectAnimator.ofFloat(CircleLoadingView.this, "rotation", 0f, 360f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsInit) {
            // Integer division, so a 101 px wide view puts the centre at x 50; each dot rests at
            // top centre one dot radius below the edge, e.g. (50, 10) in a 100x100 view with 10 px
            // dots.
            centerPoint = new float[]{getWidth() / 2, getHeight() / 2};
            yellowPosition = new float[]{getWidth() / 2, dotRadius};
            greenPosition = new float[]{getWidth() / 2, dotRadius};
            redPosition = new float[]{getWidth() / 2, dotRadius};
            bluePosition = new float[]{getWidth() / 2, dotRadius};
            needsInit = false;
        }

        if (restart || yellowAnimator == null) {
            restart = false;
            // Delays of 0, 200, 400 and 600 ms with shrinking durations make the dots leave the
            // top in yellow, green, red, blue order.
            yellowAnimator = startArcAnimation(yellowPosition, centerPoint, new EaseInOutCubicInterpolator(), 2333, 0);
            greenAnimator = startArcAnimation(greenPosition, centerPoint, new SlowEaseInOutInterpolator(), 2133, 200);
            redAnimator = startArcAnimation(redPosition, centerPoint, new MidEaseInOutInterpolator(), 1933, 400);
            blueAnimator = startArcAnimation(bluePosition, centerPoint, new FastEaseInOutInterpolator(), 1733, 600);
            setLoading(true);
        }
        // A dot whose arc is not running, either still in its start delay or already finished, is
        // drawn at its resting point.
        if (!yellowAnimator.isRunning()) {
            canvas.drawCircle(yellowPosition[0], yellowPosition[1], dotRadius, yellowPaint);
        }

        if (!greenAnimator.isRunning()) {
            canvas.drawCircle(greenPosition[0], greenPosition[1], dotRadius, greenPaint);
        }

        if (!redAnimator.isRunning()) {
            canvas.drawCircle(redPosition[0], redPosition[1], dotRadius, redPaint);
        }

        if (!blueAnimator.isRunning()) {
            canvas.drawCircle(bluePosition[0], bluePosition[1], dotRadius, bluePaint);
        }

        // Running arcs are drawn after resting dots in blue, red, green, yellow order, so yellow
        // lands on top; the animated value is an angle in radians and y grows downward, so 3π/2
        // puts a dot straight above the centre.
        if (blueAnimator.isRunning()) {
            canvas.drawCircle((float) (centerPoint[0] + radius * Math.cos((Float) blueAnimator.getAnimatedValue())), (float) (centerPoint[1] + radius * Math.sin((Float) blueAnimator.getAnimatedValue())), dotRadius, bluePaint);
        }

        if (redAnimator.isRunning()) {
            canvas.drawCircle((float) (centerPoint[0] + radius * Math.cos((Float) redAnimator.getAnimatedValue())), (float) (centerPoint[1] + radius * Math.sin((Float) redAnimator.getAnimatedValue())), dotRadius, redPaint);
        }

        if (greenAnimator.isRunning()) {
            canvas.drawCircle((float) (centerPoint[0] + radius * Math.cos((Float) greenAnimator.getAnimatedValue())), (float) (centerPoint[1] + radius * Math.sin((Float) greenAnimator.getAnimatedValue())), dotRadius, greenPaint);
        }

        if (yellowAnimator.isRunning()) {
            canvas.drawCircle((float) (centerPoint[0] + radius * Math.cos((Float) yellowAnimator.getAnimatedValue())), (float) (centerPoint[1] + radius * Math.sin((Float) yellowAnimator.getAnimatedValue())), dotRadius, yellowPaint);
        }

        // Redraws only while an arc runs; once all have ended the view stops invalidating itself.
        if (yellowAnimator.isRunning() || greenAnimator.isRunning() || redAnimator.isRunning() || blueAnimator.isRunning()) {
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, including INVISIBLE, stops loading.
        if (visibility == View.VISIBLE) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }
    /**
     * Reposts itself, so once started it raises restart every 1983 ms until setLoading removes it.
     */
    Runnable restartRunnable = new Runnable() {

        @Override
        public void run() {
            restart = true;
            handler.postDelayed(restartRunnable, 1983);
        }
    };
    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    Handler handler = new Handler();

    final void setLoading(boolean loading) {
        if (loading) {
            // Removing first keeps at most one pending restartRunnable however often loading is
            // turned on.
            handler.removeCallbacks(restartRunnable);
            handler.postDelayed(restartRunnable, 1983);
            invalidate();
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        } else {
            // With the animators null, the next onDraw starts fresh arcs.
            yellowAnimator = greenAnimator = redAnimator = blueAnimator = null;
            handler.removeCallbacks(restartRunnable);
            rotateAnimator.cancel();
        }
    }

    /**
     * The cubic ease-in-out curve scaled by 1.01, so it ends at 1.01 and the green arc overshoots
     * a full turn by 1%.
     */
    class SlowEaseInOutInterpolator implements Interpolator {

        public SlowEaseInOutInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {

            float x = t / 0.5f;
            if (x < 1) {
                return 0.5f * x * x * x * 1.01f;
            } else {
                x -= 2;
                return (0.5f) * (x * x * x + 2) * 1.01f;
            }
        }

    }

    class EaseInOutCubicInterpolator implements Interpolator {
        public EaseInOutCubicInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {

            // Maps t in [0, 1] to x in [0, 2]; the first half is 0.5·x³ (t 0.25 gives 0.0625), the
            // second shifts x to [-1, 0] and mirrors it, so t 0.5 gives 0.5 and t 1 gives 1.
            float x = t / 0.5f;
            if (x < 1) {
                return 0.5f * x * x * x;
            }
            x -= 2;
            return (0.5f) * (x * x * x + 2);
        }
    }

    /**
     * Same curve scaled by 1.025, the largest overshoot, used for the shortest, blue, arc.
     */
    class FastEaseInOutInterpolator implements Interpolator {

        public FastEaseInOutInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {

            float x = t / 0.5f;
            if (x < 1) {
                return 0.5f * x * x * x * 1.025f;
            } else {
                x -= 2;
                return (0.5f) * (x * x * x + 2) * 1.025f;
            }
        }

    }

    /**
     * Same curve scaled by 1.02, used for the red arc.
     */
    class MidEaseInOutInterpolator implements Interpolator {
        public MidEaseInOutInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            float x = t / 0.5f;
            if (x < 1) {
                return 0.5f * x * x * x * 1.02f;
            } else {
                x -= 2;
                return (0.5f) * (x * x * x + 2) * 1.02f;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        needsInit = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        needsInit = true;
        super.onDetachedFromWindow();
        // Stops the spin and the restart loop so no runnable stays posted once the view leaves the
        // window.
        setLoading(false);
    }

    /**
     * Holds only the most recently started arc.
     */
    private ValueAnimator arcAnimator;

    /**
     * Turns point p1 around centre p2 into a start angle and animates one full turn of 2π radians
     * from there; the animator is started at once, subject to startDelay.
     */
    private ValueAnimator startArcAnimation(float[] p1, float[] p2, Interpolator interpolator, int duration, int startDelay) {

        float x1 = p1[0];
        float y1 = p1[1];
        float x2 = p2[0];
        float y2 = p2[1];

        radius = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        float startAngle;
        // The absolute value keeps the ratio in [0, 1], so asin gives [0, π/2] and the quadrant
        // tests below fix the sign; if p1 lies on the centre the radius is zero and the ratio
        // becomes NaN.
        float ratio = Math.abs(y1 - y2) / radius;
        if (ratio < -1.0) {
            ratio = -1.0f;
        } else if (ratio > 1.0) {
            ratio = 1.0f;
        }
        float angle = (float) Math.asin(ratio);

        if (x1 >= x2 && y1 >= y2) {
            startAngle = angle;
        } else if (x1 < x2 && y1 >= y2) {
            startAngle = pi - angle;
        } else if (x1 < x2 && y1 < y2) {
            startAngle = pi + angle;
        } else {
            // The resting top-centre point lands here: x1 equals x2 and y1 lies above, ratio 1,
            // angle π/2, start 3π/2, end 7π/2.
            startAngle = 2 * pi - angle;

        }

        float endAngle = startAngle + 2 * pi;

        arcAnimator = ValueAnimator.ofFloat(startAngle, endAngle);
        arcAnimator.setDuration(duration);
        arcAnimator.setInterpolator(interpolator);
        arcAnimator.setStartDelay(startDelay);
        arcAnimator.start();
        return arcAnimator;
    }

    private int dpToPx(Context context, float dp) {
        // Adds ±0.5 before truncating to round half away from zero: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8 px.
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * context.getResources().getDisplayMetrics().density);
    }
}
