/*
 * Hosts a movie screen with three tabs, hot, around and around-group, over two fragments in one
 * container. onCreate registers on the event bus, parses the intent into the shared static
 * location and stat fields, fills defaults, adds both fragments and then wires the tab and header
 * clicks. Tab clicks restyle the three labels, move the underline and show a fragment. The two
 * tabs that share AroundMovieFragment also post a sticky MovieTabEvent carrying their index.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.stat.ClickStatistics;
import com.qihoo.around.event.ui.MovieTabEvent;
import com.qihoo.around.event.ui.SearchKeywordEvent;
import com.qihoo.around.fragment.AroundMovieFragment;
import com.qihoo.around.fragment.HotMovieFragment;
import com.qihoo.around.view.indicator.MyLineView;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.net.URLEncoder;

public class MovieListActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	TextView hotText;
	TextView aroundText;
	TextView aroundGroupText;
	private RelativeLayout backLayout;
	private RelativeLayout searchLayout;
	
	MyLineView tabLine;
	
	/**
	 * These are static, so they are shared with every instance and other classes. They are
	 * assigned from the URI when it carries a keyword; otherwise they are cleared.
	 */
	public static String cityName = null;
	public static String mapX = null;
	public static String mapY = null;
	public static String section;
	public static String tag;
	
	String keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_list);
		// Registered before any early finish, so the matching unregister in onDestroy always has
		// something to remove.
		QEventBus.getEventBus().register(this);
		// finish() does not abort onCreate, so a recreated instance still adds its fragments and
		// views before closing.
		if(savedInstanceState != null) {
			finish();
		}
		
		// Fragments are added before initViews, and initDefaults must follow parseIntent because
		// it reads keyword, section and tag.
		parseIntent();
		initDefaults();
		showTabFragments();
		initViews();
	}
	
	private void parseIntent() {
		try {
			Intent mIntent = getIntent(); 
			if(mIntent != null) {
				if (mIntent.getData() != null) {
					// This local shadows the field; only a non-null URI keyword makes the URI
					// location and stat values authoritative.
					final String keyword = mIntent.getData().getQueryParameter("keyword");
					if (keyword != null) {
						this.keyword = keyword;
						cityName = mIntent.getData().getQueryParameter("cityname");
						mapX = mIntent.getData().getQueryParameter("mso_x");
						mapY = mIntent.getData().getQueryParameter("mso_y");
						section = mIntent.getData().getQueryParameter("section");
						tag = mIntent.getData().getQueryParameter("tag");
						return;
					} 
				}
				// When the URI has no keyword, or there is no data URI, all five statics are
				// cleared even if the URI carried coordinates. The keyword then comes from the
				// extra, falling back to "hot".
				cityName = mapX = mapY = section = tag = null;
				keyword =  mIntent.getStringExtra("keyword");
				if (keyword == null) {
					keyword = "hot";
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.around_movie_title_text));
		hotText = (TextView) findViewById(R.id.movie_hot_text);
		aroundGroupText = (TextView) findViewById(R.id.movie_around_group);
		aroundText = (TextView) findViewById(R.id.movie_around_text);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		tabLine = (MyLineView) findViewById(R.id.movie_tab_line);
		
		searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
		searchLayout.setOnClickListener(this);
		searchLayout.setVisibility(View.VISIBLE);
		
		// The listener removes itself on the first pre-draw and returns true, so that one frame
		// still draws.
		hotText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				hotText.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		
		hotText.setOnClickListener(this);
		aroundText.setOnClickListener(this);
		aroundGroupText.setOnClickListener(this);
		
		backLayout.setOnClickListener(this);
	}
	
	private void showTabFragments() {
		addFragment(HotMovieFragment.class, R.id.movie_container);
		addFragment(AroundMovieFragment.class, R.id.movie_container);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_hot_text:
			hotText.setTextColor(getResources().getColor(R.color.tab_focus_color));
			aroundText.setTextColor(getResources().getColor(R.color.tab_text_color));
			aroundGroupText.setTextColor(getResources().getColor(R.color.tab_text_color));
			// The underline width is the text size times the character count, so a 2-character
			// label at 42px gives 84.
			tabLine.selectTab(0, (int) (hotText.getTextSize() * hotText.length()));
			showFragment(HotMovieFragment.class, false);
			ClickStatistics.onEvent(ClickStatistics.StatisticsEvent.MovieListHot);
			break;
		case R.id.movie_around_text:
			hotText.setTextColor(getResources().getColor(R.color.tab_text_color));
			aroundText.setTextColor(getResources().getColor(R.color.tab_focus_color));
			aroundGroupText.setTextColor(getResources().getColor(R.color.tab_text_color));
			tabLine.selectTab(1, (int) (aroundText.getTextSize() * aroundText.length()));
			showFragment(AroundMovieFragment.class, false);
			// Both around tabs show the same fragment, so this index, 1 here and 2 below, is what
			// tells them apart. The hot tab posts no tab event.
			QEventBus.getEventBus().postSticky(new MovieTabEvent(1));
			ClickStatistics.onEvent(ClickStatistics.StatisticsEvent.MovieListAround);
			break;
		case R.id.movie_around_group:
			hotText.setTextColor(getResources().getColor(R.color.tab_text_color));
			aroundText.setTextColor(getResources().getColor(R.color.tab_text_color));
			aroundGroupText.setTextColor(getResources().getColor(R.color.tab_focus_color));
			tabLine.selectTab(2, (int) (aroundGroupText.getTextSize() * aroundGroupText.length()));
			showFragment(AroundMovieFragment.class, false);
			QEventBus.getEventBus().postSticky(new MovieTabEvent(2));
			ClickStatistics.onEvent(ClickStatistics.StatisticsEvent.MovieListGroup);
			break;
		case R.id.backlayout:
			finish();
			break;
		case R.id.searchlayout:
			// Search always posts the same fixed keyword, whichever tab is active.
			QEventBus.getEventBus().post(new SearchKeywordEvent("电影院"));
			ClickStatistics.onEvent(ClickStatistics.StatisticsEvent.MovieSearch);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// tabLine is null if initViews has not run, so the refresh is guarded.
		if(tabLine != null) {
			tabLine.refresh();
		}
		QihooApplication.getInstance().setCurrentActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super matches the registration made first thing in onCreate.
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}
	
	private String lastKeyword = null;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keyword is saved, but onCreate finishes any instance that receives a saved state.
		outState.putString("keyword", keyword);
	}
	
	protected void initDefaults() {
		String _keyword = "";
		try {
			// A null keyword, which happens when there is no intent, makes encode throw; the catch
			// leaves _keyword empty, so tag becomes "".
			_keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception ex) {
			LogUtil.info(ex.toString());
		}

		// Defaults fill only empty tag and section values.
		if (TextUtils.isEmpty(this.tag)) {
			tag = _keyword;
		}
		
		if (TextUtils.isEmpty(this.section)) {
			section = "movie_list";
		}
	}
}
