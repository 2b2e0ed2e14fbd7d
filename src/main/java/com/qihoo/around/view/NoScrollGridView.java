/*
 * GridView that measures to the height of all its rows and reports its column count on both old
 * and new platform versions.
 */
package com.qihoo.around.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 1 is 1073741823, the largest size a MeasureSpec holds; AT_MOST with it
		// makes the grid size itself to its full content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Before API 11 the count is estimated as the view width over the first child's measured
	 * width, e.g. 720 / 240 = 3. No children, a zero width or any exception gives -1.
	 */
	public int getNumColumnsCompat() {
		int numColumns = 0;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				numColumns = getNumColumnsCompat11();
			} else {
				if (getChildCount() > 0) {
					int columnWidth = getChildAt(0).getMeasuredWidth();
					if (columnWidth > 0) {
						numColumns = getWidth() / columnWidth;
					}
				}
				if (numColumns <= 0) {
					numColumns = -1;
				}
			}
		} catch (Exception e) {
			numColumns = -1;
		}
		return numColumns;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getNumColumnsCompat11() {
		return getNumColumns();
	}

}
