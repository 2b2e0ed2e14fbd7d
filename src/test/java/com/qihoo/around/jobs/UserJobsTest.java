package com.qihoo.around.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around.activity.AroundActivity;
import com.qihoo.around.activity.CouponsActivity;
import com.qihoo.around.activity.CreditCardActivity;
import com.qihoo.around.activity.FavoriteActivity;
import com.qihoo.around.activity.MyOrderActivity;
import com.qihoo.around.activity.OrderActivity;
import com.qihoo.around.activity.SettingActivity;
import com.qihoo.around.activity.ShakeActivity;
import com.qihoo.around.bean.BannerTypeCard;
import com.qihoo.around.bean.BannerTypeCard.BannerData.BannerType;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.localserver.LocalServers;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.around.util.SsoHelper;
import com.qihoo360.accounts.QihooAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own things, started as the Me tab starts them. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() throws Exception {
        LocalServers.stop();
    }

    /** Orders saved in the order database are listed; the type grid filters; edit + delete removes one. */
    @Test
    public void myOrdersListFilterDelete() throws Exception {
        OrderDBHelper db = OrderDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.saveOrder(order("星光影城", "电影"));
        db.saveOrder(order("如家酒店", "酒店"));
        final MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.my_order_listview);
        waitFor(() -> texts(list).contains("星光影城") && texts(list).contains("如家酒店"));

        // the type grid now holds "all" and the two types; picking one shows only its orders
        final ViewGroup grid = (ViewGroup) a.findViewById(R.id.order_gridview);
        waitFor(() -> texts(grid).contains("酒店"));
        int hotel = texts(grid).indexOf("酒店");
        ((android.widget.AdapterView<?>) grid).performItemClick(grid.getChildAt(hotel), hotel, hotel);
        waitFor(() -> texts(list).contains("如家酒店") && !texts(list).contains("星光影城"));

        // edit, tick the order, press the delete bar: it leaves the database and the list
        a.findViewById(R.id.back_rightText).performClick();
        idle();
        layout(a);
        View box = list.getChildAt(0).findViewById(R.id.order_unused_select);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        a.findViewById(R.id.my_order_delete_layout).performClick();
        waitFor(() -> !texts(list).contains("如家酒店"));
        // the type grid keeps only the types of the orders left
        idle();
        assertEquals(java.util.Arrays.asList(a.getString(R.string.my_order_downlist), "电影"), texts(grid));
        assertEquals(1, db.loadAllOrder().size());
        assertEquals("星光影城", db.loadAllOrder().get(0).getTitleName());
    }

    /** A used order is shown as a used-order card with its labelled ticket number, an unused one as a row of its own kind. */
    @Test
    public void myOrdersUsedAsCard() throws Exception {
        OrderDBHelper db = OrderDBHelper.getInstance(RuntimeEnvironment.getApplication());
        Order used = order("万达影城", "电影");
        used.setIsUsed(true);
        used.setTicketNum("T2046");
        long[] ids = {db.saveOrder(used), db.saveOrder(order("汉庭酒店", "酒店"))};
        try {
            MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
            final ListView list = (ListView) a.findViewById(R.id.my_order_listview);
            waitFor(() -> texts(list).contains("万达影城") && texts(list).contains("汉庭酒店"));
            assertTrue(row(list, "万达影城").findViewById(R.id.order_used_title) != null);
            assertEquals("票号：T2046", ((TextView) row(list, "万达影城").findViewById(R.id.order_used_ticketNum)).getText().toString());
            assertTrue(row(list, "汉庭酒店").findViewById(R.id.order_unused_title) != null);
        } finally {
            db.deleteOrder(ids[0]);
            db.deleteOrder(ids[1]);
        }
    }

    /** In edit mode a tapped bank is picked, listed after "finish", and kept on the next start. */
    @Test
    public void creditCardsPickAndKeep() throws Exception {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.around_creditcard_items);
        CreditCardActivity a = Robolectric.buildActivity(CreditCardActivity.class, new Intent()).setup().get();
        TextView finish = (TextView) a.findViewById(R.id.finish);
        assertEquals(View.GONE, finish.getVisibility());
        a.findViewById(R.id.choose_bank_layout).performClick();
        assertEquals("选择银行", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.creditcard_list);
        list.performItemClick(null, 2, 2);
        finish.performClick();
        idle();
        assertEquals("我的信用卡", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(names[2], texts(list).get(0));

        CreditCardActivity again = Robolectric.buildActivity(CreditCardActivity.class, new Intent()).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.creditcard_list);
        assertEquals(names[2], texts(list2).get(0));
        assertFalse(texts(list2).contains(names[3]));
    }

    /** A saved list that names only some banks (kept by an older version): edit mode shows
     * every bank once, the saved ones first, and a bank missing from the list can be picked. */
    @Test
    public void creditCardsSavedListMissingBanks() throws Exception {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.around_creditcard_items);
        com.qihoo.around.util.SharedPrefs.putString("setting_creditcard_list", "[{\"id\":2,\"isSelected\":true}]");
        try {
            CreditCardActivity a = Robolectric.buildActivity(CreditCardActivity.class, new Intent()).setup().get();
            a.findViewById(R.id.choose_bank_layout).performClick();
            ListView list = (ListView) a.findViewById(R.id.creditcard_list);
            List<String> all = new ArrayList<>(java.util.Arrays.asList(names));
            all.add(0, all.remove(2));
            assertEquals(all, texts(list));
            list.performItemClick(null, 3, 3);
            a.findViewById(R.id.finish).performClick();
            idle();
            assertEquals(java.util.Arrays.asList(names[2], names[3]), texts(list).subList(0, 2));
        } finally {
            com.qihoo.around.util.SharedPrefs.putString("setting_creditcard_list", "");
        }
    }

    /** "clear cache", confirmed, empties the cache; "check new version" asks the update server, whose update.ini offers no newer client. */
    @Test
    public void settingsCheckUpdate() throws Exception {
        java.io.File cached = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        clickText(a, a.getString(R.string.setting_clear_cache));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();
        assertFalse(cached.exists());
        a.findViewById(R.id.check_new_version).performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("已是最新版本");
        });
    }

    /** "about" opens the version screen; its entries open the bundled pages and the experience-plan help screen. */
    @Test
    public void settingsAboutPagesAndHelp() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        s.findViewById(R.id.around_about).performClick();
        Activity version = start(s);
        int[] entries = {R.id.setting_btn_privacy, R.id.setting_btn_service, R.id.setting_btn_protect};
        String[] pages = {"privacy_statement", "software_statement", "protect_guide"};
        String[] titles = {"隐私声明", "服务协议", "隐私保护指引"};
        for (int i = 0; i < entries.length; i++) {
            version.findViewById(entries[i]).performClick();
            Activity page = start(version);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals("file:///android_asset/html/" + pages[i] + ".html",
                    shadowOf((WebView) page.findViewById(R.id.qihooWebview_info)).getLastLoadedUrl());
        }
        version.findViewById(R.id.setting_btn_experience).performClick();
        Activity help = start(version);
        assertEquals("用户体验改进计划", ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.setting_guide_protocol_layout).getVisibility());
    }

    /** A signed-in user sees "log out"; confirming it signs the user out and closes settings. */
    @Test
    public void settingsLogout() throws Exception {
        signIn("13800000026");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        s.findViewById(R.id.log_out).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.log_out_confirm).performClick();
        idle();
        assertFalse(com.qihoo.around._public.session.GlobalState.isLoggedIn());
        assertFalse(menu.isShowing());
        assertTrue(s.isFinishing());
    }

    /** A signed-in user adds coupons by code; the list shows them, the past one as expired. */
    @Test
    public void couponsOfTheSignedInUser() throws Exception {
        signIn("13800000023");
        final CouponsActivity a = Robolectric.buildActivity(CouponsActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.coupons_listview_around);
        for (String code : new String[] {"WELCOME", "OLD"}) {
            a.findViewById(R.id.addlayout).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((TextView) dialog.findViewById(R.id.coupons_id)).setText("x");
            ((TextView) dialog.findViewById(R.id.coupons_password)).setText(code);
            dialog.findViewById(R.id.coupons_button_ensure).performClick();
            final String name = code.equals("OLD") ? "火锅8折券" : "新人5元券";
            waitFor(() -> texts(list).contains(name));
        }
        assertTrue(texts(list).contains("新人5元券"));
        assertFalse(texts(list).contains("电影票立减10元"));
        // the expired coupon does nothing; a usable one opens its page
        row(list, "火锅8折券").performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        row(list, "新人5元券").performClick();
        assertEquals("http://m.map.haosou.com/coupon/c100", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    /** The user's favourite places are listed; edit, tick one, delete: it leaves list and server. */
    @Test
    public void favouritesListAndDelete() throws Exception {
        QihooAccount acc = signIn("13800000024");
        addFavourites(acc, "type=2&pguid=bj001", "type=2&pguid=bj002");
        final FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.favorite_listview);
        a.findViewById(R.id.layout_tab_two).performClick();
        waitFor(() -> texts(list).contains("老北京涮羊肉") && texts(list).contains("川味小馆"));
        a.findViewById(R.id.editlayout).performClick();
        idle();
        layout(a);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("川味小馆")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.favorite_unused_select).performClick();
        a.findViewById(R.id.my_favorite_delete_layout).performClick();
        waitFor(() -> !texts(list).contains("川味小馆"));
        assertTrue(texts(list).contains("老北京涮羊肉"));
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
        final ListView list2 = (ListView) again.findViewById(R.id.favorite_listview);
        again.findViewById(R.id.layout_tab_two).performClick();
        waitFor(() -> texts(list2).contains("老北京涮羊肉"));
        assertFalse(texts(list2).contains("川味小馆"));
    }

    /** The SMS code reader set on a screen's code field stops watching the inbox when the screen closes. */
    @Test
    public void smsCodeReaderEndsWithItsScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        android.widget.EditText code = new android.widget.EditText(screen.get());
        screen.get().setContentView(code);
        com.qihoo360.accounts.ui.dialog.DialogUtils.observeSmsCode(screen.get(), code);
        android.net.Uri sms = android.net.Uri.parse("content://sms/");
        assertEquals(1, shadowOf(screen.get().getContentResolver()).getContentObservers(sms).size());
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(screen.get().getContentResolver()).getContentObservers(sms).size());
    }

    /** Saves favourites for the signed-in user on the server (test input), each given by its query. */
    private static void addFavourites(QihooAccount acc, String... favs) throws Exception {
        for (String fav : favs) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://shenbian.haosou.com/api/favorite/add?" + fav).openConnection();
            c.setRequestProperty("q", acc.c);
            assertEquals(200, c.getResponseCode());
        }
    }

    /** A saved coupon (its reply also names the place) is listed on the coupon tab, the place on the place tab. */
    @Test
    public void favouriteCouponsOnTheirTab() throws Exception {
        QihooAccount acc = signIn("13800000124");
        addFavourites(acc, "type=2&pguid=bj001", "type=1&pguid=bj004&coupon_id=c1");
        final FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.favorite_listview);
        waitFor(() -> texts(list).contains("王府井全聚德烤鸭 烤鸭双人套餐"));
        assertFalse(texts(list).contains("老北京涮羊肉"));
        a.findViewById(R.id.layout_tab_two).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("老北京涮羊肉", "东城区前门大街12号"), texts(list));
    }

    /** Logged out, the Me tab's orders entry opens the order centre: the old account cookies are
     * cleared, the order page loads in the bridge web view, and back walks the web history before closing. */
    @Test
    public void orderCentreFromMeTab() throws Exception {
        // cookies left from an earlier session
        CookieManager.getInstance().setCookie("http://haosou.com", "Q=oldq; domain=.haosou.com; path=/");
        CookieManager.getInstance().setCookie("http://so.com", "T=oldt; domain=.so.com; path=/");
        Activity main = Robolectric.buildActivity(AroundActivity.class, new Intent()).setup().get();
        run(3000);
        clickText(main, "我的");
        run(1000);
        main.findViewById(R.id.my_orders_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        idle();
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("http://haosou.com")).contains("Q=oldq"));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("http://so.com")).contains("T=oldt"));
        WebView wv = ((MyBridgeWebView) a.findViewById(R.id.order_activity_webview)).getWebview();
        String page = shadowOf(wv).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://m.orders-service.example/orders/"));
        assertEquals(a.getString(R.string.my_orders), ((TextView) a.findViewById(R.id.title)).getText().toString());

        // the user opens an order inside the page; the bar's back button returns to the list, then closes
        shadowOf(wv).pushEntryToHistory(page);
        shadowOf(wv).pushEntryToHistory("https://m.orders-service.example/orders/detail?id=7");
        a.findViewById(R.id.backlayout).performClick();
        assertEquals(page, wv.getUrl());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.backlayout).performClick();
        assertTrue(a.isFinishing());
    }

    /** The home tab's shake banner opens the shake page; a shake of the phone sends the shake
     * request and the award page the server names loads in the web view. */
    @Test
    public void shakeBannerShakeShowsAward() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // the first start fetches the home banners from the server; the next opening of the home
        // screen shows them (one dot each): swipe until the shake banner shows and tap it
        Robolectric.buildActivity(AroundActivity.class, new Intent()).setup();
        waitFor(() -> hasShakeBanner());
        final Activity main = Robolectric.buildActivity(AroundActivity.class, new Intent()).setup().get();
        final View banners = main.findViewById(R.id.homepage_banner_layout);
        final ViewPager pager = (ViewPager) banners.findViewById(R.id.banner_pager);
        waitFor(() -> {
            layout(main);
            return pager.isShown() && ((ViewGroup) banners.findViewById(R.id.dotLayout)).getChildCount()
                    == ((QihooApplication) RuntimeEnvironment.getApplication()).getBannerCard().data.index_banner.size();
        });
        View page = null;
        for (int i = 0; i < 10 && page == null; i++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            layout(main);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (child.getLeft() == pager.getScrollX() && child.getTag() instanceof BannerType
                        && ((BannerType) child.getTag()).getSub_type() == 1) {
                    page = child;
                }
            }
        }
        page.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), next.getComponent().getClassName());
        ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class, next).setup().get();
        final WebView wv = a.webView.getWebview();
        assertTrue(wv.getUrl(), wv.getUrl().startsWith("http://m.portal.example/mhtml/yaoyiyao/index.html"));
        shadowOf(wv).getWebViewClient().onPageFinished(wv, wv.getUrl()); // the shake page has loaded

        SensorEvent shake = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {25f, 3f, 9.8f}).setTimestamp(System.nanoTime()).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        final String award = "http://m.portal.example/mhtml/yaoyiyao/award.html?id="
                + java.net.URLEncoder.encode(ShenbianUrls.getDeviceId(), "UTF-8") + "&";
        waitFor(() -> wv.getUrl().startsWith(award));
    }

    // ---- helpers ----

    /** Signs in through the account SDK stand-in and the app's own login join (SsoHelper). */
    private static QihooAccount signIn(String name) {
        QihooAccount acc = com.qihoo360.accounts.sso.a.k.a(RuntimeEnvironment.getApplication(), "", "", "")
                .login(name, "secret", false);
        SsoHelper.getInstance().refreshUserCenter(RuntimeEnvironment.getApplication(), acc);
        return acc;
    }

    /** The row of a list that shows the text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Starts the activity the given one has just started. */
    private static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Order order(String title, String type) {
        Order o = new Order();
        o.setTitleName(title);
        o.setOrderType(type);
        o.setIsUsed(false);
        return o;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Whether the home banners the app holds include a shake banner (sub_type 1). */
    private static boolean hasShakeBanner() {
        BannerTypeCard card = ((QihooApplication) RuntimeEnvironment.getApplication()).getBannerCard();
        for (int i = 0; card != null && card.data != null && i < card.data.index_banner.size(); i++) {
            if (card.data.index_banner.get(i).getSub_type() == 1) {
                return true;
            }
        }
        return false;
    }

    private static void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            idle();
            Thread.sleep(25);
        }
    }

    /** Clicks the nearest clickable ancestor of the visible text view showing text. */
    private static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = findText(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The texts of the visible TextViews under a view, laid out as on a phone screen. */
    private static List<String> texts(View view) {
        layout(view.getRootView());
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
