/*
 * Retry callback for the WaitingPage in TestFiltration: each retry only shows a short toast, using
 * the activity as context.
 */
package com.qihoo.around.view.filtration;

import android.widget.Toast;

import com.qihoo.around.view.WaitingPage;

class PageFailureCallback implements WaitingPage.WaitingPageListener{

	final TestFiltration activity;
	PageFailureCallback(TestFiltration activity){
		this.activity = activity;
	}
	@Override
	public void onRetry() {
		Toast.makeText(activity, "failure on click", Toast.LENGTH_SHORT).show();
	}
}
