/*
 * Pager adapter that shows a list of banners as images and turns a tap into navigation. getView
 * fills a recycled MaskImageView, stores the banner's BannerType as the view's tag and attaches a
 * BannerClickListener. onBannerClick later reads that tag back to choose between starting
 * ShakeActivity and posting a web view event, with buildUrl producing the target url. In infinite
 * mode the page count is Integer.MAX_VALUE and positions wrap onto the banner list.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.activity.ShakeActivity;
import com.qihoo.around.bean.BannerTypeCard.BannerData.BannerType;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.MaskImageView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BannerPagerAdapter extends ViewRecyclePagerAdapter{

	private Context context;
	private List<BannerType> banners;
	/**
	 * Banner count taken once at construction. Infinite positions wrap by this value, so later
	 * changes to the list size do not change the wrap.
	 */
	private int realCount;	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * False by default and turned on with setInfinite, which returns the adapter so calls can be
	 * chained.
	 */
	private boolean infinite;
	private Set<Integer> selectedPositions = new HashSet<Integer>();
	private String fromPage;
	
	public BannerPagerAdapter(Context context, List<BannerType> banners, Set<Integer> selectedPositions, String fromPage) {
		this.context = context;
		this.banners = banners;
		this.realCount = banners.size();
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = HttpManager.getInstance().getImageLoader();
		this.selectedPositions = selectedPositions;
		this.fromPage = fromPage;
		this.infinite = false;
	}

	@Override
	public int getCount() {
		return infinite ? Integer.MAX_VALUE : banners.size();
	}
	
	/**
	 * Maps a pager position onto the banner list. For example, position 7 with 3 banners gives 1.
	 * In finite mode the position is used as is.
	 */
	private int toRealPosition(int position) {
		return infinite ? position % realCount: position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner_viewpager_item, null);
		}
		MaskImageView view = (MaskImageView) convertView;
		// Reset to the placeholder first, because a recycled view may still show the previous
		// banner's image until the new one loads.
		view.getImageView().setImageResource(R.drawable.default_download);
		view.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		// onBannerClick reads this BannerType tag back, so it is set on every bind, whether the
		// view is new or recycled.
		view.setTag(banners.get(toRealPosition(position)));
		String url = banners.get(toRealPosition(position)).getImg_url();	
		if (view.getImageView() != null){
			view.getImageView().setTag(url);
		}
		// No request is made without a loader or a url, so the placeholder stays.
		if (imageLoader != null && !TextUtils.isEmpty(url)) {
			imageLoader.get(url, new CardImageListener(view,QihooApplication.getInstance(),ImageView.ScaleType.FIT_XY,false, url), 0, 0,ImageRequest.class);
		}  
		view.setOnClickListener(new BannerClickListener(this));		
		return convertView;
	}
	
	public BannerPagerAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}
	
	/**
	 * With a non-empty url, pId must be a decimal integer string because Integer.valueOf parses
	 * it. A non-zero id goes through ShenbianUrls.getOrderUrl. A zero id gets the common
	 * parameters plus an rt timestamp parameter. An empty or null url is returned unchanged.
	 */
	private String buildUrl(String url, String pId){
		if(!TextUtils.isEmpty(url)){
			int p_id = Integer.valueOf(pId);
			if (p_id != 0) {
				url = ShenbianUrls.getOrderUrl(p_id, url);
			} else {
				url = PushHelper.appendCommonParams(context, url);
				url = url + "&rt=" + System.currentTimeMillis();
			}			
		}
		return url;
	}

	/**
	 * v must carry the BannerType tag set in getView. Statistics are recorded from fromPage
	 * whether or not the banner has a destination.
	 */
	public void onBannerClick(View v){
		String destUrl = null;
		if (!TextUtils.isEmpty(((BannerType)v.getTag()).getDest_url().toString())  )
		{
			// Sub type 1 with ext JSON opens ShakeActivity. Every other banner with a destination
			// is opened through a WebViewBridge event.
			if (((BannerType)v.getTag()).getSub_type() == 1  && !TextUtils.isEmpty(((BannerType)v.getTag()).getExt()) ) {
				String countUrl = null;
				String shareSuccessUrl = null;
				String getTimeUrl = null;
				try {
					JSONObject ext = new JSONObject(((BannerType)v.getTag()).getExt());
					// optString yields an empty string for a missing key. If ext fails to parse,
					// the three urls stay null. In both cases they are still passed on as extras.
					countUrl = ext.optString("countUrl");
					shareSuccessUrl = ext.optString("shareSuccessUrl");
					getTimeUrl = ext.optString("getTimeUrl");
				} catch (Exception e) {
					e.printStackTrace();
				}				
				Intent intent = new Intent(context, ShakeActivity.class);	
				String p_id = ((BannerType)v.getTag()).getP_id();
				destUrl = ((BannerType)v.getTag()).getDest_url();				
				intent.putExtra("url", buildUrl(destUrl, p_id));
				// Missing share urls are only reported through Logger.assertLog, and the activity
				// is still started.
				if (TextUtils.isEmpty(countUrl) || TextUtils.isEmpty(shareSuccessUrl) || TextUtils.isEmpty(getTimeUrl)) {
					Logger.assertLog(false,"banner config lacks necessary information: \ncountUrl:"+countUrl
							+"\nshareSuccessUrl:" + shareSuccessUrl
							+"\ngetTimeUrl:"+getTimeUrl);
				}
				intent.putExtra("countUrl", countUrl);
				intent.putExtra("shareSuccessUrl", shareSuccessUrl);
				intent.putExtra("getTimeUrl", getTimeUrl);
				context.startActivity(intent);
			} else {				
				String p_id = ((BannerType)v.getTag()).getP_id();
				destUrl = ((BannerType)v.getTag()).getDest_url();			
				String url = buildUrl(destUrl, p_id);
				QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url,false,null,false));
			}			
			
		}
		// fromPage values other than these two record no event.
		if (fromPage.equals("banner_home")) {			
			PushHelper.recordEvent(PushHelper.StatEvent.HomeBanner);
		} else if (fromPage.equals("banner_lifeservice")){
			PushHelper.recordEvent(PushHelper.StatEvent.DoorBanner);
		}		
	}

}
