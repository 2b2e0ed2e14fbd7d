/*
 * Shows the detail of one bill record. The list item arrives as a Serializable extra, and its id
 * is sent in the transaction detail request. BillDetailCallback parses the reply into a
 * BillDetailItem and calls showDetail once the item is valid. showDetail draws the status badge,
 * time, amount hint and amount, then adds one label and value row for each detail row.
 */
package com.valvifen.wallet.account.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletStateViewLayout;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.http.RequestParams;
import com.garvotor.framework.util.DetailRow;
import com.garvotor.framework.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPWalletBillRecordDetailActivity extends QPWalletBaseActivity {
	
	private static final String ITEM_KEY = "item";
	
	/**
	 * The item must be Serializable, because onCreate reads it back with getSerializable under the
	 * same key.
	 */
	public static Intent createIntent(Context context, QPWalletBillListItem item) {
		Intent intent = new Intent(context, QPWalletBillRecordDetailActivity.class);
		intent.putExtra(ITEM_KEY, item);
		return intent;
	}
	
	private QPWalletBillListItem item;
	/**
	 * BillDetailCallback sets this only after isValid passes, and showDetail reads it.
	 */
	BillDetailItem detail;
	QPWalletStateViewLayout stateView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_billrecord_detail_activity_cen);
		
		Bundle bundle = getIntent().getExtras();
		// The item is read before initViews, because initViews calls loadDetail, which needs
		// item.id.
		item = (QPWalletBillListItem)bundle.getSerializable(ITEM_KEY);
		
		initViews();
		
	}
	
	private void initViews() {
		QPWalletTitleBarLayout title = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		title.setTitle(getString(QPWalletR.string.qp_wallet_bill));
		
		stateView = (QPWalletStateViewLayout)findViewById(QPWalletR.id.stateview);
		loadDetail();
	}
	
	final void showDetail() {
		View olist = findViewById(QPWalletR.id.view_billdetail_status);
		int width = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_width);
		int height = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_height);
		// The corner is a tenth of the width in pixels, using integer division: a width of 96
		// gives 9.
		int corner = width / 10;
		Drawable drawable = null;
		// Only status S counts as success and gets the theme color; any other valid status gets
		// the failure drawable in red.
		if (detail.isSuccess()) {
			int fillColor = getResources().getColor(QPWalletR.color.qp_wallet_theme_color);
			drawable = RoundedBackgroundFactory.createSuccessStatusDrawable(width, height, corner, fillColor);
		} else {
			int fillColor = Color.parseColor("#e30928");
			drawable = RoundedBackgroundFactory.createFailureStatusDrawable(width, height, corner, fillColor);
		}
		olist.setBackgroundDrawable(drawable);
		
		TextView tvTag = (TextView)findViewById(QPWalletR.id.tv_billdetail_status);
		tvTag.setText(detail.statusText);
		
		TextView tvTradeTime = (TextView)findViewById(QPWalletR.id.tv_billdetail_time);
		tvTradeTime.setText(detail.time);
		
		TextView tvTipwill = (TextView)findViewById(QPWalletR.id.tv_billdetail_amount_hint);
		tvTipwill.setText(detail.amountHint);
		
		TextView tvAmount = (TextView)findViewById(QPWalletR.id.tv_billdetail_amount);
		// The amount is formatted by QPWalletUtil.formatMoney and suffixed with 元.
		tvAmount.setText(QPWalletUtil.formatMoney(detail.amount) + "元");
		
		LinearLayout llContent = (LinearLayout)findViewById(QPWalletR.id.ll_billdetail_multcontent);
		
		// Rows are appended to llContent in response order. Each row is a LinearLayout in its
		// default horizontal orientation, holding a 75dp label column and a value sized to its
		// text, placed 15dp below the previous row.
		for (DetailRow row : (List<DetailRow>) detail.rows) {
			LinearLayout ll = new LinearLayout(this);

			TextView tvColumn = new TextView(this);
			tvColumn.setText(row.label);
			tvColumn.setTextColor(getResources().getColor(QPWalletR.color.qp_wallet_font_hint));
			tvColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			
			LayoutParams paramsColumn = new LayoutParams(Utils.dip2px(this, 75), LayoutParams.WRAP_CONTENT);
			ll.addView(tvColumn, paramsColumn);
			
			TextView tvContent = new TextView(this);
			tvContent.setText(row.value);
			tvContent.setTextColor(getResources().getColor(QPWalletR.color.qp_wallet_font_content));
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			LayoutParams paramsContent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ll.addView(tvContent, paramsContent);
			
			LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsLayout.topMargin = Utils.dip2px(this, 15);
			llContent.addView(ll, paramsLayout);
		}
	}
	
	final void loadDetail() {
		// Loading shows until BillDetailCallback switches the state view to content or error.
		stateView.showLoading();
		
		RequestParams params = new RequestParams();
		params.put("id", item.id);
		ApiClient httpClient = new ApiClient(this);
		httpClient.sendRequest("https://api.walletservice.example/mpack/getTransDetail/platform/YOUR_PLATFORM_ID", params, new BillDetailCallback(this));
	}

	/**
	 * Detail record (getTransDetail): status ("S" succeeded), status_text, time, amount_hint,
	 * amount in fen, rows [{label, value}].
	 */
	static class BillDetailItem {
		String status;
		String statusText;
		String time;
		String amountHint;
		long amount;
		/**
		 * This list holds DetailRow objects; it stays empty when the record or its rows array is
		 * missing.
		 */
		List rows = new ArrayList();

		BillDetailItem(JSONObject record) {
			// A null record leaves status null, so isValid is false and BillDetailCallback rejects
			// the item.
			if (record == null) {
				return;
			}
			// optString returns an empty string for a missing key, so a record without a status
			// also fails isValid.
			status = record.optString("status");
			statusText = record.optString("status_text");
			time = record.optString("time");
			amountHint = record.optString("amount_hint");
			amount = record.optLong("amount");
			JSONArray array = record.optJSONArray("rows");
			// Entries that are not JSON objects are skipped, and a missing label or value becomes
			// an empty string.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject row = array.optJSONObject(i);
				if (row != null) {
					rows.add(new DetailRow(row.optString("label"), row.optString("value")));
				}
			}
		}

		boolean isValid() {
			// Only the status must be non-empty; the other fields may be empty and are still
			// displayed.
			return status != null && status.length() > 0;
		}

		boolean isSuccess() {
			return "S".equals(status);
		}
	}
}
