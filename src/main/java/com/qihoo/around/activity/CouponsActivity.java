/*
 * Lists the signed-in user's coupons ten per page, and sends the user to sign in when no one is
 * signed in. loadCoupons builds the page URL from the account's cookies and the page counter, then
 * queues a Volley request. onScrollStateChanged raises page and calls it again once the footer
 * comes into view, if hasMore is set and no load is in flight. CouponAdapter draws each row from
 * the shared coupons list and styles and wires it by the coupon's status. loginState links
 * loadCoupons to onResume, so the list loads, or the screen finishes, when the user comes back
 * from sign-in.
 */
package com.qihoo.around.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.gson.CouponBean;
import com.qihoo.around.bean.gson.CouponBean.Data;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.usercenter.AccountParams;
import com.qihoo.around.quc.ShowAccountsActivity;
import com.qihoo.around.quc.SsoUCActivity;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.around.view.dialog.CouponDialog;
import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 *
 */
public class CouponsActivity extends BaseActivity implements OnClickListener,OnScrollListener{
	private TextView titleView;
	private RelativeLayout backLayout;//取消按钮
	private RelativeLayout addLayout;//添加按钮
	/**
	 * Built on the first tap of the add button and reused after that.
	 */
	private CouponDialog.CouponBuilder dialog = null;
	
	Context context = this;
	/**
	 * loadCoupons fills in the q and t cookies and the page number; the page size is fixed at 10
	 * in the query, and onScroll uses the same count of 10.
	 */
	private String couponUrlFormat = AppConfig.shenbianHost + "/coupon/getUserList?q=%s&t=%s&page=%s&page_size=10"+PushHelper.buildCommonParams(this);
	
	ListView couponsListView;
	/**
	 * Rows drawn by CouponAdapter; the footer follows them at list position coupons.size().
	 */
	List<Data> coupons;
	CouponAdapter adapter;
	int page = 1;
	WaitingPage waitingPage;//loading页
	View footerView;
	/**
	 * Both gate paging in onScrollStateChanged: hasMore must be true and loading false before page
	 * is raised.
	 */
	boolean hasMore=true;
	boolean loading = false;
	private com.qihoo360.accounts.sso.a.k ssoManager;
	/**
	 * 0 means no sign-in is pending; 1 means loadCoupons has just started a sign-in screen; 2
	 * means the resume after that launch has run, so the next resume is the return from sign-in.
	 */
	private int loginState=0;
	
	@Override
	public void onResume() {
		QihooApplication.getInstance().attachActivity(this);
		
		// At state 2, a signed-in user gets the list loaded with page unchanged and the state
		// reset; if still signed out, the screen finishes.
		if(loginState==2 && GlobalState.isLoggedIn()){//从登录界面返回
			loginState=0;
			waitingPage.showLoading();
			loadCoupons();
		}else if(loginState==2 && !GlobalState.isLoggedIn()){
			finish();
		}
		
		// The increment comes after the checks, so the resume that follows launching sign-in only
		// moves 1 to 2, and the later resume on return finds 2.
		if(loginState==1){
			loginState++;
		}
		
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_list);
		coupons = new ArrayList<CouponBean.Data>();
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.my_coupons));
		footerView = View.inflate(this, R.layout.card_loading_footer, null);
		//设置底部加载条的图片
		Animation loadingAnim = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
		// The footer's spinner starts once here; it is only seen while the footer is attached and
		// scrolled into view.
		ImageView footerImg = (ImageView) footerView.findViewById(R.id.card_loading_img_footer);
		footerImg.startAnimation(loadingAnim);
		waitingPage = (WaitingPage)findViewById(R.id.coupons_waiting_around);
		backLayout = (RelativeLayout)findViewById(R.id.backlayout);
		addLayout = (RelativeLayout)findViewById(R.id.addlayout);
		addLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		addLayout.setVisibility(View.VISIBLE);//添加按钮显示
		couponsListView = (ListView)(findViewById(R.id.coupons_listview_around));
		adapter = new CouponAdapter();
		View emptyView=findViewById(R.id.coupon_empty);
		couponsListView.setEmptyView(emptyView);
		// The footer is attached before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set; its position after the last coupon is what
		// onScrollStateChanged checks for.
		couponsListView.addFooterView(footerView);
		couponsListView.setAdapter(adapter);
		couponsListView.setOnScrollListener(this);
		waitingPage.setOnClickCallbck(new RetryCallback(this));
		waitingPage.showLoading();
		
		// The first call either queues page 1 or, with no account, starts sign-in and sets
		// loginState to 1.
		loadCoupons();	
		
		PushHelper.recordEvent(PushHelper.StatEvent.CouponActivity);
	}
	
	
	/**
	 * 标题栏的点击事件
	 * 返回按钮   添加按钮
	 */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.addlayout:
			showAddDialog();
		default:
			break;
		}
		
	}
	
	/**
	 * 点添加按钮，弹出添加优惠券对话框
	 * */
	private void showAddDialog(){		
		if(dialog == null){
			dialog = new CouponDialog.CouponBuilder(this);
		}
		dialog.setEnsureButton(R.string.ensure, new CouponFilterCallback(this)).show();;
	} 
 
	/**
	 * ListView的data的adapter
	 * 展示1个优惠券 4个属性
	 * 标题、子标题、有效期、二维码
	 *
	 */
	class CouponAdapter extends BaseAdapter{

		/**
		 * Shown when a coupon has no image URL.
		 */
		int defaultIconRes = R.drawable.ic_launcher;

		final CouponsActivity couponsActivity = CouponsActivity.this;

		private CouponAdapter() {}

		@Override
		public int getCount() {
			// Counts coupons only; the footer is not part of this adapter's count.
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			CouponHolder holder;
			// Rows are recycled: a new row caches its child views in a CouponHolder stored as its
			// tag, and a reused row reads them back instead of searching again.
			if (convertView == null) {
				holder = new CouponHolder();
				view = View.inflate(CouponsActivity.this, R.layout.item_coupon_list, null);
				holder.titleView=(TextView)view.findViewById(R.id.coupon_tile);
				holder.subTitleView=(TextView)view.findViewById(R.id.coupon_sub_tile);
				holder.periodView=(TextView)view.findViewById(R.id.coupon_period);
				holder.imageView=(ImageView)view.findViewById(R.id.coupon_left_image);
				holder.layout = (LinearLayout)view.findViewById(R.id.coupon_layout);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CouponHolder) view.getTag();
			}
			Data data = coupons.get(position);
			// Each text is set even when empty, so a recycled row shows nothing left over from its
			// previous coupon.
			if(TextUtils.isEmpty(data.getCoupon_name())){
				holder.titleView.setText("");
			}else{
				holder.titleView.setText(data.getCoupon_name());
			}
			
			if(TextUtils.isEmpty(data.getCoupon_desc())){
				holder.subTitleView.setText("");
			}else{
				holder.subTitleView.setText(data.getCoupon_desc());
			}
			
			if(TextUtils.isEmpty(data.getEnd_time())){
				holder.periodView.setText("");
			}else{
				// The end time is appended to a localized prefix string.
				holder.periodView.setText(context.getResources().getString(R.string.coupon_end_time)+data.getEnd_time());
			}
		
			final int status = data.getStatus();
			final String coupon_url = data.getCoupon_url();
			// Status picks the period color, the background and the click handler; only status 0
			// gets a handler with the coupon's URL and name. Every case sets a listener, so a
			// recycled row never keeps one from its earlier coupon.
			switch (status) {
			case 0://优惠券可用
				holder.periodView.setTextColor(getResources().getColor(R.color.coupon_period));
				holder.layout.setBackgroundResource(R.drawable.coupon_selector_bg);
				final String coupon_name = data.getCoupon_name();
				view.setOnClickListener(new CouponActionClickListener(this,coupon_url,coupon_name));
				break;
			case 1://优惠券已使用
				holder.periodView.setTextColor(getResources().getColor(R.color.coupon_title));
				holder.layout.setBackgroundResource(R.drawable.coupon_used);
				view.setOnClickListener(new CouponNoopClickListenerA(this));
				break;
			case 9://优惠券已过期
				holder.periodView.setTextColor(getResources().getColor(R.color.coupon_title));
				holder.layout.setBackgroundResource(R.drawable.coupon_past);
				view.setOnClickListener(new CouponNoopClickListenerB(this));
				break;

			default://其他情况
				holder.periodView.setTextColor(getResources().getColor(R.color.coupon_title));
				holder.layout.setBackgroundResource(R.drawable.coupon_used);
				view.setOnClickListener(new CouponNoopClickListenerC(this));
				break;
			}
			final String url = data.getImage();
			final ImageView imageView = holder.imageView;
			// The tag is replaced on every bind, so it always holds the URL of the coupon now in
			// this row; the request is sized by the item image width and content height
			// dimensions.
			holder.imageView.setTag(url);
			if(!TextUtils.isEmpty(url)){
				CouponImageListener listener = new CouponImageListener(this, status, imageView, url);
				HttpManager.getInstance().getImageLoader().get(
						url, listener,
						context.getResources().getDimensionPixelSize(R.dimen.coupon_item_image_width) ,
						context.getResources().getDimensionPixelSize(R.dimen.coupon_item_content_height),ImageRequest.class);
			}else{
				// decoded, not cast: the launcher icon need not be a bitmap drawable (null leaves the image)
				setBitmap(status,imageView,android.graphics.BitmapFactory.decodeResource(getResources(), defaultIconRes));
			}
			return view;
		}
		
		/**
		 * Status 0 shows the bitmap as is; any other status (used, expired or unknown) shows a
		 * grayscale copy from AppUtil.toGrayscale.
		 */
		final void setBitmap(int status,ImageView imageview,Bitmap bitmap){
			if(bitmap!=null){
				if(status==0){
					imageview.setImageBitmap(bitmap);
				}else{
					Bitmap bm = AppUtil.toGrayscale(bitmap);
					imageview.setImageBitmap(bm);
				}
			}
		}
	}

	//优惠券 背景view及属性
	public class CouponHolder{
		//优惠券主标题
		public TextView  titleView;
		//优惠券子标题
		public TextView subTitleView;
		//优惠券二维码
		public ImageView imageView;
		//优惠券使用期限
		public TextView periodView;
		//优惠券背景
		public LinearLayout layout;
	}
	
	//访问优惠券列表
	public void loadCoupons(){
		// Signed in: one page request is queued, with response and error listeners bound to this
		// activity. Signed out: loading is cleared, loginState is set to 1 for onResume, and a
		// sign-in screen is started.
		if(GlobalState.isLoggedIn()){
			QihooAccount account = GlobalState.getAccount();
			// page is 1-based and is only raised by onScrollStateChanged.
			// the cookies are query values, so they go URL-encoded
			String couponUrl = String.format(couponUrlFormat, android.net.Uri.encode(account.c), android.net.Uri.encode(account.d), page);
			StringRequest couponRequest = new StringRequest(couponUrl,new CouponResponseListener(this),new CouponErrorListener(this));
			HttpManager.getInstance().addToRequestQueue(couponRequest);
			// Set after queueing; onScrollStateChanged requests no further page while it stays
			// true.
			loading = true;
		}else{
			loading = false;
			loginState=1;
			ssoManager = com.qihoo360.accounts.sso.a.k.a(QihooApplication.getInstance(),"mpc_around_and", "t2b3u6i7n","3u5q9x2p");
			QihooAccount[] accounts = ssoManager.b();			
			// A non-empty account array from ssoManager opens ShowAccountsActivity for result with
			// request code 1; otherwise SsoUCActivity is started plainly. Both get the same email
			// and mobile registration options.
			if(accounts!=null && accounts.length>0){
				Intent intent = new Intent(this, ShowAccountsActivity.class);
				intent.putExtra("accounts", accounts);
				intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
		  		intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
		  		startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(this, SsoUCActivity.class);
	    		intent.putExtra(AccountParams. userOpKey, AccountParams.addTypeAll);
	    		intent.putExtra(AccountParams.initUserKey, "");
	    		intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
	    		intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
	    		startActivity(intent);
			}
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer comes right after the last coupon, so with 10 coupons it sits at position 10,
		// and this fires when it is the last visible row once scrolling stops. page is raised
		// before loadCoupons reads it.
		if(scrollState == SCROLL_STATE_IDLE && hasMore && !loading && view.getLastVisiblePosition() ==coupons.size()){
			page++;
			loadCoupons();
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer: with 10 coupons plus the footer it is 11, and the
		// check passes once firstVisibleItem + visibleItemCount + 1 reaches 11, that is, within
		// one row of the end.
		if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount){
			if (hasMore) {
				addFooterIfMissing();
			}
		}
	}
	/**
	 * Keeps the footer from being attached twice; the count is 0 only if no footer is attached.
	 */
	private void addFooterIfMissing() {
		if (couponsListView.getFooterViewsCount() == 0) {
			couponsListView.addFooterView(footerView);
		}
	}

}
