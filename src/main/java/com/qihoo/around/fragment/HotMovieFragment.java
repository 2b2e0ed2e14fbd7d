/*
 * Shows a list of hot movies for a city. onCreateView builds the list and waiting page once, shows
 * the loading state and sends a GET request. The request URL fills ShenbianUrls.HOT_MOVIE_URL with
 * the URL-encoded city and adds stat parameters taken from the host MovieListActivity's section
 * and tag. showMovies takes a response string, parses it with Gson into a HotMovieBean and hands
 * it to HotMovieAdapter, switching the waiting page between content, empty and error.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.nativelist.MovieListActivity;
import com.qihoo.around.adapter2.HotMovieAdapter;
import com.qihoo.around.bean.gson.HotMovieBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HotMovieFragment extends BaseFragment {
	
	private View rootView = null;
	WaitingPage waitingPage;
	private ListView listView;
	private HotMovieAdapter adapter;
	HotMovieBean movieData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is returned as is, so the request is sent only when the view is first
		// built.
		if (rootView!=null) {
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.fragment_movie_hot, container,
				false);
		
		waitingPage=(WaitingPage) rootView.findViewById(R.id.fragment_movie_waiting);
		listView=(ListView) rootView.findViewById(R.id.fragment_movie_listview);
		adapter = new HotMovieAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotMovieItemClickListener(this));
		waitingPage.setOnClickCallbck(new HotMovieWaitingPageListener(this));
		
		waitingPage.showLoading();
		
		requestMovieList();
	    return rootView;
	}
	
	public void requestMovieList(){
		// getCity supplies the default location, the static MovieListActivity.cityName overrides
		// it, and "北京" is used when both are empty. The casts below require the host activity to
		// be MovieListActivity.
		String locationName =  AccountSession.getInstance().getCity();
		
		if (!TextUtils.isEmpty(MovieListActivity.cityName)) {
			locationName=((MovieListActivity) getActivity()).cityName;
		}
		
		try {
			if (TextUtils.isEmpty(locationName)) {
				locationName = URLEncoder.encode("北京", "UTF-8");
			}else {
				// For example, "New York" is encoded as "New+York" before being placed in the URL.
				locationName = URLEncoder.encode(locationName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Logger.log(e.toString());
		}
		
		String url = String.format(ShenbianUrls.HOT_MOVIE_URL,locationName);
		
		url= PushHelper.appendStatParams(getActivity(), url,((MovieListActivity) getActivity()).section,((MovieListActivity) getActivity()).tag);
		
		StringRequest request = new StringRequest(Request.Method.GET,
				url, 
				new HotMovieResponseListener(this),
				new HotMovieErrorListener(this));
		// Volley sends the request off the main thread and calls back on it.
		HttpManager.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * The content state is shown first; the empty or error state may then replace it.
	 */
	void showMovies(String response){
		waitingPage.showContent();
		// An empty response leaves the content state shown and the adapter unchanged.
		if (TextUtils.isEmpty(response)) {
		}else {
			Gson gson = new Gson();
			try {
				movieData = gson.fromJson(response, new HotMovieTypeToken(this).getType());
			} catch (Exception e) {
				// On a parse failure movieData is not reassigned, so any earlier result is still
				// used below.
				waitingPage.showError();
			}

			
			if(movieData!=null){
				
                // An empty movie list shows the empty state, but the adapter still receives the
                // bean.
                if (movieData.getData()==null||movieData.getData().size()==0) {
                	 waitingPage.showEmpty();
				}
				  if (adapter != null) {
					  adapter.setMovie(movieData);
					  adapter.notifyDataSetChanged();			
				} 
			}
		}
	}
	
	
}
