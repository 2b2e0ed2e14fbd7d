/*
 * Lays out dish names as text views that wrap into horizontal rows, each filled until its width
 * would reach the screen width less padding. Callers pass dishes to setRecommends, which keeps
 * only non-empty names, then call rebuild, which clears the view and adds one text view per name.
 * The view starts GONE and is made visible only by a rebuild with at least one name; an empty list
 * leaves the visibility as it was.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;

import java.util.ArrayList;
import java.util.List;

public class RangableView extends LinearLayout {

	private Context context;
	/**
	 * Row being filled; it is added as a child only when it overflows or when the last item
	 * arrives.
	 */
	private LinearLayout currentRow;

	private List<String> recommends;
	private int rowWidth = 0;
	/**
	 * Screen width minus the left padding, not this view's measured width.
	 */
	private int maxRowWidth;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public RangableView(Context context) {
		this(context, null);
	}

	public RangableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);

		this.setVisibility(View.GONE);
	}

	public void rebuild() {
		this.removeAllViews();

		if (recommends == null || recommends.size() == 0) {
			return;
		} else {
			this.setVisibility(View.VISIBLE);
		}
		layoutDishes(context);
	}

	/**
	 * Does not redraw, so call rebuild afterwards. A null list gives an empty list, and null
	 * dishes or empty names are skipped.
	 */
	public void setRecommends(List<DefaultListBean.Poi.Detail.Dish> recommends) {
		List<String> recommendsNames = new ArrayList<String>();
		if(recommends != null){
			for(DefaultListBean.Poi.Detail.Dish dish : recommends){
				if(dish != null && !TextUtils.isEmpty(dish.getName())){
					recommendsNames.add(dish.getName());
				}
			}
		}
		
		this.recommends = recommendsNames;
	}

	private void initLayout(Context context) {
		this.maxRowWidth = getResources().getDisplayMetrics().widthPixels;
		rowWidth = 0;
		currentRow = new LinearLayout(context);
		currentRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.module_padding);
		this.maxRowWidth -= padding;
		// Padding is on the left only, so it is subtracted once from the row limit; the bottom
		// gets half of it.
		this.setPadding(padding, 0, 0, padding / 2);
	}

	public void addDishView(View view, boolean lastTextInGridview) {
		// Both specs are 0, which is UNSPECIFIED, so the view reports its natural width.
		view.measure(0, 0);
		rowWidth += view.getMeasuredWidth();
		// Example with a limit of 1000: widths 400 and 400 fit, and a third of 300 makes 1100, so
		// the two-view row is added and a new row starts at 300. A first view already at the limit
		// adds an empty row before it.
		if (rowWidth >= maxRowWidth) {
			addView(currentRow);
			currentRow = new LinearLayout(context);
			currentRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			currentRow.setOrientation(LinearLayout.HORIZONTAL);
			currentRow.addView(view);
			rowWidth = view.getMeasuredWidth();
		} else {
			currentRow.addView(view);
		}

		// The final row is added only here, so the last item must be passed with true or its row
		// never appears.
		if (lastTextInGridview) {
			addCurrentRow();
		}
	}

	public void addCurrentRow() {
		addView(currentRow);
	}

	/**
	 * Overridden so that any clearing also resets the row state and padding for the next layout.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		initLayout(context);
	}

	private void layoutDishes(Context context) {

		initLayout(context);

		// Stops one short because the last name is added with the flag that closes the row;
		// rebuild guarantees the list is non-empty.
		for (int i = 0; i < recommends.size() - 1; i++) {
			TextView t = createDishView(context, recommends.get(i));
			addDishView(t, false);
			t.setOnClickListener(new DishClickListener(this, onItemClickListener, i));
		}

		TextView t = createDishView(context, recommends.get(recommends.size() - 1));
		addDishView(
				t,
				true);
		t.setOnClickListener(new DishClickListener(this, onItemClickListener, recommends.size() - 1));
	}

	private TextView createDishView(Context context, String recommendsStr) {
		TextView recommndTextView = new TextView(context);
		Resources rec = context.getResources();
		int itemPadding = getResources().getDimensionPixelSize(
				R.dimen.detail_dish_text_line_spacing) / 2;
		recommndTextView.setPadding(0, itemPadding, getResources()
				.getDimensionPixelSize(R.dimen.detail_dish_texts_spacing),
				itemPadding);
		recommndTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				rec.getDimensionPixelSize(R.dimen.icon_text_size));
		recommndTextView.setText(recommendsStr);
		recommndTextView.setTextColor(rec
				.getColor(R.color.detail_address_color));
		recommndTextView.setBackgroundDrawable(rec
				.getDrawable(R.drawable.setting_selector));

		return recommndTextView;
	}

}
