package com.qihoo.around.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.R;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native list screens started from their 360around:// URIs. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    /**
     * Query suffix for list URIs: a city name plus mso_x 116.3975 and mso_y 39.8990, the same pair
     * located() stores as longitude and latitude; it starts with "&" so it must follow another
     * query parameter.
     */
    private static final String BJ = "&cityname=%E5%8C%97%E4%BA%AC&mso_x=116.3975&mso_y=39.8990";

    /**
     * Each test runs with the local servers started here and stopped in down.
     */
    @Before
    public void up() throws Exception { LocalServers.start(); }

    @After
    public void down() {
        LocalServers.stop();
        // the place and city state the place search and city chooser tests leave
        com.qihoo.around.config.Constants.LOCATION_INFO = null;
        com.qihoo.around.config.Constants.mChooseCity = null;
        com.qihoo.around._public.session.SessionStore.getInstance().setCity("");
        com.qihoo.around._public.session.AccountSession.getInstance().setCity("");
        com.qihoo.around._public.session.AccountSession.getInstance().setLongitude("");
        com.qihoo.around._public.session.AccountSession.getInstance().setLatitude("");
    }

    @Test
    public void takeOutItemOpensBooking() throws Exception {
        // A list with a filter runs and is torn down first, so the takeout list below starts after
        // another list screen has already been through its lifecycle.
        open("360around://com.qihoo.around.list?keyword=KTV&filter=%E4%BC%91%E9%97%B2" + BJ); // the category tab's KTV, a list with a filter and no cate
        // Ends the first screen's lifecycle so it does not stay resumed alongside the next one.
        started.pause().stop().destroy();
        Activity a = open("360around://com.qihoo.around.takeoutlist?keyword=%E5%A4%96%E5%8D%96" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("黄焖鸡米饭(前门店)") && shown.contains("月售512单"));
        ListView list = a.findViewById(R.id.listView);
        // Position 0 and id 0: a click on the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Twenty steps give two seconds of looper time and one second of real sleep for the
        // click's work to finish.
        settle(20);
        // getNextStartedActivity returns the earliest start not yet read and consumes it, so each
        // call sees the next intent in order.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.qihoo.around.activity.BrowerActivity", next.getComponent().getClassName());
        // The booking page's url extra must name the place's pguid.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("pguid=bj019"));
    }

    @Test
    public void lifeList() throws Exception {
        Activity a = open("360around://com.qihoo.around.lifelist?keyword=%E5%AE%B6%E6%94%BF" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("快洁家政") && shown.contains("东城区东四北大街7号"));
        // The first data row follows the header views, so getHeaderViewsCount is its child index
        // while the list sits at its top.
        ListView list = a.findViewById(R.id.life_listview_around);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.life_go_tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; the data is the tel: URI of the
        // listed number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60017776", dial.getDataString());
        // go there: the route to the place on the map site (no map plugin here)
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.life_go_there).performClick();
        settle(5);
        String route = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // The route must end with "&end=" and the encoded form of the name, two dollar signs, then
        // longitude and latitude; Uri.encode escapes the dollar signs and the comma, so the raw
        // form would not match.
        assertTrue(route, route.contains("#route/index/") && route.endsWith("&end=" + Uri.encode("快洁家政$$116.4170,39.9300")));
    }

    @Test
    public void hospitalLevelAndOrder() throws Exception {
        Activity a = open("360around://com.qihoo.around.lifelist?keyword=%E5%8C%BB%E9%99%A2" + BJ);
        ListView list = a.findViewById(R.id.life_listview_around);
        // The first data row, after the headers.
        View row = list.getChildAt(list.getHeaderViewsCount());
        String shown = texts(row);
        assertTrue(shown, shown.contains("北京朝阳医院") && shown.contains("三级甲等"));
        row.findViewById(R.id.life_go_order).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        // The order button starts ACTION_VIEW with the register page as data, unlike the list
        // rows, which start BrowerActivity with a url extra.
        assertEquals("http://m.map.haosou.com/onebox/?type=register&pguid=bj023", order.getDataString());
    }

    @Test
    public void promotionOtherKinds() throws Exception {
        // Each row gives the cate value, two texts the first row must show, and a fragment of the
        // url its click passes, or null where the test does not click.
        String[][] kinds = {{"feature", "胡同里的咖啡", "南锣鼓巷的安静角落", "pguid=bj003"},
                {"card", "王府井全聚德烤鸭", "招行信用卡满200减50", null},
                {"activity", "景山公园牡丹节", "2026-04-20", null},
                {"show", "话剧《茶馆》", "2026-06-12", "detail?id=s1"}};
        for (String[] k : kinds) {
            // start without settle, so the loop below waits only until the row is filled.
            Activity a = start("360around://com.qihoo.around.promotionlist?cate=" + k[0] + "&keyword=%E4%BC%98%E6%83%A0" + BJ);
            ListView list = a.findViewById(R.id.groupon_listview);
            String shown = "";
            // Polls up to 100 steps, about ten seconds of looper time, stopping as soon as the
            // second expected text shows in the first row.
            for (int t = 0; t < 100 && !shown.contains(k[2]); t++) {
                settle(1);
                shown = texts(list.getChildAt(0));
            }
            assertTrue(k[0] + ": " + shown, shown.contains(k[1]) && shown.contains(k[2]));
            // Only kinds with a url fragment are clicked.
            if (k[3] != null) {
                list.getChildAt(0).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals("com.qihoo.around.activity.BrowerActivity", next.getComponent().getClassName());
                assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains(k[3]));
            }
            // Each kind's screen ends before the next kind starts, so the next start is the only
            // live list.
            started.pause().stop().destroy();
        }
    }

    @Test
    public void promotionGroupon() throws Exception {
        Activity a = open("360around://com.qihoo.around.promotionlist?keyword=%E5%9B%A2%E8%B4%AD" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("【团购】洗剪吹") && shown.contains("¥39.0") && shown.contains("4.9折"));
    }

    @Test
    public void promotionGrouponFromKeywordExtra() throws Exception {
        // started with only the keyword extra, no data URI (so no city): the groupon loader still serves it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.qihoo.around.activity.nativelist.PromotionListActivity.class).putExtra("keyword", "团购");
        // An explicit component with no data URI, so start's resolution is skipped; started still
        // holds it for the teardown below.
        started = Robolectric.buildActivity(com.qihoo.around.activity.nativelist.PromotionListActivity.class, i).setup();
        settle(60);
        String shown = texts(started.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("【团购】四人套餐") && shown.contains("¥388.0") && shown.contains("6.9折"));
        started.pause().stop().destroy();
    }

    @Test
    public void movies() throws Exception {
        Activity a = open("360around://com.qihoo.around.movielist?keyword=%E7%94%B5%E5%BD%B1" + BJ);
        // The hot tab loads its films; sixty steps give six seconds of looper time.
        a.findViewById(R.id.movie_hot_text).performClick();
        settle(60);
        String hot = texts(a.findViewById(R.id.movie_container));
        assertTrue(hot, hot.contains("山河故人") && hot.contains("8.1分") && hot.contains("2家影院正在售票"));
        a.findViewById(R.id.movie_around_text).performClick();
        settle(60);
        String around = texts(a.findViewById(R.id.movie_container));
        // The hot film must be gone, which shows the around tab replaced the container's content
        // rather than adding to it.
        assertTrue(around, around.contains("金逸影城(王府井店)") && around.contains("2.3km") && !around.contains("山河故人"));
        // a cinema opens its detail
        ListJobsTest.DetailLink link = new ListJobsTest.DetailLink();
        // DetailLink records the url of the detail event it receives; it is registered only around
        // the click, so it sees that click's event alone.
        com.qihoo.around._public.eventbus.QEventBus.getEventBus().register(link);
        ListView cinemas = a.findViewById(R.id.fragment_movie_listview_around);
        cinemas.performItemClick(cinemas.getChildAt(0), 0, 0);
        com.qihoo.around._public.eventbus.QEventBus.getEventBus().unregister(link);
        // No settle comes between the click and this check, so the event must be posted during the
        // click itself.
        assertTrue(link.url, link.url.startsWith("360around://com.qihoo.around.detail?pguid=bj022"));
    }

    @Test
    public void detailCardsAndFavourite() throws Exception {
        // the state a login leaves (LoginCallback): logged in, Q/T cookies of user 1001
        GlobalState.setLoggedIn(true);
        // The cookie carries qid 1001, the same value serverHas sends in its q header.
        CookieMgr.setUserCenterCookie(RuntimeEnvironment.getApplication(), "u=x&qid=1001&m=y", "t1");
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj001");
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老北京涮羊肉") && shown.contains("东城区前门大街12号") && shown.contains("¥98"));
        // Not saved before the click.
        assertFalse(savedIcon(a));
        a.findViewById(R.id.favorite_layout).performClick();
        // Waits for the toast, which confirms the save request has answered.
        waitToast("收藏成功");
        // Both the icon and the server's record must show the save.
        assertTrue(savedIcon(a) && serverHas("bj001"));
        // a new start of the detail shows the saved state from its check request; a click there cancels
        started.pause().stop().destroy();
        a = open("360around://com.qihoo.around.detail?pguid=bj001");
        // The new screen's check request alone must restore the filled icon.
        assertTrue(savedIcon(a));
        a.findViewById(R.id.favorite_layout).performClick();
        waitToast("取消收藏");
        // After the cancel, neither the icon nor the server may still show the place as saved.
        assertFalse(savedIcon(a) || serverHas("bj001"));
        started.pause().stop().destroy();
    }

    @Test
    public void loggedOutFavouriteOpensLogin() throws Exception {
        GlobalState.setLoggedIn(false);
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj001");
        a.findViewById(R.id.favorite_layout).performClick();
        // Logged out, the click starts the login screen instead of sending a favourite request.
        assertEquals("com.qihoo.around.quc.SsoUCActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        started.pause().stop().destroy(); // a detail left open keeps answering the favourite events
    }

    @Test
    public void reviewsAndShare() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.qihoo.around.StartApp.device();
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj001");
        ListView list = a.findViewById(R.id.detail_list);
        // setSelection(3) brings position 3 to the top, so the review rows become children of the
        // list.
        list.setSelection(3); // scrolled down to the reviews
        settle(2);
        String shown = texts(list);
        // The heading comes first, then each review as a date and its text, in the order shown.
        assertTrue(shown, shown.contains("网友评论|2026-11-02|铜锅涮肉，羊肉很新鲜|2026-10-20|排队有点久|"));
        a.findViewById(R.id.sharelayout).performClick();
        settle(5);
        // The share intent is read from the application's shadow.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(com.qihoo.around.sharecore.ShareActivity.class.getName(), share.getComponent().getClassName());
        // ShareActivity is built from that intent; its choices appear in a dialog, found as the
        // latest dialog.
        Robolectric.buildActivity(com.qihoo.around.sharecore.ShareActivity.class, share).setup();
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.qihoo.around.sharecore.ShareCoreR.ShareCoreId.share_item_cope_link).performClick();
        settle(2);
        // The copy-link item puts the link on the clipboard; its first item holds the text.
        android.content.ClipboardManager cm = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://m.map.haosou.com/onebox/?type=detail&pguid=bj001"));
        started.pause().stop().destroy();
    }

    @Test
    public void cinemaDetailCards() throws Exception {
        // the cinema's ticket card is a RecyclerView list (the support library's own resources)
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj021");
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首都电影院(西单店)") && shown.contains("选座购票"));
        // binding the ticket card again (a refresh of the list) keeps the same films, not three more copies
        int films = ListJobsTest.find(a.getWindow().getDecorView(), com.qihoo.around.view.ListRecyclerView.class).getAdapter().getItemCount();
        ListView list = a.findViewById(R.id.detail_list);
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        settle(2);
        // An equal count shows the rebind replaced the films instead of appending them.
        assertEquals(films, ListJobsTest.find(a.getWindow().getDecorView(), com.qihoo.around.view.ListRecyclerView.class).getAdapter().getItemCount());
        started.pause().stop().destroy();
    }

    /** The favourite icon shows the filled (saved) drawable. */
    private static boolean savedIcon(Activity a) {
        android.widget.ImageView icon = a.findViewById(R.id.poi_favorite);
        // getCreatedFromResId gives the resource the drawable was loaded from; it matches
        // favor_icon_fill only in the saved state.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.favor_icon_fill;
    }

    /** The server's own answer to the favourite check of user 1001 (an empty body: not saved). */
    private static boolean serverHas(String pguid) throws Exception {
        // A direct request to the favourite check endpoint, made outside the app's own code.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://shenbian.haosou.com/api/favorite/check?type=2&pguid=" + pguid).openConnection();
        // The q header carries the same cookie value the test set for user 1001.
        c.setRequestProperty("q", "u=x&qid=1001&m=y");
        // One byte decides: -1 means an empty body, not saved; any byte means saved.
        return c.getInputStream().read() != -1;
    }

    private static void waitToast(String text) throws InterruptedException {
        // Polls up to 100 steps for the toast; the assertEquals after it reports the last toast
        // text if it never matched.
        for (int k = 0; k < 100 && !text.equals(toast()); k++) settle(1);
        assertEquals(text, toast());
    }

    @Test
    public void cityChooserChangesCity() throws Exception {
        // Built with no intent, so the place search starts with whatever city state earlier steps
        // left.
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(30);
        assertTrue(!texts(place.getWindow().getDecorView()).contains("上海"));
        place.findViewById(R.id.city_choose).performClick();
        Intent choose = shadowOf(place).getNextStartedActivity();
        Activity city = Robolectric.buildActivity(com.qihoo.around.activity.CityChooseActivity.class, choose).setup().get();
        settle(5);
        // The test expects 上海 after this choice.
        city.findViewById(R.id.radiobtn2).performClick();
        assertTrue(city.isFinishing());
        // Robolectric does not pass results between separately built activities, so the chooser's
        // result code and intent are handed to the place search here.
        shadowOf(place).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        settle(40);
        String shown = texts(place.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|上海|"));
    }

    @Test
    public void pickPlace() throws Exception {
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(10);
        // The search view is a container; find reaches its EditText.
        android.widget.EditText edit = find(place.findViewById(R.id.place_search_searchEditView));
        edit.requestFocus();
        edit.setText("小区");
        // Forty steps, four seconds of looper time, for the suggestion request to answer and fill
        // the list.
        settle(40);
        ListView list = place.findViewById(R.id.place_search_listView);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("东四十条小区|东城区东四十条甲1号|") && shown.contains("新街口小区"));
        list.getChildAt(0).performClick();
        settle(10);
        assertTrue(place.isFinishing());
        // the picked place is the session's place (name in the address slot) that the lists search around
        assertEquals("东四十条小区", com.qihoo.around._public.session.AccountSession.getInstance().getAddress());
    }

    @Test
    public void nearbyListAndHistory() throws Exception {
        // located() gives the place search a fix and a located city.
        located();
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(10);
        // the event LocationHandler posts on a fix while the place search waits for one
        com.qihoo.around._public.eventbus.QEventBus.getEventBus().post(
                new com.qihoo.around.activity.PlaceSearchActivity.LocationEvent(com.qihoo.around.config.Constants.LOCATION_INFO));
        settle(40);
        ListView list = place.findViewById(R.id.place_search_listView);
        String shown = texts(list);
        // Rows read name, address, then distance, with the nearest first.
        assertTrue(shown, shown.startsWith("前门东小区|东城区前门东大街9号|469米|东四十条小区|"));
        list.getChildAt(0).performClick();
        settle(5);
        assertTrue(place.isFinishing());
        assertEquals("前门东小区", com.qihoo.around._public.session.AccountSession.getInstance().getAddress());
        // the history tab of the next place search lists the picked place; picking it sets it again
        com.qihoo.around._public.session.AccountSession.getInstance().setAddress("");
        place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(10);
        // The second tab is the history tab.
        place.findViewById(R.id.layout_tab_two).performClick();
        settle(10);
        list = place.findViewById(R.id.place_search_listView);
        shown = texts(list);
        assertTrue(shown, shown.startsWith("前门东小区|东城区前门东大街9号|"));
        list.getChildAt(0).performClick();
        settle(5);
        assertTrue(place.isFinishing());
        assertEquals("前门东小区", com.qihoo.around._public.session.AccountSession.getInstance().getAddress());
    }

    @Test
    public void indexBarLocateRowAndCityList() throws Exception {
        located();
        Activity city = Robolectric.buildActivity(com.qihoo.around.activity.CityChooseActivity.class).setup().get();
        settle(5);
        ListView list = city.findViewById(R.id.listview);
        // the locate row shows the located city and returns it
        View locate = list.getChildAt(1);
        assertEquals("北京|", texts(locate));
        locate.findViewById(R.id.city_adapter_city_location_item_ll).performClick();
        // Result code 1 is what the place search receives as the chooser's answer.
        assertEquals(1, shadowOf(city).getResultCode());
        // The result extra is a JSON string that holds the city's name.
        assertTrue(shadowOf(city).getResultIntent().getStringExtra("result").contains("\"name\":\"北京\""));
        // a touch on the index bar's S brings the S cities up; picking 上海 there goes back to the place search
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(10);
        place.findViewById(R.id.city_choose).performClick();
        Intent choose = shadowOf(place).getNextStartedActivity();
        city = Robolectric.buildActivity(com.qihoo.around.activity.CityChooseActivity.class, choose).setup().get();
        settle(5);
        list = city.findViewById(R.id.listview);
        touchIndexBar(list, "S");
        settle(3);
        // The S section header comes first, then its cities.
        assertTrue(texts(list), texts(list).startsWith("S|上海|深圳|"));
        // Child 1 is the first city under the S header.
        list.getChildAt(1).findViewById(R.id.city_adapter_city_item_ll).performClick();
        assertTrue(city.isFinishing());
        shadowOf(place).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        settle(40);
        // another city than the located one: the first tab lists its districts
        String shown = texts(place.findViewById(R.id.place_search_tabs)) + texts(place.findViewById(R.id.place_search_listView));
        // The tab labels come first, then the district rows of the chosen city.
        assertTrue(shown, shown.startsWith("商圈|历史|黄浦区|上海||静安区|"));
        // picking 黄浦区: the lists then ask around it in 上海, not around the Beijing fix
        ((ListView) place.findViewById(R.id.place_search_listView)).getChildAt(0).performClick();
        settle(5);
        // The hotel list URI has no city or fix, so the list's place comes from the session that
        // the pick set.
        shown = texts(open("360around://com.qihoo.around.list?cate=hotel").getWindow().getDecorView());
        assertTrue(shown, shown.contains("锦江之星(人民广场店)|") && !shown.contains("北京饭店"));
    }

    /** On a short screen (where the list's end can't hide where it jumps to), a touch on the index bar's last letter X brings 西安 up. */
    @Test
    @Config(qualifiers = "h200dp")
    public void indexBarLastSection() throws Exception {
        // Under h200dp the screen is 200dp tall.
        Activity city = Robolectric.buildActivity(com.qihoo.around.activity.CityChooseActivity.class).setup().get();
        settle(5);
        ListView list = city.findViewById(R.id.listview);
        touchIndexBar(list, "X");
        settle(3);
        assertTrue(texts(list), texts(list).startsWith("X|西安|"));
    }

    /** A touch on the city list's index bar (drawn on the list's right edge) at the given letter. */
    private static void touchIndexBar(ListView list, String letter) {
        // The bar's padding is 10dp, turned into pixels with the screen density.
        float pad = 10 * list.getResources().getDisplayMetrics().density;
        String[] sections = (String[]) ((android.widget.SectionIndexer) list.getAdapter()).getSections();
        // The bar runs from 2*pad to height-2*pad and is split evenly among the sections; y is the
        // centre of the letter's slot. With pad 10, height 400, 20 sections and index 18: 20 +
        // 18.5*360/20 = 353.
        float y = 2 * pad + (java.util.Arrays.asList(sections).indexOf(letter) + 0.5f) * (list.getHeight() - 4 * pad) / sections.length;
        long t = android.os.SystemClock.uptimeMillis();
        // x is 5 px inside the right edge, where the bar is drawn.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        // An UP at the same point 50 ms later completes the touch.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
    }

    /** The state the first location fix leaves (LocationHandler.saveLocation): the fix and the located city. */
    private static void located() {
        // A fix from the network provider at the same coordinates as BJ.
        com.norbelix.mobile.lbs.location.QHLocation loc = new com.norbelix.mobile.lbs.location.QHLocation("network");
        loc.setLatitude(39.8990);
        loc.setLongitude(116.3975);
        // A comma-separated address, as saveLocation leaves it.
        loc.setAddress("北京市,北京市,东城区,前门大街,1号,110101");
        com.qihoo.around.config.Constants.LOCATION_INFO = loc;
        // The located city, which the chooser's locate row shows.
        com.qihoo.around._public.session.SessionStore.getInstance().setCity("北京");
    }

    private static android.widget.EditText find(View v) {
        // Depth-first: the first EditText in child order, or null when the subtree has none.
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { android.widget.EditText e = find(((ViewGroup) v).getChildAt(i)); if (e != null) return e; }
        return null;
    }

    /** The text of the latest toast (DetailActivity shows its text in a custom view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast has shown or its view is not a TextView, so waitToast keeps polling.
        return t == null || !(t.getView() instanceof TextView) ? null : ((TextView) t.getView()).getText().toString();
    }

    /**
     * Controller of the screen last built by start or by a test; tests call
     * pause().stop().destroy() on it, and each new start overwrites it, so only the latest screen
     * is reachable.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> started;

    private Activity open(String uri) throws Exception {
        Activity a = start(uri);
        settle(60);
        return a;
    }

    private Activity start(String uri) throws Exception {
        // setPackage keeps resolution to the app's own activities.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity matches the URI's scheme and host against the manifest's intent filters.
        String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
        // An explicit class, so the built activity receives the intent with its data URI.
        i.setClassName(RuntimeEnvironment.getApplication(), cls);
        // setup runs create, start, postCreate, resume and makes the activity visible.
        started = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), i).setup();
        return started.get();
    }

    private static void settle(int steps) throws InterruptedException {
        for (int k = 0; k < steps; k++) {
            // idleFor advances the paused main looper 100 ms and runs whatever falls due; the
            // sleep gives background threads real time to finish and post back. Sixty steps give
            // six seconds of looper time and three of real time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static String texts(View view) {
        // A null, invisible or gone subtree adds nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // Each TextView, subclasses included, adds its text and "|"; a row of TextViews "A" and
        // "B" yields "A|B|".
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }
}
