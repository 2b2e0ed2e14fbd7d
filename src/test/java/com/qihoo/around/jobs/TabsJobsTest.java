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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabsJobsTest.StartIfNeededShadow.class)
public class TabsJobsTest {
    /**
     * Robolectric's activity manager swallows Activity.startActivityIfNeeded (the app's way to open
     * its 360around:// links); on a device another activity matches, so it starts like startActivity.
     */
    @Implements(Activity.class)
    public static class StartIfNeededShadow extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
            real.startActivity(intent);
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() throws Exception {
        LocalServers.stop();
    }

    /** J05: the home tab shows the server's hot types; tapping one opens its category list. */
    @Test
    public void homeTabHotTypeOpensList() throws Exception {
        Activity main = startFromLauncher();
        clickText(main, "酒店");
        run(500);
        Intent opened = opened(main, "com.qihoo.around.activity.nativelist.CommonListActivity");
        assertEquals("hotel", opened.getData().getQueryParameter("cate"));
    }

    /** J06: the category tab shows the sort grid and list; tapping a grid entry opens its list. */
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

    /** J07: the life tab shows types beside their services; tapping a service opens it. */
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

    /** J08: the me tab, logged out, offers login; the orders entry opens the order centre. */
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
        Activity current = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 20; i++) {
            run(500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        return current;
    }

    private static void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** Clicks the nearest clickable ancestor of the visible text view showing text. */
    private static void clickText(Activity activity, String text) {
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

    private static View findText(View view, String text) {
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
