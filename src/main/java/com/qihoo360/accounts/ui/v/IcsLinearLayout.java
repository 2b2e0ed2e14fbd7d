/*
 * Draws a divider drawable between the visible children of a LinearLayout, taking the drawable, an
 * end inset and display flags from custom XML attributes. Before each measure pass, every child
 * that follows a visible sibling gets a top margin (vertical) or left margin (horizontal) equal to
 * the divider's intrinsic size. onDraw then paints the divider into that reserved gap. Both steps
 * decide through hasVisibleChildBefore, so dividers appear only when the middle flag is set and
 * never before the first visible child.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.accounts.R;

/**
 * A LinearLayout that draws a divider drawable between its visible children.
 */
public class IcsLinearLayout extends LinearLayout {

    /**
     * Drawable drawn between children.
     */
    private Drawable divider;

    /**
     * Intrinsic width of the divider, used as the left margin and the draw width in horizontal
     * layouts; it is 0 without a divider.
     */
    private int dividerWidth;

    /**
     * Intrinsic height of the divider, used as the top margin and the draw height in vertical
     * layouts; it is 0 without a divider.
     */
    private int dividerHeight;

    /**
     * Inset in pixels, taken off both ends of each divider along its length.
     */
    private int dividerPadding;

    /**
     * Divider display flags; only the middle flag is checked.
     */
    private int showDividers;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IcsLinearLayout);

        // Goes through setDividerDrawable, so the intrinsic sizes and the draw flag are set
        // together.
        setDividerDrawable(a.getDrawable(R.styleable.IcsLinearLayout_icsDivider));
        dividerPadding = a.getDimensionPixelSize(R.styleable.IcsLinearLayout_icsDividerPadding, 0);
        // Defaults to 0, and with 0 hasVisibleChildBefore always returns false, so no gap is
        // reserved or drawn.
        showDividers = a.getInteger(R.styleable.IcsLinearLayout_icsShowDividers, 0);

        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // The same drawable means nothing changes, so no new layout is requested.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // ViewGroups skip onDraw while willNotDraw is set, so drawing is turned on only when there
        // is a divider to paint.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins must be set before super measures, so the reserved gaps count toward the
        // children's positions.
        applyDividerMargins();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyDividerMargins() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            int index = indexOfChild(child);
            final int orientation = getOrientation();
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (hasVisibleChildBefore(index)) {
                // reserve room for the divider in front of the child
                if (orientation == LinearLayout.VERTICAL) {
                    lp.topMargin = dividerHeight;
                } else {
                    lp.leftMargin = dividerWidth;
                }
            }
        }
    }

    private boolean hasVisibleChildBefore(int currIndex) {
        if (currIndex == 0 || currIndex == getChildCount()) {
            return false;
        }
        if ((showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
            return false; // MIDDLE not specified
        }
        // Scans backward for any child that is not GONE, and INVISIBLE children still count. With
        // A(GONE) then B, the scan for B sees only A, so B gets no divider.
        for (int i = currIndex - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.divider != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        // Dividers are painted before super.onDraw, in the layout's own drawing pass, so children
        // draw over them.
        super.onDraw(canvas);
    }

    private void drawHorizontalDividers(Canvas canvas) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (hasVisibleChildBefore(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // The divider fills the margin just above the child: a child top of 100 with a
                    // topMargin of 2 puts the divider at 98 to 100.
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        // The divider spans the layout width minus the left and right padding and dividerPadding
        // on each side.
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding, top
                + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDividers(Canvas canvas) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (hasVisibleChildBefore(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
    }

    public void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom()
                - dividerPadding);
        divider.draw(canvas);
    }
}
