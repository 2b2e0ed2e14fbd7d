/*
 * Menu view controller over a RelativeLayout that needs no setup after its main view is set.
 */
package com.qihoo.around.qmap.control;

import android.widget.RelativeLayout;

public class MapMenuController extends ViewController<RelativeLayout> {

	@Override
	protected void initAfterSetMainView(RelativeLayout view) {
		
	}


}
