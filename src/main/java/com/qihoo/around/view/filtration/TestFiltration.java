/*
 * Activity for exercising WaitingPage states: it inflates the test layout, registers a retry
 * callback on the page, and wires two text views so a click on one shows the loading state and a
 * click on the other shows the failure state.
 */
package com.qihoo.around.view.filtration;

import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.view.WaitingPage;

public class TestFiltration extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.test_filtration_activity);
		
		// All three views must exist in test_filtration_activity; a missing id makes findViewById
		// return null and the calls below throw.
		final WaitingPage page = (WaitingPage)findViewById(R.id.waiting_page);
		page.setOnClickCallbck(new PageFailureCallback(this));
		TextView loadingPageTxt = (TextView)findViewById(R.id.loading_page);
		TextView failurePageTxt = (TextView)findViewById(R.id.failure_page_show);
		
		loadingPageTxt.setOnClickListener(new LoadPageClickListener(this, page));
		failurePageTxt.setOnClickListener(new ShowFailureClickListener(this, page));		
	}
}
