/*
 * Shows one checkable row for each TestValue switch and writes each tap straight back to the
 * TestValue singleton, where NavigationActivity reads it on its next start or resume. A text view
 * shows the version name next to a fixed build time.
 */
package com.qihoo.around.qmap;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.qihoo.around.qmap.test.TestValue;

public class TestActivity extends NaviBaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_ui);

		initCheckTextView(findViewById(R.id.ctv_enable_gps_save), TestValue.getInstance().isGPSroutineSaved());
		initCheckTextView(findViewById(R.id.ctv_simu), TestValue.getInstance().isSimu());
		initCheckTextView(findViewById(R.id.ctv_map_test_url), TestValue.getInstance().isDituTest());
		initCheckTextView(findViewById(R.id.ctv_navi_test_url), TestValue.getInstance().isNaviTest());
		initCheckTextView(findViewById(R.id.ctv_using_track_file), TestValue.getInstance().isUsingTrackFile());
		initCheckTextView(findViewById(R.id.ctv_print_log), TestValue.getInstance().printLog());
		((TextView)findViewById(R.id.build_version)).setText(String.format("%s %s", 
				getString(R.string.version_name), "2015年5月19日下午2:52:50"));
	}
	
	/**
	 * Views that are not CheckedTextView, including null from a missing id, are skipped and get no
	 * listener.
	 */
	private void initCheckTextView(View view, boolean checked) {
		if (view instanceof CheckedTextView) {
			CheckedTextView ctView = (CheckedTextView) view;
			ctView.setChecked(checked);
			ctView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckedTextView) {
			CheckedTextView ctView = (CheckedTextView) v;
			// toggle() runs first, so isChecked() already gives the new state that is written to
			// TestValue.
			ctView.toggle();
			if (v.getId() == R.id.ctv_enable_gps_save) {
				TestValue.getInstance().setGPSroutineSaved(ctView.isChecked());
			} else if (v.getId() == R.id.ctv_simu) {
				TestValue.getInstance().setSimu(ctView.isChecked());
			} else if (v.getId() == R.id.ctv_map_test_url) {
				TestValue.getInstance().setDituTest(ctView.isChecked());
			} else if (v.getId() == R.id.ctv_navi_test_url) {
				TestValue.getInstance().setNaviTest(ctView.isChecked());
			} else if (v.getId() == R.id.ctv_using_track_file) {
				TestValue.getInstance().setUsingTrackFile(ctView.isChecked());
			} else if (v.getId() == R.id.ctv_print_log) {
				TestValue.getInstance().setPrintLog(ctView.isChecked());
			}
		}
	}

}
