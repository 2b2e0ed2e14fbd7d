/*
 * Switches the WaitingPage to its failure state on each click; the activity field is kept but not
 * read here.
 */
package com.qihoo.around.view.filtration;

import android.view.View;

import com.qihoo.around.view.WaitingPage;

class ShowFailureClickListener implements View.OnClickListener{
	final TestFiltration activity;
	final WaitingPage page;
	ShowFailureClickListener(TestFiltration activity, WaitingPage page){
		this.activity = activity;
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		this.page.showFail();
	}
}
