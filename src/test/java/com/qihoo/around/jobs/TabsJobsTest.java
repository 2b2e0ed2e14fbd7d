package com.qihoo.around.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.around.localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.util.AssetJsonStore;
import android.content.pm.PackageInfo;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() throws Exception {
        // destroyed as on leaving the app, so their bus subscribers (the location handler) go with them
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
        LocalServers.stop();
    }

    /**
     * On a device that sees two access points by Chang'an Avenue, the home tab locates
     * through the location server, the title shows the place the map API names for the fix, and
     * the cards from the server's card JSON list what lies near it (groupons, shows, activities,
     * features, card offers: the promotions); a groupon opens its place's detail, a hot type its
     * category list, a card's "more" its list.
     */
    @Test
    public void homeTabLocatesAndShowsCards() throws Exception {
        com.qihoo.around.StartApp.device(); // Wi-Fi by Chang'an Avenue, network up
        Activity main = startFromLauncher();
        View cards = main.findViewById(com.qihoo.around.R.id.around_cardlist_linearlayout);
        for (int i = 0; i < 40 && findText(cards, "刷卡优惠") == null; i++) {
            run(500);
        }
        assertEquals("国家大剧院附近", String.valueOf(((TextView) main.findViewById(com.qihoo.around.R.id.location_search_address)).getText()));
        assertNotNull(findText(cards, "附近团购"));
        assertNotNull(findText(cards, "王府井全聚德烤鸭")); // the nearest groupon, a Shanghai one is not
        assertNull(findText(cards, "小南国"));
        assertNotNull(findText(cards, "招商银行(前门支行)")); // life card
        // the hot-show cards (templates 4 and 5), the select and the credit card: title, "more" link, the city's entry
        for (String t : new String[] {"热门演出", "更多演出", "话剧《茶馆》", "精选活动", "更多活动", "景山公园牡丹节",
                "特色推荐", "更多推荐", "胡同里的咖啡", "刷卡优惠", "更多优惠", "招行信用卡满200减50"}) {
            assertNotNull(t, findText(cards, t));
        }
        clickText(main, "王府井全聚德烤鸭");
        run(500);
        Intent opened = opened(main, "com.qihoo.around.activity.nativelist.DetailActivity");
        assertEquals("bj004", opened.getData().getQueryParameter("pguid"));
        run(1500);
        clickText(main, "酒店");
        run(500);
        assertEquals("hotel", opened(main, "com.qihoo.around.activity.nativelist.CommonListActivity").getData().getQueryParameter("cate"));
        Thread.sleep(1000); // a second tap within 1 s counts as a repeat
        clickText(main, "更多团购");
        run(500);
        assertEquals("groupon", opened(main, "com.qihoo.around.activity.nativelist.PromotionListActivity").getData().getQueryParameter("type"));
    }

    /** A card reply with errno 0 but no sort list keeps the cached cards, and they show again. */
    @Test
    public void homeTabReplyWithoutSortKeepsCachedCards() throws Exception {
        com.qihoo.around.StartApp.device();
        Activity main = startFromLauncher();
        View cards = main.findViewById(com.qihoo.around.R.id.around_cardlist_linearlayout);
        for (int i = 0; i < 40 && findText(cards, "附近团购") == null; i++) {
            run(500);
        }
        AssetJsonStore store = new AssetJsonStore(RuntimeEnvironment.getApplication());
        String good = store.read("around_cards.json");
        assertTrue(good.contains("\"sort\""));
        Object home = ((com.qihoo.around.fragment.TabBaseFragment) ((com.qihoo.around.activity.AroundActivity) main)
                .getCurrentFragment()).getCurrentFragment();
        java.lang.reflect.Method render = home.getClass().getDeclaredMethod("renderCards", String.class);
        render.setAccessible(true);
        ((android.view.ViewGroup) cards).removeAllViews();
        render.invoke(home, "{\"errno\":0,\"data\":{}}");
        run(1000);
        assertEquals(good, store.read("around_cards.json"));
        assertNotNull(findText(cards, "附近团购"));
    }

    /** The category tab shows the sort grid and list; tapping a grid entry opens its list. */
    @Test
    public void sortTabGridOpensList() throws Exception {
        Activity main = startFromLauncher();
        clickText(main, "分类");
        run(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), "火锅"));
        clickText(main, "景点");
        run(500);
        Intent opened = opened(main, "com.qihoo.around.activity.nativelist.CommonListActivity");
        assertEquals("spot", opened.getData().getQueryParameter("cate"));
        assertEquals("spot", opened.getData().getQueryParameter("sort_id"));
    }

    /** A cached sort.json cut short (pulled a moment ago) falls back to the bundled sort list. */
    @Test
    public void sortTabCorruptCacheShowsDefault() throws Exception {
        PushPreferences.instance = null;
        PushPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastPullDate(System.currentTimeMillis());
        new AssetJsonStore(RuntimeEnvironment.getApplication())
                .writeText("sort.json", "{\"sort_header\":[{\"id\":\"catering\",\"title\":\"美");
        Activity main = startFromLauncher();
        clickText(main, "分类");
        run(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), "火锅"));
    }

    /** The life tab shows types beside their services; tapping a service opens it. */
    @Test
    public void lifeTabServiceOpensLifeList() throws Exception {
        Activity main = startFromLauncher();
        clickText(main, "生活");
        run(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), "便民查询"));
        clickText(main, "洗衣");
        run(500);
        Intent opened = opened(main, "com.qihoo.around.activity.nativelist.LifeListActivity");
        assertEquals("洗衣", opened.getData().getQueryParameter("keyword"));
    }

    /** With the helper app at 10.0.0 installed (newer than the 6.0.0 asked for), 手机充值 launches it, no update dialog. */
    @Test
    public void lifeTabChargeLaunchesNewerMobileSafe() throws Exception {
        PackageInfo safe = new PackageInfo();
        safe.packageName = "com.qihoo360.mobilesafe";
        safe.versionName = "10.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(safe);
        Activity main = startFromLauncher();
        clickText(main, "生活");
        run(1000);
        clickText(main, "便民查询");
        run(500);
        clickText(main, "手机充值");
        run(500);
        opened(main, "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Tapping a type in the life tab marks it and scrolls the sectioned content list to its section. */
    @Test
    public void lifeTabTypeScrollsToSection() throws Exception {
        Activity main = tapLifeType();
        android.widget.ListView contents = (android.widget.ListView) main.findViewById(com.qihoo.around.R.id.life_contents_listview);
        assertEquals(1, contents.getFirstVisiblePosition());
        assertNotNull(findText(contents.getChildAt(0), "便民查询"));
    }

    /** On a tall screen the contents can't scroll the last section to the top; a tap on its type still stays marked. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void lifeTabLastTypeStaysMarked() throws Exception {
        tapLifeType();
    }

    /** The life tab from the start, a tap on the type 便民查询: it is marked (orange), 到家服务 is not. */
    private Activity tapLifeType() throws Exception {
        Activity main = startFromLauncher();
        clickText(main, "生活");
        run(1000);
        android.widget.ListView types = (android.widget.ListView) main.findViewById(com.qihoo.around.R.id.life_types_listview);
        clickText(main, "便民查询");
        run(500);
        int orange = main.getResources().getColor(com.qihoo.around.R.color.orange);
        assertEquals(orange, ((TextView) findText(types, "便民查询")).getCurrentTextColor());
        assertTrue(orange != ((TextView) findText(types, "到家服务")).getCurrentTextColor());
        return main;
    }

    /** Signed in, the me tab shows the user's name instead of the login links, and the pager of unused orders. */
    @Test
    public void meTabSignedInShowsNameAndUnusedOrders() throws Exception {
        com.qihoo360.accounts.QihooAccount acc = com.qihoo360.accounts.sso.a.k.a(RuntimeEnvironment.getApplication(), "", "", "")
                .login("xiaoming", "secret", false);
        com.qihoo.around.util.SsoHelper.getInstance().refreshUserCenter(RuntimeEnvironment.getApplication(), acc);
        com.qihoo.around.service.order.db.OrderDBHelper db = com.qihoo.around.service.order.db.OrderDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.saveOrder(order("星光影城", "电影", false));
        db.saveOrder(order("如家酒店", "酒店", false));
        db.saveOrder(order("老火锅", "美食", true));
        Activity main = startFromLauncher();
        clickText(main, "我的");
        run(1000);
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "xiaoming"));
        assertNull(findText(root, "登录"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(com.qihoo.around.R.id.my_order_horizontal_listview);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(pager, "星光影城"));
        assertNull(findText(pager, "老火锅"));
    }

    private static com.qihoo.around.service.order.db.Order order(String title, String type, boolean used) {
        com.qihoo.around.service.order.db.Order o = new com.qihoo.around.service.order.db.Order();
        o.setTitleName(title);
        o.setOrderType(type);
        o.setIsUsed(used);
        return o;
    }

    /** The me tab, logged out, offers login; the orders entry opens the order centre. */
    @Test
    public void meTabShowsLoginAndOpensOrders() throws Exception {
        Activity main = startFromLauncher();
        clickText(main, "我的");
        run(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), "登录"));
        main.findViewById(com.qihoo.around.R.id.my_orders_layout).performClick();
        run(500);
        opened(main, "com.qihoo.around.activity.OrderActivity");
    }

    /** The activity the app started next, resolved as Android would, must be the expected one. */
    private static Intent opened(Activity from, String activityClass) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        String name = next.getComponent() != null ? next.getComponent().getClassName() : info == null ? null : info.activityInfo.name;
        assertEquals(activityClass, name);
        return next;
    }

    /** Launcher intent -> LaunchActivity -> the activity it starts (AroundActivity), looper run a few seconds. */
    private Activity startFromLauncher() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), info.activityInfo.name));
        Activity current = start(Class.forName(info.activityInfo.name), intent);
        for (int i = 0; i < 20; i++) {
            run(500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(Class.forName(next.getComponent().getClassName()), next);
            }
        }
        return current;
    }

    private Activity start(Class<?> activity, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent);
        started.add(0, c);
        return c.setup().get();
    }

    private static void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** Clicks the nearest clickable ancestor of the visible text view showing text. */
    static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent;
        }
        v.performClick();
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
