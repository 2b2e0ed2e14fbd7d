/*
 * Fixes the spinner adapter's element type to String and changes nothing else.
 */
package com.qihoo.around.view.adapter;

import android.content.Context;

public class StringSpinnerAdapter extends ItemSpinnerAdapter<String> {

	public StringSpinnerAdapter(Context context) {
		super(context);
	}

}
