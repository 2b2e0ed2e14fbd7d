package com.qihoo.around.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.activity.GrouponListActivity;
import com.qihoo.around.activity.LifeServiceActivity;
import com.qihoo.around.activity.LocationFloatActivity;
import com.qihoo.around.activity.nativelist.*;
import com.qihoo.around.activity.nativelist.SearchResultActivity;
import com.qihoo.around.localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search overlay, the keyword results and the category, beauty and business lists. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    private static final String LOC = "cityname=%E5%8C%97%E4%BA%AC&mso_x=116.40&mso_y=39.90";
    /** 东城区: 15 places of the server's data in Beijing, more than a page of 10. */
    private static final String DISTRICT = "%E4%B8%9C%E5%9F%8E%E5%8C%BA";

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() throws Exception {
        LocalServers.stop();
    }

    /** The results' search bar opens the overlay; a typed keyword and search open its results. */
    @Test
    public void searchOverlaySubmitOpensResults() throws Exception {
        Activity results = open("360around://com.qihoo.around.search?keyword=%E5%92%96%E5%95%A1&" + LOC);
        results.findViewById(R.id.title_location_search_button).performClick();
        Intent start = shadowOf(results).getNextStartedActivity();
        assertEquals(LocationFloatActivity.class.getName(), start.getComponent().getClassName());
        Activity overlay = Robolectric.buildActivity(LocationFloatActivity.class, start).setup().get();
        EditText edit = find(overlay.getWindow().getDecorView(), EditText.class);
        edit.setText("火锅");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(overlay).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("火锅", next.getStringExtra("keyword"));
        assertTrue(overlay.isFinishing());
    }

    /** A picked suggestion searches and is kept in the history, which the clear row empties. */
    @Test
    public void searchOverlaySuggestionsAndHistory() throws Exception {
        Activity overlay = Robolectric.buildActivity(LocationFloatActivity.class, new Intent()).setup().get();
        find(overlay.getWindow().getDecorView(), EditText.class).setText("烤鸭");
        TextView suggestion = (TextView) waitForText(overlay, "王府井全聚德烤鸭");
        // the typed word is coloured in the suggestion
        assertTrue(suggestion.getText() instanceof Spanned && ((Spanned) suggestion.getText())
                .getSpans(0, suggestion.length(), ForegroundColorSpan.class).length == 1);
        clickable(suggestion).performClick();
        Intent results = shadowOf(overlay).getNextStartedActivity();
        assertEquals("王府井全聚德烤鸭 东城区", results.getStringExtra("keyword"));
        // its results (each word matched; no fix, so no distance) list the place
        waitForText(Robolectric.buildActivity(SearchResultActivity.class, results).setup().get(), "王府井全聚德烤鸭");
        Activity again = Robolectric.buildActivity(LocationFloatActivity.class, new Intent()).setup().get();
        waitForText(again, "王府井全聚德烤鸭 东城区");
        clickable(waitForText(again, "清除历史记录")).performClick();
        waitForRows((ListView) again.findViewById(R.id.location_float_listview), 0);
    }

    /** The search URI lists the server's places for the keyword; a row opens its detail. */
    @Test
    public void keywordResultsListAndOpenDetail() throws Exception {
        Activity list = open("360around://com.qihoo.around.search?keyword=%E7%81%AB%E9%94%85&" + LOC);
        assertEquals(SearchResultActivity.class, list.getClass());
        clickRowAndExpectDetail(list, "老北京涮羊肉", "bj001");
        assertNull(findText(list.getWindow().getDecorView(), "海底捞火锅(人民广场店)"));
    }

    /** A keyword that matches nothing shows the no-data page. */
    @Test
    public void keywordResultsNoMatch() throws Exception {
        Activity list = open("360around://com.qihoo.around.search?keyword=xyzzy&" + LOC);
        waitForText(list, list.getString(R.string.empty_view_text));
    }

    /** A category list URI (cate=hotel) lists the city's hotels; a row opens its detail. */
    @Test
    public void categoryListFromUri() throws Exception {
        Activity list = open("360around://com.qihoo.around.list?cate=hotel&" + LOC);
        waitForText(list, "如家快捷酒店(前门店)");
        clickRowAndExpectDetail(list, "北京饭店", "bj006");
        // without a place (none in the URI, no fix) the list shows too
        waitForText(open("360around://com.qihoo.around.list?cate=hotel"), "北京饭店");
    }

    /** The beauty list shows the city's beauty places; a row opens its detail. */
    @Test
    public void beautyList() throws Exception {
        Activity list = open("360around://com.qihoo.around.beautylist?" + LOC);
        waitForText(list, "丝情发艺");
        clickRowAndExpectDetail(list, "美甲工坊", "bj018");
    }

    /** The business-district list shows the city's districts; a row opens its detail. */
    @Test
    public void businessList() throws Exception {
        Activity list = open("360around://com.qihoo.around.businesslist?" + LOC);
        waitForText(list, "西单商圈");
        clickRowAndExpectDetail(list, "王府井商圈", "bj014");
    }

    /** Scrolled to the bottom, the results load the server's next page (15 places in 东城区: 10, then 5). */
    @Test
    public void keywordResultsNextPageOnScroll() throws Exception {
        nextPageOnScroll("360around://com.qihoo.around.search?keyword=" + DISTRICT + "&" + LOC);
    }

    /** The results' distance filter (500米) reloads them with the places within 500 m only. */
    @Test
    public void keywordResultsDistanceFilter() throws Exception {
        Activity list = open("360around://com.qihoo.around.search?keyword=" + DISTRICT + "&" + LOC);
        ListView listView = find(list.getWindow().getDecorView(), ListView.class);
        waitForRows(listView, 10);
        pickFilter(list, "距离", "500米");
        waitForRows(listView, 5);
        assertNull(findText(listView, "北京饭店"));
    }

    /** With the servers down the results show the retry view; once they are back, a tap loads page 1. */
    @Test
    public void keywordResultsRetryAfterOutage() throws Exception {
        retryAfterOutage("360around://com.qihoo.around.search?keyword=" + DISTRICT + "&" + LOC, 10);
    }

    /** Scrolled to the end, the groupon list asks for its next page, and its loading footer goes once the answer (no more) is in. */
    @Test
    public void promotionListNextPageOnScroll() throws Exception {
        Activity list = open("360around://com.qihoo.around.promotionlist?keyword=%E5%9B%A2%E8%B4%AD&" + LOC);
        ListView listView = (ListView) list.findViewById(R.id.groupon_listview);
        waitForRows(listView, 8); // the groupons of the 4 places in Beijing that have some
        scrollToBottom(listView);
        View footer = list.findViewById(R.id.footer_loading);
        for (int i = 0; i < 100 && footer.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!footer.isShown());
    }

    /** A list URI's list loads its next page when scrolled to the bottom. */
    @Test
    public void categoryListNextPageOnScroll() throws Exception {
        nextPageOnScroll("360around://com.qihoo.around.list?keyword=" + DISTRICT + "&" + LOC);
    }

    /** The hotel list's star filter (五星) reloads the list with the five-star hotels only. */
    @Test
    public void hotelStarFilter() throws Exception {
        Activity list = open("360around://com.qihoo.around.list?cate=hotel&" + LOC);
        ListView listView = find(list.getWindow().getDecorView(), ListView.class);
        waitForRows(listView, 2);
        pickFilter(list, "星级", "五星");
        waitForRows(listView, 1);
        assertNotNull(waitForText(list, "北京饭店"));
    }

    /** With the servers down the hotel list shows the retry view; once they are back, a tap loads it. */
    @Test
    public void categoryListRetryAfterOutage() throws Exception {
        retryAfterOutage("360around://com.qihoo.around.list?cate=hotel&" + LOC, 2);
    }

    /** The screens nothing routes to, opened by class: each list shows its kind of the city's places, the life screen its sections. */
    @Test
    public void screensOpenedByClass() throws Exception {
        Object[][] screens = {{FoodListActivity.class, "老北京涮羊肉", 4}, {HotelListActivity.class, "北京饭店", 2},
                {HotelHourListActivity.class, "如家快捷酒店(前门店)", 2}, {SceneListActivity.class, "故宫博物院", 2},
                {CultureListActivity.class, "首都博物馆", 2}, {RelaxListActivity.class, "足道养生馆", 2},
                {DefaultListActivity.class, "麦乐迪KTV(西单店)", 2}, {GrouponListActivity.class, "【团购】烤鸭双人套餐", 8},
                {LifeServiceActivity.class, "便民查询", 2}};
        for (Object[] screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0]).setData(Uri.parse("360around://list?" + LOC));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class), intent).setup();
            waitForText(c.get(), (String) screen[1]);
            waitForRows(find(c.get().getWindow().getDecorView(), ListView.class), (Integer) screen[2]);
            c.pause().stop().destroy();
        }
    }

    /** Page 1 holds the 10 nearest; the drag to the end brings page 2 and its farthest place. */
    private void nextPageOnScroll(String uri) throws Exception {
        ListView listView = find(open(uri).getWindow().getDecorView(), ListView.class);
        waitForRows(listView, 10);
        scrollToBottom(listView);
        waitForRows(listView, 15);
        scrollToBottom(listView);
        assertNotNull(findText(listView, "东四十条小区"));
    }

    /** Opens the filter bar's tab and picks an option of its drop-down. */
    private void pickFilter(Activity list, String tab, String option) {
        findText(list.findViewById(R.id.filter_bar), tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickable(findText(popup.getContentView(), option)).performClick();
    }

    /** The request fails as in an outage (servers stopped); with them back, the retry view's tap loads page 1. */
    private void retryAfterOutage(String uri, int rows) throws Exception {
        LocalServers.stop();
        Activity list = open(uri);
        View retry = waitForText(list, list.getString(R.string.card_loading_fail));
        LocalServers.start();
        clickable(retry).performClick();
        waitForRows(find(list.getWindow().getDecorView(), ListView.class), rows);
        assertNull(findText(list.getWindow().getDecorView(), list.getString(R.string.card_loading_fail)));
    }

    /** Starts the activity the manifest routes the URI to. */
    private Activity open(String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + uri, info);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private void clickRowAndExpectDetail(Activity list, String title, String pguid) throws Exception {
        View row = waitForText(list, title);
        ListView listView = find(list.getWindow().getDecorView(), ListView.class);
        while (row.getParent() != listView) {
            row = (View) row.getParent();
        }
        int position = listView.getPositionForView(row);
        DetailLink link = new DetailLink();
        QEventBus.getEventBus().register(link);
        try {
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            QEventBus.getEventBus().unregister(link);
        }
        // Lists start the detail directly, or post the link that EventRouter opens.
        Intent started = shadowOf(list).getNextStartedActivity();
        Uri detail = started != null ? started.getData() : link.url != null ? Uri.parse(link.url) : null;
        assertNotNull("no detail opened", detail);
        assertEquals("com.qihoo.around.detail", detail.getHost());
        assertEquals(pguid, detail.getQueryParameter("pguid"));
    }

    /** Receives the links the lists post for EventRouter. */
    public static class DetailLink {
        volatile String url;

        public void onEvent(WebViewBridge.ConfigData data) {
            url = data.title;
        }
    }


    /** Waits until the list holds count rows (footers aside). */
    private void waitForRows(ListView listView, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (listView.getCount() - listView.getFooterViewsCount() != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, listView.getCount() - listView.getFooterViewsCount());
    }

    /** Drags the list up, as a finger would, until its last row shows; the last drag ends with the list idle there. */
    private void scrollToBottom(ListView listView) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean atBottom = listView.getLastVisiblePosition() == listView.getCount() - 1;
            long t = SystemClock.uptimeMillis();
            float x = listView.getWidth() / 2f;
            float y = listView.getHeight() * 0.8f;
            float dy = -listView.getHeight() / 2f;
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                listView.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
            }
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
            shadowOf(Looper.getMainLooper()).idle();
            if (atBottom) {
                return;
            }
        }
        throw new AssertionError("list did not reach its end");
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View waitForText(Activity activity, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        StringBuilder all = new StringBuilder();
        texts(activity.getWindow().getDecorView(), all);
        throw new AssertionError("not shown: " + text + " in " + all);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
