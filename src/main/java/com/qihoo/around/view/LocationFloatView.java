/*
 * RelativeLayout with no added behaviour whose two constructors support only XML inflation, with
 * or without a default style attribute.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LocationFloatView extends RelativeLayout {
	public LocationFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocationFloatView(Context context,AttributeSet attrs){
        super(context, attrs);
    }
}
