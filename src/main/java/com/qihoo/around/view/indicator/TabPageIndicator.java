/*
 * A five-tab header built from a fixed layout: it gives the chosen tab's text the focus colour and
 * the other four the normal colour, and slides a MyLineView bar under the chosen tab. Clicks don't
 * change the tabs directly. onClick posts an IndexEvent carrying the clicked view's id on
 * QEventBus, and the selection is applied when onEventMainThread passes that event to setTabId.
 * The view registers with the bus on attach and unregisters on detach. setTabId reports the
 * resulting index, 0 to 4, to an optional listener, and a one-shot pre-draw listener places the
 * bar under the first tab before the first draw.
 */
package com.qihoo.around.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;

public class TabPageIndicator extends RelativeLayout implements OnClickListener {
    /**
     * Package-private, like tabLine, so TabPageIndicatorPreDrawListener can measure the first tab
     * and place the bar.
     */
    TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private TextView tabFour;
    private TextView tabFive;
    private RelativeLayout layoutTabOne;
    private RelativeLayout layoutTabTwo;
    private RelativeLayout layoutTabThree;
    private RelativeLayout layoutTabFour;
    private RelativeLayout layoutTabFive;
    private int normalTextColor;
    private int focusTextColor;
    MyLineView tabLine;
    /**
     * Selected index, 0..4; it starts at 0.
     */
    private int currentTab;
    private OnTabClickListener tabClickListener;

    private final int tabIndexOne = 0;
    private final int tabIndexTwo = 1;
    private final int tabIndexThree = 2;
    private final int tabIndexFour = 3;
    private final int tabIndexFive = 4;
    private Context context;

    /**
     * There is no Context-only constructor, so an AttributeSet is always required.
     */
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * The promotion_tab layout must contain the five text ids, the line id and the five layout
     * ids, or the casts and the setOnClickListener calls fail.
     */
    private void initView(Context context) {
        View root = inflate(context, R.layout.promotion_tab, this);

        normalTextColor = getResources().getColor(R.color.tab_text_color);
        focusTextColor = getResources().getColor(R.color.tab_focus_color);

        tabOne = (TextView) root.findViewById(R.id.promotion_tab_one);
        tabTwo = (TextView) root.findViewById(R.id.promotion_tab_two);
        tabThree = (TextView) root.findViewById(R.id.promotion_tab_three);
        tabFour = (TextView) root.findViewById(R.id.promotion_tab_four);
        tabFive = (TextView) root.findViewById(R.id.promotion_tab_five);
        tabLine = (MyLineView) root.findViewById(R.id.promotion_tab_line);
        layoutTabOne = (RelativeLayout) root.findViewById(R.id.layout_tab_one);
        layoutTabTwo = (RelativeLayout) root.findViewById(R.id.layout_tab_two);
        layoutTabThree = (RelativeLayout) root.findViewById(R.id.layout_tab_three);
        layoutTabFour = (RelativeLayout) root.findViewById(R.id.layout_tab_four);
        layoutTabFive = (RelativeLayout) root.findViewById(R.id.layout_tab_five);

        // All five areas share onClick, which tells them apart only by view id.
        layoutTabOne.setOnClickListener(this);
        layoutTabTwo.setOnClickListener(this);
        layoutTabThree.setOnClickListener(this);
        layoutTabFour.setOnClickListener(this);
        layoutTabFive.setOnClickListener(this);

        tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
        tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
        tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
        tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
        tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

        // The bar can't be placed until a layout pass has run, so placement waits for the first
        // pre-draw callback.
        tabOne.getViewTreeObserver().addOnPreDrawListener(new TabPageIndicatorPreDrawListener(this));

    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id goes into the event's index field. It is a layout view id, not a 0..4 index, and
        // setTabId maps it back to an index.
        QEventBus.getEventBus().post(new EventMessages.IndexEvent(id));
    }

    /**
     * Public so QEventBus can call it. Any IndexEvent reaching it switches the tab, whatever
     * posted it, and a null event is ignored.
     */
    public void onEventMainThread(EventMessages.IndexEvent event) {
        if (event != null) {
            int index = event.index;
            setTabId(index);
        }
    }

    /**
     * Only the five layout ids change the selection. An unknown id leaves the colours, the bar and
     * currentTab untouched, but still calls the listener with the old index.
     */
    private void setTabId(int id){
        if (id == R.id.layout_tab_one) {
            currentTab = tabIndexOne;
            tabOne.setTextColor(focusTextColor);
            tabTwo.setTextColor(normalTextColor);
            tabThree.setTextColor(normalTextColor);
            tabFour.setTextColor(normalTextColor);
            tabFive.setTextColor(normalTextColor);

            // Every tab is reset to the same normal size, so the selection shows only through
            // colour and the bar.
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

            // Bar width is estimated as text size times character count, so 4 characters at 40px
            // give 160px, centred in slot 0 of five.
            tabLine.startAnimation(0, (int) (tabOne.getTextSize() * tabOne.length()));
        } else if (id == R.id.layout_tab_two) {
            currentTab = tabIndexTwo;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(focusTextColor);
            tabThree.setTextColor(normalTextColor);
            tabFour.setTextColor(normalTextColor);
            tabFive.setTextColor(normalTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

            tabLine.startAnimation(1, (int) (tabTwo.getTextSize() * tabTwo.length()));
        } else if (id == R.id.layout_tab_three) {
            currentTab = tabIndexThree;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(normalTextColor);
            tabThree.setTextColor(focusTextColor);
            tabFour.setTextColor(normalTextColor);
            tabFive.setTextColor(normalTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

            tabLine.startAnimation(2, (int) (tabThree.getTextSize() * tabThree.length()));
        } else if (id == R.id.layout_tab_four) {
            currentTab = tabIndexFour;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(normalTextColor);
            tabThree.setTextColor(normalTextColor);
            tabFour.setTextColor(focusTextColor);
            tabFive.setTextColor(normalTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

            tabLine.startAnimation(3, (int) (tabFour.getTextSize() * tabFour.length()));
        } else if (id == R.id.layout_tab_five) {
            currentTab = tabIndexFive;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(normalTextColor);
            tabThree.setTextColor(normalTextColor);
            tabFour.setTextColor(normalTextColor);
            tabFive.setTextColor(focusTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));
            tabFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_normal_textsize));

            // The same estimate applies to the last slot: with a 1080px screen each slot is 216px,
            // so a 160px bar starts at 4 * 216 + 28 = 892.
            tabLine.startAnimation(4, (int) (tabFive.getTextSize() * tabFive.length()));
        }

        // This runs on every handled event, so re-selecting the same tab also notifies the
        // listener.
        if (tabClickListener != null) {
            tabClickListener.onTabClick(currentTab);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so a detached indicator no longer
        // takes part in the bus.
        QEventBus.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QEventBus.getEventBus().unregister(this);
    }


    public interface OnTabClickListener {
        public void onTabClick(int currentTab);
    }
}
