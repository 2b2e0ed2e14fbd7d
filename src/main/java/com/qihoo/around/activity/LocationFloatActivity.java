/*
 * Full-screen store search: an edit box above a results list that is filled by a SearchAdapter
 * filter. The starting query comes from the "intent_location_query" extra. Helper listener and
 * runnable classes are given this activity and work with its query, openSearchResult and
 * setKeyboardShown. A search saves the query to history, opens SearchResultActivity with it as
 * "keyword", records a LocSearch event and closes this screen. The screen also closes on
 * CloseLocationEvent and posts a sticky ExitEvent when it is destroyed.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.nativelist.SearchResultActivity;
import com.qihoo.around.adapter.SearchAdapter;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.view.SearchEditView;

public class LocationFloatActivity extends Activity {

    SearchEditView searchEditView;
    ListView resultListView;
    SearchAdapter resultAdapter;
    private View searchEditContainer;
    private ImageView searchButton;
    /**
     * Time of the last accepted openSearchResult call, in milliseconds.
     */
    private long lastClickTime = 0;
    String query = "";
    private static final CharSequence EMPTY_QUERY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loaction_float);
        // A sticky registration also delivers, right away, any sticky event already held for a
        // type this activity handles.
        QEventBus.getEventBus().registerSticky(this);
        initViews();
        initResultList();
        // Runs after initResultList, which reads the query from the intent extra, so the box
        // starts with the query that was passed in.
        searchEditView.setText(query);
        searchEditView.requestEditFocus();

        findViewById(R.id.floatsearch_search).setOnClickListener(new LocationFloatPrimaryClickListener(this));
        setSearchFocused(false);
    }

    private void initResultList(){
        resultAdapter = new SearchAdapter(LocationFloatActivity.this);
        resultListView.setAdapter(resultAdapter);
        // The adapter is filtered once with an empty query before any text is typed.
        resultAdapter.searchFilter().filter(EMPTY_QUERY);
        query = getIntent().getStringExtra("intent_location_query");

    }

    private void initViews() {
        searchButton = (ImageView) findViewById(R.id.floatsearch_search);
        searchEditContainer = findViewById(R.id.searcheditview_rl);
        searchEditView = (SearchEditView) findViewById(R.id.search_edit_view_forshop);
        resultListView = (ListView) findViewById(R.id.location_float_listview);
        searchEditView.getEditText().setOnEditorActionListener(new LocationFloatEditorActionListener(this));
        searchEditView.setSearchButtonOnClickListener(new LocationFloatSecondaryClickListener(this));

        searchEditView.setEditTextWatcher(new LocationFloatTextWatcher(this));
        searchEditView.setEditViewListener(new LocationFloatSearchListener(this));
        searchEditView.setSearchEditTextOnTouchListener(new LocationFloatNoOpTouchListener(this));
        searchEditView.setHint(R.string.search_store);

        findViewById(R.id.back).setOnClickListener(new LocationFloatDismissClickListener(this));
        resultListView.setOnTouchListener(new LocationFloatClearFocusTouchListener(this));
        findViewById(R.id.continer_rl).setOnTouchListener(new LocationFloatContainerTouchListener(this));
    }

    public void setSearchFocused(boolean focused) {
        // Looks the list up again before using it as the view whose window token hides the
        // keyboard.
        resultListView = (ListView) findViewById(R.id.location_float_listview);
        if (!focused) {
            searchEditView.requestEditFocus();
            // Focus is requested now, and ShowKeyboardRunnable is posted on the edit text to run
            // 100 ms later.
            searchEditView.getEditText().postDelayed(new ShowKeyboardRunnable(this), 100);
        } else {
            setKeyboardShown(resultListView, false);
        }
    }


    /**
     * 打开当前关键词的搜索结果，500毫秒内的重复调用忽略
     */
    final void openSearchResult() {
        // Example: calls at 1000, 1300 and 1600 ms. The second is dropped because only 300 ms have
        // passed, and the third runs because lastClickTime is still 1000. A call with an empty
        // query still updates lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 500)
            return;
        lastClickTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(query)) {

            // The query is saved to history before the result screen opens, and this screen then
            // finishes so it does not stay beneath the result screen.
            StoreQueryHIstoryMgr.AddQuery(this, query);
            Intent intent = new Intent(LocationFloatActivity.this, SearchResultActivity.class);
            intent.putExtra("keyword", query);
            startActivity(intent);
            PushHelper.recordEvent(PushHelper.StatEvent.LocSearch);
            finish();
        }

    }

    public static class CloseLocationEvent {
    }

    final void setKeyboardShown(View view, boolean isShown) {
        if (view == null || this == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Showing requests the soft input for the view; hiding uses the given view's window
            // token.
            if (isShown)
                inputMethodManager.showSoftInput(view, 0);
            else
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onEventMainThread(CloseLocationEvent event) {
        if (event != null) {
            finish();
            // Passing 0 for both animations closes the screen without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // The exit event is posted sticky before unregistering, so a subscriber that registers
        // later still receives it.
        QEventBus.getEventBus().postSticky(new SearchEvents.ExitEvent());
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }
}
