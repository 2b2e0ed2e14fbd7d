/*
 * Hosts an in-app browser page: a bridge WebView under a title bar with back, cancel and share
 * buttons, plus a search box that takes the share button's place when the page has a search
 * keyword. Almost all work arrives through event-bus callbacks registered sticky in onCreateView.
 * A ConfigDataL event opens a URL, and later page events (URL, content, script, title, stop,
 * close, SMS text) update the title, search bar or page. Title state is shared across these
 * handlers through customTitle, hasCustomTitle, titleFrozen, exitRequested and the URL-to-title
 * map. Cookies for three search domains are snapshotted before sharing and written back on the
 * next resume.
 */
package com.qihoo.around.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.WebViewBridge.CloseEvent;
import com.qihoo.around._public.events.WebViewBridge.ConfigDataL;
import com.qihoo.around._public.events.WebViewBridge.FlagDataM;
import com.qihoo.around._public.events.WebViewBridge.MessageData;
import com.qihoo.around._public.events.WebViewBridge.ReloadEvent;
import com.qihoo.around._public.events.WebViewBridge.ShareEvent;
import com.qihoo.around._public.events.WebViewBridge.StopEvent;
import com.qihoo.around._public.events.WebViewBridge.UrlData;
import com.qihoo.around._public.events.WebViewBridge.WebViewContent;
import com.qihoo.around._public.events.WebViewBridge.WebViewScript;
import com.qihoo.around._public.events.WebViewBridge.WebViewUrl;
import com.qihoo.around._public.events.LocationBridge.TextHolder;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.around.event.EventMessages.FragmentEvent;
import com.qihoo.around.event.EventMessages.LocationFloatEvent;
import com.qihoo.around.jsInterface.InjdectJs;
import com.qihoo.around.jsInterface.NaviChromeClient;
import com.qihoo.around.mywebview.BridgeChromeClient;
import com.qihoo.around.mywebview.BridgeWebViewClient;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.mywebview.PageProgressView;
import com.qihoo.around.mywebview.handler.DefaultUrlHandler;
import com.qihoo.around.mywebview.state.WebStateManager;
import com.qihoo.around.service.order.sms.SmsOrderManager;
import com.qihoo.around.dispatch.ShareManager;
import com.qihoo.around.util.BitmapUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements WebViewCallback so the NaviChromeClient set up in onCreateView can pass page titles
 * into onReceivedTitle.
 */
public class BrowserFragment extends BaseFragment implements
	View.OnClickListener ,BridgeChromeClient.WebViewCallback{
	
	private View rootView ;
	private PageProgressView progressView;
	private TextView titleView;
	private RelativeLayout backLayout,cancelLayout,shareLayout,searchLayout;
	private MyBridgeWebView webView;
	/**
	 * Page URL to the title recorded for it in onReceivedTitle; the WebViewScript handler reads it
	 * to put a title back, and every reset path clears it.
	 */
	HashMap<String, String> urlTitleMap = new HashMap<String, String>();
	private String customTitle;
	private TextView searchEdit;
	/**
	 * Set by a bold ConfigDataL and cleared by the next onReceivedTitle, so a custom title applies
	 * only to the first title received after that config.
	 */
	private Boolean hasCustomTitle=false;
	
	private ShareManager shareManager;
	/**
	 * Created lazily with the application context, so onDestroyView's unbind call works even if
	 * nothing was shared.
	 */
	public ShareManager getShareManager() {
		if(shareManager==null)
			shareManager = new ShareManager(QihooApplication.getInstance());
		return shareManager;
	}
	
	/**
	 * While true, onReceivedTitle ignores incoming titles. It is set on back navigation; in this
	 * class only a FlagDataM event can set it false again.
	 */
	private Boolean exitRequested=false;
	String bridgeScriptName  = "WebViewJavascriptBridge.js";
	/**
	 * Set by ReloadEvent and consumed once in onResume, which posts a ShareEvent in its place.
	 */
	private Boolean needsRefresh=false;
	/**
	 * When true, setTitle does nothing. The reset paths write titleView directly, so they still
	 * show the loading text.
	 */
	private Boolean titleFrozen=false;

	/**
	 * Cookie snapshots taken by backupCookies. Each one is written back once by restoreCookies and
	 * then nulled.
	 */
	private CookieMgr.CookieMap soCookies = null;
	private CookieMgr.CookieMap haosouCookies = null;
	private CookieMgr.CookieMap haosoCookies = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept in a field until onDestroyView clears it, so the setup below,
		// including the event-bus registration, runs once for each view.
		if(rootView!=null)
			return rootView;
			 // Inflated without a parent, so the layout root's own layout_ parameters are not
			 // applied.
			 rootView = inflater.inflate(
					R.layout.fragment_browser, null);
			 progressView=(PageProgressView) rootView.findViewById(R.id.progress);
			 titleView=(TextView) rootView.findViewById(R.id.title);
			 // The title starts hidden, but setTitle still stores text in it.
			 titleView.setVisibility(View.GONE);
			 setTitle(getResources().getString(R.string.loading_text));
			 backLayout=(RelativeLayout) rootView.findViewById(R.id.backlayout);
			 cancelLayout=(RelativeLayout) rootView.findViewById(R.id.cancellayout);
			 shareLayout=(RelativeLayout) rootView.findViewById(R.id.sharelayout);
			 searchLayout=(RelativeLayout) rootView.findViewById(R.id.title_location_search_button);
			 searchLayout.setBackgroundResource(R.drawable.search_editview_border);
			 searchLayout.setOnTouchListener(new SearchTouchListener());
			 searchEdit=(TextView)searchLayout.findViewById(R.id.search_view_edit);
			 backLayout.setOnClickListener(this);
			 cancelLayout.setOnClickListener(this);
			 cancelLayout.setVisibility(View.VISIBLE);
			 shareLayout.setOnClickListener(this);
			 shareLayout.setVisibility(View.VISIBLE);
			 
	         webView = (MyBridgeWebView) rootView.findViewById(R.id.my_webView);
	         
	         // Titles reaching this chrome client are delegated to this fragment's
	         // onReceivedTitle.
	         NaviChromeClient mWebChromeClient = new NaviChromeClient(getActivity());
	         mWebChromeClient.setDelegatedOnReceiveTitle(this);
			 webView.setWebChromeClient(mWebChromeClient);
			 
			 BridgeWebViewClient wvc = new BridgeWebViewClient(
					 webView.getWebview(), getActivity());
				wvc.addUrlHandler(new DefaultUrlHandler());
				webView.setWebViewClient(wvc);
				
				webView.setScrollBarShow(false);
				// Scripts are injected into the inner WebView before any URL is loaded.
				InjdectJs.InjectAllJsNode(getActivity(),webView.getWebview());
				
				// When no user is logged in, the user-center cookie is set with empty values.
				if(!GlobalState.isLoggedIn())
					CookieMgr.setUserCenterCookie(getActivity(), "", "");
								
			
				// Sticky registration delivers events posted before this view existed, such as the
				// ConfigDataL that names the page to open.
				QEventBus.getEventBus().registerSticky(this);
		return rootView;
	}

	
	private void setTitle(String title ){
	    if (titleView !=null  && !titleFrozen){
	    	titleView.setText(title);	
	    }
		
	}
	
	/**
	 * ConfigDataL.title carries the URL to open. A null event or empty title shows the error page
	 * instead.
	 */
	public void onEventMainThread(ConfigDataL configDataL) {
		if(configDataL!=null && !TextUtils.isEmpty(configDataL.title)){
			String  url = configDataL.title.trim();
			// Only http or https URLs are loaded. Any other scheme loads nothing, but the sticky
			// event is still removed below.
			if(URLUtil.isNetworkUrl(url)){
				
				// With bold set, subtitle becomes the custom title and an empty subtitle shows the
				// loading text. subtitleBold then decides whether later titles are locked out.
				if(configDataL.bold){
					customTitle=configDataL.subtitle;
					setTitle(TextUtils.isEmpty(customTitle)?getResources().getString(R.string.loading_text):customTitle);
					titleFrozen=configDataL.subtitleBold;
					hasCustomTitle=true;
				}
					
				// The keyword comes from the untrimmed title; no keyword swaps the search box back
				// to the share button.
				String message =StringUtils.getSearchKeyword(configDataL.title);
				if(!TextUtils.isEmpty(message))
					updateSearchBar(new MessageData(true, message));
				else
					updateSearchBar(new MessageData(false, null));
				
				// Offline, the error page is shown and no URL is loaded.
				if(!NetworkUtil.isNetworkAvailable(QihooApplication.getInstance())){
					webView.showErrorPage(true);
				}else{
				    webView.showErrorPage(false);
				    WebStateManager.getInstance().setCurrentUrl(url);
					if (webView != null) {
						webView.loadUrl(url);
					}
				}
				     
			}
			// Removing the sticky event stops it from being delivered again to the next view's
			// registration.
			QEventBus.getEventBus().removeStickyEvent(ConfigDataL.class);
			
		}else if(webView!=null)
			webView.showErrorPage(true);
	}
	
	/**
	 * Enabled shows the search box and hides share, and disabled does the reverse; a null argument
	 * changes nothing.
	 */
	private void updateSearchBar(MessageData messageData){
		if(messageData!=null){
			if(messageData.enabled){
				searchLayout.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.GONE);
				String hint =getResources().getString(R.string.app_name);
				if(!TextUtils.isEmpty(messageData.message)){
					try {
						// The hint is the URL-decoded keyword: "coffee+shop" becomes "coffee
						// shop". A malformed escape such as "%zz" throws, and the hint stays the
						// app name.
						hint = URLDecoder.decode(messageData.message,"UTF-8"); 
					} catch (UnsupportedEncodingException e) {
						Logger.log(e.toString());
					} catch (IllegalArgumentException e) {
						Logger.log(e.toString());
					}
				}
				searchEdit.setHint(hint);
			}
			else{
				searchLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.VISIBLE);
			}

		}
	}
	
	@Override
	public void onPause() {
		if(webView!=null)
			webView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if(webView!=null)
			webView.onResume();
		if (needsRefresh) {
			needsRefresh=false;
			ShareEvent shareEvent = new ShareEvent();
			QEventBus.getEventBus().post(shareEvent);
		}
		// Writes back any cookies saved before a share, now that the share flow has returned
		// control.
		restoreCookies();
		super.onResume();
	}
	
	private void restoreCookies() {
		if (soCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "so.com", soCookies);
			soCookies=null;
		}
		if (haosoCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "haoso.com", haosoCookies);
			haosoCookies=null;
		}
		if (haosouCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "haosou.com", haosouCookies);
			haosouCookies=null;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Share service, WebView and bus registration are released first. Clearing rootView then
		// makes the next onCreateView build a fresh view.
		getShareManager().unbindShareService();
		webView.destroy();
		QEventBus.getEventBus().unregister(this);
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public boolean isEventsEnabled(){
		boolean flag=true;
		
		if (webView!=null) {
			webView.hideErrorPage();
			// Going back sets exitRequested, so the titles of pages reached by going back are
			// ignored by onReceivedTitle.
			if (webView.canGoBack()) {
				exitRequested=true;
				webView.goBack();
				Logger.info("aaaaa", webView.getTitle());
				return flag;
			}else{
				urlTitleMap.clear();
				webView.reset();
				titleFrozen=false;
				titleView.setText(getResources().getString(R.string.loading_text));
			}
		}
	    return false;

	}

	public void onEventMainThread(ReloadEvent reloadEvent) {
		if(reloadEvent!=null){
			needsRefresh=true;
		}
	}

	@Override
	public void onReceivedTitle(WebView view,String title) {
		if(!exitRequested){
			if (!hasCustomTitle) {
				
				setTitle(title);
				urlTitleMap.put(view.getUrl(), title);
			}else if(!TextUtils.isEmpty(customTitle)){
				urlTitleMap.put(view.getUrl(), customTitle);
			}else{
				urlTitleMap.put(view.getUrl(), title);
			}
			hasCustomTitle=false;
		}
	}

	public void onEventMainThread(FlagDataM flagDataM) {
		if(flagDataM!=null){
			exitRequested = flagDataM.enabled;
		}
	}


	/**
	 * Shows the URL itself as the title, unless the title is frozen.
	 */
	public void onEventMainThread(UrlData urlData) {
		if(urlData!=null&&!TextUtils.isEmpty(urlData.url)){
			 setTitle(urlData.url);
		}
	}
	/**
	 * Updates the search bar from a keyword found in the page content.
	 */
	public  void onEventMainThread(WebViewContent webViewContent){
		if(webViewContent!=null&&webViewContent.webView!=null&&!TextUtils.isEmpty(webViewContent.content)){
			String message =StringUtils.getSearchKeyword(webViewContent.content);	
	           if(!TextUtils.isEmpty(message))
	        	   updateSearchBar(new   MessageData(true,message));
	           else
	        	   updateSearchBar(new   MessageData(false,null));
		}
	}
	
	public  void onEventMainThread(WebViewScript webViewScript){
		if(webViewScript!=null&&webViewScript.webView!=null&&!urlTitleMap.isEmpty()){
            for(Iterator it = urlTitleMap.keySet().iterator();it.hasNext();){ 
            	String url = it.next().toString();	
            	// Uses the first key whose URL appears in the script, ignoring case. HashMap order
            	// is unspecified, so when several keys match, which one wins is not fixed.
            	if(webViewScript.script.toLowerCase().contains(url.toLowerCase())){
            		setTitle(urlTitleMap.get(url));
            		break;
            	}   	 	
        	}
		}
	}

	/**
	 * Besides stopping the WebView, this marks the shared WebStateManager as not loading.
	 */
	public void onEventMainThread(StopEvent stopEvent){
		if(stopEvent!=null&&webView!=null){
			webView.stopLoading();
			WebStateManager.getInstance().setLoading(false);
		}
	}
	
	/**
	 * First loads the order script for the page now shown, then sets the search bar from the
	 * event's URL.
	 */
	public  void onEventMainThread(WebViewUrl webViewUrl){
		if(webViewUrl!=null&&webViewUrl.webView!=null){
		  injectOrderScript();
		if(!TextUtils.isEmpty(webViewUrl.url)){
		   String message =StringUtils.getSearchKeyword(webViewUrl.url);	
           if(!TextUtils.isEmpty(message))
        	   updateSearchBar(new   MessageData(true,message));
           else
        	   updateSearchBar(new   MessageData(false,null));
		 }
		}
	}
	
	public void onEventMainThread(TextHolder textHolder) {
		if(textHolder!=null&&!TextUtils.isEmpty(textHolder.text)){
			Logger.log("smscontent 4 loadurl");
			// escape the SMS text so it stays inside the JavaScript string literal
			String smsText = textHolder.text.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			// Loading a javascript: URL runs the call in the current page: text 12'3 becomes
			// AutoFill('12\'3').
			String script = "javascript:window.haosouAppOrderSmsValidateCodeAutoFill('"+smsText+"');";
			webView.loadUrl(script);
		}
	}
	
	/**
	 * Resets the page the same way the cancel button does, then posts a FragmentEvent for
	 * getCallbackClass() with false.
	 */
	public void onEventMainThread(CloseEvent closeEvent){
		if(closeEvent!=null){
			titleFrozen=false;
			urlTitleMap.clear();
			webView.reset();
			titleView.setText(getResources().getString(R.string.loading_text));
			QEventBus.getEventBus().post(new FragmentEvent(getCallbackClass(),false));
		}
	}
	
	/**
	 * Every touch is consumed. Only ACTION_UP acts, posting a LocationFloatEvent that carries the
	 * current hint text.
	 */
	private class SearchTouchListener implements View.OnTouchListener{
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				LocationFloatEvent  locationFloatEvent = new LocationFloatEvent(searchEdit.getHint().toString());
				QEventBus.getEventBus().post(locationFloatEvent);
				break;
			default:
				break;
			}	
			return true;
		}
	
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
		{
			// No break here: back sets exitRequested, then falls into the cancel case and also
			// posts the ShareEvent.
			exitRequested=true;
		}
		case R.id.cancellayout:
			// This check keeps the reset to the cancel button, since the back button reaches this
			// case by fall-through.
			if (v.getId()==R.id.cancellayout) {
				titleFrozen=false;
				urlTitleMap.clear();
				webView.reset();
				titleView.setText(getResources().getString(R.string.loading_text));
			}
			ShareEvent  shareEvent = new ShareEvent();
			QEventBus.getEventBus().post(shareEvent);
			break;
			
		case R.id.sharelayout:
			if (webView!=null) {
				// The share title is the text shown in the title bar, or the app name when it is
				// empty; the link is the inner WebView's URL.
				String showurl =titleView.getText().toString();
				String orginurl =webView.getWebview().getUrl();
				if (TextUtils.isEmpty(showurl))
					showurl=getActivity().getResources().getString(R.string.app_name);
				
				// Cookies for the three domains are saved before sharing so onResume can write
				// them back afterwards.
				backupCookies();
				shareCurrentPage(showurl, getActivity().getResources().getString(R.string.share_content_text), orginurl);
			}
			break;

		default:
			break;
		}
		
	}

	
	private void backupCookies() {
		soCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "so.com");
		haosoCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "haoso.com");
		haosouCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "haosou.com");
		Logger.debug("share","cookie backed up");
	}

	/**
	 * The icon and a capture of the WebView at its current width and height are both built first.
	 * The share itself happens only when the URL is non-empty.
	 */
	private void shareCurrentPage(String title, String desc, String url) {

		Bitmap icon = null;
		icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_url_share);
		Bitmap defaultBitmap =BitmapUtils.captureWebView(webView.getWebview(),webView.getWebview().getWidth(), webView.getWebview().getHeight(), null);
		
		if (!TextUtils.isEmpty(url)) {			
			getShareManager().share(title, desc, url, "", icon,defaultBitmap);
		}
		
	}
	
	/**
	 * SmsOrderManager looks up a script for the current URL, and the script is loaded only when
	 * one is found.
	 */
	public void injectOrderScript() {
		
		if (webView != null) {
			String orginurl =webView.getUrl();
			String jsscript =SmsOrderManager.getInstance(QihooApplication.getInstance()).findInjectJs(orginurl);
			if (!TextUtils.isEmpty(jsscript)) {
				webView.loadUrl(jsscript);
			}
		}
		
	}
		
}
