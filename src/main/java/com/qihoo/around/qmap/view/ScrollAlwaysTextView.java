/*
 * A TextView that always reports itself as focused and ignores every loss of view or window focus,
 * so marquee text keeps scrolling whatever the real focus is.
 */
package com.qihoo.around.qmap.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollAlwaysTextView extends TextView {

	public ScrollAlwaysTextView(Context context) {
		this(context, null);
	}

	public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
		// Passing textViewStyle as the default style gives the shorter constructors the platform's
		// standard TextView styling.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ScrollAlwaysTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// 返回true，不关注是否获得焦点，总是可以走马灯滚动
	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// only pass focus gains on, ignore focus loss
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// only pass window focus gains on, ignore window focus loss
		if (hasWindowFocus) {
			// Losing window focus never reaches the superclass, so the view keeps behaving as if
			// its window had focus.
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
