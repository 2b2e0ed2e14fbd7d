/*
 * Shows the user's orders as a list under a grid of order-type cells, with a header action that
 * toggles an edit mode with a delete bar. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy. In between, bus events re-run the list adapter's filter, show or hide
 * the empty view, and refill the type grid from the adapter's checked titles. Tapping a grid cell
 * leads to setOrderTypeByIndex, which reads the same orderTypes list to pick the adapter's current
 * title. When the activity is destroyed and no running task has AroundActivity as its base, it
 * starts the push-service entry intent.
 */
package com.qihoo.around.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface._ISearchListener;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter.OrderListAdapter;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.around.view.adapter.ItemSpinnerAdapter;
import com.qihoo.around.view.adapter.StringSpinnerAdapter;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

	private ListView listView;
	private TextView rightActionView;
	private View emptyView;
	OrderListAdapter orderListAdapter;
	View deleteLayout;
	TextView rightTextView;
	TextView backTitleView;
	private NoScrollGridView orderGridView;
	/**
	 * Starts empty and is replaced by the adapter's checked titles on each OrderRefreshEvent, so
	 * setOrderTypeByIndex rejects every index until the first refresh arrives.
	 */
	private List<String> orderTypes = new ArrayList<String>();
	private ItemSpinnerAdapter gridAdapter;
	private Resources.Theme theme;

	private _ISearchListener searchListener = new MyOrderSearchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before initViews, so the event handlers null-check the fields they
		// touch.
		QEventBus.getEventBus().register(this);
		setContentView(R.layout.activity_my_order);
		initViews();
		handleSourceIntent();
	}

	/**
	 * 处理从哪个入口进来的
	 */
	private void handleSourceIntent() {
		// Only two src values record a stat, each a different push event; a null, empty or other
		// value records nothing, and any exception is swallowed so creation still finishes.
		try {
			String src = getIntent().getStringExtra("src");
			if (!TextUtils.isEmpty(src)) {
				if (src.equals("order_new")) {
					Logger.log("order-----------neworder from notification");
					PushHelper.onEvent(PushHelper.StatEvent.OrderAutoClk);
				} else if (src.equals("order_validtime")) {
					PushHelper.onEvent(PushHelper.StatEvent.OrderRemindClk);
				}
			}
		} catch (Exception e) {

		}

	}

	private void initViews() {
		backTitleView = (TextView) findViewById(R.id.back);
		backTitleView.setText(R.string.my_order_title);
		rightTextView = (TextView) findViewById(R.id.back_rightText);
		rightTextView.setText(R.string.my_order_edit);
		rightTextView.setVisibility(View.VISIBLE);
		deleteLayout = findViewById(R.id.my_order_delete_layout);
		deleteLayout.setOnClickListener(new MyOrderResetClickListener(this));

		findViewById(R.id.backlayout).setOnClickListener(new MyOrderActionClickListener(this));

		// Same id as rightTextView, so both fields hold one TextView; the edit label and this
		// toggle listener sit on the same view.
		rightActionView = (TextView) findViewById(R.id.back_rightText);
		rightActionView.setOnClickListener(new MyOrderToggleEditClickListener(this));

		listView = (ListView) findViewById(R.id.my_order_listview);
		emptyView = (LinearLayout) findViewById(R.id.my_order_empty);
		// Hidden until an EnabledHolder event with enabled true shows it.
		emptyView.setVisibility(View.GONE);
		orderListAdapter = new OrderListAdapter(this);
		orderListAdapter.setSearchListener(searchListener);
		listView.setAdapter(orderListAdapter);

		orderGridView = (NoScrollGridView) findViewById(R.id.order_gridview);
		theme = getTheme();
		gridAdapter = new StringSpinnerAdapter(this);
		gridAdapter.setTheme(theme);
		orderGridView.setAdapter(gridAdapter);
		// Highlights the first cell before any types are loaded; the refresh event later fills the
		// cells.
		setGridSelection(0);
		orderGridView.setOnItemClickListener(new MyOrderItemClickListener(this));
		// An empty filter re-runs the adapter's query. The same call refreshes the list after a
		// stop-locate event and after a type change. It runs once the type grid exists, because
		// its results refresh the grid.
		orderListAdapter.getFilter().filter("");

		// The flag is cleared before the LocateEvent is posted, so each time it is set yields one
		// post.
		if (PrefUtils.getBoolean(QihooApplication.getInstance(), "third_order_has_read", false)) {
			PrefUtils.putBoolean(QihooApplication.getInstance(), "third_order_has_read", false);
			QEventBus.getEventBus().post(new LocationBridge.LocateEvent());
		}
		Logger.log("order----------------------------------------");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the activity's own back-key handling,
		// leaving handleBack to choose between leaving edit mode and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In edit mode this restores both header labels, hides the delete bar, switches the adapter
	 * out of edit mode and redraws; otherwise it finishes. Once onDestroy has nulled the adapter
	 * it does nothing.
	 */
	public void handleBack() {
		if (orderListAdapter != null) {
			boolean isEditMode = orderListAdapter.getEditMode();

			if (isEditMode) {
				rightTextView.setText(R.string.my_order_edit);
				backTitleView.setText(R.string.my_order_title);
				deleteLayout.setVisibility(View.GONE);
				orderListAdapter.setEditMode(!isEditMode);
				orderListAdapter.notifyDataSetChanged();
			} else {
				MyOrderActivity.this.finish();
			}
		}
	}

	public void onEventMainThread(LocationBridge.StopLocateEvent stopEvent) {
		// After onDestroy the adapter is null, so a late event is dropped.
		if (stopEvent != null && orderListAdapter != null) {
			orderListAdapter.getFilter().filter("");
		}
	}

	public void onEventMainThread(LocationBridge.EnabledHolder enabledHolder) {
		if (enabledHolder != null && emptyView != null) {
			// Enabled shows the empty view and hides the header action; any other value reverses
			// both.
			if (enabledHolder.enabled == true) {
				emptyView.setVisibility(View.VISIBLE);
				rightActionView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				rightActionView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onEventMainThread(OrderRefreshEvent refreshEvent) {
		if (refreshEvent != null && orderListAdapter != null) {
			// orderTypes becomes the adapter's returned list, so later index lookups match the
			// titles just handed to the grid.
			orderTypes = orderListAdapter.getCheckedTitles();
			Logger.log("order----------list orderType: " + orderTypes.toString());
			gridAdapter.setItems(orderTypes, 0);
			gridAdapter.notifyDataSetChanged();
		}
	}

	public void postSearchEvent(final String keyword) {
		QEventBus.getEventBus().post(new WebViewBridge.ConfigData(keyword, false, "", false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		QihooApplication.getInstance().attachActivity(this);
	}

	@Override
	public void onDestroy() {
		// The adapters are nulled before unregistering; setGridSelection, setOrderTypeByIndex and
		// the handlers check for null, so calls after this point do nothing.
		orderListAdapter = null;
		gridAdapter = null;
		QEventBus.getEventBus().unregister(this);
		// No running task rooted at AroundActivity: hand off to the push service entry
		if (!isAroundTaskRunning()) {
			Intent intent = new Intent("com.qihoo.around.pushservice");
			intent.putExtra("frompush", "intent_from_in");
			startActivity(intent);
		}
		super.onDestroy();
	}

	/**
	 * Resolves the AroundActivity component and compares it with each task's base activity; if the
	 * component cannot be resolved it returns false without querying tasks.
	 */
	private Boolean isAroundTaskRunning() {
		Intent intent = new Intent(this, AroundActivity.class);
		ComponentName cn = intent.resolveActivity(getPackageManager());
		if (cn != null) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most ten tasks, so a matching task beyond those is not found.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo task : runningTaskInfos) {
				if (task.baseActivity.equals(cn)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only moves the highlight; the list filter is unchanged.
	 */
	public void setGridSelection(int position) {
		if (gridAdapter != null) {
			gridAdapter.setHighlightPosition(position);
		}
	}

	final void setOrderTypeByIndex(int index) {
		// An index outside the list is ignored; with three types, index 3 does nothing, while
		// index 1 sets the second title and re-filters.
		if (index >= 0 && index < orderTypes.size()) {
			String title = orderTypes.get(index);
			Logger.log("order--------setOrderType :" + index);
			if (orderListAdapter != null) {
				orderListAdapter.setCurrentTitle(title);
				orderListAdapter.getFilter().filter("");
			}
		}
	}

	/**
	 * Carries no data; receiving it is the cue to refill the type grid.
	 */
	public static class OrderRefreshEvent {

		public OrderRefreshEvent() {

		}
	}
}
