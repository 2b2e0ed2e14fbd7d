/*
 * A two-tab header that inflates its own layout and listens for clicks on both tab containers.
 * Each selection recolors the two labels, reapplies one text size and moves an underline view to
 * the chosen tab. It then tells an optional listener which tab is selected. Setting a title also
 * selects that tab, but sends no notification. A pre-draw hook holds back drawing until the first
 * label reports a positive text size.
 */
package com.qihoo.around.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;

public class PlaceSearchIndicator extends RelativeLayout implements View.OnClickListener {

	/**
	 * Called by setTabId with 0 for the first tab or 1 for the second, even when the id matched
	 * neither tab.
	 */
	public  interface OnTabClickListener{
		public void onTabSelected(int index);
	}

	private final int firstIndex = 0;
	private final int secondIndex = 1;
	
	private int normalColor = 0;
	private int focusColor = 0;

	private OnTabClickListener listener;
	/**
	 * Starts at 0, so the first tab counts as selected before any click or title call.
	 */
	private int selectedIndex;

	TextView tabOne;
	private TextView tabTwo;
	private RelativeLayout layoutTabOne;
	private RelativeLayout layoutTabTwo;
	MyLineView lineView;
	private Context context;

	public PlaceSearchIndicator(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public PlaceSearchIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public PlaceSearchIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * Every other method reads the labels, line view and colors assigned here, so this must finish
	 * first; each constructor calls it.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.place_search_tab , this);
		normalColor = getResources().getColor(R.color.tab_text_color);
		focusColor = getResources().getColor(R.color.tab_focus_color);
		tabOne = (TextView) findViewById(R.id.place_search_tab_one);
		tabTwo = (TextView) findViewById(R.id.place_search_tab_two);
		lineView = (MyLineView) findViewById(R.id.place_search_tab_line);
		layoutTabOne = (RelativeLayout) findViewById(R.id.layout_tab_one);
		layoutTabTwo = (RelativeLayout) findViewById(R.id.layout_tab_two);
		layoutTabOne.setOnClickListener(this);
		layoutTabTwo.setOnClickListener(this);
		tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
		tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
		tabOne.getViewTreeObserver().addOnPreDrawListener(new TabPreDrawListener(this));
	}

	class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

		private View view;

		public TabPreDrawListener(View view) {
			this.view = view;
		}


		@Override
		public boolean onPreDraw() {
			// Returning false cancels the current frame, so frames are skipped until the first
			// label's size is positive, after which the listener removes itself.
			if(tabOne.getTextSize() > 0) {
				view.getViewTreeObserver().removeOnPreDrawListener(this);				
			}
			return false;
		}
		
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
	    // Only the two tab container layouts register this listener, so the clicked view's id
	    // picks the branch in setTabId.
	    setTabId(v.getId());
	}
	
	/**
	 * An id that matches neither tab leaves colors, line and selectedIndex unchanged but still
	 * notifies the listener with the previous index.
	 */
	public void setTabId(int id) {
		if(id == R.id.layout_tab_one ){
			selectedIndex = firstIndex;
			tabOne.setTextColor(focusColor);
			tabTwo.setTextColor(normalColor);
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
			// The line width is the label's pixel text size times its character count, e.g. 14 px
			// and 4 characters give a 56 px line.
			lineView.moveTo(firstIndex,(int)(tabOne.getTextSize()*tabOne.length()));
		}else if (id == R.id.layout_tab_two) {
			selectedIndex = secondIndex;
			tabOne.setTextColor(normalColor);
			tabTwo.setTextColor(focusColor);
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
			lineView.moveTo(secondIndex,(int)(tabTwo.getTextSize()*tabTwo.length()));
		}
		if(listener!= null ){
			listener.onTabSelected(selectedIndex);
		}
	}
	
	/**
	 * Index 0 targets the first tab and every other value, negatives included, the second; unlike
	 * setTabId this selects without calling the listener.
	 */
	public void setTabTitle(int index, String title) {
		if(index == 0 ){		
			tabOne.setText(title);
			selectedIndex = firstIndex;
			tabOne.setTextColor(focusColor);
			tabTwo.setTextColor(normalColor);
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
			lineView.moveTo(firstIndex,(int)(tabOne.getTextSize()*tabOne.length()));
		}else {
			tabTwo.setText(title);
			selectedIndex = secondIndex;
			tabOne.setTextColor(normalColor);
			tabTwo.setTextColor(focusColor);
            tabOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
            tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
			lineView.moveTo(secondIndex,(int)(tabTwo.getTextSize()*tabTwo.length()));
		}
	}
	
	/**
	 * The null check lets this run without effect when no line view is held; otherwise the line
	 * view restores its own state.
	 */
	public void resetLineView() {
		if(lineView != null) {
			lineView.reset();
		}
	}
}
