/*
 * Abstract list adapter that draws each item's toString() text in one inflated row layout.
 * Recycled rows keep their label lookup in a tagged ViewHolder. Callers hand over the list through
 * setItems and may pick one position, through setHighlightPosition, to draw in the green order
 * colour; every other row gets the normal text colour.
 */
package com.qihoo.around.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.around.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSpinnerAdapter<T> extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Resources.Theme theme;
	/**
	 * Starts empty, so getCount is 0 until setItems runs; setItems stores the caller's list
	 * reference here.
	 */
	private List<T> items = new ArrayList<T>();
	/**
	 * Per instance, so each adapter keeps its own selected and highlighted positions.
	 */
	private int selectedPosition = 0;
	private int highlightPosition = 0;

	public ItemSpinnerAdapter(Context context) {
		init(context);
	}

	public void setHighlightPosition(int highlightPosition){
		this.highlightPosition = highlightPosition;
	}

	/**
	 * Clamps selected into the index range, so the list must be non-null. With 3 items, -4 becomes
	 * 0 and 5 becomes 2; an empty list leaves -1.
	 */
	public void setItems(List<T> items, int selected) {
		this.items = items;
		selectedPosition = selected < 0 ? 0 : selected;
		selectedPosition = selectedPosition >= this.items.size() ? this.items.size() - 1 : selectedPosition;
	}

	private void init(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's text rather than the element itself, so getView and other callers
		// always receive a String.
		return items.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and given a ViewHolder; a recycled row brings its holder in
		// the tag, so findViewById is not repeated.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.order_spinner_item_layout, null);

			holder = new ViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		holder.label.setText(item.toString());

		TypedValue value = new TypedValue();

		// Both branches set a colour on every bind, because a recycled row may still carry the
		// highlight colour from the position it showed before.
		if (highlightPosition == position)
			holder.label.setTextColor(context.getResources().getColor(R.color.order_green_text_color));
		else
			holder.label.setTextColor(context.getResources().getColor(R.color.normal_text));

		return convertView;
	}

	public void setTheme(Resources.Theme theme) {
		this.theme = theme;
	}

	/**
	 * Caches the row's label so a reused row skips the view lookup.
	 */
	public static class ViewHolder {

		public TextView label;

	}

}
