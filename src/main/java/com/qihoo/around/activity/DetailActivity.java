/*
 * Shows the detail page for one item whose id comes from the pguid query parameter of the
 * launching URI. onCreate wires the header buttons and the DetailAdapter, then uses a
 * WaitingPageForList as a list footer while loadDetail fetches the record over Volley. The fetched
 * text is handed to parseMovieData or parseDefaultData, which fill the adapter and set its
 * DetailMode. If the request or parsing fails, a failed DataStatusEvent is posted for the request
 * id and the activity finishes. The adapter calls back into showPoster to reveal and load the
 * poster header.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.data.event.DataStatusEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.adapter.detail.DetailAdapter;
import com.qihoo.around.adapter.detail.DetailMode;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.bean.gson.AroundMovieBean;
import com.qihoo.around.share.ShareHelper;
import com.qihoo.around.util.UrlBuilder;
import com.qihoo.around.view.ScaledImageListener;
import com.qihoo.around.view.WaitingPageForList;

/**
 * DetailAdapter reaches showPoster through the setPosterListener(this) call made in onCreate.
 */
public class DetailActivity extends Activity  implements View.OnClickListener, DetailAdapter.OnPosterListener{
	
	/**
	 * Neither key is read inside this class; parseIntent reads the data URI instead.
	 */
	public static String categoryExtra = "category";
	public static String nameExtra = "name";	

	private ListView detailList;
	FrameLayout posterLayout;
	private ImageView posterImg;
	private TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout cancelLayout;
	private RelativeLayout shareLayout;
	
	private StringRequest detailRequest;
	private Intent intent;
	/**
	 * Holds the pguid query parameter, or null when the intent carries no data URI; in that case
	 * no request is sent and getShareLink receives null.
	 */
	String pguid;
	private DetailAdapter adapter;
	WaitingPageForList waitingPage;
	private View footerView;
	private ImageLoader imageLoader;
	private ShareHelper shareHelper;
	/**
	 * The share button does nothing while this is null or empty, and nothing in this class assigns
	 * it.
	 */
	String shareUrl;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		detailList = (ListView) findViewById(R.id.detail_list);

		posterLayout = (FrameLayout) findViewById(R.id.poster_img_layout);
		posterImg = (ImageView) findViewById(R.id.poster_img);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.GONE);

		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancellayout);

		shareLayout = (RelativeLayout) findViewById(R.id.sharelayout);
		
		// The waiting page serves as a list footer here, not as a full-screen overlay, and its
		// retry is handled by DetailRetryCallback.
		waitingPage = new WaitingPageForList(this);
		waitingPage.setOnClickCallbck(new DetailRetryCallback(this));

		backLayout.setOnClickListener(this);
		
		cancelLayout.setOnClickListener(this);
		cancelLayout.setVisibility(View.VISIBLE);
		
		shareLayout.setOnClickListener(this);
		shareLayout.setVisibility(View.VISIBLE);

		imageLoader = HttpManager.getInstance().getImageLoader();
		adapter = new DetailAdapter(this, imageLoader);
		adapter.setPosterListener(this);

		// pguid must be parsed before the load decision. showWaiting adds the footer before
		// setAdapter below, which older Android versions require for addFooterView.
		parseIntent();
		if(pguid != null) {
			showWaiting();
			loadDetail(pguid);
		}
		
		detailList.setAdapter(adapter);
		
		// Setting a listener makes the layout clickable, so taps on the poster area are consumed
		// by it.
		posterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Removes any previous footer before adding the waiting page, so the list holds at most one
	 * footer; footerView remembers what was added so it can be removed later.
	 */
	public void showFooter() {
		if(detailList.getFooterViewsCount() > 0) {
			detailList.removeFooterView(footerView);
		}
		footerView = waitingPage;
		detailList.addFooterView(waitingPage);
	}
	
	public void showWaiting() {
		showFooter();
		waitingPage.showLoading();
		
	}
	
	public void showEndHint() {
		showFooter();
		waitingPage.showEndHint();
	}
	
	/**
	 * Removes the footer only when one exists, so calling it twice is harmless.
	 */
	public void hideFooter() {
		if(detailList.getFooterViewsCount() > 0) {
			detailList.removeFooterView(footerView);
		}
	}
	
	public void parseIntent() {
		intent = getIntent();
		if(intent.getData() != null) {
			pguid = intent.getData().getQueryParameter("pguid");
		} 
	}
	
	/**
	 * The success response goes to DetailResponseListener. On any network error the failure is
	 * reported on the event bus under the same request id, and the screen closes rather than
	 * showing a retry.
	 */
	final void loadDetail(final String pguid) {
		String url = UrlBuilder.getDetailUrl(pguid);
		detailRequest = new StringRequest(Request.Method.GET, url, 
			new DetailResponseListener(this), 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					QEventBus.getEventBus().post(new DataStatusEvent(UrlBuilder.getRequestId(pguid), Boolean.valueOf(false), null, Boolean.valueOf(false)));
					finish();
				}
			}
		);
		HttpManager.getInstance().addToRequestQueue(detailRequest);
	}
	
	/**
	 * A Gson parse exception reports failure and finishes before the mode is touched. A null
	 * result leaves the adapter's previous poi, but the mode still switches to MOVIE.
	 */
	public void parseMovieData(String content) {
		Gson gson = new Gson();
		AroundMovieBean.HotMoviePoi hotMoviePoi = null;
		try {
			hotMoviePoi = gson.fromJson(content, new TypeToken<AroundMovieBean.HotMoviePoi>(){}.getType());
		} catch (Exception e) {
			QEventBus.getEventBus().post(new DataStatusEvent(UrlBuilder.getRequestId(pguid), Boolean.valueOf(false), null, Boolean.valueOf(false)));
			finish();
			return;
		}
		if(hotMoviePoi != null) {
			adapter.setMoviePoi(hotMoviePoi);
		}
		adapter.getConfig().setMode(DetailMode.MOVIE);
	}

	/**
	 * Follows the same failure path as parseMovieData. hasMore picks the mode: true gives EXTENDED
	 * and false gives DEFAULT, even when the parsed poi is null.
	 */
	public void parseDefaultData(String content, boolean hasMore) {
		Gson gson = new Gson();
		DefaultListBean.Poi poi = null;
		try {
			poi = gson.fromJson(content, new TypeToken<DefaultListBean.Poi>(){}.getType());
		} catch (Exception e) {
			QEventBus.getEventBus().post(new DataStatusEvent(UrlBuilder.getRequestId(pguid), Boolean.valueOf(false), null, Boolean.valueOf(false)));
			finish();
			return;
		}
		if(poi != null) {
			adapter.setDefaultPoi(poi);
		}
		if(hasMore) {
			adapter.getConfig().setMode(DetailMode.EXTENDED);
		} else {
			adapter.getConfig().setMode(DetailMode.DEFAULT);
		}
		
	}
	
	@Override
	public void showPoster(String posterUrl) {
		posterLayout.setVisibility(View.VISIBLE);
		if(imageLoader != null && !TextUtils.isEmpty(posterUrl)) {
			imageLoader.get(posterUrl, new ScaledImageListener(posterImg, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, false), 0, 0, MAroundImageRequest.class);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			onBackPressed();
			break;
		case R.id.cancellayout:
			finish();
			break;
		case R.id.sharelayout:
			// The share icon bitmap is decoded again on every click, and the link passed along
			// comes from getShareLink, which is built from pguid.
			if(!TextUtils.isEmpty(shareUrl)) {
				Bitmap bp  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_url_share);
				getShareHelper().share(shareUrl, getResources().getString(R.string.share_content_text), getShareLink(), "", bp,
						null);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates the helper on first use with the application instance rather than the activity, then
	 * reuses that same instance.
	 */
	public ShareHelper getShareHelper() {
		if(shareHelper == null) {
			shareHelper = new ShareHelper(QihooApplication.getInstance());
		}
		return shareHelper;
	}
	
	/**
	 * Built from pguid, so it depends on parseIntent having run.
	 */
	public String getShareLink() {
		return UrlBuilder.getShareUrl(pguid);
	}
}
