/*
 * Hosts two movie fragments, a hot list and a nearby list, in one container behind three text
 * tabs. When the launch URI has a keyword, the launch settings are read from it into static
 * fields. Otherwise those statics are cleared, and the keyword comes from an intent extra or falls
 * back to hot. onCreate parses the intent, fills the default section and tag from the keyword,
 * adds both fragments and wires the tabs. The two nearby tabs show the same fragment and differ
 * only in the sticky LevelEvent they post.
 */
package com.qihoo.around.activity.nativelist;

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
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.fragment.AroundMovieFragment;
import com.qihoo.around.fragment.HotMovieFragment;
import com.qihoo.around.view.indicator.MyLineView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;

public class MovieListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are static, so they survive across instances. A launch without a keyword in its URI
     * clears them: the fragments then use their default place, and fillDefaults refills section
     * and tag.
     */
    public static String cityName = null;
    public static String msoX = null;
    public static String msoY = null;
    public static String section;
    public static String tag;
    String keyword;

    private TextView title;
    TextView hotText;
    TextView aroundText;
    TextView aroundGroupText;
    MyLineView tabLine;
    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;

    private String defaultKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        QEventBus.getEventBus().register(this);
        // A restored instance is finished, though the setup below still runs before it closes.
        if (savedInstanceState != null) {
            finish();
        }
        // parseIntent must come before fillDefaults, which encodes the keyword it sets.
        parseIntent();
        fillDefaults();
        loadTabs();
        initViews();
    }

    private void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getData() != null) {
                    String keyword = intent.getData().getQueryParameter("keyword");
                    // A URI keyword makes all five statics come from the URI; any parameter that
                    // is missing is stored as null.
                    if (keyword != null) {
                        this.keyword = keyword;
                        cityName = intent.getData().getQueryParameter("cityname");
                        msoX = intent.getData().getQueryParameter("mso_x");
                        msoY = intent.getData().getQueryParameter("mso_y");
                        section = intent.getData().getQueryParameter("section");
                        tag = intent.getData().getQueryParameter("tag");
                        return;
                    }
                }
                // Without a URI keyword, the statics from an earlier launch are cleared; keyword
                // then comes from the extra, or is hot when there is no extra.
                cityName = msoX = msoY = section = tag = null;
                this.keyword = intent.getStringExtra("keyword");
                if (this.keyword == null)
                    this.keyword = "hot";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.around_movie_title_text));
        hotText = (TextView) findViewById(R.id.movie_hot_text);
        aroundGroupText = (TextView) findViewById(R.id.movie_around_group);
        aroundText = (TextView) findViewById(R.id.movie_around_text);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        tabLine = (MyLineView) findViewById(R.id.movie_tab_line);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);
        hotText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Sizes the indicator from the hot tab's label before each draw: the text size is
                // cast to int first and then multiplied by the character count, so 3 characters at
                // 42.5 px give 42 × 3 = 126. Returning true lets the draw go ahead.
                tabLine.setLineWidth((int) hotText.getTextSize() * hotText.length());
                return true;
            }
        });

        hotText.setOnClickListener(this);
        aroundText.setOnClickListener(this);
        aroundGroupText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void loadTabs() {
        // Both fragments go into movie_container; the tab clicks choose which one shows through
        // changeTab.
        addTab(HotMovieFragment.class, R.id.movie_container);
        addTab(AroundMovieFragment.class, R.id.movie_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.movie_hot_text:
                hotText.setTextColor(getResources().getColor(R.color.tab_focus_color));
                aroundText.setTextColor(getResources().getColor(R.color.tab_text_color));
                aroundGroupText.setTextColor(getResources().getColor(R.color.tab_text_color));
                // Here the product is cast after multiplying, so 3 characters at 42.5 px give 127,
                // not the 126 of the pre-draw width.
                tabLine.startAnimation(0, (int) (hotText.getTextSize() * hotText.length()));
                changeTab(HotMovieFragment.class, false);
                PushHelper.recordEvent(PushHelper.StatEvent.MovieListHot);
                break;
            case R.id.movie_around_text:
                hotText.setTextColor(getResources().getColor(R.color.tab_text_color));
                aroundText.setTextColor(getResources().getColor(R.color.tab_focus_color));
                aroundGroupText.setTextColor(getResources().getColor(R.color.tab_text_color));
                tabLine.startAnimation(1, (int) (aroundText.getTextSize() * aroundText.length()));
                changeTab(AroundMovieFragment.class, false);
                // Both nearby tabs share AroundMovieFragment; only this level, 1 here and 2 for
                // the group tab, tells them apart.
                QEventBus.getEventBus().postSticky(new EventMessages.LevelEvent(1));
                PushHelper.recordEvent(PushHelper.StatEvent.MovieListAround);
                break;
            case R.id.movie_around_group:
                hotText.setTextColor(getResources().getColor(R.color.tab_text_color));
                aroundText.setTextColor(getResources().getColor(R.color.tab_text_color));
                aroundGroupText.setTextColor(getResources().getColor(R.color.tab_focus_color));
                tabLine.startAnimation(2, (int) (aroundGroupText.getTextSize() * aroundGroupText.length()));
                changeTab(AroundMovieFragment.class, false);
                QEventBus.getEventBus().postSticky(new EventMessages.LevelEvent(2));
                PushHelper.recordEvent(PushHelper.StatEvent.MovieListGroup);
                break;
            case R.id.backlayout:
                finish();
                break;
            case R.id.searchlayout:
                // Search posts a location float event with a fixed cinema query word.
                QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent("电影院"));
                PushHelper.recordEvent(PushHelper.StatEvent.MovieSearch);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabLine != null) {
            // Redraws the indicator on return, once the views exist.
            tabLine.redraw();
        }
        QihooApplication.getInstance().attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }

    protected void fillDefaults() {
        // Starts empty, so if encoding throws, for instance on a null keyword, the tag falls back
        // to the empty string.
        String url = "";
        try {
            url = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        // A tag taken from the URI is kept; otherwise the encoded keyword is used, so keyword hot
        // gives tag hot, and a missing section becomes movie_list.
        if (TextUtils.isEmpty(tag)) {
            tag = url;
        }
        if (TextUtils.isEmpty(section)) {
            section = "movie_list";
        }
    }


}
