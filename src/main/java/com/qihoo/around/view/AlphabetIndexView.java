/*
 * Draws a strip of section labels along the right edge of a ListView and lets the user drag over
 * it to jump the list to a section. Touch handling maps the finger's y position to a section index
 * through getSectionIndex, asks the SectionIndexer for that section's first list position and
 * selects it. While a finger is down, draw also paints a large centred bubble with the current
 * label. setState posts messages to an IndexHandler, which switches alpha between opaque and
 * translucent, and draw uses alpha for the strip background. setParentListView must run before
 * touches arrive, since touch handling uses listView and sectionIndexer.
 */
package com.qihoo.around.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

@SuppressLint ("HandlerLeak")
public class AlphabetIndexView extends View {
    // Opacity of the strip background, written by IndexHandler: 0.3 gives paint alpha 76 and 1
    // gives 255.
    float alpha = 0.3f;

    // 1 while the strip is being touched and 2 otherwise; setState mirrors it into handler
    // messages with the same codes.
    private int state = 2;
    private RectF bounds;
    private int viewWidth;
    private int viewHeight;
    // Section under the finger, or -1 when nothing is touched, in which case draw skips the
    // bubble.
    private int selectedIndex = -1;
    private float density;
    private float scaledDensity;
    private float indexWidth;
    private float padding;
    private float bubbleSize;

    private boolean touching = false;

    ListView listView = null;

    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    private Handler handler;

    public AlphabetIndexView(Context context) {
        super(context);
        handler = new IndexHandler(this);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are in dp scaled to pixels; at density 2 the strip is 44 px wide with 20 px
        // padding.
        indexWidth = 22 * density;
        padding = 10 * density;
        bubbleSize = 20 * density;
    }

    public void setParentListView(ListView lv) {
        listView = lv;
        setAdapter(listView.getAdapter());
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha((int) (alpha * 255));
        paint.setAntiAlias(true);
        // The background is painted even without sections, so an adapter without sections still
        // shows a blank strip.
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, paint);

        if (sections == null || sections.length <= 0) {
            return;
        }

        // Large bubble in the middle showing the section being touched
        if (selectedIndex >= 0) {
            Paint rpaint = new Paint();
            rpaint.setColor(0xFF000000);
            rpaint.setAlpha(96);
            rpaint.setAntiAlias(true);
            rpaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
            Paint tpaint = new Paint();
            tpaint.setColor(0xFFFFFFFF);
            tpaint.setAntiAlias(true);
            tpaint.setTextSize(50 * scaledDensity);
            String currentSection = sections[selectedIndex];
            float textSize = tpaint.measureText(currentSection);
            // The bubble is square, twice bubbleSize plus the label's line height on each side,
            // and is centred in the view.
            float width = bubbleSize * 2 + tpaint.descent() - tpaint.ascent();
            RectF rect = new RectF((viewWidth - width) / 2, (viewHeight - width) / 2,
                    (viewWidth - width) / 2 + width, (viewHeight - width) / 2 + width);
            canvas.drawRoundRect(rect, 5 * density, 5 * density, rpaint);
            canvas.drawText(currentSection, rect.left + (width - textSize) / 2 - 1, rect.top
                    + bubbleSize - tpaint.ascent() + 1, tpaint);
        }

        Paint spaint = new Paint();
        spaint.setColor(Color.argb(0xFF, 0xFF, 0x66, 0x00));
        spaint.setAntiAlias(true);
        spaint.setTextSize(12 * scaledDensity);
        // Sections share the strip height minus top and bottom padding evenly, and paddingTop
        // centres each label's line height in its slot.
        float sectionHeight = (bounds.height() - padding * 2) / sections.length;
        float paddingTop = (sectionHeight - (spaint.descent() - spaint.ascent())) / 2;
        for (int i = 0; i < sections.length; i++) {
            float paddingLeft = (indexWidth - spaint.measureText(sections[i])) / 2;
            canvas.drawText(sections[i], paddingLeft + bounds.left, bounds.top + padding + i
                    * sectionHeight + paddingTop - spaint.ascent(), spaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only a press that starts on the strip is captured; returning true keeps the
                // later move events coming here.
                if (isInside(event.getX(), event.getY())) {
                    setState(1);
                    touching = true;
                    selectedIndex = getSectionIndex(event.getY());
                    listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    // Moves outside the strip keep the last selection but are still consumed while
                    // touching.
                    if (isInside(event.getX(), event.getY())) {
                        selectedIndex = getSectionIndex(event.getY());
                        listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                }
                // Fades the strip back only if a press made it opaque.
                if (state == 1) {
                    setState(2);
                }
                break;
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The strip spans the rightmost indexWidth pixels and is inset by padding at top and
        // bottom; bounds stays null until the first size change.
        bounds = new RectF(w - indexWidth, padding, w, h - padding);
    }

    public void setAdapter(Adapter adapter) {
        // An adapter that is not a SectionIndexer leaves the previous indexer and sections in
        // place; getSections must return a String array for the cast.
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    private void setState(int state) {
        this.state = state;

        switch (this.state) {
            case 1:
                // Removing the opposite pending message keeps a stale fade from overriding the new
                // state.
                handler.removeMessages(2);
                handler.sendEmptyMessage(1);
                break;
            case 2:
                handler.removeMessages(1);
                handler.sendEmptyMessage(2);
                break;
        }
    }

    private boolean isInside(float x, float y) {
        // The strip runs to the view's right edge, so only its left edge is tested for x.
        return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
    }

    private int getSectionIndex(float y) {
        if (sections == null || sections.length == 0) {
            return 0;
        }
        // Example: with padding 10, bounds.top 10, height 280 and 26 sections, each slot is 10 px;
        // y 125 gives (125-10-10)/10 = 10.5, truncated to 10, any y below 20 gives 0, and any y
        // from 280 gives 25.
        if (y < bounds.top + padding) {
            return 0;
        }
        if (y >= bounds.top + bounds.height() - padding) {
            return sections.length - 1;
        }
        return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is dropped on detach, so reattaching needs a new one.
        if (handler == null) {
            handler = new IndexHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending fade messages are cleared so that none are handled after detach.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler = null;
        super.onDetachedFromWindow();
    }

}
