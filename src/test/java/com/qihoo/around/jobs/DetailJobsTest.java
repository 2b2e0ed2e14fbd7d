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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J14-J20: the native list screens started from their 360around:// URIs. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    private static final String BJ = "&cityname=%E5%8C%97%E4%BA%AC&mso_x=116.3975&mso_y=39.8990";

    @Before
    public void up() throws Exception { LocalServers.start(); }

    @After
    public void down() { LocalServers.stop(); }

    @Test
    public void j14TakeOutItemOpensBooking() throws Exception {
        Activity a = open("360around://com.qihoo.around.takeoutlist?keyword=%E5%A4%96%E5%8D%96" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("黄焖鸡米饭(前门店)") && shown.contains("月售512单"));
        ListView list = a.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle(20);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.qihoo.around.activity.BrowerActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("pguid=bj019"));
    }

    @Test
    public void j15LifeList() throws Exception {
        Activity a = open("360around://com.qihoo.around.lifelist?keyword=%E5%AE%B6%E6%94%BF" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("快洁家政") && shown.contains("东城区东四北大街7号"));
        ListView list = a.findViewById(R.id.life_listview_around);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.life_go_tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60017776", dial.getDataString());
    }

    @Test
    public void j16PromotionGroupon() throws Exception {
        Activity a = open("360around://com.qihoo.around.promotionlist?keyword=%E5%9B%A2%E8%B4%AD" + BJ);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("【团购】洗剪吹") && shown.contains("¥39.0") && shown.contains("4.9折"));
    }

    @Test
    public void j17Movies() throws Exception {
        Activity a = open("360around://com.qihoo.around.movielist?keyword=%E7%94%B5%E5%BD%B1" + BJ);
        a.findViewById(R.id.movie_hot_text).performClick();
        settle(60);
        String hot = texts(a.findViewById(R.id.movie_container));
        assertTrue(hot, hot.contains("山河故人") && hot.contains("8.1分") && hot.contains("2家影院正在售票"));
        a.findViewById(R.id.movie_around_text).performClick();
        settle(60);
        String around = texts(a.findViewById(R.id.movie_container));
        assertTrue(around, around.contains("金逸影城(王府井店)") && around.contains("2.3km") && !around.contains("山河故人"));
    }

    @Test
    public void j18DetailCardsAndFavourite() throws Exception {
        // the state a login leaves (LoginCallback): logged in, Q/T cookies of user 1001
        GlobalState.setLoggedIn(true);
        CookieMgr.setUserCenterCookie(RuntimeEnvironment.getApplication(), "u=x&qid=1001&m=y", "t1");
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj001");
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老北京涮羊肉") && shown.contains("东城区前门大街12号") && shown.contains("¥98"));
        assertFalse(savedIcon(a));
        a.findViewById(R.id.favorite_layout).performClick();
        waitToast("收藏成功");
        assertTrue(savedIcon(a) && serverHas("bj001"));
        // a new start of the detail shows the saved state from its check request; a click there cancels
        started.pause().stop().destroy();
        a = open("360around://com.qihoo.around.detail?pguid=bj001");
        assertTrue(savedIcon(a));
        a.findViewById(R.id.favorite_layout).performClick();
        waitToast("取消收藏");
        assertFalse(savedIcon(a) || serverHas("bj001"));
        started.pause().stop().destroy();
    }

    @Test
    public void j18LoggedOutFavouriteOpensLogin() throws Exception {
        GlobalState.setLoggedIn(false);
        Activity a = open("360around://com.qihoo.around.detail?pguid=bj001");
        a.findViewById(R.id.favorite_layout).performClick();
        assertEquals("com.qihoo.around.quc.SsoUCActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        started.pause().stop().destroy(); // a detail left open keeps answering the favourite events
    }

    /** The favourite icon shows the filled (saved) drawable. */
    private static boolean savedIcon(Activity a) {
        android.widget.ImageView icon = a.findViewById(R.id.poi_favorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.favor_icon_fill;
    }

    /** The server's own answer to the favourite check of user 1001 (an empty body: not saved). */
    private static boolean serverHas(String pguid) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://shenbian.haosou.com/api/favorite/check?type=2&pguid=" + pguid).openConnection();
        c.setRequestProperty("q", "u=x&qid=1001&m=y");
        return c.getInputStream().read() != -1;
    }

    private static void waitToast(String text) throws InterruptedException {
        for (int k = 0; k < 100 && !text.equals(toast()); k++) settle(1);
        assertEquals(text, toast());
    }

    @Test
    public void j20CityChooserChangesCity() throws Exception {
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(30);
        assertTrue(!texts(place.getWindow().getDecorView()).contains("上海"));
        place.findViewById(R.id.city_choose).performClick();
        Intent choose = shadowOf(place).getNextStartedActivity();
        Activity city = Robolectric.buildActivity(com.qihoo.around.activity.CityChooseActivity.class, choose).setup().get();
        settle(5);
        city.findViewById(R.id.radiobtn2).performClick();
        assertTrue(city.isFinishing());
        shadowOf(place).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        settle(40);
        String shown = texts(place.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|上海|"));
    }

    @Test
    public void j19PickPlace() throws Exception {
        Activity place = Robolectric.buildActivity(com.qihoo.around.activity.PlaceSearchActivity.class).setup().get();
        settle(10);
        android.widget.EditText edit = find(place.findViewById(R.id.place_search_searchEditView));
        edit.requestFocus();
        edit.setText("小区");
        settle(40);
        ListView list = place.findViewById(R.id.place_search_listView);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("东四十条小区|东城区东四十条甲1号|") && shown.contains("新街口小区"));
        list.getChildAt(0).performClick();
        settle(10);
        assertTrue(place.isFinishing());
        // the picked place is the session's place (name in the email slot) that the lists search around
        assertEquals("东四十条小区", com.qihoo.around._public.session.AccountSession.getInstance().getEmail());
    }

    private static android.widget.EditText find(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { android.widget.EditText e = find(((ViewGroup) v).getChildAt(i)); if (e != null) return e; }
        return null;
    }

    /** The text of the latest toast (DetailActivity shows its text in a custom view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || !(t.getView() instanceof TextView) ? null : ((TextView) t.getView()).getText().toString();
    }

    private org.robolectric.android.controller.ActivityController<? extends Activity> started;

    private Activity open(String uri) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
        i.setClassName(RuntimeEnvironment.getApplication(), cls);
        started = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), i).setup();
        settle(60);
        return started.get();
    }

    private static void settle(int steps) throws InterruptedException {
        for (int k = 0; k < steps; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }
}
