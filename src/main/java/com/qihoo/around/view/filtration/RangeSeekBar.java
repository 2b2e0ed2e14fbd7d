/*
 * Draws a horizontal track with one or two bitmap thumbs that the user drags to select a sub-range
 * of a numeric interval. The selection is held as two fractions between 0 and 1; normalizedToValue
 * and valueToNormalized map them to values of the range's Number type through NumberType, while
 * normalizedToPixel and pixelToNormalized map them to x coordinates. onTouchEvent picks a thumb on
 * down, moves it on move and up, and reports the range to the listener on up or, if enabled,
 * during moves. barLeft is set only in onDraw, so pixel conversions before the first draw use 0
 * for it.
 */
package com.qihoo.around.view.filtration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.qihoo.around.AppStyleables;
import com.qihoo.around.R;
import com.qihoo.around._public.util.DensityUtils;

import java.math.BigDecimal;

/**
 * The range values must be one of the seven boxed types NumberType accepts, or updateNumberType
 * throws IllegalArgumentException.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Bounds used when the view is built without attributes or when an attribute is absent.
     */
    public static final Integer DEFAULT_MIN_VALUE = 0;
    public static final Integer DEFAULT_MAX_VALUE = 100;

    /**
     * Opaque colors for the selected segment and for the full background track.
     */
    public static final int ACTIVE_COLOR = Color.argb(0xFF, 0xFF, 0x66, 0);
    public static final int INACTIVE_COLOR = Color.argb(0xFF, 0xd9, 0xd9, 0xd9);

    /**
     * Range ends in their boxed type; the double copies below are what all arithmetic uses, so
     * updateNumberType refreshes both together.
     */
    private T absoluteMinValue, absoluteMaxValue;
    private NumberType numberType;
    private double absoluteMinValuePrim, absoluteMaxValuePrim;
    /**
     * Selection as fractions of the range; the setters keep 0 <= min <= max <= 1.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * Thumb being touched, or null when the current gesture did not start on a thumb.
     */
    private Thumb pressedThumb = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb bitmaps are decoded once per instance; the width and height below come from the normal
     * bitmap and are used for all three.
     */
    private final Bitmap thumbNormal =  BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    private final Bitmap thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    private final Bitmap thumbAllSelected = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    private boolean dragging;

    private final float thumbWidth = (float)thumbNormal.getWidth();
    private final float thumbHalfWidth = 0.5f * thumbWidth;

    private final float thumbHalfHeight =  0.5f * thumbNormal.getHeight();

    /**
     * Pixel sizes set in initFromAttributes; edgePadding plus the thumb's half width gives
     * barLeft, the track inset on each side.
     */
    private float edgePadding;
    private RectF barRect;
    private boolean singleThumb;
    private boolean notifyWhileDragging = false;
    /**
     * barY is the top of the thumb row; the space above it holds the value labels.
     */
    private int barY;
    private float barLeft;
    private int textSize;
    private int labelMargin;

    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * touchSlop is the distance a move must exceed before a drag starts; touchX is where the
     * active pointer was last anchored.
     */
    private int touchSlop;
    private float touchX;

    private final int pointerCount = 1;
    /**
     * Id of the pointer that moves the thumb; reassigned on every down and pointer-down.
     */
    private int activePointerId = 255;

    private enum Thumb {
        MIN, MAX;
    }

    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Checks run as instanceof tests in a fixed order; a null argument fails them all and then
         * throws NullPointerException at getClass, and any other Number subclass throws
         * IllegalArgumentException.
         */
        public static <E extends Number> NumberType forNumber(E number) throws IllegalArgumentException {
            if (number instanceof Long) {
                return LONG;
            }
            if (number instanceof Double) {
                return DOUBLE;
            }
            if (number instanceof Integer) {
                return INTEGER;
            }
            if (number instanceof Float) {
                return FLOAT;
            }
            if (number instanceof Short) {
                return SHORT;
            }
            if (number instanceof Byte) {
                return BYTE;
            }
            if (number instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + number.getClass().getName() + "' is not supported");
        }

        /**
         * Converts by Java narrowing casts, which truncate toward zero, e.g. 12.99 gives 12 for
         * INTEGER; BYTE and SHORT keep only the low bits of the int, so 300.0 as BYTE gives 44.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value;
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            throw new InstantiationError("can't convert " +  this +" to a Number object");
        }
    }

    /**
     * Receives the selected min and max as rounded by normalizedToValue.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * All three constructors end in initFromAttributes; only those given attrs read XML values.
     */
    public RangeSeekBar(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    /**
     * Reads a styleable value as Integer, or as Float when the resource holds a float; an absent
     * attribute yields the Integer default. The cast to T is unchecked, so the result's class does
     * not follow T.
     */
    @SuppressWarnings("unchecked")
    private T readNumberAttribute(TypedArray a, int index, int defaultValue) {
        TypedValue peekValue = a.peekValue(index);
        if (peekValue == null) {
            return (T) Integer.valueOf(defaultValue);
        } else {
            if (peekValue.type == TypedValue.TYPE_FLOAT) {
                return (T) Float.valueOf(a.getFloat(index, defaultValue));
            } else {
                return (T) Integer.valueOf(a.getInteger(index, defaultValue));
            }
        }
    }

    /**
     * Sets the range, then derives the layout sizes. barRect gets its final top and bottom here,
     * while its left and right are rewritten in every onDraw because the width and barLeft are not
     * known yet.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            useDefaultValues();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.BannerStyleable.RangeSeekBar, 0, 0);

            // Styleable indices 0, 1 and 2 hold the minimum, maximum and single-thumb flag.
            setAbsoluteValues(
                    readNumberAttribute(a, 0, DEFAULT_MIN_VALUE),
                    readNumberAttribute(a, 1, DEFAULT_MAX_VALUE));
            singleThumb = a.getBoolean(2, false);

            // The TypedArray must not be read after recycle, so singleThumb is read before it.
            a.recycle();
        }
        updateNumberType();

        // 改为px显示
        edgePadding = DensityUtils.dp2px(context,8);
        textSize = DensityUtils.dp2px(context,14);
        labelMargin = DensityUtils.dp2px(context,8);
        // Example: if the conversions give 28, 16 and 16 px, the thumbs start 60 px down, leaving
        // room for labels whose baseline is labelMargin + textSize = 44.
        barY = textSize + labelMargin + DensityUtils.dp2px(context, 8);
        // Track height is 30% of the thumb's half height, centered on the thumb's middle: a 40 px
        // thumb gives a 6 px bar from barY + 17 to barY + 23.
        float barH = thumbHalfHeight*0.30f;

        barRect = new RectF(barLeft, barY + thumbHalfHeight - barH / 2, (float)getWidth()-barLeft, barY + thumbHalfHeight + barH / 2);
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Changes the range without touching the fractions, so selected values scale with it: 0.5 on
     * 0..100 reads 50, and after switching to 0..200 it reads 100. No redraw is requested.
     */
    public void setAbsoluteValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        updateNumberType();
    }

    @SuppressWarnings("unchecked")
    private void useDefaultValues() {
        absoluteMinValue = (T) DEFAULT_MIN_VALUE;
        absoluteMaxValue = (T) DEFAULT_MAX_VALUE;
        updateNumberType();
    }

    /**
     * Must run after either absolute value changes; a null value throws here. The type comes from
     * the minimum only, so a Float maximum with an Integer minimum yields Integer selected values.
     */
    private void updateNumberType() {
        //Need to set these after setting the absolute values
        absoluteMinValuePrim = absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        numberType = NumberType.forNumber(absoluteMinValue);
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Selected values are recomputed from the fractions on each call, never stored.
     */
    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    /**
     * Out-of-range values are clamped, and the min cannot pass the current max: with the max at
     * 0.3, a value mapping to 0.5 lands at 0.3, so when widening upward set the max first. A
     * zero-width range forces 0.
     */
    public void setSelectedMinValue(T value) {
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) { //prevent division by zero
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Mirror of the min setter: clamped to [current min, 1], and a zero-width range forces 1.
     */
    public void setSelectedMaxValue(T value) {
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) { //prevent division by zero
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Disabled views ignore touches; otherwise every event is consumed except a down that misses
     * both thumbs, which goes to ImageView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event becomes the active one, and its x is stored as
                // touchX for the slop test.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);

                touchX = event.getX(event.findPointerIndex(activePointerId));
                pressedThumb = getThumbAt(touchX);

                // A down away from the thumbs hands the gesture to ImageView and leaves
                // pressedThumb null, so later moves change nothing.
                if (pressedThumb == null)
                    return super.onTouchEvent(event);

                // A down on a thumb starts dragging at once and jumps that thumb's center to the
                // finger; claiming the drag keeps scrolling parents from intercepting the moves.
                setPressed(true);
                invalidate();
                onStartTrackingTouch();
                moveActiveThumb(event);
                attemptClaimDrag();
                break;

            // Up always clears pressedThumb and notifies the listener with the current values,
            // whether or not anything moved.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveActiveThumb(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should
                    // be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    moveActiveThumb(event);
                    onStopTrackingTouch();
                }
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves act only for a thumb picked on down; before dragging starts the pointer
                // must travel more than touchSlop from touchX.
                if (pressedThumb != null) {
                    if (dragging) {
                        moveActiveThumb(event);
                    } else {
                        final int index = event.findPointerIndex(activePointerId);
                        final float x = event.getX(index);

                        if (Math.abs(x - touchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            moveActiveThumb(event);
                            attemptClaimDrag();
                        }
                    }
                    // Per-move notifications need setNotifyWhileDragging(true); otherwise the
                    // listener hears only on up.
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;

            // Cancel ends dragging but leaves the thumbs where the last move put them and sends no
            // notification.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;

            // A new finger takes over as the active pointer and re-anchors touchX; the pressed
            // thumb stays the same.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Reads the lifted pointer's index from the action bits. If it was the active one, the other
     * of the first two pointers takes over, e.g. lifting index 0 hands control to index 1.
     */
    private final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Only the thumb picked on down moves; in single-thumb mode a MIN pick is ignored, since only
     * the max thumb is drawn.
     */
    private final void moveActiveThumb(MotionEvent ev) {
        final int activePointerIndex = ev.findPointerIndex(activePointerId);

        final float x = ev.getX(activePointerIndex);

        if (Thumb.MIN.equals(pressedThumb) && !singleThumb) {
            setNormalizedMinValue(pixelToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(pixelToNormalized(x));
        }
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * dragging is the only state these toggle; onTouchEvent reads it to choose between moving the
     * thumb and testing the slop.
     */
    void onStartTrackingTouch() {
        dragging = true;
    }

    void onStopTrackingTouch() {
        dragging = false;
    }

    /**
     * Width is the given size, or 200 px when unconstrained. Height is the thumb height plus 30
     * dp, and any given size, exact or at-most, can only lower it: a 100 px natural height with an
     * exact 150 px spec measures 100.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = thumbNormal.getHeight() + DensityUtils.dp2px(getContext(), 30);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Draws the full track, the colored segment between the thumbs, the thumbs and, unless the
     * whole range is selected, value labels above each thumb. barRect is reused and mutated, so
     * its left and right are reset first on each pass.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(INACTIVE_COLOR);
        paint.setAntiAlias(true);

        float labelBase = barY + thumbHalfHeight + textSize/3;
        // force-align bar rect
        barLeft = edgePadding + thumbHalfWidth;
        barRect.left= barLeft;
        barRect.right= getWidth() - barLeft;

        // draw inactive background line
        canvas.drawRect(barRect, paint);
        // Equality compares boxed objects, so it holds only when the selected values have the same
        // class as the absolute ones; with an Integer range 0..100, fractions 0 and 1 give Integer
        // 0 and 100 and match.
        boolean allSelected = getSelectedMinValue().equals(getAbsoluteMinValue()) && getSelectedMaxValue().equals(getAbsoluteMaxValue());

        // draw active line
        int activeColor = allSelected ? ACTIVE_COLOR : ACTIVE_COLOR;
        paint.setColor(activeColor);
        // The active segment keeps barRect's vertical extent and spans between the two thumb
        // centers.
        barRect.left = normalizedToPixel(normalizedMinValue);
        barRect.right = normalizedToPixel(normalizedMaxValue);
        canvas.drawRect(barRect, paint);

        // draw seek bar min thumb
        if (!singleThumb) {
            drawThumb(normalizedToPixel(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas, allSelected);
        }

        // draw seek bar max thumb
        drawThumb(normalizedToPixel(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas, allSelected);


        // dont draw texts when we are all selected.
        if (!allSelected) {
            // draw popup texts
            paint.setTextSize(textSize);

            paint.setColor(Color.WHITE);
            int margin = DensityUtils.dp2px(getContext(), 3);
            String low = String.valueOf(getSelectedMinValue());
            String high = String.valueOf(getSelectedMaxValue());
            // Each label is shifted left by half its width plus a 3 dp margin, e.g. a 30 px label
            // with a 6 px margin at thumb x 150 starts at 132; its baseline sits labelMargin +
            // textSize from the top.
            float thumbLowWidth = paint.measureText(low) + margin;
            float thumbHighWidth = paint.measureText(high) + margin;

            if (!singleThumb) {
                canvas.drawText(low, normalizedToPixel(normalizedMinValue) - thumbLowWidth * 0.5f, labelMargin + textSize, paint);
            }
            canvas.drawText(high, normalizedToPixel(normalizedMaxValue) - thumbHighWidth * 0.5f, labelMargin + textSize, paint);
        }
    }

    /**
     * Saves the superclass state together with the normalized min and max
     * values.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the fractions are saved, not the range, so on restore they are read against
        // whatever range is set at that time.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    /**
     * Restores the superclass state and the normalized min and max values.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast relies on onSaveInstanceState having produced a Bundle; no redraw is requested
        // after the fractions are replaced.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    /**
     * The bitmap's top edge sits at barY and it is centered horizontally on screenCoord; the
     * all-selected bitmap takes precedence over the pressed one.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean areSelected) {
        Bitmap buttonToDraw;
            if (areSelected) {
                buttonToDraw = thumbAllSelected;
            } else {
                buttonToDraw = pressed ? thumbPressed : thumbNormal;
            }
            canvas.drawBitmap(buttonToDraw, screenCoord - thumbHalfWidth, barY, paint);
    }

    /**
     * When both thumbs cover the touch, a touch right of the view's middle picks MIN and one left
     * of it picks MAX, so thumbs stacked at either end yield the one that can move inward.
     */
    private Thumb getThumbAt(float touchX) {
        boolean activatedMin = isWithinThumb(touchX, normalizedMinValue);
        boolean activatedMax = isWithinThumb(touchX, normalizedMaxValue);
        if (activatedMin && activatedMax) {
            // both thumbs are under the touch: pick one by the side of the view that was touched
            return (touchX / getWidth()) > 0.5f ? Thumb.MIN : Thumb.MAX;
        } else if (activatedMin) {
            return Thumb.MIN;
        } else if (activatedMax) {
            return Thumb.MAX;
        }
        return null;
    }

    /**
     * The hit test is horizontal only: a thumb centered at 100 px with half width 20 accepts
     * touches from 80 to 120.
     */
    private boolean isWithinThumb(float touchX, double value) {
        final float pixelCoord = normalizedToPixel(value);
        return Math.abs(touchX - pixelCoord) <= thumbHalfWidth;
    }

    /**
     * Clamps to [0, current max], e.g. 0.7 with the max at 0.5 stores 0.5 and -0.2 stores 0, then
     * redraws.
     */
    private void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Clamps to [current min, 1], then redraws.
     */
    private void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /**
     * Maps the fraction into the range, rounds to two decimals, then converts to the range's type:
     * on 0..100 a fraction of 0.12345 gives 12.345, rounded to 12.35, which INTEGER truncates to
     * 12.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double v = normalized * (absoluteMaxValuePrim - absoluteMinValuePrim) + absoluteMinValuePrim;
        // rounded to two decimal places
        return (T) numberType.toNumber(Math.round(v * 100) / 100d);
    }

    /**
     * Inverse of normalizedToValue without rounding or clamping, e.g. 70 on 20..120 gives 0.5;
     * values outside the range give fractions outside [0, 1] that the setters clamp.
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Maps a fraction onto the track between the insets: width 400 and barLeft 36 put 0.5 at 36 +
     * 0.5 * 328 = 200.
     */
    private float normalizedToPixel(double normalized) {
        return (float) (barLeft + normalized * ((float)getWidth() - 2 * barLeft));
    }

    /**
     * Inverse of normalizedToPixel, clamped to [0, 1]: x 118 with width 400 and barLeft 36 gives
     * 82 / 328 = 0.25. A view no wider than both insets yields 0.
     */
    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();

        if (width <= barLeft*2) {
            return 0d;
        } else {
            float result = (screenCoord - barLeft) / ((float)width - barLeft*2);
           return Math.min(1d, Math.max(0d, result));
        }
    }
}
