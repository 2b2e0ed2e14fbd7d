/*
 * Floating store-search screen. Typing in the search box filters a SearchAdapter list as the text
 * changes. A search action, from the keyboard search key or the search icon, turns the typed
 * keyword into an encoded map-search address built from the current Position and posts it as
 * ConfigData on QEventBus. The keyword field, written by the text watcher, is the state that
 * typing and doSearch share. The fragment registers for sticky events when its view is created, so
 * a pending SearchTextEvent can prefill the box, and on destroy it posts a sticky ExitEvent before
 * unregistering. Showing or hiding replays fade-in animations and opens or closes the soft
 * keyboard.
 */
package com.qihoo.around.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.bean.gson.Position;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.SearchEditView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LocationFloatFragment extends BaseFragment {

    com.qihoo.around.adapter.SearchAdapter searchAdapter;
    SearchEditView searchEditView;
    View rootView;
    private View searchEditViewLayout;
    private ImageView searchButton;
    private Animation headerFadeIn;
    private Animation listFadeIn;
    private Animation searchButtonFadeIn;
    /**
     * Time in milliseconds of the last search attempt, used by doSearch to drop taps that come
     * closer together than 500 ms.
     */
    private long lastSearchTime = 0;
    ListView resultListView;
    /**
     * Latest text seen by the watcher in initViews. doSearch reads this field rather than the
     * EditText, so it stays empty until the user has typed.
     */
    String keyword = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loaction_float, container, false);
        // Sticky registration lets a SearchTextEvent that was posted earlier as sticky still reach
        // onEventMainThread.
        QEventBus.getEventBus().registerSticky(this);
        // initViews must run before initAdapter, which uses the resultListView found there.
        initViews();
        initAdapter();
        searchEditView.requestEditFocus();
        rootView.findViewById(R.id.floatsearch_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        return rootView;
    }

    private void initAdapter() {
        searchAdapter = new com.qihoo.around.adapter.SearchAdapter(getActivity());
        resultListView.setAdapter(searchAdapter);
        // Filtering with an empty query fills the list before anything is typed. afterTextChanged
        // and the search-box button go back to this same query when the text is cleared.
        searchAdapter.searchFilter().filter(EMPTY_TEXT);
    }

    private static final CharSequence EMPTY_TEXT = "";

    private void initViews() {
        searchButton = (ImageView) rootView.findViewById(R.id.floatsearch_search);
        searchEditViewLayout = rootView.findViewById(R.id.searcheditview_rl);
        searchEditView = (SearchEditView) rootView.findViewById(R.id.search_edit_view_forshop);
        resultListView = (ListView) rootView.findViewById(R.id.location_float_listview);

        searchEditView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }

                // Returning false leaves the editor action unconsumed, so the input method still
                // applies its default handling after doSearch.
                return false;
            }
        });

        searchEditView.setSearchButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the keyword field, so this button only refilters the list and
                // does not change what doSearch sends.
                String keyword = searchEditView.getEditText().getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    searchAdapter.searchFilter().filter(keyword);
                } else {
                    searchAdapter.searchFilter().filter(EMPTY_TEXT);
                }
            }
        });

        searchEditView.setEditTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps keyword in step with every edit; this is the value doSearch later encodes.
                keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    searchAdapter.searchFilter().filter(keyword);
                } else {
                    searchAdapter.searchFilter().filter(EMPTY_TEXT);
                }
            }
        });


        searchEditView.setCleanButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditView.setText("");
            }
        });

        searchEditView.setSearchEditTextOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleKeyboard(searchEditView.getEditText(), true);
                // Returning false lets the EditText still receive the touch for focus and cursor
                // placement.
                return false;
            }
        });

        searchEditView.setHint(R.string.search_store);

        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStackImmediate closes this overlay at once and returns to the previous
                // fragment on the back stack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });


        resultListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard as soon as the list is touched. Returning false keeps
                // scrolling and item clicks working.
                toggleKeyboard(searchEditView.getEditText(), false);
                return false;
            }
        });

        rootView.findViewById(R.id.continer_rl).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches that reach the container itself, so they do not
                // fall through to views behind this floating layer.
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Before onCreateView has run there are no views to animate, and super is then not called
        // either.
        if (rootView != null) {
            headerFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.title_bar_fade_in);
            searchButtonFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.title_bar_fade_in);
            // Delays the search icon 100 ms behind the header, so the two fade in one after the
            // other.
            searchButtonFadeIn.setStartOffset(100);
            searchEditViewLayout.startAnimation(headerFadeIn);
            searchButton.startAnimation(searchButtonFadeIn);
            listFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.content_fade_in);
            resultListView = (ListView) rootView.findViewById(R.id.location_float_listview);
            resultListView.startAnimation(listFadeIn);
            if (!hidden) {
                searchEditView.requestEditFocus();
                toggleKeyboard(searchEditView.getEditText(), true);
            } else {
                // Hiding closes the keyboard using the list's window token, then clears the text
                // so the next showing starts empty.
                toggleKeyboard(resultListView, false);
                searchEditView.getEditText().setText("");
            }
            super.onHiddenChanged(hidden);
        }
    }

    final void doSearch() {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - lastSearchTime < 500) {
            // An ignored tap also resets the timer, so taps kept under 500 ms apart are all
            // dropped. With taps at 0, 300 and 700 ms, only the first searches: 300 is ignored and
            // resets the time to 300, and 700 minus 300 is 400, which is still under 500.
            lastSearchTime = System.currentTimeMillis();
            return;
        }
        // An empty keyword ends here, before the time stamp and the history are written.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        lastSearchTime = System.currentTimeMillis();
        // The query is saved to history before the request address is built.
        StoreQueryHIstoryMgr.AddQuery(getActivity(), keyword);
        // %2C is the percent-encoded comma, so a longitude of 116.4 and a latitude of 39.9 give
        // 116.4%2C39.9.
        String mpLocation = Position.GetInstace().getLongitude() + "%2C" + Position.GetInstace().getLatitude();
        String keydecode = "";
        String citydecode = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run. If it did, any value not yet encoded would stay empty.
            citydecode = URLEncoder.encode(Position.GetInstace().getCity(), "UTF-8");
            keydecode = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.qihoo.haosou.msearchpublic.util.LogUtils.log(e.toString());
        }
        StringBuffer buffer = new StringBuffer("http://m.map.haosou.com/#search/list/");
        buffer.append("keyword=").append(keydecode).append("&mp=").append(mpLocation).append("&city=").append(citydecode);
        String url = buffer.toString();
        // The address is handed off over the bus as ConfigData; this fragment does not load it
        // itself.
        QEventBus.getEventBus().post(new ConfigData(url, false, "", false, false));
        PushHelper.recordEvent(PushHelper.StatEvent.LocSearch);
    }

    /**
     * Fills the search box from a pending SearchTextEvent, then removes the sticky copy so it is
     * not applied again on the next sticky registration.
     */
    public void onEventMainThread(SearchTextEvent searchTextEvent) {
        if (searchTextEvent != null && searchTextEvent.text != null && searchEditView != null) {
            searchEditView.setText(searchTextEvent.text);
            QEventBus.getEventBus().removeStickyEvent(SearchTextEvent.class);
        }
    }

    /**
     * Shows or hides the soft keyboard for view. It does nothing when the view is null, the
     * fragment has no activity, or the input method service is unavailable.
     */
    final void toggleKeyboard(View view, boolean opened) {

        if (view == null) {
            return;
        }

        Context context = getActivity();
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // SHOW_IMPLICIT asks for the keyboard without forcing it; hiding only needs the view's
        // window token.
        if (opened)
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public boolean isEventsEnabled() {
        return super.isEventsEnabled();
    }

    @Override
    public void onDestroyView() {
        // The ExitEvent is posted as sticky before unregistering, so a subscriber that registers
        // later still receives it.
        QEventBus.getEventBus().postSticky(new EventMessages.ExitEvent());
        // Pairs with registerSticky in onCreateView and stops events from reaching a fragment
        // whose views are gone.
        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }
}
