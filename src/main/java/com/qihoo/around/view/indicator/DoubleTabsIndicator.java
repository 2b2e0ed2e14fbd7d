/*
 * A two-tab header: it inflates a layout with two clickable tab areas, gives the chosen tab's text
 * the focus colour and the other tab the normal colour, and slides a MyLineView bar beneath the
 * chosen tab. Clicks, setTabId and setTabText all end in the same recolour-and-animate step.
 * setTabId also reports the chosen index, 0 or 1, to an optional listener. A one-shot pre-draw
 * listener sets the bar up for two slots and moves it under the first tab once layout has given
 * the text a size.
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

public class DoubleTabsIndicator extends RelativeLayout implements OnClickListener {
    /**
     * Package-private, like tabLine, so DoubleTabsPreDrawListener can read the first tab's text
     * size and length and drive the bar.
     */
    TextView tabOne;
    private TextView tabTwo;
    private RelativeLayout layoutTabOne;
    private RelativeLayout layoutTabTwo;
    private int normalTextColor;
    private int focusTextColor;
    MyLineView tabLine;
    /**
     * Selected index, 0 or 1; it starts at 0 and is the value the click listener receives.
     */
    private int currentTab;
    private DoubleTabsClickListener tabClickListener;
    private final int tabOneIndex = 0;
    private final int tabTwoIndex = 1;
    private Context context;



    public DoubleTabsIndicator(Context context) {
        super(context);

        this.context = context;

        initView(context);
    }

    public DoubleTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView(context);
    }

    public DoubleTabsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView(context);
    }

    /**
     * All three constructors end here. The inflated layout must contain the five ids looked up
     * below, or the casts and the listener calls fail.
     */
    private void initView(Context context) {
        View root = inflate(context, R.layout.double_tabs, this);

        normalTextColor = getResources().getColor(R.color.tab_text_color);
        focusTextColor = getResources().getColor(R.color.tab_focus_color);

        tabOne = (TextView) root.findViewById(R.id.tab_one);
        tabTwo = (TextView) root.findViewById(R.id.tab_two);
        tabLine = (MyLineView) root.findViewById(R.id.tab_line);
        layoutTabOne = (RelativeLayout) root.findViewById(R.id.layout_tab_one);
        layoutTabTwo = (RelativeLayout) root.findViewById(R.id.layout_tab_two);

        // Both tab areas route to onClick, which passes the clicked view's id on to setTabId.
        layoutTabOne.setOnClickListener(this);
        layoutTabTwo.setOnClickListener(this);

        tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
        tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
        // The bar can't be placed until the view tree is about to draw, so placement waits for a
        // listener that removes itself after its first run.
        tabOne.getViewTreeObserver().addOnPreDrawListener(new DoubleTabsPreDrawListener(this));
    }

    public void setOnTabClickListener(DoubleTabsClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        setTabId(id);
    }

    /**
     * Takes a view id, not an index, and only the two layout ids change the selection. Any other
     * id leaves the colours, the bar and currentTab as they were, but the listener is still called
     * with the unchanged currentTab.
     */
    public void setTabId(int id){

        if (id == R.id.layout_tab_one) {
            currentTab = tabOneIndex;
            tabOne.setTextColor(focusTextColor);
            tabTwo.setTextColor(normalTextColor);

            // Both tabs are reset to the same size, so the selection shows only through colour and
            // the bar.
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));

            // Bar width is estimated as text size times character count, so 4 characters at 36px
            // give 144px. MyLineView centres that width inside slot 0.
            tabLine.startAnimation(0, (int)(tabOne.getTextSize() * tabOne.length()));
        } else if (id == R.id.layout_tab_two) {
            currentTab = tabTwoIndex;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(focusTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));

            tabLine.startAnimation(1, (int)(tabTwo.getTextSize() * tabTwo.length()));
        }

        if (tabClickListener != null) {
            tabClickListener.onTabClick(currentTab);
        }
    }

    /**
     * Sets a tab's text and also selects that tab, without notifying the listener. Index 0 means
     * the first tab; every other value, negative ones included, goes to the second tab.
     */
    public void setTabText(int index, String text){
        if(index == 0){
            tabOne.setText(text);
            currentTab = tabOneIndex;
            tabOne.setTextColor(focusTextColor);
            tabTwo.setTextColor(normalTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));

            // The length is read after setText, so the bar width follows the new text.
            tabLine.startAnimation(0, (int)(tabOne.getTextSize() * tabOne.length()));

        }else {
            tabTwo.setText(text);
            currentTab = tabTwoIndex;
            tabOne.setTextColor(normalTextColor);
            tabTwo.setTextColor(focusTextColor);

            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));

            tabLine.startAnimation(1, (int)(tabTwo.getTextSize() * tabTwo.length()));
        }
    }

    public void redrawLine(){
        if(tabLine!=null){
            tabLine.redraw();
        }
    }

    public interface DoubleTabsClickListener {
        public void onTabClick(int currentTab);
    }
}
